package app.tools;

import taldalix.MainApp;
import objets.CArcDeCercle;

/**
*<p>Outil de création d'un grand arc au rapporteur.</p>
*/
public class LargeProtractorArcTool extends ArcToolBase {

      /**
       * Large arc drawn with the protractor.
       */
      public LargeProtractorArcTool(MainApp frame0) {super(frame0, CArcDeCercle.LARGE, PROTRACTOR);}
}
