package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Ancêtre des points que l'on peut déplacer à la souris (points libres, points liés).
 */
public abstract class CPointAncetrePointsMobiles extends CPointAncetre {

	// Faux pour un point que la souris ne doit plus déplacer (curseur fixé)
	public boolean movable = true;

	public CPointAncetrePointsMobiles() {
		super();
	}

	/**
	 * movable is not a constructor parameter and always starts true.
	 */
	public CPointAncetrePointsMobiles(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
	}

	/**
	 * movable comes after all CPointAncetre fields in both formats. Subclasses that add fields
	 * must read them after it.
	 */
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		movable = in.readBoolean();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		movable = in.readBoolean();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// Written last, matching the two read methods.
		out.writeBoolean(movable);
	}
}
