/*
 * Holds code constants for one condition kind and tables of its localized name and help label,
 * each string resolved through MainApp.getMessage when the class is initialized.
 */
package app.drawing;

import taldalix.MainApp;

public class ConditionNames {

    public static final byte NO_TYPE = 0;
    public static final int IF_TYPE = 1;

    public static final byte IF_BASE_B = 64;
    public static final int IF_BASE = 64;
    public static final int IF_ARG = 1;

    /**
     * The names and keys arrays resolve the same message key, so both hold the same translated
     * text; the two label arrays likewise match.
     */
    public static final String[] CONDITION_NAMES = {
            ConditionNames.translate("si")
    };

    public static final String[] CONDITION_KEYS = {
            ConditionNames.translate("si")
    };

    public static final String[] CONDITION_LABELS = {
            ConditionNames.translate("infosi")
    };

    public static final String[] CONDITION_LABEL_KEYS = {
            ConditionNames.translate("infosi")
    };

    public static final String translate(final String key) {
        return MainApp.getMessage(key);
    }
}
