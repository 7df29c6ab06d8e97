package objets;

import app.drawing.GraphicsConfig;

/**
 * Mesure de l'angle orienté (point2 point1, point2 point3) de sommet point2, dans le sens direct
 * et dans l'unité d'angle de la figure, entre -180° (exclu) et 180°.
 */
public class CMesureAngleOriente extends CMesureAbscisse {

	public CMesureAngleOriente() {
	}

	public CMesureAngleOriente(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CPointAncetre a,
			CPointAncetre vertex, CPointAncetre b) {
		super(l, impProto, hidden, name, a, vertex, b);
	}

	/**
	 * The override makes copies stay oriented angles and not become abscissas.
	 */
	CMesureAbscisse create(CListeObjets l, CImplementationProto imp, CPointAncetre p1, CPointAncetre p2, CPointAncetre p3) {
		return new CMesureAngleOriente(l, imp, hidden, name, p1, p2, p3);
	}

	public long getType() {
		return 32L;
	}

	/**
	 * Les ordonnées de l'écran vont vers le bas : elles changent de signe pour que le sens direct
	 * soit, à l'écran, le sens inverse des aiguilles d'une montre.
	 */
	boolean measure() {
		// With a vertex on one of the other points, the angle is undefined.
		if (point2.coincidesWith(point1) || point2.coincidesWith(point3)) return false;
		// The y differences are taken as vertex minus point, which flips screen y.
		double ux = point1.x - point2.x, uy = point2.y - point1.y, vx = point3.x - point2.x, vy = point2.y - point3.y;
		// atan2(cross, dot) returns the signed angle in [-π, π].
		double a = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
		// A result numerically equal to -π becomes π, which keeps -180° out of the range.
		if (GraphicsConfig.isZero(a + Math.PI)) a = Math.PI;
		// angleUnit 1 gives degrees; any other value leaves radians.
		measureValue = (objets.angleUnit == 1) ? Math.toDegrees(a) : a;
		return true;
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " (" + point2.getName() + point1.getName() + ", " + point2.getName()
				+ point3.getName() + ")";
	}
}
