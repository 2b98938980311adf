/*
 * Holds one PrefsStore named "qmCompactOrVerboseDesign", opened once at class load and shared by
 * every getDesignPrefs caller.
 */
package ro.ralbenex.android.quotes;

import ro.ralbenex.prefs.PrefsStore;

public final class QmDesignPreferences {

    private static final PrefsStore designPrefs =
            PrefsStore.getNamed("qmCompactOrVerboseDesign");

    public static final PrefsStore getDesignPrefs() {
        return designPrefs;
    }
}
