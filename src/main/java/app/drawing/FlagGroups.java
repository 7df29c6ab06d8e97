/*
 * Defines power-of-two flags from 1 to 512, two masks built from them, and groupIndex, which folds
 * pairs of flags onto four group numbers.
 */
package app.drawing;

public class FlagGroups {

    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    public static final int FLAG_8 = 8;

    public static final int FLAG_16 = 16;

    public static final int FLAG_32 = 32;

    public static final int FLAG_64 = 64;

    public static final int FLAG_128 = 128;

    public static final int FLAG_256 = 256;

    public static final int FLAG_512 = 512;

    /**
     * 992 is the sum of flags 32 through 512; 990 is 512+256+128+64+16+8+4+2, every flag except 1
     * and 32.
     */
    public static final int MASK_A = 992;

    public static final int MASK_B = 990;

    /**
     * Flags 2, 4, 8 and 16 map to 0 to 3, and 64, 128, 256 and 512 map to the same 0 to 3; any
     * other value, including 1, 32 or a combination of flags, yields 0.
     */
    public static final int groupIndex(final int flag) {
        switch (flag) {
            case 2:
            case 64:
                return 0;
            case 4:
            case 128:
                return 1;
            case 8:
            case 256:
                return 2;
            case 16:
            case 512:
                return 3;
            default:
                return 0;
        }
    }
}
