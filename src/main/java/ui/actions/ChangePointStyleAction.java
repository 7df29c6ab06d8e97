/*
 * Menu-only action with no tool, tooltip or icon: after the base handling, it asks the active
 * figure's object list to change point styles, passing the main frame.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import taldalix.Figure;
import taldalix.MainApp;

public class ChangePointStyleAction extends ToolAction {

	public ChangePointStyleAction(MainApp frame) {
		super(frame, null, translate("menuchangerStylePoints"),
				null,
				null,
				null,
				false);
	}

	@Override
	public int getCommandId() {
		return 33042;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
        Figure figure = frame.getActiveFrame();
		if (figure != null)
			if (figure.objects.changePointStyle(frame)) {
				figure.repaintFigure();
				figure.statusBar.setMessage(translate("chaineOutil165"));
			}
	}
}
