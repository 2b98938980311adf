/*
 * Arrow labels for navigation controls. Each constant's HTML entity text is converted once, at
 * construction, to plain characters, using compact mode on Android N and later.
 */
package ro.ralbenex.ui;

import android.os.Build;
import android.text.Html;

public enum NavigationStyle {

    PREVIOUS_AND_NEXT("&#9664;&#9654;"),

    PREVIOUS_ONLY("&#9664;"),

    NEXT_ONLY("&#9654;"),

    NONE("");

    private final String label;

    NavigationStyle(String htmlLabel) {
        this.label = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
            Html.fromHtml(htmlLabel, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(htmlLabel))
            .toString();
    }

    public String getLabel() {
        return this.label;
    }
}
