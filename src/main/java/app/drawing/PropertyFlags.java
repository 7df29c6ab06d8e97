/*
 * Names each bit of a long from BIT_0 to BIT_48 as BIT_n = 1L << n, then defines fixed masks as
 * bitwise ORs of those bits. Many masks are another mask with a few bits added or dropped, and the
 * comments below record these pairings so that a change to one can be checked against the others.
 * Unlike FlagTable, whose F_n is 2 to the power n-1, BIT_n here is 2 to the power n, so F_(n+1)
 * and BIT_n share a value, while masks of the same name in the two classes hold different bits.
 */
package app.drawing;

public class PropertyFlags {

    /**
     * Zero: no bit set.
     */
    public static final long NONE = 0x0000_0000_0000_0000L;
    /**
     * Each literal equals 1L << n; underscores only group hex digits, e.g. BIT_40 is
     * 0x0000_0100_0000_0000, which is 2^40.
     */
    public static final long BIT_0 = 0x0000_0000_0000_0001L; // Bit 0
    public static final long BIT_1 = 0x0000_0000_0000_0002L; // Bit 1
    public static final long BIT_2 = 0x0000_0000_0000_0004L; // Bit 2
    public static final long BIT_3 = 0x0000_0000_0000_0008L; // Bit 3
    public static final long BIT_4 = 0x0000_0000_0000_0010L; // Bit 4
    public static final long BIT_5 = 0x0000_0000_0000_0020L; // Bit 5
    public static final long BIT_6 = 0x0000_0000_0000_0040L; // Bit 6
    public static final long BIT_7 = 0x0000_0000_0000_0080L; // Bit 7
    public static final long BIT_8 = 0x0000_0000_0000_0100L; // Bit 8
    public static final long BIT_9 = 0x0000_0000_0000_0200L; // Bit 9
    public static final long BIT_10 = 0x0000_0000_0000_0400L; // Bit 10
    public static final long BIT_11 = 0x0000_0000_0000_0800L; // Bit 11
    public static final long BIT_12 = 0x0000_0000_0000_1000L; // Bit 12
    public static final long BIT_13 = 0x0000_0000_0000_2000L; // Bit 13
    public static final long BIT_14 = 0x0000_0000_0000_4000L; // Bit 14
    public static final long BIT_15 = 0x0000_0000_0000_8000L; // Bit 15
    public static final long BIT_16 = 0x0000_0000_0001_0000L; // Bit 16
    public static final long BIT_17 = 0x0000_0000_0002_0000L; // Bit 17
    public static final long BIT_18 = 0x0000_0000_0004_0000L; // Bit 18
    public static final long BIT_19 = 0x0000_0000_0008_0000L; // Bit 19
    public static final long BIT_20 = 0x0000_0000_0010_0000L; // Bit 20
    public static final long BIT_21 = 0x0000_0000_0020_0000L; // Bit 21
    public static final long BIT_22 = 0x0000_0000_0040_0000L; // Bit 22
    public static final long BIT_23 = 0x0000_0000_0080_0000L; // Bit 23
    public static final long BIT_24 = 0x0000_0000_0100_0000L; // Bit 24
    public static final long BIT_25 = 0x0000_0000_0200_0000L; // Bit 25
    public static final long BIT_26 = 0x0000_0000_0400_0000L; // Bit 26
    public static final long BIT_27 = 0x0000_0000_0800_0000L; // Bit 27
    public static final long BIT_28 = 0x0000_0000_1000_0000L; // Bit 28
    public static final long BIT_29 = 0x0000_0000_2000_0000L; // Bit 29
    public static final long BIT_30 = 0x0000_0000_4000_0000L; // Bit 30
    public static final long BIT_31 = 0x0000_0000_8000_0000L; // Bit 31
    public static final long BIT_32 = 0x0000_0001_0000_0000L; // Bit 32
    public static final long BIT_33 = 0x0000_0002_0000_0000L; // Bit 33
    public static final long BIT_34 = 0x0000_0004_0000_0000L; // Bit 34
    public static final long BIT_35 = 0x0000_0008_0000_0000L; // Bit 35
    public static final long BIT_36 = 0x0000_0010_0000_0000L; // Bit 36
    public static final long BIT_37 = 0x0000_0020_0000_0000L; // Bit 37
    public static final long BIT_38 = 0x0000_0040_0000_0000L; // Bit 38
    public static final long BIT_39 = 0x0000_0080_0000_0000L; // Bit 39
    public static final long BIT_40 = 0x0000_0100_0000_0000L; // Bit 40
    public static final long BIT_41 = 0x0000_0200_0000_0000L; // Bit 41
    public static final long BIT_42 = 0x0000_0400_0000_0000L; // Bit 42
    public static final long BIT_43 = 0x0000_0800_0000_0000L; // Bit 43
    public static final long BIT_44 = 0x0000_1000_0000_0000L; // Bit 44
    public static final long BIT_45 = 0x0000_2000_0000_0000L; // Bit 45
    public static final long BIT_46 = 0x0000_4000_0000_0000L; // Bit 46
    public static final long BIT_47 = 0x0000_8000_0000_0000L; // Bit 47
    public static final long BIT_48 = 0x0001_0000_0000_0000L; // Bit 48

    /**
     * 48 is the same number as the index of the highest named bit, BIT_48.
     */
    public static final int BIT_COUNT = 48;

    /**
     * Masks use |, so naming a bit twice leaves the value unchanged; MASK_A is BIT_22 and BIT_23.
     */
    public static final long MASK_A = BIT_23 | BIT_22;
    /**
     * MASK_B equals MASK_A | MASK_C.
     */
    public static final long MASK_B = BIT_41 | BIT_31 | BIT_30 | BIT_23 | BIT_22;
    public static final long MASK_C = BIT_41 | BIT_31 | BIT_30;
    /**
     * BIT_24, BIT_32 and BIT_33.
     */
    public static final long MASK_D = BIT_33 | BIT_32 | BIT_24;
    /**
     * MASK_E equals MASK_B | MASK_D, that is, MASK_A, MASK_C and MASK_D together.
     */
    public static final long MASK_E = BIT_41 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_24 | BIT_23 | BIT_22;
    /**
     * MASK_F is MASK_E without BIT_41 and BIT_23.
     */
    public static final long MASK_F = BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_24 | BIT_22;
    /**
     * BIT_13 to BIT_20, plus BIT_25, BIT_27 and BIT_28.
     */
    public static final long MASK_G = BIT_28 | BIT_27 | BIT_25 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16 | BIT_15
            | BIT_14 | BIT_13;
    /**
     * MASK_H holds BIT_0 to BIT_2, BIT_5 to BIT_20, BIT_27 to BIT_29, BIT_34 to BIT_40, BIT_42,
     * BIT_43 and BIT_48.
     */
    public static final long MASK_H = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16 | BIT_15 | BIT_14
            | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_I is MASK_H without BIT_2.
     */
    public static final long MASK_I = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16 | BIT_15 | BIT_14
            | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_1 | BIT_0;
    /**
     * BIT_21 and BIT_25; MASK_M and MASK_O add these to MASK_H and MASK_I.
     */
    public static final long MASK_J = BIT_25 | BIT_21;
    /**
     * BIT_1 and BIT_21; MASK_AC adds these to MASK_E.
     */
    public static final long MASK_K = BIT_21 | BIT_1;
    /**
     * MASK_L holds every bit from BIT_0 to BIT_48 except BIT_4, BIT_21, BIT_24, BIT_25, BIT_26,
     * BIT_32, BIT_33, BIT_44 and BIT_46.
     */
    public static final long MASK_L = BIT_48 | BIT_47 | BIT_45 | BIT_43 | BIT_42 | BIT_41 | BIT_40 | BIT_39 | BIT_38
            | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_31 | BIT_30 | BIT_29 | BIT_28 | BIT_27 | BIT_23 | BIT_22
            | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16 | BIT_15 | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10
            | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_3 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_M equals MASK_H | MASK_J.
     */
    public static final long MASK_M = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_25 | BIT_21 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16
            | BIT_15 | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_2
            | BIT_1 | BIT_0;
    /**
     * MASK_N holds every bit from BIT_0 to BIT_48 except BIT_3, BIT_26, BIT_45 and BIT_47.
     */
    public static final long MASK_N = BIT_48 | BIT_46 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40 | BIT_39 | BIT_38
            | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29 | BIT_28 | BIT_27
            | BIT_25 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16 | BIT_15
            | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_4 | BIT_2
            | BIT_1 | BIT_0;
    /**
     * MASK_O is MASK_M without BIT_2, which equals MASK_I | MASK_J.
     */
    public static final long MASK_O = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_25 | BIT_21 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16
            | BIT_15 | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_1
            | BIT_0;
    /**
     * MASK_P is MASK_H without BIT_13 to BIT_18, plus BIT_21.
     */
    public static final long MASK_P = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_21 | BIT_20 | BIT_19 | BIT_12 | BIT_11 | BIT_10 | BIT_9
            | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_Q is MASK_P without BIT_21, i.e. MASK_H without BIT_13 to BIT_18.
     */
    public static final long MASK_Q = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_20 | BIT_19 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8
            | BIT_7 | BIT_6 | BIT_5 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_R equals MASK_P | MASK_E.
     */
    public static final long MASK_R = BIT_48 | BIT_43 | BIT_42 | BIT_41 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36
            | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29 | BIT_28 | BIT_27 | BIT_24 | BIT_23
            | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5
            | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_S equals MASK_B | MASK_AH.
     */
    public static final long MASK_S = BIT_47 | BIT_45 | BIT_41 | BIT_31 | BIT_30 | BIT_23 | BIT_22 | BIT_3;
    /**
     * MASK_T equals MASK_D | MASK_AI.
     */
    public static final long MASK_T = BIT_46 | BIT_44 | BIT_33 | BIT_32 | BIT_24 | BIT_4;
    /**
     * MASK_U holds every bit from BIT_0 to BIT_48 except BIT_13 to BIT_20, BIT_25 and BIT_26.
     */
    public static final long MASK_U = BIT_48 | BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40
            | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29
            | BIT_28 | BIT_27 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7
            | BIT_6 | BIT_5 | BIT_4 | BIT_3 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_V is MASK_H without BIT_0, BIT_1 and BIT_2.
     */
    public static final long MASK_V = BIT_48 | BIT_43 | BIT_42 | BIT_40 | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35
            | BIT_34 | BIT_29 | BIT_28 | BIT_27 | BIT_20 | BIT_19 | BIT_18 | BIT_17 | BIT_16 | BIT_15 | BIT_14
            | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5;
    /**
     * MASK_W contains all of MASK_AH and MASK_AI plus BIT_0, BIT_1, BIT_21, BIT_22, BIT_24, BIT_26
     * and BIT_30 to BIT_33.
     */
    public static final long MASK_W = BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_26
            | BIT_24 | BIT_22 | BIT_21 | BIT_4 | BIT_3 | BIT_1 | BIT_0;
    /**
     * MASK_X is MASK_W without BIT_26.
     */
    public static final long MASK_X = BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_24
            | BIT_22 | BIT_21 | BIT_4 | BIT_3 | BIT_1 | BIT_0;
    /**
     * MASK_Y holds every bit from BIT_0 to BIT_48 except BIT_13, BIT_14 and BIT_26.
     */
    public static final long MASK_Y = BIT_48 | BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40
            | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29
            | BIT_28 | BIT_27 | BIT_25 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_18 | BIT_17
            | BIT_16 | BIT_15 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_4 | BIT_3
            | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_Z is MASK_Y without BIT_2.
     */
    public static final long MASK_Z = BIT_48 | BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40
            | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29
            | BIT_28 | BIT_27 | BIT_25 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_18 | BIT_17
            | BIT_16 | BIT_15 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6 | BIT_5 | BIT_4 | BIT_3
            | BIT_1 | BIT_0;
    /**
     * MASK_AA holds every bit from BIT_0 to BIT_48 except BIT_2, which is MASK_Z plus BIT_13,
     * BIT_14 and BIT_26.
     */
    public static final long MASK_AA = BIT_48 | BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40
            | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29
            | BIT_28 | BIT_27 | BIT_26 | BIT_25 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_18
            | BIT_17 | BIT_16 | BIT_15 | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6
            | BIT_5 | BIT_4 | BIT_3 | BIT_1 | BIT_0;
    /**
     * Every bit from BIT_0 to BIT_48, i.e. 2^49 - 1 = 0x0001_FFFF_FFFF_FFFF.
     */
    public static final long MASK_AB = BIT_48 | BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40
            | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29
            | BIT_28 | BIT_27 | BIT_26 | BIT_25 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_18
            | BIT_17 | BIT_16 | BIT_15 | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6
            | BIT_5 | BIT_4 | BIT_3 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_AC equals MASK_E | MASK_K.
     */
    public static final long MASK_AC = BIT_41 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_24 | BIT_23 | BIT_22 | BIT_21
            | BIT_1;
    /**
     * MASK_AD equals MASK_X | BIT_41 | BIT_23, and also MASK_AC | MASK_AH | MASK_AI | BIT_0.
     */
    public static final long MASK_AD = BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_41 | BIT_33 | BIT_32 | BIT_31 | BIT_30
            | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_4 | BIT_3 | BIT_1 | BIT_0;
    /**
     * Same value as MASK_AB.
     */
    public static final long MASK_AE = BIT_48 | BIT_47 | BIT_46 | BIT_45 | BIT_44 | BIT_43 | BIT_42 | BIT_41 | BIT_40
            | BIT_39 | BIT_38 | BIT_37 | BIT_36 | BIT_35 | BIT_34 | BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_29
            | BIT_28 | BIT_27 | BIT_26 | BIT_25 | BIT_24 | BIT_23 | BIT_22 | BIT_21 | BIT_20 | BIT_19 | BIT_18
            | BIT_17 | BIT_16 | BIT_15 | BIT_14 | BIT_13 | BIT_12 | BIT_11 | BIT_10 | BIT_9 | BIT_8 | BIT_7 | BIT_6
            | BIT_5 | BIT_4 | BIT_3 | BIT_2 | BIT_1 | BIT_0;
    /**
     * MASK_AF equals MASK_F | BIT_21 | BIT_2 | BIT_1.
     */
    public static final long MASK_AF = BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_24 | BIT_22 | BIT_21 | BIT_2 | BIT_1;
    /**
     * MASK_AG is MASK_AF without BIT_2.
     */
    public static final long MASK_AG = BIT_33 | BIT_32 | BIT_31 | BIT_30 | BIT_24 | BIT_22 | BIT_21 | BIT_1;
    /**
     * MASK_AH and MASK_AI are each contained in MASK_S or MASK_T respectively, and both are
     * contained in MASK_W, MASK_X and MASK_AD.
     */
    public static final long MASK_AH = BIT_47 | BIT_45 | BIT_3;
    public static final long MASK_AI = BIT_46 | BIT_44 | BIT_4;

}
