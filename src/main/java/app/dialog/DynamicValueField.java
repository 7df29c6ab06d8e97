package app.dialog;

import java.awt.Font;

import objets.CListeObjets;
import objets.CValeurDynamique;

import taldalix.MainApp;
import app.drawing.Toggle;
import app.drawing.FontFactory;

/**
 * TextField especialized in dynamic value definition
 */
public class DynamicValueField extends TextField
{
  protected MainApp owner;
  private int kind;
  CValeurDynamique dynamicValue;

  // ==================== Constructeurs ====================
  public DynamicValueField(MainApp prf, int newKind)
  {
    // Appel de l'initialiseur de la classe parente
    super(prf, 8);

    // kind is stored as given and passed unchanged to the parser on each check.
    owner = prf;
    kind = newKind;
    dynamicValue = null;

    // Police du champ
    setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) owner.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
  }

  // ==================== Methodes d'instance publiques ====================
  public final boolean checkValue()
  {
    CListeObjets listeObjet = owner.getFigure().objects;

    // Pour savoir si l'analyse a echoue
    String str = getText();
    // The parser reports failure through this flag. A null result without the flag set is handled
    // as a separate case.
    Toggle error = new Toggle(false);
    dynamicValue = listeObjet.parseDynamicValue(str, kind, error);

    // Si erreur
    if (error.isEnabled())
    {
      // On a parse error the whole text is selected and focused so it can be retyped. The method
      // then returns false.
      setSelectionStart(0);
      setSelectionEnd(getText().length());
      requestFocus();
      owner.showMessage(MainApp.getMessage("ch73"));
      return false;
    }
    else if (dynamicValue == null)
    {
      // Parsing succeeded but produced no value. This shows a different message and leaves the
      // selection untouched.
      owner.showMessage(MainApp.getMessage("ch74"));
      return false;
    }
    return true;
  }
}
