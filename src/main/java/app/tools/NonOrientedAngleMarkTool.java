package app.tools;

import app.drawing.ColorPalette;
import taldalix.DocumentCanvas;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMarqueAngleGeometrique;

/**
*<p>Outil de création de marques d'angle géométrique (non orienté) : point, sommet, point.</p>
*/
public class NonOrientedAngleMarkTool extends AngleToolBase
{
      public NonOrientedAngleMarkTool(MainApp frame0)
      {
              super(frame0);
      }

      /**
      * Style de la marque : le style de marque de segment choisi (2, 4, 8, 16 pour les types 0 à 3).
      */
      int markStyle()
      {
              return 2 << frame.segmentMarkStyle;
      }

      /**
      * Crée la marque définitive.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // Same style and 20.0 as the preview, so the final mark matches what was shown.
              addMark(new CMarqueAngleGeometrique(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), markStyle(), 20.0, pointA, pointB, pointC));
      }

      /**
      * Ajoute la marque ; un côté de longueur nulle (sommet confondu avec un autre point) est refusé.
      */
      void addMark(CMarqueAngleGeometrique mark)
      {
              Figure frame2 = frame.getActiveFrame();
              // valid is known only after compute in the figure's context.
              mark.compute(false, frame2.context);
              if (!mark.valid)
                      frame.showWarning(translate("messagePointsConfondus"));
              else if (frame.addObject(mark))
                      frame2.statusBar.setMessage(translate("chaineOutilMarqueAngle"));
              // The preview is cleared and the tool restarted whether the mark was added or
              // refused, so the next click starts a new angle.
              clearPreview();
              activate();
      }

      /**
      * La marque de prévisualisation va du premier point à la souris.
      */
      @Override
      public void createPreview()
      {
              CListeObjets allob = frame.pendingObjects;
              DocumentCanvas canvas2 = frame.getActiveFrame().canvas;
              // The preview uses palette colour 1 rather than the current colour. The mouse point
              // stands as the third point.
              allob.add(new CMarqueAngleGeometrique(allob, null, false, ColorPalette.colorAt(1), false, frame.getCurrentLineStyle(), markStyle(), 20.0, pointA, pointB, canvas2.point));
      }

      /**
      * Les étapes sont celles d'un angle : premier point, sommet, troisième point.
      */
      @Override
      public String getMessage(int num)
      {
              // The hint keys are shared with the bisector steps. Any other step number gives an
              // empty hint.
              return (num >= 1) && (num <= 3) ? translate("bissectrice" + num) : "";
      }
}
