package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.io.IOException;

import taldalix.Figure;

/**
 * Implémentation d'une construction dans une figure : elle précède dans la liste les copies des
 * objets construits de la construction, qui la désignent par leur champ impProto.
 */
public class CImplementationProto extends CElementBase {

	// Nombre d'objets créés par l'implémentation
	public int count;
	// Nom du curseur quand la construction en réalise un
	public String cursorName = "";

	public CImplementationProto() {
		super();
	}

	public CImplementationProto(CListeObjets l, CPrototype p) {
		super(l, null, false);
		name = p.name;
	}

	/**
	 * Ajoute l'implémentation à l puis les copies des objets construits de p, les sources du
	 * modèle étant remplacées par les objets choisis (champ source). Les copies sont calculées.
	 * @param depth rang d'itération de la construction (0 : implémentation simple)
	 */
	public void implement(CListeObjets l, CPrototype p, Figure fig, int depth) {
		l.add(this);
		// Work list parallel to the model: each copy finds its parents at the same rank.
		CListeObjets work = new CListeObjets(l);
		// The first fixedCount model entries are the sources. Putting the chosen objects at the
		// same ranks lets each copyInto find its parents by model rank in work.
		for (int i = 0; i < p.fixedCount; i++) work.add(((CElementGenerique) p.get(i)).source);
		for (int i = p.fixedCount; i < p.model.size(); i++) {
			CElementBase c = p.model.get(i).copyInto(p.model, work);
			c.objets = l;
			c.impProto = this;
			c.name = p.model.get(i).name;
			// A copy's name is kept unless it clashes. Then a number is appended, after the depth
			// when depth > 0. For example, "I" at depth 2 becomes "I21" if that name is free.
			if ((c.name.length() != 0) && l.isNameUsed(null, c.name))
				c.name = l.generateName(depth == 0 ? c.name : c.name + depth, true);
			work.add(c);
			l.add(c);
		}
		// count covers only the copies, not the sources, so it is the number of entries that
		// follow this object in l.
		count = p.model.size() - p.fixedCount;
		// Only the copies just appended (the last count entries of l) are updated and computed, in
		// list order so parents come first.
		for (int i = l.size() - count; i < l.size(); i++) {
			l.get(i).update();
			l.get(i).compute(false, fig == null ? null : fig.context);
		}
	}

	/**
	 * L'implémentation n'apparaît pas dans les listes d'objets
	 */
	public boolean isListed() {
		return false;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		count = in.readIndex();
		cursorName = in.readString();
	}

	/**
	 * Same layout as write: count as an int, then cursorName as UTF.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		count = in.readInt();
		cursorName = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(count);
		out.writeUTF(cursorName);
	}
}
