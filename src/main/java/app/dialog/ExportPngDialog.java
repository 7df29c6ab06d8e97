/*
 * Modal dialog that embeds a save file chooser for a PNG file, next to a resolution field (72 by
 * default), width and height fields shown only outside unit mode, and two option boxes set from
 * the figure. Approving in the chooser calls confirm(); any other chooser action, such as
 * cancelling, disposes the dialog unconfirmed. confirm() computes exportWidth and exportHeight
 * either from the unit length or from the typed sizes. It closes the dialog as confirmed only when
 * the values parse and a file is selected.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Choix du fichier, de la taille et de la résolution de l'image PNG exportée.
 * Avec unitMode, la taille de l'image est celle où la longueur unité de la figure mesure 1 cm
 * à la résolution choisie.
 */
public class ExportPngDialog extends BaseDialog {

	public JFileChooser fileChooser;
	public TextField resolutionField;
	public CheckBox compatibilityCheckBox;
	public CheckBox extraOptionCheckBox;
	/** Taille de l'image, valable si isConfirmed(). */
	public int exportWidth;
	public int exportHeight;
	private TextField widthField;
	private TextField heightField;
	private boolean unitMode;

	public ExportPngDialog(MainApp app, boolean unitMode) {
		super(getString(unitMode ? "menuFichierExporterPNGAvecUnite" : "menuFichierExporterPNG"), true, app);
		this.unitMode = unitMode;
		Figure fig = app.getActiveFrame();
		fileChooser = new JFileChooser(app.lastDirectory);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
		fileChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
					confirm();
				else
					dispose();
			}
		});
		resolutionField = new TextField(app, 5);
		resolutionField.setText("72");
		// The width and height fields are created in both modes but added to the panel only
		// outside unit mode, where they start at the figure's size.
		widthField = new TextField(app, 5);
		widthField.setText(Integer.toString(fig.dimensions.width));
		heightField = new TextField(app, 5);
		heightField.setText(Integer.toString(fig.dimensions.height));
		compatibilityCheckBox = new CheckBox(app, getString("exportPngCompatibilite"), fig.objects.compatibilityMode);
		extraOptionCheckBox = new CheckBox(app, getString("exportPngOption"), fig.objects.extraOption);
		JPanel options = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		setConstraints(c, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		options.add(new TextLabel(app, getString("exportPngResolution")), c);
		setConstraints(c, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		options.add(resolutionField, c);
		if (!unitMode) {
			setConstraints(c, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			options.add(new TextLabel(app, getString("optionsLargeur")), c);
			setConstraints(c, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
			options.add(widthField, c);
			setConstraints(c, 0, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			options.add(new TextLabel(app, getString("optionsHauteur")), c);
			setConstraints(c, 1, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
			options.add(heightField, c);
		}
		setConstraints(c, 0, 3, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		options.add(compatibilityCheckBox, c);
		setConstraints(c, 0, 4, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		options.add(extraOptionCheckBox, c);
		// The chooser fills the centre and supplies the dialog's own approve and cancel buttons;
		// the options sit to its right.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fileChooser, BorderLayout.CENTER);
		getContentPane().add(options, BorderLayout.EAST);
		pack();
	}

	/**
	 * Lit la résolution et la taille ; une saisie incorrecte garde la boîte ouverte.
	 */
	private void confirm() {
		Figure fig = app.getActiveFrame();
		try {
			float resolution = resolutionField.getFloatValue();
			// A zero or negative resolution takes the same path as unreadable input: the message
			// is shown and the dialog stays open.
			if (resolution <= 0)
				throw new NumberFormatException();
			if (unitMode) {
				// pixels de l'image par pixel de la figure : 1 cm (resolution / 2.54 pixels) pour l'unité
				double coef = resolution / 2.54 / fig.objects.unit.getValue();
				exportWidth = (int) Math.round(fig.dimensions.width * coef);
				exportHeight = (int) Math.round(fig.dimensions.height * coef);
			} else {
				// A non-integer width or height raises NumberFormatException and shows the same
				// message.
				exportWidth = Integer.parseInt(widthField.getText().trim());
				exportHeight = Integer.parseInt(heightField.getText().trim());
			}
		} catch (NumberFormatException e) {
			showMessage(getString("ch73"));
			return;
		}
		// Without a selected file the dialog stays open silently, although the sizes have already
		// been stored.
		if (fileChooser.getSelectedFile() == null)
			return;
		confirmAndClose();
	}
}
