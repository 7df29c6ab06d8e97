/*
 * Five int constants numbered 0 to 4, with no other members.
 */
package app.drawing;

public class ModeCodes {

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int MODE_3 = 3;

    public static final int MODE_4 = 4;
}
