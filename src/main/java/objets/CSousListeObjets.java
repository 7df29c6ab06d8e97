package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

/**
 * Liste de références à des objets appartenant à une autre liste, gardés dans l'ordre de calcul
 * (objets utiles à un lieu, objets d'une macro).
 */
public class CSousListeObjets extends CListeObjets {

	public CSousListeObjets() {
		super();
	}

	/**
	 * Recalcule les objets de la sous-liste dans l'ordre
	 */
	public void refreshList(boolean b, LatexFormatter f) {
		// Objects are kept in computation order, so each one is recomputed after the objects it
		// uses.
		for (CElementBase e : this) e.compute(b, f);
	}

	public void refreshListAll(boolean b, LatexFormatter f) {
		for (CElementBase e : this) e.refreshAll(b, f);
	}

	/**
	 * Dessine les objets dans la couleur de trace c
	 */
	public void drawTrace(Graphics2D g, LatexFormatter f, Color c, float stroke, boolean b) {
		for (CElementBase e : this) {
			if (!(e instanceof CElementGraphique)) continue;
			CElementGraphique el = (CElementGraphique) e;
			// The object's own color is swapped for the trace color during drawing and then put
			// back.
			Color sav = el.color;
			el.color = c;
			el.draw(g, b, c, stroke);
			el.color = sav;
		}
	}

	/**
	 * Noms des objets séparés par des espaces
	 */
	public String getObjectNames() {
		StringBuilder s = new StringBuilder();
		for (CElementBase e : this) {
			if (s.length() != 0) s.append(' ');
			s.append(e.getName());
		}
		return s.toString();
	}

	/**
	 * Remplit la sous-liste avec les objets de l2 de mêmes rangs que ceux de src dans l
	 */
	public void copyList(CSousListeObjets src, CListeObjets l, CListeObjets l2) {
		clear();
		// Each object of src must be found in l, and l2 must hold an object at the same rank.
		for (CElementBase e : src) add(l2.get(l.indexOf(e)));
	}

	/**
	 * Lit les rangs des objets dans la liste propriétaire
	 */
	public void readList(DataReaderStream in, CListeObjets owner) throws IOException {
		clear();
		int n = in.readInt();
		// The ranks refer to owner, so owner must already hold its objects. The format is a count
		// followed by the ranks, as writeList writes it.
		for (int i = 0; i < n; i++) add(owner.get(in.readInt()));
	}

	public void writeList(DataWriterStream out, CListeObjets owner) throws IOException {
		out.writeInt(size());
		for (CElementBase e : this) out.writeInt(owner.indexOf(e));
	}

	/**
	 * Verrouille la liste pendant qu'un outil la modifie : ses objets masqués sont montrés pour
	 * être désignés (l'outil leur rend ensuite leur état)
	 */
	public void setLocked(boolean locked) {
		// Unlocking does nothing here.
		if (locked)
			for (CElementBase e : this)
				if (e instanceof CElementGraphique) ((CElementGraphique) e).show();
	}
}
