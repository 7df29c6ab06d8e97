/*
 * Tree view that, whenever a node is expanded, also expands each of its direct children. Each
 * child expansion fires treeExpanded again, so the whole subtree below the node opens.
 */
package app.dialog;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

// JTree modifiée pour que les nœuds fils soient automatiquement ouverts quand on ouvre un nœud parent.
public class ExpandingTree extends JTree implements TreeExpansionListener {
	
	public ExpandingTree (DefaultTreeModel m){
		super(m);
		// A row height of zero makes JTree ask the cell renderer for each row's height instead of
		// using a fixed value.
		setRowHeight(0);
		addTreeExpansionListener(this);
	}
	public void treeCollapsed(TreeExpansionEvent tee) {
		return;
	}
	@Override
	public void treeExpanded(TreeExpansionEvent tee) {
		TreePath tp = tee.getPath();
		expandPath(tp);
		Object o = tp.getLastPathComponent();
		TreeNode noeud = (TreeNode)o;
		for(int i=0;i<noeud.getChildCount();i++){
			Object oo = noeud.getChildAt(i);
			expandPath(tp.pathByAddingChild(oo));
		}
	}
	
}
