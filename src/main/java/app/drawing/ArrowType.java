/*
 * Integer codes 0 to 3; ARROW_BOTH equals ARROW_END | ARROW_START (1 | 2 = 3).
 */
package app.drawing;

public class ArrowType {

    public static final int ARROW_NONE = 0;
    public static final int ARROW_END = 1;
    public static final int ARROW_START = 2;
    public static final int ARROW_BOTH = 3;

 }
