/*
 * Passes each change of the search text to the alarm list adapter's filter. Submitting returns
 * false, leaving the submit to the search view's default handling.
 */
package ro.ralbenex.android.alarms.edit;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

class AlarmSearchListener implements SearchView.OnQueryTextListener {
    private final AlarmListFragment fragment;

    AlarmSearchListener(AlarmListFragment fragment) {
        this.fragment = new WeakReference<>(fragment).get();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is looked up on every change, so the list view must already have its
        // adapter; the filter works on the adapter's current source list.
        AlarmListFragment.getAlarmAdapter(this.fragment).getFilter().filter(newText);
        return true;
    }
}
