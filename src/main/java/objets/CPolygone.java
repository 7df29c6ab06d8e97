/*
 * Draws a closed polygon from a node list whose last node repeats the first vertex. compute marks
 * the polygon valid only when every vertex point is valid. Drawing, distance and TikZ output walk
 * consecutive nodes, so the repeated vertex closes the shape. collectDependencies and
 * getDescription stop one node early to skip the repeat. Comparison, dependency checks, copying
 * and serialization use every node.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.util.Vector;

import taldalix.MainApp;

/**
 * Polygone (ligne brisée fermée) : la liste des noeuds se termine par le premier sommet.
 */
public class CPolygone extends CElementLigne {

	/**
	 * read and readData append to this vector after the no-argument constructor. The other
	 * constructors store the given vector itself rather than a copy.
	 */
	public Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();

	public CPolygone() {
		super();
	}

	public CPolygone(CListeObjets l, Vector<CNoeudPointeurSurPoint> nodes, Color color, LineStyle lineStyle) {
		// This shorter form has no prototype and is neither hidden nor masked.
		this(l, null, false, color, false, lineStyle, nodes);
	}

	public CPolygone(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, Vector<CNoeudPointeurSurPoint> nodes) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.nodes = nodes;
	}

	public long getNature() {
		return 65536L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = true;
		// After the first invalid vertex, the && skips later ones. super.compute runs only when
		// every vertex is valid.
		for (CNoeudPointeurSurPoint n : nodes) valid = valid && n.pointAncetre.valid;
		if (valid) super.compute(b, dim);
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		Path2D.Double path = new Path2D.Double();
		// nodes must not be empty, because the first node is read unconditionally.
		path.moveTo(nodes.get(0).pointAncetre.x, nodes.get(0).pointAncetre.y);
		// Each node is joined to the next by a straight segment. The last segment, back to the
		// start, comes from the repeated node rather than from closePath.
		for (int i = 1; i < nodes.size(); i++) path.lineTo(nodes.get(i).pointAncetre.x, nodes.get(i).pointAncetre.y);
		g.draw(path);
	}

	// Distance to the nearest side
	public double pointDistance(double x, double y, boolean b) {
		// -1 means no side has been measured yet, so fewer than two nodes returns -1.
		double d = -1;
		for (int i = 1; i < nodes.size(); i++) {
			CPointAncetre p = nodes.get(i - 1).pointAncetre, q = nodes.get(i).pointAncetre;
			// Example: for the side (0,0)–(4,0), point (2,3) is at distance 3 and point (6,0) at
			// distance 2, measured to the end point (4,0).
			double s = Line2D.ptSegDist(p.x, p.y, q.x, q.y, x, y);
			if ((d < 0) || (s < d)) d = s;
		}
		return d;
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		// A masked polygon yields an empty string when hidden objects are excluded.
		if (masked && noHidden) return "";
		String s = "\\draw" + tikzOptions(f, scale) + " ";
		for (int i = 0; i < nodes.size(); i++) {
			CPointAncetre p = nodes.get(i).pointAncetre;
			// For nodes A, B, C, A, this builds \draw with its options followed by
			// (A)--(B)--(C)--(A) and a closing semicolon. Each vertex is converted by tikzCoords.
			s += ((i == 0) ? "" : "--") + "(" + CPointAncetre.tikzCoords(objets, p.x, p.y, f, fixedScale) + ")";
		}
		return s + ";";
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		boolean res = super.dependsOn(p);
		// Once res is true, the remaining vertices are not queried.
		for (CNoeudPointeurSurPoint n : nodes) res = res || n.pointAncetre.dependsOn(p);
		return cacheDependsOn(res);
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		boolean res = super.containsElement(p);
		for (CNoeudPointeurSurPoint n : nodes) res = res || n.pointAncetre.containsElement(p);
		return cacheContains(res);
	}

	public boolean isRelatedTo(CElementBase p) {
		boolean res = (p == this);
		for (CNoeudPointeurSurPoint n : nodes) res = res || n.pointAncetre.isRelatedTo(p);
		return res;
	}

	// Same vertices in the same order
	public boolean isSameAs(CElementBase el) {
		// Both order and starting vertex matter: nodes A,B,C,A and B,C,A,B are treated as
		// different, and vertices are compared by object identity.
		if ((el.getClass() != getClass()) || (((CPolygone) el).nodes.size() != nodes.size())) return false;
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i).pointAncetre != ((CPolygone) el).nodes.get(i).pointAncetre) return false;
		return true;
	}

	public boolean isValidIn(CListeObjets l) {
		for (CNoeudPointeurSurPoint n : nodes)
			if (!l.contains(n.pointAncetre) && !n.pointAncetre.isValidIn(l)) return false;
		return true;
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// The last node is skipped because it repeats the first vertex.
		for (int i = 0; i < nodes.size() - 1; i++) l.add(nodes.get(i).pointAncetre);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// Each node replaces its own point reference after the superclass has handled its part.
		for (CNoeudPointeurSurPoint n : nodes) n.replaceAncestor(old, nu);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		Vector<CNoeudPointeurSurPoint> v = new Vector<CNoeudPointeurSurPoint>();
		// Each node copies itself into l2, so the copy gets a new vector of new nodes.
		for (CNoeudPointeurSurPoint n : nodes) v.add(n.copyInto(l, l2));
		return new CPolygone(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, v);
	}

	public String getDescription() {
		String s = getName() + " : " + getDesignation() + " ";
		// Example: nodes A, B, C, A give the vertex names "ABC".
		for (int i = 0; i < nodes.size() - 1; i++) s += nodes.get(i).pointAncetre.getName();
		return s;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The count includes the repeated closing node, since write stores nodes.size().
		int n = in.readIndex();
		for (int i = 0; i < n; i++) {
			CNoeudPointeurSurPoint nd = new CNoeudPointeurSurPoint();
			nd.read(in, l);
			nodes.add(nd);
		}
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			CNoeudPointeurSurPoint nd = new CNoeudPointeurSurPoint();
			nd.readData(in, l);
			nodes.add(nd);
		}
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(nodes.size());
		for (CNoeudPointeurSurPoint n : nodes) n.write(out, l);
	}
}
