/*
 * Measures the distance between the two points held by the superclass, in the figure's unit
 * length, and adds it to the active figure. applyTool names any unnamed point before building the
 * measure, because the measure's name is generated from the two point names. Once the measure is
 * accepted, a displayed value tied to it may be inserted.
 */
package app.tools;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CLongueur;
import objets.CValeurAffichee;

/**
*<p>Outil mesurant la longueur AB avec la longueur unité de la figure ; la mesure porte le nom AB.</p>
*/
public class MeasureLengthTool extends UnitLengthTool {

      public MeasureLengthTool(MainApp frame0) {super(frame0);}

      /**
      * Les points sans nom en reçoivent un, la mesure est affichée au milieu de AB si l'option est choisie.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // An unnamed point gets the next free name first, so that names "A" and "B" give the
              // measure a name generated from "AB".
              if (pointA.getName().length() == 0) pointA.setName(allob.nextName(false));
              if (pointB.getName().length() == 0) pointB.setName(allob.nextName(false));
              CLongueur length = new CLongueur(allob, null, false, allob.generateName(pointA.getName() + pointB.getName(), false), pointA, pointB);
              if (frame.addObject(length)) {
                // The label exists only if the measure was added and display option 1 is on; it is
                // anchored at pointA, shifted by (0, -6).
                if (frame.measuresDisplay[1]) {
                  CValeurAffichee v = new CValeurAffichee(allob, null, false, frame.getCurrentColor(), 0, 0, 0, -6, false, pointA,
                          frame.defaultFont, 0, true, frame2.document.backgroundColor, length, length.getName() + " = ", "", 2, 1, 2);
                  frame.insertObject(v);
                  frame2.repaintFigure();
                }
                frame2.statusBar.setMessage(translate("chaineOutilMesureLongueur"));
              }
              clearPreview();
              // Restarts the tool for the next pair of points.
              activate();
      }

      @Override
      public boolean isAvailable()
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              // Both a unit length and two points are needed; getUnavailableMessage reports the
              // missing unit before the missing points.
              return (allob.unit != null) && (allob.countOfKind(ParentsToolBase.POINTS) >= 2);
      }

      @Override
      public String getUnavailableMessage()
      {
              if (frame.getActiveFrame().objects.unit == null) return translate("messagePasDeLongueurUnite");
              return translate("messagePasAssezDePoints");
      }
}
