/*
 * Screen for requesting a quote on a single contract: the user edits a contract and quantity and
 * picks a side, and listeners created in onCreate and bound in onViewCreated handle those
 * controls. The RfqRequest being edited is shared through the RfqManager singleton, and
 * setContract both updates it and re-registers the live quote for the new instrument.
 * registerQuote keeps at most one Quote registered, unregistering the old contract id before
 * registering the new one with ActiveIdsCallback. onViewCreated reads this.contract, so a request
 * must exist in RfqManager or have been created by setContract by then.
 */
package ro.ralbenex.android.quote.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;


import equotes.cme.android.R;

import java.util.Arrays;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSEditText;
import ro.ralbenex.android.components.FieldKind;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.AddRfqRequest;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;

public class RequestQuoteFragment extends OrderEntryFragment {
  public static final int defaultPosition;
  CVSEditText contractField;
  ValueIncrementDecrement quantityField;
  private RadioGroup sideGroup;
  private ImageButton searchButton;
  Button requestQuoteButton;
  private RfqControlListener clickListener;
  SymbolTextListener symbolTextListener;
  private QuantityStepper quantityStepper;
  private RfqFieldListener fieldListener;
  /**
   * The request being edited, either loaded from RfqManager or created and stored there by
   * setContract; the confirmation dialog reads its contract, type, side and quantity.
   */
  RfqRequest contract;
  /**
   * The live quote for the current contract, or null before the first registerQuote;
   * ActiveIdsCallback reads it when the registration reply arrives.
   */
  Quote quote;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    clickListener = new RfqControlListener(this);
    symbolTextListener = new SymbolTextListener(this);
    quantityStepper = new QuantityStepper(this);
    fieldListener = new RfqFieldListener(this);
    // May return null, in which case the first setContract creates the request.
    contract = RfqManager.getInstance().getRequest();
    if (contract != null) {
      Logger.d(Logger.newBuilder("onCreate with contractName: ").append(contract.getContract()).toString());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the container's layout parameters are not applied to the
    // root view.
    return inflater.inflate(R.layout.request_quote_layout, (ViewGroup) null);
  }

  public void setContract(String instrument) {
    // symbolTextListener is the callback, and its onContractDetails rewrites the contract field
    // and the request with the cache's display symbol.
    ContractCache.getInstance().requestContract(instrument, symbolTextListener, false);
    // The first call creates the request and publishes it to RfqManager; later calls change the
    // contract on that same object.
    if (contract == null) {
      contract = new RfqRequest(instrument);
      RfqManager.getInstance().setRequest(contract);
    } else {
      contract.setContract(instrument);
    }
    // registerQuote returns early if the symbol is unchanged, so repeated calls with one
    // instrument do not re-register.
    registerQuote(instrument);
  }

  @Override
  public boolean canGoBack() {
    return true;
  }

  /**
   * Builds an info dialog with the given message and an OK label in button slot -2, then calls
   * registerForEvents on it.
   */
  static void showInfoDialog(RequestQuoteFragment quoteFragment, String message) {
    BaseDialogFragment dialog = new BaseDialogFragment();
    dialog.setTitleResource(R.string.id_info);
    dialog.setMessage(message);
    dialog.putButtonLabel(-2, R.string.id_text_ok);
    dialog.registerForEvents();
  }

  /**
   * For the confirmation case this reads contract, type, side and display quantity from
   * quoteFragment.contract, so that request must be non-null; for any other id nothing is shown.
   */
  static void showRfqDialog(RequestQuoteFragment quoteFragment, ErrorCode messageId) {
    BaseDialogFragment dialog = BaseDialogFragment.create(messageId);
    // only the RFQ confirmation dialog is filled in here
    if (messageId.ordinal() == 98) {
      Logger.log("RFQ_CONFIRMATION_DIALOG Dialog is showing", Thread.currentThread().getStackTrace());
      dialog.setTitleResource(R.string.id_rfq_addrfqmessageshort);
      dialog.inflateView(R.layout.rfq_confirmation_dialog);
      View d = dialog.getDialogView();
      ((TextView) d.findViewById(R.id.id_rfq_dialog_contract)).setText(quoteFragment.contract.getContract());
      ((TextView) d.findViewById(R.id.id_rfq_type_dialog)).setText(quoteFragment.getString(quoteFragment.contract.getType().getLabelRes()));
      ((TextView) d.findViewById(R.id.id_rfq_side_dialog)).setText(quoteFragment.getString(quoteFragment.contract.getSide().getLabelRes()));
      ((TextView) d.findViewById(R.id.id_rfq_qty_dialog)).setText(quoteFragment.contract.getDisplayQuantity());
      dialog.putButtonLabel(-2, R.string.id_text_no);
      // Yes goes to the shared YesConfirmListener.INSTANCE; No has only a label.
      dialog.setButton(-1, R.string.id_text_yes, YesConfirmListener.INSTANCE);
      DialogManager.getInstance().sendShow(dialog);
    }
  }

  /**
   * Example: with a quote for "ABC" registered, registerQuote("abc") returns at once because the
   * match ignores case, while registerQuote("XYZ") unregisters the old id, clears quote and
   * registers a new Quote for "XYZ".
   */
  final void registerQuote(String contract) {
    if (quote != null) {
      Logger.d("Quote is not null");
      if (quote.getSymbol().equalsIgnoreCase(contract)) {
        return;
      }
      if (quote != null) {
        String[] ids = new String[]{quote.getContractId()};
        Logger.log(Logger.newBuilder("Do unregister ids: ").append(Arrays.toString(ids)).toString(),
            Thread.currentThread().getStackTrace());
        QuoteRequestManager.getInstance().unregisterQuotes(ids);
        quote = null;
      }
    }
    // The new quote is stored before registration so ActiveIdsCallback can take its contract id
    // from the field once the server answers.
    quote = new Quote(contract, false);
    String[] ids = new String[]{quote.getContractId()};
    String[] symbols = new String[]{contract};
    Logger.log(Logger.newBuilder("Register contracts without set active \n Ids: ").append(Arrays.toString(ids))
        .append("\n Symbols: ").append(Arrays.toString(symbols)).toString(), Thread.currentThread().getStackTrace());
    // Registered without being set active; ActiveIdsCallback calls setActiveQuotes after a JSON
    // reply.
    QuoteRequestManager.getInstance().registerQuotesWithoutSetActive(ids, symbols, new ActiveIdsCallback(this));
  }

  @Override
  public void onDismiss() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.d("onDestroy");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The host activity is cast to MainActivity, whose progress indicator is hidden on entering
    // this screen.
    MainActivity mainActivity = (MainActivity) getActivity();
    mainActivity.setProgressVisible(false);
    this.contractField = (CVSEditText) view.findViewById(R.id.id_contract_field);
    // this.contract must be non-null here; the field shows the cache's display symbol for the
    // stored contract.
    this.contractField.setText(ContractCache.getInstance().getSymbol(this.contract.getContract()));
    this.quantityField = (ValueIncrementDecrement) view.findViewById(R.id.id_quantity);
    this.quantityField.setLabelVisible(false);
    this.quantityField.setValueType(FieldKind.Quantity);
    // Quantity restarts at "0" every time the view is created; it is not read back from the stored
    // request.
    this.quantityField.setText("0");
    this.sideGroup = (RadioGroup) view.findViewById(R.id.id_side_radiogroup);
    this.searchButton = (ImageButton) view.findViewById(R.id.id_search_symbol_button);
    this.requestQuoteButton = (Button) view.findViewById(R.id.id_request_quote);
    // One RfqControlListener serves the request button, the search button and the side radio
    // group, while fieldListener takes focus and editor actions from both text fields.
    this.requestQuoteButton.setOnClickListener(clickListener);
    this.searchButton.setOnClickListener(clickListener);
    this.sideGroup.setOnCheckedChangeListener(clickListener);
    this.quantityField.setListener(quantityStepper);
    this.quantityField.setOnFocusChangeListener(fieldListener);
    this.quantityField.setOnEditorActionListener(fieldListener);
    // The cursor goes to the end of the pre-filled text, as for the contract field below.
    this.quantityField.setSelectionPosition(this.quantityField.getText().length());
    this.contractField.setOnFocusChangeListener(fieldListener);
    this.contractField.setEditorActionListener(fieldListener);
    this.contractField.setSelection(this.contractField.getText().length());
    // Any exception from the cache lookup is logged, and the view keeps the text already set.
    try {
      ContractCache.getInstance().requestContract(this.contract.getContract(), this.symbolTextListener, false);
    } catch (Exception e) {
      Logger.logException(e, null);
    }
  }

  @Override
  public void onRetry() {
    super.onRetry();
    // After the base retry, pending add-RFQ network requests are cancelled by their request name.
    NetworkRequestManager.getInstance().cancelRequests(AddRfqRequest.requestName);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The request button is enabled only when the contract field has text, and this is rechecked
    // on each resume.
    requestQuoteButton.setEnabled(!contractField.getText().toString().equals(""));
  }

  static {
    defaultPosition = 0;
  }
}
