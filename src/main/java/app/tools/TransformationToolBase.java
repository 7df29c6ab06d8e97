package app.tools;

import java.awt.Point;

import app.drawing.ErrorPosition;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointImage;
import objets.CTransformation;

/**
*<p>Classe de base des outils d'images par une transformation : le premier clic définit la
* transformation, chaque clic suivant crée l'image de l'objet cliqué.</p>
*/
public abstract class TransformationToolBase extends ToolState {

      /**
      * La transformation, null avant le premier clic.
      */
      CTransformation transformation;

      /**
      * Nombre d'images créées : la transformation est ajoutée à la figure avant la première.
      */
      private int stepCount;

      public TransformationToolBase(MainApp frame0) {super(frame0, true);}

      @Override
      public void activate()
      {
              super.activate();
              transformation = null;
              stepCount = 0;
              frame.selectTool.setTimestamp(getDefinitionMask());
              frame.currentTool = frame.selectTool;
              frame.setHint(getMessage(1));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              // The first click only defines the transformation. Every later click creates an
              // image of the clicked object.
              if (transformation == null)
              {
                      transformation = define(obj);
                      // A refused or cancelled definition restarts the tool as if it had just been
                      // chosen.
                      if (transformation == null)
                      {
                              activate();
                              return;
                      }
                      highlight(obj);
                      activeObject = obj;
                      createPreview();
                      // From here on, the selection accepts objects that can be transformed
                      // instead of the defining objects.
                      frame.currentTool.setTimestamp(getImageMask());
                      frame.setHint(getMessage(2));
                      showPreview();
                      return;
              }
              Figure frame2 = frame.getActiveFrame();
              CListeObjets allob = frame2.objects;
              // This runs only before the first added image. An equal transformation already in
              // the figure is reused; otherwise this one is inserted. Later images then share that
              // single object.
              if (stepCount == 0)
              {
                      CTransformation ct = allob.findTransformation(transformation);
                      if (ct != null) transformation = ct;
                      else frame.insertObject(transformation);
              }
              ErrorPosition pos = new ErrorPosition();
              CElementGraphique image = createImage(allob, obj, transformation, pos);
              if (frame.addImage(image, pos.getPosition(), transformation))
              {
                      frame2.statusBar.setMessage(translate("chaineOutil92"));
                      // Only images actually added are counted, so a refused first image leaves
                      // the check to be repeated at the next click.
                      stepCount++;
              }
      }

      // Image du point de la souris
      @Override
      public void createPreview()
      {
              CListeObjets allob = frame.pendingObjects;
              // The transformation is queued before the image point that refers to it.
              frame.addPreviewObject(transformation);
              frame.addPreviewObject(new CPointImage(allob, null, false, frame.getCurrentColor(), frame.defaultFont, 13, frame.getActiveFrame().canvas.point, transformation));
      }

      /**
      * Masque des objets qui définissent la transformation (des points par défaut).
      */
      long getDefinitionMask()
      {
              return ParentsToolBase.POINTS;
      }

      /**
      * Masque des objets dont on peut créer l'image.
      */
      long getImageMask()
      {
              return 4209069112063L;
      }

      /**
      * La transformation définie par l'objet cliqué ; null si elle est refusée ou la saisie annulée.
      */
      abstract CTransformation define(CElementGraphique obj);

      /**
      * Indication de l'étape num (1 : définition, 2 : objets à transformer).
      */
      public abstract String getMessage(int num);
}
