/*
 * Represents one of the two points produced by a bipoint. The bipoint sets this point's position
 * and validity, and compute only confirms validity against the bipoint before the common point
 * computation. The point registers itself in the bipoint's first or second slot when built and
 * again when read. Line, circle, dependency and copy queries are answered through the bipoint.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * L'un des deux points d'un bipoint ; c'est le bipoint qui le place et qui fixe valid.
 */
public class CPointLieBipoint extends CPointAncetre {

	public CBipoint bipoint;
	// 1 ou 2
	public int pointIndex;

	public CPointLieBipoint() {
		super();
	}

	public CPointLieBipoint(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, CBipoint b, int pointIndex) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		bipoint = b;
		this.pointIndex = pointIndex;
		attach();
	}

	public long getNature() {
		return 128L;
	}

	// Inscrit le point dans son bipoint
	void attach() {
		// pointIndex 1 fills point1; any other value fills point2.
		if (pointIndex == 1) bipoint.point1 = this;
		else bipoint.point2 = this;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// valid and the position were set by the bipoint
		valid = valid && bipoint.valid;
		if (valid) super.compute(b, dim);
	}

	public boolean isOnLine(CDroiteAncetre d) {
		// Both line queries ask the bipoint whether d is its first line, whichever slot this point
		// fills.
		return bipoint.isFirstLine(d);
	}

	public boolean usesLine(CDroiteAncetre d) {
		return bipoint.isFirstLine(d);
	}

	public boolean isOnCircle(CCercle c) {
		return bipoint.containsCircle(c);
	}

	public boolean usesCircle(CCercle c) {
		return isOnCircle(c);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || bipoint.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || bipoint.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || bipoint.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CPointLieBipoint p = (CPointLieBipoint) el;
		// Two such points match only when they come from the same bipoint object and fill the same
		// slot.
		return (bipoint == p.bipoint) && (pointIndex == p.pointIndex);
	}

	public boolean isValidIn(CListeObjets l) {
		return l.contains(bipoint) || bipoint.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// Dependencies are gathered by the bipoint, not by adding the bipoint itself.
		bipoint.collectDependencies(app, l);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CPointLieBipoint(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed,
				(CBipoint) l2.getElement(l.indexOf(bipoint), CBipoint.class), pointIndex);
	}

	public String getDescription() {
		return getName() + " : " + bipoint.getDescription();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		bipoint = (CBipoint) l.getElement(in.readIndex(), CBipoint.class);
		pointIndex = in.readIndex();
		// Registering again after reading puts the loaded point back into its bipoint slot.
		attach();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		bipoint = (CBipoint) l.getElement(in.readInt(), CBipoint.class);
		pointIndex = in.readInt();
		attach();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(bipoint));
		out.writeInt(pointIndex);
	}
}
