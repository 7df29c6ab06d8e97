/*
 * Shows a LaTeX formula through JLaTeXMath in place of a plain text comment, with custom macros
 * (\Val, \If, \FracRed, \For, \ForSimp, \Calc, \CalcSimp) that insert values of named figure
 * objects. evaluateValues collects the objects those macros name into dynamicValues. expandMacros
 * then rewrites text into latexSource, looking names up only in that list, so evaluateValues must
 * run first. parseFormula turns latexSource into a TeXFormula, compute caches a TeXIcon built from
 * it, and draw with drawWithStyle paints that icon; when parsing or icon creation fails, the
 * inherited comment code computes and draws instead. replaceVariableName and replaceMacroArgument
 * rewrite macro arguments when a value is renamed, and toTikz exports the last expanded
 * latexSource.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.LatexEditor;

import app.drawing.ColorNames;
import app.drawing.DoubleResult;
import app.drawing.ErrorPosition;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.StrokeFactory;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import taldalix.MainApp;

import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

/**
 * A comment object drawn as a rendered formula; fields such as text, xPos, dx, hAlign, border and
 * fillBg, and the plain drawing path, come from CCommentaire.
 */
public class CLatex extends CCommentaire {
    /**
     * Icon size multiplier used by compute: a font size of 12 gives 13, which is then multiplied
     * by the figure scale.
     */
    public static final float zoomFactor(final int zoom) {
        return zoom + 1;
    }

    /**
     * Compteur utilisé pour les noms par défaut.
     */
    public static int formulaCount = 0;

    /**
     * Icône contenant l'image correspondant à la formule à dessiner.
     */
    private TeXIcon formulaIcon = null;

    /**
     * compute rebuilds the icon whenever formulaIcon is null, so clearing it forces a new icon on
     * the next compute even when the macros are not expanded again.
     */
    public void resetIcon() {
        formulaIcon = null;
    }

    /**
     * Formule à dessiner.
     */
    public TeXFormula formula;

    /**
     * Jlabel utilisé pour effectuer le rendu via paintIcon.
     */
    private JLabel iconLabel = new JLabel();

    /**
     * true si formula peut être dessiné.
     */
    private boolean iconReady;

    /**
     * Source LaTeX après traduction des macros.
     */
    private String latexSource;

    /**
     * Constructeur par défaut.
     */
    public CLatex() {
        // Left unexpanded so the first compute runs expandMacros and parseFormula.
        initialized = false;
    }

    /**
     * Constructeur normal
     *
     * @param listeSource    Liste des objets composant la figure
     * @param p              Prototype associé
     * @param filledBox      true si le rectangle doit être rempli
     * @param filling        Couleur de remplissage
     * @param textHorizAlign Alignement horizontal
     * @param textVertAlign  Alignement vertical
     */
    public CLatex(final CListeObjets listeSource, final CImplementationProto p,
            final boolean pVisible, final Color c, final double pXmin,
            final double pYmin, final double dx, final double dy,
            final boolean pMasque, final CPointAncetre ancetre,
            final int pTaillePolice, final int bordure,
            final boolean filledBox,
            final Color filling, final String pLatexSource,
            final int textHorizAlign, final int textVertAlign) {
        // pLatexSource is handed to the parent where it takes its text; latexSource itself stays
        // unset until expandMacros runs.
        super(listeSource, p, pVisible, c, pXmin, pYmin, dx, dy, pMasque, ancetre,
                pTaillePolice, bordure, filledBox,
                filling, pLatexSource, textHorizAlign, textVertAlign);
        // As with the default constructor, the formula is built lazily by the first compute.
        initialized = false;
    }

    /**
     * Copie les données du commentaire fourni en paramètre dans cet objet.
     *
     * @param source Commentaire dont il faut copier les données.
     */
    @Override
    public void copyFrom(final CElementBase source) {
        // The formula reference is shared with the source, not rebuilt. The cached icon is taken
        // only when the source's icon was ready; otherwise this object keeps its own icon, and
        // iconReady, copied as false, sends draw to the plain path.
        super.copyFrom(source);
        iconReady = ((CLatex) source).iconReady;
        formula = ((CLatex) source).formula;
        if (iconReady) {
            formulaIcon = ((CLatex) source).formulaIcon;
        }
    }

    @Override
    public void assignFrom(final CElementBase source) {
        // Also takes the expanded source, so toTikz on this object emits the same LaTeX without a
        // compute first.
        copyFrom(source);
        latexSource = ((CLatex) source).latexSource;
    }

    @Override
    public CElementBase copyInto(final CListeObjets source, final CListeObjets destination) {
        // The linked point and prototype are matched by position: their indices in the source list
        // select the elements at the same indices in the destination, so both lists must hold
        // matching objects in the same order.
        final int rg = source.indexOf(linkedPoint);
        final int p = source.indexOf(impProto);
        final CLatex res = new CLatex(destination,
                (CImplementationProto) destination.getElement(p, CImplementationProto.class), hidden, color,
                xPos, yPos, dx, dy, masked, (CPointAncetre) destination.getElement(rg, CPointAncetre.class), fontSize, border,
                fillBg, bgColor, text, hAlign, vAlign);
        // The copy starts with an empty value list bound to the destination's document and unit.
        res.dynamicValues = new CListeObjets(destination.document, destination.unit);
        // Values are resolved at once unless the destination's exact class is CPrototype; a
        // subclass of it still triggers evaluation.
        if (destination.getClass() != CPrototype.class) {
            res.evaluateValues();
        }

        return res;
    }

    /**
     * Correspond à la description du commentaire dans la fenêtre "Liste des objets".
     */
    @Override
    public String getDescription() {
        // Name and localized label, then the linked point's name when there is one, and a second
        // line when the background is filled.
        String info = getName() + " : " + getString("chinfo167");
        if (linkedPoint != null) {
            info += " " + getString("chinfo200") + " " + linkedPoint.getName();
        }
        if (fillBg) {
            info += "\n" + getString("paneAffichage1");
        }
        return info;
    }

    /**
     * Correspond à la description du commentaire dans la fenêtre "Liste des objets".
     */
    @Override
    public String getShortDescription() {
        // Same text as getDescription without the fill line.
        String info = getName() + " : " + getString("chinfo167");
        if (linkedPoint != null) {
            info += " " + getString("chinfo200") + " " + linkedPoint.getName();
        }
        return info;
    }

    /**
     * Retourne le nom par défaut
     *
     * @return le nom par défaut
     */
    @Override
    public String nextDefaultName() {
        // formulaCount is static, so numbering is shared by all instances: the first call gives
        // the localized prefix followed by 1, the next by 2.
        return "" + getString("rlat") + (++formulaCount);
    }

    /**
     * Retourne le code LaTeX du commentaire.
     *
     * @return le code LaTeX du commentaire.
     */
    @Override
    public String getDisplayText() {
        // Returns the raw source with its macros, not the expanded latexSource.
        return text;
    }

    /**
     * Convertit le texte au format LaTeX en formule utilisable pour le rendu.
     */
    public synchronized void parseFormula() {
        // Any exception while building the formula, including one from an unset latexSource,
        // leaves formula null, and compute then falls back to the plain comment path.
        try {
            // One pair of enclosing dollar signs is stripped before parsing: "$x^2$" becomes
            // "x^2". A lone "$" passes both tests and makes substring throw, which also ends in
            // the catch.
            if (latexSource.startsWith("$") && latexSource.endsWith("$")) {
                formula = new TeXFormula(latexSource.substring(1, latexSource.length() - 1));
            } else {
                formula = new TeXFormula(latexSource);
            }
        } catch (final Exception e) {
            formula = null;
        }
    }

    /**
     * Convertit le texte au format LaTeX en formule utilisable pour le rendu.
     *
     * @param text Texte au format LaTeX.
     * @return TexFormula correspondant au texte au format LaTeX.
     */
    public synchronized static TeXFormula createFormula(final String text) {
        // Static counterpart of parseFormula without the dollar stripping; it locks on the class
        // rather than an instance and returns null on any exception.
        try {
            return new TeXFormula(text);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Code ValError.
     */
    public final String valError = "Val Error";

    /**
     * Code FracError.
     */
    public final String fracError = "Frac Error";

    /**
     * Code IfError.
     */
    public final String ifError = "If Error";

    /**
     * Code ForError.
     */
    public final String forError = "For Error";

    /**
     * Code CalcError.
     */
    public final String calcError = "Calc Error";
    /**
     * Code CalcSimpError.
     */
    public final String calcSimpError = "CalcSimp Error";
    /**
     * Code ForSimpError.
     */
    public final String forSimpError = "ForSimp Error";

    /**
     * true si les macros ont déjà été traduites.
     */
    public boolean initialized;

    /**
     * Calcule les valeurs dynamiques du texte.
     */
    @Override
    public void evaluateValues() {
        // Scans a copy of text with every space removed, so "\Val{ a , 2 }" is read as
        // "\Val{a,2}".
        final StringBuffer texteCalcul = new StringBuffer(text);
        int i1;
        while ((i1 = texteCalcul.indexOf(" ", 0)) != -1) {
            texteCalcul.deleteCharAt(i1);
        }
        final String texteR = texteCalcul.toString();
        // The list is rebuilt on every call, so values no longer named by any macro drop out.
        dynamicValues.clear();
        // findValue receives this object's position in objets, or the last position when this
        // object is not in the list.
        int index = objets.indexOf(this);
        if (index == -1) {
            index = objets.size() - 1;
        }

        int i;
        String macro;
        StringTokenizer st;
        final int textLength = texteR.length();
        int firstMacro = 0;
        // Each macro kind is scanned from the start of the text. Its argument ends at the first
        // closing brace after the opening one, and only the first comma-separated token is the
        // name: "\Val{a,2,+1}" looks up "a". A missing closing brace ends the scan for that kind.
        while (((i = texteR.indexOf("\\Val{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 5);
            if (argEnd == -1) {
                break;
            }
            macro = texteR.substring(i + 5, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            st = new StringTokenizer(macro, ",", false);
            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                // \Val and \If pass one code to findValue; \For, \Calc, \ForSimp and \CalcSimp
                // share a second; \FracRed uses a third. A name that is not found is skipped
                // without error.
                CValeurDynamique v = findValue(296851902832615L, macro, index);
                if (v != null) {
                    dynamicValues.add(v);
                }
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }

        firstMacro = 0;
        // Including the brace in the search keeps "\For{" from matching "\ForSimp{", and likewise
        // "\Calc{" from matching "\CalcSimp{".
        while (((i = texteR.indexOf("\\For{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 5);
            if (argEnd == -1) {
                break;
            }
            macro = texteR.substring(i + 5, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            st = new StringTokenizer(macro, ",", false);
            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                CValeurDynamique v = findValue(299067061575655L, macro, index);
                if (v != null) {
                    dynamicValues.add(v);
                }
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }

        firstMacro = 0;
        while (((i = texteR.indexOf("\\Calc{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 6);
            if (argEnd == -1) {
                break;
            }
            macro = texteR.substring(i + 6, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            st = new StringTokenizer(macro, ",", false);
            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                CValeurDynamique v = findValue(299067061575655L, macro, index);
                if (v != null) {
                    dynamicValues.add(v);
                }
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }

        firstMacro = 0;
        while (((i = texteR.indexOf("\\ForSimp{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 9);
            if (argEnd == -1) {
                break;
            }
            macro = texteR.substring(i + 9, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            st = new StringTokenizer(macro, ",", false);
            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                CValeurDynamique v = findValue(299067061575655L, macro, index);
                if (v != null) {
                    dynamicValues.add(v);
                }
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }
        firstMacro = 0;
        while (((i = texteR.indexOf("\\CalcSimp{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 10);
            if (argEnd == -1) {
                break;
            }
            macro = texteR.substring(i + 10, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            st = new StringTokenizer(macro, ",", false);
            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                CValeurDynamique v = findValue(299067061575655L, macro, index);
                if (v != null) {
                    dynamicValues.add(v);
                }
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }
        firstMacro = 0;
        while (((i = texteR.indexOf("\\FracRed{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 9);
            if (argEnd == -1) {
                break;
            }
            // \FracRed names a numerator then a denominator; the pair is added only when both are
            // found, so one of them is never collected alone.
            macro = texteR.substring(i + 9, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            st = new StringTokenizer(macro, ",", false);
            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                CValeurDynamique v = findValue(296851900735463L, macro, index);
                if (v != null) {
                    if (st.hasMoreTokens()) {
                        macro = st.nextToken();
                        CValeurDynamique v2 = findValue(296851900735463L, macro, index);
                        if (v2 != null) {
                            dynamicValues.add(v);
                            dynamicValues.add(v2);
                        }
                    }
                } else {
                    firstMacro = argEnd + 1;
                    continue;
                }
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }
        firstMacro = 0;
        // The whole first brace group of \If is the name, with no comma split. Its two branch
        // groups are not scanned here, but macros inside them are still collected by the other
        // loops, which search the whole text.
        while (((i = texteR.indexOf("\\If{", firstMacro)) != -1) &&
                (firstMacro < textLength)) {
            final int argEnd = texteR.indexOf('}', i + 4);
            if (argEnd == -1) {
                break;
            }
            macro = texteR.substring(i + 4, argEnd);
            while ((i1 = macro.indexOf(' ', 0)) != -1) {
                macro = macro.substring(0, i1) + macro.substring(i1 + 1);
            }
            CValeurDynamique v = findValue(296851902832615L, macro, index);
            if (v != null) {
                dynamicValues.add(v);
            } else {
                firstMacro = argEnd + 1;
                continue;
            }
            firstMacro = argEnd + 1;
        }
    }

    @Override
    public void compute(final boolean updateBounds,
            final LatexFormatter graphicExport) {
        // Expansion runs on the first call and again on every call while any value is collected,
        // since those values may have changed; text without macros is expanded only once.
        // needcheck then forces a new icon.
        boolean needcheck = false;
        if ((!initialized) ||
                (dynamicValues.size() != 0)) {
            expandMacros();
            parseFormula();
            needcheck = true;
            initialized = true;
        }

        // Without a formula the object behaves as a plain comment.
        if (formula == null) {
            iconReady = false;
            super.updatePlain(updateBounds, graphicExport);
        } else {
            // The parent updates bounds first; the icon is then sized as figure scale times
            // zoomFactor: scale 1.5 and font size 11 give 1.5 × 12 = 18.
            super.updatePlain(updateBounds, graphicExport);
            try {
                // The cached icon is reused when nothing was expanded again.
                if ((formulaIcon == null) ||
                        (needcheck)) {
                    formulaIcon = formula.createTeXIcon(0,
                            (float) objets.scale * zoomFactor(fontSize));
                }
                iconReady = true;
            } catch (final Exception e) {
                // If icon creation throws, the parent's full compute runs, and draw later takes
                // the plain path because iconReady is false.
                iconReady = false;
                super.compute(updateBounds, graphicExport);
            }
        }
    }

    /**
     * Remplace, dans les macros du texte, le nom de variable oldName par newName.
     *
     * @param oldName Ancien nom de variable.
     * @param newName Nouveau nom de variable.
     * @return true Si un remplacement a été effectué.
     */
    @Override
    public boolean replaceVariableName(final String oldName, final String newName) {
        // The original is kept so the return value reports any change, including the space removal
        // below.
        final String oldText = text;
        int i;
        final StringBuffer texteCalcul = new StringBuffer(text);
        // Removes spaces right after each macro's opening brace, one per pass until none remain,
        // so "\Val{  x}" becomes "\Val{x}" and the patterns below can match. The added offset
        // points just past the brace: "\Val{" has five characters, so i + 5 is the first space.
        while ((i = texteCalcul.indexOf("\\Val{ ", 0)) != -1) {
            texteCalcul.deleteCharAt(i + 5);
        }
        while ((i = texteCalcul.indexOf("\\For{ ", 0)) != -1) {
            texteCalcul.deleteCharAt(i + 5);
        }
        while ((i = texteCalcul.indexOf("\\ForSimp{ ", 0)) != -1) {
            texteCalcul.deleteCharAt(i + 9);
        }
        while ((i = texteCalcul.indexOf("\\Calc{ ", 0)) != -1) {
            texteCalcul.deleteCharAt(i + 6);
        }
        while ((i = texteCalcul.indexOf("\\CalcSimp{ ", 0)) != -1) {
            texteCalcul.deleteCharAt(i + 10);
        }
        while ((i = texteCalcul.indexOf("\\FracRed{ ", 0)) != -1) {
            texteCalcul.deleteCharAt(i + 9);
        }
        text = texteCalcul.toString();

        // A name is replaced only when followed by "}", " " or ",", so renaming "a" leaves
        // "\Val{ab}" unchanged. Each macro kind lists the followers its syntax allows.
        String pOldVar = "\\Val{" + oldName + "}";
        String pNewVar = "\\Val{" + newName + "}";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\Val{" + oldName + " ";
        pNewVar = "\\Val{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\Val{" + oldName + ",";
        pNewVar = "\\Val{" + newName + ",";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\For{" + oldName + "}";
        pNewVar = "\\For{" + newName + "}";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\For{" + oldName + " ";
        pNewVar = "\\For{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\ForSimp{" + oldName + "}";
        pNewVar = "\\ForSimp{" + newName + "}";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\ForSimp{" + oldName + " ";
        pNewVar = "\\ForSimp{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\Calc{" + oldName + "}";
        pNewVar = "\\Calc{" + newName + "}";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\Calc{" + oldName + " ";
        pNewVar = "\\Calc{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\CalcSimp{" + oldName + "}";
        pNewVar = "\\CalcSimp{" + newName + "}";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\CalcSimp{" + oldName + " ";
        pNewVar = "\\CalcSimp{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        // For \FracRed these patterns reach only the first name, right after the brace; later
        // names, which follow a comma or space, are handled by replaceMacroArgument.
        pOldVar = "\\FracRed{" + oldName + ",";
        pNewVar = "\\FracRed{" + newName + ",";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\FracRed{" + oldName + " ";
        pNewVar = "\\FracRed{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\If{" + oldName + "}";
        pNewVar = "\\If{" + newName + "}";
        text = text.replace(pOldVar, pNewVar);

        pOldVar = "\\If{" + oldName + " ";
        pNewVar = "\\If{" + newName + " ";
        text = text.replace(pOldVar, pNewVar);

        // Runs on the text already rewritten above.
        replaceMacroArgument("\\FracRed{", oldName, newName);

        // true when a pattern matched or when spaces were removed.
        return !oldText.equals(text);
    }

    /**
     * Explore les macros contenant des valeurs d'arguments devant être remplacées et remplace ces valeurs.
     *
     * @param macro   La macro contenant l'argument à analyser.
     * @param oldName L'ancien nom.
     * @param newName Le nouveau nom.
     */
    public void replaceMacroArgument(final String macro, final String oldName, final String newName) {
        int i0 = 0;
        int i;
        String before;
        String after;
        String temp;
        String pOldVar;
        String pNewVar;

        // Each match is rewritten inside its own brace group only: i0 points at the opening brace
        // and j at the first closing brace after it. Example: renaming "q" to "r" in
        // "\FracRed{p,q}" takes "{p,q}", where ",q}" becomes ",r}".
        while ((i = text.indexOf(macro, i0)) != -1) {
            // i0 moves before the brace check, so the next search starts past this match even when
            // no closing brace follows.
            i0 = i + macro.length() - 1;
            final int j = text.indexOf('}', i0 + 1);
            if (j == -1) {
                continue;
            }
            // Only text from i0 onward changes, so i0 stays valid for the next search even when
            // the new name has a different length.
            before = text.substring(0, i0);
            after = text.substring(j + 1);
            temp = text.substring(i0, j + 1);
            // Only names preceded by a comma or space are matched, so the first name right after
            // the brace is left to replaceVariableName.
            pOldVar = "," + oldName + " ";
            pNewVar = "," + newName + " ";
            temp = temp.replace(pOldVar, pNewVar);
            pOldVar = "," + oldName + ",";
            pNewVar = "," + newName + ",";
            temp = temp.replace(pOldVar, pNewVar);
            pOldVar = " " + oldName + ",";
            pNewVar = " " + newName + ",";
            temp = temp.replace(pOldVar, pNewVar);
            pOldVar = " " + oldName + " ";
            pNewVar = " " + newName + " ";
            temp = temp.replace(pOldVar, pNewVar);
            pOldVar = " " + oldName + "}";
            pNewVar = " " + newName + "}";
            temp = temp.replace(pOldVar, pNewVar);
            pOldVar = "," + oldName + "}";
            pNewVar = "," + newName + "}";
            temp = temp.replace(pOldVar, pNewVar);
            text = before + temp + after;
        }
    }

    /**
     * Dessine le commentaire si pas masqué.
     *
     * @param g               Contexte graphique à utiliser.
     * @param selection_color true s'il doit s'agir de la couleur de sélection.
     * @param background      Couleur d'arrière plan à utiliser pour les masques
     */
    @Override
    public void draw(final Graphics2D g, final boolean selection_color, final Color background,
            final float sc) {
        // A masked object is skipped only in the selection-colour pass; otherwise it is drawn like
        // any other.
        if ((!masked) ||
                ((masked) &&
                        (!selection_color))) {
            // Without a ready icon the parent draws the text.
            if ((!iconReady) ||
                    (formula == null)) {
                super.draw(g, selection_color, background, sc);
            } else {
                // The anchor is position plus offset, truncated to int, and the box takes the
                // icon's size.
                bounds.x = (int) (xPos + dx);
                bounds.y = (int) (yPos + dy);
                bounds.width = formulaIcon.getIconWidth();
                bounds.height = formulaIcon.getIconHeight();
                // hAlign 1 centres and 2 right-aligns on the anchor, and vAlign does the same
                // vertically: anchor x 100 and width 40 give x 80 for hAlign 1 and 60 for hAlign
                // 2.
                switch (hAlign) {
                    case 1:
                        bounds.x -= (bounds.width / 2);
                        break;
                    case 2:
                        bounds.x -= bounds.width;
                        break;
                    default:
                        break;
                }
                switch (vAlign) {
                    case 1:
                        bounds.y -= (bounds.height / 2);
                        break;
                    case 2:
                        bounds.y -= bounds.height;
                        break;
                    default:
                        break;
                }
                drawWithStyle(g, background, sc);
            }
        }
    }

    @Override
    public void drawWithStyle(final Graphics2D g, final Color background, final float sc) {
        // Without an icon the parent styles and draws the text.
        if (!iconReady) {
            super.drawWithStyle(g, background, sc);
        } else {
            final boolean integerScale = objets.integerScale;
            g.setStroke(StrokeFactory.createStroke(LineStyle.DEFAULT, null));
            final double factor = objets.scale;
            // At integer scale the frame extends 3 pixels left, 2 above and 2 right of the icon
            // (width plus 5 minus 3) and not below it (height plus 2 minus 2).
            if (integerScale) {
                boxX = bounds.x - 3;
                boxY = bounds.y - 2;
                boxW = bounds.width + 5;
                boxH = bounds.height + 2;
            } else {
                // Otherwise the margins are scaled and truncated: a factor of 2 gives offsets 6
                // and 4 and extra size 10 and 4.
                boxX = bounds.x - (int) (factor * 3.);
                boxY = bounds.y - (int) (factor * 2.);
                boxW = bounds.width + (int) (factor * 5.);
                boxH = bounds.height + (int) (factor * 2.);
            }
            if (fillBg) {
                g.setColor(bgColor);
                // With a border the whole frame is filled; without one only the icon's own
                // rectangle.
                if (border != 0) {
                    g.fillRect(boxX, boxY, boxW, boxH);
                } else {
                    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                }
            }
            g.setColor(color);
            // The foreground is set on every paint, so a colour change shows without rebuilding
            // the icon; iconLabel serves only as the component paintIcon requires.
            formulaIcon.setForeground(color);
            formulaIcon.paintIcon(iconLabel, g, bounds.x, bounds.y);
            if (border != 0) {
                g.drawRect(boxX, boxY, boxW, boxH);
            }
            // Border style 2 adds a shadow along the bottom and right edges of the frame.
            if (border == 2) {
                if (!integerScale) {
                    final int right = boxX + boxW;
                    final int bottom = boxY + boxH;
                    final int right2 = right + (int) factor;
                    final int bottom2 = bottom + (int) factor;
                    // One line per whole unit of scale, each one pixel further out: a factor of
                    // 2.5 draws 2 lines on each edge.
                    for (int k = 1; k <= (int) factor; ++k) {
                        g.drawLine(boxX + k, bottom + k, right2, bottom + k);
                        g.drawLine(right + k, boxY + k, right + k, bottom2);
                    }
                } else {
                    // At integer scale the shadow is a single line one pixel outside the frame.
                    final int right = boxX + boxW + 1;
                    final int bottom = boxY + boxH + 1;
                    g.drawLine(boxX + 1, bottom, right, bottom);
                    g.drawLine(right, boxY + 1, right, bottom);
                }
            }
        }
    }

    @Override
    public long getNature() {
        return 34359738368L;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public BaseDialog createView(MainApp mainApp) {
        return new LatexEditor(mainApp, this, true, this);
    }

    @Override
    public String getDesignation() {
        return getString("designationLatex");
    }

    @Override
    public void refresh() {
        // Only the value list is rebuilt; the formula follows on the next compute, which expands
        // again whenever that list is not empty.
        evaluateValues();
    }


    ////////////////////////////////////////////////////////////////////////
    // Traduction des macros.                                             //
    ////////////////////////////////////////////////////////////////////////

    /**
     * Analyseur des macros.
     *
     * @param args Le nombre d'arguments à extraire entre accolades
     */
    private final String[] parseMacroArgs(final int args, final String latexText,
            final int ijStart,
            final ErrorPosition errPos) {
        // Reads args consecutive brace groups from ijStart and returns null if one is missing or
        // unbalanced; on success errPos gets the index of the last closing brace read. Example:
        // with "\Val{x}" and ijStart 4 the group spans 4 to 6, the result is {"x"} and errPos
        // becomes 6.
        int i0, auxJ;   // position de l'accolade fermante et position auxiliaire.
        i0 = auxJ = -1;
        char c;
        final int maxIdx = latexText.length();
        int j = ijStart;
        final String[] result = new String[args];
        for (int k = 0; k < args; ++k) {
            // Reaching the end before all groups are read means too few arguments.
            if (j >= maxIdx) {
                return null;
            }
            // On saute les blancs et retour-chariots éventuels.
            while (((latexText.charAt(j) == ' ') ||
                    (latexText.charAt(j) == '\n')) &&
                    (j < maxIdx - 1)) {
                ++j;
            }
            // After blanks, the next character must open a group; anything else between groups
            // makes the macro invalid. The blank skip stops at the last character, so trailing
            // blanks also end here.
            if (latexText.charAt(j) != '{') {
                return null;
            }
            // Nested braces are counted, so "{\frac{a}{b}}" is one group; the loop stops at the
            // brace that brings the depth back to zero.
            int layer = 1;    // couche de { dans laquelle on se trouve.
            for (i0 = j + 1; i0 < maxIdx; ++i0) {
                c = latexText.charAt(i0);
                if (c == '{') {
                    ++layer;
                } else if (c == '}') {
                    --layer;
                }
                if (layer == 0) // dans ce cas, c est une accolade fermante correctement placée.
                {
                    break;
                }
            }

            if (layer != 0) // dans ce cas le texte contient une erreur.
            {
                return null;
            }
            // Trailing spaces are trimmed but leading ones kept, so "{ a}" gives " a". The trim
            // stops at the opening brace, so "{ }" gives an empty string.
            auxJ = i0 - 1;
            // On ote les blancs situés juste avant l'accolade fermante.
            while (latexText.charAt(auxJ) ==
                    ' ') {
                --auxJ;
            }
            result[k] = latexText.substring(j + 1, auxJ + 1);
            // The next group is searched right after this closing brace.
            j = i0 + 1;  // On se place juste après la macro.
        }
        // Set only on success, to the end of the last group.
        errPos.setPosition(i0);
        return result;
    }

    /**
     * Traduit les macros \If, \Val, \FracRed, \ForSimp, \For, \CalcSimp et \Calc du texte
     * et place le résultat dans latexSource.
     */
    public final void expandMacros() {
        int i; // position courante de la macro.
        final ErrorPosition errPos = new ErrorPosition(0);    // Position de fin de la dernière macro analysée.

        // Each call starts again from the raw text, so latexSource never carries results of an
        // earlier expansion.
        latexSource = new String(text);

        // Macro If :
        while ((i = latexSource.indexOf("\\If", 0)) != -1) {
            // \If is expanded first so the chosen branch, which may hold other macros, is expanded
            // by the loops that follow, while the other branch never is. Every loop restarts its
            // search at index 0 because each replacement shifts later positions.
            final String[] args = parseMacroArgs(3, latexSource, i + 3, errPos);
            if (args == null) {  // format incorrect des paramètres de macro.
                // Malformed arguments cut the text at the macro, append the error string and drop
                // everything after; break ends only this kind's loop, and later kinds still run on
                // what remains.
                latexSource = (latexSource.substring(0, i)) + ifError;
                break;
            }
            final String repText = ifText(args);
            final int n = latexSource.length();
            // When the macro closes the text nothing follows to keep; otherwise the tail after
            // errPos is appended. Example: in "a\Val{x}b" the macro starts at 1 and errPos is 7,
            // giving "a", the value text, then "b".
            if (errPos.getPosition() == n - 1) {
                latexSource = (latexSource.substring(0, i)) +
                        repText;
            } else {
                latexSource = (latexSource.substring(0, i)) + repText +
                        latexSource.substring(errPos.getPosition() + 1, n);
            }
        }

        // Macro Val :
        while ((i = latexSource.indexOf("\\Val", 0)) != -1) {
            final String[] args = parseMacroArgs(1, latexSource, i + 4, errPos);
            if (args != null) {
                String repText = "";
                try {
                    repText = valueText(args[0]);
                    final int n = latexSource.length();
                    if (errPos.getPosition() == n - 1) {
                        latexSource = (latexSource.substring(0, i)) +
                                repText;
                    } else {
                        latexSource = (latexSource.substring(0, i)) + repText +
                                latexSource.substring(errPos.getPosition() + 1, n);
                    }
                } catch (final Exception err) {
                    // A failure inside valueText, such as a format token that is not an integer,
                    // also truncates the text; the loop then ends without break because no later
                    // \Val remains.
                    latexSource = (latexSource.substring(0, i)) + valError;
                }
            } else {
                latexSource = (latexSource.substring(0, i)) + valError;
                break;
            }
        }

        // Macro FracRed :
        while ((i = latexSource.indexOf("\\FracRed", 0)) != -1) {
            final String[] args = parseMacroArgs(1, latexSource, i + 8, errPos);
            if (args == null) {
                latexSource = (latexSource.substring(0, i)) + fracError;
                break;
            } else  // 1 seul paramètre.
            {
                final String repText = fractionText(args[0]);
                final int n = latexSource.length();
                if (errPos.getPosition() == n - 1) {
                    latexSource = (latexSource.substring(0, i)) +
                            repText;
                } else {
                    latexSource = (latexSource.substring(0, i)) + repText +
                            latexSource.substring(errPos.getPosition() + 1, n);
                }
            }
        }

        // \ForSimp is expanded before \For because searching "\For" would also match the start of
        // "\ForSimp". Both \ForSimp and \FracRed are eight characters long, hence i + 8.
        while ((i = latexSource.indexOf("\\ForSimp", 0)) != -1) {
            final String[] args = parseMacroArgs(1, latexSource, i + 8, errPos);
            if (args == null) {
                latexSource = (latexSource.substring(0, i)) + forSimpError;
                break;
            } else  // 1 seul paramètre.
            {
                final String repText = forSimpText(args[0]);
                final int n = latexSource.length();
                if (errPos.getPosition() == n - 1) {
                    latexSource = (latexSource.substring(0, i)) +
                            repText;
                } else {
                    latexSource = (latexSource.substring(0, i)) + repText +
                            latexSource.substring(errPos.getPosition() + 1, n);
                }
            }
        }

        while ((i = latexSource.indexOf("\\For", 0)) != -1) {
            // Every \ForSimp is gone by now, so each match here is a plain \For.
            final String[] args = parseMacroArgs(1, latexSource, i + 4, errPos);
            if (args == null) {  // format incorrect des paramètres de macro.
                latexSource = (latexSource.substring(0, i)) + forError;
                break;
            }
            final String repText = forText(args[0]);

            final int n = latexSource.length();
            if (errPos.getPosition() == n - 1) {
                latexSource = (latexSource.substring(0, i)) +
                        repText;
            } else {
                latexSource = (latexSource.substring(0, i)) + repText +
                        latexSource.substring(errPos.getPosition() + 1, n);
            }
            int pos = errPos.getPosition() + 1;

        }//fin de While \For


        // Macro CalcSimp :
        while ((i = latexSource.indexOf("\\CalcSimp", 0)) != -1) {
            // Same reason as for \ForSimp: every \CalcSimp must be gone before the \Calc loop,
            // whose search string is its prefix.
            final String[] args = parseMacroArgs(1, latexSource, i + 9, errPos);
            if (args == null) {
                latexSource = (latexSource.substring(0, i)) + calcSimpError;
                break;
            } else  // 1 seul paramètre.
            {
                final String repText = calcSimpText(args[0]);
                final int n = latexSource.length();
                if (errPos.getPosition() == n - 1) {
                    latexSource = (latexSource.substring(0, i)) +
                            repText;
                } else {
                    latexSource = (latexSource.substring(0, i)) + repText +
                            latexSource.substring(errPos.getPosition() + 1, n);
                }
            }
        }


        // Macro Calc :
        while ((i = latexSource.indexOf("\\Calc", 0)) != -1) {
            final String[] args = parseMacroArgs(1, latexSource, i + 5, errPos);
            if (args == null) {
                latexSource = (latexSource.substring(0, i)) + calcError;
                break;
            } else  // 1 seul paramètre.
            {
                final String repText = calcText(args[0]);

                final int n = latexSource.length();
                if (errPos.getPosition() == n - 1) {
                    latexSource = (latexSource.substring(0, i)) +
                            repText;
                } else {
                    latexSource = (latexSource.substring(0, i)) + repText +
                            latexSource.substring(errPos.getPosition() + 1, n);
                }
            }
        }
    }

    /**
     * Traduit une sequence \Val.
     *
     * @param seq La sequence à traduire.
     * @return Le texte tape resultat.
     */
    private final String valueText(final String seq) {
        // Returns "" when the name is missing or the value invalid, and valError only when the
        // sequence has no token. Example: \Val{a,2,+1} gives " - " when a is -1 and " + " when a
        // is 1.
        String result = "";
        final StringTokenizer st = new StringTokenizer(seq, ",", false);
        if (st.hasMoreTokens()) {
            String macro;
            String op;
            macro = st.nextToken();
            // Searches the whole collected list, so only values gathered by evaluateValues can be
            // found.
            final int m = dynamicValues.size() - 1;
            final CValeurDynamique v = dynamicValues.findValue(296851902832615L,
                    macro, m);
            if ((v == null) ||
                    (!v.valid)) {
                return result;
            }
            if (!st.hasMoreTokens()) // \Val{Var}
            {
                // Without a format token the value uses format 2.
                result = v.formatValue(2);
            } else // \Val{Var,Format}
            {
                op = st.nextToken();
                // A second token of "+" asks for an explicit sign; any other must be an integer
                // format, since new Integer throws otherwise and expandMacros turns that into
                // valError.
                if (!op.equals("+")) {
                    int i = 0;
                    while (op.charAt(i) == ' ') {
                        ++i;
                    }
                    final int format = (new Integer(op.substring(i))).intValue();
                    result = v.formatValue(format) + " ";
                    // Optional third token: a leading "+" forces a sign, a trailing "0" blanks a
                    // zero value, and a trailing "1" reduces 1 or -1 to its sign alone, as for a
                    // coefficient.
                    if (st.hasMoreTokens()) {
                        op = st.nextToken();
                        i = 0;
                        while (op.charAt(i) == ' ') {
                            ++i;
                        }
                        op = op.substring(i);
                        final boolean isplus = op.startsWith("+");
                        if (isplus) {
                            if (result.startsWith("-")) {
                                result = " -" + result.substring(1);
                            } else {
                                result = " +" + result;
                            }
                        }
                        // With "+0" a zero value ends as " ", dropping the sign added just before.
                        if (op.endsWith("0")) {
                            if (v.getValue() == 0.) {
                                result = " ";
                            }
                        } else {
                            final double r = v.getValue();
                            if (op.endsWith("1")) {
                                if (r == 1.) {
                                    if (isplus) {
                                        result = " + ";
                                    } else {
                                        result = " ";
                                    }
                                } else {
                                    if (r == -1.) {
                                        result = " - ";
                                    }
                                }
                            }
                        }
                    }
                } else // \Val{Var,+}
                {
                    // A negative value keeps its minus with a space before it; any other value
                    // gets " +".
                    result = v.formatValue(2);
                    if (result.startsWith("-")) {
                        result = " -" + result.substring(1);
                    } else {
                        result = " +" + result;
                    }
                }
            }
        } else {
            return valError;
        }
        return result;
    }

    /**
     * Genere une fraction à partir d'une séquence de la forme \FracRed{i,j}{+}.
     *
     * @param seq la sequence à traduire.
     * @return Le texte tape resultat.
     */
    private final String fractionText(final String seq) {
        // Reads a numerator name, a denominator name and an option, all comma-separated in one
        // brace group. The sign comes from p*q, so a negative denominator moves to the front: p =
        // 3 and q = -6, with GraphicsConfig.gcd giving 3, yield " - \frac{1}{2} ". Returns " " when
        // only one token is given or a value is invalid. Returns fracError for an unknown name, a
        // zero denominator, or a value that is not an integer or exceeds the int range.
        String result = " ";

        final StringTokenizer st = new StringTokenizer(seq, ",", false);
        if (st.hasMoreTokens()) {
            String macro = st.nextToken();
            final int m = dynamicValues.size() - 1;
            CValeurDynamique v = dynamicValues.findValue(296851900735463L,
                    macro, m);
            if (v == null) {
                return fracError;
            }
            if (!v.valid) {
                return result;
            }

            double p = v.getValue();

            // Set only by an option starting with "+"; it decides whether a positive result shows
            // its sign.
            boolean mark = false;

            if (st.hasMoreTokens()) {
                macro = st.nextToken();
                v = dynamicValues.findValue(296851900735463L, macro, m);
                if (v == null) {
                    return fracError;
                }
                if (!v.valid) {
                    return result;
                }

                double q = v.getValue();

                if (q == 0.) {
                    return fracError;
                }

                double pAbs = Math.abs(p);
                double qAbs = Math.abs(q);

                // Si un des deux nombres n'est pas entier ou est trop grand, on retourne une erreur.
                if (((pAbs != Math.floor(pAbs)) ||
                        (pAbs > Integer.MAX_VALUE)) ||
                        ((qAbs != Math.floor(qAbs)) ||
                                (qAbs > Integer.MAX_VALUE) ||
                                (qAbs == 0.))) {
                    return fracError;
                }

                String option = "";
                if (st.hasMoreTokens()) {
                    option = st.nextToken();
                    if (option.startsWith("+")) {
                        mark = true;
                    }
                }
                // A zero numerator with an option ending in "0" prints nothing.
                if ((p == 0.) &&
                        (option.endsWith("0"))) {
                    return " ";
                }

                // Both magnitudes are divided by their gcd: 4 and 6 become 2 and 3.
                double r = GraphicsConfig.gcd(pAbs, qAbs);
                pAbs /= r;
                qAbs /= r;
                r = p * q;
                boolean plus = (r >= 0.);

                // A denominator of 1 prints the numerator alone; with an option ending in "1", a
                // value of 1 or -1 prints only its sign, the "+" needing mark.
                if (GraphicsConfig.isZero(qAbs - 1.)) {
                    if ((GraphicsConfig.isZero(pAbs - 1.)) &&
                            (option.endsWith("1"))) {
                        if (plus) {
                            return mark ? " + " : " ";
                        }
                        return " - ";
                    } else {
                        result = GraphicsConfig.format(pAbs, 0);
                    }
                } else {
                    result = " \\frac{" + GraphicsConfig.format(pAbs, 0) + "}{" + GraphicsConfig.format(qAbs, 0) + "} ";
                }
                // A minus always appears for a negative product; a plus only when mark is set.
                if ((plus) &&
                        (mark)) {
                    result = " +" + result;
                } else {
                    if (!plus) {
                        result = " -" + result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Verifie si la condition de l'instruction If est vraie ou fausse.
     */
    private final String ifText(final String[] args) {
        String result;
        // The condition named by args[0] selects args[1] only when it equals exactly 1, or 1 + 0i
        // for a complex value; invalid values and objects passing neither type test select
        // args[2], and an unknown name gives ifError.
        final int h = dynamicValues.size() - 1;
        final CValeurDynamique v = dynamicValues.findValue(296851902832615L,
                args[0], h);
        if (v == null) {
            return ifError;
        }

        if (v.valid) {
            if (v.getType() == 2097152L) {
                final DoubleResult r = new DoubleResult();
                ((CCalculComplexe) v).getComplexValue(r);
                if ((r.real == 1.) &&
                        (r.imag == 0.)) {
                    result = args[1];
                } else {
                    result = args[2];
                }
            } else if (v.isOfType(296851900735463L)) {
                if (v.getValue() == 1.) {
                    result = args[1];
                } else {
                    result = args[2];
                }
            } else {
                result = args[2];
            }
        } else {
            result = args[2];
        }
        return result;
    }

    /**
     * Traduit l'instruction "For".
     */
    private final String forText(final String token) {
        String result;
        final int h = dynamicValues.size() - 1;
        final CCalcul v;
        // The result is cast to CCalcul, so the lookup code used here must yield only such
        // objects.
        v = (CCalcul) dynamicValues.findValue(299067061575655L, token.toString(), h);

        if (v != null) {
            String[] args = null;
            // For objects passing the first type test the printer gets the CFonc expression; for
            // the second, the first argCount entries of variableNames; for any other object, null.
            if (v.isOfType(20971520L)) {
                args = new String[1];
                args[0] = ((CFonc) v).expression;
            } else if (v.isOfType(16106127360L)) {
                final CFoncNVar vn = (CFoncNVar) v;
                final int argCount = vn.argCount;
                args = new String[argCount];
                for (int i = 0; i < argCount; ++i) {
                    args[i] = vn.variableNames[i];
                }
            }

            // The printer's output is returned unwrapped, so it is read as LaTeX.
            result = v.printer.format(args);
        } else {
            result = forError;
            return result;
        }

        return result;
    }


    /**
     * Traduit l'instruction "Calc".
     */
    private final String calcText(final String seq) {
        String result;

        final int h = dynamicValues.size() - 1;
        final CCalcul v;
        // Same lookup and argument choice as forText; an unknown name gives calcError.
        v = (CCalcul) dynamicValues.findValue(299067061575655L, seq, h);

        if (v != null) {
            String[] args = null;
            if (v.isOfType(20971520L)) {
                args = new String[1];
                args[0] = ((CFonc) v).expression;
            } else if (v.isOfType(16106127360L)) {
                final CFoncNVar vn = (CFoncNVar) v;
                final int argCount = vn.argCount;
                args = new String[argCount];
                for (int i = 0; i < argCount; ++i) {
                    args[i] = vn.variableNames[i];
                }
            }
            final String binString = v.printer.formatSimple(args);
            // The formatSimple output is wrapped in \text so it is shown as text.
            result = "\\text{" + binString + "}";

            final StringBuffer formula = new StringBuffer(result.length() + 256);
            formula.append(result);
            // Each caret becomes "\;\^{}\;", an escaped caret between spacing commands; i += 8
            // moves past the inserted text so its own caret is not replaced again. The buffer's
            // spare 256 characters only reduce regrowth.
            for (int i = 0; i < formula.length(); i++) {
                if (formula.charAt(i) == '^') {
                    final String r0 = "\\;\\^{}\\;";
                    formula.replace(i, i + 1, r0);
                    i += 8;
                }
            }
            result = formula.toString();
        } else {
            result = calcError;
            return result;
        }
        return result;
    }

    /**
     * Traduit l'instruction "CalcSimp".
     */
    private final String calcSimpText(final String seq) {
        String result;
        final int h = dynamicValues.size() - 1;
        final CCalcul v;
        v = (CCalcul) dynamicValues.findValue(299067061575655L, seq.toString(), h);

        if (v != null) {
            String[] args = null;
            if (v.isOfType(20971520L)) {
                args = new String[1];
                args[0] = ((CFonc) v).expression;
            } else if (v.isOfType(16106127360L)) {
                final CFoncNVar vn = (CFoncNVar) v;
                final int argCount = vn.argCount;
                args = new String[argCount];
                for (int i = 0; i < argCount; ++i) {
                    args[i] = vn.variableNames[i];
                }
            }
            // Same as calcText, except that the printer's simplified() form, configured with true
            // and false, produces the text.
            final String binString = v.printer.simplified().configure(true, false).formatSimple(args);
            result = "\\text{" + binString + "}";

            final StringBuffer formula = new StringBuffer(result.length() + 256);
            formula.append(result);
            for (int i = 0; i < formula.length(); i++) {
                if (formula.charAt(i) == '^') {
                    final String r0 = "\\;\\^{}\\;";
                    formula.replace(i, i + 1, r0);
                    i += 8;
                }
            }
            result = formula.toString();
        } else {
            result = calcSimpError;
            return result;
        }
        return result;
    }

    /**
     * Traduit l'instruction "ForSimp".
     */
    private final String forSimpText(final String seq) {
        String result;
        final int h = dynamicValues.size() - 1;
        final CCalcul v;
        v = (CCalcul) dynamicValues.findValue(299067061575655L, seq.toString(), h);

        if (v != null) {
            String[] args = null;
            if (v.isOfType(20971520L)) {
                args = new String[1];
                args[0] = ((CFonc) v).expression;
            } else if (v.isOfType(16106127360L)) {
                final CFoncNVar vn = (CFoncNVar) v;
                final int argCount = vn.argCount;
                args = new String[argCount];
                for (int i = 0; i < argCount; ++i) {
                    args[i] = vn.variableNames[i];
                }
            }
            // Like forText but through the simplified, configured printer; the output is not
            // wrapped.
            result = v.printer.simplified().configure(true, false).format(args);
        } else {
            result = forSimpError;
            return result;
        }
        return result;
    }

    /**
     * Exporte vers TikZ.
     */
    @Override
    public String toTikz(LatexFormatter graphicExport, boolean onClipboard, double figureScale, boolean fixedScale) {
        String options = "";
        // vAlign 0 maps to "below" and 2 to "above", hAlign 0 to "right" and 2 to "left", so the
        // node extends from the anchor in the same direction as on screen; the centred value 1
        // adds nothing.
        switch (vAlign) {
            case 0:
                options += "below ";
                break;
            case 2:
                options += "above ";
                break;
            default:
                break;
        }
        switch (hAlign) {
            case 0:
                options += "right";
                break;
            case 2:
                options += "left,";
                break;
            default:
                break;
        }
        if (!options.isEmpty()) {
            options += ",";
        }
        // The text colour is always given; the border colour only with a border, and the fill only
        // with a filled background.
        options += tikzColor() + ",";
        if (border != 0) {
            options += "draw=" + tikzColor() + ",";
        }
        if (fillBg) {
            options += "fill=" + ColorNames.nameOf(bgColor) + ",";
        }
        // Inner separations come from 2 and 4 figure units converted by toTikzLength, multiplied
        // by figureScale and printed in cm with two decimals.
        final double xMarge = objets.toTikzLength(2., graphicExport, fixedScale) * figureScale;
        final double yMarge = objets.toTikzLength(4., graphicExport, fixedScale) * figureScale;
        final String xMargeCm = GraphicsConfig.format(xMarge, 2);
        final String yMargeCm = GraphicsConfig.format(yMarge, 2);
        options += "inner xsep =" + xMargeCm + "cm,inner ysep =" + yMargeCm + "cm";
        // The node is placed at the anchor shifted by -2 units on both axes, with the x inner
        // margin subtracted once more.
        double xJustifie = objets.toTikzX(xPos + dx - 2., graphicExport, fixedScale) - xMarge;
        double yJustifie = objets.toTikzY(yPos + dy - 2., graphicExport, fixedScale);
        // The body is latexSource between dollar signs, so compute or assignFrom must have set it
        // beforehand.
        return "\\node at (" + GraphicsConfig.format(xJustifie, 3) + ", " + GraphicsConfig.format(yJustifie, 3) +
                ") [align=left," + options + ",font= \\sf " + fontSpec(graphicExport, fontSize, figureScale, fixedScale) +
                "] {$" + latexSource + "$};";
    }
}
