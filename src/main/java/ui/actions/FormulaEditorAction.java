/*
 * Binds the main window's formula editor tool to an action with a translated label and tip, plus
 * an icon loaded from the class resources next to MainApp.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class FormulaEditorAction extends ToolAction {

    public FormulaEditorAction(MainApp frame) {
        super(frame, frame.formulaEditorTool, translate("editeurFormuleDlg1"),
                translate("natEditeurFormule"),
                loadFormulaEditorIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32036;
    }

    /**
     * The frame argument is not read, because the icon path is resolved through MainApp.class
     * alone.
     */
    public static ImageIcon loadFormulaEditorIcon(MainApp frame) {
        URL iconURL = MainApp.class.getResource("images/EditeurFormule.png");
        return new ImageIcon(iconURL);
    }
}
