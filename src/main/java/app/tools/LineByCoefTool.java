/*
 * ParentsToolBase collects a single point. createObject builds a line through it whose slope is a
 * value starting at 1, and confirm asks for that slope before the line is kept.
 */
package app.tools;

import app.dialog.ValueEntryDialog;
import taldalix.MainApp;
import objets.CDroiteParCoef;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant la droite passant par un point cliqué ou créé à la volée, de coefficient
* directeur saisi ensuite.</p>
*/
public class LineByCoefTool extends ParentsToolBase {

      public LineByCoefTool(MainApp frame0) {
              super(frame0, "droiteParCoef", POINTS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CDroiteParCoef(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.getCurrentLineStyle(), (CPointAncetre) parents[0], new CValeurAssocieeAVariable(l, 1));
      }

      @Override
      protected boolean confirm(CElementBase el) {
              // The dialog edits the slope of the new line in place, and its answer decides
              // whether the line is accepted.
              return new ValueEntryDialog(frame, translate("menuCreerDroiteParCoef"), translate("mesureCoefficientDirecteurDlg2"),
                      ((CDroiteParCoef) el).slope).ask();
      }
}
