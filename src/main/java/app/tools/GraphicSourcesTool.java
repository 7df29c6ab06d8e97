package app.tools;

import java.awt.Point;

import app.dialog.SourceObjectsDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;

/**
 * Choix des sources graphiques de la construction en cours de définition (Figure.workList) :
 * un clic ajoute l'objet cliqué, un second clic le retire ; Entrée ouvre la liste des sources
 * pour y ajouter et ordonner les sources numériques (SourceObjectsDialog).
 */
public class GraphicSourcesTool extends ToolState {

	public GraphicSourcesTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
		frame.currentTool = frame.selectTool;
		frame.setHint(translate("sourcesGraphiques1"));
		frame.currentTool.activate();
		showSources();
	}

	/**
	 * Les sources choisies sont mises en évidence
	 */
	private void showSources() {
		frame.selection.clear();
		for (CElementBase e : frame.getActiveFrame().workList)
			frame.selection.add(e);
		showPreview();
	}

	/**
	 * A click on empty space (null) changes nothing. A second click on a source removes it.
	 */
	@Override
	public void elementSelected(CElementGraphique el, Point pt) {
		if (el == null)
			return;
		Figure f = frame.getActiveFrame();
		if (f.workList.contains(el))
			f.workList.remove(el);
		else
			f.workList.add(el);
		showSources();
	}

	@Override
	public void onValidate() {
		Figure f = frame.getActiveFrame();
		// The graphic sources are copied first because the dialog rewrites workList. Re-inserting
		// them backwards at index 0 keeps their order: a copy [P, Q] puts P before Q, ahead of the
		// numeric sources.
		CListeObjets graphic = new CListeObjets();
		graphic.addObjects(f.workList);
		SourceObjectsDialog dlg = new SourceObjectsDialog(frame);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// La boîte ne garde que les sources numériques : les sources graphiques restent en tête
		for (int i = graphic.size() - 1; i >= 0; i--)
			if (!f.workList.contains(graphic.get(i)))
				f.workList.add(0, graphic.get(i));
		showSources();
	}
}
