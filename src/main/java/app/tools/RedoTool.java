package app.tools;

import taldalix.Figure;
import taldalix.MainApp;

/**
*<p>Outil immédiat rétablissant la dernière étape annulée de la figure active.</p>
*/
public class RedoTool extends ToolState {

      public RedoTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              frame.getActiveFrame().history.redo();
              // Immediate tool: after redoing, the default tool takes over.
              frame.setDefaultTool();
      }

      /**
      * Renvoie true s'il y a une étape annulée à rétablir.
      */
      @Override
      public boolean isAvailable()
      {
              Figure frame2 = frame.getActiveFrame();
              // The null check comes first, so history is never read without a figure.
              return (frame2 != null) && frame2.history.canRedo();
      }
}
