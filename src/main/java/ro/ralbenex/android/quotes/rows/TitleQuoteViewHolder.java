package ro.ralbenex.android.quotes.rows;

import ro.ralbenex.android.databinding.QmTitleRowBinding;
import ro.ralbenex.android.quote.Quote;

/**
 * Used for empty quotes and title-mode quotes (view type -1). It has no click handling.
 */
public final class TitleQuoteViewHolder extends QuoteViewHolder {
  private final QmTitleRowBinding binding;

  @Override
  public void bind(Quote quote) {
    this.binding.setQuoteItem(quote);
    this.binding.q();
  }

  public TitleQuoteViewHolder(QmTitleRowBinding binding) {
    super(binding.s());
    this.binding = binding;
  }
}
