package taldalix;

import java.util.Vector;

import javax.swing.JMenu;

import objets.CMathGrafDoc;
import ui.actions.ToolAction;

/**
 * Menu de la barre principale construit à partir de ses actions
 */
public class ActionMenu extends JMenu {

	public Vector<ToolAction> actions = new Vector<ToolAction>();
	// Niveau en vigueur (null : tous les outils)
	public CMathGrafDoc level;

	public ActionMenu(String title) {
		super(title);
	}

	public void addAction(ToolAction action) {
		actions.add(action);
		// Each action also gets a DocMenuItem, which updateVisibility later shows or hides.
		add(new DocMenuItem(action));
	}

	/**
	 * Remplit m d'une case par outil du menu, cochée si l'outil est actif dans doc et
	 * dans donnees (un document null compte comme actif).
	 */
	public void add(ToolMenu m, CMathGrafDoc doc, CMathGrafDoc donnees) {
		for (ToolAction a : actions) {
			int id = a.getCommandId();
			// Actions with id 0 are never listed.
			if (id != 0)
				m.addItem(a, (doc == null || doc.isCommandActive(id)) && (donnees == null || donnees.isCommandActive(id)));
		}
	}

	/**
	 * Affiche les seuls items actifs dans doc et dans le niveau (tous si les deux sont null).
	 */
	public void updateVisibility(CMathGrafDoc doc) {
		for (int i = 0; i < getItemCount(); i++)
			if (getItem(i) instanceof DocMenuItem) {
				DocMenuItem item = (DocMenuItem) getItem(i);
				// With neither a document nor a level, every item is shown. Otherwise doc is used
				// when present, and the level is still given as the second argument.
				if (doc == null && level == null)
					item.setVisible(true);
				else
					item.updateVisibility(doc == null ? level : doc, level);
			}
	}
}
