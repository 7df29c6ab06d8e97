/*
 * Drives the running main window through its own menus, dialogs and mouse events, as a user would,
 * and checks the figures and documents that result. start launches the program once and finds the
 * MainApp frame that every test shares; closeFigures disposes the figures after each test and
 * fails if any exception reached the shared errors list. Work is split between the test thread and
 * the Swing event thread: actions that open a modal dialog are queued with invokeLater, the dialog
 * is found by polling with waitDialog, its components are located with find and okButton, and an
 * empty invokeAndWait then waits for the queued handlers to finish.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.LineStyle;
import io.DataReaderStream;
import io.DataWriterStream;
import objets.CCentreCercle;
import objets.CCercleOR;
import objets.CHomothetie;
import objets.CLieuParVariable;
import objets.CLongueur;
import objets.CMathGrafDoc;
import objets.CMesureAire;
import objets.CNoeudPointeurSurPoint;
import objets.CPointBaseEnt;
import objets.CPointImage;
import objets.CPolygone;
import objets.CResultatValeur;
import objets.CValeurAffichee;
import objets.CValeurAssocieeAVariable;
import objets.CVariableBornee;

/**
 * Les travaux de la fenêtre principale, lancés par ses menus comme le ferait l'utilisateur.
 */
public class MainAppTest {

	/**
	 * Set once in start and shared by every test; closeFigures disposes its figures between tests.
	 */
	static MainApp app;
	/** Exceptions levées dans le fil de Swing pendant un test */
	static List<Throwable> errors = new Vector<Throwable>();

	@BeforeClass
	public static void start() throws Exception {
		// Exceptions that escape a Swing handler reach this default handler, so collecting them
		// lets closeFigures fail the test instead of losing them on the event thread.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		MainApp.main(new String[0]);
		// The empty task runs only after the events that main queued, so the window exists before
		// the frames are searched.
		EventQueue.invokeAndWait(() -> {
		});
		for (Frame f : Frame.getFrames())
			if (f instanceof MainApp)
				app = (MainApp) f;
	}

	@After
	public void closeFigures() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// The list is the failure message, so a failing test shows the exceptions themselves.
		assertTrue(errors.toString(), errors.isEmpty());
	}

	/** Clique l'item de menu de texte getMessage(key) ; wait : attendre la fin de l'action. */
	static void click(String key, boolean wait) throws Exception {
		// Only items placed directly in each top-level menu are searched, matched by their
		// localized text; null entries, such as separators, are skipped.
		Runnable r = () -> {
			for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
				JMenu m = app.getJMenuBar().getMenu(i);
				for (int j = 0; j < m.getItemCount(); j++)
					if (m.getItem(j) != null && MainApp.getMessage(key).equals(m.getItem(j).getText())) {
						m.getItem(j).doClick();
						return;
					}
			}
			fail("no menu item " + key);
		};
		// An action that shows a modal dialog does not return until the dialog closes, so
		// invokeAndWait would block the test thread; such callers pass false and then use
		// waitDialog.
		if (wait)
			EventQueue.invokeAndWait(r);
		else
			EventQueue.invokeLater(r);
	}

	static JDialog waitDialog() throws Exception {
		// Polls up to 100 times, 100 ms apart, about ten seconds, and returns the first showing
		// JDialog among all windows; fail throws, so the null return is never reached.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			Thread.sleep(100);
		}
		fail("no dialog");
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container c, Class<T> type) {
		// Depth first in component order: a matching child is returned before its own children are
		// searched, and null means no match anywhere below c.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return (T) child;
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Le bouton OK de la boîte d */
	static AbstractButton okButton(Container c) {
		// A button matches by its localized OK text; the subtree that holds it is searched a
		// second time to return it.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && MainApp.getMessage("btnOK").equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && okButton((Container) child) != null)
				return okButton((Container) child);
		}
		return null;
	}

	static void closeDialog(JDialog d) throws Exception {
		EventQueue.invokeAndWait(() -> d.dispose());
	}

	static Figure newFigure() throws Exception {
		// Waiting for the menu action makes the new figure the active frame by the time it is
		// read.
		click("menuFichierNouvelleFigure", true);
		return app.getActiveFrame();
	}

	@Test
	public void newFigureOpensAnEmptyWindow() throws Exception {
		Figure f = newFigure();
		assertEquals(1, app.countOpenFrames());
		assertEquals(0, f.objects.size());
		assertEquals(1, app.windowMenu.getItemCount());
	}

	@Test
	public void saveAsThenSaveWriteTheDocument() throws Exception {
		Figure f = newFigure();
		// The nanosecond time keeps the name unique in the shared temporary folder.
		File file = new File(System.getProperty("java.io.tmpdir"), "maintest" + System.nanoTime() + ".mgj");
		click("menuFichierEnregistrerSous", false);
		JDialog d = waitDialog();
		JFileChooser chooser = find(d.getContentPane(), JFileChooser.class);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Lets the handlers queued by the approval run before the fields are checked.
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(file.getAbsolutePath(), f.fileName);
		// The title is the file name without its .mgj extension.
		assertEquals(file.getName().replace(".mgj", ""), f.getTitle());
		// Deleting the file shows that the following plain Save writes to the remembered path
		// again without asking.
		assertTrue(file.delete());
		click("menuFichierEnregistrer", true);
		CMathGrafDoc doc = new CMathGrafDoc(app);
		// Reading the saved file back must give a document with as many objects as the empty
		// figure, zero.
		try (DataReaderStream in = new DataReaderStream(new FileInputStream(file))) {
			doc.read(in);
		}
		assertEquals(0, doc.objects.size());
		file.delete();
	}

	@Test
	public void newFigureFromCodeReadsTheCode() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An empty document serialized in memory and encoded as Base64 is the code pasted into the
		// dialog.
		try (DataWriterStream w = new DataWriterStream(out)) {
			new CMathGrafDoc(app).write(w);
		}
		click("menuNouvelleFigureParCode", false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), JTextComponent.class).setText(Base64.getEncoder().encodeToString(out.toByteArray()));
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(1, app.countOpenFrames());
	}

	@Test
	public void quitAsksForModifiedFiguresAndCancelKeepsTheProgram() throws Exception {
		// Marking the document modified is what makes Quit ask before closing.
		newFigure().document.setModified(true);
		click("menuFichierQuitter", false);
		JOptionPane pane = find(waitDialog().getContentPane(), JOptionPane.class);
		// Setting the value closes the option pane as if Cancel were pressed; the program window
		// must stay displayable afterwards.
		EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
		EventQueue.invokeAndWait(() -> {
		});
		assertTrue(app.isDisplayable());
	}

	@Test
	public void aboutShowsTheAboutBox() throws Exception {
		click("menuHelpAbout", false);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("aboutDlg1"), d.getTitle());
		closeDialog(d);
	}

	@Test
	public void helpWithoutHelpFileSaysSo() throws Exception {
		click("menuHelpHelp", false);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("ch157"), find(d.getContentPane(), JOptionPane.class).getMessage());
		closeDialog(d);
	}

	@Test
	public void zoomInAndOutScaleAboutTheCentre() throws Exception {
		Figure f = newFigure();
		int cx = f.dimensions.width / 2;
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false,
				cx + 100, f.dimensions.height / 2);
		f.objects.add(p);
		// Zoom in scales distances from the centre by 1.2: the point 100 pixels right of it moves
		// to 120.
		click("menuZoomPlus", true);
		assertEquals(cx + 120, p.x, 1e-9);
		assertEquals(MainApp.getMessage("chaineOutil94"), f.statusBar.getText());
		// Zoom out divides by the same factor, bringing the point back to 100.
		click("menuZoomMoins", true);
		assertEquals(cx + 100, p.x, 1e-9);
		// Each zoom is a step that Undo takes back
		click("menuAnnuler", true);
		// Undo takes back only the zoom out, so the point is again 120 from the centre.
		assertEquals(cx + 120, ((CPointBaseEnt) f.objects.get(0)).x, 1e-9);
	}

	@Test
	public void windowChoiceActivatesTheChosenFigure() throws Exception {
		Figure first = newFigure();
		newFigure();
		assertNotSame(first, app.getActiveFrame());
		// Queued rather than awaited because the item opens a modal dialog.
		EventQueue.invokeLater(() -> app.moreWindowsItem.doClick());
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			// The list holds figure titles, so the first figure is chosen by its title.
			find(d.getContentPane(), JList.class).setSelectedValue(first.getTitle(), false);
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		assertSame(first, app.getActiveFrame());
	}

	@Test
	public void figureOptionsOpenTheOptionsDialog() throws Exception {
		newFigure();
		click("menuOptionsFigureEnCours", false);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("dialogueOptions"), d.getTitle());
		EventQueue.invokeAndWait(() -> okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		// OK must have closed the dialog.
		assertFalse(d.isShowing());
	}

	@Test
	public void printWithoutPrinterIsReported() throws Exception {
		newFigure();
		click("menuFichierImprimer", false);
		JDialog d = waitDialog();
		// Only the presence of a message pane is checked, not its text.
		assertTrue(find(d.getContentPane(), JOptionPane.class) != null);
		closeDialog(d);
	}
	/** Clic de la souris en (x, y) dans la figure f, survol compris ; wait : attendre la fin du clic. */
	static void clickAt(Figure f, int x, int y, boolean wait) throws Exception {
		Runnable r = () -> {
			// The move is sent before the click so the canvas sees the pointer over (x, y) first,
			// as with a real mouse.
			f.canvas.dispatchEvent(new MouseEvent(f.canvas, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
			f.canvas.dispatchEvent(new MouseEvent(f.canvas, MouseEvent.MOUSE_CLICKED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		};
		if (wait)
			EventQueue.invokeAndWait(r);
		else
			EventQueue.invokeLater(r);
	}

	@Test
	public void circleCentreToolCreatesTheCentreOfTheClickedCircle() throws Exception {
		Figure f = newFigure();
		// Cercle de centre O(200, 150) et de rayon 50
		CPointBaseEnt o = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 200, 150);
		f.objects.add(o);
		f.objects.add(new CCercleOR(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, o,
				new CValeurAssocieeAVariable(f.objects, 50), true));
		f.objects.updateAll();
		click("menuCreerCentreCercle", true);
		// (250, 150) is the rightmost point of the circle, 50 to the right of O, so the click
		// lands on the circle.
		clickAt(f, 250, 150, true);
		// O and the circle hold indexes 0 and 1, so the new centre is the third object.
		CCentreCercle centre = (CCentreCercle) f.objects.get(2);
		assertEquals(200, centre.x, 1e-9);
		assertEquals(150, centre.y, 1e-9);
	}

	@Test
	public void polygonAreaToolMeasuresAndDisplaysTheArea() throws Exception {
		Figure f = newFigure();
		CPointBaseEnt a = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false, 100, 100);
		CPointBaseEnt b = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "B", 13, 0, false, 200, 100);
		CPointBaseEnt c = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "C", 13, 0, false, 100, 200);
		Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();
		// A is repeated at the end to close the outline.
		for (CPointBaseEnt p : new CPointBaseEnt[] { a, b, c, a })
			nodes.add(new CNoeudPointeurSurPoint(f.objects, p));
		// AB is 100 pixels long and is the unit, so one square unit is 10000 square pixels.
		f.objects.unit = new CLongueur(f.objects, null, false, "u", a, b);
		f.objects.addAll(List.of(a, b, c, f.objects.unit, new CPolygone(f.objects, nodes, Color.black, LineStyle.DEFAULT)));
		f.objects.updateAll();
		click("menuMesureAirePolygone", true);
		// (150, 100) is the midpoint of side AB, on the outline; the click is not awaited because
		// the tool opens a naming dialog.
		clickAt(f, 150, 100, false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), JTextComponent.class).setText("S");
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// The right triangle has legs of 100 pixels, 5000 square pixels, which is 5000 / 10000 =
		// 0.5 square units; A, B, C, the unit and the polygon take indexes 0 to 4, so the measure
		// is at 5 and its displayed value at 6.
		assertEquals(0.5, ((CMesureAire) f.objects.get(5)).getValue(), 1e-9);
		assertTrue(f.objects.get(6) instanceof CValeurAffichee);
	}

	@Test
	public void locusByVariableToolDrawsTheLocusOfAPointDependingOnTheVariable() throws Exception {
		Figure f = newFigure();
		CVariableBornee k = new CVariableBornee(f.objects, null, false);
		k.setName("k");
		k.value = 2;
		CPointBaseEnt o = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 100, 150);
		CPointBaseEnt a = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false, 150, 150);
		// Homothety of centre O and ratio k, so M = O + k(A − O): with k = 2, A(150, 150) gives M
		// at (200, 150).
		CHomothetie h = new CHomothetie(f.objects, null, false, o,
				new CValeurAssocieeAVariable(f.objects, new CResultatValeur(f.objects, k)));
		CPointImage m = new CPointImage(f.objects, null, false, Color.black, 13, 0, a, h);
		f.objects.addAll(List.of(k, o, a, h, m));
		f.objects.updateAll();
		click("menuCreerLieuParVariable", false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), JList.class).setSelectedIndex(0);
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// After the dialog the selection must hold M alone.
		assertEquals(List.of(m), app.selection);
		// (200, 150) is where M stands while k is 2, so the click lands on M.
		clickAt(f, 200, 150, false);
		JDialog d2 = waitDialog();
		EventQueue.invokeAndWait(() -> okButton(d2.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		// k, O, A, the homothety and M take indexes 0 to 4, so the locus is the sixth object.
		CLieuParVariable l = (CLieuParVariable) f.objects.get(5);
		assertTrue(l.valid);
		// The locus must pass within one pixel of O(100, 150).
		assertEquals(0, l.distanceTo(100, 150, false), 1);
	}

	@Test
	public void toolTreeReadsAndWritesTheDocumentCommands() {
		CMathGrafDoc doc = new CMathGrafDoc(app);
		// The command 32905 is turned off in the document before the tool menu reads it.
		doc.setCommandActive(32905, false);
		ToolMenu m = new ToolMenu("edit", app);
		app.editMenus.add(m, null, doc);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		m.setNode(node);
		// The first child of the tree built by setNode must show that command unchecked.
		CheckBoxNode zoomIn = (CheckBoxNode) ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject();
		assertFalse(zoomIn.checkBox.isSelected());
		// Checking the whole menu marks it modified; applyTo then writes the checked state back
		// into the document.
		m.setChecked(true);
		assertTrue(m.isModified());
		m.applyTo(doc);
		assertTrue(doc.isCommandActive(32905));
	}
}
