package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import taldalix.Figure;

/**
 * Tab that edits the figure's macro list. The list is copied back only when execute() runs.
 */
public class MacroPanel extends BasePanel {

	/**
	 * The macro label.
	 */
	private TextLabel macroLabel;

	/**
	 * The list of macros usable in MGlets.
	 */
	private MacroList macroList;

	private JScrollPane scrollPane;

	/**
	 * Constructor using its parent.
	 *
	 * @param owner
	 *            The parent
	 */
	public MacroPanel(Figure owner) {
		super(owner);
		buildLayout();
		// Must follow buildLayout(), which creates macroList.
		macroList.setMacros(this.owner.objects.macros);
	}

	/**
	 * Builds the layout of the panel.
	 */
	public void buildLayout() {
		macroLabel = new TextLabel(owner.app, BaseDialog
				.getString("macroDemarrage")); //$NON-NLS-1$
		macroList = new MacroList(owner.app, owner.objects);
		macroList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollPane = new JScrollPane(macroList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets.bottom = 5;
		gridBagConstraints.insets.top = 5;
		gridBagConstraints.insets.left = 5;
		gridBagConstraints.insets.right = 5;
		BaseDialog.setConstraints(gridBagConstraints, 0, 0, 1, 1, 100, 20,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(macroLabel, gridBagConstraints);
		BaseDialog.setConstraints(gridBagConstraints, 0, 1, 1, 1, 0, 80,
				GridBagConstraints.BOTH, GridBagConstraints.WEST);
		add(scrollPane, gridBagConstraints);
	}

	/**
	 * Updates the macro list associated with the parent.
	 *
	 * @return always false
	 */
	@Override
	public boolean apply() {
		// Replaces the figure's macro list with the panel's list. Always returns false.
		owner.objects.macros = macroList.getMacros();
		return false;
	}

	/**
	 * The title of this panel.
	 *
	 * @return The title of this panel.
	 */
	@Override
	public String getTitle() {
		return BaseDialog.getString("macroDemarrage"); //$NON-NLS-1$
	}
}
