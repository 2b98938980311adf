/*
 * Editor-action listener that keeps neither constructor argument and returns false for every
 * action, so the event is never consumed.
 */
package ro.ralbenex.android.news;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(SearchFragment searchFragment, SearchAccessMarker marker) {
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }
}
