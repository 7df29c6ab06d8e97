package app.tools;

import app.drawing.ColorPalette;
import taldalix.DocumentCanvas;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMarqueAngleOriente;

/**
*<p>Outil de création de marques d'angle orienté dans le sens direct : point, sommet, point.</p>
*/
public class OrientedAngleMarkTool extends NonOrientedAngleMarkTool
{
      public OrientedAngleMarkTool(MainApp frame0)
      {
              super(frame0);
      }

      /**
      * Crée la marque définitive, fléchée selon le style de flèche choisi.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // Differs from the parent only by class and the arrow style. addMark still refuses a
              // side of zero length.
              addMark(new CMarqueAngleOriente(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), markStyle(), 20.0, frame.arrowStyle, pointA, pointB, pointC));
      }

      @Override
      public void createPreview()
      {
              CListeObjets allob = frame.pendingObjects;
              DocumentCanvas canvas2 = frame.getActiveFrame().canvas;
              // The preview also uses the arrow style, so the direction shown matches the final
              // mark. The mouse point is the third point.
              allob.add(new CMarqueAngleOriente(allob, null, false, ColorPalette.colorAt(1), false, frame.getCurrentLineStyle(), markStyle(), 20.0, frame.arrowStyle, pointA, pointB, canvas2.point));
      }
}
