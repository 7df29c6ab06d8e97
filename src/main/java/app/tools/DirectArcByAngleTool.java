package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un arc direct centre-point-angle.</p>
*/
public class DirectArcByAngleTool extends ArcToolBase {

      /**
       * Passes the direct orientation and the BY_ANGLE mode to ArcToolBase.
       */
      public DirectArcByAngleTool(MainApp frame0) {super(frame0, CArcDeCercle.DIRECT, BY_ANGLE);}
}
