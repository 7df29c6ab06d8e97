package app.tools;

import app.drawing.LineStyle;
import taldalix.MainApp;
import objets.CDroitePerpendiculaire;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CMilieu;
import objets.CPointAncetre;
import objets.CSegment;

/**
*<p>Outil créant la médiatrice de [AB], A et B étant cliqués ou créés à la volée : c'est la
* perpendiculaire au segment [AB] passant par son milieu (milieu et segment masqués).</p>
*/
public class PerpendicularBisectorTool extends ParentsToolBase {

      public PerpendicularBisectorTool(MainApp frame0) {
              super(frame0, "mediatrice", POINTS, POINTS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              CPointAncetre a = (CPointAncetre) parents[0], b = (CPointAncetre) parents[1];
              // Midpoint and segment are built as intermediates before the line that depends on
              // them. A(0,0), B(4,2) give M(2,1).
              CMilieu m = new CMilieu(l, null, true, frame.getCurrentColor(), false, 0, 0, true, "", frame.defaultFont,
                      frame.pointStyle, a, b, false);
              addIntermediate(l, m);
              CSegment s = new CSegment(l, null, true, frame.getCurrentColor(), true, LineStyle.DEFAULT, a, b);
              addIntermediate(l, s);
              // Point first, then line: the perpendicular through M to [AB].
              return new CDroitePerpendiculaire(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.getCurrentLineStyle(), m, s);
      }
}
