/*
 * Shows every ConnectionType as a single-choice list, checks the current routing mode, and leaves
 * taps to AccountItemClickListener, which reads this dialog's adapter and selection listener. The
 * constructor fills the account array before onCreate builds the adapter from it. newInstance
 * supplies a listener; the public constructor supplies none.
 */
package ro.ralbenex.android.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import equotes.cme.android.R;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ConnectionType;

public class AccountPickerDialog extends BaseDialogFragment {

    private CVSListView accountList;
    private ConnectionType[] accounts;
    AccountSelectionListener selectionListener;
    ArrayAdapter accountAdapter;
    private AccountItemClickListener itemClickListener;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.rithmic_system_dialog, null, false);

        // The click listener is created before the list exists, but it only reads accountAdapter
        // when a row is tapped, and by then the adapter below has been set.
        itemClickListener = new AccountItemClickListener(this);
        accountAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.cvs_single_choice_row, accounts);
        ConnectionType routingMode = OrderEntryManager.getInstance().getRoutingMode();
        accountList = (CVSListView) dialogView.findViewById(R.id.accountList);
        accountList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        accountList.setOnItemClickListener(itemClickListener);
        accountList.setAdapter(accountAdapter);

        // Looks for the routing mode among the first three ConnectionType values; if none matches,
        // row 0 is checked. For example, a mode equal to allValues()[1] checks the second row.
        // This lines up with the rows because the adapter shows allValues() in the same order.
        if (routingMode != null) {
            ListView accountListView = this.accountList;
            int selectedItem = 0;

            for (int i = 0; i < 3; i++) {
                if (ConnectionType.allValues()[i] == routingMode) {
                    selectedItem = i;
                    break;
                }
            }

            accountListView.setItemChecked(selectedItem, true);
        }
        accountList.setDivider(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.line_grey_separator));
    }

    /**
     * Used when the system re-creates the dialog; it has no listener then.
     */
    public AccountPickerDialog() {
        this(null);
    }

    private AccountPickerDialog(AccountSelectionListener selectionListener) {
        super(ErrorCode.RITHMIC_SYSTEM);
        this.selectionListener = selectionListener;
        accounts = ConnectionType.allValues();
    }

    public static AccountPickerDialog newInstance(AccountSelectionListener selectionListener) {
        return new AccountPickerDialog(selectionListener);
    }

}
