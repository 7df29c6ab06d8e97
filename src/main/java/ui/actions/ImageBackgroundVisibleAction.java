/*
 * Copies the selection state of the main frame's background-image check box into the active
 * figure's document flag, then repaints the figure and refreshes the frame's state.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import taldalix.Figure;
import taldalix.MainApp;

public class ImageBackgroundVisibleAction extends ToolAction {

	public ImageBackgroundVisibleAction(MainApp frame) {
		super(frame, null, translate("menuImageFondVisible"),
				null,
				null,
				null,
				false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Requires an active figure; without one nothing is done.
		Figure figure = frame.getActiveFrame();
		if (figure == null) return;
		figure.document.showBackgroundImage =
				frame.imageBackgroundCheckBox.isSelected();
		figure.repaintFigure();
		frame.updateState();
		// Paints the full figure area synchronously, from (0,0) to the figure's width and height,
		// so the change shows at once.
		figure.canvas.paintImmediately(0, 0, figure.dimensions.width, figure.dimensions.height);
	}
	
	@Override
	public int getCommandId() {
		return 32028;
	}
}
