/*
 * Places a point at the centre of one circle of the figure. compute copies the circle's centre
 * coordinates whenever the circle is valid, and then runs the point's own compute. Dependency,
 * relation and validity questions are passed on to the circle. Copying and the stream form keep
 * only the circle, resolved by its index in the list.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Centre d'un cercle
 */
public class CCentreCercle extends CPointAncetre {

	public CCercle cercle;

	public CCentreCercle() {
		super();
	}

	public CCentreCercle(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean nameHidden,
			double offsetX, double offsetY, boolean masked, String name, int nameSize, int pointStyle, CCercle cercle,
			boolean fixed) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.cercle = cercle;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// An invalid circle leaves this point invalid and its position untouched.
		valid = cercle.valid;
		if (!valid) return;
		// The position is set before the parent compute runs.
		setPosition(cercle.centerX, cercle.centerY);
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || cercle.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || cercle.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || cercle.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		// Two centres are the same only if they belong to the very same circle object.
		return (el.getClass() == getClass()) && (((CCentreCercle) el).cercle == cercle);
	}

	public boolean isValidIn(CListeObjets l) {
		// The circle must either be in l or be buildable from it.
		return l.contains(cercle) || cercle.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(cercle);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The circle is replaced by the element of l2 at the index it has in l.
		return new CCentreCercle(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
				(CCercle) l2.getElement(l.indexOf(cercle), CCercle.class), fixed);
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + cercle.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		cercle = (CCercle) l.getElement(in.readIndex(), CCercle.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// readData reads back the single int written by write.
		cercle = (CCercle) l.getElement(in.readInt(), CCercle.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(cercle));
	}
}
