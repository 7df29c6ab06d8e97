package app.tools;

import app.dialog.BaseDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;

/**
 * One-shot tool: a new object, filled by its dialog opened with the creation flag, is added to
 * the figure on OK; the tool ends either way.
 */
public abstract class DialogCreationToolBase<T extends CElementBase> extends ToolState {
	// Clé du message de la barre d'état quand l'objet est créé
	private final String createdKey;

	/**
	 * createdKey is shown only when the object is actually added to the figure.
	 */
	protected DialogCreationToolBase(MainApp frame0, String createdKey) {
		super(frame0, false);
		this.createdKey = createdKey;
	}

	/**
	 * The object that the dialog fills.
	 */
	abstract T createObject(CListeObjets l);

	/**
	 * The dialog that fills obj, in creation mode.
	 */
	abstract BaseDialog createDialog(T obj);

	/**
	 * The object is built before its dialog so the dialog can fill it. It joins the figure only if
	 * the dialog is accepted and addObject succeeds. endTool runs either way.
	 */
	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		frame.setHint("");
		T obj = createObject(frame2.objects);
		BaseDialog dlg = createDialog(obj);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isAccepted() && frame.addObject(obj))
			frame2.statusBar.setMessage(translate(createdKey));
		frame.endTool();
	}

	/**
	 * The figure holds a value, not hidden, of a type in mask: one that the dialogs' lists offer
	 * (graphic objects share some of these bits as their nature).
	 */
	static boolean hasValue(MainApp frame, long mask) {
		for (CElementBase e : frame.getActiveFrame().objects)
			if ((e instanceof CValeurDynamique) && !e.isHidden() && e.isOfType(mask)) return true;
		return false;
	}
}
