/*
 * Lets the user name a CAbscisseOrigineRep object and pick the element stored in its frame field
 * from a FunctionListPanel of the active drawing's objects. buildContent assembles a name field,
 * the scrolled list and a column holding OK and Cancel. onOk checks the name, writes the name and
 * the selected element back into the object, and records a positive result. In read-only mode the
 * name field is locked and its check is skipped, the list opens on the object's current frame, and
 * only the frame can change.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.MainApp;
import objets.CAbscisseOrigineRep;
import objets.CListeObjets;

public class OriginAbscissaDialog extends BaseDialog 
{
	private CAbscisseOrigineRep originRep;
	private FunctionListPanel pointsList;
	private TextLabel creationLabel;
	private TextLabel choiceLabel;
	private ActionButton okButton;
	private ActionButton cancelButton;
	private TextField nameField;
    private boolean readOnly;
	/**
	 * Both constructors build the content before setting the default button and focus, because
	 * okButton and nameField exist only after buildContent has run.
	 */
	public OriginAbscissaDialog(MainApp app,CAbscisseOrigineRep originRep,boolean readOnly)
	  {
	   super(getString("abscisseOrigineDlg1"), true, app);
	   this.originRep = originRep;
	   this.readOnly = readOnly;
	   buildContent();	
	   getRootPane().setDefaultButton(okButton);
	   nameField.requestFocus();	   
	  }
	/**
	 * Same as the first constructor, but the caller supplies the title.
	 */
	public OriginAbscissaDialog(MainApp app,String title,CAbscisseOrigineRep originRep,boolean readOnly)
	  {
	   super(title, true, app);
	   this.originRep = originRep;
	   this.readOnly = readOnly;
	   buildContent();	   
	   getRootPane().setDefaultButton(okButton);
	   nameField.requestFocus();		   
	  }	
	public void buildContent()
	{
		setResizable(false);		
		CListeObjets l = app.getActiveFrame().objects;
		int index;
	    // In read-only mode the panel is given the object's own index in the list; otherwise it
	    // gets -1.
	    if (readOnly) index = l.getIndex(originRep);
	    else index = -1;
	    pointsList = new FunctionListPanel(app, app.getActiveFrame().objects, index);
		if (readOnly) pointsList.selectElement(originRep.frame);
		pointsList.setBorder(BorderFactory.createEmptyBorder(1,5,1,5));
		JScrollPane l1 = new JScrollPane(pointsList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		creationLabel = new TextLabel(app,getString("creerCalculDlg1"));  
		choiceLabel = new TextLabel(app,getString("choixRepereDlg1"));	
		nameField = new TextField(app);
	    nameField.setColumns(15);
		if (readOnly) nameField.setEditable(false);
		okButton = new ActionButton(app,getString("btnOK"));
	    okButton.addActionListener(new ActionListener()
			{public void actionPerformed(ActionEvent e) {onOk();}});
	    cancelButton = new ActionButton(app,getString("btnCancel"));
	    cancelButton.addActionListener(new ActionListener()
		{public void actionPerformed(ActionEvent e){onCancel();} });	
	    okButton.setMaximumSize(cancelButton.getPreferredSize());
	    JPanel panelRight = new JPanel();
	    panelRight.setLayout(new BoxLayout(panelRight,BoxLayout.Y_AXIS));
	    panelRight.add(okButton); panelRight.add (javax.swing.Box.createRigidArea(new Dimension(0,5)));
	    panelRight.add(cancelButton);
	    getContentPane().setLayout(new GridBagLayout());
		// One constraint object is reused for every cell, and GridBagLayout copies the constraints
		// on add, so each setConstraints call must come right before its own add.
		GridBagConstraints contrainte = new GridBagConstraints();
	    contrainte.insets.bottom = 5;
		contrainte.insets.top = 5;
		contrainte.insets.left= 5;
		contrainte.insets.right = 5;
		setConstraints(contrainte, 0, 0, 1, 1, 50, 20,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	    getContentPane().add(creationLabel,contrainte);
	    setConstraints(contrainte, 1, 0, 1, 1, 50, 0,
			  GridBagConstraints.NONE, GridBagConstraints.WEST);
	    getContentPane().add(nameField,contrainte);
	    setConstraints(contrainte, 0, 1, 1, 1, 50, 80,
			  GridBagConstraints.BOTH, GridBagConstraints.WEST);
	    getContentPane().add(choiceLabel,contrainte);
	    setConstraints(contrainte, 1, 1, 1, 1, 50, 0,
		      GridBagConstraints.BOTH, GridBagConstraints.WEST);
	    getContentPane().add(l1,contrainte);
	    setConstraints(contrainte, 2, 0, 1, 2, 50, 0,
	    	      GridBagConstraints.BOTH, GridBagConstraints.WEST);
	    getContentPane().add(panelRight,contrainte);
		// The current frame is selected again once every component has been placed.
		if (readOnly) pointsList.selectElement(originRep.frame);	 	
        pack();
	}	
	public void onOk()
	{
	  CListeObjets l  = app.getActiveFrame().objects;
	  String s = nameField.getText();
	  // When isNameAvailable rejects the name, the dialog stays open and focus goes back to the
	  // name field; read-only mode skips this check.
	  if (!readOnly && ! l.isNameAvailable(app, s))
	     {
			 nameField.requestFocus(); return;			 
	     }
      if (!readOnly) originRep.setName(s);
	  // The frame is written in both modes, and the result is set only after the name check has
	  // passed.
	  originRep.frame = pointsList.getSelectedElement();	  
	  setResult(true);
	  dispose();  	  	  	  
	}
	public void onCancel() {dispose(); }
}
