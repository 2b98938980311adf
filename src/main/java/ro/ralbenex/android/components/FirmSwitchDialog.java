package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;
import java.util.Vector;

import equotes.cme.android.R;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;

/**
 *
 * Dialog for selecting the order entry firm.
 *
 */
public class FirmSwitchDialog extends BaseDialogFragment {
    /**
     * Restored from the saved state in onCreate, so the choice survives the fragment being recreated.
     */
    private boolean doNotPerformRequest = false;
    private boolean showIds = false;
    private ListView firmList;
    private FirmSwitchDialogListener buttonListener2;

    private FirmEditorListener editListener;
    EditText firmEdit;
    private FirmItemClickListener itemClickListener; // listener for the list entries

    FirmAdapter firmAdapter;

    /**
     * Create a new instance of FirmSwitchDialog with both flags off.
     *
     * @return the new dialog
     */
    public static FirmSwitchDialog newInstance() {
        // The flags are set on the new instance rather than passed as arguments; onSaveInstanceState saves them so
        // a recreated dialog gets them back.
        FirmSwitchDialog f = new FirmSwitchDialog();
        f.doNotPerformRequest = false;
        f.showIds = false;
        return f;
    }

    /**
     * Create a new instance of FirmSwitchDialog with the given flags.
     *
     * If doNotPerformRequest param is TRUE, the selected firm is broadcast with
     * ACTION_OE_FIRM_SWITCHED. If it is FALSE, ACTION_OE_FIRM_IS_SWITCHING is broadcast.
     *
     * @return the new dialog
     */
    public static FirmSwitchDialog newInstanceWithFlags(boolean doNotPerformRequest, boolean showIds) {
        FirmSwitchDialog f = new FirmSwitchDialog();
        f.doNotPerformRequest = doNotPerformRequest;
        f.showIds = showIds;
        return f;
    }

    /**
     * Every instance reports under ErrorCode.FIRM_SWITCHED.
     */
    public FirmSwitchDialog() {
        super(ErrorCode.FIRM_SWITCHED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // Values saved by onSaveInstanceState win over those set by the factory methods.
        if (null != savedInstanceState) {
            doNotPerformRequest = savedInstanceState.getBoolean("DO_NOT_PERFORM_REQUEST_TAG", false);
            showIds = savedInstanceState.getBoolean("SHOW_IDS_TAG", false);
        }

        // init the listeners
        itemClickListener = new FirmItemClickListener(this);
        editListener = new FirmEditorListener(this);
        buttonListener2 = new FirmSwitchDialogListener(this);

        // init the layout and the custom view
        final LayoutInflater inflater = CVSApplication.getVisibleActivity().getLayoutInflater();
        // Inflated with no parent, so the layout's root params do not apply until the dialog
        // attaches the view.
        dialogView = inflater.inflate(R.layout.switch_oe_firm_dialog, null, false);

        // finish building the dialog
        this.title = CVSApplication.getVisibleActivity().getString(R.string.id_oe_select_firm);
        Resources res = CVSApplication.getVisibleActivity().getResources();

        setButton(DialogInterface.BUTTON_NEGATIVE,  R.string.id_cancel, buttonListener2);
        setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok, buttonListener2);

        // init the firm edit field
        firmEdit = (EditText) dialogView.findViewById(R.id.firmEditText);
        firmEdit.setOnFocusChangeListener(editListener);
        firmEdit.setOnEditorActionListener(editListener);
        // Prefilled with the currently selected account label; submitFirmSwitch treats an
        // unchanged text as "no switch".
        firmEdit.setText(OrderEntryManager.getInstance().getSelectedAccountLabel());
        // set the user edit cursor to stay at the end
        // of the existing text
        final int textLength = firmEdit.getText().length();
        firmEdit.setSelection(textLength);

        // Before any login was saved there is no selected setting: the list is then empty and
        // only typing a firm is offered.
        Vector firms = OrderEntryManager.getInstance().getSelectedSetting() != null
                ? OrderEntryManager.getInstance().getSelectedSetting().getOrders() : new Vector();
        // The firm name vector is passed both as the backing list and as an array snapshot taken
        // now.
        firmAdapter = new FirmAdapter(this,
                CVSApplication.getVisibleActivity().getApplicationContext(),
                R.layout.cvs_single_choice_row,
                firms,
                firms.toArray());

        // Finds the position of the current account label among the firm names, for example names
        // [A, B, C] with label B gives index 1.
        boolean foundSel = false;
        int selIndex = 0;
        for (String f : (Vector<String>) firms) {
            if (f.equals(OrderEntryManager.getInstance().getSelectedAccountLabel())) {
                foundSel = true;
                break;
            }

            selIndex++;
        }

        // With no match the index is -1, so no row is checked rather than the row past the end.
        if (!foundSel) {
            selIndex = -1;
        }

        firmList = (ListView)dialogView.findViewById(R.id.firmList);
        firmList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        firmList.setOnItemClickListener(itemClickListener);
        firmList.setAdapter(firmAdapter);
        // Must run after setAdapter, because checking an item needs the adapter's rows.
        firmList.setItemChecked(selIndex, true);

        // set the drawable for the separator
        Drawable divider = res.getDrawable(R.drawable.line);
        firmList.setDivider(divider);
    }

    /**
     * Dismisses the dialog and broadcasts the result of the firm selection.
     */
    public void submitFirmSwitch() {
        // Dismissed first, so every path below, including the failure broadcasts, runs with the
        // dialog closed.
        dismiss();

        if (OrderEntryManager.getInstance().getSelectedSetting() != null) {
            // An unchanged firm is reported as a failed switch that did not come from the server,
            // and nothing is switched.
            if (firmEdit.getText().toString().equals(OrderEntryManager.getInstance().getSelectedAccountLabel())) {
                // the firm did not change
                Intent broadcastIntent = new Intent("ACTION_OE_FIRM_SWITCHED_FAILED");
                broadcastIntent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(broadcastIntent);
                return;
            }
        }
        else {
            // With no selected setting, only an empty entry is rejected; any other text goes on to
            // the broadcasts below.
            if (firmEdit.getText().toString().equals("")) {
                // no firm was entered
                Intent broadcastIntent = new Intent("ACTION_OE_FIRM_SWITCHED_FAILED");
                broadcastIntent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(broadcastIntent);
                return;
            }
        }

        // Either the new firm is announced right away as switched, or only a "switching" notice
        // goes out, carrying no firm name.
        if (doNotPerformRequest) {
            // send broadcast about the change
            String newFirm = firmEdit.getText().toString();
            Objects.requireNonNull(OrderEntryManager.getInstance());
            Intent broadcastIntent = new Intent("ACTION_OE_FIRM_SWITCHED");
            broadcastIntent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
            broadcastIntent.putExtra("NEW_FIRM_KEY", newFirm);
            LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(broadcastIntent);
        }
        else {
            // send broadcast about the change
            Intent broadcastIntent = new Intent("ACTION_OE_FIRM_IS_SWITCHING");
            LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(broadcastIntent);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Guarded so the flags can always be written, even when no bundle is passed in.
        if (outState == null) {
            outState = new Bundle();
        }

        outState.putBoolean("SHOW_IDS_TAG", showIds);
        outState.putBoolean("DO_NOT_PERFORM_REQUEST_TAG", doNotPerformRequest);
        super.onSaveInstanceState(outState);
    }
}
