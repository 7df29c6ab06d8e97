/*
 * Base for macros that act on a list of figure objects. It counts a listed object as related to
 * the macro and requires every listed object to be valid in a target list. It also adds the listed
 * objects when dependencies are collected. Its read, readData and write put the list after the
 * CMacro fields, and subclasses append their own fields after calling them.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Macro agissant sur une liste d'objets de la figure (objets à tracer, à faire apparaître...)
 */
public abstract class CMacroAvecListe extends CMacro {

	public CSousListeObjets macroObjects = new CSousListeObjets();

	public CMacroAvecListe() {
		super();
	}

	public CMacroAvecListe(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, int border, boolean fillBg, Color bgColor, String title, String comment,
			CSousListeObjets macroObjects, int hAlign, int vAlign) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, border,
				fillBg, bgColor, title, comment, hAlign, vAlign);
		this.macroObjects = macroObjects;
	}

	public boolean hasList() {
		return true;
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || macroObjects.contains(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && macroObjects.allValidIn(l);
	}

	/**
	 * Appends each listed object that l does not yet contain, so an object already collected is
	 * not added twice.
	 */
	public void collectDependencies(MainApp app, CListeObjets l) {
		super.collectDependencies(app, l);
		for (CElementBase e : macroObjects) if (!l.contains(e)) l.add(e);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		macroObjects = new CSousListeObjets();
		// Reads a count, then that many indices resolved with l.get, so l must already hold the
		// referenced objects when this runs.
		int n = in.readIndex();
		for (int i = 0; i < n; i++) macroObjects.add(l.get(in.readIndex()));
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		macroObjects = new CSousListeObjets();
		// The list format for this path is handled by CSousListeObjets.readList, the counterpart
		// of the writeList call in write.
		macroObjects.readList(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		macroObjects.writeList(out, l);
	}
}
