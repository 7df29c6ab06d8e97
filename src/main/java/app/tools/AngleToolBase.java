package app.tools;

import java.awt.Point;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CPointAncetre;

/**
*<p>Classe de base des outils définis par trois points A, B, C (angle de sommet B).</p>
*<p>Après deux points la prévisualisation suit la souris, le troisième point crée l'objet.</p>
*/
public abstract class AngleToolBase extends ToolState {
      /**
      * Les trois points cliqués, dans l'ordre.
      */
      CPointAncetre pointA, pointB, pointC;

      public AngleToolBase(MainApp frame0) {super(frame0, true);}

      /**
      * Lancement de l'outil : on attend le premier point.
      */
      @Override
      public void activate()
      {
              super.activate();
              // Reset so that a restart begins again at the first point.
              pointA = null;
              pointB = null;
              pointC = null;
              // The filter is set before the selection tool is activated. Only points can be
              // clicked, which the cast in elementSelected relies on.
              frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
              frame.currentTool = frame.selectTool;
              frame.setHint(getMessage(1));
              frame.currentTool.activate();
      }

      /**
      * Appelée chaque fois que l'utilisateur clique sur un point.
      */
      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              CPointAncetre ptc = (CPointAncetre) obj;
              highlight(ptc);
              if (pointA == null)
              {
                      pointA = ptc;
                      frame.setHint(getMessage(2));
              }
              else if (pointB == null)
              {
                      pointB = ptc;
                      // The preview starts only once the vertex B is known.
                      connectTo(ptc);
                      createPreview();
                      frame.setHint(getMessage(3));
              }
              else
              {
                      pointC = ptc;
                      // Returns without showPreview: the third point ends the construction in
                      // applyTool.
                      applyTool();
                      return;
              }
              showPreview();
      }

      /**
      * Renvoie l'indication de l'étape num (1 à 3).
      */
      public abstract String getMessage(int num);
}
