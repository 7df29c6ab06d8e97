package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.io.IOException;

/**
 * Objet source d'une construction (prototype) : il tient la place d'un objet de la figure,
 * choisi au moment de l'implémentation.
 */
public class CElementGenerique extends CElementBase {

	// Rang de la nature attendue (voir CElementBase.getTypeMask)
	public int type;
	// Texte décrivant l'objet attendu (peut être vide)
	public String description = "";
	// L'objet de la figure choisi pour cette source
	public CElementBase source;

	public CElementGenerique() {
		super();
	}

	public CElementGenerique(CListeObjets l, int type, String name, String description) {
		// A source is always an intermediate object outside any prototype implementation.
		super(l, null, true);
		this.type = type;
		this.name = name;
		this.description = description;
	}

	public long getNature() {
		// A source whose type is a point rank accepts any kind of point (see getTypeMask).
		return getTypeMask(type);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		type = in.readIndex();
		description = in.readString();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The type and description follow the base data, in write order.
		type = in.readInt();
		description = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(type);
		out.writeUTF(description);
	}
}
