/*
 * Row holder for the full quote design. The constructor sets which parts of the row are shown from
 * design preferences, each defaulting to true, plus a change flag from AppConfig readiness. bind
 * pushes the quote in as the row model at once. A click shows contract details and a long click
 * the quick action dialog, both through the dialog listener.
 */
package ro.ralbenex.android.quotes.rows;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.binding.QmRowBinding;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QmDesignPreferences;
import ro.ralbenex.android.quotes.QuoteActionDialogListener;

public final class FullQuoteViewHolder extends QuoteViewHolder {
  private final QmRowBinding binding;

  public FullQuoteViewHolder(QmRowBinding binding, QuoteClickListener elementClickListener, QuoteActionDialogListener listener) {
    super(binding.getRoot());
    this.binding = binding;
    AppConfig config = AppConfig.getInstance();
    binding.setHasChange(config.isReady());
    binding.setHasVolume(QmDesignPreferences.getDesignPrefs().getBoolean("showBidAndAsk", true));
    binding.setHasLow(QmDesignPreferences.getDesignPrefs().getBoolean("showHighAndLow", true));
    binding.setHasHigh(QmDesignPreferences.getDesignPrefs().getBoolean("showContractDescription", true));
    binding.setHasSpread(QmDesignPreferences.getDesignPrefs().getBoolean("showSpread", true));
    // The view model and both click handlers are set only when a dialog listener is given.
    if(listener != null) {
      binding.setViewModel(elementClickListener);
      binding.getRoot().setOnClickListener(new FullRowClickListener(this, listener));
      binding.getRoot().setOnLongClickListener(new ElementLongClickListener(1, this, listener));
    }

  }

  @Override
  public void bind(Quote quote) {
    this.binding.setRowModel(quote);
    this.binding.executePendingBindings();
  }

  public final QmRowBinding getBinding() {
    return this.binding;
  }
}
