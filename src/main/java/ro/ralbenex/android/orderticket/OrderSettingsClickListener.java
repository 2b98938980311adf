/*
 * Saves the order ticket settings dialog's two radio choices when its positive button is pressed.
 * The checked id of cvsRadioGroup goes to the "otSettings" store, and the offset/reverse group's
 * id goes to "otOffsetReverseSettings". The dialog is then dismissed. Other buttons do nothing.
 */
package ro.ralbenex.android.orderticket;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.prefs.PrefsStore;

class OrderSettingsClickListener implements DialogInterface.OnClickListener {

    final OrderTicketSettingsDialog activity;

    WeakReference activityRef;

    public OrderSettingsClickListener(OrderTicketSettingsDialog parent) {
        activityRef = new WeakReference(parent);
        activity = (OrderTicketSettingsDialog) activityRef.get();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                activity.orderRadioGroup = (RadioGroup) activity.dialogView.findViewById(R.id
                        .cvsRadioGroup);
                // Stores the checked button's view id, or -1 when none is checked, rather than an
                // index.
                int orderMode = activity.orderRadioGroup.getCheckedRadioButtonId();
                PrefsStore orderTicketSettingsStore = PrefsStore.getNamed("otSettings");
                orderTicketSettingsStore.putIntAsync("orderTicketSettings", orderMode);

                activity.offsetRadioGroup = (RadioGroup) activity.dialogView.findViewById(R.id.offsetReverseRadioGroup);
                int offsetMode = activity.offsetRadioGroup.getCheckedRadioButtonId();
                PrefsStore orderTicketOffsetReverseSettingsStore = PrefsStore.getNamed("otOffsetReverseSettings");
                orderTicketOffsetReverseSettingsStore.putIntAsync("orderTicketOffsetReverseSettings", offsetMode);

                // Dismisses only after both values have been queued.
                dialog.dismiss();
                break;
        }
    }
}
