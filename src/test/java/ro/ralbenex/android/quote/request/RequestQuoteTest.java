/*
 * Tests for the request for quote form, reached through StrategyBuilderTest.openRequestQuote.
 * Small helpers wait for the contract field, submit typed text as a keyboard's Done key would, and
 * read a dialog's message. Each test edits contract, quantity and side, presses request and
 * answers the dialogs in order: the confirmation first, then the result. The dialog and press
 * helpers come from LoggedInTest.
 */
package ro.ralbenex.android.quote.request;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;
import org.junit.Test;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.strategy.StrategyBuilderTest;
import ro.ralbenex.ui.MainActivity;

/** The request for quote form, the first tab of a row's "Request quote" quick action. */
public class RequestQuoteTest extends LoggedInTest {

    /**
     * Reads the text of a TextView found under the given root, which is used for fields inside
     * dialog views.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static EditText contract(MainActivity app) {
        // The contract field exists only once the request form has been built, so the lookup waits
        // for it.
        AppDriver.waitFor(() -> app.findViewById(R.id.id_contract_field) != null);
        return app.findViewById(R.id.id_contract_field);
    }

    static void enter(EditText field, String text) {
        field.setText(text);
        // The Done editor action submits the typed contract the way a keyboard would, which
        // setText alone does not do.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> true);
    }

    static String message(BaseDialogFragment dialog) {
        // Returns null when no dialog window exists or it has no standard message view. Callers
        // compare with the expected string on the left, so a null simply fails to match.
        TextView text = dialog.getDialog() == null ? null : dialog.getDialog().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void requestIsLookedUpConfirmedAndSubmitted() {
        app = AppDriver.launch();
        StrategyBuilderTest.openRequestQuote(app);
        // The form starts with the first row's contract, ESZ5.
        assertEquals("ESZ5", contract(app).getText().toString());
        enter(contract(app), "gcz5");
        // The lowercase text "gcz5" must come back as "GCZ5" once the lookup answers.
        AppDriver.waitFor(() -> "GCZ5".equals(contract(app).getText().toString()));
        View quantity = app.findViewById(R.id.id_quantity);
        // Two taps on the right button give the 2 that the confirmation dialog shows below.
        quantity.findViewById(R.id.rightButton).performClick();
        quantity.findViewById(R.id.rightButton).performClick();
        app.findViewById(R.id.id_request_quote_sell_button).performClick();
        app.findViewById(R.id.id_request_quote).performClick();

        BaseDialogFragment confirm = dialog(app, ErrorCode.RFQ_CONFIRMATION_DIALOG);
        assertEquals("Submit this request for quote?", confirm.getTitle());
        View d = confirm.getDialogView();
        assertEquals("GCZ5", text(d, R.id.id_rfq_dialog_contract));
        assertEquals(app.getString(R.string.id_text_sell), text(d, R.id.id_rfq_side_dialog));
        assertEquals("2", text(d, R.id.id_rfq_qty_dialog));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        BaseDialogFragment done = dialog(app, ErrorCode.GENERIC_DIALOG);
        assertEquals(app.getString(R.string.id_rfq_requestsubmitted), message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void anUnknownContractIsReportedAndTheRequestCanBeRetried() {
        app = AppDriver.launch();
        StrategyBuilderTest.openRequestQuote(app);
        enter(contract(app), "ZZZ9");
        // The lookup error is recognised by its message text, matched against the id_error_29
        // resource string.
        BaseDialogFragment lookup = dialog(app, d -> app.getString(R.string.id_error_29).equals(message(d)));
        press(lookup, DialogInterface.BUTTON_NEGATIVE);
        // The quantity stops at 0, which is sent as not specified.
        app.findViewById(R.id.id_quantity).findViewById(R.id.leftButton).performClick();
        assertEquals("0", ((ValueIncrementDecrement) app.findViewById(R.id.id_quantity)).getText());
        app.findViewById(R.id.id_request_quote_buysell_button).performClick();
        app.findViewById(R.id.id_request_quote).performClick();
        BaseDialogFragment confirm = dialog(app, ErrorCode.RFQ_CONFIRMATION_DIALOG);
        // A zero quantity appears in the confirmation as the "quantity not specified" string, not
        // as "0".
        assertEquals(app.getString(R.string.id_rfq_quantitynotspecified), text(confirm.getDialogView(), R.id.id_rfq_qty_dialog));
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        BaseDialogFragment failed = dialog(app, ErrorCode.GENERIC_DIALOG);
        assertEquals(app.getString(R.string.id_text_requestfailed), message(failed));
        press(failed, DialogInterface.BUTTON_POSITIVE);
        // Pressing positive on the failure dialog retries the request. Waiting for a different
        // dialog instance ensures the next check reads the new failure and not the old one.
        AppDriver.waitFor(() -> dialog(app, ErrorCode.GENERIC_DIALOG) != failed);
        BaseDialogFragment again = dialog(app, ErrorCode.GENERIC_DIALOG);
        assertEquals(app.getString(R.string.id_text_requestfailed), message(again));
        // Negative on the second failure ends the retries.
        press(again, DialogInterface.BUTTON_NEGATIVE);
    }
}
