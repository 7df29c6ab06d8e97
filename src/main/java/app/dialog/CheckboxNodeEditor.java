/*
 * Tree cell editor that flips a check box node's state on a single click instead of opening an
 * edit field. isCellEditable lets the tree start editing only for a one-click mouse event on a
 * leaf whose user object is a CheckBoxNode. getTreeCellEditorComponent then toggles that node's
 * box and hands the node itself back as the editor component. Registering listeners and cancelling
 * do nothing, and getCellEditorValue returns the editor itself.
 */
package app.dialog;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import taldalix.CheckBoxNode;

class CheckboxNodeEditor implements TreeCellEditor {
	ExpandingTree tree;

	public CheckboxNodeEditor(ExpandingTree tree) {
		this.tree = tree;
	}

	public void addCellEditorListener(CellEditorListener l) {}

	public void cancelCellEditing() {}

	public Object getCellEditorValue() { return this; }

	/**
	 * Keyboard and other non-mouse events return false, as do double clicks and clicks outside any
	 * row, where getPathForLocation gives null.
	 */
	public boolean isCellEditable(EventObject event) {
		boolean editable = false;
		if (event instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent)event;
			if (mouseEvent.getClickCount() == 1) {
				TreePath path =
					tree.getPathForLocation(mouseEvent.getX(),
								mouseEvent.getY());
				if (path != null) {
					Object node =
						path.getLastPathComponent();
					if ((node != null) && (node instanceof
							DefaultMutableTreeNode)) {
						DefaultMutableTreeNode treeNode =
						(DefaultMutableTreeNode)node;
						Object userObject =
							treeNode.getUserObject();
						editable = (treeNode.isLeaf() &&
						(userObject instanceof CheckBoxNode));
					}
				}
			}
		}
		return editable;
	}

	public void removeCellEditorListener(CellEditorListener l) {}

	public boolean shouldSelectCell(EventObject event) {
		return true;
	}

	public boolean stopCellEditing() { return false; }

	/**
	 * Each call inverts the stored check state, so the toggle happens when the tree asks for the
	 * editor. The class test is exact: a subclass of CheckBoxNode, or any other user object,
	 * yields null.
	 */
	public Component getTreeCellEditorComponent(
JTree tree, Object node, boolean selected, boolean expanded, boolean leaf, int row) {
		if (node != null && node instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode treeNode =
				(DefaultMutableTreeNode)node;
			Object userObject = treeNode.getUserObject();
			if (userObject != null && userObject.getClass() == CheckBoxNode.class) {
				CheckBoxNode checkNode = (CheckBoxNode)userObject;
				boolean newValue =
					!(checkNode.checkBox.isSelected());
				checkNode.checkBox.setSelected(newValue);
				return checkNode;
			}
		}
		return null;
	}
}
