package app.dialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import taldalix.MainApp;
import taldalix.CheckBoxNode;
import app.drawing.FontFactory;

/**
 * Rendu des noeuds d'un arbre.
 */
class TreeNodeRenderer implements TreeCellRenderer
{
  private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer(); // Pour le rendu
  private JLabel label;

  public TreeNodeRenderer()
  {
    defaultRenderer.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, MainApp.getScaleFactor()));
    label = new JLabel();
    label.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, MainApp.getScaleFactor()));
  }

  // ========= Affichage du noeud ========
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
      int row, boolean hasFocus)
  {
    // instanceof is already false for null, so both nulls and other node types fall through to the
    // default renderer.
    if ((value != null) && (value instanceof DefaultMutableTreeNode))
    {
      // recuperation du userObject du noeud
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      Object obj = node.getUserObject();
      if (obj != null)
      {
        // This is an exact class match: a CheckBoxNode is its own component, but subclasses are
        // drawn through toString.
        if (obj.getClass() == CheckBoxNode.class)
          return (CheckBoxNode) obj;
        else
        {
          String str = obj.toString();
          // A single label is reused for every cell, so selected and focused states are not drawn
          // on it.
          label.setText(str);
          return label;
        }
      }
    }
    // This is reached for foreign nodes and for nodes whose user object is null.
    return defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
  }
}
