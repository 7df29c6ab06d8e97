/*
 * Defines a similitude from a clicked centre point, whose ratio and angle are then entered in a
 * dialog; later clicks create images through the base class. When the dialog is not confirmed,
 * define returns null and the base class restarts the tool.
 */
package app.tools;

import app.dialog.SimilitudeDialog;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CSimilitude;
import objets.CTransformation;
import objets.CValeurAngle;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil d'images par une similitude : le centre est cliqué, puis l'angle et le rapport saisis.</p>
*/
public class SimilitudeTool extends TransformationToolBase {

      public SimilitudeTool(MainApp frame0) {super(frame0);}

      @Override
      CTransformation define(CElementGraphique obj)
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              CSimilitude sim = new CSimilitude(allob, null, false, (CPointAncetre) obj, new CValeurAssocieeAVariable(allob, 0.0),
                      new CValeurAngle(allob, 0.0));
              SimilitudeDialog dlg = new SimilitudeDialog(frame, sim, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed() ? sim : null;
      }

      @Override
      public String getMessage(int num)
      {
              // Step 1 prompts for the centre; any other step number reuses the "homothetie2"
              // prompt key.
              return translate(num == 1 ? "similitude1" : "homothetie2");
      }
}
