package ro.ralbenex.android.orderentry.activitylog;

import android.widget.TextView;

import ro.ralbenex.android.components.ExpandableTextView;

/**
 * Caches the row views in a list item
 * 
 * 
 */
class ActivityLogViewHolder {

    /**
     * Filled once when the row is inflated and reused on every bind.
     */
    TextView accountView;
    TextView dateView;
    TextView orderNumberView;
    ExpandableTextView messageView;

}
