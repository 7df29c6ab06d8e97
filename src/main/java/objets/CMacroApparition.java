/*
 * Shows or hides every graphic element in the macro's object list when run, according to the
 * visible flag, then repaints the figure. The list and its validity and dependency handling come
 * from CMacroAvecListe. This class adds only the flag, which it writes after the parent's data and
 * reads back after the parent's fields.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroAppearanceDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Macro faisant apparaître (visible) ou disparaître les objets de sa liste
 */
public class CMacroApparition extends CMacroAvecListe {

	/**
	 * True makes runAnimation call show on each listed graphic element, and false makes it call
	 * hide.
	 */
	public boolean visible = true;

	public CMacroApparition() {
		super();
	}

	public CMacroApparition(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, int border, boolean fillBg, Color bgColor, String title, String comment,
			CSousListeObjets macroObjects, int hAlign, int vAlign, boolean visible) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, border, fillBg, bgColor,
				title, comment, macroObjects, hAlign, vAlign);
		this.visible = visible;
	}

	public void runAnimation(Figure f) {
		// Entries that are not CElementGraphique are skipped, so the list may hold other objects
		// without error.
		for (CElementBase e : macroObjects)
			if (e instanceof CElementGraphique) {
				if (visible) ((CElementGraphique) e).show();
				else ((CElementGraphique) e).hide();
			}
		f.repaintFigure();
	}

	/**
	 * Builds a fresh object list for the copy and resolves the prototype and linked point by their
	 * index in l, looked up in l2 with a type check.
	 */
	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		CSousListeObjets objs = new CSousListeObjets();
		objs.copyList(macroObjects, l, l2);
		return new CMacroApparition(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, border, fillBg, bgColor, title, comment, objs, hAlign, vAlign, visible);
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + title + "\n" + getString("chinfo231") + " "
				+ macroObjects.getObjectNames();
	}

	/**
	 * In both read paths the flag is the last field, after the parent's data, matching the order
	 * write uses.
	 */
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		visible = in.readBoolean();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		visible = in.readBoolean();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeBoolean(visible);
	}

	public BaseDialog createView(MainApp app) {
		return new MacroAppearanceDialog(app, this, true);
	}
}
