package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;
import app.drawing.Vector2D;

import java.io.IOException;

/**
 * Coefficient directeur d'une droite (segment, demi-droite, vecteur) mesuré dans un repère :
 * la direction de la droite est décomposée sur les axes comme un point dans CMesureX.
 * Une droite parallèle à l'axe des ordonnées n'en a pas.
 */
public class CMesureCoefficientDirecteur extends CCalculAncetre {
	public CRepere repere;
	public CDroiteAncetre line;
	double slope;

	public CMesureCoefficientDirecteur() {
	}

	public CMesureCoefficientDirecteur(CListeObjets l, CImplementationProto impProto, boolean hidden, CRepere repere,
			CDroiteAncetre line, String name) {
		super(l, impProto, hidden, name);
		this.repere = repere;
		this.line = line;
	}

	/**
	 * Bit de type propre à cette mesure, libre parmi les natures et les types des autres objets
	 */
	public long getType() {
		return 8796093022208L;
	}

	/**
	 * direction = k.OI + m.OJ (règle de Cramer) ; le coefficient est (m.unitY) / (k.unitX).
	 */
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// valid is set again below once the slope is known to exist.
		valid = repere.valid && line.valid;
		if (!valid) return;
		Vector2D vec1 = new Vector2D(repere.origin, repere.xPoint);
		Vector2D vec2 = new Vector2D(repere.origin, repere.yPoint);
		Vector2D u = line.direction;
		// With direction = k.OI + m.OJ, dx is k.det.unitX and dy is m.det.unitY. The determinant
		// cancels in the ratio, so it is never computed.
		double dx = (vec2.y * u.x - vec2.x * u.y) * repere.unitX;
		double dy = (vec1.x * u.y - vec1.y * u.x) * repere.unitY;
		// The test is an exact zero. A direction parallel to OJ is invalid, while a nearly
		// parallel one yields a very large slope.
		valid = (dx != 0);
		// Example: OI (1,0), OJ (0,-1), direction (2,-6), units 1 give dx = -2, dy = -6 and a
		// slope of 3.
		if (valid) slope = dy / dx;
	}

	public double getValue() {
		return slope;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || repere.dependsOn(p) || line.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || repere.containsElement(p) || line.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || repere.isRelatedTo(p) || line.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(repere) || repere.isValidIn(l)) && (l.contains(line) || line.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (repere == ((CMesureCoefficientDirecteur) el).repere)
				&& (line == ((CMesureCoefficientDirecteur) el).line);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		return new CMesureCoefficientDirecteur(dst, (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class),
				hidden, (CRepere) dst.getElement(src.indexOf(repere), CRepere.class),
				(CDroiteAncetre) dst.getElement(src.indexOf(line), CDroiteAncetre.class), name);
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + line.getName() + " " + getString("chinfo32") + " " + repere.getName();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The frame comes before the line, in the order write uses.
		repere = (CRepere) l.getElement(in.readInt(), CRepere.class);
		line = (CDroiteAncetre) l.getElement(in.readInt(), CDroiteAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(repere));
		out.writeInt(l.indexOf(line));
	}
}
