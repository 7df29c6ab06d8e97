package io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import objets.CCalculBase;
import objets.CListeObjets;
import objets.CObjetBase;

/**
 * Flux binaire de lecture des figures.
 * readInt, readUTF, readDouble... lisent le format courant (celui de DataWriterStream).
 * readIndex, readString, readValue et skipField lisent l'ancien format de fichier (octets de poids faible d'abord).
 */
public class DataReaderStream extends DataInputStream {

	public DataReaderStream(InputStream in) {
		super(in);
	}

	/**
	 * Entier de l'ancien format de fichier : 4 octets, poids faible d'abord.
	 */
	public int readIndex() throws IOException {
		// readInt reads the high byte first, so reversing gives the low-byte-first value: bytes 01
		// 00 00 00 read as 1.
		return Integer.reverseBytes(readInt());
	}

	/**
	 * Réel de l'ancien format de fichier : 8 octets IEEE, poids faible d'abord.
	 */
	public double readValue() throws IOException {
		// The same byte swap is applied to the raw 64 bits before they become a double.
		return Double.longBitsToDouble(Long.reverseBytes(readLong()));
	}

	/**
	 * Chaîne de l'ancien format de fichier : sa longueur (readIndex) puis un octet par caractère.
	 */
	public String readString() throws IOException {
		// A negative length makes the allocation throw NegativeArraySizeException.
		byte[] b = new byte[readIndex()];
		readFully(b);
		// ISO-8859-1 maps each byte to one character, so the string length equals the byte count.
		return new String(b, "ISO-8859-1");
	}

	/**
	 * Saute un champ de l'ancien format qui n'est plus utilisé.
	 */
	public void skipField() throws IOException {
		// The four bytes are read and discarded to keep the stream aligned with the next field.
		readIndex();
	}

	/**
	 * Lit un noeud de calcul écrit par DataWriterStream.writeObject : nom de classe puis readFrom.
	 */
	public CCalculBase readObject(CListeObjets l) throws IOException {
		CCalculBase c = (CCalculBase) newObject(readUTF());
		c.readFrom(this, l);
		return c;
	}

	/**
	 * Lit un objet de l'ancien format de fichier : nom de classe (readString) puis ses données,
	 * par readFromStream pour un noeud de calcul, par read pour les autres objets.
	 */
	public Object readSubObject(CListeObjets l) throws IOException {
		Object o = newObject(readString());
		if (o instanceof CCalculBase)
			((CCalculBase) o).readFromStream(this, l);
		else
			((CObjetBase) o).read(this, l);
		return o;
	}

	private static Object newObject(String className) throws IOException {
		try {
			// The class is loaded without initialisation. Only subclasses of CCalculBase or
			// CObjetBase are instantiated, through their no-argument constructor.
			Class<?> k = Class.forName(className, false, DataReaderStream.class.getClassLoader());
			if (!CCalculBase.class.isAssignableFrom(k) && !CObjetBase.class.isAssignableFrom(k))
				throw new IOException("Classe inconnue : " + className);
			return k.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, such as an unknown class or no no-argument constructor,
			// becomes an IOException.
			throw new IOException("Classe inconnue : " + className, e);
		}
	}

}
