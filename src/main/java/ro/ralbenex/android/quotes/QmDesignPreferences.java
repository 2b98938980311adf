package ro.ralbenex.android.quotes;

import ro.ralbenex.prefs.ApplicationPreferences;

/**
 * Holds the named preference store for the compact or verbose quote design.
 */
public final class QmDesignPreferences {

    private static final ApplicationPreferences designPrefs =
            ApplicationPreferences.getNamed("qmCompactOrVerboseDesign");

    public static final ApplicationPreferences getDesignPrefs() {
        return designPrefs;
    }
}
