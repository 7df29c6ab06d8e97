package app.tools;

import java.awt.Point;

import app.dialog.GraduationDialog;
import app.dialog.RepereEditDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CRepere;

/**
*<p>Outil de création d'un repère (O, I, J) : l'origine, le point de l'axe des abscisses puis celui
* de l'axe des ordonnées, cliqués ou créés à la volée ; la boîte du repère donne les coordonnées de
* l'origine et les unités, puis les axes peuvent être gradués.</p>
*/
public class CoordinateFrameTool extends AngleToolBase
{
      /**
      * Nombre de points créés à la volée, annulés si le repère n'est pas créé.
      */
      private int createdPointCount;

      public CoordinateFrameTool(MainApp frame0)
      {
              super(frame0);
      }

      @Override
      protected boolean isContinuous() {return true;}

      @Override
      public void activate()
      {
              super.activate();
              // A new construction starts with no created points to undo.
              createdPointCount = 0;
      }

      @Override
      public void onStop()
      {
              // Points created for an unfinished frame are undone; the count is zeroed so they are
              // undone only once.
              if (createdPointCount > 0) frame.undoElements(createdPointCount);
              createdPointCount = 0;
              super.onStop();
      }

      /**
      * Un clic dans le vide crée un point libre.
      */
      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              // A click in the void creates a free point, counted so a failed or cancelled frame
              // can undo it.
              if (obj == null)
              {
                      obj = frame.createPoint(pt.getX(), pt.getY(), false);
                      createdPointCount++;
              }
              // The point, clicked or created, then goes through the base class's three-point
              // selection.
              super.elementSelected(obj, pt);
      }

      /**
      * Les trois points doivent définir deux axes sécants ; la boîte fixe l'origine et les unités.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              CRepere rep = new CRepere(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                      allob.generateName("rep", false), pointA, pointB, pointC, 0, 0, 1, 1);
              // Computed before the dialog so that parallel axes are caught first: O (0, 0), I (1,
              // 0), J (2, 0) give an invalid frame.
              rep.compute(false, frame2.context);
              if (!rep.valid)
              {
                      frame.showWarning(translate("messageAxesParalleles"));
                      // The count is kept here, so the points created for this attempt remain
                      // undoable.
                      frame.endTool();
                      return;
              }
              RepereEditDialog dlg = new RepereEditDialog(frame, rep, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // A cancel, or a frame the list refuses, ends the tool with the created points still
              // counted.
              if (!dlg.isConfirmed() || !frame.addObject(rep))
              {
                      frame.endTool();
                      return;
              }
              // Zeroed once the frame is added: its points must survive the endTool that follows.
              createdPointCount = 0;
              frame2.statusBar.setMessage(translate("chaineOutilRepere"));
              clearPreview();
              // Les axes peuvent ensuite être gradués ; Annuler laisse le repère sans graduations.
              GraduationDialog grad = new GraduationDialog(frame, false);
              grad.setLocationRelativeTo(frame);
              grad.setVisible(true);
              frame.endTool();
      }

      @Override
      public String getMessage(int num)
      {
              // Steps outside 1 to 3 give an empty hint instead of a key with no translation.
              return (num >= 1) && (num <= 3) ? translate("repere" + num) : "";
      }
}
