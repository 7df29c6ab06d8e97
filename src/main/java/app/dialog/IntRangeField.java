/*
 * Numeric entry field for a variable-linked value that accepts only whole numbers from 2 to 200.
 * On failure, isValid shows message ch71 and takes focus back: 2.5 and 201 fail, while 200 passes.
 */
package app.dialog;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurAssocieeAVariable;

// Champ de saisie d'un entier compris entre 2 et 200.
public class IntRangeField extends ValueField{
    public IntRangeField(MainApp f,
            CValeurAssocieeAVariable val,
            CElementBase el) {
        super(f, val, el);
        }
        @Override
        public boolean isValid(double r) {
            if ((r<2)||(r>200)||(r!=Math.floor(r))) {
            app.showMessage(MainApp.getMessage("ch71"));
            requestFocus();
            return false;
            }
        return true;
        }
}
