package app.dialog;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurAssocieeAVariable;

/**
 * A subclass of ValueField that accepts only strictly positive values
 */
public class PositiveValueField extends ValueField {

    public PositiveValueField(MainApp f, CValeurAssocieeAVariable v, CElementBase p) {
        super(f, v, p);
    }

    /**
     * Zero is refused as well as negative values. On refusal the message is shown and this field
     * takes the focus.
     */
    @Override
    public boolean isValid(double mesure) {

        // Si mesure est négative ou nulle, on le signale et on renvoie false
        if (mesure <= 0) {
            app.showMessage(MainApp.getMessage("ch183"));
            requestFocus();
            return false;
        }

        return true;
    }
}
