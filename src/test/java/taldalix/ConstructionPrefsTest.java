/*
 * Drives the running application through its menus and dialogs to check constructions being
 * applied once, from a file and iteratively, plus graphic sources, renaming, deleting,
 * preferences, the message-table fallback and saved levels. Every test shares the single MainApp
 * started by MainAppTest, so tests that change the language, font size, folder, user.home or level
 * put them back in finally blocks. The @After hook then disposes leftover dialogs and internal
 * frames and fails if MainAppTest recorded errors. A click that opens a modal message is posted
 * with invokeLater, because invokeAndWait would not return until that message closed; the test
 * thread then polls with messageShown or dialogOf and closes it. Other UI changes go through
 * invokeAndWait.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import io.DataReaderStream;
import io.DataWriterStream;
import objets.CListeObjets;
import objets.CMilieu;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CPrototype;

/**
 * Constructions (définition, implémentation, itération, modification, suppression), niveaux et
 * préférences, lancés par leurs menus (même programme que MainAppTest).
 */
public class ConstructionPrefsTest {

	/**
	 * Shared with MainAppTest, so only one main window exists for both test classes.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the application only if no earlier test class has started it.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		// Disposes every dialog still showing, for example after a failed test, so the next test's
		// dialogOf and messageShown, which take the first showing dialog, do not pick up a stale
		// one.
		EventQueue.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
		EventQueue.invokeAndWait(() -> {
			for (javax.swing.JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
			// Back to the default tool, so a tool chosen from a menu in one test does not change
			// how the next test's clicks are handled.
			app.setDefaultTool();
		});
		// The assertion message is the error text MainAppTest gathered, so a failure shows what
		// went wrong.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	static CPointBaseEnt point(CListeObjets l, String name, double x, double y) {
		// Builds a named base point at (x, y); every other constructor argument is the same for
		// each point the tests create.
		return new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
	}

	/** Construction « milieu » : sources A et B, objet final le milieu M de [AB] */
	static CPrototype midpointConstruction(String name) throws Exception {
		// The model holds A(0, 0), B(10, 0) and the midpoint M of A and B, added in that order so
		// M follows its two parents.
		CPrototype p = new CPrototype();
		p.name = name;
		p.fixedCount = 2;
		CPointBaseEnt a = point(p.model, "A", 0, 0), b = point(p.model, "B", 10, 0);
		p.model.add(a);
		p.model.add(b);
		CMilieu m = new CMilieu(p.model, null, false, Color.black, 0, a, b);
		m.name = "M";
		p.model.add(m);
		// The prototype is written and read back, so the returned q is a fresh object built by
		// read, like one loaded from a construction file, and p's objects are never used.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataWriterStream w = new DataWriterStream(bytes)) {
			p.write(w);
		}
		CPrototype q = new CPrototype();
		q.read(new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())));
		return q;
	}

	/** Figure avec les points P(100, 100), Q(300, 200) et R(100, 300) */
	static Figure figureWithPoints() throws Exception {
		// Points are added on the event thread; updateAll runs after all three are in the list.
		Figure f = MainAppTest.newFigure();
		EventQueue.invokeAndWait(() -> {
			f.objects.add(point(f.objects, "P", 100, 100));
			f.objects.add(point(f.objects, "Q", 300, 200));
			f.objects.add(point(f.objects, "R", 100, 300));
			f.objects.updateAll();
		});
		return f;
	}

	/**
	 * The runnable is empty: invokeAndWait returns only after every event queued before it has
	 * run, so the following assertions see the effects of earlier clicks.
	 */
	static void sync() throws Exception {
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** Dans la boîte des sources, la source i reçoit l'objet candidat de rang k puis OK */
	static void chooseSources(int... candidates) throws Exception {
		// For source i the first list selects row i, then the second list, looked up again on each
		// pass after that selection, selects candidates[i]. Example: chooseSources(0, 2) gives the
		// first source the first candidate and the second source the third.
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			JList<?> args = MainAppTest.find(d.getContentPane(), JList.class);
			for (int i = 0; i < candidates.length; i++) {
				args.setSelectedIndex(i);
				JList<?> values = secondList(d);
				values.setSelectedIndex(candidates[i]);
			}
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
	}

	/**
	 * Index 1 is the second JList met in the depth-first walk of collect; with fewer than two
	 * lists get(1) throws.
	 */
	static JList<?> secondList(JDialog d) {
		java.util.List<JList<?>> lists = new java.util.ArrayList<>();
		collect(d.getContentPane(), lists);
		return lists.get(1);
	}

	/**
	 * The else-if keeps the walk from descending into a JList itself, even though a JList is a
	 * Container.
	 */
	static void collect(java.awt.Container c, java.util.List<JList<?>> lists) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JList)
				lists.add((JList<?>) child);
			else if (child instanceof java.awt.Container)
				collect((java.awt.Container) child, lists);
		}
	}

	/**
	 * Clicks OK on whatever dialog waitDialog returns; the tests use it where the default choice,
	 * such as the only construction in the list, is the one wanted.
	 */
	static void okDialog() throws Exception {
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d.getContentPane()).doClick());
	}

	/** Texte du message affiché (JOptionPane), qui est fermé */
	static String messageShown() throws Exception {
		// Polls up to 100 times with 100 ms sleeps, about ten seconds, for a showing dialog that
		// holds a JOptionPane. The dialog is closed before returning, and the message is read from
		// the pane afterwards; String.valueOf turns any message object into text.
		for (int i = 0; i < 100; i++) {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = MainAppTest.find(((JDialog) w).getContentPane(), JOptionPane.class);
					if (pane != null) {
						MainAppTest.closeDialog((JDialog) w);
						return String.valueOf(pane.getMessage());
					}
				}
			Thread.sleep(100);
		}
		// On timeout the error lists each window's class followed by + when showing and - when
		// hidden.
		String w = "";
		for (java.awt.Window x : java.awt.Window.getWindows())
			w += x.getClass().getSimpleName() + (x.isShowing() ? "+" : "-") + " ";
		throw new AssertionError("no message " + w);
	}

	@Test
	public void predefinedConstructionBuildsTheMidpointOfTheChosenSources() throws Exception {
		// P(100, 100), Q(300, 200) and R(100, 300) become candidates 0, 1 and 2.
		Figure f = figureWithPoints();
		f.document.prototypes.add(midpointConstruction("milieu"));
		MainAppTest.click("menuConstructionImplementerPredefinie", false);
		okDialog();
		// Sources P and Q give M = ((100 + 300) / 2, (100 + 200) / 2) = (200, 150).
		chooseSources(0, 1);
		sync();
		CPointAncetre m = (CPointAncetre) f.objects.get(f.objects.size() - 1);
		assertEquals(200, m.x, 1e-9);
		assertEquals(150, m.y, 1e-9);
		// Index 3, right after the three points, holds the implementation object, so it is placed
		// before the points it produces.
		assertEquals(objets.CImplementationProto.class, f.objects.get(3).getClass());
		// Deuxième implémentation, sur Q et R
		MainAppTest.click("menuConstructionImplementerPredefinie", false);
		okDialog();
		// Q and R give ((300 + 100) / 2, (200 + 300) / 2) = (200, 250).
		chooseSources(1, 2);
		sync();
		m = (CPointAncetre) f.objects.get(f.objects.size() - 1);
		assertEquals(200, m.x, 1e-9);
		assertEquals(250, m.y, 1e-9);
		// Index 4 was added by the first implementation; the second one's new midpoint must not
		// repeat its name.
		assertFalse(m.name.equals(f.objects.get(4).name));
	}

	@Test
	public void constructionsAreRefusedWhenTheFigureHasNoneOrLacksSources() throws Exception {
		// A new figure with no construction at all gets the refusal message as soon as the menu is
		// used.
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuConstructionImplementerPredefinie", false);
		assertTrue(messageShown().contains(MainApp.getMessage("messagePasDeConstruction")));
		f.document.prototypes.add(midpointConstruction("milieu"));
		MainAppTest.click("menuConstructionImplementerPredefinie", false);
		okDialog();
		// With a construction but no objects, the message starts with the ch142 text and nothing
		// is added.
		assertTrue(messageShown().startsWith(MainApp.getMessage("ch142")));
		sync();
		assertEquals(0, f.objects.size());
		// Une source non choisie est signalée par son numéro
		EventQueue.invokeAndWait(() -> {
			f.objects.add(point(f.objects, "P", 100, 100));
			f.objects.add(point(f.objects, "Q", 300, 200));
		});
		MainAppTest.click("menuConstructionImplementerPredefinie", false);
		okDialog();
		JDialog d = dialogOf(app.dialog.ProtoObjectChoiceDialog.class);
		// OK with no candidate chosen opens a message while the source dialog stays open, so that
		// dialog is closed by hand after the message.
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		// The message ends with the number of the first unchosen source, here 1.
		assertTrue(messageShown().startsWith(MainApp.getMessage("ch136") + " 1"));
		MainAppTest.closeDialog(d);
		sync();
		assertEquals(2, f.objects.size());
		// Un fichier qui n'est pas une construction est refusé
		File file = File.createTempFile("construction", ".mgc");
		MainAppTest.click("menuConstructionImplementerDepuisFichier", false);
		JFileChooser chooser = MainAppTest.find(dialogOf(app.dialog.PrototypeChooserDialog.class).getContentPane(), JFileChooser.class);
		EventQueue.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertEquals(MainApp.getMessage("ch35"), messageShown());
		file.delete();
		assertEquals(2, f.objects.size());
	}

	@Test
	public void constructionFromFileReadsTheMgcFile() throws Exception {
		Figure f = figureWithPoints();
		File file = File.createTempFile("construction", ".mgc");
		try (DataWriterStream w = new DataWriterStream(new FileOutputStream(file))) {
			midpointConstruction("milieu").write(w);
		}
		MainAppTest.click("menuConstructionImplementerDepuisFichier", false);
		JFileChooser chooser = MainAppTest.find(MainAppTest.waitDialog().getContentPane(), JFileChooser.class);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Sources P and R give ((100 + 100) / 2, (100 + 300) / 2) = (100, 200).
		chooseSources(0, 2);
		sync();
		file.delete();
		CPointAncetre m = (CPointAncetre) f.objects.get(f.objects.size() - 1);
		assertEquals(100, m.x, 1e-9);
		assertEquals(200, m.y, 1e-9);
		// A construction read from a file is applied without being added to the document's
		// prototypes.
		assertEquals(0, f.document.prototypes.size());
	}

	@Test
	public void iterativeConstructionFeedsEachResultToTheNextStep() throws Exception {
		Figure f = figureWithPoints();
		f.document.prototypes.add(midpointConstruction("milieu"));
		// Itération : P fixe, M1 = milieu de [PQ], M2 = milieu de [P M1], M3 = milieu de [P M2]
		MainAppTest.click("menuImplementerConstructionIterative", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			java.util.List<JFormattedTextField> fields = new java.util.ArrayList<>();
			for (java.awt.Component c : ((java.awt.Container) d.getContentPane().getComponent(0)).getComponents())
				if (c instanceof JFormattedTextField)
					fields.add((JFormattedTextField) c);
			// The first two formatted fields get 3 and 1 in the order they appear in the dialog's
			// first panel.
			fields.get(0).setText("3");
			fields.get(1).setText("1");
			for (java.awt.Component c : ((java.awt.Container) d.getContentPane().getComponent(0)).getComponents())
				if (c instanceof javax.swing.JRadioButton && ((javax.swing.JRadioButton) c).getText().equals(MainApp.getMessage("iterationConstructionDlg6")))
					((javax.swing.JRadioButton) c).setSelected(true);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		chooseSources(0, 1);
		sync();
		CPointAncetre m = (CPointAncetre) f.objects.get(f.objects.size() - 1);
		// Each step adds two objects, an implementation and its midpoint, as in the first test: 3
		// points + 3 × 2 = 9.
		assertEquals(3 + 3 * 2, f.objects.size());
		// M1 = (200, 150), M2 = mid(P, M1) = (150, 125), M3 = mid(P, M2) = (125, 112.5).
		assertEquals(125, m.x, 1e-9);
		assertEquals(112.5, m.y, 1e-9);
		// Récursion : la source P avance elle aussi (M2 = milieu de [Q M1], ...)
		MainAppTest.click("menuImplementerConstructionIterative", false);
		JDialog d2 = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			java.awt.Container c = (java.awt.Container) d2.getContentPane().getComponent(0);
			int k = 0;
			for (java.awt.Component x : c.getComponents())
				if (x instanceof JFormattedTextField)
					((JFormattedTextField) x).setText(k++ == 0 ? "2" : "1");
			MainAppTest.okButton(d2.getContentPane()).doClick();
		});
		chooseSources(0, 1);
		sync();
		m = (CPointAncetre) f.objects.get(f.objects.size() - 1);
		// M1 = mid(P, Q) = (200, 150), then M2 = mid(Q, M1) = ((300 + 200) / 2, (200 + 150) / 2) =
		// (250, 175).
		assertEquals(250, m.x, 1e-9);
		assertEquals(175, m.y, 1e-9);
	}

	@Test
	public void iterationDialogRefusesTooFewSteps() throws Exception {
		Figure f = figureWithPoints();
		f.document.prototypes.add(midpointConstruction("milieu"));
		MainAppTest.click("menuImplementerConstructionIterative", false);
		JDialog d = MainAppTest.waitDialog();
		// OK with the dialog's default values is refused with the ch71 text; the dialog stays open
		// and is closed by the test.
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		assertEquals(MainApp.getMessage("ch71"), messageShown());
		MainAppTest.closeDialog(d);
		sync();
		// Only the three points remain, so the refused dialog added nothing.
		assertEquals(3, f.objects.size());
	}

	@Test
	public void graphicSourcesAreClickedThenNumericSourcesAddedAndReset() throws Exception {
		Figure f = figureWithPoints();
		String text = "3";
		// A calculation named a with the text 3 is added so the numeric-sources dialog has a
		// candidate.
		objets.CCalcul a = new objets.CCalcul(f.objects, null, false, "a", text, objets.CCalculBase.parse(text, f.objects, 0, 0, null));
		EventQueue.invokeAndWait(() -> f.objects.add(a));
		MainAppTest.click("menuConstructionSourcesGraphiques", true);
		// Clicks at Q, P, then R twice; R ends up absent, so a second click on the same object
		// takes it back out, and the list keeps click order.
		MainAppTest.clickAt(f, 300, 200, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 300, true);
		MainAppTest.clickAt(f, 100, 300, true);
		assertEquals(2, f.workList.size());
		assertEquals("Q", f.workList.get(0).name);
		assertEquals("P", f.workList.get(1).name);
		assertEquals(2, app.selection.size());
		// Entrée : la boîte des sources numériques propose le calcul a, inséré en fin de liste
		EventQueue.invokeLater(() -> f.canvas.dispatchEvent(new KeyEvent(f.canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n')));
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			java.util.List<JList<?>> lists = new java.util.ArrayList<>();
			collect(d.getContentPane(), lists);
			// The first list offers exactly one entry, the calculation a, since the points are not
			// numeric.
			assertEquals(1, lists.get(0).getModel().getSize());
			lists.get(0).setSelectedIndex(0);
			for (java.awt.Component c : ((java.awt.Container) d.getContentPane()).getComponents())
				if (c instanceof javax.swing.AbstractButton && MainApp.getMessage("btnInsererFin").equals(((javax.swing.AbstractButton) c).getText()))
					((javax.swing.AbstractButton) c).doClick();
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		sync();
		// The inserted calculation goes after Q and P, at index 2.
		assertEquals(3, f.workList.size());
		assertEquals("Q", f.workList.get(0).name);
		assertEquals(a, f.workList.get(2));
		MainAppTest.click("menuConstructionReInitialiser", true);
		assertEquals(0, f.workList.size());
	}

	@Test
	public void modifyConstructionRenamesAndRefusesAnEmptyOrTakenName() throws Exception {
		Figure f = MainAppTest.newFigure();
		f.document.prototypes.add(midpointConstruction("milieu"));
		f.document.prototypes.add(midpointConstruction("autre"));
		MainAppTest.click("menuModifierConstruction", false);
		JDialog d = MainAppTest.waitDialog();
		JTextComponent name = MainAppTest.find(d.getContentPane(), javax.swing.JTextField.class);
		// A blank name is refused with the ch19 text and the dialog stays open for the next
		// attempt.
		EventQueue.invokeAndWait(() -> name.setText(" "));
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		assertEquals(MainApp.getMessage("ch19"), messageShown());
		EventQueue.invokeAndWait(() -> name.setText("autre"));
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		// "autre" already names the second construction, so it is refused with the ch147 text.
		assertEquals(MainApp.getMessage("ch147"), messageShown());
		EventQueue.invokeAndWait(() -> {
			name.setText("centre");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		sync();
		// The renamed construction is the first one, which the dialog shows selected by default.
		assertEquals("centre", f.document.prototypes.get(0).name);
	}

	@Test
	public void deleteConstructionRemovesTheChosenOne() throws Exception {
		Figure f = MainAppTest.newFigure();
		f.document.prototypes.add(midpointConstruction("milieu"));
		f.document.prototypes.add(midpointConstruction("autre"));
		MainAppTest.click("menuSupprimerConstruction", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			// Row 1 is "autre", the second construction added, so only "milieu" remains.
			MainAppTest.find(d.getContentPane(), JList.class).setSelectedIndex(1);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		sync();
		assertEquals(1, f.document.prototypes.size());
		assertEquals("milieu", f.document.prototypes.get(0).name);
	}

	/** Le bouton de texte getMessage(key) dans c */
	static javax.swing.AbstractButton button(java.awt.Container c, String key) {
		// Depth-first search by label in the current language; a matching subtree is searched a
		// second time to return its button, and null means no match anywhere.
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton && MainApp.getMessage(key).equals(((javax.swing.AbstractButton) child).getText()))
				return (javax.swing.AbstractButton) child;
			if (child instanceof java.awt.Container && button((java.awt.Container) child, key) != null)
				return button((java.awt.Container) child, key);
		}
		return null;
	}

	/** Les préférences et les niveaux sont gardés dans un répertoire personnel temporaire */
	static File temporaryHome() throws Exception {
		// user.home points to a new temporary folder; callers keep the old value and restore it in
		// a finally block.
		File home = java.nio.file.Files.createTempDirectory("home15").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		return home;
	}

	@Test
	public void preferencesKeepTheLanguageTheFolderAndTheFontSize() throws Exception {
		String home = System.getProperty("user.home");
		File tmp = temporaryHome();
		try {
			MainAppTest.newFigure();
			MainAppTest.click("dialoguePreferences", false);
			JDialog d = dialogOf(app.dialog.PreferencesDialog.class);
			EventQueue.invokeAndWait(() -> {
				// Font-size entry 2 becomes fontSize 2, and the folder field gets the temporary
				// folder.
				MainAppTest.find(d.getContentPane(), app.dialog.UpdatePanel.class).shiftList.setSelectedIndex(2);
				app.dialog.FolderPreferencePanel folder = MainAppTest.find(d.getContentPane(), app.dialog.FolderPreferencePanel.class);
				MainAppTest.find(folder, javax.swing.JTextField.class).setText(tmp.getAbsolutePath());
			});
			EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
			// Both changes are kept but the message about a restart is still shown.
			assertEquals(MainApp.getMessage("redemarrageNecessaire"), messageShown());
			sync();
			MainAppTest.click("dialoguePreferences", false);
			JDialog d2 = dialogOf(app.dialog.PreferencesDialog.class);
			// Language entry 0 is the one stored as fra.
			EventQueue.invokeAndWait(() -> MainAppTest.find(d2.getContentPane(), app.dialog.LanguagePanel.class).languageList.setSelectedIndex(0));
			EventQueue.invokeLater(() -> MainAppTest.okButton(d2.getContentPane()).doClick());
			// Le message vient déjà de la table de la langue choisie
			String shown = messageShown();
			assertEquals(MainApp.getMessage("redemarrageNecessaire"), shown);
			assertEquals("fra", MainApp.language);
			sync();
			java.util.Properties kept = new java.util.Properties();
			// The settings file in the configuration directory holds the language, font size and
			// folder under the keys langage, fontSize and fileDirectory.
			try (java.io.FileInputStream in = new java.io.FileInputStream(new File(MainApp.getConfigDirectory(), "settings.properties"))) {
				kept.load(in);
			}
			assertEquals("fra", kept.getProperty("langage"));
			assertEquals("2", kept.getProperty("fontSize"));
			assertEquals(tmp.getAbsolutePath(), kept.getProperty("fileDirectory"));
			assertEquals(tmp.getAbsolutePath(), app.lastDirectory);
			assertEquals(2, app.fontSize);
		} finally {
			// The shared application goes back to English, font size 0, no default folder and the
			// former last directory, on the event thread.
			EventQueue.invokeAndWait(() -> {
				MainApp.language = "eng";
				MainApp.loadMessages();
				app.fontSize = 0;
				app.defaultFolder = "";
				app.lastDirectory = home;
			});
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void preferencesRefuseAMissingFolderOrABadAnimationCount() throws Exception {
		MainAppTest.newFigure();
		MainAppTest.click("dialoguePreferences", false);
		JDialog d = dialogOf(app.dialog.PreferencesDialog.class);
		app.dialog.FolderPreferencePanel folder = MainAppTest.find(d.getContentPane(), app.dialog.FolderPreferencePanel.class);
		// A folder that does not exist is refused with the ch49 text.
		EventQueue.invokeAndWait(() -> MainAppTest.find(folder, javax.swing.JTextField.class).setText("/no/such/folder"));
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		assertEquals(MainApp.getMessage("ch49"), messageShown());
		EventQueue.invokeAndWait(() -> {
			MainAppTest.find(folder, javax.swing.JTextField.class).setText("");
			// An empty folder passes, but 0 in the figure panel's first text field is refused with
			// the ch183 text.
			MainAppTest.find(MainAppTest.find(d.getContentPane(), app.dialog.FigurePanel.class), javax.swing.JTextField.class).setText("0");
		});
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		assertEquals(MainApp.getMessage("ch183"), messageShown());
		sync();
		assertTrue(d.isShowing());
		// The dialog stays showing and moveNbPoints keeps 100, so nothing was applied; @After
		// disposes the dialog.
		assertEquals(100, app.moveNbPoints);
	}

	@Test
	public void aMissingKeyOfTheLanguageTableFallsBackToEnglish() throws Exception {
		try {
			// The tst table defines btnOK but not btnCancel, whose text comes from the English
			// table.
			MainApp.language = "tst";
			MainApp.loadMessages();
			assertEquals("D\u00f8ne", MainApp.getMessage("btnOK"));
			assertEquals("Cancel", MainApp.getMessage("btnCancel"));
		} finally {
			MainApp.language = "eng";
			MainApp.loadMessages();
		}
	}

	@Test
	public void aSavedLevelHidesItsUncheckedToolsWhenItIsTheCurrentOne() throws Exception {
		String home = System.getProperty("user.home");
		temporaryHome();
		try {
			Figure f = MainAppTest.newFigure();
			EventQueue.invokeAndWait(() -> {
				// A personalised level 4 is made current, so the delete-construction item is
				// visible before any saving.
				app.personalizedLevel = true;
				app.levelIndex = 4;
				app.resetLevels();
				app.setLevel(null);
			});
			assertTrue(menuItem("menuSupprimerConstruction").isVisible());
			// The level item is found by its label and clicked with invokeLater, because it opens
			// the modal level settings dialog.
			EventQueue.invokeLater(() -> {
				javax.swing.JMenu levels = (javax.swing.JMenu) menuItem("personnalisationNiveau");
				for (int i = 0; i < levels.getItemCount(); i++)
					if (MainApp.getMessage("niveauElementaire").equals(levels.getItem(i).getText()))
						levels.getItem(i).doClick();
			});
			JDialog d = dialogOf(app.dialog.LevelSettingsDialog.class);
			// Nom vide : refusé
			EventQueue.invokeLater(() -> button(d.getContentPane(), "btnSauvegarder").doClick());
			// Saving with an empty name is refused with the ch97 text.
			assertEquals(MainApp.getMessage("ch97"), messageShown());
			EventQueue.invokeAndWait(() -> {
				MainAppTest.find(d.getContentPane(), javax.swing.JTextField.class).setText("Cycle 3");
				button(d.getContentPane(), "btnDecocherTout").doClick();
			});
			EventQueue.invokeLater(() -> button(d.getContentPane(), "btnSauvegarder").doClick());
			// After unchecking every tool, saving under "Cycle 3" writes level1.mgj in the
			// configuration directory.
			assertTrue(messageShown().startsWith(MainApp.getMessage("sauvegardeEffectuee")));
			sync();
			assertTrue(new File(MainApp.getConfigDirectory(), "level1.mgj").exists());
			// The saved level is the current one, so its unchecked tools, such as delete
			// construction, are hidden right away.
			assertFalse(menuItem("menuSupprimerConstruction").isVisible());
			assertEquals("Cycle 3", app.customLevelNames[4]);
			// The command is inactive in the level document but still active in the figure's own
			// document.
			assertFalse(app.levelDocument.isCommandActive(33163));
			assertTrue(f.document.isCommandActive(33163));
		} finally {
			EventQueue.invokeAndWait(() -> {
				// Returns to level 1 without personalisation; the delete-construction item is
				// visible again afterwards.
				app.personalizedLevel = false;
				app.levelIndex = 1;
				app.resetLevels();
				app.setLevel(null);
			});
			System.setProperty("user.home", home);
		}
		assertTrue(menuItem("menuSupprimerConstruction").isVisible());
	}

	/** Attend la boîte de classe type */
	static JDialog dialogOf(Class<?> type) throws Exception {
		// Polls up to 100 times with 100 ms sleeps for a showing window of the given class; a
		// non-JDialog type would fail the cast.
		for (int i = 0; i < 100; i++) {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type);
	}

	static javax.swing.JMenuItem menuItem(String key) {
		// Looks only at the direct items of each top-level menu, matched by label in the current
		// language; getItem gives null for separators, which are skipped.
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			javax.swing.JMenu m = app.getJMenuBar().getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j) != null && MainApp.getMessage(key).equals(m.getItem(j).getText()))
					return m.getItem(j);
		}
		// The error names the message key that matched no item.
		throw new AssertionError(key);
	}
}
