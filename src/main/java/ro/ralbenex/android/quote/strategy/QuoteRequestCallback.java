/*
 * Handles server replies to the strategy builder's quote requests. One JSON request type is
 * applied to the strategy through StrategyManager.applyQuoteJson and redrawn in the fragment, and
 * another shows a request-submitted notice. Volley failures and server errors hide the loading
 * indicator and show a failed-request dialog whose try-again button calls requestQuotes on the
 * owning fragment, through RetryDialogListener or TryAgainDialogListener. The exception is server
 * error "90" with a custom message, which shows that message with only an OK button.
 */
package ro.ralbenex.android.quote.strategy;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

class QuoteRequestCallback implements ResponseHandler {
  final StrategyBuilderFragment owner;
  WeakReference ownerRef;

  QuoteRequestCallback(StrategyBuilderFragment owner) {
    // The fragment is read from the weak reference once and kept in the final owner field.
    this.owner = (StrategyBuilderFragment) (this.ownerRef = new WeakReference(owner)).get();
  }

  @Override
  public void onJson(JSONObject json, RequestType type) {
    int ordinal = type.ordinal();
    // Dispatches on the RequestType ordinal: 77 updates the strategy, 78 shows the submitted
    // notice, and other types are ignored; this ties the branches to the enum's declaration order.
    if (ordinal == 77) {
      // The JSON is applied before the strategy is read, so the adapter, populateStrategy and the
      // order button all see the new values; the loading indicator is hidden last.
      StrategyManager.getInstance().applyQuoteJson(json);
      Strategy strategy = StrategyManager.getInstance().getStrategy();
      this.owner.legAdapter.notifyDataSetChanged();
      this.owner.populateStrategy(strategy);
      this.owner.refreshOrderButtonState();
      StrategyBuilderFragment.setLoadingVisible(this.owner, false);
    } else if (ordinal == 78) {
      BaseDialogFragment dialog2 = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
      dialog2.setTitleResource(R.string.id_info);
      dialog2.setMessageResource(R.string.id_rfq_requestsubmitted);
      dialog2.setNotificationType(NotificationCategory.CONNECTION_STATUS);
      dialog2.putButtonLabel(-1, R.string.id_text_ok);
      DialogManager.getInstance().sendShow(dialog2);
    }
  }

  @Override
  public void onResponse(VolleyError requestInfo, RequestType requestType) {
    // The loading indicator is hidden before the dialog, whose try-again goes through
    // RetryDialogListener to the fragment's requestQuotes.
    StrategyBuilderFragment.setLoadingVisible(this.owner, false);
    BaseDialogFragment dialog3 = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
    dialog3.setTitleResource(R.string.id_info);
    dialog3.setMessageResource(R.string.id_text_requestfailed);
    dialog3.setNotificationType(NotificationCategory.CONNECTION_STATUS);
    dialog3.setButton(-1, R.string.id_text_tryagain, new RetryDialogListener(this));
    dialog3.putButtonLabel(-2, R.string.id_text_cancel);
    DialogManager.getInstance().sendShow(dialog3);
  }

  @Override
  public void onError(ServerError event) {
    StrategyBuilderFragment.setLoadingVisible(this.owner, false);
    // A "90" error with a custom message is shown as the server wrote it and offers no retry;
    // every other server error gets the generic failed-request dialog with try again.
    if ("90".equals(event.errorId) && event.hasCustomServerMessage()) {
      BaseDialogFragment dialog3 = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
      dialog3.setTitleResource(R.string.id_text_error);
      dialog3.setNotificationType(NotificationCategory.GENERAL);
      dialog3.setMessage(event.serverMessage);
      dialog3.putButtonLabel(-1, R.string.id_text_ok);
      DialogManager.getInstance().sendShow(dialog3);
      return;
    }
    BaseDialogFragment dialog4 = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
    dialog4.setTitleResource(R.string.id_info);
    dialog4.setMessageResource(R.string.id_text_requestfailed);
    dialog4.setNotificationType(NotificationCategory.CONNECTION_STATUS);
    dialog4.setButton(-1, R.string.id_text_tryagain, new TryAgainDialogListener(this));
    dialog4.putButtonLabel(-2, R.string.id_text_cancel);
    DialogManager.getInstance().sendShow(dialog4);
  }

}
