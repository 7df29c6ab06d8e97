package app.tools;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointSurCourbe;
import objets.CTangente;

/**
*<p>Outil créant la tangente à une courbe de fonction en un de ses points, cliqué.</p>
*/
public class TangentTool extends ParentsToolBase {

      public TangentTool(MainApp frame0) {
              // POINTS lets points be clicked; accepts then keeps only CPointSurCourbe.
              super(frame0, "tangente", POINTS);
      }

      /**
      * Un clic dans le vide ne crée pas de point : seul un point d'une courbe convient.
      */
      @Override
      protected boolean isContinuous() {
              return false;
      }

      @Override
      protected boolean accepts(CElementGraphique el) {
              return el instanceof CPointSurCourbe;
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CTangente(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.getCurrentLineStyle(), (CPointSurCourbe) parents[0]);
      }

      @Override
      public boolean isAvailable() {
              // Offered only when at least one CPointSurCourbe exists.
              return super.isAvailable() && PointOnCurveByAbscissaTool.count(frame, CPointSurCourbe.class) != 0;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDePointSurCourbe");
      }
}
