/*
 * Mutable holder for one double, starting at 0.0 unless a value is given, so a method can pass a
 * number back through it.
 */
package app.drawing;

public class MutableDouble {

    private double value;

    public MutableDouble() {
        value = 0.0;
    }

    public MutableDouble(final double value) {
        this.value = value;
    }

    public final double getValue() {
        return value;
    }

    public final void setValue(final double value) {
        this.value = value;
    }
}
