/*
 * Modal dialog for deleting values from the active frame's object list, one at a time. build shows
 * an ElementListView over the list up to its last index, a read-only detail area, and delete and
 * close buttons. Every selection change calls refreshDetail to show the selected element's
 * description. deletePressed removes the selected element, asking for confirmation when other
 * objects reference it. It then updates the figure, refreshes the list and keeps a nearby row
 * selected, closing the dialog once the list is empty.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CVariableBornee;

public class ValueDeleteDialog extends BaseDialog
{
	private ElementListView valueList;
	private ActionButton deleteButton;
	private ActionButton closeButton;
	private TextArea valueDetail;
	private TextLabel valuesLabel;

	public ValueDeleteDialog(MainApp parent)
	{
		super(message("suppressionValeurDlg1"),true,parent);
		build();
		getRootPane().setDefaultButton(closeButton);
		// Shows the description of whatever row is selected once the list is built; with no
		// selection the detail area stays blank.
		refreshDetail();
	}

	private void build()
	{
		final CListeObjets calc=app.getActiveFrame().objects;
		valuesLabel = new TextLabel(app,message("listeValeurs"));
		deleteButton = new ActionButton(app,message("btnSupprimer"));
		deleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ValueDeleteDialog.this.deletePressed();
			}
		});
		closeButton = new ActionButton(app,message("btnFermer"));
		closeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ValueDeleteDialog.this.closePressed();
			}
		});
		// Mise à la même taille que deleteButton
		closeButton.setMaximumSize(deleteButton.getPreferredSize());
		valueList = new ElementListView(app,calc, calc
				.size()-1,false);
		final JScrollPane sp=new JScrollPane(valueList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		valueList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				refreshDetail();
			}
		});
		valueDetail=new TextArea(app);
		final JScrollPane sp2=new JScrollPane(valueDetail,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		valueDetail.setEditable(false);
		valueDetail.setColumns(20);
		valueDetail.setEditable(false);
		valueDetail.setLineWrap(false);
		valueDetail.setRows(4);
		final double k=MainApp.getScaleFactor();
		// The detail area's size scales with the display factor, so a k of 2 gives 900 by 180
		// pixels.
		sp2.setPreferredSize(new Dimension((int)(450*k),(int)(90*k)));
		final JPanel mainPane=new JPanel();
		mainPane.setLayout(new GridBagLayout());
		final JPanel rightPane=new JPanel();
		rightPane.setLayout(new BoxLayout(rightPane,BoxLayout.Y_AXIS));
		rightPane.add(deleteButton);
		rightPane.add(Box.createRigidArea(new Dimension(0,5)));
		rightPane.add(closeButton);

		final GridBagConstraints con=new GridBagConstraints();
		con.insets.bottom=5;
		con.insets.top=5;
		con.insets.left=5;
		con.insets.right=5;
		place(con,0,0,1,1,70,20,0,GridBagConstraints.WEST);
		mainPane.add(valuesLabel,con);
		place(con,0,1,1,1,0,60,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		mainPane.add(sp,con);
		place(con,0,2,2,1,0,20,GridBagConstraints.NONE,
				GridBagConstraints.NORTHEAST);
		mainPane.add(sp2,con);
		place(con,1,0,1,2,30,0,0,GridBagConstraints.NORTHEAST);
		mainPane.add(rightPane,con);
		setContentPane(mainPane);
		pack();
	}

	/**
	 * Delete selected object in list.
	 */
	private void deletePressed()
	{
		final CElementBase c=valueList.getSelectedElement();
		final Figure f=app.getFigure();
		final CListeObjets calc=f.objects;
		// The index is captured before deletion so the selection can move back to the same
		// position afterward.
		int j=valueList.getSelectedIndex();

		boolean sup=false;
		// With one or more references, deleting also removes dependent objects, so the user must
		// confirm first.
		if (calc.countReferences(c)>=1)
		{
			if (app.confirm(message("ch37")))
			{
				app.deleteElement(c);
				f.statusBar.setMessage(message("chaineOutil116"));
				sup=true;
			}
		}
		else
		{
			app.deleteElement(c);
			f.statusBar.setMessage(message("chaineOutil116"));
			f.repaintFigure();
			f.repaintFigure();
			sup=true;
		}
		if (sup)
		{
			// Clears the list's unit reference when the deleted element was the unit, so it does
			// not point to a removed object.
			if (c==calc.unit)
			{
				calc.unit=null;
			}
			// Only a deleted element of type 1 with fixed set marks the figure changed; the cast
			// relies on that type check coming first.
			if ((c.getType()==1L)
					&&((CVariableBornee)c).fixed)
			{
				f.markChanged();
			}
			f.resetState();
			// The upper index is reset from the shrunk object list before refreshing, so the view
			// no longer covers removed positions.
			valueList.setMaxIndex(calc.size()-1);
			valueList.refresh();
			int n=valueList.visibleElements.size();
			// An empty list leaves nothing to select or describe, so the dialog closes.
			if (n==0)
			{
				f.repaintFigure();
				f.repaintFigure();
				dispose();
				return;
			}
			valueList.setMaxIndex(calc.size()-1);
			valueList.refresh();
			// Keeps the selection at the deleted row's position, stepping back once when that row
			// was the last. With 5 rows and row 4 deleted, n is 4 and row 3 is selected. Deleting
			// row 2 instead selects the row that moved into index 2.
			if (j>=n)
			{
				j--;
			}
			f.repaintFigure();
			f.repaintFigure();
			valueList.setSelectedIndex(j);
			refreshDetail();
		}
	}

	/**
	 * Rafraîchit le détail de la valeur.
	 */
	public void refreshDetail()
	{
		int i;
		i=valueList.getSelectedIndex();
		// With no selection, the previous text is left as it is.
		if (i==-1)
		{
			return;
		}
		String s;
		// The row index maps directly into visibleElements, and pack then resizes the dialog for
		// the new text.
		s=((CElementBase)valueList.visibleElements.get(i)).getDescription();
		valueDetail.setText(s);
		pack();
	}

	/**
	 * Fermer
	 */
	private void closePressed()
	{
		dispose();
	}
}
