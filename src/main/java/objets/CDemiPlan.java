/*
 * Half-plane bounded by a line and containing a given point, stored as a closed path. compute
 * rebuilds the path each time. It is a rectangle reaching MAX_COORD along the line in both
 * directions and MAX_COORD deep on the point's side, or an empty path when the half-plane is
 * invalid.
 */
package objets;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Demi-plan limité par une droite et contenant un point : un grand rectangle bordé par la droite,
 * du côté du point.
 */
public class CDemiPlan extends CSurfaceAncetre {

	public CDroiteAncetre droite;
	public CPointAncetre point;

	public CDemiPlan() {
		super();
	}

	public CDemiPlan(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			int fillStyle, CDroiteAncetre droite, CPointAncetre point) {
		super(l, impProto, hidden, color, masked, fillStyle);
		this.droite = droite;
		this.point = point;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// The path is reset first so that every invalid case below leaves an empty path rather
		// than the last shape.
		path.reset();
		valid = droite.valid && point.valid;
		if (!valid) return;
		double n = Math.hypot(droite.direction.x, droite.direction.y);
		double ux = droite.direction.x / n, uy = droite.direction.y / n;
		// Normale unitaire tournée vers le point ; un point de la droite ne définit pas de demi-plan
		double d = (point.x - droite.originX) * -uy + (point.y - droite.originY) * ux;
		// d is the signed distance of the point from the line along the normal (-uy, ux); a zero
		// direction makes it NaN, and the n != 0 test rejects that case. Example: a line through
		// (0, 0) with direction (2, 0) and the point (5, 3) give u = (1, 0) and d = 3.
		valid = (n != 0) && !GraphicsConfig.isZero(d);
		if (!valid) return;
		// The normal is flipped when needed so that it faces the point. In the example it stays
		// (0, 1), and the path runs through (-L, 0), (L, 0), (L, L) and (-L, L).
		double nx = -uy * Math.signum(d), ny = ux * Math.signum(d);
		double l = GraphicsConfig.MAX_COORD;
		path.moveTo(droite.originX - l * ux, droite.originY - l * uy);
		path.lineTo(droite.originX + l * ux, droite.originY + l * uy);
		path.lineTo(droite.originX + l * ux + l * nx, droite.originY + l * uy + l * ny);
		path.lineTo(droite.originX - l * ux + l * nx, droite.originY - l * uy + l * ny);
		path.closePath();
	}

	public boolean dependsOn(CElementBase p) {
		// No result is cached here; the inputs are walked on every call.
		return super.dependsOn(p) || droite.dependsOn(p) || point.dependsOn(p);
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (((CDemiPlan) el).droite == droite) && (((CDemiPlan) el).point == point);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		// Only the point reference is checked for replacement; the bounding line is left as is.
		if (point == old) point = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CDemiPlan(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, fillStyle, (CDroiteAncetre) l2.getElement(l.indexOf(droite), CDroiteAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(point), CPointAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getString("menuDemiPlan") + " (" + droite.getName() + ", " + point.getName() + ")";
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		droite = (CDroiteAncetre) l.getElement(in.readInt(), CDroiteAncetre.class);
		point = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(droite));
		out.writeInt(l.indexOf(point));
	}
}
