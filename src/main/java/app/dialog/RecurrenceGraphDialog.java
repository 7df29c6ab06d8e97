/*
 * Modal dialog that sets, for the graph of a complex recurrent sequence, which sequence it draws,
 * which coordinate system it uses and whether it is shown. Two scrollable list panels are built
 * from the figure's object list, each given an index that depends on editMode. When editing, they
 * are preselected from the graph. onOk writes the choices back into the graph and, when the graph
 * is shown, gives it the current line style. Cancel only disposes the window.
 */
package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.MainApp;
import objets.CGrapheSuiteRecComplexe;
import objets.CListeObjets;
import objets.CSuiteRecComplexe;

// Dialogue d'édition du graphe d'une suite récurrente complexe
public class RecurrenceGraphDialog extends BaseDialog {

    /**
     * Graph being created or edited; it is written to only in onOk.
     */
    private CGrapheSuiteRecComplexe graph;
    private boolean editMode;

    private SuiteListPanel suiteList;
    private FunctionListPanel functionList;
    private JScrollPane suiteScroll;
    private JScrollPane functionScroll;

    private TextLabel suiteLabel;
    private TextLabel repereLabel;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private CheckBox showGraphCheck;
    private FocusOrder focusPolicy;

    public RecurrenceGraphDialog(MainApp frame, CGrapheSuiteRecComplexe graph, boolean editMode) {
        super(text("GrapheSuiteRecurrenteComplexeDlg1"), true, frame);
        this.graph = graph;
        this.editMode = editMode;
        initComponents();
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents() {
        suiteLabel = new TextLabel(app, text("GrapheSuiteRecurrenteReelleDlg3"), 4);
        suiteLabel.setRequestFocusEnabled(false);
        repereLabel = new TextLabel(app, text("choixRepere"), 4);
        repereLabel.setRequestFocusEnabled(false);
        CListeObjets liste = app.getFigure().objects;
        if (editMode) {
            // In edit mode the index is one before the graph's own position, so a graph at index 7
            // gives 6. When creating, it is the last index, 9 for a list of ten objects.
            int objetEdite = liste.getIndex(graph) - 1;
            suiteList = new SuiteListPanel(app,liste,objetEdite,87960930222096L,false,10);
            // Preselects the graph's current sequence and coordinate system, so the lists open on
            // its existing choices.
            suiteList.selectElement(graph.suite);
            functionList = new FunctionListPanel(app,liste,objetEdite);
            functionList.selectElement(graph.coordinateSystem);
        } else {
            int objetEdite = liste.size() - 1;
            suiteList = new SuiteListPanel(app,liste,objetEdite,87960930222096L,false,10);
            functionList = new FunctionListPanel(app,liste,objetEdite);
        }
        suiteScroll = new JScrollPane(suiteList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        functionScroll = new JScrollPane(functionList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        showGraphCheck = new CheckBox(app, text("GrapheSuiteRecurrenteComplexeDlg4"));
        // A new graph starts as shown.
        if (editMode)
            showGraphCheck.setSelected(graph.showGraph);
        else
            showGraphCheck.setSelected(true);
        // Gestion des conteneurs dans la fenêtre
        okButton = new ActionButton(app, text("btnOK"));
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onOk();
                }
            }
        );
        cancelButton = new ActionButton(app, text("btnCancel"));
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onCancel();
                }
            }
        );
        // OK takes Cancel's preferred size, so both buttons match.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        JPanel contentPanel = new JPanel();
        JPanel buttonsPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        GridBagConstraints c = new GridBagConstraints();
        c.insets.bottom = 5;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.right = 5;
        place(c, 0, 0, 1, 1, 40, 40, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        contentPanel.add(suiteLabel, c);
        place(c, 1, 0, 1, 1, 40, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        contentPanel.add(suiteScroll, c);
        place(c, 0, 1, 1, 1, 0, 40, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        contentPanel.add(repereLabel, c);
        place(c, 1, 1, 1, 1, 40, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        contentPanel.add(functionScroll, c);
        place(c, 0, 2, 2, 1, 40, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        contentPanel.add(showGraphCheck, c);
        buttonsPanel.add(okButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonsPanel.add(cancelButton);
        // The button column spans two rows and is anchored at the top.
        place(c, 2, 0, 1, 2, 20, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
        contentPanel.add(buttonsPanel, c);
        setContentPane(contentPanel);
        // Définition de l'ordre de focus des éléments de la fenêtre
        Vector<Component> v = new Vector<Component>(5);
        // The scroll panes are listed, not the list panels inside them.
        v.add(suiteScroll);
        v.add(functionScroll);
        v.add(showGraphCheck);
        v.add(okButton);
        v.add(cancelButton);
        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        pack();
    }

    private void onCancel() {
        dispose();
    }// onCancel()

    private void onOk() {
        // The coordinate system goes through setCoordinateSystem while the sequence is assigned
        // directly. The cast relies on the sequence list offering only CSuiteRecComplexe elements.
        graph.setCoordinateSystem(functionList.getSelectedElement());
        graph.suite = (CSuiteRecComplexe) suiteList.getSelectedElement();
        graph.showGraph = showGraphCheck.isSelected();
        // The line style is taken from the application only when the graph is shown; a hidden
        // graph keeps its previous style.
        if (graph.showGraph)
            graph.setLineStyle(app.getCurrentLineStyle());
        // Only OK calls setResult(true); Cancel just disposes.
        setResult(true);
        dispose();
    }// onOk()
}
