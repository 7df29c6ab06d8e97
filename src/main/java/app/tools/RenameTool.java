package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.LabelTextField;
import taldalix.MainApp;
import objets.CDroite;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointAncetre;

/**
*<p>Outil renommant le point ou la droite cliqué : le nouveau nom se tape dans le champ
* placé près de l'objet et se valide par Entrée.</p>
*/
public class RenameTool extends ToolState {
      /**
      * Natures désignables : les points et les droites.
      */
      static final long MASK = 360777253119L | 2048L;

      /**
      * Champ de saisie du nom, créé pour la figure où il sert
      */
      public LabelTextField labelField;
      /**
       * The figure labelField was made for; a change of active figure gives a new field.
       */
      Figure fieldFigure;

      public RenameTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              frame.currentTool = frame.selectTool;
              // While renaming, only elements of the MASK kinds can be clicked.
              frame.currentTool.setTimestamp(MASK);
              frame.setHint(translate("nommer1"));
              frame.currentTool.activate();
      }

      @Override
      public void onStop()
      {
              // Hidden on stop so the field does not stay on screen under another tool.
              if (labelField != null) labelField.hideField();
              super.onStop();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              Figure frame2 = frame.getActiveFrame();
              // The field is reused within one figure; on a switch, the old one is hidden before a
              // field is built for the new figure.
              if (fieldFigure != frame2) {
                      if (labelField != null) labelField.hideField();
                      labelField = new LabelTextField(frame2);
                      fieldFigure = frame2;
              }
              // attachTo comes first so that reposition works from the newly clicked object.
              labelField.attachTo(objet0);
              labelField.reposition();
      }

      /**
      * Renvoie true si la figure contient un point ou une droite.
      */
      @Override
      public boolean isAvailable()
      {
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CPointAncetre) || (el instanceof CDroite)) return true;
              return false;
      }
}
