package app.tools;

import java.awt.Point;

import app.dialog.RotationAngleDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CArcDeCercle;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointImage;
import objets.CRotation;
import objets.CValeurAngle;

/**
*<p>Classe de base des outils d'arcs de cercle : centre, point de départ, puis un point qui
* donne la fin de l'arc (BY_POINT), un angle saisi (BY_ANGLE) ou l'angle lu au rapporteur
* à la position de la souris, arrondi au degré (PROTRACTOR).</p>
*<p>Pour un angle, la fin de l'arc est l'image masquée du point de départ par la rotation
* de centre le centre de l'arc.</p>
*/
public abstract class ArcToolBase extends CenterPointToolBase {

      public static final int BY_POINT = 0, BY_ANGLE = 1, PROTRACTOR = 2;

      /**
      * Arc construit (CArcDeCercle.SMALL, LARGE, DIRECT ou INDIRECT) et façon de donner sa fin.
      */
      final int arcKind, mode;

      public ArcToolBase(MainApp frame0, int arcKind, int mode)
      {
              super(frame0);
              this.arcKind = arcKind;
              this.mode = mode;
      }

      @Override
      void startChosen()
      {
              // BY_ANGLE has no mouse step: the angle is asked as soon as the start point is
              // known.
              if (mode == BY_ANGLE)
              {
                      askAngle();
                      return;
              }
              // Cleared so that only the new arc follows the mouse.
              frame.pendingObjects.clear();
              connectTo(start);
              createPreview();
              frame.setHint(getMessage(3));
              showPreview();
      }

      /**
      * Demande l'angle de la rotation qui donne la fin de l'arc ; l'annulation relance l'outil.
      */
      void askAngle()
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              // Built with angle 0 for the dialog to fill. It is inserted only if the dialog is
              // confirmed.
              CRotation rot = new CRotation(allob, null, false, center, new CValeurAngle(allob, 0.0));
              RotationAngleDialog dlg = new RotationAngleDialog(frame, rot, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              if (dlg.isConfirmed()) createByAngle(rot);
              else release();
      }

      @Override
      void lastClick(CElementGraphique obj, Point pt)
      {
              if (mode == PROTRACTOR)
              {
                      // The click position gives the angle; no clicked point is used.
                      createByAngle(new CRotation(frame.getActiveFrame().objects, null, false, center, protractorAngle(pt)));
                      return;
              }
              CPointAncetre end = pointAt(obj, pt);
              // With no point at the click nothing is created, and the tool keeps waiting.
              if (end != null) createArc(end);
      }

      /**
      * Angle orienté (start, center, pt) lu au rapporteur : arrondi au degré, dans l'unité de la figure.
      */
      CValeurAngle protractorAngle(Point pt)
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              // Screen y points down, so center.y - y is used to make counter-clockwise turns
              // positive. a is the mouse direction minus the start direction.
              double a = Math.atan2(center.y - pt.getY(), pt.getX() - center.x) - Math.atan2(center.y - start.y, start.x - center.x);
              // atan2(sin, cos) brings a into ]-PI ; PI], so deg is in [-180, 180]. For example
              // 3PI/2 gives -90, and 44.6 degrees gives 45.
              long deg = Math.round(Math.toDegrees(Math.atan2(Math.sin(a), Math.cos(a))));
              // With angleUnit 1 the degrees are kept as is. Otherwise 45 becomes 45 * DEG_TO_RAD
              // with the text "45*pi/180".
              if (allob.angleUnit == 1) return new CValeurAngle(allob, deg, String.valueOf(deg));
              return new CValeurAngle(allob, deg * CValeurAngle.DEG_TO_RAD, deg + "*pi/180");
      }

      /**
      * Ajoute la rotation et l'image masquée du point de départ, fin de l'arc.
      */
      void createByAngle(CRotation rot)
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              frame.insertObject(rot);
              CPointImage end = new CPointImage(allob, null, true, frame.getCurrentColor(), true, 0, 0, true, "", frame.defaultFont, frame.pointStyle, false, start, rot);
              frame.insertObject(end);
              // The rotation and the image point were inserted just before, in that order. If the
              // arc is refused, undoing 2 elements removes exactly them.
              if (!createArc(end)) frame.undoElements(2);
      }

      /**
      * Crée l'arc de centre center, de départ start, qui s'arrête sur [center end).
      */
      boolean createArc(CPointAncetre end)
      {
              Figure frame2 = frame.getActiveFrame();
              CArcDeCercle arc = new CArcDeCercle(frame2.objects, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), center, start, end, arcKind);
              boolean added = frame.addObject(arc);
              if (added) frame2.statusBar.setMessage(translate("chaineOutilArc"));
              // Called whether or not the arc was added.
              done();
              return added;
      }

      // L'arc s'arrête sur la demi-droite [centre souris)
      @Override
      public void createPreview()
      {
              // No preview before the start point is chosen.
              if (start == null) return;
              CListeObjets allob = frame.pendingObjects;
              allob.add(new CArcDeCercle(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), center, start, frame.getActiveFrame().canvas.point, arcKind));
      }

      @Override
      public String getMessage(int num)
      {
              // Hint keys are "rapporteur1" to "rapporteur3" or "arc1" to "arc3".
              String prefix = (mode == PROTRACTOR) ? "rapporteur" : "arc";
              return translate(prefix + num);
      }
}
