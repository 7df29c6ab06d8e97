/*
 * Holds a single-selection list of geometry object names in a DefaultListModel. The items vector
 * keeps the objects at the same positions, and every method here changes both together so that one
 * index names the same object in each. The constructors fill the list from an object list by type
 * mask, and the other methods insert, remove and reorder entries, moving the selection along with
 * them. fillFrom rebuilds the list from the stored source list, leaving out anything another
 * ObjectList3 already holds, or anything that depends on, or is depended on by, its entries or the
 * filters.
 */
package app.dialog;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import objets.CElementBase;
import objets.CListeObjets;

import app.drawing.FontFactory;
import taldalix.MainApp;

public class ObjectList3 extends JList 
{
	  private CListeObjets l;
	  public Vector items;
	  private DefaultListModel listModel;	  
	  /**
	   * Takes visible objects that match the type mask, plus any object whose nature is 67108864L
	   * even when it is hidden, as the grouping of the condition shows.
	   */
	  public ObjectList3(MainApp app, CListeObjets inputList)
	  {
	      setFont(FontFactory.createSansFont(MainApp.baseFontSize,Font.PLAIN,(double) app.fontSize/MainApp.baseFontSize + MainApp.getScaleFactor()));
	      listModel = new DefaultListModel();
	      setModel(listModel);
		  items =  new Vector();
		  setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		  l =inputList;
	      ListIterator<CElementBase> iter = l.listIterator();
	      CElementBase el;
	      for (int i=0; i<l.size(); i++)
	      {
	    	  el = iter.next();
	    	  if ((!el.isHidden() &&
	               el.isOfType(263898986971163L)) ||
	            (el.getNature() == 67108864L))
	          {
	    		  listModel.addElement(el.getName());
	    		  items.add(el);
	          }
	      }
	      setVisibleRowCount(10);
	      setSelectedIndex(0);
	      
	  }
	  /**
	   * Unlike the first constructor, this one leaves out every hidden object, skips anything
	   * contained in filters, uses a different type mask and keeps the default font.
	   */
	  public ObjectList3(CListeObjets sourceList, CListeObjets filters, int exclusionMask)
	  {
	      listModel      = new DefaultListModel();
	      setModel(listModel);
		  items = new Vector();
		  setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		  l = sourceList;
	      ListIterator<CElementBase> iter = l.listIterator();
	      CElementBase el;
	      for (int i=0; i<l.size(); i++)
	      {
	    	  el = iter.next();
	    	  if (!(el.isHidden()) &&
	             ((el.isOfType(0xf003c560001bL)) || (el.getNature() == 67108864L)) &&
	             (!filters.contains(el)))
	          {
	             listModel.addElement(el.getName());
	        	 items.add(el);
	          }
	      }
	      setVisibleRowCount(10);
	      setSelectedIndex(0);
	  }
	  /**
	   * Returns null when no row is selected, otherwise the object paired with that row.
	   */
	  public CElementBase getSelectedItem()
	  {
	      if (getSelectedIndex()==-1) return null;	      
	      return (CElementBase)items.get(getSelectedIndex());
	      
	  }
	  public void insertFirst(CElementBase el)
	  {
		 listModel.add(0,el.getName());
		 items.insertElementAt(el, 0);
		 setSelectedIndex(0);
	  }
	  public void appendItem(CElementBase el)
	  {
		  listModel.addElement(el.getName());
		  items.add(el);
		  setSelectedIndex(listModel.size()-1);	      
	  }
	  /**
	   * With no row selected it beeps and adds nothing; otherwise the new entry takes the selected
	   * position and the old entry moves down one place.
	   */
	  public void insertBeforeSelected(CElementBase el)
	  {
		  int index = getSelectedIndex();
		  if (index == -1)
		  {
		      Toolkit.getDefaultToolkit().beep();
		  }
		  else
		  {
              listModel.add(index,el.getName());
		      items.add(index,el);
		  }
	  
	  }
	  public void removeSelected()
	  {
	      int index = getSelectedIndex();
	      if (index!=-1)
	      {
	          listModel.removeElementAt(index);
	          items.removeElementAt(index);
	      }
	      // After the last row is removed the selection steps back by one. With three rows,
	      // removing index 2 leaves two rows and selects index 1. Removing the only row gives -1,
	      // so nothing is selected.
	      if (index == listModel.size()) index --;
	      if (index != -1) setSelectedIndex(index);
	  
	  }
	  public void clearItems() {
	      listModel.removeAllElements();
	      items.removeAllElements();	  
	  }
	  /**
	   * Moves the selected entry up by removing it from both structures and reinserting it one
	   * place earlier; row 0 cannot move up.
	   */
	  public void moveUp()
	  {
		  int index = getSelectedIndex();
		  if (index >=1)
		  {
		      CElementBase el = (CElementBase)items.elementAt(index);
		      String s = (String)listModel.elementAt(index);
		      items.remove(index);
		      listModel.removeElementAt(index);
		      items.add(index-1,el);
		      listModel.add(index-1,s);
		      setSelectedIndex(index-1);
		  }	  
	  	  
	  }
	  public void moveDown()
	  {
		int index = getSelectedIndex();
		if ((index != -1) && (index < listModel.size()-1))
		{
	        CElementBase el = (CElementBase)items.elementAt(index);
	        String s = (String)listModel.elementAt(index);
	        items.remove(index);
	        listModel.removeElementAt(index);
	        items.add(index+1,el);
	        listModel.add(index+1,s);
	        setSelectedIndex(index+1);
		}	  
	  }
	  public void fillFrom(ObjectList3 sourceList, CListeObjets filters)
	  {
		  listModel.removeAllElements();
		  items.removeAllElements();
	      // Clears the current entries, then walks this list's own source objects rather than
	      // those of sourceList.
	      ListIterator<CElementBase> iter = l.listIterator();
	      CElementBase el;
	      boolean allowed;
	      int i,j;
	      for (i=0; i<l.size(); i++)
	      {
	    	  el = iter.next();
	    	  if ((!el.isHidden() && ((el.isOfType(0xf003c560001bL)) || (el.getNature() == 67108864L)))
	    		   && !(sourceList.items.contains(el)))
	          {
	             allowed = true;
	             j = 0;
	             while ((j < sourceList.items.size()) && allowed)
	             {
	            	 CElementBase el2 = (CElementBase)sourceList.items.get(j);
	                 // An object is kept only if neither it nor any entry of sourceList depends on
	                 // the other. For example, if B depends on A and A is in sourceList, B is left
	                 // out.
	                 allowed = !el2.dependsOn(el) && !el.dependsOn(el2);
	                 j++;
	             }
	             j = 0;
		         // The same two-way dependency test is then run against every object in filters.
		         while ((j < filters.size()) && allowed)
		         {
		           	 CElementBase el2 = filters.get(j);
		             allowed = !el2.dependsOn(el) && !el.dependsOn(el2);
		             j++;
		         }
		         if (allowed) {listModel.addElement(el.getName()); items.add(el);}
	          }
	      }	  
	      // When nothing passed the tests, nothing is selected.
	      if (listModel.size() != 0) setSelectedIndex(0);
	      
	  }

}
