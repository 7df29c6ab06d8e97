/*
 * Two byte constants: MODE_OFF is 0 and MODE_ON is 1.
 */
package app.drawing;

public class ByteMode {

    public static final byte MODE_OFF = 0;
    public static final byte MODE_ON = 1;

 }
