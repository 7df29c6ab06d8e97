/*
 * Checked exception carrying a public silent flag; the no-argument and message constructors leave
 * it false, and the boolean constructor sets it.
 */
package app.drawing;

public class CalcLimitException extends Exception {

    public boolean silent = false;

    public CalcLimitException() {
        silent = false;
    }

    public CalcLimitException(final boolean silent) {
        this.silent = silent;
    }

    public CalcLimitException(final String message) {
        super(message);
        silent = false;
    }
}
