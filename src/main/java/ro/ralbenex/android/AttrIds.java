package ro.ralbenex.android;

import equotes.cme.android.R;

/**
 * The attributes the custom widgets read, each array in ascending id order.
 */
public final class AttrIds {

    public static final int[] toolbarAttrs = {
            R.attr.cvsShowDividers
    };

    public static final int[] dividerAttrs = {
            R.attr.cvsChartContract
    };

    public static final int[] paddingAttrs = {
            R.attr.cvsLabel,
            R.attr.cvsLabelTextSize
    };

}
