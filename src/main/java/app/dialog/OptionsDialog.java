package app.dialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import io.DataReaderStream;
import io.DataWriterStream;
import taldalix.Figure;
import taldalix.MainApp;
import app.drawing.FontFactory;

/**
 * Modal dialog holding the nine option tabs. OK applies them to the current figure, while Cancel
 * only closes the dialog.
 */
public class OptionsDialog extends BaseDialog
{
  private JTabbedPane tabbedPane;
  private GeneralOptionsPanel generalTab;
  private GridOptionsPanel secondTab;
  private ToolsPreferencesPanel thirdTab;
  private FrameOptionsPanel fourthTab;
  private FontOptionsPanel fifthTab;
  private DisplayOptionsPanel sixthTab;
  private RangeOptionsPanel seventhTab;
  private BackgroundColorPanel eighthTab;
  private MacroPanel ninthTab;
  private ActionButton okButton;
  private ActionButton cancelButton;

  // ==================== Constructeur ====================
  public OptionsDialog(MainApp prf)
  {
    super(getString("dialogueOptions"), true, prf);
    Figure doc = app.getFigure();

    tabbedPane = new JTabbedPane();
    // The tab font size is the ratio of the application font size to the tab font size, plus the
    // screen scale factor.
    tabbedPane.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
    generalTab = new GeneralOptionsPanel(doc);
    // Below the unrestricted mode, restriction level 3 or more locks the restricted control so it
    // cannot be changed from here.
    if (!app.unrestricted && app.restrictionLevel >= 3)
      generalTab.restrictedControl.setEnabled(false);
    secondTab = new GridOptionsPanel(app, doc);
    thirdTab = new ToolsPreferencesPanel(doc);
    fourthTab = new FrameOptionsPanel(doc);
    fifthTab = new FontOptionsPanel(doc);
    sixthTab = new DisplayOptionsPanel(doc);
    seventhTab = new RangeOptionsPanel(doc);
    eighthTab = new BackgroundColorPanel(doc);
    ninthTab = new MacroPanel(doc);

    tabbedPane.addTab(generalTab.getTitle(), null, generalTab, null);
    tabbedPane.addTab(secondTab.getTitle(), null, secondTab, null);
    tabbedPane.addTab(thirdTab.getTitle(), null, thirdTab, null);
    tabbedPane.addTab(fourthTab.getTitle(), null, fourthTab, null);
    tabbedPane.addTab(fifthTab.getTitle(), null, fifthTab, null);
    tabbedPane.addTab(sixthTab.getTitle(), null, sixthTab, null);
    tabbedPane.addTab(seventhTab.getTitle(), null, seventhTab, null);
    tabbedPane.addTab(eighthTab.getTitle(), null, eighthTab, null);
    tabbedPane.addTab(ninthTab.getTitle(), null, ninthTab, null);

    okButton = new ActionButton(app, getString("btnOK"));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onOk();
      }
    });

    cancelButton = new ActionButton(app, getString("btnCancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCancel();
      }
    });

    okButton.setPreferredSize(cancelButton.getPreferredSize());

    // Panel pour les boutons
    JPanel panelBoutons = new JPanel();
    panelBoutons.add(okButton);
    panelBoutons.add(cancelButton);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(BorderLayout.NORTH, tabbedPane);
    getContentPane().add(BorderLayout.SOUTH, panelBoutons);
    getRootPane().setDefaultButton(okButton);

    pack();
  }

  // ==================== Methodes d'instance privees ====================

  // ======== Actions sur le bouton Annuler ========
  private void onCancel()
  {
    dispose();
  }

  // ======== Actions sur le bouton OK ========
  private void onOk()
  {
    Figure doc = app.getFigure();
    // The grid tab is always applied, and its result does not count towards modif.
    secondTab.apply();
    // The background and macro tabs are always applied too, before the objects are rebuilt below
    // (the macro list is written and read back with them).
    boolean modifBackground = eighthTab.apply();
    ninthTab.apply();

    // Les onglets suivants sont tous appliques, qu'une modification ait ete detectee ou non
    boolean modifAngles = generalTab.apply();
    // Each remaining tab's apply() is called before the ||, so every tab is applied whatever the
    // earlier ones report.
    boolean modif = modifAngles || generalTab.apply();
    modif = fourthTab.apply() || modif;
    modif = fifthTab.apply() || modif;
    modif = seventhTab.apply() || modif;
    modif = sixthTab.apply() || modif;
    modif = modif || modifBackground;

    setAccepted(true);

    // The objects are written to a memory buffer, the list is cleared and then read back and
    // recomputed, so every object is rebuilt under the new settings. clearObjects must come after
    // write and before read, and the whole round trip sits between resetState and finishReload.
    if (modifAngles)
    {
      // On sauvegarde la figure en memoire pour la recharger aussitot.
      try
      {
        doc.resetState();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataWriterStream dfos = new DataWriterStream(baos);
        doc.objects.write(dfos);
        doc.objects.clear();
        dfos.close();
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        DataReaderStream dfis = new DataReaderStream(bais);
        doc.objects.read(dfis);
        dfis.close();
        doc.objects.updateAll();
        doc.finishReload();
      } catch (IOException e)
      {
        // On an I/O error only a message is printed, and the object list may stay cleared or
        // partly read.
        System.out.println("Error : Internal in-out exception");
      }
    }

    if (modif)
    {
      doc.repaintFigure();
      doc.statusBar.setMessage(getString("chaineOutil111"));
      doc.history.record(getString("chaineOutil111"));
    }

    // The tools tab is applied whatever modif is. The application preferences are updated only
    // when that tab reports a change.
    if (thirdTab.apply())
    {
      this.app.updateToolButtons();
    }

    OptionsDialog.this.dispose();
  }
}
