package app.tools;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMesureAbscisse;
import objets.CPointAncetre;
import objets.CValeurAffichee;

/**
*<p>Outil mesurant l'abscisse d'un point M sur une droite (O I) : O, puis I, puis M.</p>
*/
public class MeasureAbscissaTool extends AngleToolBase
{
      public MeasureAbscissaTool(MainApp frame0)
      {
              super(frame0);
      }

      /**
      * La mesure créée sur les trois points cliqués.
      */
      CMesureAbscisse createMeasure(CListeObjets allob)
      {
              // The name is built from pointC's name. A point M gives "xM", which is passed to
              // generateName.
              return new CMesureAbscisse(allob, null, false, allob.generateName("x" + pointC.getName(), false), pointA, pointB, pointC);
      }

      /**
      * Les points sans nom en reçoivent un ; une mesure qui n'existe pas pour la figure (points
      * non alignés, confondus) est refusée. La valeur est affichée près du dernier point si l'option est choisie.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // Names are given before createMeasure, because the generated name depends on
              // pointC's name.
              for (CPointAncetre p : new CPointAncetre[] {pointA, pointB, pointC})
                      if (p.getName().length() == 0) p.setName(allob.nextName(false));
              CMesureAbscisse measure = createMeasure(allob);
              // The measure is computed before it is added, so an invalid one is refused and never
              // enters the list.
              measure.compute(false, frame2.context);
              if (!measure.valid)
                      frame.showWarning(translate(getRefusalMessage()));
              else if (frame.addObject(measure))
              {
                      if (frame.measuresDisplay[4])
                      {
                              // The displayed value is attached to pointC at an offset of (7, -6).
                              CValeurAffichee v = new CValeurAffichee(allob, null, false, frame.getCurrentColor(), 0, 0, 7, -6, false, pointC,
                                      frame.defaultFont, 0, true, frame2.document.backgroundColor, measure, measure.getName() + " = ", "", 2, 0, 2);
                              frame.insertObject(v);
                              frame2.repaintFigure();
                      }
                      frame2.statusBar.setMessage(translate("chaineOutilMesure"));
              }
              clearPreview();
              activate();
      }

      /**
       * This is package-private so that a related tool can give its own refusal key.
       */
      String getRefusalMessage()
      {
              return "messagePointsNonAlignes";
      }

      @Override
      public boolean isAvailable()
      {
              return frame.getActiveFrame().objects.countOfKind(ParentsToolBase.POINTS) >= 2;
      }

      @Override
      public String getUnavailableMessage()
      {
              return translate("messagePasAssezDePoints");
      }

      @Override
      public String getMessage(int num)
      {
              // Steps 1 to 3 map to the keys mesureAbscisse1 to mesureAbscisse3. Any other step
              // gives an empty hint.
              return (num >= 1) && (num <= 3) ? translate("mesureAbscisse" + num) : "";
      }
}
