package app.drawing;

/**
 * Codes des opérateurs binaires de COperation : 0 à 11 pour + - * / < > <= >= == != && ||.
 */
public class OperatorUtil {

    /**
     * The operator code is the index. TEXTS and LATEX must keep the same twelve entries in the
     * same order, and a code outside 0 to 11 throws.
     */
    private static final String[] TEXTS = { "+", "-", "*", "/", "<", ">", "<=", ">=", "==", "!=", "&&", "||" };

    /**
     * Commands end with a space, so a following letter is not read as part of the command name, as
     * in "\le x".
     */
    private static final String[] LATEX = { "+", "-", "\\times ", "/", "<", ">", "\\le ", "\\ge ", "=", "\\ne ",
            "\\wedge ", "\\vee " };

    /**
     * Comparaisons : codes 4 à 9.
     */
    public static boolean isComparison(int op) {
        return op >= 4 && op <= 9;
    }

    /**
     * Opérateurs moins prioritaires que + et - : comparaisons et opérateurs logiques.
     */
    public static boolean isLowPriorityOperator(int op) {
        return op >= 4 && op <= 11;
    }

    /**
     * Texte de l'opérateur, tel que l'analyseur le relit.
     */
    public static String operatorText(int op) {
        return TEXTS[op];
    }

    public static String operatorLatex(int op) {
        return LATEX[op];
    }
}
