/*
 * Runs the program's main window: a desktop of Figure frames surrounded by menus, a toolbar, a
 * tool palette, a style panel and a status line, together with the tool state and preferences
 * shared by all figures. main prepares fonts, cursors, saved settings and the string table, then
 * builds the window on the Swing event thread. The constructor creates every tool first, then the
 * actions that hold them, then the menus, toolbar and palette built from those actions, and only
 * then applies saved settings and the current level, which read those menus. Tools and dialogs act
 * on whichever Figure is selected on the desktop through getActiveFrame: they add objects to its
 * list, record history steps and repaint it. Levels are documents that decide which actions the
 * menus and palette show; they and the preferences live in a per-user configuration directory as
 * settings.properties and levelN.mgj files.
 */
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

import app.dialog.BaseDialog;
import app.drawing.HitSet;
import app.drawing.LineStyle;
import app.tools.CircleCenterTool;
import app.tools.CurtainTool;
import app.tools.DiscreteLocusVariableTool;
import app.tools.HalfPlaneTool;
import app.tools.LocusByLinkedPointTool;
import app.tools.LocusObjectsByVariableTool;
import app.tools.LocusSurfaceTool;
import app.tools.MarkTracePointTool;
import app.tools.MoveAnimatePointLinkedTool;
import app.tools.SurfaceLocusTwoPointsTool;
import app.tools.TwoLocusSurfaceTool;
import app.tools.CloneTool;
import app.tools.DeleteValueTool;
import app.tools.DerivativeTool;
import app.tools.DialogTool;
import app.tools.LinkPointInteriorCircleTool;
import app.tools.LinkPointTool;
import app.tools.LinkTextPointTool;
import app.tools.CopyStyleTool;
import app.tools.ImageCreationTool;
import app.tools.AxialSymmetryTool;
import app.tools.CentralSymmetryTool;
import app.tools.CircleOATool;
import app.tools.CircleORTool;
import app.tools.DirectArcByAngleTool;
import app.tools.DirectArcByPointTool;
import app.tools.HomothetyTool;
import app.tools.SimilitudeTool;
import app.tools.IndirectArcByPointTool;
import app.tools.InversionImageTool;
import app.tools.LargeArcByPointTool;
import app.tools.LargeArcTool;
import app.tools.LargeProtractorArcTool;
import app.tools.ProtractorTool;
import app.tools.SmallArcByPointTool;
import app.tools.SmallArcTool;
import app.tools.SmallProtractorArcTool;
import app.tools.TranslationTool;
import app.tools.LocusByVariableTool;
import app.tools.ModifyLinkTool;
import app.tools.MacroAppearanceTool;
import app.tools.MacroAppearanceFromMacroTool;
import app.tools.MacroDisparitionFromMacroTool;
import app.tools.MacroBlinkTool;
import app.tools.IncrementMacroTool;
import app.tools.MacroDecrementTool;
import app.tools.MacroModificationTool;
import app.tools.MacroLoopWithTraceTool;
import app.tools.MacroPauseTool;
import app.tools.AutoTraceMacroTool;
import app.tools.AutoTraceMacroByVariableTool;
import app.tools.MacroAnimationTraceTool;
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
import app.tools.DirectorCoefficientTool;
import app.tools.PolygonTool;
import app.tools.InteriorPointTool;
import app.tools.BrokenLineTool;
import app.tools.HalfLineTool;
import app.tools.LineByCoefTool;
import app.tools.PerpendicularBisectorTool;
import app.tools.PerpendicularLineTool;
import app.tools.HorizontalLineTool;
import app.tools.LineByEquationTool;
import app.tools.BisectorTool;
import app.tools.DirectSquareTool;
import app.tools.ParallelogramTool;
import app.tools.CreateVectorTool;
import app.tools.IntersectionTool;
import app.tools.PointByAffixTool;
import app.tools.PointByCoordinatesTool;
import app.tools.PointByVectorMultTool;
import app.tools.PointBySumVectorTool;
import app.tools.PointByAbscissaTool;
import app.tools.CentroidTool;
import app.tools.BarycenterTool;
import app.tools.MidpointTool;
import app.tools.RealPartTool;
import app.tools.ReclassifyTool;
import app.tools.ReclassifyValueTool;
import app.tools.ReclassifyValueToStartTool;
import app.tools.RedoTool;
import app.tools.RenameCalculationTool;
import app.tools.RenameTool;
import app.tools.ReorderToStartTool;
import app.tools.ScalarProductTool;
import app.tools.SelectTool;
import app.tools.ToolState;
import app.tools.UnlinkTextPointTool;
import app.tools.UnpinTool;
import app.tools.ComplexFunctionTool;
import app.tools.FunctionTool;
import app.tools.Function2VarTool;
import app.tools.Function3VarTool;
import app.tools.VariableTool;
import app.tools.IntegralTool;
import app.tools.RealRecurrenceSequence2Tool;
import app.tools.RealRecurrenceSequence3Tool;
import app.tools.ComplexRecurrenceSequenceTool;
import app.tools.ComplexRecurrenceGraphTool;
import app.tools.Complex2VarFunctionTool;
import app.tools.Complex3VarFunctionTool;
import app.tools.MaximumMinimumTool;
import app.tools.SumTool;
import app.tools.ProductTool;
import app.tools.ModuleTool;
import app.tools.ImaginaryPartTool;
import app.tools.ExistenceTestTool;
import app.tools.ComplexRecurrenceSequence2Tool;
import app.tools.ComplexRecurrenceSequence3Tool;
import app.tools.RecurrenceGraphTool;
import app.tools.ArgumentTool;
import app.tools.EquivalenceTestTool;
// curves
import app.tools.PointOnCurveByAbscissaTool;
import app.tools.TangentTool;
import ui.actions.CreatePointOnCurveByAbscissaAction;
import ui.actions.CreateTangentAction;
// constructions, levels and preferences
import app.tools.ConstructionFromFileTool;
import app.tools.DeleteConstructionTool;
import app.tools.GraphicSourcesTool;
import app.tools.IterativeConstructionTool;
import app.tools.ModifyConstructionTool;
import app.tools.PredefinedConstructionTool;
import ui.actions.ConstructionFromFileAction;
import ui.actions.DeleteConstructionAction;
import ui.actions.GraphicSourcesConstructionAction;
import ui.actions.GraphicSourcesConstructionAction2;
import ui.actions.IterativeConstructionAction;
import ui.actions.ModifyConstructionAction;
import ui.actions.PredefinedConstructionAction;
import ui.actions.ResetConstructionAction;
import app.dialog.PreferencesDialog;
import io.DataReaderStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import ui.actions.AdvancedWithComplexAction;
import ui.actions.AdvancedWithoutComplexAction;
import ui.actions.ElementaryLevelAction;
import ui.actions.MediumLevelAction;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CTransformation;
import objets.CListeObjets;
import objets.CMathGrafDoc;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CVariableBornee;
import ui.actions.AboutAction;
import ui.actions.CreateHalfPlaneAction;
import ui.actions.CreateLocusSurfaceAction;
import ui.actions.CreateTwoLocusSurfaceAction;
import ui.actions.CreateLocusByVariableAction;
import ui.actions.CurtainAction;
import ui.actions.DiscreteLocusVariableAction;
import ui.actions.LocusByLinkedPointAction;
import ui.actions.MarkTracePointAction;
import ui.actions.MoveAnimatePointLinkedAction;
import ui.actions.SurfaceLocusTwoPointsAction;
import ui.actions.CircleOAAction;
import ui.actions.CircleORAction;
import ui.actions.CreateAxialSymmetryImageAction;
import ui.actions.CreateDirectArcByAngleAction;
import ui.actions.CreateDirectArcByPointAction;
import ui.actions.CreateImageByInversionAction;
import ui.actions.CreateIndirectArcByPointAction;
import ui.actions.CreateLargeArcAction;
import ui.actions.CreateLargeArcByPointAction;
import ui.actions.CreateLargeProtractorArcAction;
import ui.actions.CreateSmallArcAction;
import ui.actions.CreateSmallProtractorArcAction;
import ui.actions.ImageSymCentraleAction;
import ui.actions.ProtractorAction;
import ui.actions.SmallArcByAngleAction;
import ui.actions.TranslationParCoordImageAction;
import ui.actions.ChangePointStyleAction;
import ui.actions.CloneAction;
import ui.actions.ChooseBackgroundImageAction;
import ui.actions.CreateCalculAction;
import ui.actions.CreateCircleCenterAction;
import ui.actions.CreateLocusByVariableAction2;
import ui.actions.CreatePolygonAction;
import ui.actions.DeleteLinkTextDisplayAction;
import ui.actions.DeleteValueAction;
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
import ui.actions.ModifyLinkAction;
import ui.actions.LinkPointAction;
import ui.actions.ModifyLinkPointInteriorCircleAction;
import ui.actions.ModifyLinkTextDisplayAction;
import ui.actions.ModifyValueAction;
import ui.actions.NewFigureAction;
import ui.actions.NewFigureFromCodeAction;
import ui.actions.OriginOrdinateAction;
import ui.actions.PartialDerivativeAction;
import ui.actions.PrintAction;
import ui.actions.QuitAction;
import ui.actions.RealPartAction;
import ui.actions.ReclassifyObjectsAction;
import ui.actions.ReclassifyValueAction;
import ui.actions.ReclassifyValueToStartAction;
import ui.actions.RedoAction;
import ui.actions.RenameAction;
import ui.actions.RenameCalculationAction;
import ui.actions.ReorderObjectListAction;
import ui.actions.RemoveBackgroundImageAction;
import ui.actions.SaveAsAction;
import ui.actions.SaveFileAction;
import ui.actions.ScalarProductMeasureAction;
import ui.actions.ShowHtmlCodeAction;
import ui.actions.ShowWindowChoiceAction;
import ui.actions.ShrinkSizesAction;
import ui.actions.ToolAction;
import ui.actions.UndoAction;
import ui.actions.UnpinAction;
import ui.actions.CreateInteriorPointAction;
import ui.actions.BrokenLineAction;
import ui.actions.CreateHalfLineAction;
import ui.actions.CreateLineByCoefAction;
import ui.actions.PerpendicularBisectorAction;
import ui.actions.PerpendicularLineAction;
import ui.actions.HorizontalLineAction;
import ui.actions.DirectSquareAction;
import ui.actions.CreateParallelogramAction;
import ui.actions.CreateVectorAction;
import ui.actions.IntersectionAction;
import ui.actions.PointByAffixAction;
import ui.actions.CreatePointByVectorMultAction;
import ui.actions.CreatePointBySumVectorAction;
import ui.actions.CreatePointByAbscissaAction;
import ui.actions.CreateCentroidAction;
import ui.actions.CreateBarycenterAction;
import ui.actions.CreateMidpointAction;
import ui.actions.VisualAidAction;
import ui.actions.ZoomInAction;
import ui.actions.ZoomOutAction;
import app.tools.AbscissaMeasureTool;
import app.tools.CoordinateFrameTool;
import app.tools.CursorTool;
import app.tools.FormulaEditorTool;
import app.tools.LinkedCommentTool;
import app.tools.LinkedValueTool;
import app.tools.MeasureAbscissaTool;
import app.tools.MeasureAffixTool;
import app.tools.MeasureLengthTool;
import app.tools.ModifyCoordinateFrameTool;
import app.tools.NonOrientedAngleMarkTool;
import app.tools.OrientedAngleMarkTool;
import app.tools.OrientedAngleTool;
import app.tools.OriginAbscissaTool;
import app.tools.UnitLengthTool;
import app.tools.UnityTool;
import java.io.UncheckedIOException;
import objets.CPrototype;
import ui.actions.AbscissaMeasureAction;
import ui.actions.CreateCoordinateFrameAction;
import ui.actions.CreateCursorAction;
import ui.actions.CreateLinkedCommentAction;
import ui.actions.CreateNonOrientedAngleMarkAction;
import ui.actions.CreateOrientedAngleMarkAction;
import ui.actions.CreateUnitLengthAction;
import ui.actions.FormulaEditorAction;
import ui.actions.MeasureAbscissaAction;
import ui.actions.MeasureAffixAction;
import ui.actions.MeasureLengthAction;
import ui.actions.MeasureOrientedAngleAction;
import ui.actions.ModifyCoordinateFrameAction;
import ui.actions.OriginAbscissaAction;
import ui.actions.ShowLinkedValueAction;
import ui.actions.UnityAction;
import ui.actions.CreateComplexFunctionAction;
import ui.actions.CreateComplex2VarFunctionAction;
import ui.actions.CreateComplex3VarFunctionAction;
import ui.actions.MaximumMinimumAction;
import ui.actions.CreateSumAction;
import ui.actions.CreateProductAction;
import ui.actions.CreateModuleAction;
import ui.actions.CreateImaginaryPartAction;
import ui.actions.CreateExistenceTestAction;
import ui.actions.ComplexRecurrenceSequence2Action;
import ui.actions.ComplexRecurrenceSequence3Action;
import ui.actions.CreateRecurrenceGraphAction;
import ui.actions.CreateArgumentAction;
import ui.actions.CreateEquivalenceTestAction;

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
	/**
	 * String table, loaded on first use; its defaults are the English table, so a lookup falls
	 * through the current language, then English, and getMessage finally returns the key itself.
	 */
	private static Properties messages;
	/**
	 * Boxed so that null means the screen has not been measured yet; isLargeScreen fills it once
	 * and reuses the answer afterwards.
	 */
	private static Boolean largeScreen;

	/**
	 * Null until createCursors runs; main calls it before building the window, so components can
	 * use these cursors from their constructors on.
	 */
	public static Cursor ARROW_CURSOR;
	public static Cursor HAND_CURSOR;
	public static Cursor DESIGNATION_CURSOR;
	public static Cursor IMAGE_CURSOR;
	public static Cursor RESIZE_CURSOR;

	/**
	 * Décalage choisi par l'utilisateur pour les tailles de police
	 */
	public int fontSize = 0;
	/**
	 * Holds the figure frames; exitApplication, resetDisplays and resetMeasures cast every one of
	 * its frames to Figure.
	 */
	public JDesktopPane desktop;
	/**
	 * Lists open figures as WindowMenuItem entries; a Figure removes its own entries, matched by
	 * documentWindow, when it is closed.
	 */
	public JMenu windowMenu;
	public JMenuItem moreWindowsItem;
	/**
	 * Tool palette, created inside buildToolBar and refreshed whenever menu visibility may change:
	 * updateState, applyNormalMode, setLevel and updateDocument.
	 */
	public Toolbar toolbox;
	/**
	 * Starting folder for file dialogs; applySettings and saveSettings replace it with
	 * defaultFolder whenever that is not empty.
	 */
	public String lastDirectory = System.getProperty("user.home");
	/**
	 * Cascade position of the next figure frame, written by computeFrameLocation.
	 */
	public int nextFrameX;
	public int nextFrameY;
	/**
	 * Backs nextDocumentNumber, which pre-increments it, so the first number handed out is 1, then
	 * 2, and so on.
	 */
	private int documentNumber = 0;

	// Panneau de style
	public JPanel mainPanel;
	public JColorChooser colorChooser;
	/**
	 * Holds the current color: getCurrentColor reads it, createPoint colors new points with it,
	 * and applyStyleCopy writes a copied color into it.
	 */
	public OpacityPanel opacityPanel;
	public int arrowStyle = 0;
	public int segmentMarkStyle = 0;
	/**
	 * Bottom line of the main window; setHint writes the current tool's hint here.
	 */
	public JLabel statusLine;
	/**
	 * Notice shown above statusLine while visual aid is on; its visibility follows
	 * visualAidEnabled, first in the constructor and again in applySettings.
	 */
	public JLabel visualAidLabel;
	public boolean visualAidEnabled = false;
	/**
	 * Options-menu check box; buildMenuBar creates it, and applySettings, run later by the
	 * constructor, sets its state from the saved preference.
	 */
	public JCheckBoxMenuItem visualAidMenuItem;
	// Case « Image de fond visible », accordée à la figure active
	public JCheckBoxMenuItem imageBackgroundCheckBox;

	// Outils : pointerMode est l'outil de construction en cours, currentTool l'outil
	// de désignation auquel la zone de dessin transmet la souris.
	public ToolState pointerMode;
	/**
	 * Tool that receives the mouse; setDefaultTool puts it back to defaultTool.
	 */
	public ToolState currentTool;
	/**
	 * defaultTool and selectMode are one and the same SelectTool (see createTools), so after
	 * setDefaultTool pointerMode and currentTool refer to the same object.
	 */
	public ToolState defaultTool;
	public ToolState selectMode;
	/**
	 * selectTool, pickTool and cursorTool share a second SelectTool instance, distinct from the
	 * one behind defaultTool.
	 */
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
	// loci and surfaces
	public ToolState locusByLinkedPointTool;
	public ToolState discreteLocusVariableTool;
	public ToolState locusSurfaceTool;
	public ToolState twoLocusSurfaceTool;
	public ToolState surfaceLocusTwoPointsTool;
	public ToolState halfPlaneTool;
	public ToolState curtainTool;
	public ToolState markTracePointTool;
	public ToolState moveAnimatePointLinkedTool;
	public ToolState locusObjectsByVariableTool;
	// editing
	public ToolState redoTool;
	public ToolState cloneTool;
	public ToolState renameTool;
	public ToolState renameCalculationTool;
	public ToolState deleteValueTool;
	public ToolState reclassifyTool;
	public ToolState reorderToStartTool;
	public ToolState reclassifyValueTool;
	public ToolState reclassifyValueToStartTool;
	public ToolState unpinTool;
	public ToolState modifyLinkTool;
	public ToolState linkPointTool;
	public ToolState unlinkTextPointTool;
	public ToolState linkTextPointTool;
	public ToolState linkPointInteriorCircleTool;
	// displays, frames and measures
	public ToolState nonOrientedAngleMarkTool;
	public ToolState orientedAngleMarkTool;
	public ToolState unitLengthTool;
	public ToolState measureLengthTool;
	public ToolState originAbscissaTool;
	public ToolState unityTool;
	public ToolState abscissaMeasureTool;
	public ToolState directorCoefficientTool;
	public ToolState linkedCommentTool;
	public ToolState linkedValueTool;
	public ToolState measureAbscissaTool;
	public ToolState orientedAngleTool;
	public ToolState measureAffixTool;
	public ToolState coordinateFrameTool;
	public ToolState modifyCoordinateFrameTool;
	public ToolState formulaEditorTool;
	public ToolState createCursorTool;
	// object modification and figure options
	public ToolState copyStyleTool;
	/**
	 * Sources du style recopié par l'outil de recopie de style (l'objet cliqué, son trait),
	 * appliquées au style courant par applyStyleCopy ; fillStyle : remplissage des surfaces créées
	 */
	private Vector<Object> styleSources = new Vector<Object>();
	/**
	 * Only setFillSource writes it; applyStyleCopy leaves it as it is.
	 */
	public int fillStyle;
	// calculations
	public ToolState complexFunctionTool;
	public ToolState complex2VarFunctionTool;
	public ToolState complex3VarFunctionTool;
	public ToolState maximumMinimumTool;
	public ToolState sumTool;
	public ToolState productTool;
	public ToolState moduleTool;
	public ToolState imaginaryPartTool;
	public ToolState existenceTestTool;
	public ToolState complexRecurrenceSequence2Tool;
	public ToolState argumentTool;
	public ToolState equivalenceTestTool;
	public ToolState complexRecurrenceSequence3Tool;
	public ToolState recurrenceGraphTool;
	// constructions, levels and preferences
	public ToolState predefinedConstructionTool;
	public ToolState constructionFromFileTool;
	public ToolState iterativeConstructionTool;
	public ToolState graphicSourcesTool;
	public ToolState modifyConstructionTool;
	public ToolState deleteConstructionTool;
	// Préférences, gardées dans settings (fichier settings.properties du répertoire
	// de configuration, à côté des niveaux levelN.mgj)
	public static Properties settings = new Properties();
	/**
	 * Set by applySettings: 1 when the stored angleUnit is exactly "degree", 0 for any other value
	 * or when the key is absent.
	 */
	public int angleUnit = 0;
	public int moveNbPoints = 100;
	public int moveFreq = 20;
	public boolean moveCyclic = false;
	/**
	 * Read from the fileDirectory setting; when not empty it also becomes lastDirectory.
	 */
	public String defaultFolder = "";
	public String constDirectory = "";
	public String currentFile = "";
	public boolean translateFigure = true;
	public boolean antialiasing = true;
	public boolean soundEnabled = true;
	// Niveaux 1 (élémentaire) à 4 (avancé avec complexes) ; levelIndex et les tableaux
	// (levels, levelDocuments, levelNames...) rangent le niveau n à l'indice 5 - n
	public int levelIndex = 1;
	/**
	 * Copied from levelIndex by setLevel, whether or not setLevel is given an explicit level
	 * document.
	 */
	public int currentLevel = 1;
	/**
	 * When true, resetLevels uses each level document read from disk in place of a new one, for
	 * the slots whose file was read.
	 */
	public boolean personalizedLevel = false;
	/**
	 * Filled by resetLevels for slots 1 to 4 with the same documents as currentDocuments; slot 0
	 * stays null, and levelIndex is clamped to 1..4 so it never selects that slot.
	 */
	public CMathGrafDoc[] levels = new CMathGrafDoc[5];
	/**
	 * Documents read from level1.mgj to level4.mgj by applySettings, file n in slot 5 - n; a slot
	 * stays null when its file is absent or fails to read.
	 */
	public CMathGrafDoc[] levelDocuments = new CMathGrafDoc[5];
	public CMathGrafDoc[] currentDocuments = new CMathGrafDoc[5];
	/**
	 * Names of the level documents read from disk, empty otherwise; resetLevels uses a non-empty
	 * one as the custom name of that level.
	 */
	public String[] savedNames = { "", "", "", "", "" };
	public String[] savedTitles = { "", "", "", "", "" };
	/**
	 * Standard level names taken from the string table and rebuilt by resetLevels, so
	 * updateLanguage refreshes them.
	 */
	public String[] levelNames = new String[5];
	public String[] customLevelNames = new String[5];
	/**
	 * Niveau en vigueur : les menus et la palette n'offrent que ses outils actifs
	 */
	public CMathGrafDoc levelDocument;
	// circles, arcs and transformations
	public ToolState circleOATool;
	public ToolState circleORTool;
	public ToolState smallArcTool;
	public ToolState largeArcTool;
	public ToolState directArcByAngleTool;
	public ToolState smallArcByPointTool;
	public ToolState largeArcByPointTool;
	public ToolState directArcByPointTool;
	public ToolState indirectArcByPointTool;
	public ToolState smallProtractorArcTool;
	public ToolState largeProtractorArcTool;
	public ToolState protractorTool;
	public ToolState axialSymmetryTool;
	public ToolState centralSymmetryTool;
	public ToolState inversionImageTool;
	public ToolState translationByCoordTool;
	public ToolState homothetyTool;
	public ToolState similitudeTool;
	// points and lines
	public ToolState midpointTool;
	public ToolState barycenterTool;
	public ToolState centroidTool;
	public ToolState pointByAbscissaTool;
	public ToolState pointBySumVectorTool;
	public ToolState pointByVectorMultTool;
	public ToolState pointByAffixTool;
	public ToolState pointByCoordinatesTool;
	public ToolState intersectionTool;
	public ToolState createVectorTool;
	public ToolState parallelogramTool;
	public ToolState directSquareTool;
	public ToolState bisectorTool;
	public ToolState lineByEquationTool;
	public ToolState horizontalLineTool;
	public ToolState perpendicularLineTool;
	public ToolState perpendicularBisectorTool;
	public ToolState lineByCoefTool;
	public ToolState halfLineTool;
	public ToolState brokenLineTool;
	public ToolState interiorPointTool;
	// macros
	public ToolState macroAppearanceTool;
	public ToolState macroAppearanceFromMacroTool;
	public ToolState macroDisparitionFromMacroTool;
	public ToolState macroBlinkTool;
	public ToolState incrementMacroTool;
	public ToolState macroDecrementTool;
	public ToolState macroModificationTool;
	public ToolState macroLoopWithTraceTool;
	public ToolState macroPauseTool;
	public ToolState autoTraceMacroTool;
	public ToolState autoTraceMacroByVariableTool;
	public ToolState macroPlaySoundTool;
	public ToolState macroTraceTool;
	public ToolState addMacroObjectsTool;
	public ToolState macroLaunchTool;
	public ToolState removeMacroObjectsTool;
	// animation with trace
	public ToolState macroAnimationTraceTool;
	/**
	 * Created in createTools with the other macro tools, but typed as MouseTool rather than
	 * ToolState.
	 */
	public MouseTool macroTool;
	// curves
	public ToolState pointOnCurveByAbscissaTool;
	public ToolState tangentTool;
	public ToolState functionTool;
	// creation dialogs
	public ToolState function2VarTool;
	public ToolState function3VarTool;
	public ToolState variableTool;
	public ToolState integralTool;
	public ToolState realRecurrenceSequence2Tool;
	public ToolState realRecurrenceSequence3Tool;
	public ToolState complexRecurrenceSequenceTool;
	public ToolState complexRecurrenceGraphTool;
	/**
	 * Action whose tool is in use; selectAction sets it and setDefaultTool clears it.
	 */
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
	/**
	 * Filled by createActions; groups returns them in menu-bar order, which buildToolBar also
	 * follows when it builds the toolbar and the palette groups.
	 */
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
		// Loads on demand, so strings can be asked for before main loads the table; main still
		// reloads it after loadSettings so that the saved language is used.
		if (messages == null)
			loadMessages();
		return messages.getProperty(key, key);
	}

	/**
	 * Charge la table des chaînes de la langue courante (UTF-8).
	 */
	static void loadMessages() {
		// English table, used as the defaults of p: Properties.getProperty consults it for any key
		// p lacks.
		Properties english = new Properties();
		Properties p = new Properties(english);
		// Null when no table exists for the language; p then stays empty and every lookup is
		// answered from English.
		InputStream in = MainApp.class.getResourceAsStream("lang/" + language + ".properties");
		// The English table is read first, inside the try, so its reader is closed once loaded.
		try (InputStreamReader r = new InputStreamReader(MainApp.class.getResourceAsStream("lang/eng.properties"),
				StandardCharsets.UTF_8)) {
			english.load(r);
			// Les clés absentes de la table de la langue sont prises dans la table anglaise
			if (in != null)
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			// On a read failure, messages still receives whatever was loaded, and getMessage falls
			// back to returning keys.
			e.printStackTrace();
		}
		messages = p;
	}

	/**
	 * Ecran de haute définition (au moins 2560 pixels de large)
	 */
	public static boolean isLargeScreen() {
		// A headless environment has no screen and counts as not large; otherwise the test is a
		// width of at least 2560 pixels, e.g. 2560 gives true and 1920 false.
		if (largeScreen == null)
			largeScreen = !GraphicsEnvironment.isHeadless() && Toolkit.getDefaultToolkit().getScreenSize().width >= 2560;
		return largeScreen;
	}

	/**
	 * Doubles sizes on a large screen; used for the look-and-feel fonts, the desktop's preferred
	 * size, the text size of each Figure's designation bubble and, through iconScale, the palette
	 * icons.
	 */
	public static double getScaleFactor() {
		return isLargeScreen() ? 2.0 : 1.0;
	}

	/**
	 * Echelle des icônes de la palette (les images font 4 fois la taille d'un menu)
	 */
	public double iconScale() {
		// 0.5 on a normal screen and 1.0 on a large one.
		return 0.5 * getScaleFactor();
	}

	/**
	 * Called by main before the window exists; the fields stay null until then.
	 */
	static void createCursors() {
		ARROW_CURSOR = Cursor.getDefaultCursor();
		HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		DESIGNATION_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		IMAGE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	}

	/**
	 * Builds the window in a fixed order: tools, actions, desktop, style panel, status lines,
	 * toolbar and palette, menu bar, then settings and the default tool; each step reads what an
	 * earlier one created.
	 */
	public MainApp() {
		super("Taldalix");
		// Closing goes through exitApplication, which may ask to save each modified figure and may
		// stop the exit, so the frame never closes on its own.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitApplication();
			}
		});
		// Both lists exist before any tool or action is created.
		pendingObjects = new CListeObjets();
		selection = new CListeObjets();
		createTools();
		createActions();
		desktop = new JDesktopPane();
		// 1000×700 on a normal screen, 2000×1400 on a large one.
		desktop.setPreferredSize(new Dimension((int) (1000 * getScaleFactor()), (int) (700 * getScaleFactor())));
		buildStylePanel();
		statusLine = new JLabel(" ");
		visualAidLabel = new JLabel(getMessage("labelAideVisuelle"));
		visualAidLabel.setForeground(Color.BLUE);
		visualAidLabel.setVisible(visualAidEnabled);
		JPanel south = new JPanel(new BorderLayout());
		south.add(visualAidLabel, BorderLayout.NORTH);
		south.add(statusLine, BorderLayout.SOUTH);
		// Left-aligned flow with no gaps, so the toolbar and the palette sit side by side along
		// the top.
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// buildToolBar runs before the next line reads toolbox, which it creates.
		north.add(buildToolBar());
		north.add(toolbox);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		// Style panel on the left, figures in the center, visual-aid notice and hint line at the
		// bottom.
		getContentPane().add(mainPanel, BorderLayout.WEST);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// The menu bar has to exist before applySettings, which sets visualAidMenuItem.
		setJMenuBar(buildMenuBar());
		// Reads preferences and level files, then setLevel applies the level to the menus and
		// palette built above.
		applySettings();
		// The select tool is active before the window is first shown.
		setDefaultTool();
		pack();
	}

	/**
	 * Les outils sont créés avant les actions qui les reçoivent.
	 */
	private void createTools() {
		// One SelectTool serves as both defaultTool and selectMode.
		defaultTool = selectMode = new SelectTool(this);
		// A second SelectTool serves as selectTool and pickTool and, on the next line, cursorTool.
		selectTool = pickTool = new SelectTool(this);
		cursorTool = selectTool;
		imageTool = new ImageCreationTool(this);
		figureOptionsTool = new DialogTool(this);
		partialDerivativeTool = new DerivativeTool(this);
		realPartTool = new RealPartTool(this);
		originOrdinateTool = new OriginCoordinateTool(this);
		scalarProductTool = new ScalarProductTool(this);
		polygonTool = new PolygonTool(this);
		createCircleCenterTool = new CircleCenterTool(this);
		polygonAreaTool = new PolygonAreaTool(this);
		locusByVariableTool = new LocusByVariableTool(this);
		// loci and surfaces
		locusByLinkedPointTool = new LocusByLinkedPointTool(this);
		discreteLocusVariableTool = new DiscreteLocusVariableTool(this);
		locusSurfaceTool = new LocusSurfaceTool(this);
		twoLocusSurfaceTool = new TwoLocusSurfaceTool(this);
		surfaceLocusTwoPointsTool = new SurfaceLocusTwoPointsTool(this);
		halfPlaneTool = new HalfPlaneTool(this);
		curtainTool = new CurtainTool(this);
		markTracePointTool = new MarkTracePointTool(this);
		moveAnimatePointLinkedTool = new MoveAnimatePointLinkedTool(this);
		locusObjectsByVariableTool = new LocusObjectsByVariableTool(this);
		// editing
		redoTool = new RedoTool(this);
		cloneTool = new CloneTool(this);
		renameTool = new RenameTool(this);
		renameCalculationTool = new RenameCalculationTool(this);
		deleteValueTool = new DeleteValueTool(this);
		reclassifyTool = new ReclassifyTool(this);
		reorderToStartTool = new ReorderToStartTool(this);
		reclassifyValueTool = new ReclassifyValueTool(this);
		reclassifyValueToStartTool = new ReclassifyValueToStartTool(this);
		unpinTool = new UnpinTool(this);
		modifyLinkTool = new ModifyLinkTool(this);
		linkPointTool = new LinkPointTool(this);
		unlinkTextPointTool = new UnlinkTextPointTool(this);
		linkTextPointTool = new LinkTextPointTool(this);
		linkPointInteriorCircleTool = new LinkPointInteriorCircleTool(this);
		// displays, frames and measures
		nonOrientedAngleMarkTool = new NonOrientedAngleMarkTool(this);
		orientedAngleMarkTool = new OrientedAngleMarkTool(this);
		unitLengthTool = new UnitLengthTool(this);
		measureLengthTool = new MeasureLengthTool(this);
		originAbscissaTool = new OriginAbscissaTool(this);
		unityTool = new UnityTool(this);
		abscissaMeasureTool = new AbscissaMeasureTool(this);
		directorCoefficientTool = new DirectorCoefficientTool(this);
		linkedCommentTool = new LinkedCommentTool(this);
		linkedValueTool = new LinkedValueTool(this);
		measureAbscissaTool = new MeasureAbscissaTool(this);
		orientedAngleTool = new OrientedAngleTool(this);
		measureAffixTool = new MeasureAffixTool(this);
		coordinateFrameTool = new CoordinateFrameTool(this);
		modifyCoordinateFrameTool = new ModifyCoordinateFrameTool(this);
		formulaEditorTool = new FormulaEditorTool(this);
		createCursorTool = new CursorTool(this);
		// object modification and figure options
		copyStyleTool = new CopyStyleTool(this);
		// calculations
		complexFunctionTool = new ComplexFunctionTool(this);
		complex2VarFunctionTool = new Complex2VarFunctionTool(this);
		complex3VarFunctionTool = new Complex3VarFunctionTool(this);
		maximumMinimumTool = new MaximumMinimumTool(this);
		sumTool = new SumTool(this);
		productTool = new ProductTool(this);
		moduleTool = new ModuleTool(this);
		imaginaryPartTool = new ImaginaryPartTool(this);
		existenceTestTool = new ExistenceTestTool(this);
		complexRecurrenceSequence2Tool = new ComplexRecurrenceSequence2Tool(this);
		argumentTool = new ArgumentTool(this);
		equivalenceTestTool = new EquivalenceTestTool(this);
		complexRecurrenceSequence3Tool = new ComplexRecurrenceSequence3Tool(this);
		recurrenceGraphTool = new RecurrenceGraphTool(this);
		// constructions, levels and preferences
		predefinedConstructionTool = new PredefinedConstructionTool(this);
		constructionFromFileTool = new ConstructionFromFileTool(this);
		iterativeConstructionTool = new IterativeConstructionTool(this);
		graphicSourcesTool = new GraphicSourcesTool(this);
		modifyConstructionTool = new ModifyConstructionTool(this);
		deleteConstructionTool = new DeleteConstructionTool(this);
		// circles, arcs and transformations
		circleOATool = new CircleOATool(this);
		circleORTool = new CircleORTool(this);
		smallArcTool = new SmallArcTool(this);
		largeArcTool = new LargeArcTool(this);
		directArcByAngleTool = new DirectArcByAngleTool(this);
		smallArcByPointTool = new SmallArcByPointTool(this);
		largeArcByPointTool = new LargeArcByPointTool(this);
		directArcByPointTool = new DirectArcByPointTool(this);
		indirectArcByPointTool = new IndirectArcByPointTool(this);
		smallProtractorArcTool = new SmallProtractorArcTool(this);
		largeProtractorArcTool = new LargeProtractorArcTool(this);
		protractorTool = new ProtractorTool(this);
		axialSymmetryTool = new AxialSymmetryTool(this);
		centralSymmetryTool = new CentralSymmetryTool(this);
		inversionImageTool = new InversionImageTool(this);
		translationByCoordTool = new TranslationTool(this);
		homothetyTool = new HomothetyTool(this);
		similitudeTool = new SimilitudeTool(this);
		// points and lines
		midpointTool = new MidpointTool(this);
		barycenterTool = new BarycenterTool(this);
		centroidTool = new CentroidTool(this);
		pointByAbscissaTool = new PointByAbscissaTool(this);
		pointBySumVectorTool = new PointBySumVectorTool(this);
		pointByVectorMultTool = new PointByVectorMultTool(this);
		pointByAffixTool = new PointByAffixTool(this);
		pointByCoordinatesTool = new PointByCoordinatesTool(this);
		intersectionTool = new IntersectionTool(this);
		createVectorTool = new CreateVectorTool(this);
		parallelogramTool = new ParallelogramTool(this);
		directSquareTool = new DirectSquareTool(this);
		bisectorTool = new BisectorTool(this);
		lineByEquationTool = new LineByEquationTool(this);
		horizontalLineTool = new HorizontalLineTool(this);
		perpendicularLineTool = new PerpendicularLineTool(this);
		perpendicularBisectorTool = new PerpendicularBisectorTool(this);
		lineByCoefTool = new LineByCoefTool(this);
		halfLineTool = new HalfLineTool(this);
		brokenLineTool = new BrokenLineTool(this);
		interiorPointTool = new InteriorPointTool(this);
		// macros
		macroAppearanceTool = new MacroAppearanceTool(this);
		macroAppearanceFromMacroTool = new MacroAppearanceFromMacroTool(this);
		macroDisparitionFromMacroTool = new MacroDisparitionFromMacroTool(this);
		macroBlinkTool = new MacroBlinkTool(this);
		incrementMacroTool = new IncrementMacroTool(this);
		macroDecrementTool = new MacroDecrementTool(this);
		macroModificationTool = new MacroModificationTool(this);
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
		// animation with trace
		macroAnimationTraceTool = new MacroAnimationTraceTool(this);
		// curves
		pointOnCurveByAbscissaTool = new PointOnCurveByAbscissaTool(this);
		tangentTool = new TangentTool(this);
		functionTool = new FunctionTool(this);
		// creation dialogs
		function2VarTool = new Function2VarTool(this);
		function3VarTool = new Function3VarTool(this);
		variableTool = new VariableTool(this);
		integralTool = new IntegralTool(this);
		realRecurrenceSequence2Tool = new RealRecurrenceSequence2Tool(this);
		realRecurrenceSequence3Tool = new RealRecurrenceSequence3Tool(this);
		complexRecurrenceSequenceTool = new ComplexRecurrenceSequenceTool(this);
		complexRecurrenceGraphTool = new ComplexRecurrenceGraphTool(this);
	}

	/**
	 * Creates the eight action menus and fills them; each action takes this frame, and the
	 * anonymous ToolAction subclasses also take a tool created by createTools, which must
	 * therefore have run before.
	 */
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
		// Its font is copied from the first Edit item, so at least one action has to be added to
		// editMenus before this line.
		imageBackgroundCheckBox = new JCheckBoxMenuItem(new ImageBackgroundVisibleAction(this));
		imageBackgroundCheckBox.setFont(editMenus.getItem(0).getFont());
		// Starts checked; updateState later syncs it with the active figure's showBackgroundImage.
		imageBackgroundCheckBox.setSelected(true);
		editMenus.add(imageBackgroundCheckBox);
		editMenus.addAction(new ChooseBackgroundImageAction(this));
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
		// loci and surfaces
		createMenus.addAction(new LocusByLinkedPointAction(this));
		createMenus.addAction(new DiscreteLocusVariableAction(this));
		createMenus.addAction(new CreateLocusByVariableAction(this));
		createMenus.addAction(new CreateLocusSurfaceAction(this));
		createMenus.addAction(new CreateTwoLocusSurfaceAction(this));
		createMenus.addAction(new SurfaceLocusTwoPointsAction(this));
		createMenus.addAction(new CreateHalfPlaneAction(this));
		editMenus.addAction(new CurtainAction(this));
		moveMenus.addAction(new MarkTracePointAction(this));
		moveMenus.addAction(new MoveAnimatePointLinkedAction(this));
		// editing
		editMenus.addAction(new UndoAction(this));
		editMenus.addAction(new RedoAction(this));
		editMenus.addAction(new CloneAction(this));
		editMenus.addAction(new DeleteValueAction(this));
		editMenus.addAction(new ReclassifyObjectsAction(this));
		editMenus.addAction(new ReclassifyValueAction(this));
		editMenus.addAction(new ReorderObjectListAction(this));
		editMenus.addAction(new ReclassifyValueToStartAction(this));
		modifyMenus.addAction(new RenameAction(this));
		modifyMenus.addAction(new RenameCalculationAction(this));
		modifyMenus.addAction(new UnpinAction(this));
		modifyMenus.addAction(new ModifyLinkAction(this));
		modifyMenus.addAction(new DeleteLinkTextDisplayAction(this));
		modifyMenus.addAction(new LinkPointAction(this));
		modifyMenus.addAction(new ModifyLinkTextDisplayAction(this));
		modifyMenus.addAction(new ModifyLinkPointInteriorCircleAction(this));
		// displays, frames and measures
		createMenus.addAction(new CreateNonOrientedAngleMarkAction(this));
		createMenus.addAction(new CreateOrientedAngleMarkAction(this));
		createMenus.addAction(new CreateLinkedCommentAction(this));
		createMenus.addAction(new ShowLinkedValueAction(this));
		createMenus.addAction(new CreateUnitLengthAction(this));
		createMenus.addAction(new MeasureLengthAction(this));
		createMenus.addAction(new AbscissaMeasureAction(this));
		// Anonymous ToolAction subclass: wraps a tool that has no dedicated action class, with a
		// localized menu text; the same pattern recurs below for other tools.
		createMenus.addAction(new ToolAction(this, directorCoefficientTool, getMessage("menuMesureCoefficientDirecteur"), null, null, null, false) {
		});
		createMenus.addAction(new OriginAbscissaAction(this));
		createMenus.addAction(new UnityAction(this));
		createMenus.addAction(new MeasureAbscissaAction(this));
		createMenus.addAction(new MeasureOrientedAngleAction(this));
		createMenus.addAction(new MeasureAffixAction(this));
		createMenus.addAction(new CreateCoordinateFrameAction(this));
		createMenus.addAction(new ModifyCoordinateFrameAction(this));
		calcMenus.addAction(new FormulaEditorAction(this));
		createMenus.addAction(new CreateCursorAction(this));
		// object modification and figure options
		calcMenus.addAction(new ModifyValueAction(this));
		createMenus.addAction(new ToolAction(this, imageTool, getMessage("ch80"), getMessage("image1"), null, null, false) {});
		modifyMenus.addAction(new ToolAction(this, copyStyleTool, getMessage("recopierStyle1"), null, null, null, false) {});
		// calculations
		calcMenus.addAction(new ToolAction(this, functionTool, getMessage("menuCreerFonction"), getMessage("tipCreerFonction"), null, null, false) {
		});
		// creation dialogs
		calcMenus.addAction(new ToolAction(this, function2VarTool, getMessage("menuCreerFonction2Var"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, function3VarTool, getMessage("menuCreerFonction3Var"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, variableTool, getMessage("menuCreerVariable"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, integralTool, getMessage("menuCreerIntegrale"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, realRecurrenceSequence2Tool, getMessage("menuCreerSuiteRecurrenteReelle2"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, realRecurrenceSequence3Tool, getMessage("menuCreerSuiteRecurrenteReelle3"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, complexRecurrenceSequenceTool, getMessage("menuCreerSuiteRecurrenteComplexe"), null, null, null, false) {});
		calcMenus.addAction(new ToolAction(this, complexRecurrenceGraphTool, getMessage("menuCreerGrapheSuiteRecurrente"), null, null, null, false) {});
		calcMenus.addAction(new CreateComplexFunctionAction(this));
		calcMenus.addAction(new CreateComplex2VarFunctionAction(this));
		calcMenus.addAction(new CreateComplex3VarFunctionAction(this));
		calcMenus.addAction(new MaximumMinimumAction(this));
		calcMenus.addAction(new CreateSumAction(this));
		calcMenus.addAction(new CreateProductAction(this));
		calcMenus.addAction(new CreateModuleAction(this));
		calcMenus.addAction(new CreateImaginaryPartAction(this));
		calcMenus.addAction(new CreateExistenceTestAction(this));
		calcMenus.addAction(new ComplexRecurrenceSequence2Action(this));
		calcMenus.addAction(new ComplexRecurrenceSequence3Action(this));
		calcMenus.addAction(new CreateRecurrenceGraphAction(this));
		calcMenus.addAction(new CreateArgumentAction(this));
		calcMenus.addAction(new CreateEquivalenceTestAction(this));
		// constructions, levels and preferences
		constructionMenus.addAction(new PredefinedConstructionAction(this));
		constructionMenus.addAction(new ConstructionFromFileAction(this));
		constructionMenus.addAction(new IterativeConstructionAction(this));
		constructionMenus.addSeparator();
		constructionMenus.addAction(new GraphicSourcesConstructionAction(this));
		constructionMenus.addAction(new GraphicSourcesConstructionAction2(this));
		constructionMenus.addAction(new ResetConstructionAction(this));
		constructionMenus.addSeparator();
		constructionMenus.addAction(new ModifyConstructionAction(this));
		constructionMenus.addAction(new DeleteConstructionAction(this));
		// circles, arcs and transformations
		createMenus.addAction(new CircleOAAction(this));
		createMenus.addAction(new SmallArcByAngleAction(this));
		createMenus.addAction(new CreateDirectArcByAngleAction(this));
		createMenus.addAction(new CreateLargeArcAction(this));
		createMenus.addAction(new CircleORAction(this));
		createMenus.addAction(new CreateSmallArcAction(this));
		createMenus.addAction(new CreateLargeArcByPointAction(this));
		createMenus.addAction(new CreateDirectArcByPointAction(this));
		createMenus.addAction(new CreateIndirectArcByPointAction(this));
		createMenus.addAction(new CreateSmallProtractorArcAction(this));
		createMenus.addAction(new CreateLargeProtractorArcAction(this));
		createMenus.addAction(new ProtractorAction(this));
		createMenus.addAction(new CreateAxialSymmetryImageAction(this));
		createMenus.addAction(new ImageSymCentraleAction(this));
		createMenus.addAction(new CreateImageByInversionAction(this));
		createMenus.addAction(new TranslationParCoordImageAction(this));
		createMenus.addAction(new ToolAction(this, homothetyTool, getMessage("menuImageParHomothetie"), getMessage("tipImageParHomothetie"), null, null, false) {
		});
		createMenus.addAction(new ToolAction(this, similitudeTool, getMessage("menuImageParSimilitude"), null, null, null, false) {
		});
		// points and lines
		createMenus.addAction(new CreateMidpointAction(this));
		createMenus.addAction(new CreateBarycenterAction(this));
		createMenus.addAction(new CreateCentroidAction(this));
		createMenus.addAction(new CreateInteriorPointAction(this));
		createMenus.addAction(new CreatePointByAbscissaAction(this));
		createMenus.addAction(new CreatePointBySumVectorAction(this));
		createMenus.addAction(new CreatePointByVectorMultAction(this));
		createMenus.addAction(new PointByAffixAction(this));
		createMenus.addAction(new ToolAction(this, pointByCoordinatesTool, getMessage("menuCreerPointParCoordonnees"), null, null, null, false) {
		});
		createMenus.addAction(new IntersectionAction(this));
		createMenus.addAction(new CreateHalfLineAction(this));
		createMenus.addAction(new HorizontalLineAction(this));
		createMenus.addAction(new PerpendicularLineAction(this));
		createMenus.addAction(new PerpendicularBisectorAction(this));
		createMenus.addAction(new ToolAction(this, bisectorTool, getMessage("menuCreerBissectrice"), null, null, null, false) {
		});
		createMenus.addAction(new CreateLineByCoefAction(this));
		createMenus.addAction(new ToolAction(this, lineByEquationTool, getMessage("droiteParEquationDlg1"), null, null, null, false) {
		});
		createMenus.addAction(new CreateVectorAction(this));
		createMenus.addAction(new BrokenLineAction(this));
		createMenus.addAction(new CreateParallelogramAction(this));
		createMenus.addAction(new DirectSquareAction(this));
		// macros
		macroMenus.addAction(new CreateMacroAppearanceAction(this));
		macroMenus.addAction(new MacroAppearanceFromMacroAction(this));
		macroMenus.addAction(new MacroDisparitionAction(this));
		macroMenus.addAction(new CreateMacroBlinkAction(this));
		macroMenus.addAction(new CreateIncrementMacroAction(this));
		macroMenus.addAction(new CreateMacroDecrementAction(this));
		macroMenus.addAction(new ToolAction(this, macroModificationTool, getMessage("menuCreerMacroModificationVariable"), null, null, null, false) {
		});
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
		// animation with trace
		macroMenus.addAction(new ToolAction(this, macroAnimationTraceTool, getMessage("macroAnimationAvecTraceDlg1"), null, null, null, false) {
		});
		// curves
		createMenus.addAction(new CreatePointOnCurveByAbscissaAction(this));
		createMenus.addAction(new CreateTangentAction(this));
	}

	/**
	 * Les menus d'outils, dans l'ordre de la barre de menus
	 */
	private ActionMenu[] groups() {
		// Move comes before Modify here although createActions fills them in another order; both
		// the menu bar and the palette follow this array.
		return new ActionMenu[] { fileMenus, editMenus, createMenus, calcMenus, moveMenus, modifyMenus, macroMenus,
				constructionMenus };
	}

	/**
	 * Builds the bar from the action menus, then appends Options, Window and Help.
	 */
	private JMenuBar buildMenuBar() {
		JMenuBar bar = new JMenuBar();
		// Menus that received no item are left out of the bar.
		for (ActionMenu m : groups())
			if (m.getItemCount() > 0)
				bar.add(m);
		JMenu options = new JMenu(getMessage("menuOptions"));
		options.add(new DocMenuItem(new FigureOptionsAction(this)));
		visualAidMenuItem = new JCheckBoxMenuItem(new VisualAidAction(this));
		// Takes the font of the first Options item so the check box matches it.
		visualAidMenuItem.setFont(options.getItem(0).getFont());
		options.add(visualAidMenuItem);
		options.add(createPreferencesItem());
		options.add(createLevelMenu());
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
		// Sorts each menu's actions that have an icon: keepOpen ones become toolbar buttons, the
		// rest form one palette group per menu, named by the menu text; actions without an icon
		// appear in menus only.
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		// Created here; the constructor reads toolbox right after calling this method.
		toolbox = new Toolbar(this);
		for (ActionMenu m : groups()) {
			Vector<ToolAction> tools = new Vector<ToolAction>();
			for (ToolAction a : m.actions)
				if (a.icon != null) {
					if (a.keepOpen) {
						JButton b = new JButton(a);
						// Text hidden so the button shows only its icon, scaled by iconScale.
						b.setHideActionText(true);
						b.setIcon(new ScaledIcon(iconScale(), a.icon));
						bar.add(b);
					} else
						tools.add(a);
				}
			// A menu without any iconed tool gets no palette group.
			if (!tools.isEmpty())
				toolbox.addGroup(m.getText(), tools);
		}
		return bar;
	}

	/**
	 * Stacks vertically the opacity panel, four arrow-style buttons and four segment-mark buttons.
	 */
	private void buildStylePanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));
		colorChooser = new JColorChooser();
		opacityPanel = new OpacityPanel(this, 0.2f);
		mainPanel.add(opacityPanel);
		// One column and as many rows as buttons; the buttons get style indexes 0 to 3.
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
		// The selected frame may be null or another kind of internal frame; both give null.
		JInternalFrame f = desktop.getSelectedFrame();
		return f instanceof Figure ? (Figure) f : null;
	}

	/**
	 * Same result as getActiveFrame.
	 */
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
		// Positions cycle every ten frames in 20-pixel steps, from the number of open frames minus
		// one: with 12 frames open, n = 11, so the next frame goes to (20, 20).
		int n = countOpenFrames() - 1;
		nextFrameX = (n % 10) * 20;
		nextFrameY = (n % 10) * 20;
		// False when the frame would run past the right or bottom edge; e.g. a 700×500 frame
		// placed at (180, 180) needs a desktop at least 880×680.
		return nextFrameX + d.width <= desktop.getWidth() && nextFrameY + d.height <= desktop.getHeight();
	}

	/**
	 * Met à jour titre, menus et palette selon la figure active.
	 */
	public void updateState() {
		// Figure calls this on activation and on close; the title becomes "Taldalix - " plus the
		// figure title, or just "Taldalix" when none is active.
		Figure f = getActiveFrame();
		setTitle(f == null ? "Taldalix" : "Taldalix - " + f.getTitle());
		// Without an active figure only the palette is refreshed; the menus keep their last
		// visibility.
		if (f != null) {
			for (ActionMenu m : groups())
				m.updateVisibility(f.document);
			// Keeps the background-image check box in step with the figure now in front.
			imageBackgroundCheckBox.setSelected(f.document.showBackgroundImage);
		}
		toolbox.refresh();
	}

	/**
	 * Figure restreinte : seuls les outils actifs dans son document restent visibles.
	 */
	public void applyRestrictedMode() {
		// updateState already sets menu visibility from the active figure's document, so that call
		// is all this needs.
		updateState();
	}

	public void applyNormalMode() {
		// Passes no document to each menu, then refreshes the palette.
		for (ActionMenu m : groups())
			m.updateVisibility(null);
		toolbox.refresh();
	}

	/**
	 * Couleur choisie dans le panneau de style
	 */
	public Color getCurrentColor() {
		// Color currently chosen in opacityPanel; createPoint and the tools use it for new
		// objects.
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
		// Needs an active figure. The whole list is scanned with isSameAs, so a duplicate is
		// refused without adding, recording or repainting.
		Figure f = getActiveFrame();
		for (CElementBase e : f.objects)
			if (e.isSameAs(el))
				return false;
		f.objects.add(el);
		// Computes the new object before the history step, whose snapshot writes the document.
		f.objects.updateElement(el);
		// Empty label: the figure's status bar then shows a blank line; record also marks the
		// document modified.
		f.history.record("");
		f.repaintFigure();
		return true;
	}

	/**
	 * Supprime de la figure active l'objet et ceux qui en dépendent
	 */
	public void deleteElement(CElementBase el) {
		// Scans from the end so a removal does not shift entries still to visit; removes each
		// object for which dependsOn(el) holds, records one step and does not repaint.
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
		// Unlike addObject: no duplicate test, no history step and no repaint; createPoint
		// repaints itself, and addObject or finishConstruction later records a step.
		Figure f = getActiveFrame();
		f.objects.add(el);
		f.objects.updateElement(el);
	}

	/**
	 * Crée un point libre à l'endroit cliqué
	 */
	public CPointAncetre createPoint(double x, double y, boolean hidden) {
		// New free point at (x, y), colored with the current color and styled with pointStyle,
		// added through insertObject and drawn at once.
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
		// Removes from the end, newest first, so it expects at least n objects; no history step is
		// recorded.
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
			// Previous highlights are dropped first, so only the points tied to v remain.
			selection.clear();
			// Only CPointAncetre entries are kept, so other objects that depend on v stay
			// unhighlighted.
			for (CElementBase e : l)
				if ((e instanceof CPointAncetre) && e.dependsOn(v))
					selection.add(e);
			// Repaints the active figure, whichever list l the caller passed.
			getActiveFrame().repaintFigure();
		}
	}

	/**
	 * Single shared instance; as an inner class it writes this frame's selection.
	 */
	public VariableBinder variableBinder = new VariableBinder();

	/**
	 * Ajoute un objet à la prévisualisation de l'outil en cours
	 */
	public void addPreviewObject(CElementBase el) {
		// The preview list shows the object only once the figure is next repainted.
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
		// pointerMode goes back to selectMode and currentTool to defaultTool, which are the same
		// SelectTool, so the mouse is again in selection mode.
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
		// onStop is called on the tool being left, before setDefaultTool replaces pointerMode; in
		// the reverse order it would reach selectMode instead.
		pointerMode.onStop();
		setDefaultTool();
	}

	public void showMessage(String message) {
		showMessage(this, message);
	}

	public void showMessage(Component parent, String message) {
		// Plain information dialog, placed relative to parent.
		JOptionPane.showMessageDialog(parent, message);
	}

	public boolean confirm(String message) {
		// True only for Yes; No and closing the dialog both give false.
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
		// A single space keeps the label one line high when the hint is empty.
		statusLine.setText(message.length() == 0 ? " " : message);
	}

	/**
	 * Répertoire du programme, terminé par un séparateur
	 */
	public String getApplicationDirectory() {
		// Built from the user.dir property, made absolute, with a separator appended so a file
		// name can be concatenated directly.
		return new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
	}

	/**
	 * Propose d'enregistrer chaque figure modifiée puis quitte.
	 */
	public void exitApplication() {
		// Asks once per modified figure, in desktop frame order; Cancel or closing the question
		// stops the whole exit and leaves the remaining figures untouched, while No moves on to
		// the next figure.
		for (JInternalFrame f : desktop.getAllFrames()) {
			CMathGrafDoc doc = ((Figure) f).document;
			if (doc.modified) {
				try {
					// Brings the figure to the front so the user sees which one the question
					// names; a veto is ignored.
					f.setSelected(true);
				} catch (PropertyVetoException e) {
				}
				int rep = JOptionPane.showConfirmDialog(this, getMessage("questionEnregistrer") + " " + f.getTitle(), getTitle(),
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (rep == JOptionPane.CANCEL_OPTION || rep == JOptionPane.CLOSED_OPTION)
					return;
				// Yes saves through a new SaveFileAction; when saving fails the exit stops as
				// well.
				if (rep == JOptionPane.YES_OPTION && !new SaveFileAction(this).saveFile())
					return;
			}
		}
		// Reached only when each modified figure was saved or declined.
		dispose();
		System.exit(0);
	}

	/**
	 * Agrandit les polices de Swing à l'échelle de l'écran
	 */
	static void setupFonts() {
		// Each look-and-feel font is replaced by a copy scaled by getScaleFactor: a 12-point font
		// becomes 24 points on a large screen and keeps its size otherwise.
		double scale = getScaleFactor();
		for (Object key : UIManager.getLookAndFeelDefaults().keySet().toArray())
			if (UIManager.get(key) instanceof FontUIResource) {
				// Only FontUIResource entries are touched; other defaults stay as they are.
				Font f = UIManager.getFont(key);
				UIManager.put(key, new FontUIResource(f.deriveFont((float) (f.getSize2D() * scale))));
			}
	}

	/**
	 * Construction livrée avec le programme (ressource constructions/file, écrite par CPrototype.write)
	 */
	public CPrototype loadPrototype(String file) {
		// The resource path is relative to this class's package, under constructions/; a read
		// failure becomes an UncheckedIOException, so no partly read prototype is returned.
		CPrototype proto = new CPrototype();
		try (DataReaderStream in = new DataReaderStream(MainApp.class.getResourceAsStream("constructions/" + file))) {
			proto.read(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return proto;
	}

	/**
	 * Fin d'une construction faite en plusieurs objets (graduations) : une étape d'historique.
	 */
	public void finishConstruction() {
		// Objects added one by one with insertObject are recorded here as a single undo step, then
		// drawn.
		Figure f = getActiveFrame();
		f.history.record("");
		f.repaintFigure();
	}

	/**
	 * Modifie un objet de la figure active par la boîte d'édition qu'il nomme (createView) :
	 * OK recalcule la figure et enregistre l'étape (si la boîte ne l'a pas fait), Annuler la
	 * laisse telle quelle. Renvoie false si l'objet n'a pas de boîte d'édition.
	 */
	public boolean modifyObject(CElementBase el) {
		// A null dialog means el has no edit box; nothing is shown and false is returned.
		BaseDialog dlg = el.createView(this);
		if (dlg == null)
			return false;
		Figure f = getActiveFrame();
		// Step count before the dialog; when it is unchanged after OK, the dialog recorded no step
		// of its own, so one is recorded here with a standard label.
		int steps = f.history.states.size();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// Cancel leaves the figure as it is: no recalculation and no step.
		if (dlg.isConfirmed()) {
			// All objects are recalculated, since a changed object can move those that depend on
			// it.
			f.recalculate();
			if (f.history.states.size() == steps)
				f.history.record(getMessage("chaineOutil48"));
		}
		return true;
	}

	/**
	 * Source du style recopié : un objet (sa couleur, et son style s'il est un point) ou un style de trait
	 */
	public void addElement(Object source) {
		// Sources are kept in order until applyStyleCopy; a later source overrides an earlier one
		// of the same kind.
		styleSources.add(source);
	}

	/**
	 * Kept apart from the style sources; applyStyleCopy leaves it untouched.
	 */
	public void setFillSource(int fill) {
		fillStyle = fill;
	}

	/**
	 * Le style recopié devient le style courant : les objets créés ensuite le prennent.
	 */
	public void applyStyleCopy() {
		// Applied in the order added: a LineStyle replaces lineStyle, a graphic object gives its
		// color and, when it is a point, its point style; any other source is ignored.
		for (Object source : styleSources)
			if (source instanceof LineStyle)
				lineStyle = (LineStyle) source;
			else if (source instanceof CElementGraphique) {
				opacityPanel.setColor(((CElementGraphique) source).color);
				if (source instanceof CPointAncetre)
					pointStyle = ((CPointAncetre) source).pointStyle;
			}
		// Emptied so that the next copy starts with no sources.
		styleSources.clear();
	}

	// Préférences et niveaux
	private static final String[] LEVEL_KEYS = { "", "niveauElementaire", "niveauMoyen", "niveauAvanceSansComplexes",
			"niveauAvanceAvecComplexes" };

	/**
	 * Répertoire de configuration de l'utilisateur : préférences et niveaux levelN.mgj
	 */
	public static String getConfigDirectory() {
		// Linux gives home/.config/TaldaLix, macOS home/.TaldaLix and other systems home/TaldaLix;
		// a missing os.name reads as empty and falls to the last case.
		String sep = File.separator;
		String home = System.getProperty("user.home");
		String os = System.getProperty("os.name", "");
		if (os.startsWith("Linux"))
			return home + sep + ".config" + sep + "TaldaLix";
		return home + sep + (os.startsWith("Mac") ? ".TaldaLix" : "TaldaLix");
	}

	/**
	 * Lit les préférences gardées ; la langue est prise avant la table des chaînes
	 */
	static void loadSettings() {
		// A missing or unreadable file leaves settings empty, so every preference keeps its
		// default.
		try (InputStream in = new FileInputStream(new File(getConfigDirectory(), "settings.properties"))) {
			settings.load(in);
		} catch (IOException e) {
			// Premier lancement : réglages par défaut
		}
		// main runs this before loadMessages, so the string table is read in the language saved
		// under the langage key.
		language = settings.getProperty("langage", language);
	}

	/**
	 * A missing key formats the default and parses it back; a malformed value also yields the
	 * default, e.g. "abc" with default 20 gives 20.
	 */
	private static int intSetting(String key, int value) {
		try {
			return Integer.parseInt(settings.getProperty(key, Integer.toString(value)));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so a stored value that
	 * is not a boolean reads as false; only a missing key yields the default.
	 */
	private static boolean booleanSetting(String key, boolean value) {
		return Boolean.parseBoolean(settings.getProperty(key, Boolean.toString(value)));
	}

	/**
	 * Prend les préférences lues au démarrage et les niveaux enregistrés, puis applique le niveau
	 */
	private void applySettings() {
		// Each preference takes its stored value, with the field's current value as default when
		// the key is absent.
		angleUnit = "degree".equals(settings.getProperty("angleUnit")) ? 1 : 0;
		moveNbPoints = intSetting("moveNbPoints", moveNbPoints);
		moveFreq = intSetting("moveFreq", moveFreq);
		moveCyclic = booleanSetting("moveCyclic", moveCyclic);
		defaultFolder = settings.getProperty("fileDirectory", defaultFolder);
		if (defaultFolder.length() != 0)
			lastDirectory = defaultFolder;
		constDirectory = settings.getProperty("constDirectory", constDirectory);
		visualAidEnabled = booleanSetting("visualHelp", visualAidEnabled);
		// visualAidMenuItem and visualAidLabel exist by now, since the constructor created both
		// before calling this.
		visualAidMenuItem.setSelected(visualAidEnabled);
		visualAidLabel.setVisible(visualAidEnabled);
		translateFigure = booleanSetting("FreeDisplaysTranslation", translateFigure);
		personalizedLevel = booleanSetting("personalizedLevel", personalizedLevel);
		// Indices 1 to 4 only; measuresDisplay[0] is never read from settings.
		for (int i = 1; i <= 4; i++)
			measuresDisplay[i] = booleanSetting("measuresDisplay" + i, measuresDisplay[i]);
		antialiasing = booleanSetting("antialiasing", antialiasing);
		soundEnabled = booleanSetting("sound", soundEnabled);
		fontSize = intSetting("fontSize", fontSize);
		// Stored level clamped into 1..4, e.g. 7 gives 4 and 0 gives 1; it is used as a slot index
		// into levels, not as a level number.
		levelIndex = Math.max(1, Math.min(4, intSetting("level", levelIndex)));
		// File n goes into slot 5 - n: level1.mgj into slot 4, level4.mgj into slot 1.
		for (int n = 1; n <= 4; n++) {
			File file = new File(getConfigDirectory(), "level" + n + ".mgj");
			if (file.exists())
				try (DataReaderStream in = new DataReaderStream(new FileInputStream(file))) {
					CMathGrafDoc doc = new CMathGrafDoc(this);
					doc.read(in);
					levelDocuments[5 - n] = doc;
					// Set only after a complete read, so a file that fails leaves its names empty.
					savedNames[5 - n] = savedTitles[5 - n] = doc.name;
				} catch (IOException e) {
					// A failed read drops the partly read document.
					levelDocuments[5 - n] = null;
				}
		}
		// resetLevels needs levelDocuments and savedNames filled, and setLevel needs levels filled
		// by resetLevels.
		resetLevels();
		setLevel(null);
	}

	/**
	 * Enregistre les préférences ; le répertoire choisi devient celui des boîtes de fichiers
	 */
	public void saveSettings() {
		// Only the sound flag is copied into settings here; every other key is written as settings
		// holds it at this moment.
		settings.setProperty("sound", Boolean.toString(soundEnabled));
		if (defaultFolder.length() != 0)
			lastDirectory = defaultFolder;
		File dir = new File(getConfigDirectory());
		// Creates the configuration directory on first save; a write failure is reported with an
		// error dialog.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, "settings.properties"))) {
			settings.store(out, null);
		} catch (IOException e) {
			showError(getMessage("ch45"));
		}
	}

	/**
	 * La taille des polices, prise par les boîtes ouvertes ensuite, est gardée
	 */
	public void applyFontSize() {
		// Updates settings in memory only; the value reaches disk with the next saveSettings.
		settings.setProperty("fontSize", Integer.toString(fontSize));
	}

	/**
	 * Recharge la table des chaînes ; les menus changent de langue au prochain lancement
	 */
	public void updateLanguage() {
		// Reads the table for the current value of language; menus and labels built earlier keep
		// their old texts.
		loadMessages();
		// Rebuilds the level names and custom names from the new table.
		resetLevels();
		showMessage(getMessage("redemarrageNecessaire"));
	}

	/**
	 * Documents des niveaux 1 à 4 (indices 4 à 1) : ceux enregistrés si le niveau est personnalisé, sinon des
	 * documents où tous les outils sont actifs ; noms standard et personnalisés des niveaux
	 */
	public void resetLevels() {
		// Slot 0 holds no level; only its names are cleared.
		levelNames[0] = customLevelNames[0] = "";
		for (int n = 1; n <= 4; n++) {
			int slot = 5 - n;
			// A saved document is used only when personalized levels are on and that slot's file
			// was read; otherwise a new document is created.
			currentDocuments[slot] = (personalizedLevel && levelDocuments[slot] != null) ? levelDocuments[slot]
					: new CMathGrafDoc(this);
			// levels and currentDocuments refer to the same document for each slot.
			levels[slot] = currentDocuments[slot];
			levelNames[slot] = getMessage(LEVEL_KEYS[n]);
			// Custom name is the saved name when not empty, else the standard name; with no level
			// files, every custom name equals its standard one.
			customLevelNames[slot] = savedNames[slot].length() != 0 ? savedNames[slot] : levelNames[slot];
		}
	}

	/**
	 * Met en vigueur le niveau level (celui de levelIndex si null) : menus et palette n'offrent que
	 * ses outils actifs
	 */
	public void setLevel(CMathGrafDoc level) {
		// With level null, as at start-up, the default levelIndex 1 selects the document
		// resetLevels stored for level 4.
		levelDocument = (level != null) ? level : levels[levelIndex];
		currentLevel = levelIndex;
		// Each menu then gets the level in force and the active figure's document, or no document
		// when none is open.
		Figure f = getActiveFrame();
		for (ActionMenu m : groups()) {
			m.level = levelDocument;
			m.updateVisibility(f == null ? null : f.document);
		}
		toolbox.refresh();
	}

	/**
	 * Un niveau a été enregistré : les menus suivent doc (figure active ou niveau en vigueur)
	 */
	public void updateDocument(CMathGrafDoc doc) {
		// Rebuilds the level documents first so a newly saved level is picked up, then reapplies
		// the level selected by levelIndex.
		resetLevels();
		levelDocument = levels[levelIndex];
		for (ActionMenu m : groups()) {
			m.level = levelDocument;
			// Unlike setLevel, the document comes from the caller rather than the active figure.
			m.updateVisibility(doc);
		}
		toolbox.refresh();
	}

	/**
	 * Redessine les figures ouvertes
	 */
	public void resetDisplays() {
		// Repaints only; objects are not recalculated, which resetMeasures does.
		for (JInternalFrame f : desktop.getAllFrames())
			((Figure) f).repaintFigure();
	}

	/**
	 * L'outil en cours est abandonné pour l'outil par défaut
	 */
	public void resetOptions() {
		// Same order as endTool: onStop on the tool being left, then back to the default tool.
		pointerMode.onStop();
		setDefaultTool();
	}

	/**
	 * Recalcule les figures ouvertes (mesures)
	 */
	public void resetMeasures() {
		// recalculate updates all objects before repainting, so displayed measures follow changed
		// preferences.
		for (JInternalFrame f : desktop.getAllFrames())
			((Figure) f).recalculate();
	}

	/**
	 * Title, menus and palette through updateState, then a repaint of the main window.
	 */
	public void refresh() {
		updateState();
		repaint();
	}

	/**
	 * Entrée Préférences du menu Options ; il faut une figure ouverte
	 */
	private JMenuItem createPreferencesItem() {
		JMenuItem item = new JMenuItem(getMessage("dialoguePreferences"));
		// The figure test runs on each click, so the item stays enabled when no figure is open and
		// answers with a message instead.
		item.addActionListener(e -> {
			if (getActiveFrame() == null) {
				showMessage(getMessage("messagePasDeFigureOuverte"));
				return;
			}
			PreferencesDialog d = new PreferencesDialog(this);
			d.setLocationRelativeTo(this);
			d.setVisible(true);
		});
		return item;
	}

	/**
	 * Sous-menu des quatre niveaux, chacun réglé par LevelSettingsDialog
	 */
	private JMenu createLevelMenu() {
		// Items in level order, elementary first, each wrapped in a DocMenuItem.
		JMenu menu = new JMenu(getMessage("personnalisationNiveau"));
		menu.add(new DocMenuItem(new ElementaryLevelAction(this)));
		menu.add(new DocMenuItem(new MediumLevelAction(this)));
		menu.add(new DocMenuItem(new AdvancedWithoutComplexAction(this)));
		menu.add(new DocMenuItem(new AdvancedWithComplexAction(this)));
		return menu;
	}

	/**
	 * Taille des noms des objets créés
	 */
	public int getDefaultFont() {
		return defaultFont;
	}

	/**
	 * Ajoute l'image el créée par un outil de transformation t, après les n points
	 * intermédiaires qu'elle a demandés : ils sont retirés si l'image est refusée (elle existe
	 * déjà, ou l'objet n'a pas d'image), comme t si elle vient d'être ajoutée et ne sert à rien.
	 */
	public boolean addImage(CElementGraphique el, int n, CTransformation t) {
		// A null el or one refused by addObject as a duplicate both reach the cleanup below; on
		// success addObject has already recorded the step and repainted.
		if ((el != null) && addObject(el))
			return true;
		// The intermediate objects are the last n in the list, added after t.
		undoElements(n);
		CListeObjets l = getActiveFrame().objects;
		// t goes only when it is now the last object and countReferences finds no user: with [...,
		// t, P1, P2] and n = 2, P2 and P1 are removed, then t.
		if ((l.size() > 0) && (l.get(l.size() - 1) == t) && (l.countReferences(t) == 0))
			undoLastElement();
		// A warning only when there is no image; a duplicate image is refused silently.
		if (el == null)
			showWarning(getMessage("messagePasDImage"));
		return false;
	}

	/**
	 * setupFonts runs before any component exists so every component gets the scaled fonts, and
	 * loadSettings before loadMessages so the saved language applies; the frame is then built and
	 * shown on the event thread.
	 */
	public static void main(String[] args) {
		setupFonts();
		createCursors();
		loadSettings();
		loadMessages();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainApp app = new MainApp();
				app.setVisible(true);
			}
		});
	}
}
