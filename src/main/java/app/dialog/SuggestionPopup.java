package app.dialog;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JDialog;

import taldalix.MainApp;

/**
 * Palette non modale placée à droite de la boîte d'édition : lettres grecques et flèches
 * insérées dans la zone de texte cible.
 */
public class SuggestionPopup extends JDialog {

	private JDialog owner;
	private EditorHolder greekPanel = new ObjectItemsPanel();
	private EditorHolder arrowPanel = new OptionListPanel();

	public SuggestionPopup(JDialog owner, String title, MainApp app, int kind) {
		// false makes the palette modeless, so the edit box stays usable while the palette is
		// open.
		super(owner, title, false);
		this.owner = owner;
		// The palette never takes the keyboard focus, so typing stays in the owner's text area
		// after a click on a symbol.
		setFocusableWindowState(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(greekPanel, BorderLayout.CENTER);
		getContentPane().add(arrowPanel, BorderLayout.SOUTH);
		pack();
	}

	public void setTarget(SuggestionTextArea target) {
		// Both panels insert into the same target area.
		greekPanel.textArea = target;
		arrowPanel.textArea = target;
	}

	/**
	 * Replace la palette contre le bord droit de la boîte d'édition.
	 */
	public void refresh() {
		Rectangle r = owner.getBounds();
		// The palette's top-left corner goes to the owner's top-right corner. An owner at x 100
		// and 400 wide puts it at x 500.
		setLocation(r.x + r.width, r.y);
	}
}
