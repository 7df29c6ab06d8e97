package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import objets.CElementBase;
import objets.CListeObjets;
import objets.CMacro;
import taldalix.MainApp;

/**
 * Base des boîtes de dialogue : titre traduit, fenêtre propriétaire, résultat OK/Annuler.
 */
public class BaseDialog extends JDialog {

	/** Fenêtre principale propriétaire (mêmes références sous les noms des sous-classes). */
	protected MainApp app, mainApp, frame;

	/** Vrai seulement si l'utilisateur a validé (OK). */
	private boolean confirmed = false;

	/**
	 * @param title Titre de la boîte
	 * @param modal true pour une boîte modale
	 * @param app Fenêtre principale propriétaire
	 */
	public BaseDialog(String title, boolean modal, MainApp app) {
		super(app, title, modal);
		// All three fields must stay the same object, because subclasses use whichever name they
		// were written with.
		this.app = mainApp = frame = app;
	}

	/**
	 * Chaîne traduite correspondant à la clé (statique : utilisée dans les appels super(...)).
	 */
	public static String getString(String key) {
		return MainApp.getMessage(key);
	}

	public static String translate(String key) { return getString(key); }

	public static String message(String key) { return getString(key); }

	public static String text(String key) { return getString(key); }

	public static String getMessage(String key) { return getString(key); }

	/**
	 * Remplit les contraintes de GridBag.
	 */
	public static void setConstraints(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight,
			int weightx, int weighty, int fill, int anchor) {
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		// The weights are passed as int and widened to GridBagConstraints' double fields.
		c.weightx = weightx;
		c.weighty = weighty;
		c.fill = fill;
		c.anchor = anchor;
	}

	public static void place(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	public static void placeGrid(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	public static void placeAt(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	public static void setGridConstraints(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	public static void configure(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	public static void layout(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	public static void placeComponent(GridBagConstraints c, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int fill, int anchor) { setConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor); }

	/**
	 * Affiche un message relatif à la fenêtre active (la boîte ouverte).
	 */
	public static void showMessage(String message) {
		// The active window is used as the parent so the message appears over the open dialog
		// rather than over the main window.
		JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), message);
	}

	public static void showError(String message) { showMessage(message); }

	public static void showWarning(String message) { showMessage(message); }

	public static void warn(String message) { showMessage(message); }

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void setResult(boolean b) { setConfirmed(b); }

	public void setValidated(boolean b) { setConfirmed(b); }

	public void setApproved(boolean b) { setConfirmed(b); }

	public void setAccepted(boolean b) { setConfirmed(b); }

	public void close(boolean b) { setConfirmed(b); }

	/**
	 * @return true si la boîte a été fermée par OK
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean isAccepted() { return isConfirmed(); }

	public boolean isValidated() { return isConfirmed(); }

	/**
	 * Le texte d'une zone d'édition a changé : la boîte met à jour son aperçu.
	 */
	public void updateView() {
		repaint();
	}

	/**
	 * Boutons OK et Annuler des boîtes écrites sur ce modèle : OK (bouton par défaut) lance onOk,
	 * qui valide et ferme la boîte ; Annuler la ferme sans résultat.
	 */
	protected JPanel createButtons(final Runnable onOk) {
		// The buttons are built with the dialog's app field, so this must be called after the
		// constructor has set it.
		ActionButton okButton = new ActionButton(app, getString("btnOK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// onOk is responsible for closing the dialog; if it returns without closing, the
				// dialog stays open for correction.
				onOk.run();
			}
		});
		ActionButton cancelButton = new ActionButton(app, getString("btnCancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel disposes the dialog without setting confirmed, so isConfirmed stays
				// false.
				dispose();
			}
		});
		JPanel panel = new JPanel();
		panel.add(okButton);
		panel.add(cancelButton);
		// Enter triggers OK because it is the default button of this dialog.
		getRootPane().setDefaultButton(okButton);
		return panel;
	}

	/**
	 * Valide la boîte et la ferme.
	 */
	protected void confirmAndClose() {
		// The flag is set before dispose so that a caller waiting on a modal dialog already sees
		// true when control returns.
		setConfirmed(true);
		dispose();
	}

	/**
	 * Indice du dernier objet utilisable par l'objet édité : celui qui le précède s'il est déjà dans
	 * la figure, le dernier de la liste sinon.
	 */
	protected int lastIndexBefore(CElementBase edited) {
		CListeObjets list = app.getActiveFrame().objects;
		int i = list.indexOf(edited);
		// An object at index 0 gives -1, meaning no earlier object can be used.
		return (i == -1) ? list.size() - 1 : i - 1;
	}

	/**
	 * Nom d'un objet créé : il doit être libre dans la figure, sinon le champ prend le focus.
	 * En modification le nom ne change pas.
	 */
	protected boolean checkName(TextField nameField, boolean editMode) {
		// When the name is rejected, no message is shown here; only the focus moves to the field.
		if (!editMode && !app.getActiveFrame().objects.isNameAvailable(app, nameField.getText())) {
			nameField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Macro pilotée par une variable : titre non vide et libre, variable choisie ; sinon un message.
	 */
	protected boolean checkMacro(TextField titleField, CMacro macro, SuiteListPanel variableList) {
		String title = titleField.getText();
		if (title.length() == 0) {
			showMessage(getString("ch115"));
			titleField.requestFocus();
			return false;
		}
		// The edited macro itself is passed to the name check.
		if (!app.getActiveFrame().objects.isMacroNameAvailable(title, macro)) {
			showMessage(getString("ch116"));
			titleField.requestFocus();
			return false;
		}
		// Unlike the title checks, a missing variable shows a message but does not move focus.
		if (variableList.getSelectedElement() == null) {
			showMessage(getString("messagePasDeVariable"));
			return false;
		}
		return true;
	}

	/**
	 * Place sur la ligne row d'un panneau en GridBag le libellé (s'il y en a un) et le composant.
	 * @return la ligne suivante
	 */
	protected static int addRow(JPanel panel, int row, Component label, Component field) {
		// The first call replaces the panel's layout, which is why callers can pass a plain
		// JPanel.
		if (!(panel.getLayout() instanceof GridBagLayout))
			panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		if (label != null) {
			// The label goes in column 0, aligned right with no weight. The field in column 1
			// takes all extra width.
			setConstraints(c, 0, row, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			panel.add(label, c);
		}
		setConstraints(c, 1, row, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		panel.add(field, c);
		return row + 1;
	}

	/**
	 * Ligne d'un champ de valeur suivie des boutons d'insertion de valeurs et de fonctions.
	 */
	protected int addValueRow(JPanel panel, int row, String label, ValueField field, int lastIndex) {
		row = addRow(panel, row, new TextLabel(app, label), field);
		// The insertion buttons are limited to objects up to lastIndex, the same limit as the
		// field.
		return addRow(panel, row, null, new ListButtonsPanel(app, field, true, lastIndex, false));
	}

	/**
	 * Contenu standard : le panneau des champs au centre, OK et Annuler en bas.
	 */
	protected void setContent(JPanel fields, Runnable onOk) {
		JPanel content = new JPanel(new BorderLayout());
		content.add(fields, BorderLayout.CENTER);
		content.add(createButtons(onOk), BorderLayout.SOUTH);
		setContentPane(content);
		// pack must run after the content pane is set so the size fits the final contents.
		pack();
	}
}
