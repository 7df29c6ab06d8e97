package app.tools;

import app.dialog.ValueEntryDialog;
import taldalix.MainApp;
import objets.CNoeudPondere;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant le barycentre de points pondérés : le coefficient de chaque point cliqué est
* demandé aussitôt. Un nouveau clic sur un point déjà choisi, ou Entrée, termine la saisie.</p>
*/
public class BarycenterTool extends CentroidTool {

      public BarycenterTool(MainApp frame0) {
              super(frame0);
      }

      @Override
      long getMask() {
              // Only points are offered here, so the polygon branch of CentroidTool is never
              // reached and every point gets its own weight.
              return ParentsToolBase.POINTS;
      }

      @Override
      String getMessage(int num) {
              return translate("barycentre" + num);
      }

      @Override
      CValeurAssocieeAVariable getWeight(CNoeudPondere node) {
              String label = translate("ModificationBarycentreDlg2") + " " + node.ancestor.getName() + " :";
              // The dialog edits the node's own value; a cancel returns null, so the point is not
              // added.
              return new ValueEntryDialog(frame, translate("menuCreerBarycentre"), label, node.variableValue).ask()
                      ? node.variableValue : null;
      }
}
