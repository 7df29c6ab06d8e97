/*
 * Drives the running application through its real Swing interface to check how objects are
 * modified, inspected, restyled and given images. Each test builds a figure, acts with synthetic
 * mouse clicks or toolbar and menu items, waits for the modal dialog that opens, fills it on the
 * event thread and then checks the model. The application window is shared with MainAppTest and
 * started only once. After each test the default tool is restored and the figures are closed.
 * Helpers poll for a dialog stacked over another one, dismiss option panes, approve files in
 * embedded file choosers and search component trees depth-first.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static taldalix.MainAppTest.app;
import static taldalix.MainAppTest.click;
import static taldalix.MainAppTest.clickAt;
import static taldalix.MainAppTest.closeDialog;
import static taldalix.MainAppTest.find;
import static taldalix.MainAppTest.newFigure;
import static taldalix.MainAppTest.okButton;
import static taldalix.MainAppTest.waitDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.ValueField;
import app.drawing.LineStyle;
import objets.CCalcul;
import objets.CCalculBase;
import objets.CCalculComplexe;
import objets.CCercleOR;
import objets.CHomothetie;
import objets.CImage;
import objets.CLatex;
import objets.CPointBaseEnt;
import objets.CPointImage;
import objets.CValeurAssocieeAVariable;

/**
 * Modification d'un objet par sa boîte d'édition, informations, recopie de style, image insérée
 * et image de fond, lancées comme le ferait l'utilisateur.
 */
public class ModifyObjectTest {

	@BeforeClass
	public static void start() throws Exception {
		// app is the static field of MainAppTest, so whichever test class runs first starts the
		// window and the others reuse it.
		if (app == null)
			MainAppTest.start();
	}

	@After
	public void closeFigures() throws Exception {
		// The tool is reset on the event thread before closing, so a tool chosen by one test, such
		// as copy style or image, does not carry into the next.
		EventQueue.invokeAndWait(() -> app.setDefaultTool());
		new MainAppTest().closeFigures();
	}

	/** La boîte ouverte par-dessus la boîte d */
	static JDialog waitOther(JDialog d) throws Exception {
		// Polls up to 50 times with 100 ms pauses, about five seconds in all, before giving up.
		for (int i = 0; i < 50; i++) {
			// The first visible modal JDialog other than d, in the order of Window.getWindows, is
			// taken as the dialog stacked over d.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != d && w.isShowing() && ((JDialog) w).isModal())
					return (JDialog) w;
			Thread.sleep(100);
		}
		// A caller that dereferences this null fails with a NullPointerException rather than an
		// assertion message.
		return null;
	}

	/** Le message ouvert par-dessus la boîte d */
	static JOptionPane waitMessage(JDialog d) throws Exception {
		return find(waitOther(d).getContentPane(), JOptionPane.class);
	}

	static void closeMessage(JOptionPane pane) throws Exception {
		// Disposing the pane's window closes the message without pressing any of its options.
		EventQueue.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
	}

	/** Double-clic en (x, y) dans la figure f ; le second clic n'est pas attendu (il ouvre une boîte). */
	static void doubleClickAt(Figure f, int x, int y) throws Exception {
		// The second click, with click count 2, is posted with invokeLater because the modal
		// dialog it opens would keep an invokeAndWait call from returning until the dialog closed.
		clickAt(f, x, y, true);
		EventQueue.invokeLater(() -> f.canvas.dispatchEvent(
				new MouseEvent(f.canvas, MouseEvent.MOUSE_CLICKED, 0L, 0, x, y, 2, false, MouseEvent.BUTTON1)));
	}

	/** Cercle de centre O(200, 150) et de rayon 50, dessiné en rouge et en pointillés */
	static CCercleOR circle(Figure f) {
		// O sits at (200, 150), so with radius 50 the circle passes through (250, 150), where the
		// tests click.
		CPointBaseEnt o = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 200, 150);
		// The red colour and the LineStyle(1, 2) instance are what the copy-style test expects to
		// become current.
		CCercleOR c = new CCercleOR(f.objects, null, false, Color.red, false, new LineStyle(1, 2), o,
				new CValeurAssocieeAVariable(f.objects, 50), true);
		f.objects.add(o);
		f.objects.add(c);
		// Positions are computed before the repaint so that clicks can hit the new objects.
		f.objects.updateAll();
		f.repaintFigure();
		return c;
	}

	/**
	 * The PNG is blank and transparent, w by h pixels; tests check only the size of the image
	 * loaded from it.
	 */
	static File png(int w, int h) throws Exception {
		File file = File.createTempFile("modify", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", file);
		return file;
	}

	/** Choisit file dans le sélecteur de fichiers de la boîte d */
	static void choose(JDialog d, File file) throws Exception {
		// approveSelection acts like the user confirming the choice, and invokeAndWait returns
		// only once the dialog has handled it.
		EventQueue.invokeAndWait(() -> {
			JFileChooser chooser = find(d.getRootPane(), JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	public void doubleClickOnACircleModifiesItsRadius() throws Exception {
		Figure f = newFigure();
		CCercleOR c = circle(f);
		// The number of history states is recorded so the test can check that one modification
		// adds exactly one step.
		int steps = f.history.states.size();
		// x = 250 is the centre's 200 plus the radius 50, a point on the circle.
		doubleClickAt(f, 250, 150);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			// The field takes a formula; 2*40 evaluates to the radius 80 checked below.
			find(d.getContentPane(), ValueField.class).setText("2*40");
			okButton(d.getContentPane()).doClick();
		});
		// The empty task returns only after the events queued by OK have been processed, so the
		// assertions see the updated circle.
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(80, c.radius, 1e-9);
		assertEquals(steps + 1, f.history.states.size());
		// Annuler laisse le cercle tel quel
		doubleClickAt(f, 280, 150);
		// With radius 80 the circle now passes through (280, 150), the point just double-clicked.
		JDialog d2 = waitDialog();
		EventQueue.invokeAndWait(() -> find(d2.getContentPane(), ValueField.class).setText("10"));
		// Closing without OK must discard the typed 10 and add no history step.
		closeDialog(d2);
		assertEquals(80, c.radius, 1e-9);
		assertEquals(steps + 1, f.history.states.size());
	}

	@Test
	public void aNegativeRadiusIsRefusedWithTheFieldsMessage() throws Exception {
		Figure f = newFigure();
		CCercleOR c = circle(f);
		doubleClickAt(f, 250, 150);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> find(d.getContentPane(), ValueField.class).setText("-3"));
		// invokeLater, because the refusal message is modal and would block an invokeAndWait call.
		EventQueue.invokeLater(() -> okButton(d.getContentPane()).doClick());
		JOptionPane pane = waitMessage(d);
		assertEquals(MainApp.getMessage("ch183"), pane.getMessage());
		closeMessage(pane);
		// After the message the edit dialog is still open, and the radius keeps its value of 50.
		assertTrue(d.isShowing());
		closeDialog(d);
		assertEquals(50, c.radius, 1e-9);
	}

	@Test
	public void aCalculationIsModifiedFromTheListOfValues() throws Exception {
		Figure f = newFigure();
		// The formula 2*3 makes the calculation's value 6, checked before it is edited.
		CCalcul a = new CCalcul(f.objects, null, false, "a", "2*3", CCalculBase.parse("2*3", f.objects, 0, 2, null));
		f.objects.add(a);
		f.objects.updateAll();
		assertEquals(6, a.getValue(), 1e-9);
		// btnModifier first opens a list of values; its OK opens the editing dialog of the
		// selected value.
		click("btnModifier", false);
		JDialog list = waitDialog();
		EventQueue.invokeAndWait(() -> okButton(list.getContentPane()).doClick());
		Thread.sleep(300);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			// The first editable text component is filled, since this dialog's field is found by
			// editability rather than by its ValueField class.
			editableField(d.getContentPane()).setText("7+1");
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// Both the value (7+1 = 8) and the stored formula text are updated.
		assertEquals(8, a.getValue(), 1e-9);
		assertEquals("7+1", a.formula);
	}

	@Test
	public void aFigureWithoutValuesHasNothingToModify() throws Exception {
		newFigure();
		click("btnModifier", false);
		JDialog list = waitDialog();
		// invokeLater, because OK on an empty list opens a modal message.
		EventQueue.invokeLater(() -> okButton(list.getContentPane()).doClick());
		Thread.sleep(300);
		JDialog m = waitDialog();
		assertEquals(MainApp.getMessage("messageOutilPasDisponible"), find(m.getContentPane(), JOptionPane.class).getMessage());
		closeDialog(m);
	}

	/**
	 * Depth-first search in component order that returns the first editable JTextComponent, or
	 * null when the tree holds none.
	 */
	static JTextComponent editableField(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JTextComponent && ((JTextComponent) child).isEditable())
				return (JTextComponent) child;
			if (child instanceof java.awt.Container && editableField((java.awt.Container) child) != null)
				return editableField((java.awt.Container) child);
		}
		return null;
	}

	@Test
	public void doubleClickOnAPointShowsItsInformation() throws Exception {
		Figure f = newFigure();
		circle(f);
		// (200, 150) is the point O and not on the circle, so the double click opens the
		// information dialog of O, which is objects.get(0).
		doubleClickAt(f, 200, 150);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("htmlInfoDlg1"), d.getTitle());
		String text = find(d.getContentPane(), JTextComponent.class).getText();
		assertTrue(text, text.startsWith(f.objects.get(0).getDescription()));
		closeDialog(d);
	}

	@Test
	public void copyStyleToolMakesTheClickedObjectsStyleCurrent() throws Exception {
		Figure f = newFigure();
		CCercleOR c = circle(f);
		// With the copy-style tool active, a click on the circle at (250, 150) makes its colour
		// and line style current.
		click("recopierStyle1", true);
		clickAt(f, 250, 150, true);
		assertEquals(Color.red, app.getCurrentColor());
		// assertSame checks that the circle's own LineStyle instance becomes current.
		assertSame(c.lineStyle, app.getCurrentLineStyle());
		// The current colour, line style and tool are reset so that later tests draw in black with
		// the default style.
		EventQueue.invokeAndWait(() -> {
			app.opacityPanel.setColor(Color.black);
			app.lineStyle = LineStyle.DEFAULT;
			app.setDefaultTool();
		});
	}

	@Test
	public void imageToolPlacesTheChosenPictureWhereClicked() throws Exception {
		Figure f = newFigure();
		// The image tool opens a file dialog at the clicked point (120, 80), which becomes the
		// image's position.
		click("ch80", true);
		clickAt(f, 120, 80, false);
		JDialog d = waitDialog();
		// Un fichier qui n'est pas une image est refusé, la boîte reste ouverte
		File bad = File.createTempFile("modify", ".png");
		// The temporary file is empty, so it cannot be decoded as an image despite its suffix.
		bad.deleteOnExit();
		// invokeLater, because the import failure is shown in a modal message.
		EventQueue.invokeLater(() -> {
			JFileChooser chooser = find(d.getRootPane(), JFileChooser.class);
			chooser.setSelectedFile(bad);
			chooser.approveSelection();
		});
		JOptionPane pane = waitMessage(d);
		assertEquals(MainApp.getMessage("echecImportationImage"), pane.getMessage());
		closeMessage(pane);
		choose(d, png(30, 20));
		EventQueue.invokeAndWait(() -> {
		});
		// The inserted image is the last object added; its width 30 comes from the PNG, and its
		// position comes from the click.
		CImage image = (CImage) f.objects.get(f.objects.size() - 1);
		assertEquals(30, image.image.getWidth(null));
		assertEquals(120, image.xPos, 1e-9);
		assertEquals(80, image.yPos, 1e-9);
	}

	@Test
	public void backgroundImageIsChosenFromAFile() throws Exception {
		Figure f = newFigure();
		click("menuChoixImageFond", false);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("menuChoixImageFond"), d.getTitle());
		// An empty file, which cannot be read as an image.
		File bad = File.createTempFile("modify", ".png");
		bad.deleteOnExit();
		// Un fichier illisible est refusé par le message de la boîte, qui reste ouverte
		EventQueue.invokeLater(() -> {
			JFileChooser chooser = find(d.getRootPane(), JFileChooser.class);
			chooser.setSelectedFile(bad);
			chooser.approveSelection();
		});
		JOptionPane pane = waitMessage(d);
		assertEquals(MainApp.getMessage("echecImportationImage"), pane.getMessage());
		closeMessage(pane);
		assertTrue(d.isShowing());
		choose(d, png(40, 25));
		// The background image takes the 40 by 25 size of the chosen PNG.
		assertEquals(40, f.document.backgroundImage.getWidth(null));
		assertEquals(25, f.document.backgroundImage.getHeight(null));
	}

	/** Le bouton de texte getMessage(key) dans c */
	static AbstractButton button(Container c, String key) {
		// Same depth-first search as editableField, matching a button whose text equals the
		// localized message of key.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && MainApp.getMessage(key).equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, key) != null)
				return button((Container) child, key);
		}
		return null;
	}

	@Test
	public void latexEditorInsertsAValueAsAValTag() throws Exception {
		Figure f = newFigure();
		// A complex calculation a with value 2, offered as a value that the LaTeX editor can
		// insert.
		CCalcul a = new CCalculComplexe(f.objects, null, false, "a", "2", CCalculBase.parse("2", f.objects, 0, 0, null));
		CLatex t = new CLatex(f.objects, null, false, Color.black, 50, 50, 0, 0, false, null, 13, 0, false, Color.white,
				"x=", 0, 0);
		f.objects.add(a);
		f.objects.add(t);
		f.objects.updateAll();
		// invokeLater, because modifyObject opens the editor as a modal dialog.
		EventQueue.invokeLater(() -> app.modifyObject(t));
		JDialog d = waitDialog();
		// The insert-code button opens a second modal dialog, which is found with waitOther as the
		// one stacked over d.
		EventQueue.invokeLater(() -> button(d.getContentPane(), "btnInsererCode").doClick());
		JDialog c = waitOther(d);
		EventQueue.invokeAndWait(() -> {
			JList<?> values = find(c.getContentPane(), JList.class);
			values.clearSelection();
			// Index 0 is selected; the asserted result shows that it inserts \Val{a} after the
			// existing text x=.
			values.setSelectedIndex(0);
			button(c.getContentPane(), "btnInsererCode").doClick();
		});
		// OK on the editor stores the edited text in t.
		EventQueue.invokeAndWait(() -> okButton(d.getContentPane()).doClick());
		assertEquals("x=\\Val{a}", t.text);
	}

	@Test
	public void doubleClickOnAnImageModifiesItsTransformation() throws Exception {
		Figure f = newFigure();
		// O is at (550, 350) and A at (600, 350); the homothety of centre O and ratio 2 maps A to
		// (650, 350), where the image point m is double-clicked.
		CPointBaseEnt o = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 550, 350);
		CPointBaseEnt a = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false, 600, 350);
		CHomothetie h = new CHomothetie(f.objects, null, false, o, new CValeurAssocieeAVariable(f.objects, 2));
		CPointImage m = new CPointImage(f.objects, null, false, Color.black, 13, 0, a, h);
		f.objects.add(o);
		f.objects.add(a);
		f.objects.add(h);
		f.objects.add(m);
		f.objects.updateAll();
		f.repaintFigure();
		doubleClickAt(f, 650, 350);
		JDialog d = waitDialog();
		// Double-clicking the image point opens the ratio dialog of its homothety, not a dialog
		// for the point itself.
		assertEquals(MainApp.getMessage("rapportHomothetieDlg1"), d.getTitle());
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), ValueField.class).setText("3");
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// With ratio 3, x = 550 + 3 × (600 − 550) = 700.
		assertEquals(700, m.x, 1e-9);
	}
}
