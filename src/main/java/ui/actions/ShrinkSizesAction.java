/*
 * Shrinks the objects of the active figure and lowers the main window's two font sizes by one step
 * each, down to a floor of 10.
 */
package ui.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * 缩小尺寸动作
 */
public class ShrinkSizesAction extends ToolAction {
    
    /**
     * One translation key supplies both the menu label and the tooltip.
     */
    public ShrinkSizesAction(MainApp mainApp) {
        super(mainApp, null, translate("menuDiminuerTailles"), 
              translate("menuDiminuerTailles"), loadShrinkIcon(), null, true);
    }
    
    public static ImageIcon loadShrinkIcon() {
        URL url = MainApp.class.getResource("images/DiminuerTailles.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 33041; }
    
    @Override
    public void actionPerformed(ActionEvent ev) {
        // The inherited handling runs before the active-figure check, so it still runs when no
        // figure is active.
        super.actionPerformed(ev);
        Figure frameActive = frame.getActiveFrame();
        // With no active figure, the method returns before the font sizes are touched.
        if (frameActive == null) return;
        // The figure is repainted and an undo entry is recorded only when decreaseSizes reports a
        // change.
        if (frameActive.objects.decreaseSizes(frameActive)) {
            frameActive.repaintFigure();
            frameActive.history.record(translate("chaineOutil164"));
        }
        // The font sizes drop whether or not any object changed, e.g. 12 becomes 11, while 10
        // stays at 10; each size is checked on its own.
        if (frame.fontSize > 10) frame.fontSize--;
        if (frame.labelFontSize > 10) frame.labelFontSize--;
    }
}
