/*
 * Creates images of objects by a homothety. The first click picks the centre and opens a ratio
 * dialog. Each later click transforms the clicked object with that same homothety. applyTool
 * settles the transformation only before the first image, reusing a matching one when
 * findTransformation returns it and inserting its own otherwise. stepCount counts the images that
 * addImage accepted, and onStop may undo the last list element when its nature equals a given
 * constant.
 */
package app.tools;

import java.awt.Point;

import app.dialog.HomothetieRatioDialog;
import app.drawing.ErrorPosition;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CHomothetie;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointImage;
import objets.CSegment;
import objets.CTransformation;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil de création de transformations par homothétie.</p>
*/
public class HomothetyTool extends ToolState {
      /**
      * Nombre d'objets créés avec l'homothétie.
      */
      private int stepCount;

      /**
      * Centre de l'homothétie.
      */
      CPointAncetre centerPoint;

      /**
      * Objet à transformer.
      */
      CElementGraphique pendingObject;

      /**
      * Transformation servant à créer l'objet
      */
      private CHomothetie homothety;

      public HomothetyTool(MainApp frame0) {super(frame0, true);}

      /**
      * Met en place les propriétés de l'outil.
      */
      @Override
      public void activate()
      {
              super.activate();
              centerPoint = null;
              pendingObject = null;
              // A zero stepCount makes the next applyTool resolve the transformation again.
              stepCount = 0;
              // The selection tool first accepts points for the centre. After the ratio dialog,
              // elementSelected switches the current tool to another mask.
              frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
              frame.currentTool = frame.selectTool;
              frame.setHint(translate("homothetie1"));
      }

      /**
      * Annule éventuellement le dernier élément avant d'arrêter l'outil.
      */
      @Override
      public void onStop()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // The undo happens only when the list is non-empty and its last element has exactly
              // this nature value. super.onStop runs afterwards in every case.
              if ((allob.size() > 0) && allob.get(allob.size()-1).getNature() == 562949953421312L) frame.undoLastElement();
              super.onStop();
      }

      /**
      * Crée l'image de l'objet par l'homothétie.
      */
      @Override
      public void applyTool()
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              CTransformation ct;
              // Première étape, il faut éventuellement définir la transformation
              if (stepCount == 0)
              {
                      // This runs once per activation. Later images reuse the resolved homothety
                      // rather than adding another transformation.
                      ct = allob.findTransformation(homothety);
                      if (ct != null) homothety = (CHomothetie) ct;
                      else frame.insertObject(homothety);
              }

              ErrorPosition pos = new ErrorPosition();
              // createImage fills pos, and addImage then uses its position.
              CElementGraphique elem = createImage(allob, pendingObject, homothety, pos);
              if (frame.addImage(elem, pos.getPosition(), homothety)) {
                frame2.statusBar.setMessage(translate("chaineOutil22"));
                // stepCount grows only when addImage accepts the image.
                stepCount++;
                frame2.repaintFigure();
              }

      }

      /**
      * Appelée chaque fois que l'utilisateur clique sur un objet graphique.
      * @param objet0 L'objet sur lequel on a cliqué.
      */
      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              if (centerPoint == null)
              {
                      frame.setHint(translate("homothetie2"));
                      centerPoint = (CPointAncetre) objet0;
                      connectTo(centerPoint);
                      highlight(centerPoint);
                      showPreview();
                      // The ratio starts at 0.0 and is set through the dialog, which receives the
                      // homothety.
                      CValeurAssocieeAVariable varZ = new CValeurAssocieeAVariable(allob, 0.0);
                      homothety = new CHomothetie(allob, null, false, centerPoint, varZ);

                      HomothetieRatioDialog ratioDialog = new HomothetieRatioDialog(frame, homothety, false);
                      frame.getActiveFrame().activate();
                      frame.getActiveFrame().repaintFigure();
                      ratioDialog.setLocationRelativeTo(frame);
                      ratioDialog.setVisible(true);
                      // Rejecting the dialog resets the whole tool and drops the chosen centre.
                      if (!ratioDialog.isAccepted())
                      {
                              clearPreview();
                              activate();
                              return;
                      }
                      createPreview();

                      // This is the mask used to select objects to transform. It is set after
                      // createPreview, and the preview is then shown again.
                      frame.currentTool.setTimestamp(4209069112063L);
                      showPreview();
                      frame.setHint(translate("homothetie3"));
              }
              else
              {
                      pendingObject = objet0;
                      applyTool();
              }
      }

      /**
      * Ajoute les objets de prévisualisation de la transformation.
      */
      @Override
      public void createPreview() {
              Figure frame2 = frame.getActiveFrame();
              // The preview objects go to pendingObjects through addPreviewObject, and the image
              // point follows the canvas point.
              CListeObjets allob = frame.pendingObjects;
              frame.addPreviewObject(homothety);

              CPointImage imp = new CPointImage(allob, null, false, frame.getCurrentColor(), frame.getDefaultFont(), 13, frame2.canvas.point, homothety);

              frame.addPreviewObject(imp);
              CSegment blind = new CSegment(allob, null, false, centerPoint, imp);
              frame.addPreviewObject(blind);

              // compute runs first so that the ratio value is up to date before its sign is
              // tested.
              homothety.compute(false, frame2.context);
              // A negative ratio puts the image on the other side of the centre. For example, a
              // ratio of -2 sends a cursor 1 unit away to 2 units beyond the centre, so a second
              // segment joins the centre to the cursor itself.
              if (homothety.ratio.getValue() < 0.0) // Ajout du segment supplémentaire
              {
                      CSegment seg5 = new CSegment(allob, null, false, centerPoint, frame2.canvas.point);
                      frame.addPreviewObject(seg5);
              }
      }
}
