package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un petit arc passant par un point.</p>
*/
public class SmallArcByPointTool extends ArcToolBase {

      /**
       * Fixes only the arc kind SMALL and the BY_POINT mode; ArcToolBase does the rest.
       */
      public SmallArcByPointTool(MainApp frame0) {super(frame0, CArcDeCercle.SMALL, BY_POINT);}
}
