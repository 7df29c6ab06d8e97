package objets;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import app.drawing.LineStyle;

/**
 * A figure built on the free points A(1,4) and B(5,2), recomputed as the list does it.
 */
public class CPointAncetreTest {

	CListeObjets l = new CListeObjets();
	CPointBaseEnt a, b, c, d;
	CMilieu m;
	CDroiteAB ab, cd;
	CIntDroiteDroite i;
	CPointLieBipoint p1, p2;
	CPointProjete h;
	CBarycentre g;

	CPointBaseEnt point(double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, "", 2, 2, false, x, y);
		l.add(p);
		return p;
	}

	CDroiteAB line(CPointAncetre p, CPointAncetre q) {
		CDroiteAB dr = new CDroiteAB(l, null, false, Color.black, false, 0, 0, false, "", 2, LineStyle.DEFAULT, p, q);
		l.add(dr);
		return dr;
	}

	@Before
	public void buildFigure() {
		a = point(1, 4);
		b = point(5, 2);
		c = point(0, 0);
		d = point(10, 0);
		m = new CMilieu(l, null, false, Color.black, 2, a, b);
		l.add(m);
		ab = line(a, b);
		cd = line(c, d);
		i = new CIntDroiteDroite(l, null, false, Color.black, false, 0, 0, false, "", 2, 2, ab, cd, false);
		l.add(i);
		// Circle of centre A and radius 5, cut by the line (CD)
		CCercleOR circle = new CCercleOR(l, null, false, Color.black, false, LineStyle.DEFAULT, a,
				new CValeurAssocieeAVariable(l, 5.0), true);
		l.add(circle);
		CIntDroiteCercle bip = new CIntDroiteCercle(l, null, false, cd, circle);
		l.add(bip);
		// On y = 0, (x - 1)^2 + 4^2 = 25 gives x = -2 or x = 4.
		p1 = new CPointLieBipoint(l, null, false, Color.black, false, 0, 0, false, "", 2, 2, false, bip, 1);
		p2 = new CPointLieBipoint(l, null, false, Color.black, false, 0, 0, false, "", 2, 2, false, bip, 2);
		l.add(p1);
		l.add(p2);
		h = new CPointProjete(l, null, false, Color.black, false, 2, a, cd);
		l.add(h);
		ArrayList<CNoeudPondere> nodes = new ArrayList<>();
		nodes.add(new CNoeudPondere(l, a, new CValeurAssocieeAVariable(l, 1.0)));
		nodes.add(new CNoeudPondere(l, b, new CValeurAssocieeAVariable(l, 3.0)));
		// Weights 1 on A and 3 on B: ((1 + 3*5)/4, (4 + 3*2)/4) = (4, 2.5).
		g = new CBarycentre(l, null, false, Color.black, false, 0, 0, false, "", 2, 2, nodes, false);
		l.add(g);
		l.updateAll(false, null);
	}

	void assertAt(CPointAncetre p, double x, double y) {
		assertTrue(p.valid);
		assertEquals(x, p.x, 1e-9);
		assertEquals(y, p.y, 1e-9);
	}

	// The two circle points, in either order
	void assertPair(double x1, double x2) {
		// The two points are compared by min and max, so their order does not matter.
		assertEquals(0, p1.y, 1e-9);
		assertEquals(0, p2.y, 1e-9);
		assertEquals(Math.min(x1, x2), Math.min(p1.x, p2.x), 1e-9);
		assertEquals(Math.max(x1, x2), Math.max(p1.x, p2.x), 1e-9);
	}

	@Test
	public void figureFollowsA() {
		assertAt(m, 3, 3);
		// (AB): y = 4.5 - x/2 meets y = 0 at x = 9
		assertAt(i, 9, 0);
		assertPair(-2, 4);
		assertAt(h, 1, 0);
		assertAt(g, 4, 2.5);
		a.setPosition(3, 4);
		l.updateAll(false, null);
		assertAt(m, 4, 3);
		// With A(3, 4), (AB) is y = 7 - x, which meets y = 0 at x = 7.
		assertAt(i, 7, 0);
		// (x - 3)^2 + 16 = 25 gives x = 0 or x = 6.
		assertPair(0, 6);
		assertAt(h, 3, 0);
		// ((3 + 15)/4, (4 + 6)/4) = (4.5, 2.5).
		assertAt(g, 4.5, 2.5);
	}

	@Test
	public void imagesFollowTheirTransformation() {
		CHomothetie hom = new CHomothetie(l, null, false, a, new CValeurAssocieeAVariable(l, 2.0));
		CRotation rot = new CRotation(l, null, false, a, new CValeurAngle(l, Math.PI / 2));
		CPointImage ih = new CPointImage(l, null, false, Color.black, 2, 2, b, hom);
		CPointImage ir = new CPointImage(l, null, false, Color.black, 2, 2, b, rot);
		l.add(hom);
		l.add(rot);
		l.add(ih);
		l.add(ir);
		l.updateAll(false, null);
		// A + 2(B - A) = (1 + 8, 4 - 4) = (9, 0).
		assertAt(ih, 9, 0);
		// A quarter turn counterclockwise on screen (y points down)
		assertAt(ir, -1, 0);
		a.setPosition(3, 4);
		l.updateAll(false, null);
		assertAt(ih, 7, 0);
		// B - A = (2, -2) turns to (-2, -2), and A + (-2, -2) = (1, 2).
		assertAt(ir, 1, 2);
	}

	@Test
	public void invalidParentMakesChildrenInvalid() {
		// The point of the circle on (CD) other than I needs I
		CAutrePointIntersectionDroiteCercle other = new CAutrePointIntersectionDroiteCercle(l, null, false, Color.black,
				false, 0, 0, false, "", 2, 2, (CCercle) l.get(8), cd, i, false);
		l.add(other);
		// A on B: no line (AB), so no intersection; the projection on (CD) stays
		a.setPosition(5, 2);
		l.updateAll(false, null);
		assertFalse(ab.valid);
		assertFalse(i.valid);
		assertFalse(other.valid);
		assertAt(h, 5, 0);
		// A circle too far from (CD) gives no point
		a.setPosition(1, 8);
		l.updateAll(false, null);
		assertFalse(p1.valid);
		assertFalse(p2.valid);
	}

	@Test
	public void dependsOnA() {
		assertTrue(m.dependsOn(a));
		assertTrue(i.dependsOn(a));
		assertTrue(h.dependsOn(a));
		assertTrue(g.dependsOn(a));
		assertFalse(cd.dependsOn(a));
		assertFalse(a.dependsOn(b));
		assertTrue(i.dependsOn(cd));
		assertFalse(m.dependsOn(cd));
	}
}
