package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import app.drawing.ImageFormat;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMathGrafDoc;

/**
 * Dialog class for importing a background image for the current figure from an external file
 */
public class BackgroundImageDialog extends BaseDialog {
    private JFileChooser fileChooser;
    private BufferedImage image = null;
    private byte imageFormat;
    /**
     * The chooser and its row are added only while this is false.
     */
    private boolean hideChooser; // True if the file chooser is not shown

    /**
     * Creates the background image dialog
     * @param parentFrame The main application
     */
    public BackgroundImageDialog(MainApp parentFrame) {
        super(getString("menuChoixImageFond"), true, parentFrame);
        initComponents();
    }

    /**
     * Initialize the components of the dialog box
     */
    public void initComponents()
    {
        if (!hideChooser) {
            fileChooser = new JFileChooser(mainApp.lastDirectory);
            fileChooser.setApproveButtonText(getString("btnChoisir"));   //$NON-NLS-1$
            fileChooser.setFileFilter(new ImageFileFilter());
            fileChooser.setAccessory(new ImagePreview(fileChooser));
            fileChooser.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // These strings are the values of JFileChooser.CANCEL_SELECTION and
                            // APPROVE_SELECTION, fired by the embedded chooser's own buttons.
                            if (e.getActionCommand().equals("CancelSelection")) {
                                dispose();
                            }
                            else if (e.getActionCommand().equals("ApproveSelection")) {
                                importImage();
                            }
                        }
                    });
        }
        // Configures the dialog box
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets.bottom = 5;
        gc.insets.top = 5;
        gc.insets.left = 5;
        gc.insets.right = 5;
        // Despite its name, this counts grid rows. The chooser takes row 0 when it is shown.
        int numDigits = 0; // Counter for constraints
        if (!hideChooser){
            setConstraints(gc, 0, numDigits, 2, 1, 60, 50,
                    GridBagConstraints.NONE, GridBagConstraints.WEST);
            panel.add(fileChooser, gc);
            numDigits++;
        }
        setConstraints(gc, 0, numDigits++, 2, 1, 0, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        setContentPane(panel);
        pack();
    }

    /**
     * Imports a background image from an external file
     */
    private void importImage() {
        // First we try to open the image file
        File file = fileChooser.getSelectedFile();
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            showError(getString("echecImportationImage"));
            return;
        }
        // A file that holds no readable image fails the same way.
        if (image == null) {
            showError(getString("echecImportationImage"));
            return;
        }
        // The format is inferred from the file name, not from the decoded content.
        imageFormat = ImageFormat.fromFileName(file.getName());
        CMathGrafDoc doc = mainApp.getActiveFrame().document; // The current document
        // If we already have a background image, we prompt the user to ask if he wants to replace it
        if (doc.backgroundImage!=null) {
            // If the user declines, the method returns without disposing, so the chooser stays
            // open for another choice.
            if (!mainApp.confirm(getString("confRemplImageFond"))) return;
        }
        doc.backgroundImage= image;
        doc.backgroundImageFormat = imageFormat;
        setApproved(true);
        dispose();
        // The active frame is fetched again after dispose() and redrawn with the new background.
        Figure fen = mainApp.getActiveFrame();
        fen.repaintFigure();
        fen.repaintFigure();
    }

    /**
     * File filter to make the Dialog accept and display only image files
     */
    class ImageFileFilter extends FileFilter {
        public boolean accept(File f) {
            // Directories are accepted so the user can navigate through them.
            if (f.isDirectory()) {
                return true;
            }
            // Lower-casing the name makes the extension test case-insensitive.
            String fileName = f.getName().toLowerCase();
            if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || //$NON-NLS-1$  //$NON-NLS-2$
                 fileName.endsWith("gif") || fileName.endsWith("tif") || fileName.endsWith("tiff") || //$NON-NLS-1$  //$NON-NLS-2$
                 fileName.endsWith("png") ) return true; //$NON-NLS-1$
            else return false;
        }
        public String getDescription() {
            return "*.jpg; *.gif; *.tif; *.png; *.jpeg; *.tiff"; //$NON-NLS-1$
        }
    }
}
