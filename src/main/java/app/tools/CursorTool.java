/*
 * Creates a slider-style cursor in three stages. The first click on a point stores it as the
 * anchor and highlights a placeholder comment. A modal CursorDialog then collects the options, and
 * applyTool builds the cursor by implementing a prototype loaded from a .mgc file. The prototype's
 * first three generic elements receive the min value, the max value and the anchor. The objects of
 * the implementation are then found by their positions in the object list and restyled with the
 * current color, line style and point style. Cancelling the dialog ends the tool without creating
 * anything.
 */
package app.tools;

import java.awt.Color;
import java.awt.Point;

import app.dialog.CursorDialog;
import app.drawing.LineStyle;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CCommentaire;
import objets.CElementGenerique;
import objets.CElementGraphique;
import objets.CImplementationProto;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointAncetrePointsMobiles;
import objets.CPointBaseEnt;
import objets.CPointLieDroite;
import objets.CPrototype;
import objets.CResultatValeur;
import objets.CSegment;
import objets.CValeurAffichee;
import objets.CValeurAssocieeAVariable;
import objets.CValeurDynamique;

/**
*<p>Outil semi-automatique permettant de créer les objets nécessaires à l'utilisation
* d'un curseur dans la figure.</p>
*/
public class CursorTool extends ToolState {
      /**
      * Temporairement stocké pendant l'appel de l'outil
      */
      private CPointAncetre anchorPoint;

      /**
       * Static value copied into the cursorName of each implementation this tool creates.
       */
      public static String cursorName = "TaldaLix Cursor";

      public CursorTool(MainApp frame0) {super(frame0, true);}

      /**
      * Boîte de dialogue de définition des caractéristiques du curseur.
      */
      CursorDialog optionsDialog;

      /**
      * Lancement de l'outil.
      */     @Override
      public void activate()
      {
              super.activate();
              // Reset so that the next click is treated as the first point again.
              anchorPoint = null;
              frame.currentTool = frame.cursorTool;
              // The cursor tool itself receives the points mask, so only points are offered for
              // selection.
              frame.currentTool.setTimestamp(ParentsToolBase.POINTS);
              frame.setHint(translate("curseur1"));
      }

      /**
      * Au premier clic sur un point, ouvre la boîte de dialogue de définition du curseur.
      */
      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              // Clicks after the anchor is stored do nothing, since the dialog has already decided
              // the outcome.
              if (anchorPoint == null)                        // Premier point cliqué
              {
                      anchorPoint = (CPointAncetre) obj;
                      highlight(obj);

                      CListeObjets allob = frame.getActiveFrame().objects;
                      int xCom = pt.x, yCom = pt.y;
                      // The placeholder is built on the figure's list and shown at the click
                      // position, but here it is only highlighted and not passed to addObject or
                      // insertObject.
                      CCommentaire placeHolder = new CCommentaire(allob, null, false, frame.getCurrentColor(), xCom, yCom, 7.0, -6.0, false, null, (int) (13*MainApp.getScaleFactor()), 0, false, frame.getActiveFrame().document.backgroundColor, translate("ch165"), 0, 0);
                      // Its plain rendering is computed first so that the highlight can draw it.
                      placeHolder.updatePlain(false, frame.getActiveFrame().context);
                      highlight(placeHolder);
                      showPreview();
                      Figure frame2 = frame.getActiveFrame();
                      frame2.activate();

                      optionsDialog = new CursorDialog(frame);
                      optionsDialog.setLocationRelativeTo(frame);
                      // The dialog is modal, so isConfirmed is read only after it closes.
                      optionsDialog.setVisible(true);
                      if (optionsDialog.isConfirmed()) applyTool();
                      else {
                        // On cancel the tool ends; the placeholder was only shown in the selection.
                        frame.endTool();
                      }
              }
      }

      /**
      * Fonction de création du curseur effectif à la sortie de la boite modale.
      */
      @Override
      public void applyTool()
      {
              CElementGenerique elem; CPrototype proto;
              Figure frame2 = frame.getActiveFrame();
              frame2.activate();
              CListeObjets allob = frame2.objects;
              // Construction effective des objets de prototype servant à l'implémentation du curseur
              // Calcul de la valeur min si nécessaire
              CValeurDynamique minVariable;
              CValeurDynamique maxVariable;
              CValeurAssocieeAVariable vaToc = optionsDialog.minValue;
              CResultatValeur minToc;
              // A min bound that is not a plain CResultatValeur is wrapped in a new CCalcul named
              // from "min" and inserted, so the prototype gets a dynamic value. A plain result
              // supplies its own dynamicValue directly.
              if (vaToc.calcul.getClass() != CResultatValeur.class) {
                String name = allob.generateName("min", false);
                CCalcul min = new CCalcul(allob, null, false, name, vaToc.calcul.getFormula(null), vaToc.calcul);
                frame.insertObject(min);
                minVariable = min;
              } else {
                  minToc = (CResultatValeur) vaToc.calcul;
                  minVariable = minToc.dynamicValue;
              }
              // Calcul de la valeur max si nécessaire
              vaToc = optionsDialog.maxValue;
              // The max bound gets the same treatment, with "max" as the name base.
              if (vaToc.calcul.getClass() != CResultatValeur.class) {
                String name = allob.generateName("max", false);
                CCalcul max = new CCalcul(allob, null, false, name, vaToc.calcul.getFormula(null), vaToc.calcul);
                frame.insertObject(max);
                maxVariable = max;
              }
              else {
                  minToc = (CResultatValeur) vaToc.calcul;
                  maxVariable = minToc.dynamicValue;
              }
              // Chargement du prototype
              proto = null;
              boolean largeScreen = MainApp.isLargeScreen();
              // linearRadio selects the horizontal files and logRadio the vertical ones.
              // integerCheck picks the Entier variants, and large screens use the HD files.
              if (optionsDialog.linearRadio.isSelected()) {
                if (optionsDialog.integerCheck.isSelected())
                  proto = largeScreen ? frame.loadPrototype("CurseurEntierHorizontalHD.mgc") : frame.loadPrototype("CurseurEntierHorizontal.mgc");
                else
                  proto = largeScreen ? frame.loadPrototype("CurseurHorizontalHD.mgc") : frame.loadPrototype("CurseurHorizontal.mgc");
              }
              else if (optionsDialog.logRadio.isSelected()) {
                if (optionsDialog.integerCheck.isSelected())
                  proto = largeScreen ? frame.loadPrototype("CurseurEntierVerticalHD.mgc") : frame.loadPrototype("CurseurEntierVertical.mgc");
                else
                  proto = largeScreen ? frame.loadPrototype("CurseurVerticalHD.mgc") : frame.loadPrototype("CurseurVertical.mgc");
              }

              // The order is fixed: element 0 takes the min, element 1 the max and element 2 the
              // anchor point, so the prototype must list its sources in that order.
              elem = (CElementGenerique) proto.get(0);
              elem.source = minVariable;
              elem = (CElementGenerique) proto.get(1);
              elem.source = maxVariable;
              elem = (CElementGenerique) proto.get(2);
              elem.source = anchorPoint;
              CImplementationProto impProto = new CImplementationProto(allob, proto);
              // The offsets used below are counted from impProto's index in the list, so they
              // depend on the layout of the objects the prototype produces.
              impProto.implement(allob, proto, frame2, 0);
              impProto.cursorName = cursorName;

              // The code expects the last object to be the displayed value and the one before it
              // to be the calculation, which then takes the name typed in the dialog.
              CValeurAffichee valAff = (CValeurAffichee) allob.get(allob.size()-1);
              valAff.prefix = optionsDialog.stepField.getText();
              valAff.suffix = optionsDialog.speedField.getText();
              valAff.bgColor = frame2.document.backgroundColor;
              // The displayed value is hidden, and its prefix and suffix are taken from the step
              // and speed fields.
              valAff.hidden = true;
              CCalcul calc = (CCalcul) allob.get(allob.size()-2);
              calc.setName(optionsDialog.nameField.getText());
              Color color = frame.getCurrentColor();
              LineStyle st = frame.getCurrentLineStyle();
              // Integer prototypes have the line point at +2, the segment at +3, the integer base
              // point at +11 and the display at +14. Other prototypes use +2, +7, +8 and +11. For
              // example, with impProto at index 20, the integer segment is at index 23.
              int linenumber = allob.indexOf(impProto);
              // Fixer le point de curseur éventuellement
              if (optionsDialog.fixedCheck.isSelected()) {
                // Only an anchor whose nature shares a bit with this mask is cast and frozen;
                // other kinds of point stay movable.
                if ((anchorPoint.getNature() & 0x1400000025L) != 0L)
                ((CPointAncetrePointsMobiles) anchorPoint).movable = false;
              }
              CPointLieDroite pld; CSegment seg;
              if (optionsDialog.integerCheck.isSelected())
              {
                      pld = (CPointLieDroite) allob.get(linenumber+2);
                      pld.setColor(color);
                      pld.pointStyle = frame.pointStyle;
                      // The line-bound point is also frozen when the fixed option is checked.
                      pld.movable = !optionsDialog.fixedCheck.isSelected();
                      seg = (CSegment) allob.get(linenumber+3);
                      seg.setColor(color);
                      seg.setLineStyle(st);
                      CPointBaseEnt pb = (CPointBaseEnt) allob.get(linenumber+11);
                      pb.setColor(color);
                      pb.setPointStyle(1);
                      pb.pointStyle = frame.pointStyle;
                      ((CValeurAffichee) allob.get(linenumber+14)).setColor(color); // La valeur affichée
              }
      else
      {
                      pld = (CPointLieDroite) allob.get(linenumber+2);
                      pld.setColor(color);
                      pld.pointStyle = frame.pointStyle;
                      pld.movable = !optionsDialog.fixedCheck.isSelected();
                      seg = (CSegment) allob.get(linenumber+7);
                      seg.setColor(color);
                      seg.setLineStyle(st);
                      pld = (CPointLieDroite) allob.get(linenumber+8);
                      pld.setColor(color);
                      pld.pointStyle = frame.pointStyle;
                      ((CValeurAffichee) allob.get(linenumber+11)).setColor(color); // La valeur affichée
              }
              // With the random option, the abscissa of the point at offset +2 is doubled; for
              // example, 0.3 becomes 0.6.
              if (optionsDialog.randomRadio.isSelected())
              {
                      pld = (CPointLieDroite) allob.get(linenumber+2);
                      double alea = pld.abscissa;
                      pld.setAbscissa(alea*2.0);
              }
              // Only non-integer cursors take their number of decimals from the hint panel.
              if (!optionsDialog.integerCheck.isSelected()) valAff.decimals = optionsDialog.hintPanel.getValue();
              frame2.statusBar.setMessage(translate("chaineOutil123"));
              frame2.repaintFigure();
              // The tool ends here instead of calling activate, so each run creates one cursor.
              frame.endTool();
      }
}
