/*
 * Tests for the editing jobs and the object-list jobs that the menus start: undo and redo, clone,
 * rename, delete and reorder values, reorder objects, pin and unpin, link and unlink points and
 * texts, and edit calculations. Objects are added with app.addObject so that each one records a
 * history step the way a tool would. The tests then drive menus, clicks and dialogs. message reads
 * and closes the modal message box that a refused action opens; for this reason the actions that
 * may refuse are started without waiting. After each test every figure is disposed on the event
 * thread and the shared error log must be empty.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.TextField;
import app.tools.RenameTool;
import app.drawing.LineStyle;
import app.drawing.PointSequence;
import app.tools.ReclassifyTool;
import app.tools.ReorderToStartTool;
import objets.CCalcul;
import objets.CCalculComplexe;
import objets.CLieuParPointLie;
import objets.CLongueur;
import objets.CMesureAire;
import objets.CNoeudPointeurSurPoint;
import objets.CPolygone;
import objets.CMacroTraceAuto;
import objets.CSousListeObjets;
import objets.CMilieu;
import objets.CCercleOR;
import objets.CCommentaire;
import objets.CPointAncetre;
import objets.CPointInterieurCercle;
import objets.CPointLieCercle;
import objets.CPointLieDroite;
import objets.CValeurAssocieeAVariable;
import objets.CCalculBase;
import objets.CObjetDuplique;
import objets.CPointBaseEnt;
import objets.CSegment;
import objets.CVariableBornee;

/**
 * Travaux d'édition et de la liste des objets, lancés par leurs menus (même programme que MainAppTest).
 */
public class EditJobsTest {

	/**
	 * Shared application taken from MainAppTest, so that every test class works on one running
	 * program.
	 */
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
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// Errors logged during the test fail it here, with their text as the failure message.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Point libre (x, y) nommé name, ajouté comme le fait un outil (étape d'historique comprise) */
	static CPointBaseEnt point(Figure f, String name, int x, int y) throws Exception {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		// Added through the application rather than straight into the list, so that undo and redo
		// see a step for it.
		EventQueue.invokeAndWait(() -> app.addObject(p));
		return p;
	}

	/** Le message affiché par l'action lancée sans attendre, puis sa boîte refermée */
	static String message() throws Exception {
		// Polls up to 100 times at 100 ms intervals, about 10 seconds in all. It takes the first
		// showing dialog that holds a JOptionPane, closes it and returns its message text.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane o = MainAppTest.find(((JDialog) w).getContentPane(), JOptionPane.class);
					if (o != null) {
						MainAppTest.closeDialog((JDialog) w);
						return String.valueOf(o.getMessage());
					}
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no message");
	}

	/** Le bouton de texte getMessage(key) dans c */
	static AbstractButton button(Container c, String key) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && MainApp.getMessage(key).equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			// Searches depth first and returns the first button in component order whose text is
			// the message for key.
			if (child instanceof Container && button((Container) child, key) != null)
				return button((Container) child, key);
		}
		return null;
	}

	/** Variable k = 3, puis le calcul c = k*2 */
	static CCalcul calculation(Figure f) throws Exception {
		CVariableBornee k = new CVariableBornee(f.objects, null, false);
		k.setName("k");
		// k is given the value 3 directly, so c = k*2 evaluates to 6.
		k.value = 3;
		CCalcul c = new CCalcul(f.objects, null, false, "c", "k*2", null);
		EventQueue.invokeAndWait(() -> {
			app.addObject(k);
			// The formula is parsed against the figure's list, which already holds k because
			// addObject ran just before in the same task.
			c.calculation = CCalculBase.create("k*2", f.objects, 0, 2, null);
			app.addObject(c);
		});
		return c;
	}

	@Test
	public void undoStepsBackAndRedoRestoresTheStep() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 40, 50);
		point(f, "B", 120, 80);
		// Each undo removes one added point, last one first.
		MainAppTest.click("menuAnnuler", true);
		assertEquals(1, f.objects.size());
		assertEquals("A", f.objects.get(0).getName());
		MainAppTest.click("menuAnnuler", true);
		assertEquals(0, f.objects.size());
		MainAppTest.click("menuRefaire", true);
		// Two redos bring back both points, with B's position kept.
		MainAppTest.click("menuRefaire", true);
		assertEquals(2, f.objects.size());
		CPointBaseEnt b = (CPointBaseEnt) f.objects.get(1);
		assertEquals(120, b.x, 0);
		assertEquals(80, b.y, 0);
	}

	@Test
	public void historyRulesNewStepDropsRedoAndEndsAreRefused() throws Exception {
		Figure f = MainAppTest.newFigure();
		// With an empty history, undo is refused with the "not available" message.
		MainAppTest.click("menuAnnuler", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible"), message());
		point(f, "A", 40, 50);
		point(f, "B", 60, 50);
		MainAppTest.click("menuAnnuler", true);
		// Adding C after an undo drops B's redo, so C takes index 1 and redo is then refused.
		point(f, "C", 80, 50);
		assertEquals("C", f.objects.get(1).getName());
		MainAppTest.click("menuRefaire", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible"), message());
		assertEquals(2, f.objects.size());
	}

	@Test
	public void cloneToolShowsTheClickedObjectASecondTimeOnce() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		point(f, "B", 200, 120);
		MainAppTest.click("menuClone", true);
		// Clicking B adds a clone that keeps B's name and is valid.
		MainAppTest.clickAt(f, 200, 120, true);
		CObjetDuplique clone = (CObjetDuplique) f.objects.get(2);
		assertEquals("B", clone.getName());
		assertTrue(clone.valid);
		MainAppTest.clickAt(f, 100, 100, true);
		assertEquals("A", f.objects.get(3).getName());
		assertTrue(f.objects.get(3).dependsOn(a));
		// A second clone of A is refused, so the object count stays at 4.
		MainAppTest.clickAt(f, 100, 100, false);
		assertEquals(MainApp.getMessage("clone2"), message());
		assertEquals(4, f.objects.size());
	}

	static void typeName(RenameTool t, String name) throws Exception {
		// Queued without waiting, because pressing Enter may open a modal message that message()
		// then closes. The Enter key press is sent straight to the rename field.
		EventQueue.invokeLater(() -> {
			t.labelField.setText(name);
			t.labelField.dispatchEvent(new KeyEvent(t.labelField, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	@Test
	public void renameToolNamesTheClickedPointAndRefusesBadNames() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		point(f, "B", 200, 120);
		MainAppTest.click("menuModifierNom", true);
		MainAppTest.clickAt(f, 100, 100, true);
		RenameTool t = (RenameTool) app.renameTool;
		assertTrue(t.labelField.isShowing());
		// A name that starts with a digit is refused; "B" is then refused because another point
		// already uses it.
		typeName(t, "2P");
		assertEquals(MainApp.getMessage("ch19"), message());
		typeName(t, "B");
		assertEquals(MainApp.getMessage("ch20"), message());
		typeName(t, "P");
		// Lets the accepted rename finish before its name and history label are checked.
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals("P", a.getName());
		assertEquals(MainApp.getMessage("chaineOutil67"), f.history.labels.lastElement());
		// A line through A and B (200, 120): clicked at (300, 140)
		objets.CDroiteAB d = new objets.CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13,
				LineStyle.DEFAULT, a, (CPointAncetre) f.objects.get(1));
		// The line through A(100, 100) and B(200, 120) has a pixel slope of 0.2, so at x = 300 it
		// passes through y = 140, where the next click lands.
		EventQueue.invokeAndWait(() -> app.addObject(d));
		MainAppTest.clickAt(f, 300, 140, true);
		assertTrue(t.labelField.isShowing());
		typeName(t, "d");
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals("d", d.getName());
	}

	@Test
	public void renameCalculationDialogRenamesTheValueAndTheFormulasUsingIt() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		CCalcul c = calculation(f);
		CVariableBornee k = (CVariableBornee) f.objects.get(1);
		MainAppTest.click("menuRenommerCalcul", false);
		JDialog d = MainAppTest.waitDialog();
		// Queued without waiting because "c" is already taken and the refusal opens a modal
		// message.
		EventQueue.invokeLater(() -> {
			MainAppTest.find(d.getContentPane(), TextField.class).setText("c");
			button(d.getContentPane(), "btnRenommer").doClick();
		});
		assertEquals(MainApp.getMessage("ch20"), message());
		EventQueue.invokeAndWait(() -> {
			MainAppTest.find(d.getContentPane(), TextField.class).setText("t");
			button(d.getContentPane(), "btnRenommer").doClick();
		});
		MainAppTest.closeDialog(d);
		assertEquals("t", k.getName());
		// Renaming k to t also rewrites every formula that names it, and the value stays 3 × 2 =
		// 6.
		assertEquals("t*2", c.formula);
		assertEquals(6, c.getValue(), 0);
		// One undo brings back the old name.
		MainAppTest.click("menuAnnuler", true);
		assertEquals("k", f.objects.get(1).getName());
	}

	@Test
	public void deleteValueDialogDeletesTheSelectedValueAfterConfirmingDependents() throws Exception {
		Figure f = MainAppTest.newFigure();
		// With no value in the figure, the job refuses to start.
		MainAppTest.click("menuSuppressionValeur", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeValeur"),
				message());
		point(f, "A", 100, 100);
		CCalcul c = calculation(f);
		MainAppTest.click("menuSuppressionValeur", false);
		JDialog dlg = MainAppTest.waitDialog();
		// k, used by c alone: the deletion waits for a confirmation, here refused
		EventQueue.invokeLater(() -> button(dlg.getContentPane(), "btnSupprimer").doClick());
		// Closing the confirmation box counts as a refusal, so all 3 objects remain.
		assertEquals(MainApp.getMessage("ch37"), message());
		assertEquals(3, f.objects.size());
		EventQueue.invokeAndWait(() -> {
			// Row 1 is c, which nothing uses, so it is deleted without a question.
			MainAppTest.find(dlg.getContentPane(), javax.swing.JList.class).setSelectedIndex(1);
			button(dlg.getContentPane(), "btnSupprimer").doClick();
		});
		assertEquals(2, f.objects.size());
		assertTrue(!f.objects.contains(c));
		// k, now used by nothing, goes without a question; no value is left and the dialog closes
		EventQueue.invokeAndWait(() -> button(dlg.getContentPane(), "btnSupprimer").doClick());
		assertTrue(!dlg.isShowing());
		assertEquals(List.of(f.objects.get(0)), f.objects);
		assertEquals("A", f.objects.get(0).getName());
	}

	@Test
	public void deleteValueDialogSelectsTheValueThatFollowsTheDeletedOne() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 200, 100);
		for (String name : new String[] { "c", "b", "d", "e" }) {
			CCalcul v = new CCalcul(f.objects, null, false, name, "2", null);
			EventQueue.invokeAndWait(() -> {
				v.calculation = CCalculBase.create("2", f.objects, 0, 0, null);
				app.addObject(v);
			});
		}
		MainAppTest.click("menuSuppressionValeur", false);
		JDialog dlg = MainAppTest.waitDialog();
		app.dialog.ElementListView list = MainAppTest.find(dlg.getContentPane(), app.dialog.ElementListView.class);
		EventQueue.invokeAndWait(() -> {
			list.setSelectedIndex(1);
			button(dlg.getContentPane(), "btnSupprimer").doClick();
		});
		// Whatever value row 1 held, the selection moves to the value after it, which here is d.
		assertEquals("d", list.getSelectedElement().getName());
		MainAppTest.closeDialog(dlg);
	}

	@Test
	public void undoAfterADragPutsThePointBackAndRedoMovesItAgain() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 300, 100);
		MainAppTest.click("menuCreerMilieu", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 300, 100, true);
		EventQueue.invokeAndWait(() -> {
			// Escape is pressed first. The press, drag and release that follow move B from (300,
			// 100) to (300, 300).
			f.canvas.dispatchEvent(new KeyEvent(f.canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			f.canvas.dispatchEvent(new java.awt.event.MouseEvent(f.canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, 300, 100, 1, false));
			f.canvas.dispatchEvent(new java.awt.event.MouseEvent(f.canvas, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0L, 0, 300, 300, 1, false));
			f.canvas.dispatchEvent(new java.awt.event.MouseEvent(f.canvas, java.awt.event.MouseEvent.MOUSE_RELEASED, 0L, 0, 300, 300, 1, false));
		});
		assertEquals(300, b.y, 0);
		MainAppTest.click("menuAnnuler", true);
		// Undo takes back only the drag: the midpoint stays and B returns to y = 100.
		assertEquals(3, f.objects.size());
		assertEquals(100, ((CPointAncetre) f.objects.get(1)).y, 0);
		MainAppTest.click("menuRefaire", true);
		assertEquals(300, ((CPointAncetre) f.objects.get(1)).y, 0);
		// After redo, the midpoint of A(100, 100) and B(300, 300) is again at y = (100 + 300)/2 =
		// 200.
		assertEquals(200, ((CPointAncetre) f.objects.get(2)).y, 0);
	}

	/** Clique, sans attendre, le dernier des items de menu de texte getMessage(key) */
	static void clickLast(String key) throws Exception {
		EventQueue.invokeLater(() -> {
			// Several menus may hold items with the same text. The scan keeps the last match in
			// menu-bar order.
			javax.swing.JMenuItem last = null;
			for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
				JMenu m = app.getJMenuBar().getMenu(i);
				for (int j = 0; j < m.getItemCount(); j++)
					if (m.getItem(j) != null && MainApp.getMessage(key).equals(m.getItem(j).getText()))
						last = m.getItem(j);
			}
			last.doClick();
		});
	}

	/** Choisit la ligne i de la liste de la boîte ouverte et la valide */
	static void choose(int i) throws Exception {
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			// Selects row i and validates it in one event-thread task; the empty task that follows
			// waits until the result has been applied.
			MainAppTest.find(d.getContentPane(), JList.class).setSelectedIndex(i);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
	}

	@Test
	public void reclassifyToolsMoveTheClickedObjectToTheEndOrTheStart() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 200, 150);
		CSegment s = new CSegment(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, a, b);
		EventQueue.invokeAndWait(() -> app.addObject(s));
		CPointBaseEnt c = point(f, "C", 300, 100);
		MainAppTest.click("menuReclassementObjetGraphique", true);
		// (150, 125) is the middle of segment [AB]; moving the segment to the end leaves the
		// points in their order.
		MainAppTest.clickAt(f, 150, 125, true);
		assertEquals(List.of(a, b, c, s), f.objects);
		clickLast("menuReclassementObjetGraphique");
		EventQueue.invokeAndWait(() -> {
		});
		// The second item with the same text moves the clicked object to the start instead: C goes
		// first.
		MainAppTest.clickAt(f, 300, 100, true);
		assertEquals(List.of(c, a, b, s), f.objects);
		// Undo restores the order a, b, c, s, so C is back at index 2.
		MainAppTest.click("menuAnnuler", true);
		assertEquals("C", f.objects.get(2).getName());
	}

	@Test
	public void reclassifyRulesCarryDependentsAndAncestorsAlong() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 200, 150);
		CSegment s = new CSegment(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, a, b);
		EventQueue.invokeAndWait(() -> app.addObject(s));
		CPointBaseEnt c = point(f, "C", 300, 100);
		// Moving A to the end carries s along, because s depends on A and has to stay after it.
		assertTrue(ReclassifyTool.moveToEnd(f.objects, a));
		assertEquals(List.of(b, c, a, s), f.objects);
		// s is already last, so the move does nothing and returns false.
		assertTrue(!ReclassifyTool.moveToEnd(f.objects, s));
		// Moving s to the start first brings its ancestors, in their current order b then a.
		assertTrue(ReorderToStartTool.moveToStart(f.objects, s));
		assertEquals(List.of(b, a, s, c), f.objects);
		// b is already first, so nothing moves.
		assertTrue(!ReorderToStartTool.moveToStart(f.objects, b));
	}

	@Test
	public void reclassifyValueToolsMoveTheChosenValueToTheEndOrTheStart() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuReclassementValeur", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeValeur"),
				message());
		CPointBaseEnt a = point(f, "A", 100, 100);
		CCalcul c = calculation(f);
		objets.CElementBase k = f.objects.get(1);
		CPointBaseEnt b = point(f, "B", 200, 150);
		MainAppTest.click("menuReclassementValeur", false);
		// Row 0 is moved to the end, and the calculation that depends on it follows: a, b, k, c.
		choose(0);
		assertEquals(List.of(a, b, k, c), f.objects);
		clickLast("menuReclassementValeur");
		// With the start variant, the chosen value goes first together with the variable it
		// depends on, and its value is still 6.
		choose(1);
		assertEquals(List.of(k, c, a, b), f.objects);
		assertEquals(6, c.getValue(), 0);
	}

	@Test
	public void unpinToolFreesThePinnedPointOnly() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		// With no pinned point the job refuses to start.
		MainAppTest.click("menuDepunaiser", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDePointPunaise"),
				message());
		a.fixed = true;
		point(f, "B", 200, 150);
		MainAppTest.click("menuDepunaiser", true);
		// B is not pinned, so the click is refused and A keeps its pin.
		MainAppTest.clickAt(f, 200, 150, false);
		assertEquals(MainApp.getMessage("depunaiser2"), message());
		assertTrue(a.fixed);
		MainAppTest.clickAt(f, 100, 100, true);
		assertTrue(!a.fixed);
		// Once A is unpinned, the pointer goes back to select mode.
		assertTrue(app.pointerMode == app.selectMode);
	}

	/** Cercle de centre O(200, 150) et de rayon 50 */
	static CCercleOR circle(Figure f) throws Exception {
		CPointBaseEnt o = point(f, "O", 200, 150);
		CCercleOR c = new CCercleOR(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, o,
				new CValeurAssocieeAVariable(f.objects, 50), true);
		EventQueue.invokeAndWait(() -> app.addObject(c));
		return c;
	}

	@Test
	public void modifyLinkToolUnlinksTheClickedPointAndKeepsItsDependents() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCercleOR c = circle(f);
		// A point linked to the circle at parameter 0, which sits at (250, 150), the rightmost
		// point of the circle.
		CPointLieCercle m = new CPointLieCercle(f.objects, null, false, Color.black, false, 0, 0, false, "M", 13, 0, false, 0, c);
		EventQueue.invokeAndWait(() -> app.addObject(m));
		CSegment s = new CSegment(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, (CPointAncetre) f.objects.get(0), m);
		EventQueue.invokeAndWait(() -> app.addObject(s));
		MainAppTest.click("menuModifierLiaison", true);
		MainAppTest.clickAt(f, 250, 150, true);
		// The free point replaces M at the same index and position and keeps its name, and the
		// segment now ends on it.
		CPointBaseEnt free = (CPointBaseEnt) f.objects.get(2);
		assertEquals("M", free.getName());
		assertEquals(250, free.x, 0);
		assertEquals(150, free.y, 0);
		assertTrue(s.secondPoint == free);
		assertTrue(!free.dependsOn(c));
		// No linked point is left, so a second start is refused.
		MainAppTest.click("menuModifierLiaison", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDePointLie"),
				message());
	}

	@Test
	public void unlinkingThePointThatDrivesATraceMacroIsRefused() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCercleOR c = circle(f);
		CPointLieCercle m = new CPointLieCercle(f.objects, null, false, Color.black, false, 0, 0, false, "M", 13, 0, false, 0, c);
		// A trace macro driven by M, which makes M one that cannot be unlinked.
		CMacroTraceAuto t = new CMacroTraceAuto(f.objects, null, false, Color.black, 10, 10, 0, 0, false, null, 0, 0, false,
				Color.white, "T", "", new CSousListeObjets(), m, 10, 0, 0, 0);
		EventQueue.invokeAndWait(() -> {
			app.addObject(m);
			app.addObject(t);
		});
		MainAppTest.click("menuModifierLiaison", true);
		MainAppTest.clickAt(f, 250, 150, false);
		assertEquals(MainApp.getMessage("delierPoint2"), message());
		// After the refusal, M stays in place and still drives the macro.
		assertTrue(f.objects.get(2) == m && t.drivingPoint == m);
	}

	@Test
	public void unlinkingThePointOfALocusHandsItTheFreePointThroughUndoAndRedo() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCercleOR c = circle(f);
		CPointLieCercle m = new CPointLieCercle(f.objects, null, false, Color.black, false, 0, 0, false, "M", 13, 0, false, 0, c);
		EventQueue.invokeAndWait(() -> app.addObject(m));
		CPointBaseEnt p = point(f, "P", 250, 300);
		CMilieu i = new CMilieu(f.objects, null, false, Color.black, 0, m, p);
		// A locus of the midpoint of M and P, driven by M.
		CLieuParPointLie locus = new CLieuParPointLie(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, i,
				new PointSequence(50, false, false), m);
		EventQueue.invokeAndWait(() -> {
			app.addObject(i);
			app.addObject(locus);
			locus.update();
			f.objects.updateAll();
		});
		MainAppTest.click("menuModifierLiaison", true);
		MainAppTest.clickAt(f, 250, 150, true);
		// The locus is handed the new free point and becomes invalid, since nothing drives it any
		// more.
		assertTrue(locus.linkedPoint == f.objects.get(2));
		assertTrue(!locus.valid);
		MainAppTest.click("menuAnnuler", true);
		// Index 5 is the locus, after O, the circle, M, P and the midpoint. Undo makes it valid
		// again.
		assertTrue(((CLieuParPointLie) f.objects.get(5)).valid);
		MainAppTest.click("menuRefaire", true);
		CLieuParPointLie redone = (CLieuParPointLie) f.objects.get(5);
		assertTrue(redone.linkedPoint instanceof CPointBaseEnt);
		assertTrue(!redone.valid);
	}

	@Test
	public void linkPointToolPutsTheFreePointOnTheCircleOrTheSegment() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt p = point(f, "P", 260, 140);
		CCercleOR c = circle(f);
		// The last item with this text is the link tool. The click on P comes first, then the
		// click on the circle at its top, (200, 100).
		clickLast("menuModifierLiaison");
		EventQueue.invokeAndWait(() -> {
		});
		MainAppTest.clickAt(f, 260, 140, true);
		MainAppTest.clickAt(f, 200, 100, true);
		CPointLieCercle m = (CPointLieCercle) f.objects.get(2);
		// Once linked, P moves after the circle it depends on, so the list is O, circle, M.
		assertEquals(List.of(f.objects.get(0), c, m), f.objects);
		assertEquals("P", m.getName());
		// P lies 60 pixels right of O and 10 pixels above it, so it is projected onto the circle
		// along that angle: 200 + 50·cos, 150 − 50·sin.
		assertEquals(200 + 50 * Math.cos(Math.atan2(10, 60)), m.x, 1e-9);
		assertEquals(150 - 50 * Math.sin(Math.atan2(10, 60)), m.y, 1e-9);
		// A segment from (100, 300) to (300, 300): Q(350, 280) goes to its nearer end
		CPointBaseEnt a = point(f, "A", 100, 300);
		CPointBaseEnt b = point(f, "B", 300, 300);
		CSegment s = new CSegment(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, a, b);
		EventQueue.invokeAndWait(() -> app.addObject(s));
		point(f, "Q", 350, 280);
		MainAppTest.clickAt(f, 350, 280, true);
		MainAppTest.clickAt(f, 150, 300, true);
		// Q(350, 280) projects past end B, so it is clamped to (300, 300). It keeps index 6, which
		// is already after the segment.
		CPointLieDroite q = (CPointLieDroite) f.objects.get(6);
		assertEquals(300, q.x, 1e-9);
		assertEquals(300, q.y, 1e-9);
		// The segment is built on A: A cannot be linked to it
		MainAppTest.clickAt(f, 100, 300, true);
		MainAppTest.clickAt(f, 200, 300, false);
		assertEquals(MainApp.getMessage("lierPoint3"), message());
		// The refusal leaves A at index 3.
		assertTrue(f.objects.get(3) == a);
	}

	@Test
	public void textLinkToolsAttachAndDetachADisplayKeepingItsPlace() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCommentaire t = new CCommentaire(f.objects, null, false, Color.black, 300, 200, 0, 0, false, null, 13, 0, false,
				Color.white, "Hello", 0, 0);
		EventQueue.invokeAndWait(() -> app.addObject(t));
		CPointBaseEnt a = point(f, "A", 100, 100);
		MainAppTest.click("menuModifierLiaisonAffichage", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeTexteLie"),
				message());
		clickLast("menuModifierLiaisonAffichage");
		EventQueue.invokeAndWait(() -> {
		});
		// (305, 205) lies inside the text at (300, 200). Attaching it to A(100, 100) keeps its
		// place as the offset (200, 100), and the text moves after A.
		MainAppTest.clickAt(f, 305, 205, true);
		MainAppTest.clickAt(f, 100, 100, true);
		assertTrue(t.linkedPoint == a);
		assertEquals(List.of(a, t), f.objects);
		assertEquals(200, t.dx, 0);
		assertEquals(100, t.dy, 0);
		EventQueue.invokeAndWait(() -> {
			a.setPosition(120, 110);
			f.objects.updateAll();
		});
		// Moving A by (20, 10) moves the text with it, to x = 320.
		assertEquals(320, t.bounds.x);
		// The text, already attached, is clicked again with the attach tool, and this is refused.
		MainAppTest.clickAt(f, 325, 215, false);
		assertEquals(MainApp.getMessage("lierTexte3"), message());
		MainAppTest.click("menuModifierLiaisonAffichage", true);
		// The first item with this text detaches the text. The text keeps x = 320 while A moves
		// away.
		MainAppTest.clickAt(f, 325, 215, true);
		assertTrue(t.linkedPoint == null);
		EventQueue.invokeAndWait(() -> {
			a.setPosition(20, 20);
			f.objects.updateAll();
		});
		assertEquals(320, t.bounds.x);
	}

	@Test
	public void linkPointInteriorCircleToolKeepsThePointInTheDisc() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuModifierLiaisonPointInterieurCercle", false);
		// Without a circle, the job refuses to start.
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeCercle"),
				message());
		point(f, "P", 210, 160);
		CCercleOR c = circle(f);
		CPointBaseEnt o = (CPointBaseEnt) f.objects.get(1);
		CPointBaseEnt q = point(f, "Q", 300, 150);
		MainAppTest.click("menuModifierLiaisonPointInterieurCercle", true);
		MainAppTest.clickAt(f, 210, 160, true);
		MainAppTest.clickAt(f, 200, 100, true);
		// P(210, 160) is inside the disc of centre (200, 150) and radius 50. It keeps its place
		// and moves to the end, after the circle it now depends on.
		CPointInterieurCercle m = (CPointInterieurCercle) f.objects.get(3);
		assertEquals(List.of(o, c, q, m), f.objects);
		assertEquals("P", m.getName());
		// Q, outside the disc, goes onto the circle
		MainAppTest.clickAt(f, 300, 150, true);
		MainAppTest.clickAt(f, 200, 100, true);
		CPointInterieurCercle n = (CPointInterieurCercle) f.objects.get(2);
		// Q lies 100 pixels from the centre, beyond the radius, so it lands on the circle at (250,
		// 150). It stays at index 2.
		assertEquals(250, n.x, 1e-9);
		assertEquals(150, n.y, 0);
		EventQueue.invokeAndWait(() -> {
			o.setPosition(300, 150);
			f.objects.updateAll();
		});
		// Moving the centre to (300, 150) carries the point with its (10, 10) offset, to (310,
		// 160).
		assertEquals(310, m.x, 1e-9);
		assertEquals(160, m.y, 1e-9);
		// Dragged away, the point stays in the disc
		EventQueue.invokeAndWait(() -> {
			m.setPosition(300, 400);
			f.objects.updateDependents(m, false, null);
		});
		// (300, 400) is 250 pixels below the centre, so the point is held on the circle at (300,
		// 150 + 50).
		assertEquals(300, m.x, 1e-9);
		assertEquals(200, m.y, 1e-9);
		// Undo goes back to the state saved before Q was linked, when the interior point still had
		// x = 210.
		MainAppTest.click("menuAnnuler", true);
		assertTrue(f.objects.get(3) instanceof CPointInterieurCercle);
		assertEquals(210, ((CPointAncetre) f.objects.get(3)).x, 1e-9);
	}

	@Test
	public void modifyListsAComplexFunctionAndItsDialogChangesIt() throws Exception {
		Figure f = MainAppTest.newFigure();
		CalculationToolsTest.fill("menuCreerFonctionComplexe", "h", "z", "z^2");
		CCalculComplexe c = CalculationToolsTest.complexCalc(f, "c", "h(2)");
		// h(z) = z² at 2 gives 4; after the edit, z³ at 2 gives 8.
		assertEquals(4, c.getValue(), 1e-9);
		assertEquals("h", modify(0, 2, "z^3"));
		assertEquals(8, c.getValue(), 1e-9);
	}

	@Test
	public void modifyListsAnAreaAndItsDialogRenamesIt() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = CalculationToolsTest.point(f, 400, 200), b = CalculationToolsTest.point(f, 500, 200);
		Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();
		for (CPointBaseEnt p : new CPointBaseEnt[] { a, b, CalculationToolsTest.point(f, 500, 300), a })
			nodes.add(new CNoeudPointeurSurPoint(f.objects, p));
		CPolygone abc = new CPolygone(f.objects, nodes, Color.black, LineStyle.DEFAULT);
		// The unit is the length AB, 100 pixels, so the right triangle with legs of 100 pixels has
		// an area of 5000 / 100² = 0.5.
		f.objects.unit = new CLongueur(f.objects, null, false, "u", a, b);
		CMesureAire ar = new CMesureAire(f.objects, null, false, abc, "ar");
		CalculationToolsTest.add(f, f.objects.unit, abc, ar);
		// Row 1 is the area. Field 0 of its dialog is its name.
		assertEquals("ar", modify(1, 0, "ar2"));
		assertEquals("ar2", ar.getName());
		assertEquals(0.5, ar.getValue(), 1e-9);
	}

	/**
	 * Calculations > Modify : choisit la ligne row de la liste des valeurs, puis écrit text dans le champ
	 * field de sa boîte d'édition et clique OK ; rend le nom de la ligne choisie
	 */
	static Object modify(int row, int field, String text) throws Exception {
		MainAppTest.click("btnModifier", false);
		JDialog list = MainAppTest.waitDialog();
		// A one-slot array, so that the lambda can pass back the chosen row's value.
		Object[] name = new Object[1];
		EventQueue.invokeAndWait(() -> {
			JList<?> l = MainAppTest.find(list.getContentPane(), JList.class);
			l.setSelectedIndex(row);
			name[0] = l.getSelectedValue();
			MainAppTest.okButton(list.getContentPane()).doClick();
		});
		// The pause leaves time for the edit dialog to open before waitDialog looks for one.
		Thread.sleep(300);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			CalculationToolsTest.fields(d.getContentPane()).get(field).setText(text);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// Waits until the OK click's events have run before the caller checks the result.
		EventQueue.invokeAndWait(() -> {
		});
		return name[0];
	}
}
