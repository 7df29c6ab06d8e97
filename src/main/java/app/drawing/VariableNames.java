package app.drawing;

import taldalix.MainApp;

public class VariableNames {

    /**
     * The only predefined variable is pi; NAMES and ALT_NAMES hold the same texts.
     */
    public static final String[] NAMES = {
            VariableNames.translate("pi")
    };

    public static final String[] ALT_NAMES = {
            VariableNames.translate("pi")
    };

    public static final String[] LABELS = {
            VariableNames.translate("infopi")
    };

    public static final String[] ALT_LABELS = {
            VariableNames.translate("infopi")
    };

    public static final String translate(String key) {
        return MainApp.getMessage(key);
    }
}
