/*
 * Exposes the origin abscissa of a frame as a computed value. compute copies the frame's validity
 * and originAbscissa after the ancestor's computation, and getValue returns that stored copy.
 * Dependency, containment, relation and validity queries all pass through to the frame.
 * Serialization stores only the frame's index in the object list, so readData and write must keep
 * the same order after the ancestor's data.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.OriginAbscissaDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Valeur égale à l'abscisse de l'origine d'un repère ; elle n'existe que si le repère existe.
 * Les autres valeurs d'un repère (ordonnée de l'origine, unités) en dérivent.
 * @see OriginAbscissaDialog
 */
public class CAbscisseOrigineRep extends CCalculAncetre {
	/**
	 * Shared by every instance; nextDefaultName increments it before use, so the first generated
	 * name ends in 1.
	 */
	public static int counter = 0;
	// Le repère
	public CRepere frame;
	// La valeur lue dans le repère
	double resultValue;

	public CAbscisseOrigineRep() {
	}

	public CAbscisseOrigineRep(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CRepere rep) {
		super(l, impProto, hidden, name);
		frame = rep;
	}

	/**
	 * Rebuilds the value in dst, finding the prototype and the frame there by their index in src,
	 * so both lists must hold them at the same positions.
	 */
	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		return new CAbscisseOrigineRep(dst, (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class),
				hidden, name, (CRepere) dst.getElement(src.indexOf(frame), CRepere.class));
	}

	public long getType() {
		return 68719476736L;
	}

	/**
	 * Reads the frame's stored result, so the frame has to be computed first or a stale abscissa
	 * is copied; an invalid frame makes this value invalid too.
	 */
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		valid = frame.valid;
		resultValue = frame.originAbscissa;
	}

	public double getValue() {
		return resultValue;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || frame.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || frame.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || frame.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(frame) || frame.isValidIn(l));
	}

	/**
	 * Two values count as the same when both are of this exact class and read the same frame
	 * instance.
	 */
	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (frame == ((CAbscisseOrigineRep) el).frame);
	}

	public String getDescription() {
		String s = getShortDescription();
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(resultValue, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getString("chinfo178") + " " + getString("chinfo32") + " " + frame.getName();
	}

	public String nextDefaultName() {
		counter++;
		return getString("rabsorrep") + counter;
	}

	public BaseDialog createView(MainApp app) {
		return new OriginAbscissaDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		frame = (CRepere) l.getElement(in.readInt(), CRepere.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(frame));
	}
}
