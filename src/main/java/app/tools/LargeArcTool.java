package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un grand arc centre-point-angle.</p>
*/
public class LargeArcTool extends ArcToolBase {

      /**
       * Large arc given by centre, point and angle.
       */
      public LargeArcTool(MainApp frame0) {super(frame0, CArcDeCercle.LARGE, BY_ANGLE);}
}
