/*
 * Try-again handler for the failed-request dialog that follows a Volley failure: it logs the press
 * and reaches through the QuoteRequestCallback to its fragment to call requestQuotes again.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.DialogInterface;

import ro.ralbenex.android.about.Logger;

public final class RetryDialogListener implements DialogInterface.OnClickListener {
  public final QuoteRequestCallback owner;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    QuoteRequestCallback callback = this.owner;
    Logger.log("User pressed 'Try Again' on ErrorProcessingRequest Dialog", Thread.currentThread().getStackTrace());
    callback.owner.requestQuotes();
  }

  public RetryDialogListener(QuoteRequestCallback callback) {
    this.owner = callback;
  }
}
