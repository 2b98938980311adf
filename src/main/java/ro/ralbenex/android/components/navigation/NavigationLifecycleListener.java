/*
 * Login callback that forwards session events to a navigation fragment. It reads the fragment once
 * from a weak reference and keeps it in a final field, which every callback uses.
 */
package ro.ralbenex.android.components.navigation;

import java.lang.ref.WeakReference;
import java.util.Objects;

import ro.ralbenex.android.login.LoginCallback;

class NavigationLifecycleListener implements LoginCallback {
    private final NavigationActivity activity;
    private WeakReference<NavigationActivity> activityRef;

    NavigationLifecycleListener(NavigationActivity activity) {
        this.activityRef = new WeakReference(activity);
        this.activity = (NavigationActivity) this.activityRef.get();
    }

    @Override
    public void onCancel() {
        // Only checks that the fragment is present; a cancel triggers nothing else.
        Objects.requireNonNull(this.activity);
    }

    @Override
    public void onDismiss() {
        // Login events are forwarded to the activity's hooks; a logout (onRetry) releases its views.
        this.activity.onViewHidden();
    }

    @Override
    public void onRetry() {
        this.activity.releaseViews();
    }
}
