package app.dialog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;

import app.drawing.FontFactory;
import io.FileOverwriteChecker;
import app.drawing.GraphicsConfig;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Dialog that fills the bundled export/export.html template with the active figure and the entered
 * texts, then saves the result as a .html file chosen by the user.
 */
public class ExportHtmlDialog extends BaseDialog {

    private CheckBox openBrowserBox; ///< Ouvre la page exportée dans le navigateur

    private TextLabel titleLabel; ///< Label pour le titre de la page
    private TextLabel authorLabel; ///< Label pour l'auteur de la page
    private TextLabel text1Label; ///< Label pour le texte introductif
    private TextLabel text2Label; ///< Label pour le texte après la figure
    private TextLabel widthLabel; ///< Label pour la saisie de la largeur de la figure
    private TextLabel heightLabel; ///< Label pour la saisie de la hauteur de la figure

    private ActionButton exportButton; ///< Bouton d'exportation
    private ActionButton cancelButton; ///< Bouton pour annuler

    private TextField titleInput; ///< Réponse saisie pour le titre de la page
    private TextField authorInput; ///< Réponse saisie pour l'auteur de la page

    private NumberField widthInput; ///< Réponse saisie pour la largeur de la figure
    private NumberField heightInput; ///< Réponse saisie pour la hauteur de la figure

    private JTextPane text1Pane; ///< Réponse saisie pour le texte 1
    private JTextPane text2Pane; ///< Réponse saisie pour le texte 2

    private JPanel headerPanel = new JPanel();; ///< Conteneur pour le titre et l'auteur
    private JPanel footerPanel = new JPanel(); ///< Conteneur pour les boutons
    private JPanel centerPanel = new JPanel();; ///< Conteneur pour les réponses saisies


    /**
     * Constructeur de la boîte de dialogue
     * @param parent Frame parente
     */
    public ExportHtmlDialog(MainApp parent) {

        super(translate("dlgExportHtml1"), true, parent);

        // Labels
        titleLabel = new TextLabel(app, translate("titrePage"));
        authorLabel = new TextLabel(app, translate("auteur"));

        text1Label = new TextLabel(app,translate("texteHtm1"));
        text2Label = new TextLabel(app,translate("texteHtm2"));

        widthLabel = new TextLabel(app, translate("largeur"));
        heightLabel = new TextLabel(app, translate("hauteur"));

        // Boutons
        exportButton = new ActionButton(app, translate("btnExporter"));
        exportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                export();
            }
        });
        cancelButton = new ActionButton(app, translate("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        
        // Champs de texte
        titleInput = new TextField(app, 20);
        authorInput = new TextField(app, 20);
        // L'auteur par défaut est l'utilisateur connecté
        authorInput.setText(System.getProperty("user.name"));

        /* Champs de saisie des textes */
        // text 1
        text1Pane = new JTextPane();
        text1Pane.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        // With the HTML content type, getText() returns a whole HTML document rather than the
        // typed text, which is why export() passes it through extractBodyText.
        text1Pane.setContentType("text/html");
        JScrollPane scrollPane1 = new JScrollPane(text1Pane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        double sf = MainApp.getScaleFactor();
        // Sizes follow the screen scale factor, e.g. a factor of 1.5 gives a 750 x 180 pane.
        scrollPane1.setPreferredSize(new Dimension((int)(500*sf), (int)(120*sf)));
        
        // text 2
        text2Pane = new JTextPane();
        text2Pane.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        text2Pane.setContentType("text/html");
        JScrollPane scrollPane2 = new JScrollPane(text2Pane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane2.setPreferredSize(new Dimension((int)(500*sf), (int)(120*sf)));

        NumberFormat format = NumberFormat.getInstance();
        format.setParseIntegerOnly(true);
        // Pas de séparateur des milliers !
        format.setGroupingUsed(false);
        // Grouping is off because export() reads these fields back with Integer.parseInt, which
        // rejects separators such as the comma in 1,200.
        widthInput = new NumberField(app, format);
        widthInput.setColumns(5);
        Figure figure = app.getActiveFrame();
        // Width and height start from the active figure's current dimensions.
        widthInput.setText(Integer.toString(figure.dimensions.width));
        heightInput = new NumberField(app, format);
        heightInput.setColumns(5);
        heightInput.setText(Integer.toString(figure.dimensions.height));

        openBrowserBox = new CheckBox(app, translate("dlgExport10"), true);



        // Conteneur principal
        JPanel mainPanel = new JPanel();
        
        // Partie inférieure : contient les boutons
        footerPanel = new JPanel();
        mainPanel.setLayout(new FlowLayout());

        
        //Partie centrale : les zones de textes
        centerPanel = new JPanel();
        centerPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        
        headerPanel.setLayout(new GridBagLayout());
        footerPanel.setLayout(new GridBagLayout());

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.add(exportButton);
        p.add(Box.createRigidArea(new Dimension(10,0)));
        p.add(cancelButton);
        
       // Boutons
        setConstraints(constraints, 0, 0, 1, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.CENTER);
        footerPanel.add(p, constraints);
        setConstraints(constraints, 0, 1, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        footerPanel.add(openBrowserBox, constraints);
        
        // Titre
        setConstraints(constraints, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        headerPanel.add(titleLabel, constraints);
        setConstraints(constraints, 1, 0, 1, 1, 80, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        headerPanel.add(titleInput, constraints);

        // Auteur
        setConstraints(constraints, 0, 1, 1, 1, 20, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        headerPanel.add(authorLabel, constraints);
        setConstraints(constraints, 1, 1, 1, 1, 80, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        headerPanel.add(authorInput, constraints);

        // Dimensions de la figure
        JPanel dimensionPanel = new JPanel();
        dimensionPanel.add(widthLabel);
        dimensionPanel.add(widthInput);
        dimensionPanel.add(heightLabel);
        dimensionPanel.add(heightInput);
        setConstraints(constraints, 0, 2, 2, 1, 0, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        headerPanel.add(dimensionPanel, constraints);


        setConstraints(constraints, 0, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        centerPanel.add(text1Label, constraints);
        setConstraints(constraints, 0, 1, 1, 1, 0, 10, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        centerPanel.add(scrollPane1, constraints);

        setConstraints(constraints, 0, 2, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        centerPanel.add(text2Label, constraints);
        setConstraints(constraints, 0, 3, 1, 1, 0, 10, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        centerPanel.add(scrollPane2, constraints);
        
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(headerPanel);
        mainPanel.add(centerPanel);
        mainPanel.add(footerPanel);
        
        setContentPane(mainPanel);
        // Enter in any field triggers the export.
        getRootPane().setDefaultButton(exportButton);
        pack();
    }
    
    /**
     * Ferme la boîte de dialogue
     */
    private void cancel() {
        dispose();
    }
        
    /**
     * Exporte la figure active dans une page HTML
     */
   private void export() {

       int wFig;
       try {
          wFig = Integer.parseInt(widthInput.getText());
       }catch(NumberFormatException  nfe) {
          // An invalid number shows a warning, focuses the field and leaves the dialog open.
          showWarning(translate("ch71"));
          widthInput.requestFocus();
          return;
       }
       int hFig;
       try {
          hFig = Integer.parseInt(heightInput.getText());
       }catch(NumberFormatException  nfe) {
          showWarning(translate("ch71"));
          heightInput.requestFocus();
          return;
       }


       int iPosS;
       
       // The template is looked up relative to MainApp's package and must exist there.
       URL u = MainApp.class.getResource("export/export.html");
       try {
           InputStream is = u.openStream();
           // No charset is given, so the template is read, and the page later written, with the
           // platform default charset.
           InputStreamReader isr = new InputStreamReader(is);
           BufferedReader br = new BufferedReader(isr);
           StringBuffer sauvegarde = new StringBuffer(10000);
           String s1=null;
           while((s1=br.readLine())!=null) 
              sauvegarde.append(s1+"\r\n");
           br.close();

           // Remplace la version dans le code HTML
           String chaineHTM = sauvegarde.toString();
           String versionStr = "5.0.0";
           // Each marker below must be present in the template: a missing one makes indexOf return
           // -1, and the substring then throws StringIndexOutOfBoundsException.
           iPosS = chaineHTM.indexOf("*version");
           // 8 is the length of "*version", so exactly the marker is cut out.
           chaineHTM=chaineHTM.substring(0,iPosS)+versionStr+chaineHTM.substring(iPosS+8);

           // Remplace la largeur dans le code HTML
           iPosS = chaineHTM.indexOf("*width=");
           // "*width=" is 7 characters and is replaced by "width=" plus the number, e.g. 640 gives
           // "width=640" followed by the rest of the template.
           chaineHTM=chaineHTM.substring(0,iPosS)+"width="+wFig+chaineHTM.substring(iPosS+7);
           // Remplace la hauteur dans le code HTML
           iPosS = chaineHTM.indexOf("*height=");
           // Same rule as the width, with the 8 characters of "*height=".
           chaineHTM=chaineHTM.substring(0,iPosS)+"height="+hFig+chaineHTM.substring(iPosS+8);


           // L'auteur est celui saisi par l'utilisateur
           String auteurStr =  GraphicsConfig.escapeHtml(authorInput.getText());
           iPosS = chaineHTM.indexOf("*auteur");
           // "*auteur" (7 characters) becomes the translated label, a space and the escaped author
           // name.
           chaineHTM=chaineHTM.substring(0,iPosS)+translate("auteur")+" "+auteurStr+chaineHTM.substring(iPosS+7);

           // Remplace le titre dans le code HTML
           String tu =  GraphicsConfig.escapeHtml(titleInput.getText());
           iPosS = chaineHTM.indexOf("<title>");
           // The title is inserted just after the 7 characters of "<title>", so the tag is kept
           // and the template's own title text follows, e.g. "<title>Cercles - " plus the
           // translated worksheet label.
           chaineHTM=chaineHTM.substring(0,iPosS+7)+tu+" - "+translate("feuilleTravail")+chaineHTM.substring(iPosS+7);
           iPosS = chaineHTM.indexOf("*title");
           // A second marker, "*title" (6 characters), receives the bare title.
           chaineHTM=chaineHTM.substring(0,iPosS)+tu+chaineHTM.substring(iPosS+6);

           // Remplace le texte introductif dans le code HTML

           String textStr1 =  extractBodyText(text1Pane.getText());

           iPosS = chaineHTM.indexOf("*texte1");
           // The pane text is already HTML, so unlike the author and title it is inserted without
           // escaping.
           chaineHTM=chaineHTM.substring(0,iPosS)+textStr1+chaineHTM.substring(iPosS+7);

           // Remplace le texte placé après la figure dans le code HTML
           String textStr2 =  extractBodyText(text2Pane.getText());
           iPosS = chaineHTM.indexOf("*texte2");
           chaineHTM=chaineHTM.substring(0,iPosS)+textStr2+chaineHTM.substring(iPosS+7);


           //Remplace le commentaire sur la création avec Taldalix
           iPosS = chaineHTM.indexOf("*creeAvec");
           // 9 is the length of "*creeAvec".
           chaineHTM=chaineHTM.substring(0,iPosS)+translate("creeAvec")+chaineHTM.substring(iPosS+9);

           // Remplace la figure dans le code HTML
           iPosS = chaineHTM.indexOf("*figureData");
           // 11 is the length of "*figureData"; the marker is replaced by the serialized active
           // figure.
           chaineHTM=chaineHTM.substring(0,iPosS)+app.getActiveFrame().serialize()+chaineHTM.substring(iPosS+11);
           
           JFileChooser f = new JFileChooser(app.lastDirectory);
           final boolean largeScreen = MainApp.isLargeScreen();
           f.setPreferredSize(new Dimension(largeScreen ? 1200:800,largeScreen ? 800:600));
           f.setFileFilter(new HtmlFileFilter());
           String nomDoc = app.getActiveFrame().getDefaultName();
           
           // Only the last extension is dropped, e.g. "fig.v2.mgj" gives "fig.v2"; a name without
           // a dot is kept whole.
           int j = nomDoc.lastIndexOf(".");
           if (j!=-1) {
              nomDoc=nomDoc.substring(0,j);
           }

           f.setSelectedFile(new File(app.lastDirectory+File.separator+nomDoc+".html"));
           int result=f.showSaveDialog(app);
           if(result==JFileChooser.APPROVE_OPTION) {
              File file=f.getSelectedFile();
              if (file!=null) {
                 String st1 = file.getAbsolutePath();
                 // The test ignores case, so "Page.HTML" is kept as is, while "page.htm" becomes
                 // "page.htm.html".
                 if((st1.toLowerCase()).endsWith(".html")==false) {
                   st1=st1+".html";
                   file= new File(st1);
                   }
                 // The overwrite check uses the final path, after ".html" has been added;
                 // declining it keeps the dialog open.
                 if (FileOverwriteChecker.confirmOverwrite(app, st1) == false) return;
               try {
                 FileOutputStream fos = new FileOutputStream(file);
                 OutputStreamWriter osw = new OutputStreamWriter(fos);
                 BufferedWriter bw = new BufferedWriter(osw);
                 bw.write(chaineHTM);
                 bw.close();
                 if (openBrowserBox.isSelected()) {
                    try {
                       String adr = file.getAbsolutePath();

                       adr = adr.replaceAll(" ", "%20");
                       StringBuffer adr2 = new StringBuffer(adr.length());
                       for (int i=0;i<adr.length();i++) {
                          char c = adr.charAt(i);
                          if (c=='\\') c='/';
                          adr2.append(c);
                          }
                       adr=adr2.toString();
                        Desktop.getDesktop().browse((new URI("file:///"+adr)));
                       }
                    catch (Exception e) {
                    	// L'échec de l'ouverture du navigateur est ignoré
                    	}
                    }
               } catch(IOException e) {
                  // A write failure shows an error and returns, leaving the dialog open.
                  app.showMessage(translate("ch45"));
                  return;
                  }
              }
            }
           // Reached both after a successful save and when the file chooser is cancelled, so
           // cancelling the chooser also closes the dialog.
           dispose();
        } catch(IOException e) {
           // Modèle HTML illisible : rien n'est exporté
        }
    }

   // Utilitaire qui extrait le texte entre <body> et </body> d'une page html
   private static final String extractBodyText(String bodyTextComplete) {
      String textBodyLC = bodyTextComplete.toLowerCase();
      int posBodyStart=textBodyLC.indexOf("<body");
      int posBodyEnd=textBodyLC.indexOf("</body>");
      // Positions found in the lowercase copy cut the original, so tag matching ignores case while
      // the text keeps its own case; the cut starts after the '>' that closes the body tag,
      // skipping any attributes.
      bodyTextComplete = bodyTextComplete.substring(textBodyLC.indexOf(">",posBodyStart)+1,posBodyEnd);
      // Il faut maintenant ôter entre <p> et </p>
      posBodyStart=bodyTextComplete.indexOf("<p>");
      posBodyEnd=bodyTextComplete.lastIndexOf("</p>");
      return bodyTextComplete.substring(posBodyStart+1,posBodyEnd);

      }






  // Classe interne utilitaire pour n'accepter que des fichiers HTML dans la sélection
   class HtmlFileFilter extends FileFilter {

       // Accepte tous les répertoires et les fichiers .htm ou .html
       @Override
       public boolean accept(File f) {
           // Directories are accepted so the user can browse into them.
           if (f.isDirectory()) {
               return true;
           }

           String extension = f.getName().toLowerCase();;
           if (!extension.endsWith(".htm") && !extension.endsWith(".html")) return false;
           return true;
       }

       //The description of this filter
       @Override
       public String getDescription() {
          return "*.htm*.htm";
        }
   }
    
}
