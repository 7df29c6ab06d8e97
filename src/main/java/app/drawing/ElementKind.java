/*
 * Abstract holder of ten int constants numbered 0 to 9 in sequence, with no other members and no
 * instances of its own.
 */
package app.drawing;

public abstract class ElementKind {

    public static final int KIND_0 = 0;

    public static final int KIND_1 = 1;

    public static final int KIND_2 = 2;

    public static final int KIND_3 = 3;

    public static final int KIND_4 = 4;

    public static final int KIND_5 = 5;

    public static final int KIND_6 = 6;

    public static final int KIND_7 = 7;

    public static final int KIND_8 = 8;

    public static final int KIND_9 = 9;
}
