/*
 * Measures the area of a polygon in square units of the figure's unit length. compute needs the
 * polygon and the list's unit valid and the unit nonzero. It applies the shoelace formula to the
 * vertices and divides by the unit squared, and getValue returns the stored area. Only the
 * polygon's index is written, while the dependency queries also look at the unit length.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.PolygonAreaDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Aire d'un polygone, mesurée avec la longueur unité de la figure.
 * @see PolygonAreaDialog
 */
public class CMesureAire extends CCalculAncetre {
	public CPolygone polygon;
	/**
	 * Last area found. It is left as is when compute ends with valid false.
	 */
	double area;

	public CMesureAire() {
	}

	public CMesureAire(CListeObjets l, CImplementationProto impProto, boolean hidden, CPolygone polygon, String name) {
		super(l, impProto, hidden, name);
		this.polygon = polygon;
	}

	public long getType() {
		return 16384L;
	}

	/**
	 * Le nom de la mesure, tel qu'il est affiché devant sa valeur
	 */
	public String getMeasure() {
		return getName();
	}

	/**
	 * Aire par la formule du lacet sur les sommets du polygone, divisée par le carré de l'unité
	 */
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// The unit length is taken from the object list, so the area measures in one list share
		// it.
		CLongueur unit = objets.unit;
		valid = polygon.valid && unit.valid && (unit.getValue() != 0);
		if (!valid) return;
		double s = 0;
		int n = polygon.nodes.size();
		// The index (i + 1) % n wraps the last vertex back to the first. With no vertex, the sum
		// stays 0 and so does the area.
		for (int i = 0; i < n; i++) {
			CPointAncetre p = polygon.nodes.get(i).pointAncetre;
			CPointAncetre q = polygon.nodes.get((i + 1) % n).pointAncetre;
			// Example: the square (0,0), (2,0), (2,2), (0,2) sums to 0 + 4 + 4 + 0 = 8, giving 4
			// in pixels. With a unit of 2, the measure is 4 / 4 = 1.
			s += p.x * q.y - q.x * p.y;
		}
		double u = unit.getValue();
		// The absolute value makes the result the same whichever way the vertices turn.
		area = Math.abs(s) / 2 / (u * u);
	}

	public double getValue() {
		return area;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || polygon.dependsOn(p) || objets.unit.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || polygon.containsElement(p) || objets.unit.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || polygon.isRelatedTo(p) || objets.unit.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(polygon) || polygon.isValidIn(l));
	}

	/**
	 * Two area measures count as the same when they use the same polygon object.
	 */
	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (polygon == ((CMesureAire) el).polygon);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CMesureAire(dst, imp, hidden, (CPolygone) dst.getElement(src.indexOf(polygon), CPolygone.class), name);
	}

	public String getDescription() {
		String s = getShortDescription();
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(area, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + polygon.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new PolygonAreaDialog(app, this);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		polygon = (CPolygone) l.getElement(in.readInt(), CPolygone.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(polygon));
	}
}
