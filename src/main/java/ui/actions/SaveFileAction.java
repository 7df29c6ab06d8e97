/*
 * Saves the active figure on Ctrl+S. Documents that require save-as are handed to the main
 * window's save-as action after a message. Otherwise saveFile writes the document to its existing
 * file, or delegates to save-as when the figure has no file name yet. On failure the user sees a
 * message and saveFile returns false.
 */
package ui.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * 保存文件动作
 */
public class SaveFileAction extends ToolAction {
    
    public SaveFileAction(MainApp mainApp) {
        super(mainApp, null, translate("menuFichierEnregistrer"), 
              translate("tipFichierEnregistrer"), loadSaveIcon(), 
              KeyStroke.getKeyStroke("control S"), true);
    }
    
    public static ImageIcon loadSaveIcon() {
        URL url = MainApp.class.getResource("images/Save24.png");
        return new ImageIcon(url);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // With no active figure, pressing the shortcut does nothing.
        if (frame.getActiveFrame() != null) {
            // The user is told why before save-as runs; saveFile is not called in that case.
            if (frame.getActiveFrame().document.requiresSaveAs) {
                frame.showMessage(translate("ch153"));
                frame.saveAsAction.actionPerformed(e);
            } else {
                saveFile();
            }
        }
    }
    
    /**
     * 保存当前活动的图形窗口到文件
     * @return false 如果保存失败
     */
    public boolean saveFile() {
        // The target is read once, so the whole save applies to the figure that was active when
        // the call began.
        Figure frameCible = frame.getActiveFrame();
        if (frameCible != null) {
            //如果frameCible.filePath == null, c'est qu'il n'y a pas de file
            if (frameCible.fileName == null) {
                // This cast needs the main window's save-as action to be a SaveAsAction; its
                // result is returned as is, and this method's own state refresh is skipped.
                return ((SaveAsAction) frame.saveAsAction).saveAs();
            } else {
                File fileCible = new File(frameCible.fileName);
                try {
                    // If the file cannot be opened for writing, the outer catch reports the error
                    // and returns false.
                    FileOutputStream fos = new FileOutputStream(fileCible);
                    io.DataWriterStream dws = new io.DataWriterStream(fos);
                    try {
                        // The modified flag is cleared only after write returns, so a document
                        // that fails to write stays marked as modified.
                        frameCible.document.write(dws);
                        frameCible.document.setModified(false);//Le fichier vient d'être enregistré
                        dws.close();
                    } catch (IOException io) {
                        // A write or close failure shows the same message as a failure to open the
                        // file.
                        frame.showMessage(translate("ch45"));
                        return false;
                    }
                } catch (FileNotFoundException f) {
                    frame.showMessage(translate("ch45"));
                    return false;
                }
            }
        }
        // This point is reached after a successful write, and also when no figure is active, in
        // which case the method still returns true.
        frame.updateState();
        return true;
    }
}
