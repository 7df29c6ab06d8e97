/*
 * Drives the File menu exports end to end against a running MainApp window. Each test builds a
 * figure with two points and a unit length, triggers an export entry, answers the file chooser
 * that appears, then reads the written file back and checks its content. The window is either
 * reused from the open frames or started once for the class. Uncaught exceptions from any thread
 * are gathered in errors, which the per-test cleanup checks after disposing every figure frame, so
 * that a failure on the event thread also fails the test.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.GraphicsConfig;
import io.DataReaderStream;
import objets.CLongueur;
import objets.CMathGrafDoc;
import objets.CPointBaseEnt;

/**
 * Les exports du menu Fichier, lancés comme le ferait l'utilisateur : le fichier choisi est écrit.
 */
public class ExportTest {

	/**
	 * Main window found or started in start; figureWithPoints hands it to MainAppTest before the
	 * menu helpers are used.
	 */
	static MainApp app;
	/**
	 * Vector's methods are synchronized, so the handler can add to it from any thread while the
	 * test thread reads it.
	 */
	static List<Throwable> errors = new Vector<Throwable>();

	@BeforeClass
	public static void start() throws Exception {
		// Installed before the application starts, so exceptions thrown later on the event
		// dispatch thread are collected here and closeFigures can report them.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		// Reuses a MainApp window that an earlier test class in the same JVM already shows, so
		// main is not run a second time.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainApp && f.isDisplayable())
				app = (MainApp) f;
		if (app == null)
			MainApp.main(new String[0]);
		// This empty task returns only after everything already posted to the event queue has run,
		// including any work main posted, before the frames are scanned again.
		EventQueue.invokeAndWait(() -> {
		});
		// This second scan finds the window that main has just created.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainApp && f.isDisplayable())
				app = (MainApp) f;
	}

	@After
	public void closeFigures() throws Exception {
		// Frames are disposed on the event thread, like every other Swing change in these tests.
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// The collected throwables become the failure message. The list is not cleared here.
		assertTrue(errors.toString(), errors.isEmpty());
	}

	/** Nouvelle figure avec les points A (100, 100) et B (200, 100), B rouge */
	static Figure figureWithPoints() throws Exception {
		// MainAppTest's helpers act on their own static app field, so it is pointed at this window
		// before any click.
		MainAppTest.app = app;
		MainAppTest.click("menuFichierNouvelleFigure", true);
		Figure f = app.getActiveFrame();
		CPointBaseEnt a = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false, 100, 100);
		// B is red so that the PNG test can find it by colour at (200, 100) against the white
		// background.
		CPointBaseEnt b = new CPointBaseEnt(f.objects, null, false, Color.red, false, 0, 0, false, "B", 13, 0, false, 200, 100);
		f.objects.add(a);
		f.objects.add(b);
		// The unit length runs from A to B, 100 pixels apart, which is the length the unit-scaled
		// PNG export maps to one centimetre.
		f.objects.unit = new CLongueur(f.objects, null, false, "u", a, b);
		f.objects.add(f.objects.unit);
		f.objects.updateAll();
		return f;
	}

	/** Attend une boîte montrant un sélecteur de fichiers, y choisit file et valide */
	static void chooseFile(File file) throws Exception {
		// Polls up to 100 times with 100 ms pauses, about ten seconds, because the chooser is
		// opened on the event thread and may not be showing yet.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// The TikZ and HTML export boxes are also JDialogs, so a dialog is answered
					// only when it contains a JFileChooser.
					JFileChooser c = MainAppTest.find(((JDialog) w).getContentPane(), JFileChooser.class);
					if (c != null) {
						// approveSelection closes the chooser as OK would. The following empty
						// task waits until the event thread has finished the work queued before
						// it, so the file is written before the caller reads it.
						EventQueue.invokeAndWait(() -> {
							c.setSelectedFile(file);
							c.approveSelection();
						});
						EventQueue.invokeAndWait(() -> {
						});
						return;
					}
				}
			Thread.sleep(100);
		}
		// Reached only when no chooser appeared within about ten seconds.
		throw new AssertionError("no file chooser");
	}

	/**
	 * Depth-first search for the button whose text equals the localized message for key. It
	 * returns null when no button matches. When a child container holds a match, that subtree is
	 * searched a second time to return the button.
	 */
	static AbstractButton button(Container c, String key) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && MainApp.getMessage(key).equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, key) != null)
				return button((Container) child, key);
		}
		return null;
	}

	static File tempFile(String ext) {
		// The nanoTime suffix keeps each test's file distinct in the shared temporary directory,
		// and deleteOnExit removes the file when the JVM ends.
		File f = new File(System.getProperty("java.io.tmpdir"), "exporttest" + System.nanoTime() + ext);
		f.deleteOnExit();
		return f;
	}

	@Test
	public void pngExportDrawsTheFigure() throws Exception {
		Figure f = figureWithPoints();
		File file = tempFile(".png");
		MainAppTest.click("menuFichierExporterPNG", false);
		chooseFile(file);
		BufferedImage image = ImageIO.read(file);
		// The image has the figure's width. (200, 100) is B, drawn red, and (150, 50) is away from
		// both points, so it stays white.
		assertEquals(f.dimensions.width, image.getWidth());
		assertEquals(Color.red.getRGB(), image.getRGB(200, 100));
		assertEquals(Color.white.getRGB(), image.getRGB(150, 50));
	}

	@Test
	public void pngWithUnitGivesTheUnitOneCentimetre() throws Exception {
		Figure f = figureWithPoints();
		File file = tempFile(".png");
		MainAppTest.click("menuFichierExporterPNGAvecUnite", false);
		chooseFile(file);
		// 72 pixels par pouce : l'unité (100 pixels) mesure 72 / 2.54 pixels, B (200, 100) vient en (56.7, 28.3)
		BufferedImage image = ImageIO.read(file);
		// The factor is 72 / 254 per pixel. A 500-pixel-wide figure, for example, gives 500 × 0.72
		// / 2.54 ≈ 141.7, which rounds to 142.
		assertEquals(Math.round(f.dimensions.width * 0.72 / 2.54), image.getWidth());
		assertEquals(Color.red.getRGB(), image.getRGB(56, 28));
	}

	@Test
	public void tikzExportSavesTheCode() throws Exception {
		figureWithPoints();
		File file = tempFile(".tex");
		MainAppTest.click("menuExportTikz", false);
		JDialog d = MainAppTest.waitDialog();
		// invokeLater rather than invokeAndWait, because the Save button opens a modal chooser.
		// invokeAndWait would block this thread until that chooser closed, and chooseFile could
		// never answer it.
		EventQueue.invokeLater(() -> button(d.getContentPane(), "btnSauvegarder").doClick());
		chooseFile(file);
		// The test closes the TikZ box itself after the file is written.
		MainAppTest.closeDialog(d);
		String code = new String(Files.readAllBytes(file.toPath()));
		// The file must start as a tikzpicture and contain B's red written as the three components
		// 255, 0 and 0.
		assertTrue(code, code.startsWith("\\begin{tikzpicture}") && code.contains("red,255;green,0;blue,0"));
	}

	@Test
	public void htmlExportHoldsTheFigureCode() throws Exception {
		figureWithPoints();
		File file = tempFile(".html");
		MainAppTest.click("dlgExportHtml1", false);
		JDialog d = MainAppTest.waitDialog();
		// The first check box in the dialog is cleared before exporting, on the event thread.
		EventQueue.invokeAndWait(() -> MainAppTest.find(d.getContentPane(), javax.swing.JCheckBox.class).setSelected(false));
		// Posted with invokeLater for the same reason as the TikZ Save button: the Export button
		// opens a modal chooser.
		EventQueue.invokeLater(() -> button(d.getContentPane(), "btnExporter").doClick());
		chooseFile(file);
		String page = new String(Files.readAllBytes(file.toPath()));
		// The figure code sits in a readonly textarea. The slice runs from the word readonly to
		// the closing tag, and the text after the first '>' is the textarea's content.
		String code = page.substring(page.indexOf("readonly"), page.indexOf("</textarea>"));
		CMathGrafDoc doc = new CMathGrafDoc(app);
		// The code is decoded by GraphicsConfig.decode and read into a new document. Its three
		// objects are A, B and the unit length.
		doc.read(new DataReaderStream(new ByteArrayInputStream(GraphicsConfig.decode(code.substring(code.indexOf('>') + 1)))));
		assertEquals(3, doc.objects.size());
		// The HTML box is no longer displayable, so the export closed it without help from the
		// test.
		assertTrue(page.contains("<html>") && !d.isDisplayable());
	}
}
