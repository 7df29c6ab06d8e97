/*
 * Builds a point on a function curve. The curve is the only parent, restricted by accepts to
 * CCourbeFonction objects among the CURVES kind. The point starts at abscissa 0, and confirm asks
 * for the abscissa with a value dialog. Availability also needs at least one function curve, which
 * count checks.
 */
package app.tools;

import app.dialog.ValueEntryDialog;
import taldalix.MainApp;
import objets.CCourbeFonction;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointSurCourbe;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant le point d'une courbe de fonction cliquée dont l'abscisse est saisie ensuite.</p>
*/
public class PointOnCurveByAbscissaTool extends ParentsToolBase {

      /**
      * Masque des courbes (nature des lieux).
      */
      public static final long CURVES = 262144L;

      public PointOnCurveByAbscissaTool(MainApp frame0) {
              super(frame0, "pointSurCourbe", CURVES);
      }

      @Override
      protected boolean accepts(CElementGraphique el) {
              // Other objects of the CURVES kind cannot be picked, even though the mask matches
              // them.
              return el instanceof CCourbeFonction;
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CPointSurCourbe(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.pointStyle, false, (CCourbeFonction) parents[0], new CValeurAssocieeAVariable(l, 0));
      }

      @Override
      protected boolean confirm(CElementBase el) {
              // The dialog edits the point's abscisse value in place; ask's result decides whether
              // the point is kept.
              return new ValueEntryDialog(frame, translate("menuCreerPointSurCourbeParAbscisse"), translate("abscisseDlg2"),
                      ((CPointSurCourbe) el).abscisse).ask();
      }

      /**
      * Nombre d'objets de la figure de la classe c.
      */
      static int count(MainApp frame, Class<?> c) {
              int n = 0;
              CListeObjets l = frame.getActiveFrame().objects;
              // Class.isInstance also counts subclasses. For example, two function curves and one
              // other object give 2, and an empty list gives 0.
              for (int i = 0; i < l.size(); i++)
                      if (c.isInstance(l.get(i))) n++;
              return n;
      }

      @Override
      public boolean isAvailable() {
              // The kind check from super alone is not enough, since it may match curves that
              // accepts rejects.
              return super.isAvailable() && count(frame, CCourbeFonction.class) != 0;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeCourbe");
      }
}
