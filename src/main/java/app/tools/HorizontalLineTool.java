package app.tools;

import taldalix.MainApp;
import objets.CDroiteParCoef;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant la droite horizontale passant par un point cliqué ou créé à la volée : c'est la
* droite de coefficient directeur nul.</p>
*/
public class HorizontalLineTool extends ParentsToolBase {

      public HorizontalLineTool(MainApp frame0) {
              super(frame0, "droiteHorizontale", POINTS);
      }

      /**
       * A slope of 0 through the one clicked point gives the horizontal line.
       */
      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CDroiteParCoef(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.getCurrentLineStyle(), (CPointAncetre) parents[0], new CValeurAssocieeAVariable(l, 0));
      }
}
