package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un arc direct passant par un point.</p>
*/
public class DirectArcByPointTool extends ArcToolBase {

      /**
       * Passes the direct orientation and the BY_POINT mode to ArcToolBase.
       */
      public DirectArcByPointTool(MainApp frame0) {super(frame0, CArcDeCercle.DIRECT, BY_POINT);}
}
