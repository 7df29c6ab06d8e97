package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CCentreCercle;
import objets.CCercle;
import objets.CElementGraphique;
import objets.CListeObjets;

/**
*<p>Outil automatique permettant de définir le centre d'un cercle.</p>
*/
public class CircleCenterTool extends ToolState {
      /**
      * Référence du cercle.
      */
      CCercle circle;

      /**
      * Constructeur à partir de la fenêtre principale.
      */
      public CircleCenterTool(MainApp frame0) {super(frame0, false);}

      /**
      * Lancement de l'outil.
      */
      @Override
      public void activate()
      {
        super.activate();
        circle = null;
        // The timestamp set here is the same value that isAvailable passes to countOfKind.
        frame.currentTool = frame.selectTool;
        frame.currentTool.setTimestamp(ParentsToolBase.CIRCLES);
        frame.setHint(translate("centreCercle1"));
        frame.defaultTool.activate();
      }


      /**
      * Appelée chaque fois que l'utilisateur clique sur un objet graphique.
      * @param objet0 L'objet sur lequel on a cliqué.
      */
      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
        // Only the first click acts. applyTool calls activate, which resets circle to null, so
        // each later click creates another centre.
        if (circle == null)
        {
                      // The cast requires the clicked object to be a CCercle.
                      circle = (CCercle) objet0;
                      applyTool();
        }
      }

      @Override
      public void applyTool()
      {
                      Figure frame2 = frame.getActiveFrame();
                      CListeObjets allob = frame2.objects;
                      CCentreCercle ctc = new CCentreCercle(allob, null, false, frame.getCurrentColor(), false, 0.0, 3.0, false, "", frame.defaultFont, frame.pointStyle, circle, false);
                      if (frame.addObject(ctc)) {
                        frame2.statusBar.setMessage(translate("chaineOutil114"));
                      }
                      clearPreview();
                      // Restarting lets the tool be reused without being chosen again.
                      activate();
      }

      /**
      * Renvoie true s'il y a au moins un cercle dans la figure active.
      */
      @Override
      public boolean isAvailable()
      {
        MainApp frame1 = frame;
        Figure frame2 = frame1.getActiveFrame();
        // The tool can start only if some object of the active figure matches the same value used
        // as the timestamp.
        return (frame2.objects.countOfKind(ParentsToolBase.CIRCLES) != 0);
      }

      /**
      * Renvoie le message à afficher lorsque l'outil ne peut pas démarrer.
      */
      @Override
      public String getUnavailableMessage() {
        String message = translate("messagePasDeCercle") + "\n";
        return message;
      }
}
