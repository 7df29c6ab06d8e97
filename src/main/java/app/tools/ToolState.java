package app.tools;

import java.awt.Cursor;
import java.awt.Point;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CPointAncetre;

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
              frame.pointerMode = this;
              activeObject = null;
      }

      /**
      * Arrête l'outil : efface la prévisualisation et la sélection.
      */
      public void onStop() {
              clearPreview();
              active = false;
      }

      /**
      * Renvoie true si l'outil peut démarrer dans la figure active.
      */
      public boolean isAvailable() {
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
              onStop();
              activate();
      }

      /**
      * Appelée quand l'utilisateur a cliqué sur un élément (null pour un clic dans le vide).
      * Sans construction en cours, l'élément cliqué devient la sélection.
      */
      public void elementSelected(CElementGraphique el, Point pt) {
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
              if (frame.getActiveFrame() != null) frame.getActiveFrame().repaintFigure();
      }

      /**
      * Efface la prévisualisation et la sélection, et détache la souris de son point.
      */
      public void clearPreview() {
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
}
