/*
 * Base Swing action that ties a menu or toolbar entry to an optional ToolState of the main frame.
 * Both constructors wrap the translated description in an HTML tooltip whose font size follows the
 * scale factor, and they store the key stroke. When fired, the action refuses to run without an
 * open figure. It activates the tool if the tool is available, or otherwise reports why not and
 * falls back to the default tool, then refreshes the tool buttons and gives focus back to the
 * figure.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import app.tools.ToolState;
import taldalix.MainApp;

public abstract class ToolAction extends AbstractAction {

	/**
	 * Subclasses override this with a fixed identifier; the base returns 0.
	 */
	public int getCommandId() {
		return 0;
	}

	public MainApp frame; // La frame d'où est issu l'action

	public ImageIcon icon; // L'icône associée si elle existe
	public ToolState tool; // L'outil associé s'il existe
	public String tooltipHtml; // Description de l'outil
	public boolean keepOpen;

	public ToolAction(MainApp frame, String name, String description, ImageIcon icon, Object acceleratorKey,
			boolean keepOpen) {
		super(name, icon);
		this.icon = icon;
		tool = null;
		this.frame = frame;
		// Example: a scale factor of 1.5 with a base size of 12 gives 18; the cast truncates, so
		// 1.25 times 13 gives 16.
		int fontSize = (int) (MainApp.getScaleFactor() * MainApp.baseFontSize);
		if (description != null) {
			tooltipHtml = "<html><p style=\"color: blue; background-color: #FFF9D0; font-family:verdana; font-size:"
					+ fontSize + "\">" + description + "</p></html>";
			putValue(Action.SHORT_DESCRIPTION, tooltipHtml);
		} else
			tooltipHtml = null;
		// This constructor stores the key under MNEMONIC_KEY, while the tool constructor uses
		// ACCELERATOR_KEY.
		putValue(Action.MNEMONIC_KEY, acceleratorKey);
		this.keepOpen = keepOpen;
	}

	public static final String translate(String s) {
		return MainApp.getMessage(s);
	}

	public ToolAction(MainApp frame, ToolState tool, String name, String description, ImageIcon icon, Object acceleratorKey,
			boolean keepOpen) {
		super(name, icon);
		this.icon = icon;
		this.tool = tool;
		this.frame = frame;
		int fontSize = (int) (MainApp.getScaleFactor() * MainApp.baseFontSize);
		if (description != null) {
			tooltipHtml = "<html><p style=\"color: blue; background-color: #FFF9D5; font-family:verdana; font-size:"
					+ fontSize + "\">" + description + "</p></html>";
			putValue(Action.SHORT_DESCRIPTION, tooltipHtml);
		} else
			tooltipHtml = null;
		putValue(Action.ACCELERATOR_KEY, acceleratorKey);
		this.keepOpen = keepOpen;

	}

	public boolean isKeepOpen() {
		return keepOpen;
	}

	/**
	 * Code exécuté à l'appui de l'action
	 * 
	 * @param e : Un ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Si aucune figure n'existe on affiche un message

		if (frame.getActiveFrame() == null) {
			frame.showMessage(translate("messagePasDeFigureOuverte"));
			return;
		}

		// Actions built without a tool skip activation but still refresh the buttons and refocus
		// the figure.
		if (tool != null) {
			if (tool.isAvailable()) {
				// On interdit la création d'objets en cours
				frame.pointerMode.onStop();
				frame.selectAction(this);
				tool.activate();
				frame.currentAction = this;
			} else {
				String mess = translate("messageOutilPasDisponible");
				if (tool.getUnavailableMessage() != null)
					mess += "\n" + tool.getUnavailableMessage();
				frame.showMessage(mess);
				tool.onStop();
				frame.setDefaultTool();
			}
		}

		frame.updateToolButtons();

		// On redonne le focus à la figure
		frame.getActiveFrame().requestFocus();

	}

}
