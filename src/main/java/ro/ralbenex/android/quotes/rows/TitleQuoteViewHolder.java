/*
 * Holder for title and empty rows, which QuoteAdapter gives view type -1. bind sets the quote as
 * quoteItem and applies the binding at once.
 */
package ro.ralbenex.android.quotes.rows;

import ro.ralbenex.android.binding.TitleRowBinding;
import ro.ralbenex.android.quote.Quote;

public final class TitleQuoteViewHolder extends QuoteViewHolder {
  private final TitleRowBinding binding;

  @Override
  public void bind(Quote quote) {
    this.binding.setQuoteItem(quote);
    this.binding.executePendingBindings();
  }

  public TitleQuoteViewHolder(TitleRowBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
