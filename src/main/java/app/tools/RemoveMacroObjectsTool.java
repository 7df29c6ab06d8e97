package app.tools;

import java.awt.Point;
import java.util.ListIterator;
import java.util.Vector;

import app.dialog.ObjectSelectDialog;
import app.drawing.Toggle;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CMacroAvecListe;
import objets.CSousListeObjets;

/**
*<p>Outil permettant de retirer des objets de la liste d'une macro.</p>
*/
public class RemoveMacroObjectsTool extends ToolState {
      /**
      * La macro avec liste dont on retire des objets
      */
      private CMacroAvecListe macro;
      /**
      * La liste des objets choisis par l'utilisateur
      */
      private CSousListeObjets removedObjects = null;
      /**
      * La liste des états initiaux des objets de la macro
      */
      private Vector savedValues = null;

      /**
      * Constructeur à partir de la fenêtre principale.
      */
      public RemoveMacroObjectsTool(MainApp frame) {
          super(frame, true);
      }

      /**
      *<p>Initialise les propriétés de l'outil.</p>
      *<p>Ouvre la boîte de dialogue de choix de la macro puis met en évidence ses objets.</p>
      */
      @Override
      public void activate() {
          super.activate();
          frame.setHint(translate("retraitObjetsMacro1"));
          ObjectSelectDialog fsd0 = new ObjectSelectDialog(frame);
          fsd0.setLocationRelativeTo(frame);
          fsd0.setVisible(true);
          // If the dialog is cancelled the tool ends here, before macro and the lists are set, so
          // savedValues stays null and onStop skips its restore.
          if (!fsd0.isAccepted()) {frame.endTool(); return;}
          macro = fsd0.selectedMacro;
          removedObjects = new CSousListeObjets();
          savedValues = new Vector();
          // One Toggle is saved per macro object, in list order. onStop and onValidate restore
          // states by that same index, so the list must keep its order and length until then.
          ListIterator it = macro.macroObjects.listIterator();
          while (it.hasNext()) {
                  CElementGraphique elg = (CElementGraphique) it.next();
                  Toggle save = new Toggle(elg.masked);   
                  savedValues.add(save);
                  highlight(elg);
          }
          macro.macroObjects.setLocked(true);
          frame.currentTool = frame.defaultTool;
          frame.currentTool.setTimestamp(8781060636671L);
          frame.currentTool.activate();
          frame.setHint(translate("retraitObjetsMacro2"));  
      }


      /**
      *<p>Cette méthode restaure les états initiaux des objets de la macro
      * et vide les listes </p>
      */
      @Override
      public void onStop()
      {
          super.onStop();
          // savedValues is null when the dialog was cancelled or the tool has already stopped, so
          // this guard lets onStop run at any point.
          if (savedValues != null)
          {
                  // onValidate empties savedValues after it removes objects, so this check skips
                  // pairing saved states with a list that is now shorter.
                  if (savedValues.size() != 0)
                  {
                          int n = 0;
                          ListIterator it = macro.macroObjects.listIterator();
                          while (it.hasNext())
                          {
                                  CElementGraphique elg = (CElementGraphique) it.next();
                                  Toggle save = (Toggle) savedValues.get(n);
                                  elg.masked = save.isEnabled();
                                  n++;
                          }
                  }
                  savedValues.removeAllElements();    // Clear existing data
                  removedObjects.clear();
                  savedValues = null;
                  removedObjects = null;
          }
      }

      /**
      * Ajoute l'objet sur lequel on a cliqué à la liste des objets à retirer
      * et met en évidence les objets de la macro non encore choisis.
      */
      @Override
      public void elementSelected(CElementGraphique objet, Point pt)
      {
              // Choosing stops once all objects but one are picked, so the macro always keeps at
              // least one object. For example, a macro with 4 objects allows at most 3 removals.
              if (removedObjects.size() == macro.macroObjects.size()-1) return; // Il faut qu'il reste au moins un objet
              clearPreview();
              // The clicked object goes into the selection before the loop, so the loop no longer
              // highlights it.
              frame.selection.add(objet);
              // Met en évidence tous les objets n'ayant pas encore été choisis
              ListIterator it = macro.macroObjects.listIterator();
              while (it.hasNext())
              {
                      CElementGraphique elg = (CElementGraphique) it.next();
                      if (!frame.selection.contains(elg))
                      {
                              highlight(elg);
                      }
              }
              showPreview();
              removedObjects.add(objet);
      }

      /**
      * A la validation, restaure les états des objets de la macro et retire de sa liste
      * les objets choisis.
      */
      @Override
      public void onValidate()
      {
              // With nothing chosen, nothing is restored or removed here.
              if (removedObjects.size() != 0)
              {
                      Figure frame2 = frame.getActiveFrame();
                      // Restaure les états initiaux des objets de la macro
                      ListIterator it = macro.macroObjects.listIterator();
                      int n = 0;
                      while (it.hasNext())
                      {
                              CElementGraphique elg = (CElementGraphique) it.next();
                              Toggle save = (Toggle) savedValues.get(n);
                              elg.masked = save.isEnabled();
                              n++;
                      }
                      // Removal comes last, after every saved state has been applied to its
                      // original position.
                      ListIterator it2 = removedObjects.listIterator();
                      n = 0;
                      while (it2.hasNext()) {
                        CElementBase elb = (CElementBase) it2.next();
                        macro.macroObjects.remove((Object) elb);
                      }
                      clearPreview();
                      frame2.statusBar.setMessage(translate("chaineOutil118"));
              }
              // Emptying savedValues here makes any later onStop skip its positional restore.
              savedValues.removeAllElements();
              removedObjects.clear();
              frame.endTool();
      }

      /**
       * The tool can start only when countSelected on the active figure's objects is non-zero.
       */
      @Override
      public boolean isAvailable()
      {
              MainApp frame1 = frame;
              Figure frame2 = frame1.getActiveFrame();
              return (frame2.objects.countSelected() != 0);
      }
}
