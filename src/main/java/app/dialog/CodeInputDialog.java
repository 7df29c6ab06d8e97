package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.MainApp;

/**
 * Saisie (collage) du code texte d'une figure ; le code est lu dans `code` après OK.
 */
public class CodeInputDialog extends BaseDialog {

	/** Code saisi, valable si isConfirmed(). */
	public String code;
	private TextArea codeArea;

	/**
	 * Modal dialog; code stays null until OK is pressed.
	 */
	public CodeInputDialog(MainApp app) {
		super(getString("menuNouvelleFigureParCode"), true, app);
		codeArea = new TextArea(app);
		codeArea.setLineWrap(true);
		JScrollPane scroll = new JScrollPane(codeArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The size follows the screen scale: at 1.5 the 400 x 150 area becomes 600 x 225.
		double scale = MainApp.getScaleFactor();
		scroll.setPreferredSize(new Dimension((int) (400 * scale), (int) (150 * scale)));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scroll, BorderLayout.CENTER);
		setContent(panel, new Runnable() {
			public void run() {
				// Les blancs et retours à la ligne du collage ne font pas partie du code.
				code = codeArea.getText().trim();
				// code is set before closing, so it is ready once the dialog reports confirmed.
				confirmAndClose();
			}
		});
	}
}
