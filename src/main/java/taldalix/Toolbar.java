package taldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import objets.CMathGrafDoc;
import ui.actions.ToolAction;

/**
 * Palette des outils : un bouton par menu, qui ouvre les icônes de ses outils.
 * Le bouton montre l'outil choisi en dernier dans son groupe.
 */
public class Toolbar extends JToolBar {

	private MainApp app;
	private Vector<JButton> buttons = new Vector<JButton>();
	/**
	 * groups.get(i) holds the items of buttons.get(i); refresh relies on this shared index to put
	 * the current tool's icon on the right button.
	 */
	private Vector<Vector<CommandMenuItem>> groups = new Vector<Vector<CommandMenuItem>>();

	public Toolbar(MainApp app) {
		this.app = app;
		setFloatable(false);
	}

	public void addGroup(String title, Vector<ToolAction> actions) {
		final JPopupMenu popup = new JPopupMenu();
		final Vector<CommandMenuItem> items = new Vector<CommandMenuItem>();
		for (ToolAction a : actions) {
			CommandMenuItem item = new CommandMenuItem(a, this);
			items.add(item);
			popup.add(item);
		}
		// The button starts with the first action's icon, so a group needs at least one action or
		// get(0) throws.
		final JButton button = new JButton(new ScaledIcon(app.iconScale(), actions.get(0).icon));
		button.setToolTipText(title);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refresh before showing, so the popup reflects the active figure and current tool
				// at the moment of the click.
				refresh();
				popup.show(button, 0, button.getHeight());
			}
		});
		buttons.add(button);
		groups.add(items);
		add(button);
	}

	/**
	 * Montre les outils actifs dans la figure courante, sauf l'outil en cours
	 * dont l'icône passe sur le bouton de son groupe.
	 */
	public void refresh() {
		Figure f = app.getActiveFrame();
		CMathGrafDoc doc = f == null ? null : f.document;
		for (int i = 0; i < groups.size(); i++)
			for (CommandMenuItem item : groups.get(i)) {
				boolean current = item.action == app.currentAction;
				// Listed only if active in both the active figure's document and the level
				// document; a missing one restricts nothing.
				item.setVisible(!current && (doc == null || doc.isCommandActive(item.action.getCommandId()))
						&& (app.levelDocument == null || app.levelDocument.isCommandActive(item.action.getCommandId())));
				if (current)
					buttons.get(i).setIcon(new ScaledIcon(app.iconScale(), item.action.icon));
			}
	}
}
