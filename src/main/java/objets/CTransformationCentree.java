/*
 * Shared base for plane transformations fixed by a center point and by values that subclasses
 * supply through getValeurs. The dependency, identity, validity, description and file methods each
 * handle the center first and then the values in getValeurs order, and that order is also the
 * order in the file. Reading runs the superclass read, resolves the center by index, calls
 * creerValeurs to get fresh value objects and then lets each value read itself, so write and both
 * read methods must stay in step.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Ancêtre des transformations de centre center définies par des valeurs (rapport, angle) :
 * homothétie, rotation, similitude.
 */
public abstract class CTransformationCentree extends CTransformation {

	public CPointAncetre center;

	public CTransformationCentree() {
		super();
	}

	public CTransformationCentree(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center) {
		super(l, impProto, hidden);
		this.center = center;
	}

	// Les valeurs de la transformation, dans l'ordre où elles sont enregistrées
	abstract CValeurAssocieeAVariableAncetre[] getValeurs();

	// Remplace les valeurs par des valeurs neuves, avant leur lecture
	abstract void creerValeurs();

	public void refresh() {
		super.refresh();
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) v.reset();
	}

	public boolean dependsOn(CElementBase p) {
		// The result for the last element asked about is cached, so a repeated query for the same
		// p returns at once without walking the center and the values again.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		boolean b = super.dependsOn(p) || center.dependsOn(p);
		// The || short-circuits, so once b is true the remaining values are not queried.
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) b = b || v.isDependentOn(p);
		return cacheDependsOn(b);
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		boolean b = super.containsElement(p) || center.containsElement(p);
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) b = b || v.isInfluencedBy(p);
		return cacheContains(b);
	}

	public boolean isRelatedTo(CElementBase p) {
		// Unlike dependsOn, this result is not cached and skips the superclass test; it checks
		// only identity, the center and the values.
		boolean b = (p == this) || center.isRelatedTo(p);
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) b = b || v.calcAffectedBy(p);
		return b;
	}

	public boolean isSameAs(CElementBase el) {
		// An element of another class is never the same, even if it is another centered
		// transformation.
		if (el.getClass() != getClass()) return false;
		CTransformationCentree t = (CTransformationCentree) el;
		// Centers are compared by reference, so two distinct points at the same position give
		// different transformations.
		if (center != t.center) return false;
		CValeurAssocieeAVariableAncetre[] v = getValeurs(), w = t.getValeurs();
		// Values are compared pairwise in getValeurs order, indexing the other array with the same
		// i.
		for (int i = 0; i < v.length; i++)
			if (!v[i].isSameAs(w[i])) return false;
		return true;
	}

	public boolean isValidIn(CListeObjets l) {
		// The center counts if l holds it or it can be built in l; each value's formula must also
		// rely only on objects available in l, and once b is false it stays false.
		boolean b = l.contains(center) || center.isValidIn(l);
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) b = b && v.calcDependsOnObjects(l);
		return b;
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(center);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (center == old) center = nu;
	}

	String describeInfo() {
		// Example: with center A and formulas k and 30 this gives " A k 30", which getDescription
		// appends to the designation.
		String s = " " + center.getName();
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) s += " " + v.getFormula();
		return s;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// This format stores the center with readIndex, while readData reads it as a plain int.
		center = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		// creerValeurs must run before the loop so that getValeurs returns the new objects the
		// stored values are read into.
		creerValeurs();
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) v.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		center = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		creerValeurs();
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) v.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// The center is stored as its index in l, which both read methods turn back into the
		// element.
		out.writeInt(l.indexOf(center));
		for (CValeurAssocieeAVariableAncetre v : getValeurs()) v.write(out, l);
	}
}
