package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Ancêtre des surfaces : elles sont remplies selon fillStyle.
 */
public abstract class CSurfaceAncetre extends CElementGraphique {

	// Style de remplissage
	public int fillStyle;

	public CSurfaceAncetre() {
		super();
	}

	public CSurfaceAncetre(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			int fillStyle) {
		super(l, impProto, hidden, color, 0., 0., masked);
		this.fillStyle = fillStyle;
	}

	public long getNature() {
		return 131072L;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		fillStyle = in.readIndex();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		fillStyle = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(fillStyle);
	}
}
