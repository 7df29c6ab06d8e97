/*
 * Panel pairing a check box labelled with the action's name and, when the action has an icon, that
 * icon at a quarter of the scale factor.
 */
package taldalix;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.actions.ToolAction;

/**
 * Noeud de l'arbre des outils : une case à cocher et l'icône de l'outil
 */
public class CheckBoxNode extends JPanel {

	public JCheckBox checkBox;
	public ToolAction action;

	public CheckBoxNode(ToolAction action, boolean checked) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.action = action;
		// The panel and the box are both non-opaque, so whatever is behind them shows through.
		setOpaque(false);
		checkBox = new JCheckBox((String) action.getValue(ToolAction.NAME), checked);
		checkBox.setOpaque(false);
		add(checkBox);
		if (action.icon != null)
			add(new JLabel(new ScaledIcon(0.25 * MainApp.getScaleFactor(), action.icon)));
	}
}
