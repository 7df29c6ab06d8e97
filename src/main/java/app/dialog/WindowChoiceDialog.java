/*
 * Modal dialog listing the titles of the desktop's internal frames, read once when it opens. The
 * list index matches the windows array, so a choice maps straight to its frame. OK or a double
 * click calls activateSelected, which activates the frame, restores it if it is iconified, selects
 * it, marks the dialog confirmed and disposes it.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import taldalix.MainApp;

/**
 * Liste des fenêtres de figures ouvertes ; OK (ou double clic) active celle choisie.
 */
public class WindowChoiceDialog extends BaseDialog {

	private JInternalFrame[] windows;
	private JList<String> windowList;

	public WindowChoiceDialog(MainApp app) {
		super(getString("menuChoixFenetre"), true, app);
		// A snapshot: frames opened or closed later are not seen by this dialog.
		windows = app.desktop.getAllFrames();
		String[] titles = new String[windows.length];
		for (int i = 0; i < windows.length; i++)
			titles[i] = windows[i].getTitle();
		windowList = new JList<String>(titles);
		windowList.setFont(new TextLabel(app).getFont());
		windowList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first window so OK works without a click. With no windows nothing is
		// selected and OK does nothing.
		if (windows.length > 0)
			windowList.setSelectedIndex(0);
		windowList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					activateSelected();
			}
		});
		JScrollPane scroll = new JScrollPane(windowList);
		double scale = MainApp.getScaleFactor();
		// Base size 250 by 200 scaled by the screen factor, so a factor of 1.5 gives 375 by 300.
		scroll.setPreferredSize(new Dimension((int) (250 * scale), (int) (200 * scale)));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scroll, BorderLayout.CENTER);
		setContent(panel, new Runnable() {
			public void run() {
				activateSelected();
			}
		});
	}

	/**
	 * Active la fenêtre choisie (désiconifiée) et ferme la boîte.
	 */
	private void activateSelected() {
		int i = windowList.getSelectedIndex();
		// With no selection the dialog stays open.
		if (i == -1)
			return;
		app.desktop.getDesktopManager().activateFrame(windows[i]);
		// A veto on restoring or selecting is ignored, and the dialog still confirms and closes.
		try {
			windows[i].setIcon(false);
			windows[i].setSelected(true);
		} catch (PropertyVetoException ex) {
		}
		setConfirmed(true);
		dispose();
	}
}
