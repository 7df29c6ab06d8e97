/*
 * Creates a circle from its centre and one of its points. CenterPointToolBase handles the two
 * clicks, and the circle is built as soon as the second point is chosen, so no third click is
 * awaited.
 */
package app.tools;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CCercleOA;
import objets.CListeObjets;

/**
*<p>Outil de création d'un cercle donné par son centre et un de ses points.</p>
*/
public class CircleOATool extends CenterPointToolBase {

      public CircleOATool(MainApp frame0) {super(frame0);}

      @Override
      void startChosen()
      {
              // The circle needs nothing beyond centre and start, so it is created at once.
              applyTool();
      }

      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CCercleOA circle = new CCercleOA(frame2.objects, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), center, start);
              if (frame.addObject(circle)) frame2.statusBar.setMessage(translate("chaineOutilCercle"));
              // done runs even when addObject refuses the circle: the created points stay and the
              // tool restarts.
              done();
      }

      // Le cercle passe par la souris
      @Override
      public void createPreview()
      {
              // The mouse position stands as the point on the circle, so the previewed radius
              // follows the cursor.
              CListeObjets allob = frame.pendingObjects;
              allob.add(new CCercleOA(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), center, frame.getActiveFrame().canvas.point));
      }

      @Override
      public String getMessage(int num)
      {
              return translate(num == 1 ? "cercleOA1" : "cercleOA2");
      }
}
