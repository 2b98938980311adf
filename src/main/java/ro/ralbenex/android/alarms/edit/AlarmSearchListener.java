package ro.ralbenex.android.alarms.edit;

import androidx.appcompat.widget.a1;

import java.lang.ref.WeakReference;

/**
 * Forwards search box text changes to the list adapter's filter.
 */
class AlarmSearchListener implements a1 {
    private final AlarmListFragment fragment;

    AlarmSearchListener(AlarmListFragment fragment) {
        this.fragment = new WeakReference<>(fragment).get();
    }

    @Override
    public boolean b(String query) {
        // Returning false leaves handling of the submitted query to the search view.
        return false;
    }

    @Override
    public boolean a(String newText) {
        // Filters on every keystroke; returning true marks the change as handled.
        AlarmListFragment.getAlarmAdapter(this.fragment).getFilter().filter(newText);
        return true;
    }
}
