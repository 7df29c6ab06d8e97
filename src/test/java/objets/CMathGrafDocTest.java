/*
 * Covers saving and reading a CMathGrafDoc, refusing a stream that is not a document, the
 * dependency queries, and reading a CPrototype and implementing it in another figure. The point
 * helper appends red points with offset (5, -5), so the values read back differ from the defaults.
 * The save helper writes the document into a byte array for the reader.
 */
package objets;

import static org.junit.Assert.*;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class CMathGrafDocTest {

	private static CPointBaseEnt point(CListeObjets l, String name, double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(l, null, false, Color.red, false, 5, -5, false, name, 1, 0, false, x, y);
		l.add(p);
		return p;
	}

	private static byte[] save(CMathGrafDoc doc) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		doc.write(out);
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void savedDocumentReadsBackSameObjects() throws IOException {
		CMathGrafDoc doc = new CMathGrafDoc(null);
		doc.name = "fig";
		CListeObjets l = doc.objects;
		CPointBaseEnt a = point(l, "A", 10, 20);
		point(l, "B", 100, 50);
		// The second point is taken by rank from the list and cast to CPointAncetre.
		CSegment s = new CSegment(l, null, false, a, (CPointAncetre) l.get(1));
		s.setName("s");
		l.add(s);
		// The list is recomputed with a 500×400 LatexFormatter before it is saved.
		l.updateAll(false, new LatexFormatter(500, 400));

		CMathGrafDoc doc2 = new CMathGrafDoc(null);
		doc2.read(new DataReaderStream(new ByteArrayInputStream(save(doc))));
		CListeObjets l2 = doc2.objects;
		assertEquals("fig", doc2.name);
		assertEquals(3, l2.size());
		CPointBaseEnt a2 = (CPointBaseEnt) l2.get(0);
		assertEquals("A", a2.getName());
		assertEquals(10, a2.x, 0);
		assertEquals(20, a2.y, 0);
		assertEquals(Color.red, a2.color);
		assertEquals(5, a2.offsetX, 0);
		CSegment s2 = (CSegment) l2.get(2);
		assertEquals("s", s2.getName());
		// Parents are stored as ranks: the segment joins the points read back, not copies.
		assertSame(a2, s2.firstPoint);
		assertSame(l2.get(1), s2.secondPoint);
	}

	@Test(expected = IOException.class)
	public void readRefusesOtherData() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		// A stream that starts with a different string must make read throw IOException.
		out.writeUTF("autre");
		out.close();
		new CMathGrafDoc(null).read(new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	@Test
	public void dependencyTestsFollowParents() {
		CListeObjets l = new CListeObjets();
		CPointBaseEnt a = point(l, "A", 0, 0);
		CPointBaseEnt b = point(l, "B", 10, 0);
		CSegment s = new CSegment(l, null, false, a, b);
		l.add(s);
		assertTrue(s.dependsOn(a));
		assertFalse(b.dependsOn(a));
		// A is referenced once, by the segment. A free point is at level 1 and the segment built
		// on points is at level 2.
		assertEquals(1, l.countReferences(a));
		assertEquals(1, a.getLevel());
		assertEquals(2, s.getLevel());
	}

	@Test
	public void prototypeImplementationUsesChosenSources() throws IOException {
		// A construction is a model figure whose first objects (here M and N) are its sources.
		CListeObjets model = new CListeObjets();
		CSegment seg = new CSegment(model, null, false, point(model, "M", 0, 0), point(model, "N", 1, 1));
		seg.setName("s");
		model.add(seg);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		model.write(out);
		out.close();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		out = new DataWriterStream(file);
		// The prototype stream holds a title, an empty string, the int 2 matching the two sources
		// M and N, the length of the model bytes and then those bytes.
		out.writeUTF("segment");
		out.writeUTF("");
		out.writeInt(2);
		out.writeInt(bytes.size());
		out.write(bytes.toByteArray());
		out.close();
		CPrototype p = new CPrototype();
		p.read(new DataReaderStream(new ByteArrayInputStream(file.toByteArray())));
		// After reading, the sources are CElementGenerique entries carrying the model's names.
		assertEquals("N", ((CElementGenerique) p.get(1)).getName());

		CListeObjets l = new CListeObjets();
		CPointBaseEnt a = point(l, "A", 0, 0);
		// Naming this point "s" forces the copied segment to take another name.
		CPointBaseEnt b = point(l, "s", 30, 40);
		((CElementGenerique) p.get(0)).source = a;
		((CElementGenerique) p.get(1)).source = b;
		CImplementationProto imp = new CImplementationProto(l, p);
		imp.implement(l, p, null, 0);
		// Two points, then the implementation at rank 2, then the copied segment at rank 3.
		assertEquals(4, l.size());
		assertSame(imp, l.get(2));
		CSegment s = (CSegment) l.get(3);
		assertSame(imp, s.impProto);
		assertSame(a, s.firstPoint);
		assertSame(b, s.secondPoint);
		assertTrue(s.valid);
		// The copy's name is made unique in the figure.
		assertEquals("s1", s.getName());
	}
}
