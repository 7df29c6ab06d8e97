package app.tools;

import app.dialog.IterationConstructionDialog;
import taldalix.MainApp;

/**
 * Implémentation itérative ou récursive d'une construction de la figure : les objets créés par
 * chaque implémentation deviennent des sources de la suivante.
 */
public class IterativeConstructionTool extends PredefinedConstructionTool {

	public IterativeConstructionTool(MainApp frame0) {
		super(frame0);
	}

	@Override
	protected void run() {
		IterationConstructionDialog dlg = new IterationConstructionDialog(frame);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// Nothing is implemented unless the dialog is confirmed. The prototype, iteration count,
		// start value and mode all come from it.
		if (dlg.isConfirmed())
			implementPrototype(dlg.prototypeChooser.getSelectedPrototype(), dlg.iterations, dlg.startValue, dlg.mode);
	}
}
