package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un grand arc passant par un point.</p>
*/
public class LargeArcByPointTool extends ArcToolBase {

      /**
       * Large arc given by a point it passes through.
       */
      public LargeArcByPointTool(MainApp frame0) {super(frame0, CArcDeCercle.LARGE, BY_POINT);}
}
