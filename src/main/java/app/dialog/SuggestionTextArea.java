package app.dialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

import taldalix.MainApp;

/**
 * Cette classe hérite de {@link TextArea}
 * Il s'agit d'une zone de saisie de texte à laquelle est associée un {@link SuggestionPopup}
 */
public class SuggestionTextArea extends TextArea implements FocusListener, KeyListener {
  
  private MainApp owner;
  private JDialog dialog;
  private int kind;
  SuggestionPopup suggestionPopup;

  public SuggestionTextArea(JDialog dialog, MainApp parent, int kind) {
    super(parent);
    this.dialog = dialog;
    owner = parent;
    this.kind = kind;
    addFocusListener(this);
    suggestionPopup = null;
    addKeyListener(this);
  }
  

  @Override
  public void focusGained(FocusEvent ev) {
    // The popup is created lazily here, and again after every permanent loss of focus, because
    // focusLost discards it.
    if (suggestionPopup == null) {
      suggestionPopup = new SuggestionPopup(dialog, MainApp.getMessage("ch84"), owner, kind);
    }
    if (!suggestionPopup.isVisible()) {
      suggestionPopup.refresh();
      suggestionPopup.setTarget(this);
      suggestionPopup.setVisible(true);
    }
    requestFocus(true);
  }
  
  
  /**
   * Quand le focus est perdu, on supprime le popup créé
   */
  @Override
  public void focusLost(FocusEvent ev) {
    // A temporary loss keeps the popup. Only a permanent loss hides and drops it.
    if (!ev.isTemporary()) {
      suggestionPopup.setVisible(false);
      suggestionPopup = null;
    }
  }


  /**
   * Place le curseur après la prochaine accolade ouvrante, sinon après la prochaine accolade fermante
   */
  private final void skipToBrace() {
    // Searches forward from the caret for '{'. If there is none, the caret goes after the next
    // '}'. If neither is found, the caret stays where it is.
    int i = getCaretPosition();
    String text = getText();
    int length = text.length();
    while ((i < length) && (text.charAt(i) != '{'))
      i++;
    if (i<length)
      setCaretPosition(i+1);
    else {
    	int z = text.indexOf('}', getCaretPosition());
      if (z != -1)
        setCaretPosition(z+1);
    }
  }


  /**
   * Déclaré pour être KeyListener
   */
  @Override
  public void keyTyped(KeyEvent e) {
    // Tab is consumed so no tab character is inserted; it moves the caret to the next brace
    // instead.
    if (e.getKeyChar() == '\t') {
      e.consume();
      skipToBrace();
    }
  }
  

  /**
   * Déclaré pour être KeyListener
   */
  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getKeyChar() == '\t') {
      e.consume();
    }
  }


  /**
   * Déclaré pour être KeyListener
   */
  @Override
  public void keyReleased(KeyEvent e) {
  }

}
