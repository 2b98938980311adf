/*
 * Builds the order ticket settings dialog in its constructor: it inflates the layout from the
 * visible activity and sets the title, a cancel label and an OK button handled by
 * OrderSettingsClickListener. Each radio group is checked from its own named preference store,
 * where the saved value is a radio button view id.
 */
package ro.ralbenex.android.orderticket;

import android.app.Dialog;
import android.widget.RadioGroup;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.prefs.PrefsStore;

/**
 * Settings dialog of the order ticket. The radio groups start with the
 * choices stored in the preferences.
 */
public class OrderTicketSettingsDialog extends BaseDialogFragment {
    private OrderSettingsClickListener okListener = new OrderSettingsClickListener( this );
    RadioGroup orderRadioGroup;
    RadioGroup offsetRadioGroup;

    public OrderTicketSettingsDialog() {
        // A visible activity is required at construction time, since the layout and the title both
        // come from it.
        dialogView = CVSApplication.getVisibleActivity().getLayoutInflater().inflate( R.layout.ot_settings_dialog, null, false );
        title = CVSApplication.getVisibleActivity().getString( R.string.id_text_settings );

        putButtonLabel( Dialog.BUTTON_NEGATIVE, R.string.id_cancel );
        setButton( Dialog.BUTTON_POSITIVE, R.string.id_text_ok, okListener );

        orderRadioGroup = dialogView.findViewById( R.id.cvsRadioGroup );
        int orderSettings = PrefsStore.getNamed( "otSettings" )
                .getInt( "orderTicketSettings", R.id.radio1 );
        orderRadioGroup.check( orderSettings );

        offsetRadioGroup = dialogView.findViewById( R.id.offsetReverseRadioGroup );
        int offsetSettings = PrefsStore.getNamed( "otOffsetReverseSettings" )
                .getInt( "orderTicketOffsetReverseSettings", R.id.showOT );
        offsetRadioGroup.check( offsetSettings );
    }
}
