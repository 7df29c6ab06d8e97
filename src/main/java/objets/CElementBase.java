package objets;

import app.dialog.BaseDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Ancêtre de tous les objets d'une figure (objets graphiques et valeurs).
 * Un objet connaît sa liste propriétaire (objets), l'implémentation de prototype
 * dont il fait éventuellement partie et ses parents, qu'il enregistre par leur rang dans la liste.
 */
public abstract class CElementBase extends CObjetBase {

	// L'implémentation de prototype à laquelle appartient l'objet (null sinon)
	public CImplementationProto impProto;
	// Vrai pour un objet intermédiaire d'une construction : il n'apparaît pas dans les listes
	public boolean hidden;
	// Vrai si l'objet existe (ses parents existent et le calcul a abouti)
	public boolean valid = true;
	public String name = "";
	// Etats utilisés par l'interface (objet repéré, détruit, rang pour l'export html)
	public boolean flagged;
	public boolean deleted;
	public int htmlIndex;

	// Derniers résultats des tests de dépendance
	protected CElementBase lastDependsOnElement;
	protected boolean lastDependsOnResult;
	protected CElementBase lastContainsElement;
	protected boolean lastContainsResult;

	public CElementBase() {
		super();
	}

	/**
	 * @param l La liste propriétaire
	 * @param impProto L'implémentation de prototype propriétaire (ou null)
	 * @param hidden true pour un objet intermédiaire
	 */
	public CElementBase(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l);
		this.impProto = impProto;
		this.hidden = hidden;
	}

	public static String getString(String key) {
		return MainApp.getMessage(key);
	}

	public static String getLocalizedString(String key) {
		return getString(key);
	}

	/**
	 * Nature graphique de l'objet (masque de bits), 0 pour une valeur
	 */
	public long getNature() {
		return 0L;
	}

	/**
	 * Nature de calcul de l'objet (masque de bits), 0 pour un objet graphique
	 */
	public long getType() {
		return 0L;
	}

	/**
	 * Masque de nature correspondant au type d'une source de construction (rang du bit) :
	 * une source point accepte tous les points (masque des points 360777253119L)
	 */
	public static long getTypeMask(int genericType) {
		// The shift uses only the low six bits of genericType, so ranks 0 to 63 are distinct.
		long bit = 1L << genericType;
		// Any point rank yields the whole points mask. Other ranks yield their own bit only.
		return ((bit & 360777253119L) != 0) ? 360777253119L : bit;
	}

	/**
	 * Nom de la nature du bit de plus faible rang de mask
	 */
	public static String getTypeName(long mask) {
		// A mask of 0 has 64 trailing zeros and looks up "nat64".
		return getString("nat" + Long.numberOfTrailingZeros(mask));
	}

	public boolean isOfType(long mask) {
		// Both masks are checked, so a graphic nature or a calculation type can match.
		return ((getNature() | getType()) & mask) != 0;
	}

	/**
	 * Recalcule l'objet ; les descendants fixent valid puis leur position avant d'appeler super.
	 */
	public void compute(boolean b, LatexFormatter dim) {
		// The answers stored by the dependency caches may change with the new state.
		lastDependsOnElement = null;
		lastContainsElement = null;
	}

	/**
	 * Recalcul complet (lieux : copies et tableaux compris)
	 */
	public void refreshAll(boolean b, LatexFormatter dim) {
		compute(b, dim);
	}

	/**
	 * Réinitialise les valeurs mémorisées avant un nouveau calcul
	 */
	public void refresh() {
		lastDependsOnElement = null;
		lastContainsElement = null;
	}

	/**
	 * Met à jour les données propres de l'objet (copies, sous-listes)
	 */
	public void update() {
		refresh();
	}

	/**
	 * Indique si l'objet dépend de p (p lui-même compris)
	 */
	public boolean dependsOn(CElementBase p) {
		return p == this;
	}

	/**
	 * Indique si p intervient dans les arguments de l'objet (itérations de lieu)
	 */
	public boolean containsElement(CElementBase p) {
		return p == this;
	}

	/**
	 * Indique si p est l'objet ou un de ses ancêtres (suppression d'objets)
	 */
	public boolean isRelatedTo(CElementBase p) {
		return p == this;
	}

	/**
	 * Indique si l'objet devient invalide quand p l'est
	 */
	public boolean isInvalidFor(CElementBase p) {
		return dependsOn(p);
	}

	/**
	 * Indique si l'objet est engendré par le déplacement du point lié p (lieux, traces)
	 */
	public boolean isDrivenBy(CPointLie p) {
		return false;
	}

	// The store helpers are not told which element was tested, so they keep no key:
	// each query is answered again.
	protected boolean cacheDependsOn(boolean res) {
		lastDependsOnElement = null;
		lastDependsOnResult = res;
		return res;
	}

	protected boolean cacheContains(boolean res) {
		lastContainsElement = null;
		lastContainsResult = res;
		return res;
	}

	/**
	 * Indique si el a la même définition que l'objet
	 */
	public boolean isSameAs(CElementBase el) {
		// By default only the object itself has the same definition.
		return el == this;
	}

	/**
	 * Indique si l'objet peut être reconstruit à partir des objets de l
	 */
	public boolean isValidIn(CListeObjets l) {
		// An object outside any prototype implementation can always be rebuilt. Otherwise its
		// implementation must be in l.
		return (impProto == null) || l.contains(impProto);
	}

	/**
	 * Niveau de l'objet : 1 pour un objet initial (qui ne dépend d'aucun autre objet de sa liste)
	 */
	public int getLevel() {
		// The level is only ever 1 or 2. An object outside any list is level 1. The owning
		// prototype implementation does not count as a dependency.
		if (objets != null)
			for (CElementBase e : objets)
				if ((e != this) && (e != impProto) && dependsOn(e)) return 2;
		return 1;
	}

	/**
	 * Renvoie une copie de l'objet dans l2, les parents étant pris aux mêmes rangs que dans l.
	 * Par défaut la copie passe par l'écriture de l'objet puis sa relecture dans l2.
	 */
	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataWriterStream out = new DataWriterStream(bytes);
			// The copy relies on readData reading exactly what write writes, in the same order.
			write(out, l);
			out.close();
			// The class needs a no-argument constructor reachable from this package.
			CElementBase copie = getClass().getDeclaredConstructor().newInstance();
			copie.kind = kind;
			// Parent ranks written from l are resolved in l2.
			copie.readData(new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())), l2);
			return copie;
		}
		catch (IOException | ReflectiveOperationException e) {
			// Failures are rethrown unchecked, so callers of copyInto handle no checked exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Recopie l'état calculé de pe (copies de lieux)
	 */
	public void copyFrom(CElementBase pe) {
		valid = pe.valid;
	}

	/**
	 * Recopie complète de l'état de pe, tableaux compris
	 */
	public void assignFrom(CElementBase pe) {
		copyFrom(pe);
	}

	/**
	 * Ajoute à l les objets sources nécessaires à la construction de l'objet
	 */
	public void collectDependencies(MainApp app, CListeObjets l) {
		if ((impProto != null) && !l.contains(impProto)) l.add(impProto);
	}

	/**
	 * Remplace le parent old par le point nu
	 */
	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		// Replacing a point by itself changes nothing, so the caches are kept.
		if (old == nu) return;
		// The parents change, so earlier dependency answers no longer hold.
		lastDependsOnElement = null;
		lastContainsElement = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isFree() {
		return !hidden;
	}

	/**
	 * Objet d'une implémentation de prototype
	 */
	public boolean isLocked() {
		return impProto != null;
	}

	public boolean isListed() {
		// An object with an empty name is not listed.
		return getName().length() != 0;
	}

	/**
	 * Désignation du type de l'objet ("designation" suivi du nom de classe sans le C)
	 */
	public String getDesignation() {
		// The first character of the class name is dropped. For example, CFonc looks up
		// "designationFonc".
		return getString("designation" + getClass().getSimpleName().substring(1));
	}

	/**
	 * Description détaillée (peut tenir sur plusieurs lignes)
	 */
	public String getDescription() {
		return getDesignation() + " " + getName();
	}

	public String getShortDescription() {
		return getDesignation();
	}

	public String getToolName() {
		return getDesignation();
	}

	public String nextDefaultName() {
		return getName();
	}

	/**
	 * Boîte de dialogue de modification de l'objet, null s'il n'en a pas
	 */
	public BaseDialog createView(MainApp app) {
		return null;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		hidden = in.readBoolean();
		// read uses the readIndex and readString encoding. readData below mirrors write.
		impProto = (CImplementationProto) l.getElement(in.readIndex(), CImplementationProto.class);
		name = in.readString();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		hidden = in.readBoolean();
		impProto = (CImplementationProto) l.getElement(in.readInt(), CImplementationProto.class);
		name = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeBoolean(hidden);
		// The order hidden, prototype rank, name must match readData.
		out.writeInt(l.indexOf(impProto));
		out.writeUTF(name);
	}

}
