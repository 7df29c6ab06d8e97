/*
 * Drives the circle, arc, protractor and transformation tools of the Créer menu by clicking on a
 * figure, on the application shared with MainAppTest. Most tests start from O(200,150) and
 * A(250,150), so OA is 50 px. Each click picks an existing object or creates a point on the fly,
 * and some clicks open a dialog that is filled and confirmed. Results are read back by index or as
 * the last object of the list. After each test any running tool is ended, the frames are disposed
 * and MainAppTest.errors must be empty.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.LineStyle;
import objets.CArcDeCercle;
import objets.CCercleOA;
import objets.CCercleOR;
import objets.CElementBase;
import objets.CHomothetie;
import objets.CInversion;
import objets.CListeObjets;
import objets.CLongueur;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CPointImage;
import objets.CRepere;
import objets.CRotation;
import objets.CSegment;
import objets.CSymetrieAxiale;
import objets.CTranslationParCoord;
import objets.CValeurAssocieeAVariable;

/**
 * Outils de cercles, d'arcs, du rapporteur et des transformations, lancés par le menu Créer
 * et conduits par des clics sur la figure (même programme que MainAppTest).
 */
public class CircleArcToolsTest {

	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// A tool is only ended when a frame is active.
			if (app.getActiveFrame() != null)
				app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/**
	 * Unlike the event-thread helper in CalculationToolsTest, this adds and recomputes directly on
	 * the calling thread.
	 */
	static CPointBaseEnt point(Figure f, String name, double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		f.objects.add(p);
		f.objects.updateAll();
		return p;
	}

	/** Figure avec O(200, 150) et A(250, 150), l'outil de menu key lancé */
	static Figure figureOA(String key) throws Exception {
		// O takes index 0 and A index 1, so the objects made by the tool start at index 2.
		Figure f = MainAppTest.newFigure();
		point(f, "O", 200, 150);
		point(f, "A", 250, 150);
		MainAppTest.click(key, true);
		return f;
	}

	static CElementBase last(Figure f) {
		return f.objects.get(f.objects.size() - 1);
	}

	static void click(Figure f, double x, double y) throws Exception {
		// Coordinates are truncated to whole pixels.
		MainAppTest.clickAt(f, (int) x, (int) y, true);
	}

	/** Texte du message montré par un clic en (x, y), la boîte étant fermée */
	static String messageOfClick(Figure f, int x, int y) throws Exception {
		MainAppTest.clickAt(f, x, y, false);
		return closeMessage();
	}

	static String closeMessage() throws Exception {
		JDialog d = null;
		// Pauses 100 ms before each scan, for up to 100 scans, and keeps the last showing dialog
		// that holds a JOptionPane.
		for (int i = 0; (d == null) && (i < 100); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && MainAppTest.find((JDialog) w, JOptionPane.class) != null)
					d = (JDialog) w;
		}
		String s = MainAppTest.find(d.getContentPane(), JOptionPane.class).getMessage().toString();
		MainAppTest.closeDialog(d);
		// Waits until the close has been handled on the event thread.
		EventQueue.invokeAndWait(() -> {
		});
		return s;
	}

	static List<JTextComponent> fields(Container c, List<JTextComponent> l) {
		// Collects text components depth first in layout order, without searching inside a text
		// component.
		for (Component child : c.getComponents())
			if (child instanceof JTextComponent)
				l.add((JTextComponent) child);
			else if (child instanceof Container)
				fields((Container) child, l);
		return l;
	}

	/** Remplit les champs de la boîte ouverte par un clic en (x, y) puis clique OK */
	static void clickAndFill(Figure f, int x, int y, String... texts) throws Exception {
		MainAppTest.clickAt(f, x, y, false);
		fill(texts);
	}

	static void fill(String... texts) throws Exception {
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			// The first row of any list is selected, and an editable combo box takes only
			// texts[0]. Without a combo box the texts fill the text fields in order.
			JList<?> list = MainAppTest.find(d.getContentPane(), JList.class);
			if (list != null)
				list.setSelectedIndex(0);
			JComboBox<?> combo = MainAppTest.find(d.getContentPane(), JComboBox.class);
			if (combo != null)
				combo.getEditor().setItem(texts[0]);
			else {
				List<JTextComponent> l = fields(d.getContentPane(), new Vector<JTextComponent>());
				for (int i = 0; i < texts.length; i++)
					l.get(i).setText(texts[i]);
			}
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// Returns once the OK click has been handled, so the objects it creates exist.
		EventQueue.invokeAndWait(() -> {
		});
	}

	static void assertAt(double x, double y, CPointAncetre p) {
		assertTrue(p.valid);
		assertEquals(x, p.x, 1e-9);
		assertEquals(y, p.y, 1e-9);
	}

	/**
	 * Every arc test expects a radius of OA = 50 and a start angle of 0, in the direction of A
	 * from O. The extent carries the direction and size of the turn.
	 */
	static void assertArc(double extent, Figure f) {
		CArcDeCercle arc = (CArcDeCercle) last(f);
		assertTrue(arc.valid);
		assertEquals(50, arc.radius, 1e-9);
		assertEquals(0, arc.startAngle, 1e-9);
		assertEquals(extent, arc.extent, 1e-9);
	}

	static void setUnit(Figure f, double length) {
		// Two points length apart plus the length itself add three objects, which the indices in
		// the tests count.
		CPointBaseEnt u1 = point(f, "", 0, 0);
		CPointBaseEnt u2 = point(f, "", length, 0);
		f.objects.unit = new CLongueur(f.objects, null, false, "u", u1, u2);
		f.objects.add(f.objects.unit);
		f.objects.updateAll();
	}

	@Test
	public void circleByCentreAndPointGoesThroughThePoint() throws Exception {
		Figure f = figureOA("menuCreerCercleOA");
		click(f, 200, 150);
		click(f, 250, 150);
		CCercleOA c = (CCercleOA) f.objects.get(2);
		assertEquals(50, c.radius, 1e-9);
		assertEquals(200, c.centerX, 1e-9);
		// Les deux points créés à la volée : centre (100, 300), rayon 30
		click(f, 100, 300);
		click(f, 100, 330);
		c = (CCercleOA) last(f);
		assertEquals(6, f.objects.size());
		assertEquals(30, c.radius, 1e-9);
		assertEquals(100, c.centerX, 1e-9);
	}

	@Test
	public void circleByCentreAndRadiusUsesTheUnitLength() throws Exception {
		Figure f = MainAppTest.newFigure();
		setUnit(f, 20);
		point(f, "O", 200, 150);
		MainAppTest.click("menuCreerCercleOR", true);
		// A radius of 2.5 units with a unit of 20 px gives 50 px.
		clickAndFill(f, 200, 150, "2.5");
		CCercleOR c = (CCercleOR) last(f);
		assertEquals(50, c.radius, 1e-9);
		assertEquals(150, c.centerY, 1e-9);
	}

	@Test
	public void smallArcByAngleTakesTheShortWay() throws Exception {
		Figure f = figureOA("menuCreerArcPetitParAngle");
		click(f, 200, 150);
		// The short way for 3π/2 is -π/2. The rotation is at index 2 and the image of A at index
		// 3, at (200,200), 50 px below O on screen.
		clickAndFill(f, 250, 150, "3*pi/2");
		assertArc(-Math.PI / 2, f);
		assertTrue(f.objects.get(2) instanceof CRotation);
		assertAt(200, 200, (CPointImage) f.objects.get(3));
	}

	@Test
	public void largeArcByAngleTakesTheLongWay() throws Exception {
		Figure f = figureOA("menuCreerArcGrandParAngle");
		click(f, 200, 150);
		clickAndFill(f, 250, 150, "pi/2");
		assertArc(-3 * Math.PI / 2, f);
	}

	@Test
	public void directArcByAngleTurnsCounterclockwise() throws Exception {
		Figure f = figureOA("menuCreerArcDirectParAngle");
		click(f, 200, 150);
		clickAndFill(f, 250, 150, "-pi/2");
		assertArc(3 * Math.PI / 2, f);
	}

	@Test
	public void smallArcThroughAPointTakesTheShortWay() throws Exception {
		Figure f = figureOA("menuCreerArcPetitParPoint");
		click(f, 200, 150);
		click(f, 250, 150);
		// (200,230) is below O on screen, and the short way there is -π/2. (200,100), used in the
		// large-arc test, lies above O and gives -3π/2.
		click(f, 200, 230);
		assertArc(-Math.PI / 2, f);
	}

	@Test
	public void largeArcThroughAPointTakesTheLongWay() throws Exception {
		Figure f = figureOA("menuCreerArcGrandParPoint");
		click(f, 200, 150);
		click(f, 250, 150);
		click(f, 200, 100);
		assertArc(-3 * Math.PI / 2, f);
	}

	@Test
	public void directArcThroughAPointTurnsCounterclockwise() throws Exception {
		Figure f = figureOA("menuCreerArcDirectParPoint");
		click(f, 200, 150);
		click(f, 250, 150);
		click(f, 200, 230);
		// Turning counterclockwise to the point below O takes 3π/2.
		assertArc(3 * Math.PI / 2, f);
	}

	@Test
	public void indirectArcThroughAPointTurnsClockwise() throws Exception {
		Figure f = figureOA("menuCreerArcIndirectParPoint");
		click(f, 200, 150);
		click(f, 250, 150);
		click(f, 200, 100);
		// Turning clockwise to the point above O takes -3π/2.
		assertArc(-3 * Math.PI / 2, f);
	}

	/** Clic en (287, 100), vu de O sous un angle de 29,9° depuis A */
	static void clickAt30Degrees(Figure f) throws Exception {
		// Seen from O, the click is at dx = 87 and dy = 50 upward, and atan(50/87) ≈ 29.9°, which
		// rounds to 30°, that is π/6.
		click(f, 287, 100);
	}

	@Test
	public void smallProtractorArcRoundsTheAngleToTheDegree() throws Exception {
		Figure f = figureOA("menuCreerArcPetitParRapporteur");
		click(f, 200, 150);
		click(f, 250, 150);
		clickAt30Degrees(f);
		assertArc(Math.PI / 6, f);
	}

	@Test
	public void largeProtractorArcRoundsTheAngleToTheDegree() throws Exception {
		Figure f = figureOA("menuCreerArcGrandParRapporteur");
		click(f, 200, 150);
		click(f, 250, 150);
		clickAt30Degrees(f);
		// The long way for 30° is π/6 - 2π.
		assertArc(Math.PI / 6 - 2 * Math.PI, f);
	}

	@Test
	public void protractorTurnsThePointByTheRoundedAngle() throws Exception {
		Figure f = figureOA("menuRapporteur");
		click(f, 200, 150);
		click(f, 250, 150);
		clickAt30Degrees(f);
		CPointImage p = (CPointImage) last(f);
		// Screen y grows downward, so turning A by 30° gives (200 + 50cos30°, 150 - 50sin30°) ≈
		// (243.3, 125).
		assertAt(200 + 50 * Math.cos(Math.PI / 6), 150 - 50 * Math.sin(Math.PI / 6), p);
		assertFalse(p.masked);
	}

	@Test
	public void axialSymmetryReflectsAcrossTheClickedSegment() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 100, 300);
		f.objects.add(new CSegment(f.objects, null, false, a, b));
		point(f, "P", 150, 120);
		MainAppTest.click("menuImageParSymAxiale", true);
		click(f, 100, 200);
		click(f, 150, 120);
		// A, B, the segment and P take indices 0 to 3, and the click at (100,200) picks the
		// segment on x = 100. Reflecting P(150,120) across it gives (50,120).
		assertTrue(f.objects.get(4) instanceof CSymetrieAxiale);
		assertAt(50, 120, (CPointImage) last(f));
	}

	@Test
	public void centralSymmetryIsTheHomothetyOfRatioMinusOne() throws Exception {
		Figure f = figureOA("menuImageParSymCentrale");
		point(f, "P", 250, 170);
		click(f, 200, 150);
		click(f, 250, 170);
		// The homothety's radius field holds the ratio -1, which maps P(250,170) about O(200,150)
		// to (150,130).
		assertEquals(-1, ((CHomothetie) f.objects.get(3)).radius, 0);
		assertAt(150, 130, (CPointImage) last(f));
	}

	@Test
	public void inversionMapsAPointWithTheRatioAndTheUnit() throws Exception {
		Figure f = MainAppTest.newFigure();
		setUnit(f, 50);
		point(f, "O", 200, 150);
		point(f, "P", 300, 150);
		MainAppTest.click("menuImageParInversion", true);
		clickAndFill(f, 200, 150, "1");
		click(f, 300, 150);
		assertTrue(f.objects.get(5) instanceof CInversion);
		// OP × OP' = 1 × 50²
		assertAt(225, 150, (CPointImage) last(f));
		// Le centre n'a pas d'image
		int n = f.objects.size();
		assertEquals(MainApp.getMessage("messagePasDImage"), messageOfClick(f, 200, 150));
		assertEquals(n, f.objects.size());
	}

	@Test
	public void translationByCoordinatesUsesTheFrameVectors() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt o = point(f, "O", 100, 200);
		CPointBaseEnt i = point(f, "I", 150, 200);
		CPointBaseEnt j = point(f, "J", 100, 150);
		f.objects.add(new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", o, i, j, 0, 0, 1, 1));
		point(f, "P", 200, 250);
		MainAppTest.click("menuImageParTranslationCoord", false);
		// The frame's vectors are 50 px right and 50 px up, so (2,1) moves by (+100,-50) and maps
		// P(200,250) to (300,200).
		fill("2", "1");
		click(f, 200, 250);
		assertTrue(f.objects.get(5) instanceof CTranslationParCoord);
		assertAt(300, 200, (CPointImage) last(f));
	}

	@Test
	public void homothetyAsksTheRatioThenMapsEachClickedObject() throws Exception {
		Figure f = figureOA("menuImageParHomothetie");
		// A ratio of 3 about O maps A to 200 + 3 × 50 = 350.
		clickAndFill(f, 200, 150, "3");
		click(f, 250, 150);
		assertTrue(f.objects.get(2) instanceof CHomothetie);
		assertAt(350, 150, (CPointImage) last(f));
	}

	@Test
	public void circleAndInversionToolsNeedAUnitLength() throws Exception {
		MainAppTest.newFigure();
		for (String key : new String[] { "menuCreerCercleOR", "menuImageParInversion" }) {
			// The OR circle and the inversion both refuse to start without a unit length, each
			// with the same reason.
			MainAppTest.click(key, false);
			assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeLongueurUnite"),
					closeMessage());
		}
	}

	@Test
	public void wrongClicksAndInvalidEntriesAreRefused() throws Exception {
		Figure f = figureOA("menuCreerArcPetitParPoint");
		click(f, 200, 150);
		// Le centre ne peut pas être le point de départ
		assertEquals(MainApp.getMessage("messageAutrePoint"), messageOfClick(f, 200, 150));
		// The rejected click adds nothing, so only O and A remain.
		assertEquals(2, f.objects.size());
		// Un rayon nul est refusé : la boîte reste ouverte
		setUnit(f, 20);
		MainAppTest.click("menuCreerCercleOR", true);
		MainAppTest.clickAt(f, 200, 150, false);
		JDialog d = MainAppTest.waitDialog();
		// Filled later on the event thread, so that the modal message opened by OK does not block
		// this thread before closeMessage.
		EventQueue.invokeLater(() -> {
			fields(d.getContentPane(), new Vector<JTextComponent>()).get(0).setText("0");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		closeMessage();
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		// O, A and the unit's three objects make 5, and the zero-radius circle was not added.
		assertEquals(5, f.objects.size());
	}

	@Test
	public void imagesOfSegmentsReuseTheirPointsAndAreNotRepeated() throws Exception {
		Figure f = figureOA("menuImageParSymCentrale");
		CListeObjets l = f.objects;
		CPointBaseEnt b = point(f, "B", 300, 200);
		click(f, 200, 150);
		// Image de A puis du segment [AB] : seule l'image de B est un point intermédiaire
		click(f, 250, 150);
		EventQueue.invokeAndWait(() -> app.insertObject(new CSegment(l, null, false, (CPointAncetre) l.get(1), b)));
		click(f, 275, 175);
		CSegment s = (CSegment) last(f);
		// The image of [AB] reuses A's existing image, and only B's image (100,100) is created,
		// masked.
		assertSame(l.get(4), s.firstPoint);
		assertAt(100, 100, s.secondPoint);
		assertTrue(s.secondPoint.masked);
		int n = l.size();
		// Clicking the same segment again adds nothing.
		click(f, 275, 175);
		assertEquals(n, l.size());
	}

	@Test
	public void anObjectWithoutImageIsRefusedAndTheNewTransformationDropped() throws Exception {
		Figure f = figureOA("menuImageParSymCentrale");
		setUnit(f, 10);
		f.objects.add(new CCercleOR(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, (CPointAncetre) f.objects.get(0),
				new CValeurAssocieeAVariable(f.objects, 3), false));
		f.objects.updateAll();
		int n = f.objects.size();
		// This click picks A as the centre. (200,180), 30 px below O, lies on the circle of radius
		// 3 × 10 px.
		click(f, 250, 150);
		assertEquals(MainApp.getMessage("messagePasDImage"), messageOfClick(f, 200, 180));
		// No object remains, not even the symmetry built for the chosen centre.
		assertEquals(n, f.objects.size());
	}
}
