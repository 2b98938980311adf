/*
 * Dialog for choosing the order-entry username of the selected provider. onCreate inflates a
 * layout with an edit field and a single-choice list of the provider's account ids. It prefills
 * the field with the current user name and checks the row matching the encoded main username.
 * submitUsername closes the dialog and rejects an unchanged or empty entry with a failed
 * broadcast. Otherwise, depending on doNotPerformRequest, it switches the provider locally and
 * broadcasts the new username, or broadcasts that a switch is in progress.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Vector;

import equotes.cme.android.R;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ProviderSession;
import ro.ralbenex.util.tools.CryptoHelper;

public class UsernameSwitchDialog extends BaseDialogFragment  {
    /**
     * Both flags are copied into the saved state by onSaveInstanceState and read back in onCreate, so they survive
     * re-creation of the fragment.
     */
    private boolean doNotPerformRequest;
    private boolean showIds;

    private UsernameFailedListener cancelClickListener;
    private FirmItemClickListener2 itemClickListener;
    private FirmEditListener editorListener;
    EditText usernameEditText;
    private ListView usernameList;
    QuoteAdapter usernameAdapter;

    /**
     * Fixes the dialog id to USERNAME_SWITCHED; newInstance and newInstanceWithFlags set the flags
     * after this.
     */
    public UsernameSwitchDialog() {
        super(ErrorCode.USERNAME_SWITCHED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate restores title and message from the bundle. The title is overwritten
        // below, and the view and listeners are rebuilt on every onCreate.
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            doNotPerformRequest = savedInstanceState.getBoolean("DO_NOT_PERFORM_REQUEST_TAG", false);
            showIds = savedInstanceState.getBoolean("SHOW_IDS_TAG", false);
        }

        itemClickListener = new FirmItemClickListener2(this);
        editorListener = new FirmEditListener(this);
        // Only the negative button is registered, so onCreateDialog adds Cancel and no positive
        // button.
        cancelClickListener = new UsernameFailedListener(null);

        // Needs a visible activity, which is used here to inflate the view, read the title and
        // load the list divider.
        dialogView = CVSApplication.getVisibleActivity().getLayoutInflater().inflate(R.layout.switch_oe_username_dialog, null, false);
        title = CVSApplication.getVisibleActivity().getString(R.string.id_oe_select_username);
        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.id_cancel, cancelClickListener);

        usernameEditText = (EditText) dialogView.findViewById(R.id.usernameEditText);
        usernameEditText.setOnFocusChangeListener(editorListener);
        usernameEditText.setOnEditorActionListener(editorListener);

        OrderEntryManager orderEntryManager = OrderEntryManager.getInstance();
        ProviderSession providerSession = orderEntryManager.getSelectedSetting();
        if (providerSession != null) {
            // The field starts with the selected setting's user name, or empty when none is
            // selected; the cursor is then put at the end.
            usernameEditText.setText(providerSession.getInfo().getUserName());
        } else {
            usernameEditText.setText("");
        }
        usernameEditText.setSelection(usernameEditText.getText().length());

        // The adapter is given the selected provider's account settings and its account ids as an
        // array.
        usernameAdapter = new QuoteAdapter
                (this, CVSApplication.getVisibleActivity 
                ().getApplicationContext(), R.layout.cvs_single_choice_row,
                        OrderEntryManager.getInstance()
                        .getAccountSettingsForProvider(OrderEntryManager.getInstance().
                                getSelectedProvider().getProviderId()),
                        OrderEntryManager.getInstance().getAccountIdsForProvider(
                                OrderEntryManager.getInstance().getSelectedProvider().getProviderId()).toArray());

        // preselect the row of the current main username, if it is listed
        boolean found =false;
        // Position starts at -1 and is raised before each compare, so the first id is 0. For
        // example, ids "a", "b", "c" with encoded main username "b" stop the loop at 1.
        int position=-1;
        for( String username: (Vector<String>) OrderEntryManager.getInstance().getAccountIdsForProvider(
                        OrderEntryManager.getInstance().getSelectedProvider().getProviderId())){
            position++;
            if( username.equals(
                    CryptoHelper.getInstance().encode(OrderEntryManager.getInstance().getMainUsername(), true) ) ){
                found =true;
                break;
            }
        }
        if( !found ) {
            // Without this reset, a loop that finds no match would leave the last row's index, for
            // example 2 for three ids.
            position =-1;
        }
        usernameList = (ListView) dialogView.findViewById(R.id.usernameList);
        usernameList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        usernameList.setOnItemClickListener(itemClickListener);
        usernameList.setAdapter(usernameAdapter);
        usernameList.setItemChecked(position, true);
        Drawable d = CVSApplication.getVisibleActivity() .getResources().getDrawable(R.drawable.line);
        usernameList.setDivider(d);
    }

    /**
     * Both flags false, the same as newInstanceWithFlags(false, false).
     */
    public static UsernameSwitchDialog newInstance() {
        UsernameSwitchDialog dialog = new UsernameSwitchDialog();
        dialog.doNotPerformRequest = false;
        dialog.showIds = false;
        return dialog;
    }

    public static UsernameSwitchDialog newInstanceWithFlags(boolean doNotPerformRequest, boolean showIds) {
        UsernameSwitchDialog dialog = new UsernameSwitchDialog();
        dialog.doNotPerformRequest = doNotPerformRequest;
        dialog.showIds = showIds;
        return dialog;
    }

    /**
     * Calls dismiss first, so the dialog is closed even when the entry is rejected.
     */
    public void submitUsername() {
        dismiss();

        // With a selected setting, text equal to its current user name is rejected; with none,
        // empty text is rejected. Either case sends ACTION_OE_USERNAME_SWITCHED_FAILED, flagged as
        // not a server response, and stops.
        if (OrderEntryManager.getInstance().getSelectedSetting() != null) {
            if (usernameEditText.getText().toString().equals(OrderEntryManager.getInstance().getSelectedSetting().getInfo().getUserName())) {
                Intent intent = new Intent("ACTION_OE_USERNAME_SWITCHED_FAILED");
                intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
                return;
            }
        } else {
            if (usernameEditText.getText().toString().equals("")) {
                Intent intent = new Intent("ACTION_OE_USERNAME_SWITCHED_FAILED");
                intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
                return;
            }
        }

        // With doNotPerformRequest set, the switch is done here and the new username is sent in
        // the broadcast. Otherwise only ACTION_OE_USERNAME_IS_SWITCHING is broadcast, with no
        // username attached.
        if (doNotPerformRequest) {
            String username = usernameEditText.getText().toString();

            OrderEntryManager.getInstance().switchProvider(username, true);

            Intent intent = new Intent("ACTION_OE_USERNAME_SWITCHED");
            intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
            intent.putExtra("NEW_USERNAME_KEY", username);
            LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("ACTION_OE_USERNAME_IS_SWITCHING");
            LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle gets a fresh one, so the puts below cannot fail, but that bundle is then
        // seen only by super.onSaveInstanceState.
        if (outState == null) {
            outState = new Bundle();
        }
        // The keys match those read in onCreate; super then adds the base fields to the same
        // bundle.
        outState.putBoolean("SHOW_IDS_TAG", showIds);
        outState.putBoolean("DO_NOT_PERFORM_REQUEST_TAG", doNotPerformRequest);
        super.onSaveInstanceState(outState);
    }
}
