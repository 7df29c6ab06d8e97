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

import taldalix.MainApp;
import objets.CListeObjets;

/**
 * Dialog used to create a measure of a directing coefficient: a name is typed
 * and an object is chosen from a list
 */
public class DirectorCoefficientDialog extends BaseDialog {
    /**
     * Label of valueField
     */
    private TextLabel coefficientLabel;
    /**
     * Label of objectList
     */
    private TextLabel pointLabel;
    /**
     * OK button
     */
    private ActionButton okButton;
    /**
     * Cancel button
     */
    private ActionButton cancelButton;

    /**
     * List of objects from which the user chooses one
     */
    public FunctionListPanel objectList;
    /**
     * ScrollPane associated with objectList
     */
    private JScrollPane scrollPane;
    /**
     * Text field checked by the object list when OK is clicked
     */
    public TextField valueField;

    /**
     * Constructor
     *
     * @param frame The parent frame
     */
    public DirectorCoefficientDialog(MainApp frame) {
        super(translate("mesureCoefficientDirecteurDlg1"), true, frame);
        buildLayout();
        // setDefaultButton must follow buildLayout(), since okButton is only created there; Enter
        // then triggers onOk().
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Initializes the layout
     */
    private void buildLayout() {
        CListeObjets liste = mainApp.getActiveFrame().objects;
        // Index of the last object now in the list, passed to FunctionListPanel; it is -1 when the
        // list is empty.
        int oRepere = liste.size() - 1;
        coefficientLabel = new TextLabel(app, translate("mesureCoefficientDirecteurDlg2"));
        pointLabel = new TextLabel(app, translate("pointSurCourbeDlg2"));
        okButton = new ActionButton(mainApp, translate("btnOK"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        cancelButton = new ActionButton(mainApp, translate("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        // The OK button is capped at the Cancel button's preferred size so the two buttons stacked
        // in p2 keep the same width.
        okButton.setMaximumSize(cancelButton.getPreferredSize());
        objectList = new FunctionListPanel(mainApp, liste, oRepere);
        scrollPane = new JScrollPane(objectList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        valueField = new TextField(app, 8);
        JPanel cp = (JPanel) getContentPane();
        cp.setLayout(new GridBagLayout());
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets.bottom = 5;
        cons.insets.top = 5;
        cons.insets.left = 5;
        cons.insets.right = 5;
        placeComponent(cons, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        cp.add(coefficientLabel, cons);
        placeComponent(cons, 1, 0, 1, 1, 50, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        cp.add(valueField, cons);
        placeComponent(cons, 0, 1, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        cp.add(pointLabel, cons);
        placeComponent(cons, 1, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        cp.add(scrollPane, cons);
        p2.add(okButton);
        p2.add(Box.createRigidArea(new Dimension(0, 5)));
        p2.add(cancelButton);
        placeComponent(cons, 2, 0, 1, 2, 20, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
        cp.add(p2, cons);
        // pack() comes after every component is added so the dialog is sized from their preferred
        // sizes.
        pack();
    }

    /**
     * Checks the typed text through the object list and closes the dialog if
     * it is accepted
     */
    private void onOk() {
        // The name is checked against the active frame's object list at the moment OK is clicked.
        // If it is refused, the dialog stays open with focus back in the field and nothing is
        // confirmed.
        if (!app.getActiveFrame().objects.isNameAvailable(app, valueField.getText())) {
            valueField.requestFocus();
            return;
        }

        // Confirmed is set before dispose() so the caller, resuming after the modal dialog closes,
        // reads true.
        setConfirmed(true);
        dispose();
    }

    /**
     * Ferme la boîte de dialogue
     */
    private void onCancel() {
        // Confirmed is left unchanged, so the caller treats this as a cancellation.
        dispose();
    }
}
