package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Construction : figure modèle dont les fixedCount premiers objets sont les sources.
 * La liste contient un CElementGenerique par source, puis les objets construits du modèle.
 */
public class CPrototype extends CListeObjets {

	public String name = "";
	public String description = "";
	// Nombre d'objets sources
	public int fixedCount;
	// La figure modèle ; ses sources sont remplacées à l'implémentation par les objets choisis
	public CListeObjets model = new CListeObjets();

	public CPrototype() {
		super();
	}

	public int getGenericCount() {
		return fixedCount;
	}

	/**
	 * Description de la source de numéro i (à partir de 1)
	 */
	public String getGenericDescription(int i) {
		// i counts from 1, and source i is list entry i-1.
		return ((CElementGenerique) get(i - 1)).description;
	}

	/**
	 * Indique si les n dernières sources peuvent être remplacées par les n derniers objets
	 * construits (itération d'une construction)
	 */
	public boolean acceptsCount(int n) {
		// n can exceed neither the sources nor the built objects. With fixedCount 3, size 7 and n
		// 2, sources at indices 1 and 2 pair with objects at indices 5 and 6.
		if ((n > fixedCount) || (n > size() - fixedCount)) return false;
		for (int i = 0; i < n; i++) {
			CElementGenerique g = (CElementGenerique) get(fixedCount - n + i);
			if (!get(size() - n + i).isOfType(g.getNature())) return false;
		}
		return true;
	}

	/**
	 * Liste (une par ligne) des sources qu'aucun objet de l ne peut remplacer, "" s'il n'y en a pas
	 */
	public String checkErrors(CListeObjets l) {
		String s = "";
		for (int i = 0; i < fixedCount; i++) {
			CElementGenerique g = (CElementGenerique) get(i);
			// A source is listed when l holds no object of its nature.
			if (l.countOfKind(g.getNature()) == 0)
				s += ((s.length() == 0) ? "" : "\n") + g.getName() + " : " + CElementBase.getTypeName(g.getNature());
		}
		return s;
	}

	/**
	 * Ecrit le nom, la description, le nombre de sources puis la figure modèle
	 */
	public void write(DataWriterStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(description);
		out.writeInt(fixedCount);
		// The model goes into a buffer first so its byte length can precede it. read then takes
		// exactly that many bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream w = new DataWriterStream(bytes);
		model.write(w);
		w.close();
		out.writeInt(bytes.size());
		out.write(bytes.toByteArray());
	}

	public void read(DataReaderStream in) throws IOException {
		name = in.readUTF();
		description = in.readUTF();
		fixedCount = in.readInt();
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		model = new CListeObjets();
		model.read(new DataReaderStream(new ByteArrayInputStream(bytes)));
		// Rebuilds the list: each of the first fixedCount model objects becomes a
		// CElementGenerique, and the others are added as they are, shared with model.
		clear();
		for (int i = 0; i < model.size(); i++) {
			CElementBase e = model.get(i);
			// The kind passed on is the lowest set bit of nature|type. For example, 512 gives 9.
			if (i < fixedCount)
				add(new CElementGenerique(this, Long.numberOfTrailingZeros(e.getNature() | e.getType()), e.getName(), ""));
			else add(e);
		}
	}
}
