/*
 * Row holder for the compact quote design. The constructor sets the highlight flag from AppConfig
 * readiness and bold text from the qmBoldFontForCompactDesign preference (default true); bind
 * pushes each quote into the binding at once. A click asks the dialog listener for contract
 * details and a long click for the quick action dialog.
 */
package ro.ralbenex.android.quotes.rows;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.binding.QmRowCompactBinding;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QmDesignPreferences;
import ro.ralbenex.android.quotes.QuoteActionDialogListener;

public final class CompactQuoteViewHolder extends QuoteViewHolder {
  private final QmRowCompactBinding binding;

  @Override
  public void bind(Quote quote) {
    this.binding.setItem(quote);
    // Executes the bindings now, so a recycled row shows the new quote at once instead of after
    // the next binding pass.
    this.binding.executePendingBindings();
  }

  public final QmRowCompactBinding getBinding() {
    return this.binding;
  }

  public CompactQuoteViewHolder(QmRowCompactBinding binding, QuoteClickListener elementClickListener, QuoteActionDialogListener listener) {
    super(binding.getRoot());
    this.binding = binding;
    AppConfig config = AppConfig.getInstance();
    binding.setHighlighted(config.isReady());
    binding.setBold(QmDesignPreferences.getDesignPrefs().getBoolean("qmBoldFontForCompactDesign", true));
    // Without a dialog listener the row gets neither a presenter nor any click handlers.
    if(listener != null) {
      binding.setPresenter(elementClickListener);
      binding.getRoot().setOnClickListener(new RowClickListener(this, listener));
      binding.getRoot().setOnLongClickListener(new ElementLongClickListener(0, this, listener));
    }

  }
}
