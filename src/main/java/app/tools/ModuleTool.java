package app.tools;

import app.dialog.ModuleDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;
import objets.CModule;

/**
 * One-shot tool: the modulus of a complex calculation, named and chosen in a dialog.
 */
public class ModuleTool extends ToolState {
	/**
	 * Passes false to ToolState, like the other one-shot tools that open a dialog at once.
	 */
	public ModuleTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		CListeObjets allob = frame2.objects;
		frame.setHint("");
		// The object is built before the dialog, which fills it; it is added only if the dialog is
		// accepted, and the tool ends either way.
		CModule obj = new CModule(allob, null, false, "", null);
		ModuleDialog dlg = new ModuleDialog(frame, obj, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isAccepted() && frame.addObject(obj))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		// The base conditions and a complex value are both needed, so the dialog always has a
		// calculation to offer.
		return super.isAvailable() && hasComplexValue(frame);
	}

	/**
	 * The figure holds a complex value that the value lists offer (graphic objects share the bits
	 * of their mask as their nature).
	 */
	static boolean hasComplexValue(MainApp frame) {
		// Stops at the first object that matches the mask and is a dynamic value. An empty figure
		// gives false.
		for (CElementBase e : frame.getActiveFrame().objects)
			if (e.isOfType(35651584L) && (e instanceof CValeurDynamique)) return true;
		return false;
	}

	@Override
	public String getUnavailableMessage() {
		return translate("messagePasDeComplexe");
	}
}
