/*
 * Reuses the abscissa tool's three-click flow (A, vertex O, B) and its applyTool, which names
 * points, computes, refuses invalid results and optionally displays the value. Only the measure
 * built, the refusal message and the cursor-following preview mark differ.
 */
package app.tools;

import app.drawing.ColorPalette;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMarqueAngleOriente;
import objets.CMesureAbscisse;
import objets.CMesureAngleOriente;

/**
*<p>Outil mesurant l'angle orienté (OA, OB) : A, puis le sommet O, puis B ; une marque d'angle
* orienté suit la souris après le sommet.</p>
*/
public class OrientedAngleTool extends MeasureAbscissaTool
{
      public OrientedAngleTool(MainApp frame0)
      {
              super(frame0);
      }

      @Override
      CMesureAbscisse createMeasure(CListeObjets allob)
      {
              // The superclass has already named any unnamed point, so the three names can be
              // joined after "ang".
              return new CMesureAngleOriente(allob, null, false, allob.generateName("ang" + pointA.getName() + pointB.getName() + pointC.getName(), false),
                      pointA, pointB, pointC);
      }

      @Override
      String getRefusalMessage()
      {
              // Shown by the superclass when the computed angle is invalid.
              return "messagePointsConfondus";
      }

      @Override
      public void createPreview()
      {
              CListeObjets allob = frame.pendingObjects;
              // The canvas mouse point stands in for the third point, so the mark follows the
              // cursor once the vertex is clicked.
              allob.add(new CMarqueAngleOriente(allob, null, false, ColorPalette.colorAt(1), false, frame.getCurrentLineStyle(), 1, 20.0,
                      frame.arrowStyle, pointA, pointB, frame.getActiveFrame().canvas.point));
      }

      @Override
      public String getMessage(int num)
      {
              return (num >= 1) && (num <= 3) ? translate("bissectrice" + num) : "";
      }
}
