/*
 * Modal dialog that builds a TikZ picture from the active figure and lets the user copy it to the
 * system clipboard or save it as a .tex file. The code is built on opening and again on each press
 * of the export button, reading the scale field and both check boxes at that moment. Copy and save
 * use whatever the text area holds, hand edits included, and closing only disposes the window.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import io.FileOverwriteChecker;
import objets.CElementBase;
import objets.CElementGraphique;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Code TikZ de la figure : échelle, objets masqués, échelle fixe ; le code est copié ou enregistré.
 */
public class TikzExportDialog extends BaseDialog {

	private TextField scaleField;
	private CheckBox maskedBox;
	private CheckBox fixedScaleBox;
	private TextArea codeArea;

	public TikzExportDialog(MainApp app) {
		super(getString("menuExportTikz"), true, app);
		scaleField = new TextField(app, 5);
		scaleField.setText("1");
		maskedBox = new CheckBox(app, getString("tikzMasques"), false);
		fixedScaleBox = new CheckBox(app, getString("tikzEchelleFixe"), false);
		ActionButton updateButton = new ActionButton(app, getString("btnExporter"));
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateCode();
			}
		});
		JPanel options = new JPanel();
		options.add(new TextLabel(app, getString("tikzEchelle")));
		options.add(scaleField);
		options.add(maskedBox);
		options.add(fixedScaleBox);
		options.add(updateButton);
		codeArea = new TextArea(app);
		JScrollPane scroll = new JScrollPane(codeArea);
		double scale = MainApp.getScaleFactor();
		// The preferred size grows with the display scale factor; for example, 1.5 gives 750 by
		// 450 pixels.
		scroll.setPreferredSize(new Dimension((int) (500 * scale), (int) (300 * scale)));
		ActionButton copyButton = new ActionButton(app, getString("btnCopier"));
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passing null as the owner means no notice is wanted when the clipboard content
				// is later replaced.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(codeArea.getText()), null);
			}
		});
		ActionButton saveButton = new ActionButton(app, getString("btnSauvegarder"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		ActionButton closeButton = new ActionButton(app, getString("btnFermer"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(copyButton);
		buttons.add(saveButton);
		buttons.add(closeButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(options, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The code is filled in before pack so that the dialog opens with the figure's code
		// already shown.
		updateCode();
		pack();
	}

	/**
	 * Code des objets graphiques existants, dans l'ordre de la liste ; une échelle illisible vaut 1.
	 */
	private void updateCode() {
		double scale;
		try {
			scale = Double.parseDouble(scaleField.getText().trim());
		} catch (NumberFormatException e) {
			// For example, "1,5" does not parse and gives scale 1.
			scale = 1;
		}
		Figure fig = app.getActiveFrame();
		StringBuilder code = new StringBuilder("\\begin{tikzpicture}\n");
		// Only valid graphic objects are exported. Hidden ones are included only when the masked
		// box is ticked, and the inverse of that same box is passed to toTikz.
		for (CElementBase el : fig.objects)
			if (el instanceof CElementGraphique && el.valid && (maskedBox.isSelected() || !el.isHidden())) {
				String s = ((CElementGraphique) el).toTikz(fig.context, !maskedBox.isSelected(), scale, fixedScaleBox.isSelected());
				// An object whose TikZ text is empty adds no blank line.
				if (!s.isEmpty())
					code.append(s).append('\n');
			}
		codeArea.setText(code.append("\\end{tikzpicture}\n").toString());
		// The caret goes back to the start so the scroll pane shows the top of the code rather
		// than its end.
		codeArea.setCaretPosition(0);
	}

	private void save() {
		JFileChooser chooser = new JFileChooser(app.lastDirectory);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		String path = chooser.getSelectedFile().getAbsolutePath();
		// The test ignores case, so "fig.TEX" is kept as it is while "fig" becomes "fig.tex".
		if (!path.toLowerCase().endsWith(".tex"))
			path += ".tex";
		// The overwrite check uses the final path with its extension, so it asks about the file
		// that will actually be written.
		if (!FileOverwriteChecker.confirmOverwrite(this, path))
			return;
		// try-with-resources closes the writer even when the write fails; any I/O error shows a
		// single message.
		try (FileWriter w = new FileWriter(new File(path))) {
			w.write(codeArea.getText());
		} catch (IOException e) {
			showMessage(getString("ch45"));
		}
	}
}
