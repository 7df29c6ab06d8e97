package app.tools;

import java.awt.Cursor;
import java.awt.Point;

import java.util.Vector;

import app.drawing.ErrorPosition;
import taldalix.MainApp;
import objets.CArcDeCercle;
import objets.CCercleOA;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CNoeudPointeurSurPoint;
import objets.CPointAncetre;
import objets.CPointImage;
import objets.CPolygone;
import objets.CSegment;
import objets.CTransformation;

/**
* Classe de base des outils de construction.
* L'outil actif est le mode de la souris (frame.pointerMode) : l'outil de désignation
* courant (frame.currentTool) lui transmet les éléments cliqués par elementSelected.
*/
public abstract class ToolState extends DesignationTool {

      /**
      * Elément auquel la souris est reliée : point déplacé, ou dernier point d'une construction
      * dont la prévisualisation suit la souris. null sinon.
      */
      public CElementGraphique activeObject;

      /**
      * Vrai si l'outil construit des objets de prévisualisation (frame.pendingObjects).
      */
      public boolean usesAllObjects;

      /**
      * Constructeur à partir de la fenêtre principale.
      */
      public ToolState(MainApp frame0, boolean allObjects) {
              super(frame0);
              usesAllObjects = allObjects;
      }

      /**
      * Lance l'outil : il devient le mode de la souris. Appelée aussi pour relancer l'outil.
      */
      @Override
      public void activate() {
              super.activate();
              // Every tool becomes pointerMode here; SelectTool overrides activate without this
              // step.
              frame.pointerMode = this;
              activeObject = null;
      }

      /**
      * Arrête l'outil : efface la prévisualisation et la sélection.
      */
      public void onStop() {
              clearPreview();
              // The preview is cleared before the tool is marked inactive.
              active = false;
      }

      /**
      * Renvoie true si l'outil peut démarrer dans la figure active.
      */
      public boolean isAvailable() {
              // Overrides that test super.isAvailable() first never read the objects of a null
              // figure.
              return frame.getActiveFrame() != null;
      }

      /**
      * Renvoie la raison pour laquelle l'outil ne peut pas démarrer, null s'il n'y en a pas.
      */
      public String getUnavailableMessage() {
              return null;
      }

      /**
      * Renvoie true si l'outil peut être lancé, c'est-à-dire s'il n'est pas déjà le mode en cours.
      */
      public boolean isReady() {
              return frame.pointerMode != this;
      }

      /**
      * Renvoie true si un clic dans le vide doit être transmis à l'outil (élément null).
      */
      public boolean isWaiting() {
              // By default, only continuous tools receive clicks in the void.
              return isContinuous();
      }

      /**
      * Renvoie true pour un outil dont les points peuvent être cliqués ou créés à la volée.
      */
      protected boolean isContinuous() {
              return false;
      }

      /**
      * Un autre bouton que le gauche annule la saisie en cours : l'outil repart de zéro.
      */
      public void release() {
              // onStop then activate: the input restarts with an empty selection and preview.
              onStop();
              activate();
      }

      /**
      * Appelée quand l'utilisateur a cliqué sur un élément (null pour un clic dans le vide).
      * Sans construction en cours, l'élément cliqué devient la sélection.
      */
      public void elementSelected(CElementGraphique el, Point pt) {
              // A click in the void leaves the selection as it is.
              if (el == null) return;
              frame.selection.clear();
              highlight(el);
              showPreview();
      }

      /**
      * Version vide de applyTool : crée l'objet final de l'outil.
      */
      public void applyTool() {}

      /**
      * Version vide de createPreview : ajoute les objets de prévisualisation à frame.pendingObjects.
      */
      public void createPreview() {}

      /**
      * Version vide de onValidate : fin d'une saisie en plusieurs clics (touche Entrée).
      */
      public void onValidate() {}

      /**
      * Renvoie le curseur associé à l'outil.
      */
      public Cursor getCursor() {
              return cursor;
      }

      /**
      * Met en évidence un élément en l'ajoutant à la sélection.
      */
      public void highlight(CElementGraphique el) {
              frame.selection.add(el);
      }

      /**
      * Redessine la figure active avec la sélection et la prévisualisation.
      */
      public void showPreview() {
              // Skipped when no figure is active.
              if (frame.getActiveFrame() != null) frame.getActiveFrame().repaintFigure();
      }

      /**
      * Efface la prévisualisation et la sélection, et détache la souris de son point.
      */
      public void clearPreview() {
              // Also detaches activeObject, so a drag no longer moves the point.
              frame.selection.clear();
              frame.pendingObjects.clear();
              activeObject = null;
              showPreview();
      }

      /**
      * Relie la souris au point pt : la prévisualisation part désormais de ce point.
      */
      public void connectTo(CPointAncetre pt) {
              activeObject = pt;
      }

      /**
      * Crée l'image de el par t : un point image, ou pour un segment, un polygone, un cercle
      * (centre, point) ou un arc l'objet de même nature passant par les images de ses points.
      * Les points images intermédiaires sont ajoutés à l et comptés dans pos ; null si el n'a
      * pas d'image (centre d'une inversion, objet qu'une inversion ne garde pas).
      */
      public CElementGraphique createImage(CListeObjets l, CElementGraphique el, CTransformation t, ErrorPosition pos) {
              // pos counts the intermediate points added for this image; it starts at 0 on every
              // call.
              pos.setPosition(0);
              // Le centre d'une inversion n'a pas d'image
              if ((el instanceof CPointAncetre) && !t.isNotOnCenter((CPointAncetre) el)) return null;
              // Points are tested before type 7, so under it every point except the center still
              // gets an image.
              if (el instanceof CPointAncetre)
                      return new CPointImage(l, null, false, frame.getCurrentColor(), frame.defaultFont, frame.pointStyle, (CPointAncetre) el, t);
              // Under type 7, no object other than a point gets an image.
              if (t.getTransformType() == 7) return null;
              if (el instanceof CSegment) {
                      CSegment s = (CSegment) el;
                      return new CSegment(l, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                                      imagePoint(l, s.firstPoint, t, pos), imagePoint(l, s.secondPoint, t, pos));
              }
              if (el instanceof CPolygone) {
                      Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();
                      Vector<CPointAncetre> done = new Vector<CPointAncetre>();
                      for (CNoeudPointeurSurPoint n : ((CPolygone) el).nodes) {
                              // A repeated vertex reuses its first image: nodes A,B,C,A give
                              // A',B',C',A' with one A', and pos grows by at most 3.
                              int i = done.indexOf(n.pointAncetre);
                              CPointAncetre p = (i >= 0) ? nodes.get(i).pointAncetre : imagePoint(l, n.pointAncetre, t, pos);
                              done.add(n.pointAncetre);
                              nodes.add(new CNoeudPointeurSurPoint(l, p));
                      }
                      return new CPolygone(l, nodes, frame.getCurrentColor(), frame.getCurrentLineStyle());
              }
              if (el instanceof CCercleOA) {
                      CCercleOA c = (CCercleOA) el;
                      return new CCercleOA(l, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                                      imagePoint(l, c.centerPoint, t, pos), imagePoint(l, c.point, t, pos));
              }
              if (el instanceof CArcDeCercle) {
                      CArcDeCercle a = (CArcDeCercle) el;
                      // Une symétrie axiale change le sens de parcours
                      int kind = ((t.getTransformType() == 5) && (a.arcKind >= CArcDeCercle.DIRECT)) ? 5 - a.arcKind : a.arcKind;
                      return new CArcDeCercle(l, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                                      imagePoint(l, a.centerPoint, t, pos), imagePoint(l, a.startPoint, t, pos),
                                      imagePoint(l, a.endPoint, t, pos), kind);
              }
              // Any other kind has no image.
              return null;
      }

      /**
      * Image de p par t : celle de la figure si elle existe, sinon un point intermédiaire masqué ajouté à l.
      */
      CPointAncetre imagePoint(CListeObjets l, CPointAncetre p, CTransformation t, ErrorPosition pos) {
              // A candidate is built first only for comparison; it joins the figure only if l
              // holds no equal object.
              CPointImage im = new CPointImage(l, null, true, frame.getCurrentColor(), false, 0, 0, true, "", frame.defaultFont, frame.pointStyle, false, p, t);
              for (int i = 0; i < l.size(); i++)
                      if (im.isSameAs(l.get(i))) return (CPointAncetre) l.get(i);
              frame.insertObject(im);
              // pos counts only the points actually inserted.
              pos.setPosition(pos.getPosition() + 1);
              return im;
      }
}
