package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CVariableBornee;

/**
 * Panneau affichant une ligne pour chaque variable bornée de la figure
 * marquée pour apparaître dans le panneau.
 */
public class VariableScrollPanel extends JScrollPane
    implements MouseMotionListener {

  private Figure figure;
  /** Vecteur contenant les lignes du panneau. */
  private Vector rowPanels = new Vector();
  /** Hauteur identique d'une ligne en pixel. */
  private int rowHeight;
  /** Largeur du panneau en pixel. */
  private int width;

  /** Panneau contenant les autres. */
  private JPanel container;

  /**
   * Construit le panneau et en calcule les dimensions. <br>
   * Le panneau affiche toutes les variables bornées de la figure qui ont été
   * marquées pour apparaître dans le panneau.
   * 
   * @param f
   *          Reférence à l'objet de type Figure que contient ce panneau.
   */
  public VariableScrollPanel(Figure f) {
    // The vertical bar is forced on while the preferred width is measured, so that width includes
    // the bar. It switches to as-needed at the end.
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    figure = f;
    addMouseMotionListener(this);
    rowHeight = 0;
    container = new JPanel();
    container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
    setViewportView(container);

    Object obj;
    int nb = 0;
    ListIterator iter = figure.objects.listIterator();
    while (iter.hasNext()) {
      obj = iter.next();
      // Only objects of kind 1 are cast to CVariableBornee, and only those flagged visible get a
      // row.
      if (((CElementBase) (obj)).getKind() == 1L) {
        CVariableBornee var = (CVariableBornee) obj;
        if (var.visible) {
          VariableRow pl = new VariableRow(figure, var);
          container.add(pl);
          rowPanels.add(pl);
          // All rows are taken to have the same height, so only the first one is measured.
          if (nb == 0)
            rowHeight = pl.getPreferredSize().height; // on ne lit
                                                      // la
                                                      // hauteur
                                                      // que de
                                                      // la
                                                      // première
                                                      // ligne
          nb++;
        }
      }
    }

    width = getPreferredSize().width;
    // One pixel is added to each row, and the visible height is capped at three rows. With
    // 20-pixel rows and 5 variables that is 3 × 21 = 63, and the rest scrolls. With no variables
    // rowHeight stays 0 and the panel is 3 pixels high.
    rowHeight++;
    if (nb == 1) // si une ligne
      setPreferredSize(new Dimension(width, rowHeight));
    else if (nb == 2) // 2 lignes
      setPreferredSize(new Dimension(width, 2 * rowHeight));
    else // 3 lignes ou plus
      setPreferredSize(new Dimension(width, 3 * rowHeight));
    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
  }

  /**
   * Met à jour la ligne correspondant à la variable passée en paramètre.
   * 
   * @param var
   *          Référence à la variable bornée à mettre à jour sur le panneau.
   */
  public void refreshRow(CVariableBornee var) {
    VariableRow vr;
    ListIterator iter = rowPanels.listIterator();
    while (iter.hasNext()) {
      vr = (VariableRow) (iter.next());
      // Rows are matched by identity, and every row for that variable is refreshed.
      if (vr.variable == var)
        vr.refresh();
    }
  }

  /**
   * Supprime la ligne correspondant à la variable passé en paramètre.
   * 
   * @param var
   *          Variable à supprimer dans le panneau.
   */
  public void removeRow(CVariableBornee var) {
    Component c[] = container.getComponents();
    for (int i = 0; i < c.length; i++) {
      // Only VariableRow children are checked, and they are matched by identity with the variable.
      if (c[i].getClass() == VariableRow.class) {
        VariableRow jp = (VariableRow) (c[i]);
        if (jp.variable == var)
          container.remove(jp);
      }
    }
  }

  /**
   * Applique le curseur du panneau lorsque la souris se déplace.
   * 
   * @param e
   *          L'évènement de souris qui a déclenché la méthode.
   */
  public void mouseMoved(MouseEvent e) {
    setCursor(MainApp.RESIZE_CURSOR);
  }

  /**
   * Ne fait rien ici.
   * 
   * @param e
   *          L'évènement de souris qui a déclenché la méthode.
   */
  public void mouseDragged(MouseEvent e) {
  }

}
