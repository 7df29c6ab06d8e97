package objets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.drawing.LineStyle;
import io.DataReaderStream;
import io.DataWriterStream;

/**
 * Un arc n'est que la partie de son cercle qu'il parcourt ; il se relit tel qu'il a été écrit.
 */
public class CircleArcTest {
	private final CListeObjets list = new CListeObjets();

	private CPointBaseEnt point(double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(list, null, false, Color.black, false, 0, 0, false, "", 13, 0, false, x, y);
		list.add(p);
		return p;
	}

	/** Petit arc de centre (0, 0) de (10, 0) au point (0, -10) de l'écran : le quart en haut à droite */
	private CArcDeCercle quarter() {
		// Centre (0, 0); the start point (10, 0) sets the radius to 10.
		CArcDeCercle arc = new CArcDeCercle(list, null, false, Color.black, false, LineStyle.DEFAULT, point(0, 0), point(10, 0),
				point(0, -10), CArcDeCercle.SMALL);
		list.add(arc);
		list.updateAll();
		return arc;
	}

	@Test
	public void onlyThePartOfTheCircleTheArcRunsThroughBelongsToIt() {
		CArcDeCercle arc = quarter();
		double c = 10 / Math.sqrt(2);
		// (c, -c) is the middle of the quarter on screen; (-c, c) lies on the opposite quarter.
		assertTrue(arc.isOnCircle(c, -c));
		assertFalse(arc.isOnCircle(-c, c));
		assertEquals(0, arc.pointDistance(c, -c, false), 1e-9);
		// Hors de l'arc, la distance est celle de l'extrémité la plus proche
		assertEquals(Math.hypot(10, 10), arc.pointDistance(0, 10, false), 1e-9);
		// Le point de fin sur la même demi-droite mais plus loin donne le même arc
		((CPointBaseEnt) list.get(2)).setPosition(0, -30);
		list.updateAll();
		assertEquals(Math.PI / 2, arc.extent, 1e-9);
		assertEquals(10, arc.radius, 1e-9);
	}

	@Test
	public void anArcIsReadBackWithItsPointsAndKind() throws Exception {
		CArcDeCercle arc = quarter();
		arc.arcKind = CArcDeCercle.INDIRECT;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		list.write(out);
		out.close();
		CListeObjets copy = new CListeObjets();
		copy.read(new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())));
		copy.updateAll();
		CArcDeCercle read = (CArcDeCercle) copy.get(3);
		assertEquals(CArcDeCercle.INDIRECT, read.arcKind);
		assertEquals(copy.get(2), read.endPoint);
		// The same three points with kind INDIRECT give -3π/2 instead of π/2, so the kind that was
		// read back decides the extent.
		assertEquals(-3 * Math.PI / 2, read.extent, 1e-9);
	}
}
