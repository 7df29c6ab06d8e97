package objets;

import app.drawing.LineStyle;

import java.awt.Color;
import java.util.Vector;

import taldalix.MainApp;

/**
 * Ligne brisée ouverte : ses noeuds vont du premier au dernier sommet sans revenir au premier.
 * Tracé, désignation et enregistrement sont ceux du polygone.
 */
public class CLigneBrisee extends CPolygone {

	public CLigneBrisee() {
		super();
	}

	public CLigneBrisee(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, Vector<CNoeudPointeurSurPoint> nodes) {
		super(l, impProto, hidden, color, masked, lineStyle, nodes);
	}

	/**
	 * Hors des bits 22 et 23 des listes de fonctions (FunctionList), dans le masque des lignes de CopyStyleTool
	 */
	public long getNature() {
		return 1048576L;
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// Each vertex is added once per node, so a point used twice in the line appears twice in
		// l.
		for (CNoeudPointeurSurPoint n : nodes) l.add(n.pointAncetre);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		Vector<CNoeudPointeurSurPoint> v = new Vector<CNoeudPointeurSurPoint>();
		// Each node is copied, so the copy shares no node with this line and points at objects of
		// l2.
		for (CNoeudPointeurSurPoint n : nodes) v.add(n.copyInto(l, l2));
		return new CLigneBrisee(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, v);
	}

	public String getDescription() {
		String s = getName() + " : " + getDesignation() + " ";
		// Vertex names are joined without a separator, for example "ABC".
		for (CNoeudPointeurSurPoint n : nodes) s += n.pointAncetre.getName();
		return s;
	}
}
