/*
 * Four byte constants numbered 0 to 3, and nothing else.
 */
package app.drawing;

public class ModeFlags {

    public static final byte MODE_0 = 0;

    public static final byte MODE_1 = 1;

    public static final byte MODE_2 = 2;

    public static final byte MODE_3 = 3;
}
