package app.drawing;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Base64;
import java.util.Locale;

/**
 * Calculs et formats numériques partagés par les objets, le dessin et les exports.
 * Les angles sont en radians, y vers le bas (voir Vector2D).
 */
public class GraphicsConfig {

    /**
     * About 0.866.
     */
    public static final double COS_30 = Math.sqrt(3) / 2;

    /**
     * Écart en dessous duquel un nombre est considéré comme nul.
     */
    public static final double EPSILON = 1e-9;

    /**
     * Coordonnée maximale (en pixels, en valeur absolue) d'un point que l'on trace.
     */
    public static final double MAX_COORD = 100000;

    /**
     * Décalage vertical des textes de l'ancien format contenant une balise qui monte au-dessus de la ligne.
     */
    public static final int LEGACY_TAG_OFFSET = -6;

    public static boolean isZero(double x) {
        return Math.abs(x) < EPSILON;
    }

    public static boolean isFinite(double x) {
        return !Double.isNaN(x) && !Double.isInfinite(x);
    }

    /**
     * Le point (x, y) peut être tracé : coordonnées finies et pas trop grandes.
     */
    public static boolean isInBounds(double x, double y) {
        // A NaN coordinate fails both comparisons, so it is out of bounds, like an infinite one.
        return Math.abs(x) <= MAX_COORD && Math.abs(y) <= MAX_COORD;
    }

    /**
     * Ramène un angle dans ]-PI ; PI].
     */
    public static double normalizeAngle(double a) {
        // Java's % keeps the sign of a, so the result is in ]-2PI ; 2PI[ before the shift. For
        // example 3PI/2 gives -PI/2, and -PI gives PI.
        a = a % (2 * Math.PI);
        if (a > Math.PI)
            a -= 2 * Math.PI;
        else if (a <= -Math.PI)
            a += 2 * Math.PI;
        return a;
    }

    /**
     * Les deux directions d'angles a1 et a2 forment un angle droit.
     */
    public static boolean isRightAngle(double a1, double a2) {
        // Either orientation counts: a difference of PI/2, -PI/2 or 3PI/2 is a right angle.
        return isZero(Math.abs(normalizeAngle(a1 - a2)) - Math.PI / 2);
    }

    /**
     * Texte de x avec au plus digits décimales, sans zéros inutiles et avec un point décimal : 2.50 donne "2.5".
     */
    public static String format(double x, int digits) {
        // Locale.US forces a point as the separator whatever the default locale. Pattern "0" keeps
        // one integer digit, so 0.5 gives "0.5", not ".5".
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMaximumFractionDigits(digits);
        return df.format(x);
    }

    /**
     * Plus grand commun diviseur de deux entiers positifs stockés en double.
     */
    public static double gcd(double a, double b) {
        // Euclid's algorithm. For (12, 18): (18, 12), (12, 6), (6, 0), giving 6. gcd(a, 0) returns
        // a.
        while (b != 0) {
            double r = a % b;
            a = b;
            b = r;
        }
        return a;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Distance du point (x, y) à la droite passant par (ax, ay) de vecteur directeur v (non nul).
     */
    public static double distanceToLine(double x, double y, double ax, double ay, Vector2D v) {
        // Cross product of v and AP, divided by |v|. A zero v makes this division undefined.
        return Math.abs(v.x * (y - ay) - v.y * (x - ax)) / v.length();
    }

    /**
     * Projeté orthogonal de (x, y) sur la droite passant par (ax, ay) de vecteur directeur v, écrit dans result.
     */
    public static void project(double x, double y, double ax, double ay, Vector2D v, Point2D.Double result) {
        // t is measured in units of v, not of length. Projecting (2, 5) on the line through (0, 0)
        // with v = (2, 0): t = 4 / 4 = 1, giving (2, 0).
        double t = ((x - ax) * v.x + (y - ay) * v.y) / (v.x * v.x + v.y * v.y);
        result.x = ax + t * v.x;
        result.y = ay + t * v.y;
    }

    /**
     * Le point (x, y), pris sur la droite (x1,y1)(x2,y2), est entre ces deux points.
     */
    public static boolean isOnSegment(double x, double y, double x1, double y1, double x2, double y2) {
        // The dot product of PA and PB is negative when P lies strictly between A and B. EPSILON
        // also accepts P on an endpoint, where it is 0.
        return (x1 - x) * (x2 - x) + (y1 - y) * (y2 - y) <= EPSILON;
    }

    /**
     * u et v sont colinéaires et de même sens.
     */
    public static boolean sameDirection(Vector2D u, Vector2D v) {
        // The cross product divided by both lengths is the sine of the angle, so the test does not
        // depend on the vectors' lengths.
        return (u.x * v.x + u.y * v.y > 0) && isZero((u.x * v.y - u.y * v.x) / (u.length() * v.length()));
    }

    /**
     * Intersection de deux droites données par un point et un vecteur directeur.
     * Renvoie 2 et le point dans result s'il est unique, 3 si elles sont parallèles, 4 si elles sont confondues.
     */
    public static byte lineLineIntersection(double x1, double y1, Vector2D v1, double x2, double y2, Vector2D v2,
            Point2D.Double result) {
        double det = v1.x * v2.y - v1.y * v2.x;
        // Normalised like sameDirection, so the parallel test does not depend on |v1| or |v2|.
        // result is left untouched for 3 and 4.
        if (isZero(det / (v1.length() * v2.length()))) {
            // Parallel lines are the same line when the second line's point lies on the first.
            if (isZero(distanceToLine(x2, y2, x1, y1, v1)))
                return 4;
            return 3;
        }
        // Cramer's rule: t is the parameter of the intersection on the first line.
        double t = ((x2 - x1) * v2.y - (y2 - y1) * v2.x) / det;
        result.x = x1 + t * v1.x;
        result.y = y1 + t * v1.y;
        return 2;
    }

    /**
     * Intersection d'une droite (point et vecteur directeur) et d'un cercle.
     * Renvoie 0 pour deux points (p1 et p2), 1 pour un point de tangence (p1), 2 s'il n'y en a pas.
     */
    public static byte lineCircleIntersection(double x, double y, Vector2D v, double cx, double cy, double r,
            Point2D.Double p1, Point2D.Double p2) {
        // p1 first holds the foot of the perpendicular from the centre. For a tangent it is
        // returned as is.
        project(cx, cy, x, y, v, p1);
        double d = distance(cx, cy, p1.x, p1.y);
        // Tested before d > r, so a line within EPSILON of tangency gives one point rather than
        // none.
        if (isZero(d - r))
            return 1;
        if (d > r)
            return 2;
        // Half chord length divided by |v|, so h·v has the length of the half chord. With r = 5
        // and d = 3 the half chord is 4.
        double h = Math.sqrt(r * r - d * d) / v.length();
        p2.x = p1.x - h * v.x;
        p2.y = p1.y - h * v.y;
        p1.x += h * v.x;
        p1.y += h * v.y;
        return 0;
    }

    /**
     * Intersection de deux cercles. Renvoie 0 s'ils ne se coupent pas, 1 s'ils sont concentriques,
     * 2 pour deux points (p1 et p2), 3 pour un point de tangence (p1).
     */
    public static byte circleCircleIntersection(double cx1, double cy1, double r1, double cx2, double cy2, double r2,
            Point2D.Double p1, Point2D.Double p2) {
        double d = distance(cx1, cy1, cx2, cy2);
        // Checked first because d is a divisor below. Identical circles also return 1.
        if (isZero(d))
            return 1;
        // Tangency is tested with EPSILON before the strict inequalities, so nearly tangent
        // circles still give a point. d = |r1 - r2| is internal tangency.
        boolean tangent = isZero(d - r1 - r2) || isZero(d - Math.abs(r1 - r2));
        if (!tangent && (d > r1 + r2 || d < Math.abs(r1 - r2)))
            return 0;
        // a : abscisse, sur la ligne des centres, de la corde commune
        double ux = (cx2 - cx1) / d, uy = (cy2 - cy1) / d;
        // With centres 6 apart and r1 = r2 = 5: a = 36 / 12 = 3, and h below is sqrt(25 - 9) = 4.
        double a = (d * d + r1 * r1 - r2 * r2) / (2 * d);
        p1.x = cx1 + a * ux;
        p1.y = cy1 + a * uy;
        if (tangent)
            return 3;
        double h = Math.sqrt(r1 * r1 - a * a);
        // (uy, -ux) is u turned by a right angle. The two points lie on either side of the line of
        // centres.
        p2.x = p1.x + h * uy;
        p2.y = p1.y - h * ux;
        p1.x -= h * uy;
        p1.y += h * ux;
        return 2;
    }

    /**
     * Arc de centre (cx, cy) et de rayon r, partant de la direction du point (x, y) et tournant de angle.
     */
    private static Arc2D arc(double x, double y, double cx, double cy, double r, double angle, int type) {
        double start = Math.toDegrees(new Vector2D(cx, cy, x, y).angle());
        // Arc2D takes degrees and the circle's bounding square: corner (cx - r, cy - r), side 2r.
        return new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, start, Math.toDegrees(angle), type);
    }

    public static void drawArc(Graphics2D g, double x, double y, double cx, double cy, double r, double angle) {
        g.draw(arc(x, y, cx, cy, r, angle, Arc2D.OPEN));
    }

    /**
     * Remplit le secteur correspondant à drawArc.
     */
    public static void fillArc(Graphics2D g, double x, double y, double cx, double cy, double r, double angle) {
        g.fill(arc(x, y, cx, cy, r, angle, Arc2D.PIE));
    }

    public static void fillQuadrilateral(Graphics2D g, double x1, double y1, double x2, double y2, double x3, double y3,
            double x4, double y4) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        p.lineTo(x4, y4);
        p.closePath();
        g.fill(p);
    }

    /**
     * Octets codés en base 64 dans code (les retours à la ligne sont ignorés).
     */
    public static byte[] decode(String code) {
        // The MIME decoder skips line separators and any other characters outside the base 64
        // alphabet.
        return Base64.getMimeDecoder().decode(code);
    }

    public static String escapeHtml(String s) {
        // & is replaced first; otherwise the & of the entities added afterwards would be escaped
        // again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Texte de l'ancien format : fins de ligne Windows ou Mac remplacées par \n.
     */
    public static String convertLegacyText(String s) {
        // \r\n is replaced first, so a Windows line end gives one \n, not two.
        return s.replace("\r\n", "\n").replace('\r', '\n');
    }

    /**
     * Décalage vertical à appliquer à un texte de l'ancien format : les textes contenant
     * une flèche, une barre, une racine ou un exposant (#V( #A( #R( #H() y étaient placés plus bas.
     */
    public static int textOffset(String s) {
        if (s.contains("#V(") || s.contains("#A(") || s.contains("#R(") || s.contains("#H("))
            return LEGACY_TAG_OFFSET;
        return 0;
    }

}
