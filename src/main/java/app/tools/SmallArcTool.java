package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un petit arc centre-point-angle.</p>
*/
public class SmallArcTool extends ArcToolBase {

      /**
       * Fixes only the arc kind SMALL and the BY_ANGLE mode; ArcToolBase does the rest.
       */
      public SmallArcTool(MainApp frame0) {super(frame0, CArcDeCercle.SMALL, BY_ANGLE);}
}
