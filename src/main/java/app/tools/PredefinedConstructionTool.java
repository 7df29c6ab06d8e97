package app.tools;

import app.dialog.ConstructionChoiceDialog;
import app.dialog.ProtoObjectChoiceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGenerique;
import objets.CImplementationProto;
import objets.CListeObjets;
import objets.CPrototype;

/**
 * Implémentation d'une construction de la figure : choix de la construction, puis de ses sources
 * (ProtoObjectChoiceDialog) ; ses objets finaux sont ajoutés à la figure.
 */
public class PredefinedConstructionTool extends ToolState {

	public PredefinedConstructionTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		frame.setHint("");
		run();
		// The tool ends whether or not a construction was implemented.
		frame.endTool();
	}

	/**
	 * Ouvre la boîte de l'outil et construit les objets ; l'outil s'arrête ensuite
	 */
	protected void run() {
		ConstructionChoiceDialog dlg = new ConstructionChoiceDialog(frame, translate("menuConstructionImplementerPredefinie"), false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isConfirmed())
			implementPrototype(dlg.prototypeChooser.getSelectedPrototype(), 1, 0, 0);
	}

	/**
	 * Fait choisir les sources de p puis l'implémente iterations fois. Après chaque implémentation,
	 * les count derniers objets créés remplacent les count dernières sources ; en récursion (mode 0,
	 * et une fois sur deux en mode 2) les autres sources avancent d'autant de rangs.
	 * @return true si les objets ont été créés
	 */
	protected boolean implementPrototype(CPrototype p, int iterations, int count, int mode) {
		Figure f = frame.getActiveFrame();
		CListeObjets l = f.objects;
		// Any error text stops the tool before the source dialog opens.
		String s = p.checkErrors(l);
		if (s.length() != 0) {
			frame.showMessage(translate("ch142") + "\n" + s);
			return false;
		}
		ProtoObjectChoiceDialog dlg = new ProtoObjectChoiceDialog(frame, p);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (!dlg.isAccepted())
			return false;
		// Read after the dialog, which sets each generic element's source.
		int n = p.fixedCount;
		CElementBase[] sources = new CElementBase[n];
		for (int i = 0; i < n; i++)
			sources[i] = ((CElementGenerique) p.get(i)).source;
		for (int k = 0; k < iterations; k++) {
			// Sources are written back before each pass, since the previous pass may have changed
			// them.
			for (int i = 0; i < n; i++)
				((CElementGenerique) p.get(i)).source = sources[i];
			new CImplementationProto(l, p).implement(l, p, f, k);
			// Mode 2 shifts on k = 1, 3, 5... With n=3, count=1: S0 takes S1 and S1 takes S2, each
			// only if the type fits that slot's nature.
			if ((mode == 0) || ((mode == 2) && (k % 2 == 1)))
				for (int i = 0; i < n - count; i++)
					if (sources[i + count].isOfType(((CElementGenerique) p.get(i)).getNature()))
						sources[i] = sources[i + count];
			// The last count objects of the list become the last sources. With n=3, count=1, slot
			// 2 gets the newest object.
			for (int i = 0; i < count; i++)
				sources[n - count + i] = l.get(l.size() - count + i);
		}
		// A single history step for all iterations.
		f.history.record(translate("constructionImplementee"));
		f.repaintFigure();
		return true;
	}

	/**
	 * La figure doit contenir au moins une construction
	 */
	@Override
	public boolean isAvailable() {
		// Counts constructions in the document, not objects in the figure.
		return frame.getActiveFrame().document.prototypes.size() != 0;
	}

	@Override
	public String getUnavailableMessage() {
		return translate("messagePasDeConstruction");
	}
}
