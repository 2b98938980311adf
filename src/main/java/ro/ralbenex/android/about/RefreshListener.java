package ro.ralbenex.android.about;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.orderentry.login.OeStatusListener;
import ro.ralbenex.event.ServerError;

/**
 * Refreshes the view when Order Entry connection status is changed.
 */
class RefreshListener implements OeStatusListener {
    WeakReference ref;
    /**
     * The fragment.
     */
    final GeneralSettingsFragment fragment;

    /**
     * Instantiates a new refresh listener.
     *
     * @param settingsFragment
     *            the settings fragment
     */
    RefreshListener(final GeneralSettingsFragment settingsFragment) {
      // The weak reference is resolved at once into a strong final field, so the fragment stays
      // reachable for the listener's lifetime.
      fragment = (GeneralSettingsFragment) (ref = new WeakReference(settingsFragment)).get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoggedIn() {
        // This should tell the fragment to look for updates in the settings.
        fragment.refreshRows();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoggedOut() {
        // Skips refreshing when the fragment is detached, since refreshRows calls getString and
        // touches views.
        if (fragment.isAdded()) {
            fragment.refreshRows();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStateChanged(ServerError connectionState) {
        // Nothing to do.
    }
}
