/*
 * Builds an angle bisector from three points collected by AngleToolBase. createPreview draws a
 * temporary bisector through pointA, pointB and the cursor position, along with its two sides and
 * two angle marks. applyTool creates the final bisector from pointA, pointB and pointC in the
 * active figure. It then clears the preview and calls activate, so the tool restarts for another
 * bisector.
 */
package app.tools;

import app.drawing.ColorPalette;
import app.drawing.LineStyle;
import taldalix.DocumentCanvas;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CBissectrice;
import objets.CListeObjets;
import objets.CMarqueAngleGeometrique;
import objets.CPointProjete;
import objets.CSegment;

/**
*<p>Outil de création de bissectrices.</p>
*/
public class BisectorTool extends AngleToolBase
{
      public BisectorTool(MainApp frame0)
      {
              super(frame0);
      }

      // Crée la bissectrice définitive
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // pointB is passed in the middle position, as in the preview, so it is the vertex
              // and pointC closes the angle.
              CBissectrice bis = new CBissectrice(allob, null, false, frame.getCurrentColor(), frame.getCurrentLineStyle(), pointA, pointB, pointC, frame.pointStyle);
              if (frame.addObject(bis)) {
                frame2.statusBar.setMessage(translate("chaineOutil3"));
              }
              // Clearing before activate keeps this bisector's preview objects out of the next
              // run.
              clearPreview();
              activate();
      }

      // Crée les objets formant la bissectrice
      // de prévisualisation
      @Override
      public void createPreview()
      {
              CListeObjets allob = frame.pendingObjects;
              DocumentCanvas canvas2 = frame.getActiveFrame().canvas;

              // The live canvas point stands in for pointC, so the previewed bisector follows the
              // mouse until the third click.
              CBissectrice bis = new CBissectrice(allob, null, false, frame.getCurrentColor(), frame.getCurrentLineStyle(), pointA, pointB, canvas2.point, 13);
              allob.add(bis);

              // This is pointA projected onto the bisector. Both angle marks below use it as a
              // shared side, so together they show the angle split in two.
              CPointProjete pje = new CPointProjete(allob, null, false, ColorPalette.colorAt(1), true, 2, pointA, bis);
              allob.add(pje);

              CSegment seg1 = new CSegment(allob, null, false, pointA, pointB);
              allob.add(seg1);

              CSegment seg2 = new CSegment(allob, null, false, pointB, canvas2.point);
              allob.add(seg2);

              CMarqueAngleGeometrique asm = new CMarqueAngleGeometrique(allob, null, false, ColorPalette.colorAt(1), false, LineStyle.DEFAULT, 1, 11.0, pointA, pointB, pje);
              allob.add(asm);

              CMarqueAngleGeometrique asm2 = new CMarqueAngleGeometrique(allob, null, false, ColorPalette.colorAt(1), false, LineStyle.DEFAULT, 1, 14.0, pje, pointB, canvas2.point);
              allob.add(asm2);

      }

      @Override
      public String getMessage(int num)
      {
              String message;
              // Any number other than 1, 2 or 3 yields an empty message.
              switch (num)
              {
      case 1 : message = translate("bissectrice1"); break;

      case 2 : message = translate("bissectrice2"); break;

      case 3 : message = translate("bissectrice3"); break;

      default : message = ""; break;
              }
              return(message);
      }
}
