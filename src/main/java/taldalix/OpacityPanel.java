/*
 * Lets the user pick a colour and a fill opacity, and shows both together in a preview. The slider
 * is the single source of the opacity value: applyOpacity and drags read it back as hundredths and
 * write the result to the active figure's document opacity, and updateLabel copies it to the
 * preview alpha and the percentage label. The colour is held by the embedded ColorButton, which
 * updates the preview colour through setPreviewColor after a choice.
 */
package taldalix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import app.dialog.BaseDialog;
import app.drawing.FontFactory;

public class OpacityPanel extends JPanel {

    MainApp owner;
    private JLabel valueLabel;
    private JSlider slider;
    /**
     * Opacity passed to the constructor; it is used only to build the slider and preview and is
     * not kept in step afterwards.
     */
    private float opacity;
    private ColorButton colorButton;
    private ColorPreview preview;

    public OpacityPanel(MainApp pere, float valeur_opacité) {
        owner = pere;
        opacity = valeur_opacité;
        // The slider, preview and label must exist before setOpacity and updateLabel use them.
        buildUi();
        setOpacity(valeur_opacité);
        updateLabel();
    }

    public void buildUi() {
        valueLabel = new JLabel();
        valueLabel.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, MainApp.getScaleFactor()));
        // With a range of 5 to 100, opacity runs from 0.05 to 1.0.
        slider = new JSlider(5, 100,
                (int) (opacity * 100));
        slider.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, MainApp.getScaleFactor()));
        slider.setToolTipText(MainApp.getMessage("tipCoefficientOpacite"));
        valueLabel.setToolTipText(MainApp.getMessage("tipCoefficientOpacite"));
        slider.setMajorTickSpacing(10);
        // Drags on the slider push the value straight into the active figure's document and
        // repaint it.
        slider.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                onSliderDragged();
            }

            public void mouseMoved(MouseEvent e) {
            }
        });
        colorButton = new ColorButton(owner);
        preview = new ColorPreview(owner, opacity);
        double pn = MainApp.getScaleFactor();
        slider.setPreferredSize(new Dimension((int) (pn * 50), (int) (pn * 50)));
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom = 0;
        gbc.insets.top = 3;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        BaseDialog.setConstraints(gbc, 0, 0, 1, 1, 50, 0, 0, GridBagConstraints.WEST);
        this.add(colorButton, gbc);
        BaseDialog.setConstraints(gbc, 1, 0, 1, 1, 50, 0, 0, GridBagConstraints.WEST);
        this.add(preview, gbc);
        BaseDialog.setConstraints(gbc, 0, 1, 1, 1, 50, 10, 0, GridBagConstraints.WEST);
        this.add(slider, gbc);
        BaseDialog.setConstraints(gbc, 1, 1, 2, 1, 50, 10, 0, GridBagConstraints.CENTER);
        this.add(valueLabel, gbc);
    }

    private void onSliderDragged() {
        updateLabel();
        Figure figure = owner.getActiveFrame();
        if (figure != null) {
            // The slider value becomes a fraction; for example 55 becomes 0.55.
            float a = (float) slider.getValue() / 100.0f;
            figure.document.opacity = a;
            figure.repaintFigure();
        }
    }

    public void setOpacity(float a) {
        // The product is truncated, so 0.555 becomes 55.
        slider.setValue((int) (a * 100));
    }

    public Color getColor() {
        return colorButton.color;
    }

    /**
     * Only the button is repainted; the preview colour changes through setPreviewColor.
     */
    public void setColor(Color c) {
        colorButton.color = c;
        colorButton.repaint();
    }

    /**
     * figure must not be null. Its document opacity is set before the drawing check.
     */
    public void applyOpacity(float a, Figure figure) {
        // En cas de modification de l'opacité, l'associer au slider
        slider.setValue((int) (a * 100));
        // Reading the value back from the slider stores the clamped, truncated value in the
        // document; for example 0.02 is clamped to 5 and becomes 0.05.
        float valeurOpacite = (float) slider.getValue() / 100.0f;
        figure.document.opacity = valeurOpacite;
        updateLabel();
        if (figure.canvas != null) {
            // Redessine la figure si elle a un contenu
            figure.repaintFigure();
        }
    }

    /**
     * Mise à jour du label tenant compte du nouveau coefficient de transparence
     */
    private void updateLabel() {
        // On applique la nouvelle opacité à la preview pour que la couleur et l'opacité
        // s'affichent correctement dans le bouton de preview
        float alpha = (float) slider.getValue() / 100.0f;
        preview.setAlpha(alpha);
        preview.repaint();
        // The label shows the raw slider value, for example "55%".
        valueLabel.setText(Integer.toString(slider.getValue()) + "%");
    }

    public void setPreviewColor(Color c) {
        preview.setColor(c);
    }

}
