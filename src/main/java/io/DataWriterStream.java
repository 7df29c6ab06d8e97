package io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import objets.CCalculBase;

/**
 * Flux binaire d'écriture des figures, toujours dans le format courant.
 */
public class DataWriterStream extends DataOutputStream {

	public DataWriterStream(OutputStream out) {
		super(out);
	}

	/**
	 * Écrit un noeud de calcul que DataReaderStream.readObject sait recréer : nom de classe, puis writeTo.
	 */
	public void writeObject(CCalculBase c) throws IOException {
		// The fully qualified class name goes first, because the reader instantiates it before
		// calling readFrom.
		writeUTF(c.getClass().getName());
		c.writeTo(this, c.objets);
	}

}
