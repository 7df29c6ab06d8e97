/*
 * Yields 1 when another dynamic value currently exists and 0 when it does not. compute marks the
 * test valid every time. getValue reads the tested value's valid flag at the moment it is called,
 * not at compute time. The tested value is the only element the test depends on, and it is stored
 * by index in the list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.TestExistenceDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Vaut 1 si la valeur testée existe, 0 sinon ; le test lui-même existe toujours.
 * @see TestExistenceDialog
 */
public class CTestExistence extends CCalculAncetre {
	// La valeur dont on teste l'existence
	public CValeurDynamique value;

	public CTestExistence() {
	}

	public CTestExistence(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden, "");
	}

	public CTestExistence(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CValeurDynamique value) {
		super(l, impProto, hidden, name);
		this.value = value;
	}

	public long getType() {
		return 4096L;
	}

	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// The test stays valid even when the tested value is invalid; that case only makes the
		// result 0.
		valid = true;
	}

	public double getValue() {
		// The flag is read live, so the result follows the tested value as soon as the tested
		// value recomputes.
		return value.valid ? 1 : 0;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || value.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || value.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || value.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		// The tested value must be in the list or rebuildable from it, in addition to the parent's
		// own condition.
		return super.isValidIn(l) && (l.contains(value) || value.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		// Two tests are the same only when they refer to the very same value object.
		return (el.getClass() == getClass()) && (value == ((CTestExistence) el).value);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CTestExistence(dst, imp, hidden, name,
				(CValeurDynamique) dst.getElement(src.indexOf(value), CValeurDynamique.class));
	}

	public String getDescription() {
		// The cast prints the result as 0 or 1.
		return getShortDescription() + "\n" + getString("chinfo97") + " " + (int) getValue();
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + value.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new TestExistenceDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The value is read back from the int index that write stores.
		value = (CValeurDynamique) l.getElement(in.readInt(), CValeurDynamique.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(value));
	}
}
