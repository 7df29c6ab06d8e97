package app.tools;

import taldalix.MainApp;
import objets.CDroiteAncetre;
import objets.CDroitePerpendiculaire;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;

/**
*<p>Outil créant la perpendiculaire à une droite (segment, demi-droite, vecteur) passant par un
* point cliqué ou créé à la volée.</p>
*/
public class PerpendicularLineTool extends ParentsToolBase {

      public PerpendicularLineTool(MainApp frame0) {
              // Line first, then point. createObject swaps them, and the last step being a point
              // gives a mouse preview.
              super(frame0, "droitePerpendiculaire", LINES, POINTS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CDroitePerpendiculaire(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.getCurrentLineStyle(), (CPointAncetre) parents[1], (CDroiteAncetre) parents[0]);
      }
}
