package objets;

import app.drawing.ErrorPosition;
import app.drawing.HitSet;
import app.drawing.LatexFormatter;
import app.drawing.Toggle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Liste des objets d'une figure, rangés dans l'ordre de construction : les parents d'un objet
 * le précèdent toujours, ce qui permet de les désigner par leur rang.
 */
public class CListeObjets extends ArrayList<CElementBase> {

	/**
	 * Réglages d'affichage partagés par les listes d'une figure
	 */
	public static class Affichage {
		public double thicknessCoeff = 1;
	}

	// Le document propriétaire (null pour une liste de travail)
	public CMathGrafDoc document;
	// La longueur servant d'unité (null s'il n'y en a pas)
	public CLongueur unit;
	/**
	 * Copies made with the copy constructor share this object, not a copy of it, so a thickness
	 * change shows in every list of the figure.
	 */
	public Affichage display = new Affichage();
	public int angleUnit;
	public double scale = 1;
	public boolean integerScale = true;
	public boolean fixedThickness = true;
	public double lineThickness = 1;
	public boolean halfThickness;
	// Distance en pixels en dessous de laquelle un objet est désigné
	public double tolerance = 5;
	// Options d'export
	public boolean shareData = true;
	public boolean displayFormulas = true;
	public boolean compatibilityMode;
	public boolean interactive = true;
	public boolean drawMarkers = true;
	public boolean extraOption;
	// Macros proposées par les pages exportées (onglet MacroPanel des options de la figure)
	public Vector<CMacro> macros = new Vector<CMacro>();
	// Nombre de calculs effectués depuis la dernière remise à zéro
	public long evalCount;
	// Options de la figure (256 : mode restreint)
	public long flags;

	public CListeObjets() {
		super();
	}

	public CListeObjets(CMathGrafDoc document, CLongueur unit) {
		super();
		this.document = document;
		this.unit = unit;
	}

	/**
	 * Liste vide partageant les réglages de src
	 */
	public CListeObjets(CListeObjets src) {
		// Only settings are copied. The new list has no objects or macros, and evalCount and the
		// export options keep their defaults.
		this(src.document, src.unit);
		flags = src.flags;
		display = src.display;
		angleUnit = src.angleUnit;
		scale = src.scale;
		integerScale = src.integerScale;
		fixedThickness = src.fixedThickness;
		lineThickness = src.lineThickness;
		halfThickness = src.halfThickness;
		tolerance = src.tolerance;
	}

	/**
	 * Elément de rang i (null pour -1). La classe n'est qu'indicative et n'est pas vérifiée.
	 */
	public CElementBase getElement(int i, Class<?> c) {
		// -1, as written for a missing reference, gives null. Any other negative index also gives
		// null. An index at or past size() throws IndexOutOfBoundsException. A wrong class only
		// shows up at the caller's cast.
		return (i < 0) ? null : get(i);
	}

	public CElementBase getElementOfClass(int i, Class<?> c) {
		return getElement(i, c);
	}

	public CElementBase getObject(int i, Class<?> c) {
		return getElement(i, c);
	}

	public int indexOfElement(Object e) {
		return indexOf(e);
	}

	public int getIndex(Object e) {
		return indexOf(e);
	}

	public long testFlags(long mask) {
		return flags & mask;
	}

	public void setFlags(long mask, boolean on) {
		// For example, flags 5 with mask 4 and on = false gives 1.
		flags = on ? (flags | mask) : (flags & ~mask);
	}

	/**
	 * Range dans hs les éléments graphiques de nature mask proches de p ; renvoie leur nombre
	 */
	public int hitTest(long mask, Point p, HitSet hs, boolean b, boolean anchors) {
		hs.clear();
		for (CElementBase e : this)
			if ((e instanceof CElementGraphique) && ((e.getNature() & mask) != 0)) {
				double d = ((CElementGraphique) e).distanceTo(p.x, p.y, b);
				// A negative distance means the object cannot be hit. A distance equal to
				// tolerance still counts.
				if ((d >= 0) && (d <= tolerance)) hs.add((CElementGraphique) e, anchors);
			}
		return hs.count;
	}

	/**
	 * Agrandit la figure du facteur k autour de (cx, cy) : les points libres et les affichages
	 * non liés sont déplacés, puis tout est recalculé
	 */
	public void zoom(double cx, double cy, double k) {
		for (CElementBase e : this) {
			// Only objects of level 1 are moved. For example, k = 2 around (100, 100) sends a
			// point at (150, 80) to (200, 60).
			if (e.getLevel() != 1) continue;
			if (e instanceof CPointAncetre) {
				CPointAncetre p = (CPointAncetre) e;
				p.setPosition(cx + (p.x - cx) * k, cy + (p.y - cy) * k);
			}
			else if ((e instanceof CAffichageLieAPoint) && (((CAffichageLieAPoint) e).linkedPoint == null)) {
				CAffichageLieAPoint a = (CAffichageLieAPoint) e;
				a.xPos = cx + (a.xPos - cx) * k;
				a.yPos = cy + (a.yPos - cy) * k;
			}
		}
		// Everything is recomputed so objects built on the moved ones follow.
		updateAll();
	}

	/**
	 * Starts the step budget of one calculation (integrals, sums and sequences add to evalCount).
	 */
	public void countCalculation() {
		evalCount = 0;
	}

	/**
	 * Recalcule tous les objets dans l'ordre de la liste
	 */
	public void updateAll(boolean b, LatexFormatter f) {
		// List order puts parents first, so every object is computed from up-to-date parents.
		for (CElementBase e : this) e.compute(b, f);
	}

	public void updateAll() {
		updateAll(false, null);
	}

	/**
	 * Recalcule les objets qui dépendent de e (e compris)
	 */
	public void updateDependents(CElementBase e, boolean b, LatexFormatter f) {
		for (CElementBase el : this)
			if (el.dependsOn(e)) el.compute(b, f);
	}

	/**
	 * Met à jour les données propres de e (copies d'un lieu) puis le recalcule
	 */
	public void updateElement(CElementBase e) {
		e.refresh();
		e.compute(false, null);
	}

	/**
	 * Dessine les objets graphiques dans l'ordre de la liste (chacun avec son nom)
	 */
	public void draw(Graphics2D g, LatexFormatter f, Color bg, float opacity, boolean b) {
		for (CElementBase e : this)
			if (e instanceof CElementGraphique) ((CElementGraphique) e).draw(g, b, bg, opacity);
	}

	/**
	 * Recalcule puis dessine la liste
	 */
	public void update(Graphics2D g, LatexFormatter f, boolean b, Color bg, float opacity, boolean masked) {
		updateAll(b, f);
		draw(g, f, bg, opacity, masked);
	}

	/**
	 * Recalcule et dessine la liste, puis dessine par dessus les objets provisoires
	 */
	public void applyTo(Graphics2D g, LatexFormatter f, boolean b, Color bg, float opacity,
			CListeObjets pending, boolean masked) {
		update(g, f, b, bg, opacity, masked);
		pending.draw(g, f, bg, opacity, masked);
	}

	/**
	 * Ajoute les objets de l qui dépendent de p, sauf except
	 */
	public void addDependentObjects(CElementBase p, CListeObjets l, CElementBase except) {
		for (CElementBase e : l)
			if ((e != except) && e.dependsOn(p)) add(e);
	}

	/**
	 * Prépare l'export : tableaux des objets puis recalcul dans la zone f
	 */
	public void prepareLatex(boolean b, LatexFormatter f) {
		for (CElementBase e : this)
			if (e instanceof CElementGraphique) ((CElementGraphique) e).resetArrays(b, f);
		updateAll(b, f);
	}

	// Pixels per cm at 96 dpi; unless fixedScale is set, the list's scale applies too.
	private double pixelsPerCm(boolean fixedScale) {
		// 96 / 2.54 is about 37.8 pixels per cm. A list scale of 2 makes it about 75.6.
		return fixedScale ? 96 / 2.54 : 96 / 2.54 * scale;
	}

	/**
	 * Abscisse en cm (export TikZ) du point d'abscisse x en pixels
	 */
	public double toTikzX(double x, LatexFormatter f, boolean fixedScale) {
		return x / pixelsPerCm(fixedScale);
	}

	/**
	 * Ordonnée en cm, orientée vers le haut, du point d'ordonnée y en pixels dans la zone f
	 */
	public double toTikzY(double y, LatexFormatter f, boolean fixedScale) {
		// The y axis is flipped: with f.height 378 at scale 1, y = 0 gives 10 cm and y = 378 gives
		// 0.
		return (f.height - y) / pixelsPerCm(fixedScale);
	}

	public double toTikzLength(double d, LatexFormatter f, boolean fixedScale) {
		return d / pixelsPerCm(fixedScale);
	}

	public boolean anyDependsOn(CElementBase p) {
		for (CElementBase e : this) if (e.dependsOn(p)) return true;
		return false;
	}

	public boolean anyContains(CElementBase p) {
		for (CElementBase e : this) if (e.containsElement(p)) return true;
		return false;
	}

	public boolean anyIsRelatedTo(CElementBase p) {
		for (CElementBase e : this) if (e.isRelatedTo(p)) return true;
		return false;
	}

	/**
	 * Indique si chaque objet est dans l ou peut en être reconstruit
	 */
	public boolean allValidIn(CListeObjets l) {
		// Returns true for an empty list.
		for (CElementBase e : this) if (!l.contains(e) && !e.isValidIn(l)) return false;
		return true;
	}

	/**
	 * Nombre d'objets dont la nature rencontre le masque
	 */
	public int countOfKind(long mask) {
		int n = 0;
		for (CElementBase e : this) if (e.isOfType(mask)) n++;
		return n;
	}

	/**
	 * Nombre de macros ayant une liste d'objets (celles qu'on peut choisir pour la modifier)
	 */
	public int countSelected() {
		int n = 0;
		for (CElementBase e : this) if ((e instanceof CMacro) && ((CMacro) e).hasList()) n++;
		return n;
	}

	/**
	 * Nombre d'objets qui dépendent de el, el exclu
	 */
	public int countReferences(CElementBase el) {
		int n = 0;
		for (CElementBase e : this) if ((e != el) && e.isRelatedTo(el)) n++;
		return n;
	}

	/**
	 * Premier objet portant le nom name parmi ceux dont le type rencontre le masque, cherché
	 * jusqu'au rang last inclus
	 */
	public CValeurDynamique findValue(long mask, String name, int last) {
		// last is inclusive and clipped to size(), so passing a rank limits the search to objects
		// that precede it.
		for (int i = 0; (i <= last) && (i < size()); i++) {
			CElementBase e = get(i);
			if (e.isOfType(mask) && (e instanceof CValeurDynamique) && e.getName().equals(name))
				return (CValeurDynamique) e;
		}
		return null;
	}

	public CRepere findCoordinateFrame() {
		for (CElementBase e : this) if (e instanceof CRepere) return (CRepere) e;
		return null;
	}

	/**
	 * Un nom valide commence par une lettre et ne contient que des lettres, chiffres, ' ou _
	 */
	public boolean isValidName(String s) {
		// Empty names are rejected. Character.isLetter accepts non-ASCII letters too.
		if ((s.length() == 0) || !Character.isLetter(s.charAt(0))) return false;
		for (int i = 1; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!Character.isLetterOrDigit(c) && (c != '\'') && (c != '_')) return false;
		}
		return true;
	}

	/**
	 * Indique si un autre objet que el porte déjà le nom s
	 */
	public boolean isNameUsed(CElementBase el, String s) {
		// A null el checks every object. s must not be null.
		for (CElementBase e : this) if ((e != el) && s.equals(e.getName())) return true;
		return false;
	}

	/**
	 * Valeur désignée par le texte (son nom) parmi celles dont le type rencontre le masque kind ;
	 * error est levé si le texte n'est pas une formule correcte, null si elle ne désigne pas une telle valeur
	 */
	public CValeurDynamique parseDynamicValue(String text, int kind, Toggle error) {
		// The syntax is checked against every object of the list (rank size() - 1 and before).
		error.setEnabled(!CCalculBase.isValidSyntax(this, text, new ErrorPosition(), size() - 1, null));
		if (error.isEnabled()) return null;
		CCalculBase c = CCalculBase.create(text, this, 0, text.length() - 1, null);
		if ((c instanceof CResultatValeur) && ((CResultatValeur) c).dynamicValue.isOfType(kind))
			return ((CResultatValeur) c).dynamicValue;
		return null;
	}

	/**
	 * Le nom de v passe de oldName à newName : le texte des formules qui utilisent v suit
	 */
	public void renameElement(String oldName, String newName, CValeurDynamique v) {
		// The lookarounds keep oldName from matching inside a longer name: renaming "a" to "b"
		// turns "a*ab+a'" into "b*ab+a'". quote and quoteReplacement make regex and $ characters
		// literal.
		String pattern = "(?<![\\p{L}\\p{N}_'])" + java.util.regex.Pattern.quote(oldName) + "(?![\\p{L}\\p{N}_'])";
		String replacement = java.util.regex.Matcher.quoteReplacement(newName);
		for (CElementBase e : this)
			if ((e != v) && (e instanceof CCalcul) && e.dependsOn(v))
				((CCalcul) e).formula = ((CCalcul) e).formula.replaceAll(pattern, replacement);
	}

	/**
	 * Indique si s peut nommer un nouvel objet ; sinon le dit à l'utilisateur
	 */
	public boolean isNameAvailable(MainApp app, String s) {
		if (!isValidName(s)) app.showMessage(CElementBase.getString("ch19"));
		else if (isNameUsed(null, s)) app.showMessage(CElementBase.getString("ch20"));
		else return true;
		return false;
	}

	/**
	 * Indique si aucune macro autre que m n'a le titre s
	 */
	public boolean isMacroNameAvailable(String s, CMacro m) {
		for (CElementBase e : this)
			if ((e != m) && (e instanceof CMacro) && ((CMacro) e).title.equals(s)) return false;
		return true;
	}

	/**
	 * Transformation de la liste ayant la même définition que t (null s'il n'y en a pas)
	 */
	public CTransformation findTransformation(CTransformation t) {
		for (CElementBase e : this)
			if ((e != t) && (e instanceof CTransformation) && t.isSameAs(e)) return (CTransformation) e;
		return null;
	}

	/**
	 * Nom libre formé de prefix suivi d'un numéro (prefix lui-même s'il est libre et que
	 * forceNumber est faux)
	 */
	public String generateName(String prefix, boolean forceNumber) {
		// With forceNumber the numbering starts at 1 even when prefix is free: "M" gives "M1".
		if (!forceNumber && !isNameUsed(null, prefix)) return prefix;
		int i = 1;
		while (isNameUsed(null, prefix + i)) i++;
		return prefix + i;
	}

	/**
	 * Prochain nom de point libre : A, B, ... Z puis A', B', ...
	 */
	public String nextName(boolean lowerCase) {
		char first = lowerCase ? 'a' : 'A';
		// The order is A to Z, then A' to Z', then A'' to Z''. This always ends, because the list
		// holds finitely many names.
		for (String suffix = ""; ; suffix += "'")
			for (char c = first; c < first + 26; c++)
				if (!isNameUsed(null, c + suffix)) return c + suffix;
	}

	/**
	 * Ajoute n copies de base, créées sans parents, que initializeCopies rend indépendantes
	 */
	public void addCopies(CElementGraphique base, int n) {
		for (int i = 0; i < n; i++) {
			try {
				// Each copy needs a no-argument constructor. If it cannot be built, an unchecked
				// exception is thrown and the copies added so far stay in the list.
				CElementGraphique copie = base.getClass().getDeclaredConstructor().newInstance();
				copie.objets = this;
				copie.color = base.color;
				if (base instanceof CElementLigne)
					((CElementLigne) copie).lineStyle = ((CElementLigne) base).lineStyle;
				add(copie);
			}
			catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Prépare les copies d'un lieu : visibles, sans nom affiché, existantes jusqu'au premier calcul
	 */
	public void initializeCopies() {
		// Every element is cast to CElementGraphique, so this list must hold only graphic copies.
		for (CElementBase e : this) {
			e.valid = true;
			((CElementGraphique) e).masked = false;
			((CElementGraphique) e).nameHidden = true;
		}
	}

	/**
	 * Multiplie les positions (autour du coin haut gauche) et les tailles de la figure par k
	 * (export à une autre résolution)
	 */
	public void scale(double k) {
		// Zooming around (0, 0) scales the positions. For example, scale 1.5 times 2 gives 3, and
		// integerScale becomes true.
		zoom(0, 0, k);
		scale *= k;
		integerScale = (scale == Math.rint(scale));
		lineThickness *= k;
	}

	/**
	 * Diminue d'un cran la taille des noms et des textes affichés (10 points au moins),
	 * puis recalcule la figure. Renvoie true si une taille a changé.
	 */
	public boolean decreaseSizes(Figure figure) {
		boolean changed = false;
		for (CElementBase e : this) {
			// Name sizes drop by one while above 0. Text sizes stop at 10.
			if ((e instanceof CElementGraphique) && (((CElementGraphique) e).nameSize > 0)) {
				((CElementGraphique) e).nameSize--;
				changed = true;
			}
			if ((e instanceof CAffichageLieAPoint) && (((CAffichageLieAPoint) e).fontSize > 10)) {
				((CAffichageLieAPoint) e).fontSize--;
				changed = true;
			}
		}
		// figure must be non-null whenever a size changed.
		if (changed) updateAll(false, figure.context);
		return changed;
	}

	/**
	 * Donne à tous les points le style de point en cours. Renvoie true si un style a changé.
	 */
	public boolean changePointStyle(MainApp app) {
		boolean changed = false;
		for (CElementBase e : this)
			if ((e instanceof CPointAncetre) && (((CPointAncetre) e).pointStyle != app.pointStyle)) {
				((CPointAncetre) e).setPointStyle(app.pointStyle);
				changed = true;
			}
		return changed;
	}

	/**
	 * Ecrit les réglages, les objets (nombre puis pour chacun nom de classe, version et données)
	 * et le rang de l'unité de longueur
	 */
	public void write(DataWriterStream out) throws IOException {
		// read takes these fields in exactly this order.
		out.writeLong(flags);
		out.writeInt(angleUnit);
		out.writeDouble(scale);
		out.writeBoolean(integerScale);
		out.writeBoolean(fixedThickness);
		out.writeDouble(lineThickness);
		out.writeBoolean(halfThickness);
		out.writeDouble(tolerance);
		out.writeInt(size());
		// Each object is written as class name, then kind, then its own data. References are
		// indexes into this list.
		for (CElementBase e : this) {
			out.writeUTF(e.getClass().getName());
			out.writeInt(e.kind);
			e.write(out, this);
		}
		// -1 when there is no unit, and read turns it back into null.
		out.writeInt(indexOf(unit));
		// Seule la liste d'une figure (pas le modèle d'une construction) a ses macros d'export
		if (document == null) return;
		out.writeInt(macros.size());
		for (CMacro m : macros) out.writeInt(indexOf(m));
	}

	/**
	 * Lit les objets écrits par write et les ajoute à la liste
	 */
	public void read(DataReaderStream in) throws IOException {
		flags = in.readLong();
		angleUnit = in.readInt();
		scale = in.readDouble();
		integerScale = in.readBoolean();
		fixedThickness = in.readBoolean();
		lineThickness = in.readDouble();
		halfThickness = in.readBoolean();
		tolerance = in.readDouble();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			CElementBase e;
			try {
				// The class must be a CElementBase subclass with a no-argument constructor.
				// Otherwise reading fails with an IOException.
				e = Class.forName(in.readUTF(), false, CListeObjets.class.getClassLoader()).asSubclass(CElementBase.class).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException | ClassCastException ex) {
				throw new IOException(ex);
			}
			e.kind = in.readInt();
			// An object is added only after its data is read, so it can resolve indexes only to
			// objects read before it.
			e.readData(in, this);
			add(e);
		}
		unit = (CLongueur) getElement(in.readInt(), CLongueur.class);
		if (document == null) return;
		macros = new Vector<CMacro>();
		for (int i = in.readInt(); i > 0; i--) {
			CMacro m = (CMacro) getElement(in.readInt(), CMacro.class);
			// Indexes of -1 give null and are skipped.
			if (m != null) macros.add(m);
		}
	}

	// Listes de la construction en cours de définition (Figure.workList, constants)
	public void addObject(CElementBase e) {
		add(e);
	}

	public void addObjects(CListeObjets l) {
		addAll(l);
	}

	public void removeAllObjects() {
		clear();
	}
}
