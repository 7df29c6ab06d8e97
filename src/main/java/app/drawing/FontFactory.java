/*
 * Builds Serif and SansSerif AWT fonts from a size, style bits and a scale, and rewrites inline
 * text markup and Unicode math characters as LaTeX. Three pairs of parallel arrays map Greek
 * letters, math symbols and arrows to LaTeX commands, and the lookups rely on a shared index, so
 * each char array and its string array must keep the same length and order. measureTextHeight
 * combines the pieces: it builds a Serif font, reads its ascent, and asks JLaTeXMath for the
 * height of each $-delimited span. Small helpers scan strings for digits, quotes and matching
 * parentheses.
 */
package app.drawing;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import objets.CLatex;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

public class FontFactory {

    public static final int STYLE_0 = Font.PLAIN;

    public static final int STYLE_1 = Font.BOLD;

    public static final int STYLE_2 = Font.ITALIC;

    /**
     * The value 4 lies outside the AWT style bits PLAIN 0, BOLD 1 and ITALIC 2, so the font
     * builders can read it separately as underline.
     */
    public static final int STYLE_4 = 4;

    /**
     * Pairs with GREEK_LATEX by index, 30 entries each.
     */
    public static final char[] GREEK_CHARS = {
            '\u03b1', '\u03b2', '\u03b3', '\u03b4', '\u03b5', '\u03b6', '\u03b7', '\u03b8', '\u03ba', '\u03bb',
            '\u03bc', '\u03bd', '\u03be', '\u03c0', '\u03c1', '\u03c3', '\u03c4', '\u03c6', '\u03c7', '\u03c8',
            '\u03c9', '\u0393', '\u0394', '\u039e', '\u03a0', '\u03a3', '\u03a6', '\u03a7', '\u03a8', '\u03a9'
    };

    /**
     * Each command ends in a space, so a letter that follows is not read as part of the command
     * name.
     */
    public static final String[] GREEK_LATEX = {
            "\\alpha ", "\\beta ", "\\gamma ", "\\delta ", "\\varepsilon ", "\\zeta ",
            "\\eta ", "\\theta ", "\\kappa ", "\\lambda ", "\\mu ", "\\nu ", "\\xi ", "\\pi ", "\\rho ",
            "\\sigma ", "\\tau ", "\\varphi ", "\\chi ", "\\psi ", "\\omega ", "\\Gamma ", "\\Delta ",
            "\\Xi ", "\\Pi ", "\\Sigma ", "\\Phi ", "\\Chi ", "\\Psi ", "\\Omega "
    };

    /**
     * Pairs with SYMBOL_LATEX by index, 36 entries each.
     */
    public static final char[] SYMBOL_CHARS = {
            '\u2264', '\u2265', '\u00d7', '\u2200', '\u2203', '\u2205', '\u2207', '\u2209', '\u220a', '\u220d',
            '\u220f', '\u2211', '\u221e', '\u2227', '\u2228', '\u2229', '\u222a', '\u222b', '\u223c', '\u2245',
            '\u2248', '\u223c', '\u2243', '\u2260', '\u2261', '\u2282', '\u2284', '\u2283', '\u2113', '\u22a5',
            '\u2295', '\u2297', '\u227a', '\u227b', '\u2202', '\u2201'
    };

    public static final String[] SYMBOL_LATEX = {
            "\\le ", "\\ge ", "\\times ", "\\forall ", "\\exists ", "\\emptyset ", "\\nabla ",
            "\\notin ", "\\in ", "\\ni ", "\\prod ", "\\sum ", "\\infty ", "\\wedge ", "\\vee ",
            "\\cap ", "\\cup ", "\\int ", "\\sim ", "\\cong ", "\\approx ",
            "\\sim", "\\simeq", "\\ne ", "\\equiv ", "\\subset ", "\\not\\subset ", "\\supset ", "\\ell ", "\\perp ",
            "\\oplus ", "\\otimes ", "\\prec ", "\\succ ", "\\partial ", "\\complement "
    };

    /**
     * Pairs with ARROW_LATEX by index, 17 entries each.
     */
    public static final char[] ARROW_CHARS = {
            '\u2191', '\u2190', '\u2192', '\u2193', '\u2194', '\u2195', '\u21d4', '\u21d2', '\u21d0', '\u21ce',
            '\u21a6', '\u21cf', '\u21cd', '\u21a9', '\u21aa', '\u21ba', '\u21bb'
    };

    public static final String[] ARROW_LATEX = {
            "\\uparrow ", "\\leftarrow ", "\\rightarrow ", "\\downarrow ", "\\leftrightarrow ",
            "\\updownarrow ", "\\Leftrightarrow ", "\\Rightarrow ", "\\Leftarrow ", "\\nLeftrightarrow ",
            "\\mapsto ", "\\nRightarrow ", "\\nLeftarrow ", "\\hookleftarrow ", "\\hookrightarrow ",
            "\\circlearrowleft ", "\\circlearrowright "
    };

    /**
     * Levels 0 to 4 use base sizes 10, 11, 13, 14 and 17; any other level uses 2*level+9, so level
     * 5 gives 19. The product is truncated, so level 2 at scale 1.5 gives (int) 19.5 = 19.
     */
    public static final int scaleForLevel(final int level, final double scale) {
        switch (level) {
            case 0:
                return (int) (10 * scale);
            case 1:
                return (int) (11 * scale);
            case 2:
                return (int) (13 * scale);
            case 3:
                return (int) (14 * scale);
            case 4:
                return (int) (17 * scale);
            default:
                return (int) ((2 * level + 9) * scale);
        }
    }

    // Accepts Latin letters as well as a subset of Greek letters.
    public static final boolean isGreekChar(final char ch) {
        // Accepted ranges are a–z, A–Z, α–θ, κ, λ, μ, ξ, π–τ except ς, φ–ω, Γ–Δ, Π, Σ–Τ and Φ–Ω.
        return ((((((((((((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) || ((ch >= '\u03b1' && ch <= '\u03b8'))) || ch == '\u03bb') || ch == '\u03bc') || ch == '\u03be') || ((ch >= '\u03c0' && ch != '\u03c2') && ch <= '\u03c4')) || ((ch >= '\u03c6' && ch <= '\u03c9'))) || ((ch >= '\u0393' && ch <= '\u0394'))) || ch == '\u03a0') || ((ch >= '\u03a3' && ch <= '\u03a4'))) || ((ch >= '\u03a6' && ch <= '\u03a9'))) || ch == '\u03ba';
    }

    public static final boolean isQuote(final char ch) {
        return ch == '\'' || ch == '\"';
    }

    public static final boolean isDigit(final char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * A scale of -1.0 means a factor of 1. Bit 1 of attrs sets BOLD, bit 2 sets ITALIC and bit 4
     * adds underline through a derived font, and other bits are ignored. The scaled size is
     * truncated, so size 11 at scale 1.5 gives 16.
     */
    public static final Font createSerifFont(final int size, final int attrs, final double scale) {
        final double adjustedScale = scale == -1.0 ? 1 : scale;
        int fontStyle = FontFactory.STYLE_0;
        if (attrs == FontFactory.STYLE_0) {
            fontStyle = FontFactory.STYLE_0;
        } else {
            if ((attrs & FontFactory.STYLE_1) != 0) {
                fontStyle |= FontFactory.STYLE_1;
            }
            if ((attrs & FontFactory.STYLE_2) != 0) {
                fontStyle |= FontFactory.STYLE_2;
            }
        }
        // Tested outside the else so that underline alone (attrs 4) still applies while the style
        // stays PLAIN.
        if ((attrs & FontFactory.STYLE_4) != 0) {
            final Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
            map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            return new Font("Serif", fontStyle, (int) (size * adjustedScale)).deriveFont(map);
        }
        return new Font("Serif", fontStyle, (int) (size * adjustedScale));
    }

    /**
     * Handles attrs and scale the same way as createSerifFont, using the SansSerif logical family.
     */
    public static final Font createSansFont(final int size, final int attrs, final double scale) {
        final double adjustedScale = scale == -1.0 ? 1 : scale;
        int fontStyle = FontFactory.STYLE_0;
        if (attrs == FontFactory.STYLE_0) {
            fontStyle = FontFactory.STYLE_0;
        } else {
            if ((attrs & FontFactory.STYLE_1) != 0) {
                fontStyle |= FontFactory.STYLE_1;
            }
            if ((attrs & FontFactory.STYLE_2) != 0) {
                fontStyle |= FontFactory.STYLE_2;
            }
        }
        if ((attrs & FontFactory.STYLE_4) != 0) {
            final Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
            map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            return new Font("SansSerif", fontStyle, (int) (size * adjustedScale)).deriveFont(map);
        }
        return new Font("SansSerif", fontStyle, (int) (size * adjustedScale));
    }

    /**
     * Returns the text up to its first digit, or the whole text when it has no digit, so "x12"
     * gives "x"; a leading digit gives an empty result.
     */
    public static final String prefixBeforeDigit(final String text) {
        final int len = text.length();
        int idx;
        for (idx = 0; idx < len && !FontFactory.isDigit(text.charAt(idx)); idx++) {
        }
        if (idx == len) {
            return text;
        }
        return text.substring(0, idx);
    }

    /**
     * Works like prefixBeforeDigit but also stops at a single or double quote, so "f'(x)" gives
     * "f".
     */
    public static final String prefixBeforeDigitOrQuote(final String text) {
        final int len = text.length();
        int idx;
        for (idx = 0; idx < len && !FontFactory.isDigit(text.charAt(idx))
                && !FontFactory.isQuote(text.charAt(idx)); idx++) {
        }
        if (idx == len) {
            return text;
        }
        return text.substring(0, idx);
    }

    /**
     * The multiplication comes before the integer division, so 10 gives 20 / 3 = 6.
     */
    public static final int twoThirds(final int size) {
        return 2 * size / 3;
    }

    public static final int thirdOf(final int size, final double scale) {
        // Integer division truncates, so 10 gives 3.
        return size / 3;
    }

    /**
     * Linear search over GREEK_CHARS only; unlike isGreekChar, it rejects Latin letters.
     */
    public static final boolean isGreekLetter(final char ch) {
        for (int i = 0; i < FontFactory.GREEK_CHARS.length; i++) {
            if (ch == FontFactory.GREEK_CHARS[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the command at the matching index, trailing space included, or an empty string for
     * any character not in GREEK_CHARS.
     */
    public static final String greekToLatex(final char ch) {
        for (int i = 0; i < FontFactory.GREEK_CHARS.length; i++) {
            if (ch == FontFactory.GREEK_CHARS[i]) {
                return FontFactory.GREEK_LATEX[i];
            }
        }
        return "";
    }

    // Replaces Unicode symbols by LaTeX commands, wrapped in $ unless the text already starts with $.
    public static final String symbolsToLatex(final String text) {
        String result = text;
        // Text that already starts with $ is taken to be in math mode, so the commands go in bare;
        // otherwise each one gets its own $ pair, and "a≤b" becomes "a$\le $b".
        final String delim = text.startsWith("$") ? "" : "$";
        // Replacement runs Greek, then symbols, then arrows; the inserted text is all ASCII, which
        // no table character is, so a later pass never rewrites an earlier pass's output.
        for (int i = 0; i < FontFactory.GREEK_CHARS.length; i++) {
            result = result.replace(Character.toString(FontFactory.GREEK_CHARS[i]), delim + FontFactory.GREEK_LATEX[i] + delim);
        }
        for (int i = 0; i < FontFactory.SYMBOL_CHARS.length; i++) {
            result = result.replace(Character.toString(FontFactory.SYMBOL_CHARS[i]), delim + FontFactory.SYMBOL_LATEX[i] + delim);
        }
        for (int i = 0; i < FontFactory.ARROW_CHARS.length; i++) {
            result = result.replace(Character.toString(FontFactory.ARROW_CHARS[i]), delim + FontFactory.ARROW_LATEX[i] + delim);
        }
        return result;
    }

    // Turns #G (bold) and #I (italic) markers into \textbf / \textit and strips the remaining markers.
    public static final String convertMarkup(final String text) {
        String result = text;
        // Each pass turns the first remaining #G, up to the next # or the end, into \textbf{...}.
        // The closing # stays in place for the final strip, so "#Gab#c" becomes "\textbf{ab}#c"
        // and finally "\textbf{ab}c". The loop ends because each pass removes one #G and the
        // copied span holds no #.
        while (true) {
            final int startPos = result.indexOf("#G");
            if (startPos == -1) {
                break;
            }
            int endPos = result.indexOf("#", startPos + 2);
            if (endPos == -1) {
                endPos = result.length();
            }
            result = result.substring(0, startPos) + "\\textbf{"
                    + result.substring(startPos + 2, endPos) + "}" + result.substring(endPos);
        }
        while (true) {
            final int startPos = result.indexOf("#I");
            if (startPos == -1) {
                break;
            }
            int endPos = result.indexOf("#", startPos + 2);
            if (endPos == -1) {
                endPos = result.length();
            }
            result = result.substring(0, startPos) + "\\textit{"
                    + result.substring(startPos + 2, endPos) + "}" + result.substring(endPos);
        }
        // #N is removed before the lone # so that its N does not remain; every other leftover #,
        // including closing markers, is then dropped.
        return result.replace("#N", "").replace("#", "");
    }

    /**
     * Starts at depth 1, as if just past an opening parenthesis, and returns the index of the )
     * that brings the depth to 0, or -1 if the text ends first. For "(a(b)c)" with startPos 1 it
     * returns 6.
     */
    public static final int findClosingParen(final String text, final int startPos) {
        int depth = 1;
        int i = startPos;
        final int len = text.length();
        while (depth != 0 && i < len) {
            final char ch = text.charAt(i);
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            }
            i++;
        }
        if (depth == 0) {
            // i has already moved past the closing parenthesis, hence the minus one.
            return i - 1;
        }
        return -1;
    }

    /**
     * Accepts digits with at most one dot, so "3.5", ".5" and "3." pass while "-1", "1e3" and
     * "1.2.3" fail; an empty string returns true.
     */
    public static final boolean isNumeric(final String text) {
        boolean hasDot = false;
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            if (ch == '.') {
                if (hasDot) {
                    return false;
                }
                hasDot = true;
            } else if (!FontFactory.isDigit(ch)) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isLatexCommand(final String text) {
        // The name gets a leading backslash and a trailing space to match the GREEK_LATEX form, so
        // "alpha" matches but a symbol or arrow name such as "le" does not.
        final String cmd = "\\" + text + " ";
        for (int i = 0; i < FontFactory.GREEK_LATEX.length; i++) {
            if (FontFactory.GREEK_LATEX[i].equals(cmd)) {
                return true;
            }
        }
        return false;
    }

    // Height above the baseline, taking #H( / #L( markers and $...$ LaTeX parts into account.
    public static int measureTextHeight(final Graphics2D g2d, final int fontSize, final double scale, final String text) {
        // The starting height is the maximum ascent of a plain Serif font at this size and scale.
        final Font font = createSerifFont(fontSize, FontFactory.STYLE_0, scale);
        final FontMetrics fm = g2d.getFontMetrics(font);
        int maxHeight = fm.getMaxAscent();
        final int third = thirdOf(fontSize, scale);
        // A #H( or #L( marker adds a third of the unscaled font size, and only when that third is
        // positive.
        if (text.indexOf("#H(") != -1 || text.indexOf("#L(") != -1) {
            if (third > 0) {
                maxHeight += third;
            }
        }
        if (text.indexOf("$") != -1) {
            // With returnDelims set, # and $ come back as their own tokens, and each $ flips
            // between plain text and LaTeX, so for "a$x^2$b" only "x^2" is measured.
            final StringTokenizer st = new StringTokenizer(text, "#$", true);
            boolean inLatex = false;
            while (st.hasMoreTokens()) {
                final String token = st.nextToken();
                // StringTokenizer never returns empty tokens, so charAt(0) cannot fail here.
                final char ch = token.charAt(0);
                if (ch == '#') {
                    continue;
                }
                if (ch == '$') {
                    if (!inLatex) {
                        inLatex = true;
                        continue;
                    }
                    inLatex = false;
                    continue;
                } else if (inLatex) {
                    final TeXFormula formula = CLatex.createFormula(token);
                    if (formula != null) {
                        try {
                            // The zoom is CLatex.zoomFactor times the scale, with -1.0 again
                            // meaning 1. The part above the baseline, the icon height times
                            // getBaseLine(), replaces maxHeight when it is larger, and a formula
                            // that fails to render leaves maxHeight unchanged.
                            final TeXIcon icon = formula.createTeXIcon(TeXConstants.STYLE_DISPLAY, (float) (CLatex.zoomFactor(fontSize) * (scale == -1.0 ? 1 : scale)));
                            final int h = (int) (icon.getIconHeight() * icon.getBaseLine());
                            if (h > maxHeight) {
                                maxHeight = h;
                            }
                        } catch (final Exception e) {
                        }
                    }
                }
            }
        }
        return maxHeight;
    }
}
