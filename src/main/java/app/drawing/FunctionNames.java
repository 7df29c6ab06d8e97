/*
 * Defines byte codes for real functions (0 to 21) and complex functions (64 to 89), with tables of
 * localized names and help texts indexed by the code, or by the code minus 64 for the complex set.
 * All four tables are filled through MainApp.getMessage when the class is initialized, so they
 * hold translated text rather than message keys. areCompatible lets a few specific code pairs
 * count as equal when codes are compared.
 */
package app.drawing;

import taldalix.MainApp;

public class FunctionNames {

    /**
     * Codes 0 to 21 index FUNCTION_NAMES and FUNCTION_INFO_NAMES directly, so code 0 is abs and
     * code 21 is right.
     */
    public static final byte CODE_0 = 0;

    public static final byte CODE_1 = 1;

    public static final byte CODE_2 = 2;

    public static final byte CODE_3 = 3;

    public static final byte CODE_4 = 4;

    public static final byte CODE_5 = 5;

    public static final byte CODE_6 = 6;

    public static final byte CODE_7 = 7;

    public static final byte CODE_8 = 8;

    public static final byte CODE_9 = 9;

    public static final byte CODE_10 = 10;

    public static final byte CODE_11 = 11;

    public static final byte CODE_12 = 12;

    public static final byte CODE_13 = 13;

    public static final byte CODE_14 = 14;

    public static final byte CODE_15 = 15;

    public static final byte CODE_16 = 16;

    public static final byte CODE_17 = 17;

    public static final byte CODE_18 = 18;

    public static final byte CODE_19 = 19;

    public static final byte CODE_20 = 20;

    public static final byte CODE_21 = 21;

    /**
     * One past the last real code, equal to the 22 entries in each of FUNCTION_NAMES and
     * FUNCTION_INFO_NAMES.
     */
    public static final int FUNCTION_COUNT = 22;

    /**
     * Subtracting 64 from a complex code gives its position in the COMPLEX_ arrays, so 64 is abs
     * at position 0 and 89 - 64 = 25 is right, the last entry.
     */
    public static final byte CODE_64_BYTE = 64;

    public static final byte CODE_65 = 65;

    public static final byte CODE_66 = 66;

    public static final byte CODE_67 = 67;

    public static final byte CODE_68 = 68;

    public static final byte CODE_69 = 69;

    public static final byte CODE_70 = 70;

    public static final byte CODE_71 = 71;

    public static final byte CODE_72 = 72;

    public static final byte CODE_73 = 73;

    public static final byte CODE_74 = 74;

    public static final byte CODE_75 = 75;

    public static final byte CODE_76 = 76;

    public static final byte CODE_77 = 77;

    public static final byte CODE_78 = 78;

    public static final byte CODE_79 = 79;

    public static final byte CODE_80 = 80;

    public static final byte CODE_81 = 81;

    public static final byte CODE_82 = 82;

    public static final byte CODE_83 = 83;

    public static final byte CODE_84 = 84;

    public static final byte CODE_85 = 85;

    public static final byte CODE_86 = 86;

    public static final byte CODE_87 = 87;

    public static final byte CODE_88 = 88;

    public static final byte CODE_89 = 89;

    /**
     * The int form of 64 allows index arithmetic such as code - CODE_64 without a byte cast.
     */
    public static final int CODE_64 = 64;

    /**
     * The codes 64 to 89 span 26 values, the same as this count and the 26 entries of each COMPLEX_
     * array.
     */
    public static final int COMPLEX_FUNCTION_COUNT = 26;

    /**
     * Order here differs from COMPLEX_FUNCTION_NAMES (sqrt is 1 here, 14 there), so an index into one
     * list never locates the same function in the other.
     */
    public static final String[] FUNCTION_NAMES = {
            FunctionNames.translate("abs"), FunctionNames.translate("sqrt"), FunctionNames.translate("intgr"),
            FunctionNames.translate("sin"), FunctionNames.translate("cos"), FunctionNames.translate("tan"),
            FunctionNames.translate("ln"), FunctionNames.translate("exp"), FunctionNames.translate("arctan"),
            FunctionNames.translate("arccos"), FunctionNames.translate("arcsin"), FunctionNames.translate("ch"),
            FunctionNames.translate("sh"), FunctionNames.translate("th"), FunctionNames.translate("argch"),
            FunctionNames.translate("argsh"), FunctionNames.translate("argth"), FunctionNames.translate("rand"),
            FunctionNames.translate("rac"), FunctionNames.translate("fact"), FunctionNames.translate("left"),
            FunctionNames.translate("right")
    };

    /**
     * This table adds conj, arg, re and im at positions 10 to 13, which are codes 74 to 77 and
     * have no entry in the real table.
     */
    public static final String[] COMPLEX_FUNCTION_NAMES = {
            FunctionNames.translate("abs"), FunctionNames.translate("sin"), FunctionNames.translate("cos"),
            FunctionNames.translate("tan"), FunctionNames.translate("ln"), FunctionNames.translate("exp"),
            FunctionNames.translate("ch"), FunctionNames.translate("sh"), FunctionNames.translate("th"),
            FunctionNames.translate("rand"), FunctionNames.translate("conj"), FunctionNames.translate("arg"),
            FunctionNames.translate("re"), FunctionNames.translate("im"), FunctionNames.translate("sqrt"),
            FunctionNames.translate("rac"), FunctionNames.translate("intgr"), FunctionNames.translate("arccos"),
            FunctionNames.translate("arcsin"), FunctionNames.translate("arctan"), FunctionNames.translate("argch"),
            FunctionNames.translate("argsh"), FunctionNames.translate("argth"), FunctionNames.translate("fact"),
            FunctionNames.translate("left"), FunctionNames.translate("right")
    };

    /**
     * Keeps the order of FUNCTION_NAMES across the same 22 positions, so the help text at index 8
     * belongs to arctan.
     */
    public static final String[] FUNCTION_INFO_NAMES = {
            FunctionNames.translate("infoabs"), FunctionNames.translate("infosqrt"), FunctionNames.translate("infointgr"),
            FunctionNames.translate("infosin"), FunctionNames.translate("infocos"), FunctionNames.translate("infotan"),
            FunctionNames.translate("infoln"), FunctionNames.translate("infoexp"), FunctionNames.translate("infoarctan"),
            FunctionNames.translate("infoarccos"), FunctionNames.translate("infoarcsin"), FunctionNames.translate("infoch"),
            FunctionNames.translate("infosh"), FunctionNames.translate("infoth"), FunctionNames.translate("infoargch"),
            FunctionNames.translate("infoargsh"), FunctionNames.translate("infoargth"), FunctionNames.translate("inforand"),
            FunctionNames.translate("inforac"), FunctionNames.translate("infofact"), FunctionNames.translate("infoLeft"),
            FunctionNames.translate("infoRight")
    };

    /**
     * Parallel to COMPLEX_FUNCTION_NAMES entry by entry, with the same 26 positions.
     */
    public static final String[] COMPLEX_FUNCTION_INFO_NAMES = {
            FunctionNames.translate("infoabs"), FunctionNames.translate("infosin"), FunctionNames.translate("infocos"),
            FunctionNames.translate("infotan"), FunctionNames.translate("infoln"), FunctionNames.translate("infoexp"),
            FunctionNames.translate("infoch"), FunctionNames.translate("infosh"), FunctionNames.translate("infoth"),
            FunctionNames.translate("inforand"), FunctionNames.translate("infoconj"), FunctionNames.translate("infoarg"),
            FunctionNames.translate("infore"), FunctionNames.translate("infoim"), FunctionNames.translate("infosqrt"),
            FunctionNames.translate("inforac"), FunctionNames.translate("infointgr"), FunctionNames.translate("infoarccos"),
            FunctionNames.translate("infoarcsin"), FunctionNames.translate("infoarctan"), FunctionNames.translate("infoargch"),
            FunctionNames.translate("infoargsh"), FunctionNames.translate("infoargth"), FunctionNames.translate("infofact"),
            FunctionNames.translate("infoLeft"), FunctionNames.translate("infoRight")
    };

    /**
     * Every name table calls this during class initialization, so an exception thrown here stops
     * FunctionNames from initializing.
     */
    public static final String translate(final String key) {
        return MainApp.getMessage(key);
    }

    // Codes 1/18 and 78/79 are treated as interchangeable.
    public static final boolean areCompatible(final int a, final int b) {
        // 1 and 18 are the positions of sqrt and rac in FUNCTION_NAMES; 78 and 79 are 64 plus
        // their positions 14 and 15 in COMPLEX_FUNCTION_NAMES. The test is symmetric, and any other
        // code matches only itself.
        return a == b
                || (a == 1 && b == 18) || (a == 18 && b == 1)
                || (a == 78 && b == 79) || (a == 79 && b == 78);
    }
}
