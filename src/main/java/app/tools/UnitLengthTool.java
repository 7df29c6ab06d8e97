/*
 * Lets the user pick two points whose distance becomes the figure's unit length. activate
 * restricts the selection tool to points and resets both points. The first click stores point A. A
 * second click on a point not coinciding with A stores B and calls applyTool, which adds a length
 * object, records it as the object list's unit and ends the tool.
 */
package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CLongueur;
import objets.CPointAncetre;

/**
*<p>Outil définissant la longueur unité de la figure par deux points.</p>
*/
public class UnitLengthTool extends ToolState {
      /**
      * Les deux points cliqués.
      */
      CPointAncetre pointA, pointB;

      public UnitLengthTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              pointA = null;
              pointB = null;
              frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
              frame.currentTool = frame.selectTool;
              frame.setHint(translate("longueur1"));
              frame.currentTool.activate();
      }

      /**
      * Le premier clic retient un point, le second crée l'objet ; deux fois le même point est refusé.
      */
      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              // The cast assumes a point, because activate limits the selection tool's mask to
              // points.
              CPointAncetre ptc = (CPointAncetre) obj;
              if (pointA == null)
              {
                      pointA = ptc;
                      highlight(ptc);
                      showPreview();
                      frame.setHint(translate("longueur2"));
              }
              else if (ptc.coincidesWith(pointA))
                      frame.showWarning(translate("messagePointsConfondus"));
              else
              {
                      pointB = ptc;
                      highlight(ptc);
                      applyTool();
              }
      }

      /**
      * La longueur AB devient l'unité de la figure.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              CLongueur unit = new CLongueur(allob, null, false, allob.generateName("u", false), pointA, pointB);
              // The unit is set only when addObject reports success; the preview is cleared and
              // the tool ends in both cases.
              if (frame.addObject(unit)) {
                allob.unit = unit;
                frame2.statusBar.setMessage(translate("chaineOutilLongueurUnite"));
              }
              clearPreview();
              frame.endTool();
      }

      /**
      * Une figure n'a qu'une longueur unité, définie par deux points.
      */
      @Override
      public boolean isAvailable()
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              // Both conditions are needed. For example, a figure with only one point, or one that
              // already has a unit, disables the tool.
              return (allob.unit == null) && (allob.countOfKind(ParentsToolBase.POINTS) >= 2);
      }

      @Override
      public String getUnavailableMessage()
      {
              // An existing unit takes priority over the point count as the reported reason.
              if (frame.getActiveFrame().objects.unit != null) return translate("messageLongueurUniteDejaDefinie");
              return translate("messagePasAssezDePoints");
      }
}
