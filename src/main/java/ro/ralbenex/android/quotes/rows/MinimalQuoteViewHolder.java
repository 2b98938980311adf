/*
 * Row holder for the minimal design. It gets only the click presenter, with no row click or
 * long-click handlers, and bind sets the quote and applies the binding at once.
 */
package ro.ralbenex.android.quotes.rows;

import ro.ralbenex.android.binding.QmRowMinimalBinding;
import ro.ralbenex.android.quote.Quote;

public final class MinimalQuoteViewHolder extends QuoteViewHolder {
  private final QmRowMinimalBinding binding;

  @Override
  public void bind(Quote quote) {
    this.binding.setItem(quote);
    this.binding.executePendingBindings();
  }

  public MinimalQuoteViewHolder(QmRowMinimalBinding binding, QuoteClickListener elementClickListener) {
    super(binding.getRoot());
    this.binding = binding;
    binding.setPresenter(elementClickListener);
  }
}
