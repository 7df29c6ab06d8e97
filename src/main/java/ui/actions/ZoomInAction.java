/*
 * Zooms the active figure in by a fixed factor about the origin of its coordinate frame, or about
 * the centre of the figure when it has no frame. Each zoom is recorded as an undo step and the
 * figure is then repainted.
 */
package ui.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CRepere;

public class ZoomInAction extends ToolAction {
    
    /**
     * Each zoom-in scales by 1.2, so two zooms give 1.44 and three give about 1.728.
     */
    public static final double zoomFactor = 1.2;
    
    public ZoomInAction(MainApp mainApp) {
        super(mainApp, null, translate("menuZoomPlus"), translate("tipZoomPlus"), 
              loadZoomInIcon(), null, true);
    }
    
    public static ImageIcon loadZoomInIcon() {
        URL url = MainApp.class.getResource("images/ZoomIn24.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32905; }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Figure figure = frame.getActiveFrame();
        // With no active figure the action does nothing and records no history.
        if (figure == null) return;
        
        CListeObjets objects = figure.objects;
        // The default centre is half the figure's dimensions, e.g. (400, 300) for an 800 by 600
        // figure.
        double centerX = figure.dimensions.width / 2;
        double centerY = figure.dimensions.height / 2;
        
        //Si la fenêtre contient un repère, c'est ce repère que l'on choisit pour centre de la fenêtre
        CRepere crep = objects.findCoordinateFrame();
        // When a coordinate frame is found, its origin replaces the figure centre, so the frame's
        // origin stays fixed on screen while everything scales around it.
        if (crep != null) {
            centerX = crep.origin.x;
            centerY = crep.origin.y;
        }
        figure.objects.zoom(centerX, centerY, zoomFactor);
        // The history entry is recorded before the repaint, after the objects have been scaled.
        figure.history.record(translate("chaineOutil94"));
        figure.repaintFigure();
    }
}
