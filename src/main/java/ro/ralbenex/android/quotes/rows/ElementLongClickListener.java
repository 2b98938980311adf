/*
 * Casts the stored holder and listener back according to kind and asks the listener to show the
 * quick action dialog for the row's quote. Returning true consumes the long click, so no normal
 * click follows.
 */
package ro.ralbenex.android.quotes.rows;

import android.view.View;

import ro.ralbenex.android.binding.QmRowBinding;
import ro.ralbenex.android.binding.QmRowCompactBinding;
import ro.ralbenex.android.quotes.QuoteActionDialogListener;

/**
 * Long-click handler shared by the quote rows: kind 0 is a compact row, kind 1 a full row.
 */
public final class ElementLongClickListener implements View.OnLongClickListener {

  public final int kind;
  public final Object holder;
  public final Object listener;

  public ElementLongClickListener(int i, Object obj, Object obj2) {
    this.kind = i;
    this.holder = obj;
    this.listener = obj2;
  }

  @Override
  public final boolean onLongClick(View view) {
    int i = this.kind;
    if (i != 0) {
      if (i == 1) {
        QuoteActionDialogListener quoteActionDialogListener = (QuoteActionDialogListener) this.listener;
        QmRowBinding binding = ((FullQuoteViewHolder) this.holder).getBinding();
        quoteActionDialogListener.showQuickActionDialog(binding.getRowModel());
        return true;
      }
      // Any kind other than 0 or 1 ends here, and throw null raises a NullPointerException.
      throw null;
    }
    // Kind 0: the holder must be a CompactQuoteViewHolder, whose quote is read through getItem
    // instead of getRowModel.
    QuoteActionDialogListener quoteActionDialogListener2 = (QuoteActionDialogListener) this.listener;
    QmRowCompactBinding binding2 = ((CompactQuoteViewHolder) this.holder).getBinding();
    quoteActionDialogListener2.showQuickActionDialog(binding2.getItem());
    return true;
  }
}
