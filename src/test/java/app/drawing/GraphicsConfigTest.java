/*
 * Unit tests for the static helpers of GraphicsConfig and for DoubleResult. They use hand-picked
 * values whose answers can be worked out by hand, and they fix the result codes of the
 * intersection helpers.
 */
package app.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

public class GraphicsConfigTest {

    @Test
    public void formatKeepsAtMostTheGivenDecimalsWithAPoint() {
        // Trailing zeros are dropped: with 3 decimals, pi gives 3.142, and 0.1 with 16 decimals
        // stays 0.1.
        assertEquals("2.5", GraphicsConfig.format(2.5, 3));
        assertEquals("3.142", GraphicsConfig.format(Math.PI, 3));
        assertEquals("0.1", GraphicsConfig.format(0.1, 16));
        assertEquals("-12", GraphicsConfig.format(-12.0, 0));
    }

    @Test
    public void normalizeAngleGivesASignedHalfTurn() {
        // 3π/2 becomes −π/2, while −π becomes +π.
        assertEquals(-Math.PI / 2, GraphicsConfig.normalizeAngle(3 * Math.PI / 2), 1e-12);
        assertEquals(Math.PI, GraphicsConfig.normalizeAngle(-Math.PI), 1e-12);
        // A gap of 3π/2, which normalises to −π/2, counts as a right angle; 1 radian does not.
        assertTrue(GraphicsConfig.isRightAngle(0.1, 0.1 + 3 * Math.PI / 2));
        assertFalse(GraphicsConfig.isRightAngle(0, 1));
    }

    @Test
    public void gcdReducesAFraction() {
        assertEquals(3, GraphicsConfig.gcd(3, 6), 0);
        assertEquals(1, GraphicsConfig.gcd(7, 4), 0);
    }

    @Test
    public void circlesGiveTwoPointsATangentPointOrNone() {
        Point2D.Double p1 = new Point2D.Double(), p2 = new Point2D.Double();
        // Radius-5 circles centred at (0,0) and (8,0) meet at (4,±3). Code 2 means two points,
        // which come back as mirror images in p1 and p2.
        assertEquals(2, GraphicsConfig.circleCircleIntersection(0, 0, 5, 8, 0, 5, p1, p2));
        assertEquals(4, p1.x, 1e-9);
        assertEquals(3, Math.abs(p1.y), 1e-9);
        assertEquals(-p1.y, p2.y, 1e-9);
        // Touching circles give code 3, with the contact point (0,2) in p1. Disjoint circles give
        // 0, and nested ones give 1.
        assertEquals(3, GraphicsConfig.circleCircleIntersection(0, 0, 2, 0, 3, 1, p1, p2));
        assertEquals(2, p1.y, 1e-9);
        assertEquals(0, GraphicsConfig.circleCircleIntersection(0, 0, 1, 5, 0, 1, p1, p2));
        assertEquals(1, GraphicsConfig.circleCircleIntersection(0, 0, 1, 0, 0, 2, p1, p2));
    }

    @Test
    public void lineAndCircleCodes() {
        Point2D.Double p1 = new Point2D.Double(), p2 = new Point2D.Double();
        Vector2D horizontal = new Vector2D(0, 0, 2, 0);
        // Here the codes differ from the circle case. The line y = 3 cuts the circle at x = ±4,
        // giving code 0. The line y = 5 is tangent at (0,5), giving 1, and y = 6 misses it, giving
        // 2.
        assertEquals(0, GraphicsConfig.lineCircleIntersection(-7, 3, horizontal, 0, 0, 5, p1, p2));
        assertEquals(8, Math.abs(p1.x - p2.x), 1e-9);
        assertEquals(3, p2.y, 1e-9);
        assertEquals(1, GraphicsConfig.lineCircleIntersection(-7, 5, horizontal, 0, 0, 5, p1, p2));
        assertEquals(0, p1.x, 1e-9);
        assertEquals(2, GraphicsConfig.lineCircleIntersection(-7, 6, horizontal, 0, 0, 5, p1, p2));
    }

    @Test
    public void linesCrossOnceOrAreParallel() {
        Point2D.Double p = new Point2D.Double();
        Vector2D u = new Vector2D(0, 0, 1, 1), v = new Vector2D(0, 0, 1, -1);
        // y = x and y = 4 − x cross at (2,2), code 2. Distinct parallels give 3, and the same line
        // given twice gives 4.
        assertEquals(2, GraphicsConfig.lineLineIntersection(0, 0, u, 0, 4, v, p));
        assertEquals(2, p.x, 1e-9);
        assertEquals(2, p.y, 1e-9);
        assertEquals(3, GraphicsConfig.lineLineIntersection(0, 0, u, 0, 4, u, p));
        assertEquals(4, GraphicsConfig.lineLineIntersection(0, 0, u, 3, 3, u, p));
    }

    @Test
    public void projectionAndSegmentTest() {
        Point2D.Double p = new Point2D.Double();
        GraphicsConfig.project(3, 4, 0, 0, new Vector2D(0, 0, 5, 0), p);
        assertEquals(3, p.x, 1e-12);
        assertEquals(0, p.y, 1e-12);
        assertTrue(GraphicsConfig.isOnSegment(3, 0, 0, 0, 5, 0));
        assertFalse(GraphicsConfig.isOnSegment(6, 0, 0, 0, 5, 0));
        // Direction includes sense: (3,6) matches (1,2), but (−1,−2) does not.
        assertTrue(GraphicsConfig.sameDirection(new Vector2D(0, 0, 1, 2), new Vector2D(0, 0, 3, 6)));
        assertFalse(GraphicsConfig.sameDirection(new Vector2D(0, 0, 1, 2), new Vector2D(0, 0, -1, -2)));
    }

    @Test
    public void legacyTextIsConverted() {
        // Both CRLF and a lone CR become LF. A #H tag gives the legacy offset, and a #L tag gives
        // none.
        assertEquals("a\nb\nc", GraphicsConfig.convertLegacyText("a\r\nb\rc"));
        assertEquals(GraphicsConfig.LEGACY_TAG_OFFSET, GraphicsConfig.textOffset("x#H(2)"));
        assertEquals(0, GraphicsConfig.textOffset("x#L(2)"));
        assertEquals("&lt;a&gt; &amp; &quot;", GraphicsConfig.escapeHtml("<a> & \""));
        assertEquals("AB", new String(GraphicsConfig.decode("QU\r\nI=")));
    }

    @Test
    public void doubleResultIsInvalidWhenAPartIsNotFinite() {
        DoubleResult r = new DoubleResult();
        assertFalse(r.isInvalid());
        r.imag = Double.NaN;
        assertTrue(r.isInvalid());
    }
}
