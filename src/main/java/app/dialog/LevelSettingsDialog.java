/*
 * Modal dialog for customising one numbered level. It loads that level's saved document from a
 * per-user folder, lets the user rename the level and choose its tools through a checkbox tree of
 * eight tool menus, and writes the result back. loadDocument reads the file, builds the menus,
 * registers each with its app-wide menu collection and creates the tree, so it must run before
 * initComponents configures that tree. The radio buttons and the check and uncheck buttons set
 * every menu's checked state and rebuild the tree. saveLevel copies the menu states into the
 * document, writes it and stores it in the application's level arrays.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import taldalix.Figure;
import taldalix.MainApp;
import taldalix.ToolMenu;
import objets.CMathGrafDoc;
import io.DataReaderStream;
import io.DataWriterStream;

public class LevelSettingsDialog extends BaseDialog {
   /**
    * Shown in the title and label, used in the file name levelN.mgj, and mapped to the array slot
    * 5 - levelNumber.
    */
   private int levelNumber;
   private ToolMenu fileMenu;
   private ToolMenu editMenu;
   private ToolMenu createMenu;
   private ToolMenu calculationMenu;
   private ToolMenu modifyMenu;
   private ToolMenu moveMenu;
   private ToolMenu macroMenu;
   private ToolMenu constructionMenu;
   private TextLabel levelNameLabel;
   private TextLabel toolsLabel;
   private RadioButton enableAllRadio;
   private RadioButton disableAllRadio;
   private ExpandingTree toolTree;
   private DefaultTreeModel treeModel;
   /**
    * Root whose children rebuildTree replaces each time the menus' checked states are reset.
    */
   private DefaultMutableTreeNode rootNode;
   private JScrollPane treeScroll;
   private ButtonGroup buttonGroup;
   private ActionButton checkAllButton;
   private ActionButton uncheckAllButton;
   private DefaultMutableTreeNode fileNode;
   private DefaultMutableTreeNode editNode;
   private DefaultMutableTreeNode createNode;
   private DefaultMutableTreeNode calculationNode;
   private DefaultMutableTreeNode modifyNode;
   private DefaultMutableTreeNode moveNode;
   private DefaultMutableTreeNode macroNode;
   private DefaultMutableTreeNode constructionNode;
   private ActionButton saveButton;
   private ActionButton cancelButton;
   private TextField nameField;
   /**
    * Document read from or written to the level file; replaced by a blank one when the file is
    * missing or cannot be read.
    */
   private CMathGrafDoc document;

   public LevelSettingsDialog(MainApp app, int levelNumber) {
      // Title is the translated caption, a space and the level number, e.g. caption 3 for level 3.
      super(new StringBuilder(String.valueOf(translate("personnalisationNiveau"))).append(" ").append(levelNumber).toString(), true, app);
      this.levelNumber = levelNumber;
      this.initComponents();
      this.getRootPane().setDefaultButton(this.cancelButton);
   }

   private void initComponents() {
      // Created first because loadDocument writes the stored name into this field.
      this.nameField = new TextField(this.mainApp, 30);
      this.cancelButton = new ActionButton(this.mainApp, translate("btnCancel"));
      this.cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            LevelSettingsDialog.this.cancel();
         }
      });
      this.saveButton = new ActionButton(this.mainApp, translate("btnSauvegarder"));
      this.saveButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            LevelSettingsDialog.this.saveLevel();
         }
      });
      this.levelNameLabel = new TextLabel(this.mainApp, new StringBuilder(String.valueOf(translate("nomDuNiveau"))).append(" ").append(this.levelNumber).append(":").toString());
      this.toolsLabel = new TextLabel(this.mainApp, translate("preferencesMenu1"));
      this.buttonGroup = new ButtonGroup();
      this.enableAllRadio = new RadioButton(this.mainApp, translate("preferencesMenu2"));
      this.enableAllRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // With enable-all just selected this passes false to every menu. disableAll reaches
            // the same result through applyRadioState, so picking either radio clears all checks
            // and shows the reset message.
            LevelSettingsDialog.this.applyInvertedRadioState(true);
         }
      });
      this.buttonGroup.add(this.enableAllRadio);
      this.disableAllRadio = new RadioButton(this.mainApp, translate("preferencesMenu3"));
      this.disableAllRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            LevelSettingsDialog.this.applyRadioState(true);
         }
      });
      this.buttonGroup.add(this.disableAllRadio);
      this.checkAllButton = new ActionButton(this.mainApp, translate("btnCocherTout"));
      this.checkAllButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Check-all sets each menu to the enable-all state, and uncheck-all sets the opposite.
            // With enable-all on they check and uncheck every menu; with disable-all on their
            // effect is reversed. Neither shows a message.
            LevelSettingsDialog.this.applyRadioState(false);
         }
      });
      this.uncheckAllButton = new ActionButton(this.mainApp, translate("btnDecocherTout"));
      this.uncheckAllButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            LevelSettingsDialog.this.applyInvertedRadioState(false);
         }
      });
      // Must come before the toolTree calls below, because it creates toolTree.
      this.loadDocument();
      String name;
      int length;
      int newlineIndex;
      if (this.document != null) {
         name = this.document.name;
         length = name.length();
         // A name longer than 80 characters is cut to 79, then cut at its first newline: 'Level
         // A\nnotes' becomes 'Level A'. The emptiness test uses the original length, so the field
         // is left alone only when the stored name is empty.
         if (length > 80) {
            name = name.substring(0, 79);
         }

         newlineIndex = name.indexOf("\n");
         if (newlineIndex != -1) {
            name = name.substring(0, newlineIndex);
         }

         if (length != 0) {
            this.nameField.setText(name);
         }
      }

      this.toolTree.setCellRenderer(new TreeNodeRenderer());
      this.toolTree.setCellEditor(new CheckboxNodeEditor(this.toolTree));
      // JTree passes clicks on a node to its cell editor only while the tree is editable.
      this.toolTree.setEditable(true);
      this.treeScroll = new JScrollPane(this.toolTree, 20, 30);
      double scale = MainApp.getScaleFactor();
      // Size follows the display scale: a factor of 1.5 gives 600 by 300 pixels.
      this.treeScroll.setPreferredSize(new Dimension((int)(scale * 400.0), (int)(scale * 200.0)));
      // Without a loaded document enable-all starts selected; the other radio is always set to the
      // opposite, so exactly one is on.
      this.enableAllRadio.setSelected(this.document != null ? this.document.enabledTools : true);
      this.disableAllRadio.setSelected(!this.enableAllRadio.isSelected());
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // The same constraints object serves every add; the layout keeps a copy per component, so
      // later changes do not affect earlier cells.
      constraints.insets.bottom = 5;
      constraints.insets.top = 5;
      constraints.insets.left = 5;
      constraints.insets.right = 5;
      setGridConstraints(constraints, 0, 0, 1, 1, 30, 10, 0, 17);
      this.add(this.levelNameLabel, constraints);
      setGridConstraints(constraints, 1, 0, 1, 1, 70, 10, 2, 17);
      this.add(this.nameField, constraints);
      setGridConstraints(constraints, 0, 1, 2, 1, 100, 60, 0, 18);
      this.add(this.treeScroll, constraints);
      setGridConstraints(constraints, 0, 2, 2, 1, 100, 10, 0, 17);
      this.add(this.toolsLabel, constraints);
      setGridConstraints(constraints, 0, 3, 2, 1, 100, 10, 0, 17);
      this.add(this.enableAllRadio, constraints);
      setGridConstraints(constraints, 0, 4, 2, 1, 100, 10, 0, 17);
      this.add(this.disableAllRadio, constraints);
      setGridConstraints(constraints, 0, 5, 2, 1, 100, 10, 0, 10);
      this.add(this.checkAllButton, constraints);
      setGridConstraints(constraints, 0, 6, 2, 1, 100, 10, 0, 10);
      this.add(this.uncheckAllButton, constraints);
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(this.saveButton);
      buttonPanel.add(this.cancelButton);
      setGridConstraints(constraints, 0, 7, 2, 1, 100, 10, 0, 10);
      this.add(buttonPanel, constraints);
      this.pack();
   }

   private void loadDocument() {
      // Level 2 reads level2.mgj, for example.
      String fileName = new StringBuilder("level").append(Integer.toString(this.levelNumber)).append(".mgj").toString();
      String separator = System.getProperty("file.separator");
      String directory;

      // Linux uses ~/.config/TaldaLix, macOS ~/.TaldaLix and any other system ~/TaldaLix. Any
      // exception while reading os.name, such as a null property, falls back to ~/TaldaLix.
      // saveLevel builds the same path, so the two must stay in step or saved levels will not be
      // found.
      try {
         String osName = System.getProperty("os.name");
         if (osName.startsWith("Linux")) {
            directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append(".config").append(separator).append("TaldaLix").toString();
         } else if (osName.startsWith("Mac")) {
            directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append(".TaldaLix").toString();
         } else {
            directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append("TaldaLix").toString();
         }
      } catch (Exception e) {
         directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append("TaldaLix").toString();
      }

      String path = new StringBuilder(String.valueOf(directory)).append(separator).append(fileName).toString();
      File file = new File(path);

      try {
         // Opening a missing file throws FileNotFoundException, which leaves a blank document. A
         // read that fails with IOException also replaces the partly read document with a blank
         // one.
         FileInputStream stream = new FileInputStream(file);
         DataReaderStream reader = new DataReaderStream(stream);
         if (file.exists()) {
            try {
               this.document = new CMathGrafDoc(this.mainApp);
               this.document.read(reader);
               String name = this.document.name;
               int length = name.length();
               // Same truncation that initComponents applies again afterwards.
               if (length > 80) {
                  name = name.substring(0, 79);
               }

               int newlineIndex = name.indexOf("\n");
               if (newlineIndex != -1) {
                  name = name.substring(0, newlineIndex);
               }

               if (length != 0) {
                  this.nameField.setText(name);
               }
            } catch (IOException e) {
               this.document = new CMathGrafDoc(this.mainApp);
            }
         }
      } catch (FileNotFoundException e) {
         this.document = new CMathGrafDoc(this.mainApp);
      }

      this.fileMenu = new ToolMenu(translate("menuFichier"), this.mainApp);
      this.editMenu = new ToolMenu(translate("menuEdition"), this.mainApp);
      this.createMenu = new ToolMenu(translate("menuCreer"), this.mainApp);
      this.modifyMenu = new ToolMenu(translate("menuModifier"), this.mainApp);
      this.moveMenu = new ToolMenu(translate("menuMouvoir"), this.mainApp);
      this.calculationMenu = new ToolMenu(translate("menuCalculs"), this.mainApp);
      this.macroMenu = new ToolMenu(translate("menuMacros"), this.mainApp);
      this.constructionMenu = new ToolMenu(translate("menuConstructions"), this.mainApp);
      // Each menu is registered with its app-wide collection together with this fresh blank
      // document and the level's document.
      CMathGrafDoc document = new CMathGrafDoc(this.mainApp);
      this.app.fileMenus.add(this.fileMenu, document, this.document);
      this.app.editMenus.add(this.editMenu, document, this.document);
      this.app.createMenus.add(this.createMenu, document, this.document);
      this.app.calcMenus.add(this.calculationMenu, document, this.document);
      this.app.modifyMenus.add(this.modifyMenu, document, this.document);
      this.app.moveMenus.add(this.moveMenu, document, this.document);
      this.app.macroMenus.add(this.macroMenu, document, this.document);
      this.app.constructionMenus.add(this.constructionMenu, document, this.document);
      // rebuildTree fills the root before the model and tree are created, so the tree shows all
      // eight menu nodes from the start.
      this.rootNode = new DefaultMutableTreeNode(MainApp.getMessage("outils"));
      this.rebuildTree();
      this.treeModel = new DefaultTreeModel(this.rootNode);
      this.toolTree = new ExpandingTree(this.treeModel);
   }

   /**
    * Creates a new node for each menu, links it back with setNode, and attaches the nodes in
    * display order: file, edit, create, calculations, move, modify, macros, constructions. Callers
    * must empty the root first, or each call appends a second set.
    */
   private void rebuildTree() {
      this.fileNode = new DefaultMutableTreeNode(this.fileMenu.getText());
      this.fileMenu.setNode(this.fileNode);
      this.editNode = new DefaultMutableTreeNode(this.editMenu.getText());
      this.editMenu.setNode(this.editNode);
      this.createNode = new DefaultMutableTreeNode(this.createMenu.getText());
      this.createMenu.setNode(this.createNode);
      this.calculationNode = new DefaultMutableTreeNode(this.calculationMenu.getText());
      this.calculationMenu.setNode(this.calculationNode);
      this.modifyNode = new DefaultMutableTreeNode(this.modifyMenu.getText());
      this.modifyMenu.setNode(this.modifyNode);
      this.moveNode = new DefaultMutableTreeNode(this.moveMenu.getText());
      this.moveMenu.setNode(this.moveNode);
      this.macroNode = new DefaultMutableTreeNode(this.macroMenu.getText());
      this.macroMenu.setNode(this.macroNode);
      this.constructionNode = new DefaultMutableTreeNode(this.constructionMenu.getText());
      this.constructionMenu.setNode(this.constructionNode);
      this.rootNode.add(this.fileNode);
      this.rootNode.add(this.editNode);
      this.rootNode.add(this.createNode);
      this.rootNode.add(this.calculationNode);
      this.rootNode.add(this.moveNode);
      this.rootNode.add(this.modifyNode);
      this.rootNode.add(this.macroNode);
      this.rootNode.add(this.constructionNode);
   }

   private void cancel() {
      this.dispose();
   }

   /**
    * Sets every menu's checked state to whether enable-all is selected; notify shows the reset
    * message.
    */
   private void applyRadioState(boolean notify) {
      boolean selected = this.enableAllRadio.isSelected();
      this.fileMenu.setChecked(selected);
      this.editMenu.setChecked(selected);
      this.createMenu.setChecked(selected);
      this.calculationMenu.setChecked(selected);
      this.modifyMenu.setChecked(selected);
      this.moveMenu.setChecked(selected);
      this.macroMenu.setChecked(selected);
      this.constructionMenu.setChecked(selected);
      // Old nodes are dropped and rebuilt so they reflect the new states. updateUI makes the tree
      // redraw, since the model gets no structure-change event.
      this.rootNode.removeAllChildren();
      this.rebuildTree();
      this.toolTree.updateUI();
      if (notify) {
         this.showMessage(translate("outilsReinitialises"));
      }

   }

   /**
    * Same steps as applyRadioState, but each menu gets the opposite of the enable-all state.
    */
   private void applyInvertedRadioState(boolean notify) {
      boolean notSelected = !this.enableAllRadio.isSelected();
      this.fileMenu.setChecked(notSelected);
      this.editMenu.setChecked(notSelected);
      this.createMenu.setChecked(notSelected);
      this.calculationMenu.setChecked(notSelected);
      this.modifyMenu.setChecked(notSelected);
      this.moveMenu.setChecked(notSelected);
      this.macroMenu.setChecked(notSelected);
      this.constructionMenu.setChecked(notSelected);
      this.rootNode.removeAllChildren();
      this.rebuildTree();
      this.toolTree.updateUI();
      if (notify) {
         this.showMessage(translate("outilsReinitialises"));
      }

   }

   private void saveLevel() {
      try {
         // An empty name is refused: a message is shown and focus returns to the field, so the
         // dialog stays open and nothing is written.
         if (this.nameField.getText().length() == 0) {
            this.showMessage(translate("ch97"));
            this.nameField.requestFocus();
         } else {
            // Each menu writes its checked states into the document before saving; enabledTools
            // records which radio is on.
            this.fileMenu.applyTo(this.document);
            this.editMenu.applyTo(this.document);
            this.createMenu.applyTo(this.document);
            this.calculationMenu.applyTo(this.document);
            this.modifyMenu.applyTo(this.document);
            this.moveMenu.applyTo(this.document);
            this.macroMenu.applyTo(this.document);
            this.constructionMenu.applyTo(this.document);
            this.document.enabledTools = this.enableAllRadio.isSelected();
            String fileName = new StringBuilder("level").append(Integer.toString(this.levelNumber)).append(".mgj").toString();
            String separator = System.getProperty("file.separator");
            String directory;
            try {
               String osName = System.getProperty("os.name");
               if (osName.startsWith("Linux")) {
                  directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append(".config").append(separator).append("TaldaLix").toString();
               } else if (osName.startsWith("Mac")) {
                  directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append(".TaldaLix").toString();
               } else {
                  directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append("TaldaLix").toString();
               }
            } catch (Exception e) {
               directory = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(separator).append("TaldaLix").toString();
            }

            String path = new StringBuilder(String.valueOf(directory)).append(separator).append(fileName).toString();
            File file = new File(path);
            // Creates the per-user folder on first save. An output file that still cannot be
            // opened lands in the outer FileNotFoundException handler.
            file.getParentFile().mkdirs();
            FileOutputStream stream = new FileOutputStream(file);
            DataWriterStream writer = new DataWriterStream(stream);

            try {
               // The typed name reaches the document only here, just before writing.
               this.document.name = this.nameField.getText();
               this.document.write(writer);
               this.document.setModified(false);
               writer.close();
               this.showMessage(new StringBuilder(String.valueOf(translate("sauvegardeEffectuee"))).append("\n").append(translate("ch177")).toString());
               // Levels are stored in reverse: level 1 goes to slot 4 and level 5 to slot 0, so
               // levelNumber must map to a valid index of these arrays.
               this.mainApp.levelDocuments[5 - this.levelNumber] = this.document;
               // When the saved level is the personalised level now in use, its current document,
               // saved name and title are replaced too. The view is then updated from the active
               // figure's document or, with no active figure, from the current level's document.
               if (this.mainApp.personalizedLevel && this.mainApp.currentLevel == 5 - this.levelNumber) {
                  this.mainApp.levelDocuments[5 - this.levelNumber] = this.document;
                  this.mainApp.currentDocuments[5 - this.levelNumber] = this.document;
                  this.mainApp.savedNames[5 - this.levelNumber] = this.document.name;
                  this.mainApp.savedTitles[5 - this.levelNumber] = this.document.name;
                  Figure figure = this.app.getActiveFrame();
                  this.mainApp.updateDocument(figure != null ? figure.document : this.mainApp.currentDocuments[this.mainApp.currentLevel]);
               }

               this.dispose();
            } catch (IOException e) {
               this.showMessage(translate("ch45"));
               this.showAdminError();
            }
         }
      } catch (FileNotFoundException e) {
         this.showMessage(translate("ch45"));
         this.showAdminError();
      }

   }

   /**
    * Shows the administrator-rights message and closes the dialog; both save failure paths end
    * here.
    */
   private void showAdminError() {
      this.showMessage(translate("droitsAdministrateurs"));
      this.dispose();
   }
}
