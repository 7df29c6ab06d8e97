/*
 * Row of two buttons bound to a text field: one opens a ValuesDialog, the other a FunctionsDialog,
 * each built from the stored frame, text field and options. The first constructor always shows
 * both buttons and sets a scaled font. The second shows only the buttons selected by estVal and
 * estFonc. setEnabled switches both buttons together.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.drawing.FontFactory;
import taldalix.MainApp;

// Panel contenant les deux boutons pour afficher une liste des valeurs possibles et une liste de fonctions possibles.
public class ListButtonsPanel extends JPanel {
    private MainApp frame;
    private JTextField textField;
    private boolean isFunctionMode;
    public ActionButton valuesButton;
    public ActionButton functionsButton;
    /**
     * decimals and flag are passed unchanged to every ValuesDialog, and isFunctionMode to every
     * FunctionsDialog.
     */
    private int decimals;
    private boolean flag;

    public ListButtonsPanel(MainApp f, JTextField textField, boolean isFunctionMode, int decimals, boolean flag) {
        frame = f;
        this.textField = textField;
        // The scale is frame.fontSize / baseFontSize plus the global scale factor: with fontSize
        // 18, base 12 and factor s it is 1.5 + s. The cast to double keeps the division
        // fractional.
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN,
                frame.fontSize / (double) MainApp.baseFontSize + MainApp.getScaleFactor()));
        this.isFunctionMode = isFunctionMode;
        this.decimals = decimals;
        this.flag = flag;
        valuesButton = new ActionButton(frame, MainApp.getMessage("listeValeurs"));
        valuesButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    openValuesDialog();
                }
            }
        );
        functionsButton = new ActionButton(frame, MainApp.getMessage("listeFonctions"));
        functionsButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    openFunctionsDialog();
                }
            }
        );
        add(valuesButton);
        // Fixed 6-pixel horizontal gap between the two buttons.
        add(Box.createRigidArea(new Dimension(6, 0)));
        add(functionsButton);
    }

    /**
     * Variant that sets no font and adds only the requested buttons. Both buttons are still
     * created and wired, so setEnabled works whichever ones were added.
     */
    public ListButtonsPanel(MainApp f, JTextField textField, boolean isFunctionMode, int decimals, boolean flag, boolean estVal, boolean estFonc) {
        super();
        frame = f;
        this.textField = textField;
        this.isFunctionMode = isFunctionMode;
        this.decimals = decimals;
        this.flag = flag;
        valuesButton = new ActionButton(frame, MainApp.getMessage("listeValeurs"));
        valuesButton.addActionListener(
            new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    openValuesDialog();
                }
            }
        );
        functionsButton = new ActionButton(frame, MainApp.getMessage("listeFonctions"));
        functionsButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    openFunctionsDialog();
                }
            }
        );
        // The gap is added together with the values button, so no stray space appears when that
        // button is absent.
        if (estVal) {
            add(valuesButton);
            add(Box.createRigidArea(new Dimension(6, 0)));
        }
        if (estFonc)
            add(functionsButton);
    }

    /**
     * Each click creates a new dialog, centres it over the main window with setLocationRelativeTo,
     * then shows it.
     */
    private void openValuesDialog() {
        if (isFunctionMode) {
            ValuesDialog d = new ValuesDialog(frame,textField,decimals,flag);
            d.setLocationRelativeTo(frame);
            d.setVisible(true);
        }
        else {
            ValuesDialog d = new ValuesDialog(frame,textField,decimals,flag);
            d.setLocationRelativeTo(frame);
            d.setVisible(true);
        }
    }

    private void openFunctionsDialog() {
        FunctionsDialog d = new FunctionsDialog(frame,textField,isFunctionMode);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
    }

    /**
     * Overrides JPanel.setEnabled without calling super: only the two buttons change state,
     * including a button that was never added to the panel.
     */
    public void setEnabled(boolean b) {
        valuesButton.setEnabled(b);
        functionsButton.setEnabled(b);
    }
}
