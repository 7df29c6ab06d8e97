/*
 * Builds a slope measure on a clicked line through the ParentsToolBase flow. createObject makes
 * the measure with an empty name and no coordinate frame, then confirm fills both from the dialog.
 * The tool is offered only when the figure holds a coordinate frame.
 */
package app.tools;

import app.dialog.DirectorCoefficientDialog;
import taldalix.MainApp;
import objets.CDroiteAncetre;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CMesureCoefficientDirecteur;

/**
*<p>Outil mesurant le coefficient directeur d'une droite cliquée dans un repère : la boîte
* nomme la mesure et choisit le repère.</p>
*/
public class DirectorCoefficientTool extends ParentsToolBase {

      public DirectorCoefficientTool(MainApp frame0) {
              super(frame0, "mesureCoefficientDirecteur", LINES);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              // The frame is null and the name empty here; confirm sets both before the measure is
              // accepted.
              return new CMesureCoefficientDirecteur(l, null, false, null, (CDroiteAncetre) parents[0], "");
      }

      @Override
      protected boolean confirm(CElementBase el) {
              DirectorCoefficientDialog dlg = new DirectorCoefficientDialog(frame);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Cancelling returns false before touching the measure, so its name and frame stay
              // unset.
              if (!dlg.isConfirmed()) return false;
              CMesureCoefficientDirecteur m = (CMesureCoefficientDirecteur) el;
              m.setName(dlg.valueField.getText());
              m.repere = dlg.objectList.getSelectedElement();
              return true;
      }

      @Override
      public boolean isAvailable() {
              // Only a coordinate frame is required here, because the frame that confirm assigns
              // comes from the dialog's list selection.
              return frame.getActiveFrame().objects.findCoordinateFrame() != null;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeRepere");
      }
}
