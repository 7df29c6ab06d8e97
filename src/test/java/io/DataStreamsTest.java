/*
 * Checks the two byte layouts that DataReaderStream reads. The first and third tests write values
 * with DataWriterStream and read them back in the same order. The second and fourth build
 * little-endian bytes by hand with ByteBuffer and read them through readIndex, readString,
 * readValue, skipField and readSubObject. Reading a calculation node needs a CListeObjets to
 * attach the rebuilt object to.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import objets.CCalculBase;
import objets.CConstante;
import objets.CListeObjets;

public class DataStreamsTest {

	/**
	 * Every test reads from an in-memory byte array, so no file is involved.
	 */
	private static DataReaderStream reader(byte[] b) {
		return new DataReaderStream(new ByteArrayInputStream(b));
	}

	@Test
	public void currentLayoutReadsBackWhatWasWritten() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		out.writeInt(-1);
		out.writeDouble(2.5);
		out.writeBoolean(true);
		// The apostrophe and the accented letter check that text outside plain ASCII comes back
		// unchanged.
		out.writeUTF("A'B é");
		out.writeByte(7);
		out.close();
		DataReaderStream in = reader(bytes.toByteArray());
		assertEquals(-1, in.readInt());
		assertEquals(2.5, in.readDouble(), 0);
		assertTrue(in.readBoolean());
		assertEquals("A'B é", in.readUTF());
		assertEquals(7, in.readByte());
	}

	@Test
	public void fileFormatIsLittleEndianWithLengthPrefixedStrings() throws Exception {
		// 23 bytes are 4 for the index, 4 for the string length, 2 for its characters, 8 for the
		// double, 4 for the skipped int and 1 for the boolean.
		ByteBuffer b = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
		// The string is a 4-byte length of 2 followed by one byte per character, and the test
		// expects the byte 0xE9 to read back as é.
		b.putInt(5).putInt(2).put((byte) 0xE9).put((byte) '!').putDouble(-0.75).putInt(-1).put((byte) 1);
		DataReaderStream in = reader(b.array());
		assertEquals(5, in.readIndex());
		assertEquals("é!", in.readString());
		assertEquals(-0.75, in.readValue(), 0);
		// The final assertion holds only if skipField steps over exactly the four bytes of -1.
		in.skipField();
		assertTrue(in.readBoolean());
	}

	@Test
	public void calculationNodeIsRebuiltFromItsClassName() throws Exception {
		CListeObjets list = new CListeObjets();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		out.writeObject(new CConstante(list, 1.25));
		out.close();
		CCalculBase c = reader(bytes.toByteArray()).readObject(list);
		// readObject must return an object of the same class, not just one with an equal value.
		assertEquals(CConstante.class, c.getClass());
		assertEquals(1.25, c.evaluate(false), 0);
	}

	@Test
	public void fileFormatNodeIsReadWithTheFileReader() throws Exception {
		// "objets.CConstante" is 17 bytes, so the buffer is 4 + 17 + 8 = 29 bytes: a
		// length-prefixed class name followed by the constant's double.
		byte[] name = "objets.CConstante".getBytes("ISO-8859-1");
		ByteBuffer b = ByteBuffer.allocate(4 + name.length + 8).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(name.length).put(name).putDouble(3.5);
		// readSubObject returns Object, so the result is cast before it is evaluated.
		Object c = reader(b.array()).readSubObject(new CListeObjets());
		assertEquals(3.5, ((CConstante) c).evaluate(false), 0);
	}
}
