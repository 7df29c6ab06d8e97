package app.tools;

import java.awt.Point;

import app.dialog.TranslationDialog;
import app.drawing.ColorPalette;
import app.drawing.ErrorPosition;
import app.drawing.LineStyle;
import taldalix.DocumentCanvas;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointImage;
import objets.CTransformation;
import objets.CTranslationParCoord;
import objets.CValeurAssocieeAVariable;
import objets.CVecteur;

/**
 * State of the figure panel as the translation tool is active.
 */
public class TranslationTool extends ToolState {
  /**
   * Element clicked by the user.
   */
  private CElementGraphique clickedElement;

  /**
   * Number of clicks on successive points.
   */
  private int pointCount;

  /**
   * Translation created.
   */
  private CTranslationParCoord translation;

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public TranslationTool(MainApp f) {
    // Second argument is true here, as in the other dialog-driven construction tools;
    // LineByEquationTool and CopyStyleTool pass false.
    super(f, true);
  }

  /**
   * Switches to the select tool and builds a coordinate translation for the user to edit in a
   * dialog. On cancel it returns with the select tool current and nothing added to the figure.
   */
  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.activate();
    clickedElement = null;
    translation = null;
    pointCount = 0;
    CListeObjets liste = app.getActiveFrame().objects;
    // Both components start at 0.0, so the dialog opens on a null translation.
    CValeurAssocieeAVariable xScalar = new CValeurAssocieeAVariable(liste, 0.0);
    CValeurAssocieeAVariable yScalar = new CValeurAssocieeAVariable(liste, 0.0);
    translation = new CTranslationParCoord(liste, null, false, null, xScalar, yScalar);
    TranslationDialog d = new TranslationDialog(app, translation, false);
    d.setLocationRelativeTo(app);
    d.setVisible(true);
    if (!d.isConfirmed()) {
      app.setDefaultTool();
      return;
    }
    frame.setHint(translate("translation1"));
    app.currentTool.setTimestamp(4209069112063L);
    // createPreview reads translation.origin, xValue and yValue, so it must run after the dialog
    // has filled them in.
    showPreview();
    createPreview();
  }

  /**
   * An element is selected.
   *
   * @param clickedElement Element selected.
   */
  @Override
  public void elementSelected(CElementGraphique clickedElement, Point p) {
    this.clickedElement = clickedElement;
    applyTool();
  }

  @Override
  public void applyTool() {
    CListeObjets liste = app.getActiveFrame().objects;
    // The lookup or insertion happens only before the first successful image. Every later click
    // reuses the same translation object.
    if (pointCount == 0) {
      // Use translation already existing if possible
      CTransformation n = liste.findTransformation(translation);
      // An equal translation already in the list replaces the field, so images from this session
      // attach to that existing object.
      if (n != null)
        translation = (CTranslationParCoord) n;
      else frame.insertObject(translation);
    }
    ErrorPosition p = new ErrorPosition();
    CElementGraphique el = createImage(liste, clickedElement, translation, p);
    if (app.addImage(el, p.getPosition(), translation)) {
      app.getActiveFrame().statusBar.setMessage(translate("chaineOutil19"));
      // The count advances only when applyTranslation succeeds. After a failed first click, the
      // next click repeats the lookup and finds the translation inserted above.
      pointCount++;
      frame.getActiveFrame().repaintFigure();
    }
  }

  /**
   * Splits the translation into its x and y steps. With components (3, 2): o1 = point + (3, 0) and
   * o2 = o1 + (0, 2) = point + (3, 2). center = point + (3, 2) as well, so v2 + v3 draw the same
   * sum as v1.
   */
  @Override
  public void createPreview() {
    CListeObjets ol = frame.getActiveFrame().objects;
    DocumentCanvas mc = app.getActiveFrame().canvas;

    // Créer l'image intermédiaire du centre
    CTranslationParCoord t1 = new CTranslationParCoord(ol, null, false, translation.origin,
            translation.xValue, new CValeurAssocieeAVariable(ol, 0.0));
    CPointImage o1 = new CPointImage(ol, null, false, frame.getCurrentColor(),
            5, 13, mc.point, t1);
    // o1 needs a position before t2 maps it to o2.
    o1.computePosition();
    frame.addPreviewObject(t1);
    frame.addPreviewObject(o1);
    // Créer le vecteur paramètre OO1
    CVecteur v2 = new CVecteur(frame.getActiveFrame().objects, null, false,
            ColorPalette.colorAt(2), false,
            LineStyle.DEFAULT, mc.point, o1, 1);
    frame.addPreviewObject(v2);

    // Créer la translation verticale correspondant à la composante en y
    CTranslationParCoord t2 = new CTranslationParCoord(ol, null, false, translation.origin,
            new CValeurAssocieeAVariable(ol, 0.0), translation.yValue);
    frame.addPreviewObject(t2);
    // Créer l'image intermédiaire dans la position correspondant à la translation résultante
    CPointImage o2 = new CPointImage(ol, null, false, frame.getCurrentColor(),
            5, 13, o1, t2);
    o2.computePosition();
    frame.addPreviewObject(o2);

    // Ajouter la translation complète
    frame.addPreviewObject(translation);
    // Créer le centre image du centre
    CPointImage center = new CPointImage(ol, null, false, frame.getCurrentColor(),
            5, 13, mc.point, translation);
    // The full translation was added just above, so it is in the list before its image point.
    frame.addPreviewObject(center);

    // Créer le vecteur paramètre o1center
    CVecteur v3 = new CVecteur(frame.getActiveFrame().objects, null, false,
            ColorPalette.colorAt(3), false,
            LineStyle.DEFAULT, o1, center, 1);
    frame.addPreviewObject(v3);

    // Créer le vecteur résultant OCenter
    CVecteur v1 = new CVecteur(frame.getActiveFrame().objects, null, false,
            ColorPalette.colorAt(1), false,
            LineStyle.DEFAULT, mc.point, center, 1);
    frame.addPreviewObject(v1);
  }

  @Override
  public boolean isAvailable() {
    // Available only when at least one object carries flag 67108864L; getUnavailableMessage
    // supplies the text otherwise.
    if (!(frame.getActiveFrame().objects.countOfKind(67108864L) > 0)) return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeRepere");
  }

}
