/*
 * Handles the server's reply to the quote registration that RequestQuoteFragment.registerQuote
 * starts. A JSON reply marks the fragment's current quote contract id as active in
 * QuoteRequestManager. A server error with id "90" and a custom message shows that message in an
 * error dialog. Volley failures passed to onResponse get no handling.
 */
package ro.ralbenex.android.quote.request;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONObject;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

class ActiveIdsCallback implements ResponseHandler {
  WeakReference fragmentRef;
  final RequestQuoteFragment fragment;

  public ActiveIdsCallback(RequestQuoteFragment quoteFragment) {
    // The fragment is read from the weak reference once, here, and kept in the final field, so
    // every callback below works on that same instance.
    fragment = (RequestQuoteFragment) (this.fragmentRef = new WeakReference(quoteFragment)).get();
  }

  @Override
  public void onJson(JSONObject json, RequestType requestType) {
    // The quote is read when the reply arrives, not when registration began, so if registerQuote
    // has replaced it since, the newer quote's id is the one set active; a null quote skips the
    // call.
    if (fragment.quote != null) {
      String[] ids = new String[]{fragment.quote.getContractId()};
      Logger.log(Logger.newBuilder("Set Active for Ids: ").append(Arrays.toString(ids)).toString(),
          Thread.currentThread().getStackTrace());
      QuoteRequestManager.getInstance().setActiveQuotes(ids);
    }
  }

  @Override
  public void onResponse(VolleyError requestInfo, RequestType requestType) {

  }

  @Override
  public void onError(ServerError serverError) {
    // Only error "90" that carries a custom server message produces a dialog; any other server
    // error passes with no feedback to the user.
    if ("90".equals(serverError.errorId) && serverError.hasCustomServerMessage()) {
      BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
      dialog.setTitleResource(R.string.id_text_error);
      dialog.setNotificationType(NotificationCategory.GENERAL);
      dialog.setMessage(serverError.serverMessage);
      dialog.putButtonLabel(-1, R.string.id_text_ok);
      DialogManager.getInstance().sendShow(dialog);
    }
  }
}
