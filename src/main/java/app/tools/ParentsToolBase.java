package app.tools;

import java.awt.Point;
import java.util.Vector;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CNoeudPointeurSurPoint;
import objets.CPointAncetre;
import objets.CPolygone;

/**
*<p>Classe de base des outils qui construisent un objet à partir d'objets cliqués l'un après
* l'autre (points, droites, cercles, vecteurs...).</p>
*<p>Chaque étape a son masque de désignation et son indication (clé hintKey suivie du rang de
* l'étape). Un clic dans le vide crée un point libre quand l'étape attend un point, comme dans
* PolygonTool. Quand le dernier objet attendu est un point, la prévisualisation suit la souris.</p>
*/
public abstract class ParentsToolBase extends ToolState {
      /**
      * Masques de désignation : points, droites (segments, vecteurs et demi-droites compris),
      * cercles, vecteurs et polygones.
      */
      public static final long POINTS = 360777253119L;
      public static final long LINES = 7680L;
      public static final long CIRCLES = 8192L;
      public static final long VECTORS = 1024L;
      public static final long POLYGONS = 65536L;

      /**
      * Masque de chaque étape.
      */
      protected final long[] masks;

      /**
      * Préfixe des clés des indications.
      */
      private final String hintKey;

      /**
      * Les objets cliqués, dans l'ordre.
      */
      protected CElementGraphique[] parents;

      /**
      * Nombre d'objets déjà cliqués.
      */
      protected int count;

      /**
      * Nombre de points créés à la volée, retirés si la construction est abandonnée.
      */
      private int createdPointCount;

      public ParentsToolBase(MainApp frame0, String hintKey, long... masks) {
              super(frame0, true);
              this.hintKey = hintKey;
              this.masks = masks;
      }

      /**
      * Lance l'outil : on attend le premier objet.
      */
      @Override
      public void activate() {
              super.activate();
              // Arrays and counters are reset on every activation, so nothing from an earlier
              // construction is kept.
              parents = new CElementGraphique[masks.length];
              count = 0;
              createdPointCount = 0;
              nextStep();
      }

      /**
      * Désigne les objets de l'étape en cours et affiche son indication.
      */
      void nextStep() {
              // applyTool runs before count can reach masks.length, so the index stays in range.
              frame.selectTool.setTimestamp(masks[count]);
              frame.currentTool = frame.selectTool;
              frame.setHint(translate(hintKey + (count + 1)));
              frame.currentTool.activate();
      }

      /**
      * Un clic dans le vide crée un point quand l'étape attend un point.
      */
      @Override
      protected boolean isContinuous() {
              // Equality with POINTS: a step whose mask mixes points with other kinds does not
              // create points on empty clicks.
              return masks[count] == POINTS;
      }

      /**
      * Arrêt : les points créés pour une construction inachevée sont retirés.
      */
      @Override
      public void onStop() {
              // Points created for an unfinished construction are undone, so an interrupted tool
              // leaves no stray points.
              if (createdPointCount > 0) frame.undoElements(createdPointCount);
              createdPointCount = 0;
              super.onStop();
      }

      @Override
      public void elementSelected(CElementGraphique el, Point pt) {
              // A null element is a click on empty space. The new point is counted so it can be
              // undone.
              if (el == null) {
                      el = frame.createPoint(pt.getX(), pt.getY(), false);
                      createdPointCount++;
              }
              // The same object cannot be used twice.
              for (int i = 0; i < count; i++)
                      if (parents[i] == el) return;
              // A refused object leaves count unchanged, and the same step waits again.
              if (!accepts(el)) return;
              highlight(el);
              parents[count++] = el;
              // The last expected object builds and adds the object at once.
              if (count == masks.length) {
                      applyTool();
                      return;
              }
              // Before the last point, the preview uses the mouse point as that point.
              if ((count == masks.length - 1) && (masks[count] == POINTS) && hasPreview()) {
                      // A temporary entry: the next accepted click overwrites this slot at
                      // parents[count++].
                      parents[count] = frame.getActiveFrame().canvas.point;
                      CElementBase preview = createObject(frame.pendingObjects);
                      if (preview != null) {
                              frame.pendingObjects.add(preview);
                              // Only set when a preview exists.
                              activeObject = el;
                      }
              }
              // The next step's mask and hint are set before the preview is drawn.
              nextStep();
              showPreview();
      }

      /**
      * Renvoie false si l'objet ne peut pas être prévisualisé (valeur encore à saisir).
      */
      protected boolean hasPreview() {
              return true;
      }

      /**
      * Renvoie false (après un message) si el ne convient pas à l'étape en cours.
      */
      protected boolean accepts(CElementGraphique el) {
              return true;
      }

      /**
      * Crée l'objet dans la liste l à partir des objets cliqués (parents).
      */
      protected abstract CElementBase createObject(CListeObjets l);

      /**
      * Ajoute à l un objet intermédiaire de l'objet créé : directement à la prévisualisation,
      * calculé sans étape d'historique dans la figure.
      */
      protected void addIntermediate(CListeObjets l, CElementBase el) {
              // Identity test: only the pending list gets direct adds. Any other list means the
              // figure, through insertObject.
              if (l == frame.pendingObjects) l.add(el);
              else frame.insertObject(el);
      }

      /**
      * Polygone fermé de sommets pts, dans la liste l.
      */
      protected CPolygone polygon(CListeObjets l, CPointAncetre... pts) {
              Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();
              // One node more than points, wrapping to the first. A, B, C, D give A B C D A.
              for (int i = 0; i <= pts.length; i++)
                      nodes.add(new CNoeudPointeurSurPoint(l, pts[i % pts.length]));
              return new CPolygone(l, nodes, frame.getCurrentColor(), frame.getCurrentLineStyle());
      }

      /**
      * Dernière étape avant l'ajout (boîte de dialogue) : false abandonne l'objet.
      */
      protected boolean confirm(CElementBase el) {
              return true;
      }

      /**
      * Crée l'objet final, l'ajoute à la figure et relance l'outil.
      */
      @Override
      public void applyTool() {
              Figure f = frame.getActiveFrame();
              // The preview goes before the final object is built, so pending objects never mix
              // with it.
              clearPreview();
              CElementBase el = createObject(f.objects);
              if ((el != null) && confirm(el)) {
                      frame.addObject(el);
                      // Once the object is added its points stay, so onStop no longer undoes them.
                      createdPointCount = 0;
              }
              // Objet abandonné : les points créés pour lui sont retirés
              else if (createdPointCount > 0) frame.undoElements(createdPointCount);
              // Restarts with fresh arrays for the next construction.
              activate();
      }
}
