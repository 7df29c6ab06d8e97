package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un arc indirect passant par un point.</p>
*/
public class IndirectArcByPointTool extends ArcToolBase {

      public IndirectArcByPointTool(MainApp frame0) {super(frame0, CArcDeCercle.INDIRECT, BY_POINT);}
}
