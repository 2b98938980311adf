package ro.ralbenex.android.components;

/**
 * Records in extraOffset how much of the view's height is not the message text, measured when the
 * runnable runs; e.g. view 180 px and text 120 px give 60, which ExpandAnimation subtracts from
 * each new height.
 */
class ExpandHeightRunnable implements Runnable {
    final ExpandableTextView expandableTextView;

    ExpandHeightRunnable(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    @Override
    public void run() {
        // height taken by everything except the message text
        this.expandableTextView.extraOffset = this.expandableTextView.getHeight() - this.expandableTextView.eventMessageTextView.getHeight();
    }
}
