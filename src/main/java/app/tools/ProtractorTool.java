package app.tools;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CArcDeCercle;
import objets.CListeObjets;
import objets.CPointImage;
import objets.CRotation;
import objets.CSegment;

/**
*<p>Rapporteur : le point image du premier point par la rotation de centre le sommet
* et d'angle lu à la souris, arrondi au degré.</p>
*/
public class ProtractorTool extends ArcToolBase {

      public ProtractorTool(MainApp frame0) {super(frame0, CArcDeCercle.SMALL, PROTRACTOR);}

      /**
       * The rotation goes in before the image point that refers to it; if the point is refused,
       * undoLastElement is called, and done() runs either way.
       */
      @Override
      void createByAngle(CRotation rot)
      {
              Figure frame2 = frame.getActiveFrame();
              frame.insertObject(rot);
              CPointImage pt = new CPointImage(frame2.objects, null, false, frame.getCurrentColor(), frame.defaultFont, frame.pointStyle, start, rot);
              if (frame.addObject(pt)) frame2.statusBar.setMessage(translate("chaineOutilRapporteur"));
              else frame.undoLastElement();
              done();
      }

      // Côté du sommet vers la souris et arc de l'angle mesuré
      @Override
      public void createPreview()
      {
              super.createPreview();
              // Until the first point is chosen, only the base preview is drawn; after that, a
              // segment runs from center to the mouse.
              if (start == null) return;
              CListeObjets allob = frame.pendingObjects;
              allob.add(new CSegment(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), center, frame.getActiveFrame().canvas.point));
      }
}
