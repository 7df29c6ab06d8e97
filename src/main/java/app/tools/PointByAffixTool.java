/*
 * One-shot tool that builds an affix point in the active figure's object list, lets the dialog
 * edit it and hands control back to the default tool. The point joins the figure only when the
 * dialog is confirmed. Availability depends on a count of objects of one kind in the figure.
 */
package app.tools;

import app.dialog.AffixPointDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CPointParAffixe;
import objets.CValeurAssocieeComp;

/**
*<p>Outil créant un point par son affixe dans un repère : la boîte de dialogue s'ouvre dès le
* lancement de l'outil.</p>
*/
public class PointByAffixTool extends ToolState {

      public PointByAffixTool(MainApp frame0) {
              super(frame0, false);
      }

      @Override
      public void activate() {
              super.activate();
              Figure f = frame.getActiveFrame();
              frame.setHint("");
              // The point is bound to the figure's list before the dialog opens, so the dialog
              // edits this instance.
              CPointParAffixe pt = new CPointParAffixe(f.objects, null, false, frame.getCurrentColor(), false, 0, 0, false, "",
                      frame.defaultFont, frame.pointStyle, false, null, new CValeurAssocieeComp(f.objects));
              AffixPointDialog dlg = new AffixPointDialog(frame, pt, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // addObject runs only on confirmation; a cancelled point is simply dropped.
              if (dlg.isConfirmed()) frame.addObject(pt);
              frame.setDefaultTool();
      }

      @Override
      public boolean isAvailable() {
              return frame.getActiveFrame().objects.countOfKind(67108864L) != 0;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeRepere");
      }
}
