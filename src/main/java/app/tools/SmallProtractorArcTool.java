package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un petit arc au rapporteur.</p>
*/
public class SmallProtractorArcTool extends ArcToolBase {

      /**
       * Fixes only the arc kind SMALL and the PROTRACTOR mode; ArcToolBase does the rest.
       */
      public SmallProtractorArcTool(MainApp frame0) {super(frame0, CArcDeCercle.SMALL, PROTRACTOR);}
}
