/*
 * Creates a new, empty figure window on Ctrl+N. The handler builds a document styled like the main
 * window, wraps it in a Figure of default size and adds it to the desktop. The new window takes
 * the active one's maximized state, or else is activated and placed at the next cascade position.
 * The Window menu is then extended while the count of open figures stays small.
 */
package ui.actions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.Figure;
import taldalix.MainApp;
import taldalix.WindowMenuItem;
import objets.CMathGrafDoc;

/**
 * 新建图形动作
 */
public class NewFigureAction extends ToolAction {
    
    public NewFigureAction(MainApp mainApp) {
        super(mainApp, null, translate("menuFichierNouvelleFigure"), 
              translate("tipFichierNouvelleFigure"), loadNewFigureIcon(), 
              KeyStroke.getKeyStroke("control N"), true);
    }
    
    public static ImageIcon loadNewFigureIcon() {
        URL url = MainApp.class.getResource("images/New24.png");
        return new ImageIcon(url);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Figure newFrame;
        //Vérifie si la fenêtre active est maximisée ou non
        Figure activeFrame = frame.getActiveFrame();
        // The maximized state is read before the new frame exists; with no active window it
        // defaults to not maximized.
        boolean vers = activeFrame == null ? false : activeFrame.isMaximum();
        //Création du document
        CMathGrafDoc document = new CMathGrafDoc(frame);
        // The style is copied into the view before initialize runs, and only then are the default
        // dimensions applied.
        document.view.style = frame.currentStyle;
        document.view.initialize();
        document.view.setDimensions(Figure.defaultWidth, Figure.defaultHeight);
        // The title is "MathGraph" followed by the next document number from the main window, e.g.
        // "MathGraph3" when that call returns 3.
        newFrame = new Figure(frame, "MathGraph" + Integer.toString(frame.nextDocumentNumber()), document, Figure.defaultWidth, Figure.defaultHeight);
        // The size is captured here so the cascade position can be computed for this window
        // further down.
        Dimension dim = new Dimension(newFrame.getWidth(), newFrame.getHeight());
        try {
            // A failure to set up the undo history is ignored, so the window still opens.
            newFrame.history.initialize();
        } catch (IOException io) {
        }
        // The frame goes onto the desktop before it is maximized or selected.
        frame.desktop.add(newFrame);
        //On maximise la nouvelle fenêtre si nécessaire
        if (vers) {
            try {
                // If the maximize request is vetoed, the desktop manager maximizes the frame
                // directly instead.
                newFrame.setMaximum(true);
            } catch (PropertyVetoException pe) {
                frame.desktop.getDesktopManager().maximizeFrame(newFrame);
            }
        } else {
            //Active la nouvelle frame
            frame.desktop.getDesktopManager().activateFrame(newFrame);
            try {
                // A veto on selection is ignored; the frame has already been activated through the
                // desktop manager.
                newFrame.setSelected(true);
            } catch (PropertyVetoException pe) {
            }
            // The cascade position is computed from the captured size, then read back from
            // nextFrameX and nextFrameY.
            frame.computeFrameLocation(dim);
            newFrame.setLocation(frame.nextFrameX, frame.nextFrameY);
        }
        frame.updateState();
        // The count is taken after the new frame is on the desktop, so whether the new frame is
        // included depends on countOpenFrames.
        int nbFigures = frame.countOpenFrames();
        // While the count is 10 or less, each new figure gets its own Window-menu item; at exactly
        // 11 the shared more-windows item is added once, and above 11 nothing is added.
        if (nbFigures <= 10) {
            WindowMenuItem newFigMenuItem = new WindowMenuItem(newFrame);
            frame.windowMenu.add(newFigMenuItem);
        } else if (nbFigures == 11) frame.windowMenu.add(frame.moreWindowsItem);
    }
}
