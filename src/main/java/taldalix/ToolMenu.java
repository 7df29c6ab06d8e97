package taldalix;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import objets.CMathGrafDoc;
import ui.actions.ToolAction;

/**
 * Un menu dans l'arbre de choix des outils : une case par outil
 */
public class ToolMenu {

	private String text;
	private Vector<CheckBoxNode> nodes = new Vector<CheckBoxNode>();
	/**
	 * initial holds, at the same index as nodes, the state each box was added with; isModified and
	 * applyDefaultsTo depend on this pairing.
	 */
	private Vector<Boolean> initial = new Vector<Boolean>();

	public ToolMenu(String title, MainApp app) {
		text = title;
	}

	public String getText() {
		return text;
	}

	/**
	 * The box and its starting state are appended together, so both vectors always have the same
	 * length.
	 */
	void addItem(ToolAction action, boolean checked) {
		nodes.add(new CheckBoxNode(action, checked));
		initial.add(checked);
	}

	/**
	 * Ajoute au noeud un fils par outil
	 */
	public void setNode(DefaultMutableTreeNode node) {
		for (CheckBoxNode n : nodes)
			node.add(new DefaultMutableTreeNode(n));
	}

	public void setChecked(boolean checked) {
		for (CheckBoxNode n : nodes)
			n.checkBox.setSelected(checked);
	}

	/**
	 * Ecrit l'état des cases dans le document
	 */
	public void applyTo(CMathGrafDoc doc) {
		for (CheckBoxNode n : nodes)
			doc.setCommandActive(n.action.getCommandId(), n.checkBox.isSelected());
	}

	/**
	 * Ecrit dans le document l'état initial des cases
	 */
	public void applyDefaultsTo(CMathGrafDoc doc) {
		for (int i = 0; i < nodes.size(); i++)
			doc.setCommandActive(nodes.get(i).action.getCommandId(), initial.get(i));
	}

	/**
	 * True as soon as one box differs from its starting state; a menu with no items is never
	 * modified.
	 */
	public boolean isModified() {
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i).checkBox.isSelected() != initial.get(i))
				return true;
		return false;
	}
}
