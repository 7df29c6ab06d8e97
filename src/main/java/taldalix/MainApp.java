package taldalix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import app.drawing.HitSet;
import app.drawing.LineStyle;
import app.tools.CircleCenterTool;
import app.tools.DerivativeTool;
import app.tools.DialogTool;
import app.tools.LocusByVariableTool2;
import app.tools.MacroAppearanceTool;
import app.tools.MacroAppearanceFromMacroTool;
import app.tools.MacroDisparitionFromMacroTool;
import app.tools.MacroBlinkTool;
import app.tools.IncrementMacroTool;
import app.tools.MacroDecrementTool;
import app.tools.MacroLoopWithTraceTool;
import app.tools.MacroPauseTool;
import app.tools.AutoTraceMacroTool;
import app.tools.AutoTraceMacroByVariableTool;
import app.tools.MacroPlaySoundTool;
import app.tools.MacroTraceTool;
import app.tools.AddMacroObjectsTool;
import app.tools.MacroLaunchTool;
import app.tools.MacroTool;
import app.tools.RemoveMacroObjectsTool;
import app.tools.MouseTool;
import ui.actions.CreateMacroAppearanceAction;
import ui.actions.MacroAppearanceFromMacroAction;
import ui.actions.MacroDisparitionAction;
import ui.actions.CreateMacroBlinkAction;
import ui.actions.CreateIncrementMacroAction;
import ui.actions.CreateMacroDecrementAction;
import ui.actions.CreateMacroLoopWithTraceAction;
import ui.actions.CreateMacroPauseAction;
import ui.actions.CreateAutoTraceMacroAction;
import ui.actions.CreateAutoTraceMacroByVariableAction;
import ui.actions.MacroPlaySoundAction;
import ui.actions.MacroTraceDeactivateAction;
import ui.actions.AddMacroObjectsAction;
import app.tools.OriginCoordinateTool;
import app.tools.PolygonAreaTool;
import app.tools.PolygonTool;
import app.tools.RealPartTool;
import app.tools.ScalarProductTool;
import app.tools.SelectTool;
import app.tools.ToolState;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CMathGrafDoc;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CVariableBornee;
import ui.actions.AboutAction;
import ui.actions.ChangePointStyleAction;
import ui.actions.CreateCalculAction;
import ui.actions.CreateCircleCenterAction;
import ui.actions.CreateLocusByVariableAction2;
import ui.actions.CreatePolygonAction;
import ui.actions.EditFigureTextAction;
import ui.actions.FigureOptionsAction;
import ui.actions.ExportHtmlAction;
import ui.actions.ExportPngAction;
import ui.actions.ExportPngWithUnitAction;
import ui.actions.ExportTikzAction;
import ui.actions.HelpAction;
import ui.actions.ImageBackgroundVisibleAction;
import ui.actions.IncorporateConstructionAction;
import ui.actions.MeasurePolygonAreaAction;
import ui.actions.NewFigureAction;
import ui.actions.NewFigureFromCodeAction;
import ui.actions.OriginOrdinateAction;
import ui.actions.PartialDerivativeAction;
import ui.actions.PrintAction;
import ui.actions.QuitAction;
import ui.actions.RealPartAction;
import ui.actions.RemoveBackgroundImageAction;
import ui.actions.SaveAsAction;
import ui.actions.SaveFileAction;
import ui.actions.ScalarProductMeasureAction;
import ui.actions.ShowHtmlCodeAction;
import ui.actions.ShowWindowChoiceAction;
import ui.actions.ShrinkSizesAction;
import ui.actions.ToolAction;
import ui.actions.VisualAidAction;
import ui.actions.ZoomInAction;
import ui.actions.ZoomOutAction;

/**
 * Fenêtre principale : bureau des figures, menus, barres d'outils, panneau de style
 * et état des outils.
 */
public class MainApp extends JFrame {

	/**
	 * Taille de base des polices ; les polices valent base × (fontSize/base + échelle).
	 */
	public static int baseFontSize = 12;
	/**
	 * Taille des noms saisis dans la figure
	 */
	public static int labelFontSize = 12;
	/**
	 * Langue de la table des chaînes (fra, eng, esp)
	 */
	public static String language = "eng";
	private static Properties messages;
	private static Boolean largeScreen;

	public static Cursor ARROW_CURSOR;
	public static Cursor HAND_CURSOR;
	public static Cursor DESIGNATION_CURSOR;
	public static Cursor IMAGE_CURSOR;
	public static Cursor RESIZE_CURSOR;

	/**
	 * Décalage choisi par l'utilisateur pour les tailles de police
	 */
	public int fontSize = 0;
	public JDesktopPane desktop;
	public JMenu windowMenu;
	public JMenuItem moreWindowsItem;
	public Toolbar toolbox;
	public String lastDirectory = System.getProperty("user.home");
	public int nextFrameX;
	public int nextFrameY;
	private int documentNumber = 0;

	// Panneau de style
	public JPanel mainPanel;
	public JColorChooser colorChooser;
	public OpacityPanel opacityPanel;
	public int arrowStyle = 0;
	public int segmentMarkStyle = 0;
	public JLabel statusLine;
	public JLabel visualAidLabel;
	public boolean visualAidEnabled = false;
	public JCheckBoxMenuItem visualAidMenuItem;
	// Case « Image de fond visible », accordée à la figure active
	public JCheckBoxMenuItem imageBackgroundCheckBox;

	// Outils : pointerMode est l'outil de construction en cours, currentTool l'outil
	// de désignation auquel la zone de dessin transmet la souris.
	public ToolState pointerMode;
	public ToolState currentTool;
	public ToolState defaultTool;
	public ToolState selectMode;
	public ToolState selectTool;
	public ToolState pickTool;
	public ToolState cursorTool;
	public ToolState imageTool;
	public ToolState figureOptionsTool;
	public ToolState partialDerivativeTool;
	public ToolState realPartTool;
	public ToolState originOrdinateTool;
	public ToolState scalarProductTool;
	public ToolState polygonTool;
	public ToolState createCircleCenterTool;
	public ToolState polygonAreaTool;
	public ToolState locusByVariableTool;
	// issue 14
	public ToolState macroAppearanceTool;
	public ToolState macroAppearanceFromMacroTool;
	public ToolState macroDisparitionFromMacroTool;
	public ToolState macroBlinkTool;
	public ToolState incrementMacroTool;
	public ToolState macroDecrementTool;
	public ToolState macroLoopWithTraceTool;
	public ToolState macroPauseTool;
	public ToolState autoTraceMacroTool;
	public ToolState autoTraceMacroByVariableTool;
	public ToolState macroPlaySoundTool;
	public ToolState macroTraceTool;
	public ToolState addMacroObjectsTool;
	public ToolState macroLaunchTool;
	public ToolState removeMacroObjectsTool;
	public MouseTool macroTool;
	public ToolAction currentAction;
	/**
	 * Objets provisoires des outils, dessinés après la figure
	 */
	public CListeObjets pendingObjects;
	/**
	 * Objets désignés, mis en évidence
	 */
	public CListeObjets selection;
	public HitSet hits = new HitSet();
	/**
	 * Les objets masqués ne sont pas désignés
	 */
	public boolean hitFilter = true;
	public boolean snapEnabled = true;
	public boolean dragEnabled = true;
	/**
	 * Style de présentation des nouvelles figures
	 */
	public int currentStyle = 0;
	/**
	 * Style des points créés
	 */
	public int pointStyle = 0;
	/**
	 * Style des lignes créées
	 */
	public LineStyle lineStyle = LineStyle.DEFAULT;
	/**
	 * Taille des noms des objets créés
	 */
	public int defaultFont = 13;
	/**
	 * Affichage automatique des mesures créées (préférences, indices 1 à 4) ;
	 * areaOptionIndex : celui des aires de polygone
	 */
	public boolean[] measuresDisplay = { false, true, true, true, true };
	public int areaOptionIndex = 3;

	// Niveaux : sans restriction, aucune option de figure n'est verrouillée
	public boolean unrestricted = true;
	public int restrictionLevel = 0;

	// Actions et menus
	public SaveAsAction saveAsAction;
	public ActionMenu fileMenus;
	public ActionMenu editMenus;
	public ActionMenu createMenus;
	public ActionMenu calcMenus;
	public ActionMenu modifyMenus;
	public ActionMenu moveMenus;
	public ActionMenu macroMenus;
	public ActionMenu constructionMenus;

	/**
	 * Chaîne localisée de clé key ; utilisable avant toute fenêtre.
	 */
	public static String getMessage(String key) {
		if (messages == null)
			loadMessages();
		return messages.getProperty(key, key);
	}

	/**
	 * Charge la table des chaînes de la langue courante (UTF-8).
	 */
	static void loadMessages() {
		Properties p = new Properties();
		InputStream in = MainApp.class.getResourceAsStream("lang/" + language + ".properties");
		if (in == null)
			in = MainApp.class.getResourceAsStream("lang/eng.properties");
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			p.load(r);
		} catch (IOException e) {
			e.printStackTrace();
		}
		messages = p;
	}

	/**
	 * Ecran de haute définition (au moins 2560 pixels de large)
	 */
	public static boolean isLargeScreen() {
		if (largeScreen == null)
			largeScreen = !GraphicsEnvironment.isHeadless() && Toolkit.getDefaultToolkit().getScreenSize().width >= 2560;
		return largeScreen;
	}

	public static double getScaleFactor() {
		return isLargeScreen() ? 2.0 : 1.0;
	}

	/**
	 * Echelle des icônes de la palette (les images font 4 fois la taille d'un menu)
	 */
	public double iconScale() {
		return 0.5 * getScaleFactor();
	}

	static void createCursors() {
		ARROW_CURSOR = Cursor.getDefaultCursor();
		HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		DESIGNATION_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		IMAGE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	}

	public MainApp() {
		super("Taldalix");
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitApplication();
			}
		});
		pendingObjects = new CListeObjets();
		selection = new CListeObjets();
		createTools();
		createActions();
		desktop = new JDesktopPane();
		desktop.setPreferredSize(new Dimension((int) (1000 * getScaleFactor()), (int) (700 * getScaleFactor())));
		buildStylePanel();
		statusLine = new JLabel(" ");
		visualAidLabel = new JLabel(" ");
		visualAidLabel.setForeground(Color.BLUE);
		visualAidLabel.setVisible(visualAidEnabled);
		JPanel south = new JPanel(new BorderLayout());
		south.add(visualAidLabel, BorderLayout.NORTH);
		south.add(statusLine, BorderLayout.SOUTH);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		north.add(buildToolBar());
		north.add(toolbox);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.WEST);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setJMenuBar(buildMenuBar());
		setDefaultTool();
		pack();
	}

	/**
	 * Les outils sont créés avant les actions qui les reçoivent.
	 */
	private void createTools() {
		defaultTool = selectMode = new SelectTool(this);
		selectTool = pickTool = new SelectTool(this);
		cursorTool = selectTool;
		imageTool = selectTool;
		figureOptionsTool = new DialogTool(this);
		partialDerivativeTool = new DerivativeTool(this);
		realPartTool = new RealPartTool(this);
		originOrdinateTool = new OriginCoordinateTool(this);
		scalarProductTool = new ScalarProductTool(this);
		polygonTool = new PolygonTool(this);
		createCircleCenterTool = new CircleCenterTool(this);
		polygonAreaTool = new PolygonAreaTool(this);
		locusByVariableTool = new LocusByVariableTool2(this);
		// issue 14
		macroAppearanceTool = new MacroAppearanceTool(this);
		macroAppearanceFromMacroTool = new MacroAppearanceFromMacroTool(this);
		macroDisparitionFromMacroTool = new MacroDisparitionFromMacroTool(this);
		macroBlinkTool = new MacroBlinkTool(this);
		incrementMacroTool = new IncrementMacroTool(this);
		macroDecrementTool = new MacroDecrementTool(this);
		macroLoopWithTraceTool = new MacroLoopWithTraceTool(this);
		macroPauseTool = new MacroPauseTool(this);
		autoTraceMacroTool = new AutoTraceMacroTool(this);
		autoTraceMacroByVariableTool = new AutoTraceMacroByVariableTool(this);
		macroPlaySoundTool = new MacroPlaySoundTool(this);
		macroTraceTool = new MacroTraceTool(this);
		addMacroObjectsTool = new AddMacroObjectsTool(this);
		macroLaunchTool = new MacroLaunchTool(this);
		removeMacroObjectsTool = new RemoveMacroObjectsTool(this);
		macroTool = new MacroTool(this);
	}

	private void createActions() {
		fileMenus = new ActionMenu(getMessage("menuFichier"));
		editMenus = new ActionMenu(getMessage("menuEdition"));
		createMenus = new ActionMenu(getMessage("menuCreer"));
		calcMenus = new ActionMenu(getMessage("menuCalculs"));
		modifyMenus = new ActionMenu(getMessage("menuModifier"));
		moveMenus = new ActionMenu(getMessage("menuMouvoir"));
		macroMenus = new ActionMenu(getMessage("menuMacros"));
		constructionMenus = new ActionMenu(getMessage("menuConstructions"));
		saveAsAction = new SaveAsAction(this);
		fileMenus.addAction(new NewFigureAction(this));
		fileMenus.addAction(new NewFigureFromCodeAction(this));
		fileMenus.addAction(new SaveFileAction(this));
		fileMenus.addAction(saveAsAction);
		fileMenus.addAction(new PrintAction(this));
		fileMenus.addAction(new ShowHtmlCodeAction(this));
		fileMenus.addAction(new ExportPngAction(this));
		fileMenus.addAction(new ExportPngWithUnitAction(this));
		fileMenus.addAction(new ExportTikzAction(this));
		fileMenus.addAction(new ExportHtmlAction(this));
		fileMenus.addSeparator();
		fileMenus.addAction(new QuitAction(this));
		editMenus.addAction(new ZoomInAction(this));
		editMenus.addAction(new ZoomOutAction(this));
		editMenus.addAction(new ShrinkSizesAction(this));
		editMenus.addAction(new EditFigureTextAction(this));
		imageBackgroundCheckBox = new JCheckBoxMenuItem(new ImageBackgroundVisibleAction(this));
		imageBackgroundCheckBox.setFont(editMenus.getItem(0).getFont());
		imageBackgroundCheckBox.setSelected(true);
		editMenus.add(imageBackgroundCheckBox);
		editMenus.addAction(new RemoveBackgroundImageAction(this));
		modifyMenus.addAction(new ChangePointStyleAction(this));
		constructionMenus.addAction(new IncorporateConstructionAction(this));
		calcMenus.addAction(new CreateCalculAction(this));
		calcMenus.addAction(new PartialDerivativeAction(this));
		calcMenus.addAction(new RealPartAction(this));
		createMenus.addAction(new CreatePolygonAction(this));
		createMenus.addAction(new OriginOrdinateAction(this));
		createMenus.addAction(new ScalarProductMeasureAction(this));
		createMenus.addAction(new CreateCircleCenterAction(this));
		createMenus.addAction(new MeasurePolygonAreaAction(this));
		createMenus.addAction(new CreateLocusByVariableAction2(this));
		// issue 14
		macroMenus.addAction(new CreateMacroAppearanceAction(this));
		macroMenus.addAction(new MacroAppearanceFromMacroAction(this));
		macroMenus.addAction(new MacroDisparitionAction(this));
		macroMenus.addAction(new CreateMacroBlinkAction(this));
		macroMenus.addAction(new CreateIncrementMacroAction(this));
		macroMenus.addAction(new CreateMacroDecrementAction(this));
		macroMenus.addAction(new CreateMacroLoopWithTraceAction(this));
		macroMenus.addAction(new CreateMacroPauseAction(this));
		macroMenus.addAction(new CreateAutoTraceMacroAction(this));
		macroMenus.addAction(new CreateAutoTraceMacroByVariableAction(this));
		macroMenus.addAction(new MacroPlaySoundAction(this));
		macroMenus.addAction(new MacroTraceDeactivateAction(this));
		macroMenus.addAction(new AddMacroObjectsAction(this));
		macroMenus.addAction(new ToolAction(this, macroLaunchTool, getMessage("menuLancerMacro"), null, null, null, false) {
		});
		macroMenus.addAction(new ToolAction(this, removeMacroObjectsTool, getMessage("menuRetraitObjetsMacro"), null, null, null, false) {
		});
	}

	/**
	 * Les menus d'outils, dans l'ordre de la barre de menus
	 */
	private ActionMenu[] groups() {
		return new ActionMenu[] { fileMenus, editMenus, createMenus, calcMenus, moveMenus, modifyMenus, macroMenus,
				constructionMenus };
	}

	private JMenuBar buildMenuBar() {
		JMenuBar bar = new JMenuBar();
		for (ActionMenu m : groups())
			if (m.getItemCount() > 0)
				bar.add(m);
		JMenu options = new JMenu(getMessage("menuOptions"));
		options.add(new DocMenuItem(new FigureOptionsAction(this)));
		visualAidMenuItem = new JCheckBoxMenuItem(new VisualAidAction(this));
		visualAidMenuItem.setFont(options.getItem(0).getFont());
		options.add(visualAidMenuItem);
		bar.add(options);
		windowMenu = new JMenu(getMessage("menuFenetre"));
		moreWindowsItem = new DocMenuItem(new ShowWindowChoiceAction(this));
		bar.add(windowMenu);
		JMenu help = new JMenu(getMessage("menuAide"));
		help.add(new DocMenuItem(new HelpAction(this)));
		help.add(new DocMenuItem(new AboutAction(this)));
		bar.add(help);
		return bar;
	}

	/**
	 * Barre des actions à effet immédiat (keepOpen) ; les outils vont dans la palette.
	 */
	private JToolBar buildToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		toolbox = new Toolbar(this);
		for (ActionMenu m : groups()) {
			Vector<ToolAction> tools = new Vector<ToolAction>();
			for (ToolAction a : m.actions)
				if (a.icon != null) {
					if (a.keepOpen) {
						JButton b = new JButton(a);
						b.setHideActionText(true);
						b.setIcon(new ScaledIcon(iconScale(), a.icon));
						bar.add(b);
					} else
						tools.add(a);
				}
			if (!tools.isEmpty())
				toolbox.addGroup(m.getText(), tools);
		}
		return bar;
	}

	private void buildStylePanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));
		colorChooser = new JColorChooser();
		opacityPanel = new OpacityPanel(this, 0.2f);
		mainPanel.add(opacityPanel);
		JPanel arrows = new JPanel(new java.awt.GridLayout(0, 1));
		for (int i = 0; i < 4; i++)
			arrows.add(new ArrowStyleButton(this, i));
		JPanel marks = new JPanel(new java.awt.GridLayout(0, 1));
		for (int i = 0; i < 4; i++)
			marks.add(new SegmentStyleButton(this, i));
		mainPanel.add(arrows);
		mainPanel.add(marks);
	}

	/**
	 * La figure active du bureau, ou null
	 */
	public Figure getActiveFrame() {
		JInternalFrame f = desktop.getSelectedFrame();
		return f instanceof Figure ? (Figure) f : null;
	}

	public Figure getFigure() {
		return getActiveFrame();
	}

	public int nextDocumentNumber() {
		return ++documentNumber;
	}

	public int countOpenFrames() {
		return desktop.getAllFrames().length;
	}

	/**
	 * Place la prochaine fenêtre en cascade ; renvoie false si elle ne tient pas dans le bureau.
	 */
	public boolean computeFrameLocation(Dimension d) {
		int n = countOpenFrames() - 1;
		nextFrameX = (n % 10) * 20;
		nextFrameY = (n % 10) * 20;
		return nextFrameX + d.width <= desktop.getWidth() && nextFrameY + d.height <= desktop.getHeight();
	}

	/**
	 * Met à jour titre, menus et palette selon la figure active.
	 */
	public void updateState() {
		Figure f = getActiveFrame();
		setTitle(f == null ? "Taldalix" : "Taldalix - " + f.getTitle());
		if (f != null) {
			for (ActionMenu m : groups())
				m.updateVisibility(f.document);
			imageBackgroundCheckBox.setSelected(f.document.showBackgroundImage);
		}
		toolbox.refresh();
	}

	/**
	 * Figure restreinte : seuls les outils actifs dans son document restent visibles.
	 */
	public void applyRestrictedMode() {
		updateState();
	}

	public void applyNormalMode() {
		for (ActionMenu m : groups())
			m.updateVisibility(null);
		toolbox.refresh();
	}

	/**
	 * Couleur choisie dans le panneau de style
	 */
	public Color getCurrentColor() {
		return opacityPanel.getColor();
	}

	public LineStyle getCurrentLineStyle() {
		return lineStyle;
	}

	/**
	 * Ajoute à la figure active un objet construit par un outil ou une boîte :
	 * refusé s'il existe déjà, sinon calculé, enregistré dans l'historique et dessiné.
	 */
	public boolean addObject(CElementBase el) {
		Figure f = getActiveFrame();
		for (CElementBase e : f.objects)
			if (e.isSameAs(el))
				return false;
		f.objects.add(el);
		f.objects.updateElement(el);
		f.history.record("");
		f.repaintFigure();
		return true;
	}

	/**
	 * Supprime de la figure active l'objet et ceux qui en dépendent
	 */
	public void deleteElement(CElementBase el) {
		Figure f = getActiveFrame();
		for (int i = f.objects.size() - 1; i >= 0; i--)
			if (f.objects.get(i).dependsOn(el))
				f.objects.remove(i);
		f.history.record("");
	}

	/**
	 * Ajoute un objet intermédiaire à la figure active, sans contrôle ni historique
	 */
	public void insertObject(CElementBase el) {
		Figure f = getActiveFrame();
		f.objects.add(el);
		f.objects.updateElement(el);
	}

	/**
	 * Crée un point libre à l'endroit cliqué
	 */
	public CPointAncetre createPoint(double x, double y, boolean hidden) {
		Figure f = getActiveFrame();
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, hidden, getCurrentColor(), false, 0, 0, false, "", 13,
				pointStyle, false, x, y);
		insertObject(p);
		f.repaintFigure();
		return p;
	}

	/**
	 * Retire les n derniers objets de la figure active (outil annulé)
	 */
	public void undoElements(int n) {
		Figure f = getActiveFrame();
		for (int i = 0; i < n; i++)
			f.objects.remove(f.objects.size() - 1);
		f.repaintFigure();
	}

	public void undoLastElement() {
		undoElements(1);
	}

	/**
	 * Met en évidence les points qui dépendent d'une variable : ceux dont on peut tracer le lieu
	 */
	public class VariableBinder {
		public void bind(CListeObjets l, CVariableBornee v) {
			selection.clear();
			for (CElementBase e : l)
				if ((e instanceof CPointAncetre) && e.dependsOn(v))
					selection.add(e);
			getActiveFrame().repaintFigure();
		}
	}

	public VariableBinder variableBinder = new VariableBinder();

	/**
	 * Ajoute un objet à la prévisualisation de l'outil en cours
	 */
	public void addPreviewObject(CElementBase el) {
		pendingObjects.add(el);
	}

	public void selectAction(ToolAction action) {
		currentAction = action;
	}

	public void updateToolButtons() {
		toolbox.refresh();
	}

	/**
	 * Termine l'outil en cours et revient à l'outil par défaut.
	 */
	public void setDefaultTool() {
		pointerMode = selectMode;
		currentTool = defaultTool;
		currentAction = null;
		defaultTool.setTimestamp(360777253119L);
		defaultTool.activate();
	}

	/**
	 * Arrête l'outil de construction en cours puis revient à l'outil par défaut.
	 */
	public void endTool() {
		pointerMode.onStop();
		setDefaultTool();
	}

	public void showMessage(String message) {
		showMessage(this, message);
	}

	public void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message);
	}

	public boolean confirm(String message) {
		return JOptionPane.showConfirmDialog(this, message, getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public void showError(String message) {
		JOptionPane.showMessageDialog(this, message, getMessage("Infos"), JOptionPane.ERROR_MESSAGE);
	}

	public void showWarning(String message) {
		JOptionPane.showMessageDialog(this, message, getMessage("Infos"), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Indication donnée par l'outil en cours
	 */
	public void setHint(String message) {
		statusLine.setText(message.length() == 0 ? " " : message);
	}

	/**
	 * Répertoire du programme, terminé par un séparateur
	 */
	public String getApplicationDirectory() {
		return new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
	}

	/**
	 * Propose d'enregistrer chaque figure modifiée puis quitte.
	 */
	public void exitApplication() {
		for (JInternalFrame f : desktop.getAllFrames()) {
			CMathGrafDoc doc = ((Figure) f).document;
			if (doc.modified) {
				try {
					f.setSelected(true);
				} catch (PropertyVetoException e) {
				}
				int rep = JOptionPane.showConfirmDialog(this, getMessage("questionEnregistrer") + " " + f.getTitle(), getTitle(),
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (rep == JOptionPane.CANCEL_OPTION || rep == JOptionPane.CLOSED_OPTION)
					return;
				if (rep == JOptionPane.YES_OPTION && !new SaveFileAction(this).saveFile())
					return;
			}
		}
		dispose();
		System.exit(0);
	}

	/**
	 * Agrandit les polices de Swing à l'échelle de l'écran
	 */
	static void setupFonts() {
		double scale = getScaleFactor();
		for (Object key : UIManager.getLookAndFeelDefaults().keySet().toArray())
			if (UIManager.get(key) instanceof FontUIResource) {
				Font f = UIManager.getFont(key);
				UIManager.put(key, new FontUIResource(f.deriveFont((float) (f.getSize2D() * scale))));
			}
	}

	public static void main(String[] args) {
		setupFonts();
		createCursors();
		loadMessages();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainApp app = new MainApp();
				app.setVisible(true);
			}
		});
	}
}
