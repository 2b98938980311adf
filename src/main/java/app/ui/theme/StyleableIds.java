/*
 * Holds only static int arrays of attribute resource ids and no methods. Every array is in
 * ascending order, and some ids recur across arrays at different positions. When an array is
 * passed to Android's obtainStyledAttributes, each value in the returned TypedArray is read by its
 * position in that array. An index therefore belongs to one array, and it changes if an id is
 * inserted or removed before it.
 */
package app.ui.theme;

/**
* Styleable attribute id arrays.
*/
public final class StyleableIds {
    /**
     * 2130968871 sits at index 3 here but at index 9 in styleableM and index 6 in styleableZ, so
     * the same id needs a different index in each array.
     */
    public static final int[] styleableA = new int[]{
        16842964,
        16843919,
        16844096,
        2130968871,
        2130968891,
        2130969090,
        2130969091,
        2130969304,
    };

    public static final int[] styleableB = new int[]{
        2130969088,
        2130969089,
    };

    /**
     * The last two ids, 2130969262 and 2130969265, also make up styleableS and appear in
     * styleableD, styleableM and styleableAd.
     */
    public static final int[] styleableC = new int[]{
        16843840,
        2130968643,
        2130968654,
        2130968655,
        2130968656,
        2130968657,
        2130968658,
        2130968660,
        2130968661,
        2130968662,
        2130968949,
        2130969262,
        2130969265,
    };

    /**
     * At 42 entries the indexes run 0 to 41. A new id goes in at its ascending place, which moves
     * the index of every later id by one.
     */
    public static final int[] styleableD = new int[]{
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968707,
        2130968708,
        2130968711,
        2130968712,
        2130968714,
        2130968715,
        2130968716,
        2130968718,
        2130968719,
        2130968720,
        2130968721,
        2130968722,
        2130968723,
        2130968724,
        2130968729,
        2130968730,
        2130968731,
        2130968733,
        2130968741,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
        2130968882,
        2130968960,
        2130968972,
        2130968976,
        2130969243,
        2130969262,
        2130969265,
        2130969271,
        2130969378,
        2130969382,
    };

    /**
     * 2130969260 and 2130969278 sit at indexes 4 and 6 here but at indexes 1 and 2 in styleableN.
     */
    public static final int[] styleableE = new int[]{
        2130968706,
        2130968725,
        2130968726,
        2130968727,
        2130969260,
        2130969277,
        2130969278,
    };

    public static final int[] styleableF = new int[]{
        2130968737,
        2130968740,
    };

    public static final int[] styleableG = new int[]{
        2130968738,
        2130969136,
        2130969261,
    };

    public static final int[] styleableH = new int[]{
        2130968652,
        2130968653,
    };

    /**
     * Holds just the first id of styleableH, so index 0 matches in both arrays, while index 1
     * exists only in styleableH.
     */
    public static final int[] styleableI = new int[]{
        2130968652,
    };

    public static final int[] styleableJ = new int[]{
        2130969009,
        2130969094,
    };

    public static final int[] styleableK = new int[]{
        16843017,
        16843264,
        2130968946,
    };

    public static final int[] styleableL = new int[]{
        16843296,
    };

    /**
     * Indexes 1 to 4 hold the same four ids that open styleableP at indexes 0 to 3.
     */
    public static final int[] styleableM = new int[]{
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968643,
        2130968644,
        2130968809,
        2130968871,
        2130968971,
        2130968973,
        2130968974,
        2130968975,
        2130968977,
        2130968978,
        2130969243,
        2130969262,
        2130969265,
        2130969306,
        2130969307,
    };

    public static final int[] styleableN = new int[]{
        2130968705,
        2130969260,
        2130969278,
    };

    public static final int[] styleableO = new int[]{
        16843277,
        2130968833,
        2130968834,
        2130968835,
        2130968836,
        2130969181,
        2130969233,
        2130969466,
        2130969467,
        2130969468,
    };

    public static final int[] styleableP = new int[]{
        16843191,
        16843192,
        16843193,
        16843194,
        2130968993,
        2130969002,
        2130969003,
        2130969010,
        2130969011,
        2130969015,
    };

    public static final int[] styleableQ = new int[]{
        2130968693,
        2130969443,
    };

    /**
     * Same two ids in the same order as styleableQ, but a separate array, so editing one leaves
     * the other unchanged.
     */
    public static final int[] styleableR = new int[]{
        2130968693,
        2130969443,
    };

    public static final int[] styleableS = new int[]{
        2130969262,
        2130969265,
    };

    /**
     * Shares 16844159 and 2130969093 at indexes 1 and 2 with styleableU; only index 0 differs.
     */
    public static final int[] styleableT = new int[]{
        16843958,
        16844159,
        2130969093,
    };

    public static final int[] styleableU = new int[]{
        16842804,
        16844159,
        2130969093,
    };

    public static final int[] styleableV = new int[]{
        2130969177,
    };

    public static final int[] styleableW = new int[]{
        2130969136,
    };

    public static final int[] styleableX = new int[]{
        2130968659,
    };

    /**
     * The run skips 2130968809, which is index 8 of styleableM.
     */
    public static final int[] styleableY = new int[]{
        2130968804,
        2130968805,
        2130968806,
        2130968807,
        2130968808,
        2130968810,
        2130968811,
        2130968812,
        2130968813,
        2130968814,
    };

    /**
     * 16843039 at index 0 here is index 4 of styleableD.
     */
    public static final int[] styleableZ = new int[]{
        16843039,
        2130968608,
        2130968620,
        2130968640,
        2130968643,
        2130968644,
        2130968871,
        2130969142,
    };

    /**
     * The ids run consecutively from 2130969322 to 2130969348 except that 2130969345 is absent, so
     * 2130969346 sits at index 23 and the last id at index 25.
     */
    public static final int[] styleableAa = new int[]{
        2130969322,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969334,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
        2130969343,
        2130969344,
        2130969346,
        2130969347,
        2130969348,
    };

    /**
     * 16842901 and 16842904, at indexes 0 and 3 here, sit at indexes 1 and 2 of styleableD.
     */
    public static final int[] styleableAb = new int[]{
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130968936,
        2130968944,
        2130969353,
        2130969381,
    };

    public static final int[] styleableAc = new int[]{
        2130969379,
    };

    /**
     * The largest array, with 63 ids at indexes 0 to 62. 16842906 at index 1 is also index 4 of
     * styleableAb.
     */
    public static final int[] styleableAd = new int[]{
        16842766,
        16842906,
        16843088,
        2130968669,
        2130968670,
        2130968671,
        2130968672,
        2130968673,
        2130968674,
        2130968675,
        2130968676,
        2130968677,
        2130968678,
        2130968679,
        2130968815,
        2130968816,
        2130968817,
        2130968818,
        2130968819,
        2130968820,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968879,
        2130968883,
        2130968884,
        2130968885,
        2130968886,
        2130968887,
        2130968888,
        2130968889,
        2130968892,
        2130968955,
        2130968956,
        2130968957,
        2130968958,
        2130968963,
        2130968964,
        2130968965,
        2130968966,
        2130969202,
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969215,
        2130969216,
        2130969217,
        2130969223,
        2130969224,
        2130969225,
        2130969262,
        2130969265,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969314,
        2130969315,
        2130969316,
    };

    /**
     * 16842804 at index 0 also leads styleableD and styleableU.
     */
    public static final int[] styleableAe = new int[]{
        16842804,
        2130968880,
        2130968881,
    };

}
