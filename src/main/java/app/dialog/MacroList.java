package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import objets.CElementBase;
import objets.CListeObjets;
import objets.CMacro;
import objets.CMacroAvecListe;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Lists visible macros whose getMacroNature() is 256L and that have a list. Row i of the JList
 * always matches macros.get(i).
 */
public class MacroList extends JList 
/** Cette classe permet de disposer une liste contenant les macro d'une liste d'objets géométriques
 * dans une boîte de dialogue
 * Le composant doit être inséré dans un JScrollPane */
{
	private CListeObjets l;
	public Vector macros;
	public MacroList(MainApp app, CListeObjets list)
	{
	  // Font scale is fontSize/defaultFontSize plus the screen scale factor, e.g. 14/12 + 0 ≈
	  // 1.17.
	  setFont(FontFactory.createSansFont(MainApp.baseFontSize,Font.PLAIN,(double) app.fontSize/ MainApp.baseFontSize + MainApp.getScaleFactor()));
	  macros = new Vector();
	  setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  l = list;
      Vector temp = new Vector();
      ListIterator<CElementBase> iter = l.listIterator();
      CElementBase el;
      CMacro macro;
      for (int i=0; i<l.size(); i++)
      {
    	  el = (CElementBase) iter.next();
    	  if ((!el.isHidden()) && (el.getNature() == 256L)) 
    	  {
    		  macro = (CMacro) el;
	          if (macro.hasList())
	          {
	        	  temp.add(macro.title);
	              macros.add(macro);
	          }
    	  }
      }
      setListData(temp);
      setVisibleRowCount(5);
      // On an empty list this selects nothing.
      setSelectedIndex(0);
	}
	public void selectMacro(CMacro macro)
	{
		int index = macros.indexOf(macro);
		// A macro not in the list falls back to the first row.
		if (index == -1) setSelectedIndex(0);
		else setSelectedIndex(index);
	}
	public CMacroAvecListe getSelectedMacro()
	{
	    CMacroAvecListe macro; 
		int index = this.getSelectedIndex();
		// Entries are cast to CMacroAvecListe. With no selection the result is null.
		if (index!= -1) macro =(CMacroAvecListe) macros.get(index);
		else macro = null;
		return macro;
	}
	/**
	 * Sélectionne celles des macros de v que la liste montre (aucune si v est vide)
	 */
	public void setMacros(Vector<CMacro> v)
	{
		clearSelection();
		for (CMacro m : v)
			if (macros.contains(m)) addSelectionInterval(macros.indexOf(m), macros.indexOf(m));
	}
	/**
	 * Macros sélectionnées dans la liste
	 */
	public Vector<CMacro> getMacros()
	{
		Vector<CMacro> v = new Vector<CMacro>();
		for (int i : getSelectedIndices()) v.add((CMacro) macros.get(i));
		return v;
	}
}
