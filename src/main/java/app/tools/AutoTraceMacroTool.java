package app.tools;

import java.awt.Point;

import app.dialog.MacroTraceAutoDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CMacro;
import objets.CMacroTraceAuto;
import objets.CPointLie;

/**
*<p>Outil créant une macro de trace automatique par un point lié : clic à l'endroit du bouton,
* clic sur le point lié qui parcourt son objet, clics sur les objets à tracer, Entrée, puis la
* boîte de la macro (nombre de traces).</p>
*/
public class AutoTraceMacroTool extends MacroToolBase {

      /**
      * Point lié qui pilote la trace.
      */
      CPointLie drivingPoint;

      public AutoTraceMacroTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean hasList() {return true;}

      @Override
      public void activate() {
              // Reset first, so each restart asks for the driving point again.
              drivingPoint = null;
              super.activate();
      }

      @Override
      protected void nextStep() {
              super.nextStep();
              // Once the position is chosen and until the driving point is, only points linked to
              // a line or a circle can be clicked.
              if ((position != null) && (drivingPoint == null)) {
                      // Points liés à une droite (4) ou à un cercle (32)
                      frame.currentTool.setTimestamp(36L);
                      frame.setHint(translate("macroPointLie"));
              }
      }

      @Override
      public void elementSelected(CElementGraphique el, Point pt) {
              // Every step other than choosing the driving point is handled by the base tool.
              if ((position == null) || (drivingPoint != null)) {
                      super.elementSelected(el, pt);
                      return;
              }
              // Other elements are ignored, and the tool keeps waiting for a linked point.
              if (!(el instanceof CPointLie)) return;
              drivingPoint = (CPointLie) el;
              highlight(el);
              showPreview();
              // Moves on to clicking the objects to trace.
              super.nextStep();
      }

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              return new CMacroTraceAuto(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, 0, false, f.document.backgroundColor, "", "", macroObjects, drivingPoint, 50, 0, 0, 0);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              MacroTraceAutoDialog dlg = new MacroTraceAutoDialog(frame, (CMacroTraceAuto) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed();
      }

      @Override
      public boolean isAvailable() {
              // 36 is 4 | 32, the same kinds as the filter in nextStep. Without such a point the
              // tool cannot start.
              return super.isAvailable() && (frame.getActiveFrame().objects.countOfKind(36L) != 0);
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDePointLie");
      }
}
