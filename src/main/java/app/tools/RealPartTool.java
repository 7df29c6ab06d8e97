/*
 * Creates a real-part object in a single step. activate opens a RealPartDialog on a new
 * CPartieReelle and adds the object to the active figure only if the dialog is accepted; the tool
 * ends either way. isAvailable gates the tool on the figure holding objects of a given kind.
 */
package app.tools;

import app.dialog.RealPartDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CPartieReelle;

public class RealPartTool extends ToolState  {
      public RealPartTool(MainApp frame0) {super(frame0, false);}


      @Override
      public void activate()
      {
              super.activate();
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              frame.setHint("");
              CPartieReelle re = new CPartieReelle(allob, null, false, "", null);
              RealPartDialog fpr = new RealPartDialog(frame, re, false);
              fpr.setLocationRelativeTo(frame);
              fpr.setVisible(true);
              if (fpr.isAccepted())
              {
                        if (frame.addObject(re)) {
                          frame2.statusBar.setMessage(translate("chaineOutil83"));
                        }
              }
              // The tool ends even when the dialog is refused or addObject fails, so each run
              // creates at most one object.
              frame.endTool();
      }

      /**
      * Renvoie true si la figure contient au moins un objet du type requis.
      */
      @Override
      public boolean isAvailable()
      {
              MainApp frame1 = frame;
              Figure frame2 = frame1.getActiveFrame();
              // The tool is available only when countOfKind for this mask returns a non-zero
              // count.
              return (frame2.objects.countOfKind(35651584L) != 0);
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDeComplexe");
      }
}
