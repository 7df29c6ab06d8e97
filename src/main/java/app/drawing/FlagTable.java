/*
 * Names single-bit long constants F_1 to F_43, builds fixed masks from them, and maps a one-bit
 * value back to its slot in BIT_TABLE. countTrailingShifts finds the position of the lowest set
 * bit and hands it to adjustShift, which closes the gap BIT_TABLE leaves for bits 30 to 33, so the
 * returned index picks the same power of two back out of BIT_TABLE. decodeLabel forwards a keyword
 * to the application's message lookup. All values are compile-time constants and the class holds
 * no state.
 */
package app.drawing;

public class FlagTable {

    /**
     * F_n equals 2 to the power n-1, so F_1 is bit 0 and F_43 is bit 42; F_0 is zero and adds
     * nothing to any mask.
     */
    public static final long F_0 = 0x0L;
    public static final long F_1 = 0x1L;
    public static final long F_2 = 0x2L;
    public static final long F_3 = 0x4L;
    public static final long F_4 = 0x8L;
    public static final long F_5 = 0x10L;
    public static final long F_6 = 0x20L;
    public static final long F_7 = 0x40L;
    public static final long F_8 = 0x80L;
    public static final long F_9 = 0x100L;
    /**
     * Shift that produces F_9: 1L << 8 == 0x100.
     */
    public static final int F_9_SHIFT = 8;
    public static final long F_10 = 0x200L;
    public static final long F_11 = 0x400L;
    public static final long F_12 = 0x800L;
    public static final long F_13 = 0x1000L;
    public static final long F_14 = 0x2000L;
    public static final long F_15 = 0x4000L;
    public static final long F_16 = 0x8000L;
    public static final long F_17 = 0x10000L;
    public static final long F_18 = 0x20000L;
    public static final long F_19 = 0x40000L;
    public static final long F_20 = 0x80000L;
    public static final long F_21 = 0x100000L;
    public static final long F_22 = 0x200000L;
    public static final long F_23 = 0x400000L;
    public static final long F_24 = 0x800000L;
    public static final long F_25 = 0x1000000L;
    public static final long F_26 = 0x2000000L;
    public static final long F_27 = 0x4000000L;
    public static final long F_28 = 0x8000000L;
    public static final long F_29 = 0x10000000L;
    public static final long F_30 = 0x20000000L;
    public static final long F_31 = 0x40000000L;
    public static final long F_32 = 0x80000000L;
    public static final long F_33 = 0x100000000L;
    public static final long F_34 = 0x200000000L;
    public static final long F_35 = 0x400000000L;
    public static final long F_36 = 0x800000000L;
    public static final long F_37 = 0x1000000000L;
    public static final long F_38 = 0x2000000000L;
    public static final long F_39 = 0x4000000000L;
    public static final long F_40 = 0x8000000000L;
    public static final long F_41 = 0x10000000000L;
    public static final long F_42 = 0x20000000000L;
    public static final long F_43 = 0x40000000000L;
    /**
     * Shift that produces F_43: 1L << 42 == 0x40000000000.
     */
    public static final int F_43_SHIFT = 42;
    /**
     * Masks are sums of distinct single bits, so + gives the same value as |; listing a term twice
     * would carry into a higher bit instead of leaving the mask unchanged. MASK_A is 2^35 + 2^25.
     */
    public static final long MASK_A = (F_36 + F_26);
    public static final long MASK_B = (F_39 + F_37 + F_35 + F_8 + F_7 + F_6 + F_5
            + F_4 + F_3 + F_2 + F_1);
    /**
     * MASK_C is MASK_B without F_3.
     */
    public static final long MASK_C = (F_39 + F_37 + F_35 + F_8 + F_7 + F_6 + F_5
            + F_4 + F_2 + F_1);
    /**
     * MASK_D is F_10 to F_13 plus F_40 to F_42.
     */
    public static final long MASK_D = F_42 + F_41 + F_40 + F_13 + F_12 + F_11 + F_10;
    /**
     * MASK_E holds every bit from F_1 to F_43 except F_32, F_33 and F_34.
     */
    public static final long MASK_E = F_43 + F_42 + F_41 + F_40 + F_39 + F_38 + F_37 + F_36 + F_35
            + F_31 + F_30 + F_29 + F_28 + F_27 + F_26 + F_25 + F_24 + F_23 + F_22 + F_21
            + F_20 + F_19 + F_18 + F_17 + F_16 + F_15 + F_14 + F_13 + F_12 + F_11 + F_10
            + F_9 + F_8 + F_7 + F_6 + F_5 + F_4 + F_3 + F_2 + F_1;
    /**
     * MASK_F is MASK_E without F_29.
     */
    public static final long MASK_F = F_43 + F_42 + F_41 + F_40 + F_39 + F_38 + F_37 + F_36 + F_35
            + F_31 + F_30 + F_28 + F_27 + F_26 + F_25 + F_24 + F_23 + F_22 + F_21
            + F_20 + F_19 + F_18 + F_17 + F_16 + F_15 + F_14 + F_13 + F_12 + F_11 + F_10
            + F_9 + F_8 + F_7 + F_6 + F_5 + F_4 + F_3 + F_2 + F_1;
    /**
     * MASK_G is MASK_E without F_31.
     */
    public static final long MASK_G = F_43 + F_42 + F_41 + F_40 + F_39 + F_38 + F_37 + F_36 + F_35
            + F_30 + F_29 + F_28 + F_27 + F_26 + F_25 + F_24 + F_23 + F_22 + F_21
            + F_20 + F_19 + F_18 + F_17 + F_16 + F_15 + F_14 + F_13 + F_12 + F_11 + F_10
            + F_9 + F_8 + F_7 + F_6 + F_5 + F_4 + F_3 + F_2 + F_1;
    /**
     * MASK_H is MASK_D without F_11.
     */
    public static final long MASK_H = F_42 + F_41 + F_40 + F_13 + F_12 + F_10;
    /**
     * MASK_I contains every bit of MASK_D and of MASK_J.
     */
    public static final long MASK_I = F_43 + F_42 + F_41 + F_40 + F_25 + F_24 + F_21 + F_19 + F_17 + F_16
            + F_15 + F_14 + F_13 + F_12 + F_11 + F_10;
    public static final long MASK_J = F_43 + F_16 + F_14;
    /**
     * MASK_K is MASK_B plus F_40 and F_10.
     */
    public static final long MASK_K = F_40 + F_39 + F_37 + F_35 + F_10 + F_8 + F_7 + F_6 + F_5 + F_4
            + F_3 + F_2 + F_1;
    /**
     * Every bit of MASK_L is also in MASK_B.
     */
    public static final long MASK_L = F_37 + F_35 + F_6 + F_3 + F_1;
    public static final long MASK_M = F_38 + F_36 + F_27 + F_26 + F_23 + F_9;
    public static final long MASK_N = F_42 + F_41 + F_40 + F_39 + F_37 + F_36 + F_35 + F_27 + F_26 + F_22
            + F_21 + F_20 + F_19 + F_17 + F_16 + F_14 + F_13 + F_12 + F_11 + F_10
            + F_8 + F_7 + F_6 + F_5 + F_4 + F_3 + F_2;
    /**
     * MASK_O is the only mask here that includes F_32 and F_33; no mask includes F_34.
     */
    public static final long MASK_O = F_43 + F_42 + F_41 + F_40 + F_39 + F_37 + F_36 + F_35 + F_33
            + F_32 + F_31 + F_30 + F_29 + F_28 + F_27 + F_26 + F_21 + F_18 + F_17 + F_16
            + F_15 + F_14 + F_13 + F_12 + F_11 + F_10 + F_8 + F_7 + F_6 + F_5 + F_4 + F_3 + F_2 + F_1;
    /**
     * MASK_P is MASK_B plus F_10 to F_14, F_16, F_17, F_19 and F_21.
     */
    public static final long MASK_P = F_39 + F_37 + F_35 + F_21 + F_19 + F_17 + F_16 + F_14 + F_13 + F_12
            + F_11 + F_10 + F_8 + F_7 + F_6 + F_5 + F_4 + F_3 + F_2 + F_1;
    // We count the number of consecutive zeros starting from the right
    public static final int countTrailingShifts(long value) {
        // Stops at the first odd value; the value must be nonzero, since 0 % 2 is 0 and 0 / 2
        // stays 0. Negatives work because an even negative halves exactly: -4, -2, -1 gives 2.
        // Example: F_35 = 0x400000000 has 34 trailing zeros, adjustShift turns that into 30, and
        // BIT_TABLE[30] is 0x400000000 again.
        boolean a28; // Drapeau d'arret
        int L32 = 0;
        a28 = false;
        while (!a28) {
            if (value % 2 == 0) {
                L32++;
                value = value / 2;
            } else a28 = true; // Bit 1 found, exit
        }
        return adjustShift(L32);
    }
    // Bits 30 to 33 are not used: bit n from 34 on is stored at index n - 4 of BIT_TABLE
    public static final int adjustShift(int L32) {
        // Examples: 29 stays 29, 34 becomes 30, 42 becomes 38, the last index of BIT_TABLE; inputs
        // 30 to 33 would land on indexes 26 to 29, which bits 26 to 29 already use.
        if (L32 < 30) return L32;
        else return L32 - 4;
    }

    /**
     * 30 entries for bits 0 to 29 plus 9 for bits 34 to 42; must match the array length below.
     */
    public static final int BIT_TABLE_SIZE = 39;
    public static final long[] BIT_TABLE = {
            // Powers of two: 2^0 to 2^29, then 2^34 to 2^42
            0x1L,                // bit 0
            0x2L,                // bit 1
            0x4L,                // bit 2
            0x8L,                // bit 3
            0x10L,               // bit 4
            0x20L,               // bit 5
            0x40L,               // bit 6
            0x80L,               // bit 7
            0x100L,              // bit 8
            0x200L,              // bit 9
            0x400L,              // bit 10
            0x800L,              // bit 11
            0x1000L,             // bit 12
            0x2000L,             // bit 13
            0x4000L,             // bit 14
            0x8000L,             // bit 15
            0x10000L,            // bit 16
            0x20000L,            // bit 17
            0x40000L,            // bit 18
            0x80000L,            // bit 19
            0x100000L,           // bit 20
            0x200000L,           // bit 21
            0x400000L,           // bit 22
            0x800000L,           // bit 23
            0x1000000L,          // bit 24
            0x2000000L,          // bit 25
            0x4000000L,          // bit 26
            0x8000000L,          // bit 27
            0x10000000L,         // bit 28
            0x20000000L,         // bit 29
            0x400000000L,        // bit 34
            0x800000000L,        // bit 35
            0x1000000000L,       // bit 36
            0x2000000000L,       // bit 37
            0x4000000000L,       // bit 38
            0x8000000000L,       // bit 39
            0x10000000000L,      // bit 40
            0x20000000000L,      // bit 41
            0x40000000000L,      // bit 42
    };

    /**
     * Returns whatever MainApp.getMessage yields for the keyword.
     */
    public static final String decodeLabel(String keywordString) {

        return taldalix.MainApp.getMessage(keywordString);
    }}
