package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;

import io.DataReaderStream;
import taldalix.MainApp;
import objets.CPrototype;

/**
 * Boîte de dialogue servant à proposer une sélection de prototype dans
 * un répertoire.
 */
public class PrototypeChooserDialog extends BaseDialog {
    public JFileChooser fileChooser;
    private TextLabel nameLabel;
    private TextLabel infoLabel;

    // La zone de texte contenant le nom du prototype
    private TextField nameField;
    // La zone de texte contenant la description du prototype
    private TextArea descriptionArea;
    private JScrollPane descriptionScroll;


    /**
     * The embedded file chooser's own buttons close the dialog, so the dialog has no OK or Cancel
     * of its own.
     */
    public PrototypeChooserDialog(MainApp app) {
        super(getString("choixPrototypeDansRepertoireDlg1"), true, app);
        initComponents();
        // This must come after initComponents, which creates fileChooser.
        fileChooser.setFileFilter(new MgcFileFilter());
        fileChooser.addActionListener(new ActionListener() {
            // Appelé lors du clic sur un bouton ou lors d'un double-clic
            // par l'utilisateur.
            public void actionPerformed(ActionEvent evt) {
                // L'utilisateur a choisi "Annuler"
                if ((evt.getActionCommand()).equals("CancelSelection")) {
                    dispose();
                }
                // L'utilisateur a appuyé sur le bouton "Ouvrir" ou bien a
                // double-cliqué sur le nom d'un fichier
                else if ((evt.getActionCommand()).equals("ApproveSelection")) {
                    // The dialog is confirmed only on approval; cancelling closes it unconfirmed.
                    setConfirmed(true);
                    dispose();
                }
            }
        });
        fileChooser.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // This is JFileChooser.SELECTED_FILE_CHANGED_PROPERTY: the name and description
                // are refreshed each time the selection moves.
                if (evt.getPropertyName().equals("SelectedFileChangedProperty"))
                    updateSelectionInfo();
            }
        });
        pack();
    }

    private void initComponents() {
        nameLabel = new TextLabel(app,getString(
                "choixPrototypeDansRepertoireDlg2"));
        infoLabel = new TextLabel(app, getString("Infos"));

        // La zone de texte contenant le nom du prototype
        nameField = new TextField(app,30);
        descriptionArea = new TextArea(app);
        descriptionScroll = new JScrollPane(descriptionArea, 
              ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
              ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Rendre la zone de texte non éditable
        descriptionArea.setEditable(false);
        descriptionArea.setColumns(20);
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(false);
        descriptionArea.setRows(4);
        double dpiScale = MainApp.getScaleFactor();
        // The size is scaled for screen density: at a factor of 1.5 the area asks for 675 by 135
        // pixels.
        descriptionScroll.setPreferredSize(new Dimension((int)(450*dpiScale),(int)(90*dpiScale)));        
        // The chooser starts in the directory returned by getDefaultDirectory, which subclasses
        // may override.
        fileChooser = new JFileChooser(getDefaultDirectory());
        fileChooser.setFileView(new FileIconView());
        // Boîte de type ouverture de fichier
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Construire les différents panels
        // Panel principal, geré avec GridBagLayout
        JPanel whitePanel = new JPanel();
        // Panel destiné à placer le nom du prototype et sa description
        JPanel buttonPanel = new JPanel();
        // Définition des layouts
        whitePanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // Marges
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        // Ajout des composants dans whitePanel
        placeGrid(constraints, 0, 0, 1, 1, 100, 60, GridBagConstraints.NONE, GridBagConstraints.WEST);
        whitePanel.add(fileChooser, constraints);
        // Modifier les contraintes pour la disposition des composants
        // dans le panel buttonPanel
        placeGrid(constraints, 0, 0, 1, 1, 30, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        buttonPanel.add(nameLabel, constraints);
        placeGrid(constraints, 1, 0, 1, 1, 70, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        buttonPanel.add(nameField, constraints);
        placeGrid(constraints, 0, 1, 2, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        buttonPanel.add(infoLabel, constraints);
        placeGrid(constraints, 0, 2, 2, 1, 0, 60, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        buttonPanel.add(descriptionScroll, constraints);
        placeGrid(constraints, 0, 1, 1, 1, 100, 40, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        whitePanel.add(buttonPanel, constraints);
        setContentPane(whitePanel);
    }

    /**
     * Shows the name and description read from the selected file. A file that cannot be opened or
     * read shows the ch146 message with an empty name; no selection clears both fields.
     */
    private void updateSelectionInfo() {
        // retourne un objet de type File. Cet objet n'existe pas forcément, il
        // correspond seulement à l'emplacement du fichier. null en cas de
        // sélection multiple.
        File file = fileChooser.getSelectedFile();
        if (file != null) {
            try {
                // A directory or a missing file raises FileNotFoundException here, which the outer
                // catch handles.
                FileInputStream istream = new FileInputStream(file);
                DataReaderStream dataReader = new DataReaderStream(istream);
                CPrototype prototype = new CPrototype();
                try {
                    prototype.read(dataReader);
                    dataReader.close();
                    nameField.setText(prototype.name);
                    descriptionArea.setText(prototype.description);
                    // Putting the caret back at the start shows a long description from its first
                    // line.
                    descriptionArea.setCaretPosition(0);
                } catch (IOException ex) {
                    nameField.setText("");
                    descriptionArea.setText(
                            getString("ch146"));
                }

            } catch (FileNotFoundException ex) {
                nameField.setText("");
                descriptionArea.setText(
                        getString("ch146"));
            }
        } else {
            nameField.setText("");
            descriptionArea.setText("");
        }
    }

    // Retourne le répertoire par défaut
    protected String getDefaultDirectory() {
        return app.lastDirectory;
    }

    // Un filtre de fichier pour ne prendre en compte que les fichiers .mgc
    class MgcFileFilter extends FileFilter {
        // Teste la compatibilité avec le filtre
        public boolean accept(File f) {
            // Directories pass the filter so the user can still navigate into them.
            if (f.isDirectory())
                return true;
            else
                return f.getName().toLowerCase().endsWith(".mgc");
        }
        // The description of this filter
        public String getDescription() {
            return "*.mgc";
        }
    }
}
