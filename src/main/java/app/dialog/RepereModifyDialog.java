/*
 * Modal dialog listing the active figure's objects so the user can pick one to edit. Either the
 * Modify button or any click on the list opens a RepereEditDialog on the selected element. When
 * that editor reports validation, dependents of the chosen object are updated, and the figure is
 * recalculated and repainted. The Close button, also the default button, just disposes the dialog.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CRepere;

/**
 * Dialog window to choose a reference frame to modify.
 */
public class RepereModifyDialog extends BaseDialog {

	    private ActionButton modifyButton;
	    private ActionButton closeButton;
	    private FunctionListPanel repereList;

	    public RepereModifyDialog(MainApp parent, int func) {
	        super (getString("modificationRepereDlg1"),true, parent);
	        buildLayout();
	        // Pressing Enter closes the dialog instead of opening the editor.
	        getRootPane().setDefaultButton(closeButton);
	    }
	    
	    private void buildLayout() {
	    	// The label is excluded from focus requests, so clicks on it do not take focus from
	    	// the list.
	    	TextLabel label1 =  new TextLabel(this.mainApp,getString("modificationRepereDlg2"),SwingConstants.RIGHT);
	    	label1.setRequestFocusEnabled(false);
	        modifyButton = new ActionButton(mainApp, getString("btnModifier"));
	        closeButton = new ActionButton(mainApp, getString("btnFermer"));
	        // Close is capped at Modify's preferred size so both buttons look alike.
	        closeButton.setMaximumSize(modifyButton.getPreferredSize());
	        
	        modifyButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                modifyRepere();
	            }
	        });
	        
	        closeButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                onClose();
	            }
	        });
	        
	        CListeObjets liste = app.getActiveFrame().objects ;
	        // The list receives the figure's object list and its last index, which is -1 when the
	        // list is empty.
	        repereList = new FunctionListPanel(mainApp, liste, liste.size() - 1);
	        JScrollPane scroll = new JScrollPane(repereList,
	        		                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	        		                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	        JPanel panel = new JPanel();
	        panel.setLayout(new GridBagLayout());	        	        
	        
	          // Only mouseClicked does anything: each click on the list opens the editor, just as
	          // the Modify button does.
	          repereList.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseReleased(MouseEvent e) {
				}
				
				@Override
				public void mousePressed(MouseEvent e) {
				}
				
				@Override
				public void mouseExited(MouseEvent e) {
				}
				
				@Override
				public void mouseEntered(MouseEvent e) {
				}
				
				@Override
				public void mouseClicked(MouseEvent event) {
				     onRepereClicked();					
				}
			});
	        
	        GridBagConstraints constraints = new GridBagConstraints();
	        constraints.insets.bottom = 5;
	        constraints.insets.top = 5;
	        constraints.insets.left = 5;
	        constraints.insets.right = 5;
	        setConstraints(constraints, 0, 0, 1, 1, 70, 30,
	                0, GridBagConstraints.WEST);
	        panel.add(label1, constraints); 
	        setConstraints(constraints, 0, 1, 1, 1, 0, 70,
	                GridBagConstraints.HORIZONTAL , GridBagConstraints.WEST);
	        panel.add(scroll, constraints);	        
	        setConstraints(constraints, 1, 0, 1, 1, 30, 0,
	                0, GridBagConstraints.NORTH);
	        panel.add(modifyButton, constraints);
	        setConstraints(constraints, 1, 1, 1, 1, 0, 0,
	                0, GridBagConstraints.NORTHEAST);
	        panel.add(closeButton, constraints);	        	        
	        setContentPane(panel);
	        pack();
	    }
	    
	    /** Allow to modify the chosen reference frame */
	    private void modifyRepere() {
	    	// We get the reference frame to modify
	    	Figure figure = mainApp.getActiveFrame();
	    	CListeObjets liste = figure.objects;
	    	// The selected element is typed directly as the CRepere handed to the editor.
	    	CRepere pRepere = repereList.getSelectedElement();
	        RepereEditDialog modRep =
                new RepereEditDialog(this.mainApp,pRepere,true);
	        modRep.setLocationRelativeTo(this);
	        modRep.setVisible(true);
	        // Dependents are updated, then the figure recalculated and repainted, only when the
	        // editor reports validation; otherwise nothing is recalculated.
	        if (modRep.isValidated()) {
	           liste.updateDependents(pRepere, false, figure.context);
	           figure.recalculate();
	           figure.repaintFigure();
	        }
	    }
	    	
	    private void onClose() {
	    	dispose();
	    }

	    /**
	     * Clicks share the Modify path, so both routes behave the same way.
	     */
	    private void onRepereClicked () {
	    	modifyRepere();
	    }	    
}
