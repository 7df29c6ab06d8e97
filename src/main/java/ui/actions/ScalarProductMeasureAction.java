/*
 * Defines the action bound to the scalar product measurement tool, with a translated label and
 * tooltip, an icon and no shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 内积测量动作
 */
public class ScalarProductMeasureAction extends ToolAction {
    
    public ScalarProductMeasureAction(MainApp mainApp) {
        super(mainApp, mainApp.scalarProductTool, translate("menuMesureProduitScalaire"), 
              translate("tipMesureProduitScalaire"), loadScalarProductIcon(mainApp), null, false);
    }
    
    /**
     * The relative image path resolves against MainApp's package rather than this class's package.
     */
    public static ImageIcon loadScalarProductIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/ProduitScalaire.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 33189; }
}
