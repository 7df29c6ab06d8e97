/*
 * Preferences tab for choosing whether custom level names are used and which of four levels
 * display measures. The constructor copies entries 1 to 4 of mainApp.measuresDisplay into four
 * flags, and each check box listener keeps its flag in step with its box. refreshLabels rewrites
 * the texts and reapplies the flags before every paint, and it reads the current level from the
 * font panel of the owning PreferencesDialog, so that panel must exist before this one is painted.
 * Nothing reaches mainApp until apply copies the box states back.
 */
package app.dialog;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import taldalix.MainApp;

public class LevelPreferencesPanel extends PreferencesPanel {

	private PreferencesDialog pmd;
	private CheckBox customLevelBox;
	private TextLabel summaryLabel;
	private CheckBox option1Box;
	private CheckBox option2Box;
	private CheckBox option3Box;
	private CheckBox option4Box;
	/**
	 * The selection states are kept apart from the boxes because refreshLabels resets each box
	 * from these flags on every paint. A click that did not update its flag would be undone at the
	 * next repaint.
	 */
	private boolean option1Selected, option2Selected, option3Selected, option4Selected;
	
	private JPanel checkboxPanel;

	
	public LevelPreferencesPanel(MainApp mtgApp, PreferencesDialog pmd) {
		super(mtgApp);
		this.pmd = pmd;
		option1Selected = mainApp.measuresDisplay[1];
		option2Selected = mainApp.measuresDisplay[2];
		option3Selected = mainApp.measuresDisplay[3];
		option4Selected = mainApp.measuresDisplay[4];
		buildLayout();
	}
	
	private void buildLayout() {
		customLevelBox = new CheckBox(mainApp,BaseDialog.getString("preferencesNiveauPersonnalise"));
		customLevelBox.setSelected(mainApp.personalizedLevel);
		customLevelBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switches the font panel between custom and standard level names, then refreshes
				// the texts here at once instead of waiting for a repaint.
				pmd.fontPanel.setCustomLevel(customLevelBox.isSelected());
        		refreshLabels();
			}
		});
		summaryLabel = new TextLabel(mainApp);
		option1Box = new CheckBox(mainApp);
		option1Box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option1Selected = option1Box.isSelected();
			}
		});
		option2Box = new CheckBox(mainApp);
		option2Box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option2Selected = option2Box.isSelected();
			}
		});
		option3Box = new CheckBox(mainApp);
		option3Box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option3Selected = option3Box.isSelected();
			}
		});
		option4Box = new CheckBox(mainApp);
		option4Box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option4Selected = option4Box.isSelected();
			}
		});
		
		checkboxPanel = new JPanel();
		checkboxPanel.setLayout(new GridBagLayout());
		setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets.bottom = 5;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.insets.right = 5;
		// The boxes are stacked in reverse order, with option 4 on top and option 1 at the bottom.
		BaseDialog.setConstraints(constraints,0,0,1,1,100,10,0,GridBagConstraints.WEST);
		checkboxPanel.add(option4Box,constraints);
		BaseDialog.setConstraints(constraints,0,1,1,1,0,10,0,GridBagConstraints.WEST);
		checkboxPanel.add(option3Box,constraints);
		BaseDialog.setConstraints(constraints,0,2,1,1,0,10,0,GridBagConstraints.WEST);
		checkboxPanel.add(option2Box,constraints);
		BaseDialog.setConstraints(constraints,0,3,1,1,0,10,0,GridBagConstraints.WEST);
		checkboxPanel.add(option1Box,constraints);
		Border etched = BorderFactory.createEtchedBorder();
		checkboxPanel.setBorder(BorderFactory.createTitledBorder(etched, BaseDialog.getString("preferencesAffichageMesures"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
		BaseDialog.setConstraints(constraints,0,0,1,1,100,10,0,GridBagConstraints.WEST);
		add(summaryLabel,constraints);
		BaseDialog.setConstraints(constraints,0,1,1,1,0,10,0,GridBagConstraints.WEST);
		add(customLevelBox,constraints);
		// A vertical weight of 90 gives the bordered panel of boxes most of the spare height.
		BaseDialog.setConstraints(constraints,0,2,1,1,0,90,0,GridBagConstraints.WEST);
		add(checkboxPanel,constraints);
		setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
		refreshLabels();
	}
	
	/**
	 * Copies the current box states, which match the flags, into mainApp, with indices 1 to 4
	 * matching options 1 to 4.
	 */
	@Override
	public void apply() {
		mainApp.personalizedLevel = customLevelBox.isSelected();
		mainApp.measuresDisplay[1] = option1Box.isSelected();
		mainApp.measuresDisplay[2] = option2Box.isSelected();
		mainApp.measuresDisplay[3] = option3Box.isSelected();
		mainApp.measuresDisplay[4] = option4Box.isSelected();
	}
	
	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletNiveauPersonnalise");
	}
	
	private void refreshLabels() {
		// Il s'agit de rÈactualiser le contenu des labels en tenant compte de si on utilise ou non
		// Les textes personnalisÈs
		// La partie ÈditÈe des prÈfÈrences Ètant en fait gÈrÈes par PreferencesDialog::pmd.fontPanel,
		// il nous suffit ici d'accÈder ‡ son champ level pour afficher le niveau actuellement choisi
		String summaryText = BaseDialog.getString("ongletNiveau")+" : ";
		// pmd.fontPanel.level indexes both name arrays, so it must be a valid index in whichever
		// array is active.
		if (customLevelBox.isSelected()) summaryText += mainApp.customLevelNames[pmd.fontPanel.level]; else summaryText += mainApp.levelNames[pmd.fontPanel.level];
		summaryLabel.setText(summaryText);
		String text1 = customLevelBox.isSelected()? mainApp.customLevelNames[1] : mainApp.levelNames[1];
		if (text1.length()<100) {
			StringBuffer sb = new StringBuffer(text1);
			for (int i=0; i<100-text1.length(); i++) sb.append(' ');
			text1 = sb.toString();
		}
		option1Box.setText(customLevelBox.isSelected()? mainApp.customLevelNames[1] : mainApp.levelNames[1]);
		option1Box.setSelected(option1Selected);
		option2Box.setText(customLevelBox.isSelected()? mainApp.customLevelNames[2] : mainApp.levelNames[2]);
		option2Box.setSelected(option2Selected);
		option3Box.setText(customLevelBox.isSelected()? mainApp.customLevelNames[3] : mainApp.levelNames[3]);
		option3Box.setSelected(option3Selected);
		String text4 = customLevelBox.isSelected()? mainApp.customLevelNames[4] : mainApp.levelNames[4];
		// Pads the fourth label with spaces up to 100 characters, which widens the box and the
		// bordered panel around it. For example, a 12-character name gets 88 spaces. A longer name
		// is left as it is.
		if (text4.length()<=100) {
			StringBuffer buffer = new StringBuffer();
			for (int i=0; i<100-text4.length(); i++) buffer.append(' ');
			text4 += buffer;
		}
		option4Box.setText(text4);
		option4Box.setSelected(option4Selected);
	}

	// Les libellÈs sont rÈactualisÈs avant chaque affichage
	@Override
	protected void paintComponent(Graphics g) {
		refreshLabels();
		super.paintComponent(g);
	}

}
