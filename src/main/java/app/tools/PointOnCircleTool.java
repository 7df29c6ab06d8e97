package app.tools;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import app.drawing.MutableDouble;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CPointLieCercle;

/**
 * This mouse tool drags a CPointLieCercle along its circle.
 */
public class PointOnCircleTool extends MouseTool
{
      /**
      * Point sur un cercle déplacé par l'outil.
      */
      CPointLieCercle circlePoint;        
  
      public PointOnCircleTool(MainApp frame0)
      {
              super(frame0);
              circlePoint = null;
      }

      /**
      * Fixe le point sur un cercle déplacé par l'outil.
      */
      public final void setCirclePoint(CPointLieCercle circlePt)
      {
              circlePoint = circlePt;
      }

      /**
      * Active l'outil.
      */     @Override
      public void activate()
      {
              super.activate();
              // activate resets circlePoint to null, so setCirclePoint must be called after
              // activate. Otherwise mouseDragged has no point to move.
              circlePoint = null;
              frame.getActiveFrame().activate();
      }


      @Override
      public void mousePressed(MouseEvent evt, Figure drawing) {

      }


      @Override
      public void mouseDragged(MouseEvent evt, Figure drawing)
      {
              int xGC    = evt.getX();
              int yGC = evt.getY();
              // locateAt writes into the shared static circleResult and tmpPoint. The point moves
              // only when locateAt returns true.
              if (circlePoint.locateAt(drawing.context, xGC, yGC, tmpPoint, circleResult))
              {
                      circlePoint.setAbscissa(circleResult.getValue());
                      drawing.canvas.repaint();
              }
      }

      /**
      * Termine l'action de l'outil en cours.
      */
      @Override
      public void mouseClicked(MouseEvent evt, Figure drawing)
      {
              // A click hands control to the current ToolState to create its object.
              frame.pointerMode.applyTool();
      }

      @Override
      public void mouseReleased(MouseEvent evt, Figure drawing) {

      }

      @Override
      public void mouseExited(MouseEvent evt, Figure drawing) {

      }
        
      /**
      * Une variable partagée de type MutableDouble pour les fonctions de la classe CPointLieCercle.
      */
      public static MutableDouble circleResult = new MutableDouble();
  
      /**
      * Une variable partagée de type Point2D.Double pour les fonctions de la classe CPointLieCercle.
      */
      public static Point2D.Double tmpPoint = new Point2D.Double();

}
