/*
 * Shows the names of dynamic values from a geometry object list in a single-selection list. The
 * matching objects are kept in items at the same positions as their names, so a selected row maps
 * back to its object. refresh rebuilds both, looking only at objects from startIndex onward, and
 * can be called again after the object list changes.
 */
package app.dialog;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;

import app.drawing.FontFactory;
import taldalix.MainApp;

public class DynamicValueList2 extends JList 
/** Cette classe permet d' insérer une liste contenant les valeurs dynamiques d'une liste d'objets géométriques
 * dans une boîte de dialogue
 * Le composant doit être inséré dans un JScrollPane */ 
{
	private CListeObjets l;	
	private int startIndex;
	private boolean withHidden;
	public Vector items;
	public DynamicValueList2(MainApp app, CListeObjets list, int index, boolean displayHidden)
	{
	  // The font scale adds getScaleFactor() to the ratio of the app font size to the base size;
	  // with 18 and 12 that ratio is 1.5.
	  setFont(FontFactory.createSansFont(MainApp.baseFontSize,Font.PLAIN,(double) app.fontSize/ MainApp.baseFontSize + MainApp.getScaleFactor()));
	  items = new Vector();
	  setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  l = list;
	  startIndex = index;
	  withHidden = displayHidden;
	  refresh();
	}
	public void refresh()
	{
      items.removeAllElements();
      Vector temp = new Vector();
      CElementBase el;
      for (int i=startIndex; i<l.size(); i++)
      {
    	  el = l.get(i);
          if (( !el.isHidden()) || withHidden)        	         	  
          {
             if ((el instanceof CValeurDynamique) && el.isOfType(562949886287867L))
             {
        	   temp.add(((CValeurDynamique)el).getName());
        	   items.add((CValeurDynamique)el);
             }
          }
      }
      setListData(temp);
      setVisibleRowCount(10);
      // On an empty list JList ignores index 0, so nothing is selected and getSelectedDynamicValue
      // returns null.
      setSelectedIndex(0);
	}
	public CValeurDynamique getSelectedDynamicValue()
	{
		int index = getSelectedIndex();
		if (index!= -1) return (CValeurDynamique)items.get(index);
		else return null;
		
	}

}
