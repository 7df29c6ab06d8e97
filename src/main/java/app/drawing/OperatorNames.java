/*
 * Defines byte codes 0 to 6 for seven operators and four parallel tables of their localized names
 * and help texts, each resolved once through MainApp.getMessage when the class initializes.
 */
package app.drawing;

import taldalix.MainApp;

public class OperatorNames {

    /**
     * Codes 0 to 6 index every table in order; MOD is 6, so FUNCTION_KEYS[6] holds the translated
     * "mod".
     */
    public static final byte MAXI = 0;

    public static final byte MINI = 1;

    public static final byte GCD = 2;

    public static final byte LCM = 3;

    public static final byte NCR = 4;

    public static final byte NPR = 5;

    public static final byte MOD = 6;

    /**
     * Both counts are 7, the length of each of the four tables.
     */
    public static final int OPERATOR_COUNT = 7;

    public static final int LABEL_COUNT = 7;

    /**
     * The values 64 to 70 equal the seven operator codes plus 64, so 64 + MOD = 70.
     */
    public static final byte KIND_BASE_B = 64;

    public static final byte CODE_65 = 65;

    public static final byte CODE_66 = 66;

    public static final byte CODE_67 = 67;

    public static final byte CODE_68 = 68;

    public static final byte CODE_69 = 69;

    public static final byte CODE_70 = 70;

    public static final int KIND_BASE = 64;

    /**
     * Despite the name, this holds translated text; FUNCTION_KEYS and FUNCTION_LABELS resolve the
     * same keys and hold equal strings, as do INFO_KEYS and INFO_LABELS.
     */
    public static final String[] FUNCTION_KEYS = {
            OperatorNames.translate("maxi"), OperatorNames.translate("mini"), OperatorNames.translate("gcd"),
            OperatorNames.translate("lcm"), OperatorNames.translate("ncr"), OperatorNames.translate("npr"),
            OperatorNames.translate("mod")
    };

    public static final String[] FUNCTION_LABELS = {
            OperatorNames.translate("maxi"), OperatorNames.translate("mini"), OperatorNames.translate("gcd"),
            OperatorNames.translate("lcm"), OperatorNames.translate("ncr"), OperatorNames.translate("npr"),
            OperatorNames.translate("mod")
    };

    public static final String[] INFO_KEYS = {
            OperatorNames.translate("infomaxi"), OperatorNames.translate("infomini"), OperatorNames.translate("infogcd"),
            OperatorNames.translate("infolcm"), OperatorNames.translate("infoncr"),
            OperatorNames.translate("infonpr"), OperatorNames.translate("infomod")
    };

    public static final String[] INFO_LABELS = {
            OperatorNames.translate("infomaxi"), OperatorNames.translate("infomini"), OperatorNames.translate("infogcd"),
            OperatorNames.translate("infolcm"), OperatorNames.translate("infoncr"),
            OperatorNames.translate("infonpr"), OperatorNames.translate("infomod")
    };

    public static final String translate(String key) {
        return MainApp.getMessage(key);
    }
}
