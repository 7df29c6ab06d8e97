/*
 * Creates a circle from a centre and a radius formula. Each click on a point, or in empty space
 * where a free point is made, opens a CircleDialog on a circle whose radius starts at 0. A
 * confirmed circle is added, while a cancelled dialog removes the point made for that click. The
 * tool then restarts, and it is offered only when the figure has a length unit.
 */
package app.tools;

import java.awt.Point;

import app.dialog.CircleDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCercleOR;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil de création d'un cercle donné par son centre et son rayon (une formule,
* en unités de longueur de la figure).</p>
*/
public class CircleORTool extends ToolState {

      public CircleORTool(MainApp frame0) {super(frame0, false);}

      @Override
      protected boolean isContinuous() {return true;}

      @Override
      public void activate()
      {
              super.activate();
              frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
              frame.currentTool = frame.selectTool;
              frame.setHint(translate("cercleOA1"));
              frame.currentTool.activate();
      }

      /**
      * Le centre est cliqué ou créé, puis le rayon est demandé.
      */
      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // A null object means the click fell in empty space; otherwise the POINTS mask makes
              // the cast hold.
              CPointAncetre centre = (CPointAncetre) obj;
              if (centre == null) centre = frame.createPoint(pt.getX(), pt.getY(), false);
              highlight(centre);
              showPreview();
              // The circle exists before the dialog so the dialog can fill in its radius; 0.0 is
              // only the starting value.
              CCercleOR circle = new CCercleOR(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                              centre, new CValeurAssocieeAVariable(allob, 0.0), false);
              CircleDialog dlg = new CircleDialog(frame, circle, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              if (dlg.isConfirmed())
              {
                      if (frame.addObject(circle)) frame2.statusBar.setMessage(translate("chaineOutilCercle"));
              }
              else if (obj == null) frame.undoLastElement();
              // Whatever the dialog outcome, the preview is cleared and the tool waits for a new
              // centre.
              clearPreview();
              activate();
      }

      /**
      * Le rayon se mesure avec l'unité de longueur de la figure.
      */
      @Override
      public boolean isAvailable()
      {
              // A null unit makes the tool unavailable, since the radius is given in the figure's
              // length unit.
              return frame.getActiveFrame().objects.unit != null;
      }

      @Override
      public String getUnavailableMessage()
      {
              return translate("messagePasDeLongueurUnite");
      }
}
