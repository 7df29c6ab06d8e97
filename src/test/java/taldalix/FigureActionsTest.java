/*
 * Runs whole-figure menu actions on the application window shared with MainAppTest and checks
 * their effect on the figure, its document or its drawing. Tests create figures through
 * MainAppTest helpers and answer dialogs by finding their components by type and acting on them on
 * the event thread. Results are read from fields, from the status bar or by painting the canvas
 * into an image. After each test every figure frame is disposed, and the exceptions collected by
 * MainAppTest must be empty.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import io.DataReaderStream;
import io.DataWriterStream;
import objets.CLongueur;
import objets.CMathGrafDoc;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CPrototype;

/**
 * Actions sur la figure entière, lancées par leurs menus (même programme que MainAppTest).
 */
public class FigureActionsTest {

	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the application only if no earlier test class has, so all these classes share one
		// window and one error list.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// Any uncaught exception gathered since start fails the test that has just run.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	static CPointAncetre newPoint() throws Exception {
		// The one-element array lets the event-thread lambda hand back the point it created.
		CPointAncetre[] p = new CPointAncetre[1];
		EventQueue.invokeAndWait(() -> p[0] = app.createPoint(50, 50, false));
		return p[0];
	}

	/** Couleur du pixel (5,5) de la zone de dessin */
	static int pixel(Figure f) throws Exception {
		// The canvas is painted into an off-screen RGB image of its own size on the event thread.
		// Masking with 0xffffff drops the alpha byte so results compare to plain values such as
		// 0xff0000.
		BufferedImage img = new BufferedImage(f.canvas.getWidth(), f.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> f.canvas.paint(img.getGraphics()));
		return img.getRGB(5, 5) & 0xffffff;
	}

	static BufferedImage redImage() {
		// A solid 20 × 20 red image covers (5, 5), the pixel that pixel samples.
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 20);
		return img;
	}

	@Test
	public void shrinkSizesMakesNamesSmaller() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointAncetre p = newPoint();
		// Read before the action so the test checks a drop of exactly one, for example 13 to 12.
		int size = p.nameSize;
		MainAppTest.click("menuDiminuerTailles", true);
		assertEquals(size - 1, p.nameSize);
		assertEquals(MainApp.getMessage("chaineOutil164"), f.statusBar.getText());
	}

	@Test
	public void changePointStyleGivesAllPointsTheCurrentStyle() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointAncetre p = newPoint();
		// One above the current style, so only the menu action can bring it back to
		// app.pointStyle.
		p.pointStyle = app.pointStyle + 1;
		MainAppTest.click("menuchangerStylePoints", true);
		assertEquals(app.pointStyle, p.pointStyle);
		assertEquals(MainApp.getMessage("chaineOutil165"), f.statusBar.getText());
	}

	@Test
	public void figureTextIsSavedWithTheDocument() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuEditerTexteFigure", false);
		JDialog d = MainAppTest.waitDialog();
		// The text is set and OK is clicked in the same event-thread task, so the dialog holds
		// "Notes" when it validates.
		EventQueue.invokeAndWait(() -> {
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText("Notes");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// Written to memory and read into a new CMathGrafDoc, the text survives only if both write
		// and read carry it.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DataWriterStream w = new DataWriterStream(out)) {
			f.document.write(w);
		}
		CMathGrafDoc doc = new CMathGrafDoc(app);
		doc.read(new DataReaderStream(new ByteArrayInputStream(out.toByteArray())));
		assertEquals("Notes", doc.figureText);
	}

	@Test
	public void backgroundImageVisibleHidesAndShowsTheImage() throws Exception {
		Figure f = MainAppTest.newFigure();
		f.document.backgroundImage = redImage();
		// Red with the image, white once hidden, red again: the same menu entry toggles visibility
		// both ways.
		assertEquals(0xff0000, pixel(f));
		MainAppTest.click("menuImageFondVisible", true);
		assertEquals(0xffffff, pixel(f));
		MainAppTest.click("menuImageFondVisible", true);
		assertEquals(0xff0000, pixel(f));
	}

	@Test
	public void removeBackgroundImageAfterConfirmation() throws Exception {
		Figure f = MainAppTest.newFigure();
		f.document.backgroundImage = redImage();
		MainAppTest.click("menuSupprimerImageFond", false);
		JOptionPane pane = MainAppTest.find(MainAppTest.waitDialog().getContentPane(), JOptionPane.class);
		// The confirmation is answered by setting the option pane's value. The empty task after it
		// waits until the removal queued behind that answer has run.
		EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
		EventQueue.invokeAndWait(() -> {
		});
		assertNull(f.document.backgroundImage);
		// With the image gone, the sampled pixel is the white background.
		assertEquals(0xffffff, pixel(f));
	}

	@Test
	public void figureActionsWithoutFigureOnlySaySo() throws Exception {
		// With no figure open, each of these three entries shows a message.
		// CalculationToolsTest.closeMessage closes it, and its text must be the no-figure message.
		for (String key : new String[] { "menuCreerCalcul", "menuEditerTexteFigure", "menuSupprimerImageFond" }) {
			MainAppTest.click(key, false);
			assertEquals(MainApp.getMessage("messagePasDeFigureOuverte"), CalculationToolsTest.closeMessage());
		}
		// The visibility entry is clicked twice and the HTML code entry once with no figure open.
		// Any exception they raise lands in the error list checked just after.
		for (String key : new String[] { "menuImageFondVisible", "menuImageFondVisible", "menuCodeHTML" })
			MainAppTest.click(key, true);
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	@Test
	public void incorporateConstructionAddsThePrototype() throws Exception {
		Figure f = MainAppTest.newFigure();
		// A temporary .mgc file is written with the same stream class the document uses. It holds
		// a single prototype named milieu.
		File file = File.createTempFile("figacts", ".mgc");
		CPrototype proto = new CPrototype();
		proto.name = "milieu";
		try (DataWriterStream w = new DataWriterStream(new FileOutputStream(file))) {
			proto.write(w);
		}
		MainAppTest.click("menuIncorporerConstruction", false);
		// Here the chooser is taken directly from the awaited dialog, without the polling of
		// ExportTest.chooseFile.
		JFileChooser chooser = MainAppTest.find(MainAppTest.waitDialog().getContentPane(), JFileChooser.class);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// Deleted only after the empty task above, once the import has read the file.
		file.delete();
		assertEquals(1, f.document.prototypes.size());
		assertEquals("milieu", f.document.prototypes.get(0).name);
	}

	@Test
	public void newFigureFromCodeIsComputedAtItsStoredSize() throws Exception {
		// Built off-screen: two points 360 pixels apart, from x = 120 to x = 480, the unit length
		// u between them, and a stored size of 600 × 400.
		CMathGrafDoc doc = new CMathGrafDoc(app);
		CPointBaseEnt a = new CPointBaseEnt(doc.objects, null, false, Color.BLACK, false, 0, 0, false, "", 13, 0, false, 120, 80);
		CPointBaseEnt b = new CPointBaseEnt(doc.objects, null, false, Color.BLACK, false, 0, 0, false, "", 13, 0, false, 480, 80);
		CLongueur u = new CLongueur(doc.objects, null, false, "u", a, b);
		doc.objects.add(a);
		doc.objects.add(b);
		doc.objects.add(u);
		doc.width = 600;
		doc.height = 400;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DataWriterStream w = new DataWriterStream(out)) {
			doc.write(w);
		}
		MainAppTest.click("menuNouvelleFigureParCode", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			// The written bytes are Base64-encoded and pasted into the dialog's text field.
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText(Base64.getEncoder().encodeToString(out.toByteArray()));
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		Figure f = app.getActiveFrame();
		// Index 2 is u, added third. A value of 360 with a 600 × 400 canvas shows the figure was
		// rebuilt at its stored size and positions.
		assertEquals(360, ((CLongueur) f.objects.get(2)).getValue(), 1e-9);
		assertEquals(new Dimension(600, 400), f.canvas.getSize());
	}
}
