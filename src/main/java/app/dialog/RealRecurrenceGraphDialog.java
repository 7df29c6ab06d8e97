/*
 * Modal dialog that links a graph object to a real recurrent sequence and to a coordinate system,
 * each picked from a list of objects placed before the graph. In edit mode both lists start on the
 * graph's current choices. OK writes both choices and the application's current line style into
 * the graph and closes.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CGrapheSuiteRec;
import objets.CListeObjets;
import objets.CRepere;
import objets.CSuiteRec;
import taldalix.MainApp;

/**
 * Graphe d'une suite récurrente réelle : la suite et le repère où il est tracé.
 */
public class RealRecurrenceGraphDialog extends BaseDialog {

	// Nature des suites récurrentes réelles (d'ordre 1, 2 et 3)
	static final long REAL_SEQUENCE_MASK = 8L | 35184372088832L | 140737488355328L;

	private CGrapheSuiteRec graph;
	private SuiteListPanel suiteList;
	private SuiteListPanel frameList;

	public RealRecurrenceGraphDialog(MainApp app, CGrapheSuiteRec graph, boolean editMode) {
		super(getString("menuCreerGrapheSuiteRecurrenteReelle"), true, app);
		this.graph = graph;
		CListeObjets l = app.getActiveFrame().objects;
		int last = lastIndexBefore(graph);
		// Only visible objects whose type shares a bit with the mask are offered, in a list
		// showing six rows; an object shown with the not-existing mention can still be chosen.
		suiteList = new SuiteListPanel(app, l, last, REAL_SEQUENCE_MASK, false, 6);
		frameList = new FunctionListPanel(app, l, last);
		if (editMode) {
			suiteList.selectElement(graph.suite);
			frameList.selectElement(graph.coordinateSystem);
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("GrapheSuiteRecurrenteReelleDlg3")), new JScrollPane(suiteList));
		addRow(panel, row, new TextLabel(app, getString("choixRepere")), new JScrollPane(frameList));
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		// Une liste vide ne choisit rien.
		if (!(suiteList.getSelectedElement() instanceof CSuiteRec) || !(frameList.getSelectedElement() instanceof CRepere))
			return;
		// The instanceof tests also reject a selection of another type, so the casts below cannot
		// fail.
		graph.suite = (CSuiteRec) suiteList.getSelectedElement();
		graph.coordinateSystem = (CRepere) frameList.getSelectedElement();
		// The line style is taken from the application at confirmation time, so in edit mode it is
		// applied again too.
		graph.setLineStyle(app.getCurrentLineStyle());
		confirmAndClose();
	}
}
