package app.tools;

import app.dialog.InversionDialog;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CInversion;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CTransformation;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil d'images de points par une inversion : le centre est cliqué puis le rapport saisi.</p>
*/
public class InversionImageTool extends TransformationToolBase {

      public InversionImageTool(MainApp frame0) {super(frame0);}

      @Override
      CTransformation define(CElementGraphique obj)
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              // The clicked object is cast to CPointAncetre, so the centre must be a point. The
              // ratio starts at 0.0 and is given in the dialog.
              CInversion inv = new CInversion(allob, null, false, (CPointAncetre) obj, new CValeurAssocieeAVariable(allob, 0.0));
              InversionDialog dlg = new InversionDialog(frame, inv, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Null when the dialog is cancelled, so no transformation is kept.
              return dlg.isConfirmed() ? inv : null;
      }

      // Une inversion ne transforme que les points
      @Override
      long getImageMask()
      {
              return ParentsToolBase.POINTS;
      }

      /**
      * L'inversion se calcule avec l'unité de longueur de la figure.
      */
      @Override
      public boolean isAvailable()
      {
              return frame.getActiveFrame().objects.unit != null;
      }

      @Override
      public String getUnavailableMessage()
      {
              return translate("messagePasDeLongueurUnite");
      }

      @Override
      public String getMessage(int num)
      {
              // Step 1 asks for the centre; every later step reuses the homothety message.
              return translate(num == 1 ? "inversion1" : "homothetie2");
      }
}
