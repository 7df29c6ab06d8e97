/*
 * JList of dynamic values from an object list, filled once in the constructor. It shows a short
 * description of each matching element up to maxIndex and keeps the elements themselves in
 * candidates at the same positions. selectRecord and getSelectedRecord translate between rows and
 * those elements through that shared index.
 */
package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CSuiteRec;
import objets.CValeurDynamique;

/**
 * Liste des valeurs dynamiques d'une liste d'objets, jusqu'à un indice donné.
 */
public class ValueList extends JList
{
	private int maxIndex;
	private CListeObjets elements;
	private boolean includeHidden;
	/**
	 * Parallel to the list rows: row i displays the text built for candidates.get(i).
	 */
	public Vector candidates;

	public ValueList(MainApp app, CListeObjets calc, int m, boolean c)
	{
		super();
		int size=MainApp.baseFontSize;
		Font f=FontFactory.createSansFont(size,0,
				(double)app.fontSize/size+MainApp.getScaleFactor());
		this.setFont(f);
		candidates=new Vector();

		setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		elements=calc;
		maxIndex=m;
		includeHidden=c; /* Inclut les valeurs cachées ou non */
		Vector v=new Vector();

		final ListIterator it=elements.listIterator();
		// Walks the iterator maxIndex+1 times, so maxIndex must be below the list's size; elements
		// past it are never examined.
		for (int i=0;i<=maxIndex;i++)
		{
			CElementBase c1=(CElementBase)it.next();
			// Hidden elements are listed only when includeHidden is set, and only elements of type
			// 8 are kept.
			if ((!c1.isHidden() || includeHidden)
					&& (c1.getType()==8L))
			{
				String s=((CValeurDynamique)c1).getShortDescription();
				// Si pas de nom, on ajoute une mention au texte affiché
				if (c1.getName().isEmpty())
				{
					s+=" "+MainApp.getMessage("chinfo0");
				}
				v.add(s);
				candidates.add((CValeurDynamique)c1);
			}
		}
		setListData(v);
		setVisibleRowCount(10);
		// Selects the first row; with no matching elements there is no row to select.
		setSelectedIndex(0);
	}

	public void selectRecord(CSuiteRec v)
	{
		int i=candidates.indexOf(v);
		setSelectedIndex(i);
		ensureIndexIsVisible(i);
	}

	public CSuiteRec getSelectedRecord()
	{
		int i=getSelectedIndex();
		// No selection gives null rather than an index error.
		if (i==-1)
		{
			return null;
		}
		return (CSuiteRec)candidates.get(i);
	}
}
