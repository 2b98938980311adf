/*
 * Click handler for compact rows. It reads the quote from the row's binding at click time, so a
 * recycled row reports the quote it shows now, and asks the dialog listener for contract details.
 */
package ro.ralbenex.android.quotes.rows;

import android.view.View;

import ro.ralbenex.android.binding.QmRowCompactBinding;
import ro.ralbenex.android.quotes.QuoteActionDialogListener;

final class RowClickListener implements View.OnClickListener {
  RowClickListener(CompactQuoteViewHolder row, QuoteActionDialogListener listener) {
    this.row = row;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    QmRowCompactBinding binding = this.row.getBinding();
    this.listener.showContractDetails(binding.getItem());
  }

  final CompactQuoteViewHolder row;
  final QuoteActionDialogListener listener;
}
