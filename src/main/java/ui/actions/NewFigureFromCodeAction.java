/*
 * Builds a new figure window from a code string the user types. The string is decoded to bytes and
 * read into a fresh document, which is wrapped in a Figure. That Figure is then added to the
 * desktop, sized, placed, listed in the window menu and switched to restricted or normal mode. Any
 * exception along the way ends in one error message.
 */
package ui.actions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;

import app.dialog.CodeInputDialog;
import io.DataReaderStream;
import app.drawing.GraphicsConfig;
import taldalix.Figure;
import taldalix.MainApp;
import taldalix.WindowMenuItem;
import objets.CMathGrafDoc;

public class NewFigureFromCodeAction extends ToolAction {

    public NewFigureFromCodeAction(MainApp frame) {
        super(frame, null, translate("menuNouvelleFigureParCode"), 
              translate("menuNouvelleFigureParCode"), null, null, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CodeInputDialog d = null;
        d = new CodeInputDialog(frame);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
        if (d.isConfirmed()) {
            String code = d.code;
            try {
                // GraphicsConfig.decode turns the typed text into the bytes CMathGrafDoc.read
                // expects, and bad input throws into the catch below.
                ByteArrayInputStream bais = new ByteArrayInputStream(GraphicsConfig.decode(code));
                DataReaderStream dis = new DataReaderStream(bais);
                CMathGrafDoc doc = new CMathGrafDoc(frame);
                doc.read(dis);
                doc.objects.updateAll();
                // Create a new Figure frame with the decoded data
                Figure nouvelle = new Figure(frame, 
                        "MathGraph" + Integer.toString(frame.nextDocumentNumber()),
                        doc, Figure.defaultWidth, Figure.defaultHeight);
                nouvelle.history.initialize();
                frame.desktop.add(nouvelle);
                dis.close();
                frame.desktop.getDesktopManager().activateFrame(nouvelle);
                try {
                    nouvelle.setSelected(true);
                } catch (PropertyVetoException e4) {
                }
                // The document's stored size becomes the canvas's preferred size, and pack fits
                // the frame around it.
                Dimension size = new Dimension(doc.width, doc.height);
                nouvelle.canvas.setPreferredSize(size);
                nouvelle.pack();
                /* Store the actual drawing panel size in the document */
                doc.width = nouvelle.canvas.getWidth();
                doc.height = nouvelle.canvas.getHeight();
                int cx = nouvelle.getWidth();
                int cy = nouvelle.getHeight();
                Dimension dimusertraits = new Dimension(cx, cy);
                // When computeFrameLocation finds room, the frame goes at nextFrameX/nextFrameY;
                // otherwise it is maximised, with the desktop manager used if the frame vetoes
                // that.
                if (frame.computeFrameLocation(dimusertraits)) {
                    nouvelle.reshape(frame.nextFrameX, frame.nextFrameY, cx, cy);
                } else {
                    try {
                        nouvelle.setMaximum(true);
                    } catch (PropertyVetoException e5) {
                        frame.desktop.getDesktopManager().maximizeFrame(nouvelle);
                    }
                }
                if (frame.toolbox != null) frame.toolbox.refresh();
                int nb = frame.countOpenFrames();
                // The count includes the new frame. With 10 open it still gets an item, the 11th
                // adds moreWindowsItem once, and from the 12th nothing is added.
                if (nb <= 10) { // The window menu lists the first 10 figures
                    WindowMenuItem mi = new WindowMenuItem(nouvelle);
                    frame.windowMenu.add(mi);
                } else if (nb == 11) {
                    frame.windowMenu.add(frame.moreWindowsItem);
                }
                // The mode is chosen from the flag tested with 256 on the new figure's object
                // list.
                if (nouvelle.objects.testFlags(256L) != 0) {
                    frame.applyRestrictedMode();
                } else {
                    frame.applyNormalMode();
                }
            } catch (Exception ex) {
                frame.showMessage(translate("ch35"));
                return;
            }
        }
    }
}
