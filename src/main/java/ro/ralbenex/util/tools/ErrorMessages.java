/*
 * Resolves an error id to a resource id by building a resource name and asking Resources for it,
 * so adding an "id_error_" string is enough to give an id its own text.
 */
package ro.ralbenex.util.tools;

import android.content.res.Resources;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;

/**
 * Localized texts for the server's error ids, read from the string resources named
 * "id_error_&lt;id&gt;".
 */
public final class ErrorMessages {

    private static ErrorMessages instance;

    private ErrorMessages() {
    }

    public static synchronized ErrorMessages getInstance() {
        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    private int findResource(String errorId) {
        // Null or empty ids skip the lookup and count as missing; getIdentifier also returns 0 for
        // a name with no resource.
        if (errorId == null || errorId.isEmpty()) {
            return 0;
        }
        CVSApplication app = CVSApplication.getInstance();
        return app.getResources().getIdentifier("id_error_" + errorId, "string", app.getPackageName());
    }

    public boolean hasMessage(String errorId) {
        return findResource(errorId) != 0;
    }

    /**
     * @return the text for the id, or the generic error text when there is none
     */
    public String getMessage(String errorId) {
        Resources resources = CVSApplication.getInstance().getResources();
        int resId = findResource(errorId);
        // E.g. id "17" looks up "id_error_17"; if that string does not exist the generic text is
        // returned instead, so a missing id never yields null.
        return resources.getString(resId != 0 ? resId : R.string.id_text_error);
    }
}
