package ro.ralbenex.android;

/**
 * Hard-coded attribute resource ids; they must match the packaged resources.
 */
public final class AttrIds {

    public static final int[] toolbarAttrs = {
            2130969444
    };

    public static final int[] dividerAttrs = {
            2130968800
    };

    public static final int[] paddingAttrs = {
            2130969019,
            2130969022
    };

}
