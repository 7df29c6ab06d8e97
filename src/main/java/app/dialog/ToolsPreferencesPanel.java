/*
 * A preferences panel that shows the eight tool menus as a checkbox tree and writes the chosen
 * tool state into the document. The constructor builds the ToolMenu objects and their tree nodes
 * through createMenus and createMenuNodes, then records the starting state of the enabled radio in
 * initialSelected. The two radio buttons and the Check All and Uncheck All buttons call
 * applyPreferences or resetPreferences, which set every menu from the enabled radio and rebuild
 * the tree nodes. apply resets the document, optionally writes defaults from fresh menus, then
 * writes each menu's state and reports whether anything changed since the panel opened.
 */
package app.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import taldalix.Figure;
import taldalix.MainApp;
import taldalix.ToolMenu;
import objets.CMathGrafDoc;

/**
 * The preferences panel for the tools shown in the menus.
 */
public class ToolsPreferencesPanel extends BasePanel {
   /**
    * A ToolMenu for each of the menus displayed in the
    * tree view.
    */
   private ToolMenu fileMenu;
   private ToolMenu editMenu;
   private ToolMenu createMenu;
   private ToolMenu calcMenu;
   private ToolMenu modifyMenu;
   private ToolMenu moveMenu;
   private ToolMenu macroMenu;
   private ToolMenu constructionMenu;
   /**
    * The title label.
    */
   private TextLabel titleLabel;
   /**
    * The two radio buttons.
    */
   private RadioButton enabledRadio;
   private RadioButton disabledRadio;
   /**
    * Tree to navigate through the tools.
    */
   private ExpandingTree toolTree;
   /**
    * Model for the tree view.
    */
   private DefaultTreeModel treeModel;
   /**
    * Root node of the <em>tree</em> model.
    */
   private DefaultMutableTreeNode rootNode;
   /**
    * Scroll pane holding the tree.
    */
   private JScrollPane treeScroll;
   /**
    * The radio button group.
    */
   private ButtonGroup optionGroup;
   /**
    * The 'Check All' button.
    */
   private ActionButton checkAllButton;
   /**
    * The 'Uncheck All' button.
    */
   private ActionButton uncheckAllButton;
   /**
    * Initial state of the enabled radio button.
    */
   private boolean initialSelected;
   /**
    * Tree nodes associated with each menu.
    */
   private DefaultMutableTreeNode fileNode;
   private DefaultMutableTreeNode editNode;
   private DefaultMutableTreeNode createNode;
   private DefaultMutableTreeNode calcNode;
   private DefaultMutableTreeNode modifyNode;
   private DefaultMutableTreeNode moveNode;
   private DefaultMutableTreeNode macroNode;
   private DefaultMutableTreeNode constructionNode;
   
   /**
    * Create the toolbars preferences panel.
    */
   public ToolsPreferencesPanel(Figure fig) {
      // Create the panel.
      super(fig);
      initComponents();
      // Captured after initComponents has set the radio from the document's enabledTools flag, so
      // apply can tell whether the user switched the option.
      initialSelected = enabledRadio.isSelected();
   }
   
   /**
    * Initialize components.
    */
   private void initComponents() {
      // The title label.
      titleLabel = new TextLabel(app.app, BaseDialog.getString("preferencesMenu1"));
      // The group keeps exactly one of the two radio buttons selected at a time.
      optionGroup = new ButtonGroup();
      enabledRadio = new RadioButton(app.app, BaseDialog.getString("preferencesMenu2"));
      enabledRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The enabled radio is selected when this runs, so resetPreferences computes false and
            // sets every menu unchecked, then shows a message.
            resetPreferences(true);
         }
      });
      optionGroup.add(enabledRadio);
      disabledRadio = new RadioButton(app.app, BaseDialog.getString("preferencesMenu3"));
      disabledRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The enabled radio is deselected when this runs, so applyPreferences passes false to
            // every menu and then shows a hint.
            applyPreferences(true);
         }
      });
      optionGroup.add(disabledRadio);
      // The buttons
      checkAllButton = new ActionButton(app.app, BaseDialog.getString("btnCocherTout"));
      checkAllButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Check All sets every menu checked only while the enabled radio is selected; with the
            // disabled radio chosen the same call sets them all unchecked.
            applyPreferences(false);
         }
      });
      uncheckAllButton = new ActionButton(app.app, BaseDialog.getString("btnDecocherTout"));
      uncheckAllButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Uncheck All sets every menu unchecked while the enabled radio is selected, and
            // checked when the disabled radio is chosen.
            resetPreferences(false);
         }
      });
      // Create ToolMenu objects and the associated nodes.
      createMenus();
      // The tree presentation.
      toolTree.setCellRenderer(new TreeNodeRenderer());
      // toolTree is only created inside createMenus, so the renderer and editor setup must follow
      // that call.
      toolTree.setCellEditor(new CheckboxNodeEditor(toolTree));
      // A Swing tree starts its cell editor only when editable, so without this the checkboxes
      // could not be toggled.
      toolTree.setEditable(true);
      toolTree.setBackground(Color.white);
      treeScroll = new JScrollPane(toolTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      double s = MainApp.getScaleFactor();
      // Capping the factor bounds the tree size: at a factor of 3.0 the pane asks for 1400 by 800
      // pixels instead of 2100 by 1200.
      if (s > 2.0) {
         // Limit the scale factor.
         s = 2.0;
      }
      treeScroll.setPreferredSize(new Dimension((int) (700 * s), (int) (400 * s)));
      enabledRadio.setSelected(app.document.enabledTools);
      // The disabled radio takes the opposite state so the group starts with one selection
      // matching the document flag.
      disabledRadio.setSelected(!enabledRadio.isSelected());
      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.insets.bottom = 5;
      c.insets.top = 5;
      c.insets.left = 5;
      c.insets.right = 5;
      // The tree row gets a vertical weight of 60 against 10 for every other row, so it takes most
      // of the extra height.
      BaseDialog.layout(c, 0, 0, 1, 1, 100, 60, 0, GridBagConstraints.NORTHWEST);
      add(treeScroll, c);
      BaseDialog.layout(c, 0, 1, 1, 1, 100, 10, 0, GridBagConstraints.WEST);
      add(titleLabel, c);
      BaseDialog.layout(c, 0, 2, 1, 1, 100, 10, 0, GridBagConstraints.WEST);
      add(enabledRadio, c);
      BaseDialog.layout(c, 0, 3, 1, 1, 100, 10, 0, GridBagConstraints.WEST);
      add(disabledRadio, c);
      BaseDialog.layout(c, 0, 4, 1, 1, 100, 10, 0, GridBagConstraints.CENTER);
      add(checkAllButton, c);
      BaseDialog.layout(c, 0, 5, 1, 1, 100, 10, 0, GridBagConstraints.CENTER);
      add(uncheckAllButton, c);
   }
   
   /**
    * Create the tools and set up the tree.
    */
   private void createMenus() {
      // Build the menus for the current document.
      MainApp app = this.app.app;
      // The menus are built for the active frame's document, and each one is passed to the
      // matching application menu collection with that document before tree nodes are made from
      // their text.
      CMathGrafDoc doc = app.getActiveFrame().document;
      fileMenu = new ToolMenu(BaseDialog.getString("menuFichier"), app);
      editMenu = new ToolMenu(BaseDialog.getString("menuEdition"), app);
      createMenu = new ToolMenu(BaseDialog.getString("menuCreer"), app);
      modifyMenu = new ToolMenu(BaseDialog.getString("menuModifier"), app);
      moveMenu = new ToolMenu(BaseDialog.getString("menuMouvoir"), app);
      calcMenu = new ToolMenu(BaseDialog.getString("menuCalculs"), app);
      macroMenu = new ToolMenu(BaseDialog.getString("menuMacros"), app);
      constructionMenu = new ToolMenu(BaseDialog.getString("menuConstructions"), app);
      app.fileMenus.add(fileMenu, null, doc);
      app.editMenus.add(editMenu, null, doc);
      app.createMenus.add(createMenu, null, doc);
      app.calcMenus.add(calcMenu, null, doc);
      app.modifyMenus.add(modifyMenu, null, doc);
      app.moveMenus.add(moveMenu, null, doc);
      app.macroMenus.add(macroMenu, null, doc);
      app.constructionMenus.add(constructionMenu, null, doc);
      // Creates the tree model
      rootNode = new DefaultMutableTreeNode(MainApp.getMessage("outils"));
      // The menus must exist before this call, since each node takes its label from a menu; the
      // model and tree are created only after the nodes hang under the root.
      createMenuNodes();
      treeModel = new DefaultTreeModel(rootNode);
      toolTree = new ExpandingTree(treeModel);
   }
   
   /**
    * Has the displayed tool entries been modified?
    */
   @Override
   public boolean apply() {
      MainApp app = this.app.app;
      // The document comes from this.app.document here, while createMenus used the active frame's
      // document.
      CMathGrafDoc doc = this.app.document;
      // Reset the current document.
      doc.newDocument();
      // Create a new document.
      CMathGrafDoc newDoc = new CMathGrafDoc(app);
      // Update enabled tools.
      doc.enabledTools = enabledRadio.isSelected();
      // The new document copies the flag just read from the radio button.
      newDoc.enabledTools = doc.enabledTools;
      // Application menus.
      ToolMenu a;
      ToolMenu b;
      ToolMenu c;
      ToolMenu d;
      ToolMenu e;
      ToolMenu f;
      ToolMenu g;
      ToolMenu h;
      // When tools are enabled, eight fresh menus are registered without a document and their
      // defaults written first, so the panel's own menus below overwrite them with the user's
      // choices.
      if (doc.enabledTools) {
         // Fresh menus applied to the document.
         a = new ToolMenu(BaseDialog.getString("menuFichier"), app);
         b = new ToolMenu(BaseDialog.getString("menuEdition"), app);
         c = new ToolMenu(BaseDialog.getString("menuCreer"), app);
         d = new ToolMenu(BaseDialog.getString("menuModifier"), app);
         e = new ToolMenu(BaseDialog.getString("menuMouvoir"), app);
         f = new ToolMenu(BaseDialog.getString("menuCalculs"), app);
         g = new ToolMenu(BaseDialog.getString("menuMacros"), app);
         h = new ToolMenu(BaseDialog.getString("menuConstructions"), app);
         app.fileMenus.add(a, null, null);
         app.editMenus.add(b, null, null);
         app.createMenus.add(c, null, null);
         app.calcMenus.add(f, null, null);
         app.modifyMenus.add(d, null, null);
         app.moveMenus.add(e, null, null);
         app.macroMenus.add(g, null, null);
         app.constructionMenus.add(h, null, null);
         // Update document
         a.applyDefaultsTo(doc);
         b.applyDefaultsTo(doc);
         c.applyDefaultsTo(doc);
         f.applyDefaultsTo(doc);
         d.applyDefaultsTo(doc);
         e.applyDefaultsTo(doc);
         g.applyDefaultsTo(doc);
         h.applyDefaultsTo(doc);
      }
      // Apply current tool state to the document.
      fileMenu.applyTo(doc);
      editMenu.applyTo(doc);
      createMenu.applyTo(doc);
      calcMenu.applyTo(doc);
      modifyMenu.applyTo(doc);
      moveMenu.applyTo(doc);
      macroMenu.applyTo(doc);
      constructionMenu.applyTo(doc);
      // Returns false only when no menu reports a change and the radio is where it was at
      // construction; switching the option alone is enough to return true.
      if ((! fileMenu.isModified() && !editMenu.isModified() && !createMenu.isModified() && !calcMenu.isModified()
          && !modifyMenu.isModified() && !moveMenu.isModified() && !macroMenu.isModified()
          && !constructionMenu.isModified()) && (initialSelected == enabledRadio.isSelected())) {
         return false;
      }
      return true;
   }
   
   /**
    * Panel name.
    */
   @Override
   public String getTitle() {
      // The tab title comes from the resource strings, like every other label in this panel.
      return(BaseDialog.getString("ongletMenu"));
   }
   
   /**
    * Build nodes for each menu.
    */
   private void createMenuNodes() {
      fileNode = new DefaultMutableTreeNode(fileMenu.getText());
      // Each menu keeps a link to its node, and the node shows the menu's text; both menus and
      // root must already exist.
      fileMenu.setNode(fileNode);
      editNode = new DefaultMutableTreeNode(editMenu.getText());
      editMenu.setNode(editNode);
      createNode = new DefaultMutableTreeNode(createMenu.getText());
      createMenu.setNode(createNode);
      calcNode = new DefaultMutableTreeNode(calcMenu.getText());
      calcMenu.setNode(calcNode);
      modifyNode = new DefaultMutableTreeNode(modifyMenu.getText());
      modifyMenu.setNode(modifyNode);
      moveNode = new DefaultMutableTreeNode(moveMenu.getText());
      moveMenu.setNode(moveNode);
      macroNode = new DefaultMutableTreeNode(macroMenu.getText());
      macroMenu.setNode(macroNode);
      constructionNode = new DefaultMutableTreeNode(constructionMenu.getText());
      constructionMenu.setNode(constructionNode);
      // The root children are added in this order, which places move before modify, unlike the
      // order the menus are created in.
      rootNode.add(fileNode);
      rootNode.add(editNode);
      rootNode.add(createNode);
      rootNode.add(calcNode);
      rootNode.add(moveNode);
      rootNode.add(modifyNode);
      rootNode.add(macroNode);
      rootNode.add(constructionNode);
   }
   
   /**
    * 'Check All' button or disabled option chosen: applies the
    * enabled option state to every menu and rebuilds the tree.
    */
   private void applyPreferences(boolean print) {
      // Every menu gets the enabled radio's state: checked when enabled is selected, unchecked
      // otherwise.
      boolean b = enabledRadio.isSelected();
      fileMenu.setChecked(b);
      editMenu.setChecked(b);
      createMenu.setChecked(b);
      calcMenu.setChecked(b);
      modifyMenu.setChecked(b);
      moveMenu.setChecked(b);
      macroMenu.setChecked(b);
      constructionMenu.setChecked(b);
      // Remove all children
      rootNode.removeAllChildren();
      // The old nodes are dropped and new ones built after the states change, then updateUI
      // refreshes the tree display.
      createMenuNodes();
      // Update the display.
      toolTree.updateUI();
      if (print) {
         // Only the radio handler passes true; the Check All button passes false and shows
         // nothing.
         app.app.setHint(BaseDialog.getString("outilsReinitialises"));
      }
   }
   
   /**
    * 'Uncheck All' button or enabled option chosen: resets every
    * menu with the opposite of the enabled option state and rebuilds the tree.
    */
   private void resetPreferences(boolean print) {
      // Every menu gets the opposite of the enabled radio's state: unchecked when enabled is
      // selected, checked otherwise.
      boolean b = !enabledRadio.isSelected();
      fileMenu.setChecked(b);
      editMenu.setChecked(b);
      createMenu.setChecked(b);
      calcMenu.setChecked(b);
      modifyMenu.setChecked(b);
      moveMenu.setChecked(b);
      macroMenu.setChecked(b);
      constructionMenu.setChecked(b);
      // Remove all children.
      rootNode.removeAllChildren();
      createMenuNodes();
      toolTree.updateUI();
      if (print) {
         // Unlike applyPreferences, which sets a hint, this shows a message relative to the panel,
         // and only when called from the enabled radio.
         app.app.showMessage(this, BaseDialog.getString("outilsReinitialises"));
      }
   }
}
/* ToolsPreferencesPanel.java */
