package app.dialog;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Panel allowing to choose the offset of the system font size.
 */
public class UpdatePanel extends PreferencesPanel {
	/**
	 * The list of font size offsets.
	 */
	public JList shiftList;

	/**
	 * Constructor using its parent.
	 *
	 * @param app
	 *            The parent
	 */
	public UpdatePanel(MainApp app) {
		super(app);
		initComponents();
	}

	/**
	 * Initializes the fields.
	 */
	private void initComponents() {
		TextLabel infoLabel = new TextLabel(owner, MainApp
				.getMessage("paneListeDecalages1")); //$NON-NLS-1$
		shiftList = new JList();
		shiftList.setFont(FontFactory.createSansFont(MainApp.baseFontSize,
				Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize
						+ MainApp.getScaleFactor()));
		Vector v = new Vector();
		v.add(new String(MainApp.getMessage("paneListeDecalages2"))); //$NON-NLS-1$
		// Row 0 is the default label and rows 1 to 8 are "+1" to "+8", so a row's index equals the
		// offset. Choosing "+3" stores fontIndex 3.
		for (int i = 1; i <= 8; i++)
			v.add("+" + Integer.toString(i)); //$NON-NLS-1$
		shiftList.setListData(v);
		shiftList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		shiftList.setLayoutOrientation(JList.VERTICAL);
		shiftList.setVisibleRowCount(5);
		// Relies on that equality: the current fontIndex is used directly as the row to select.
		shiftList.setSelectedIndex(app.fontSize);
		shiftList.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		JScrollPane scrollPane = new JScrollPane(shiftList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
		add(scrollPane);
		setLayout(new FlowLayout());
		add(infoLabel);
		add(scrollPane);
		// Only five rows are visible, so this scrolls the current offset into view.
		shiftList.ensureIndexIsVisible(shiftList.getSelectedIndex());
	}

	/**
	 * Sets the font size offset of the parent application.
	 */
	@Override
	public void apply() {
		// Stores the row index as the new offset.
		app.fontSize = shiftList.getSelectedIndex();
	}

	@Override
	public String getTitle() {
		return MainApp.getMessage("ongletPoliceSysteme"); //$NON-NLS-1$
	}
}
