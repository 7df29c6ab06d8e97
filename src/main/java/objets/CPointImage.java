/*
 * Places a point at the image of another point under a transformation. compute requires both to be
 * valid and the antecedent not to be on the transformation's center. It then asks the
 * transformation to map the antecedent's coordinates into a reused buffer and takes that buffer as
 * the position. Dependency and relation queries and copying follow both links, and editing opens
 * the transformation's own dialog.
 */
package objets;

import app.dialog.BaseDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Image du point antecedent par la transformation transformation.
 */
public class CPointImage extends CPointAncetre {

	public CPointAncetre antecedent;
	public CTransformation transformation;
	/**
	 * Scratch result filled by transformPoint on each compute, so no new point is allocated per
	 * computation.
	 */
	private Point2D.Double image = new Point2D.Double();

	public CPointImage() {
		super();
	}

	public CPointImage(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, int nameSize,
			int pointStyle, CPointAncetre antecedent, CTransformation transformation) {
		// This constructor gives the image an empty name, no label offset and a name that is not
		// hidden, and leaves it not fixed.
		super(l, impProto, hidden, color, false, 0, 0, false, "", nameSize, pointStyle, false);
		this.antecedent = antecedent;
		this.transformation = transformation;
	}

	public CPointImage(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, CPointAncetre antecedent, CTransformation transformation) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.antecedent = antecedent;
		this.transformation = transformation;
	}

	public boolean isImage() {
		return true;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = antecedent.valid && transformation.valid && transformation.isNotOnCenter(antecedent);
		if (!valid) return;
		transformation.transformPoint(antecedent.x, antecedent.y, image);
		setPosition(image.x, image.y);
		super.compute(b, dim);
	}

	/**
	 * Calcule la transformation puis la position, pour un point pas encore ajouté à la liste
	 */
	public void computePosition() {
		// The transformation is computed first because compute reads its validity and uses it to
		// map the point. Both calls pass a null formatter.
		transformation.compute(false, null);
		compute(false, null);
	}

	/**
	 * Point intermédiaire d'une construction : positionné, sans nom affiché
	 */
	public void prepareForConstruction() {
		computePosition();
		nameHidden = true;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || antecedent.dependsOn(p) || transformation.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || antecedent.containsElement(p) || transformation.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || antecedent.isRelatedTo(p) || transformation.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CPointImage p = (CPointImage) el;
		return (antecedent == p.antecedent) && (transformation == p.transformation);
	}

	public boolean isValidIn(CListeObjets l) {
		// Each link must be in l or itself report isValidIn for l.
		return (l.contains(antecedent) || antecedent.isValidIn(l)) && (l.contains(transformation) || transformation.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(antecedent);
		// The antecedent is added directly, while the transformation contributes its own
		// dependencies instead of itself.
		transformation.collectDependencies(app, l);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// Only the antecedent can be swapped here; the transformation link is left as is.
		if (antecedent == old) antecedent = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Counterparts are found in l2 at the same indices the originals have in l.
		return new CPointImage(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed,
				(CPointAncetre) l2.getElement(l.indexOf(antecedent), CPointAncetre.class),
				(CTransformation) l2.getElement(l.indexOf(transformation), CTransformation.class));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + antecedent.getName() + " " + transformation.getDescription();
	}

	/**
	 * L'image n'a pas de boîte de modification : c'est celle de sa transformation
	 */
	public BaseDialog createView(MainApp app) {
		return transformation.createView(app);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// Indices are read in the order write emits them: antecedent, then transformation.
		antecedent = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		transformation = (CTransformation) l.getElement(in.readIndex(), CTransformation.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		antecedent = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		transformation = (CTransformation) l.getElement(in.readInt(), CTransformation.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(antecedent));
		out.writeInt(l.indexOf(transformation));
	}
}
