package app.dialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import taldalix.ColorButton;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Pane servant à régler la couleur de fond de la figure.
 */
public class BackgroundColorPanel extends BasePanel {
    private TextLabel label;
    private ColorButton colorChooser;

    // Constructeur
    public BackgroundColorPanel(Figure frame) {
        super(frame);
        buildLayout();
    }
    private void buildLayout()
    {
        label = new TextLabel(frame.app, MainApp.getMessage("paneCouleurFond1"));
        colorChooser = new ColorButton(frame.app);
        colorChooser.color = frame.document.backgroundColor;
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        // Weights of 600 against 40 give almost all extra width to the label.
        BaseDialog.placeGrid(constraints,0,0,1,1,
               600,10,
               GridBagConstraints.BOTH,GridBagConstraints.CENTER);
        add(label,constraints);
        BaseDialog.placeGrid(constraints,1,0,1,1,40,10,
                 GridBagConstraints.BOTH,GridBagConstraints.CENTER);
        add(colorChooser,constraints);
    }
    /**
     * Traite la modification de la couleur de fond de figure
     *
     * @return true si la couleur de fond de la figure a changé.
     */
    @Override
    public boolean apply() {
        // This is read before being overwritten, because it is the value compared in the return.
        Color previousBackgroundColor = frame.document.backgroundColor;
        frame.document.backgroundColor = colorChooser.color;
        // This compares references, not Color.equals, so a distinct Color object with the same
        // components still counts as a change.
        return (colorChooser.color != previousBackgroundColor);
    }
    /**
     * Renvoie le libellé du pane
     *
     * @return le libellé du pane
     */
    @Override
    public String getTitle() {
        return MainApp.getMessage("ongletCouleurFond");
    }
}
