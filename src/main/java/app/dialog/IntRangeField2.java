/*
 * Value field that accepts only whole numbers from 2 to maxValue (500).
 */
package app.dialog;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurAssocieeAVariable;

public class IntRangeField2 extends ValueField {
  public static final double maxValue = 500.0;

  public IntRangeField2(MainApp app, CValeurAssocieeAVariable var,
      CElementBase dr) {
    super(app, var, dr);
  }

  @Override
  public boolean isValid(double d) {
    // Values such as 1, 501 or 2.5 show a message and take focus back.
    if ((d < 2.0) || (d > maxValue) || (d != Math.floor(d))) {
      app.showMessage(MainApp.getMessage("ch71"));
      requestFocus();
      return false;
    }
    return true;
  }
}
