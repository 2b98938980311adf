/*
 * Click handler for full rows: it asks the dialog listener to show contract details for the quote
 * bound to the row.
 */
package ro.ralbenex.android.quotes.rows;

import android.view.View;

import ro.ralbenex.android.binding.QmRowBinding;
import ro.ralbenex.android.quotes.QuoteActionDialogListener;

final class FullRowClickListener implements View.OnClickListener {
  FullRowClickListener(FullQuoteViewHolder row, QuoteActionDialogListener listener) {
    this.row = row;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    // The quote is read at click time, so a recycled holder reports the quote it shows now.
    QmRowBinding binding = this.row.getBinding();
    this.listener.showContractDetails(binding.getRowModel());
  }

  final FullQuoteViewHolder row;
  final QuoteActionDialogListener listener;
}
