/*
 * Option chain display modes, each with a one-character code. toString returns that code, so a
 * mode's string form round-trips through fromCode.
 */
package ro.ralbenex.android.optionchain.ui;

public enum OptionDisplayMode {
    SHOW_ALL("0"),
    SHOW_CALLS("1"),
    SHOW_PUTS("2"),
    SHOW_NOTHING("3");

    private final String code;

    /**
     * Accepts a code or a constant name. On each pass the code is compared first, then valueOf(t)
     * is tried, so a name is found on the first pass. For example "2" gives SHOW_PUTS on the third
     * pass, and null or unknown text gives SHOW_ALL.
     */
    public static OptionDisplayMode fromCode(String t) {
        OptionDisplayMode[] values = OptionDisplayMode.values();
        for (OptionDisplayMode c : values) {
            if (c.code.equals(t)) {
                return c;
            }
            try{
                return OptionDisplayMode.valueOf(t);
            }catch(Exception e){}
        }
        return SHOW_ALL;
    }

    private OptionDisplayMode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
