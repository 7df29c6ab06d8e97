package taldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import ui.actions.ToolAction;

/**
 * Menu item showing only the icon of an underlying ToolAction. The menu item
 * hides itself when clicked.
 */
public class CommandMenuItem extends JMenuItem implements ActionListener {

    public ToolAction action;
    public Toolbar palette;

    public CommandMenuItem(ToolAction anAction, Toolbar aPalette) {
        // iconFor is static because it must run before the super constructor; it may yield null.
        super(iconFor(anAction));
        action = anAction;
        palette = aPalette;
        setIconTextGap(0);
        // Shows the icon only; the text the action supplies is cleared.
        setText("");
        setToolTipText(action.tooltipHtml);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent ev) {
        // Hidden before the action runs, so the item is gone even when the action is skipped.
        setVisible(false);
        // The action runs only when there is no tool, or the tool reports it is ready.
        if (action.tool == null || action.tool.isReady()) {
            action.actionPerformed(ev);
        }
    }

    /**
     * Icon of the action scaled to the frame's icon scale, or null if the
     * action has no icon.
     */
    private static final ImageIcon iconFor(ToolAction anAction) {
        ImageIcon ico = anAction.icon;
        if (ico == null) {
            return null;
        }
        // The icon is scaled by the frame's icon scale, not by the menu font scale.
        return new ScaledIcon(anAction.frame.iconScale(), ico);
    }
}
