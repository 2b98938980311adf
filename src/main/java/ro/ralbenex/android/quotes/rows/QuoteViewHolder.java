/*
 * Base for every quote row holder, so QuoteAdapter can bind any design through a single
 * bind(Quote) call.
 */
package ro.ralbenex.android.quotes.rows;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ro.ralbenex.android.quote.Quote;

public abstract class QuoteViewHolder extends RecyclerView.ViewHolder {
  public QuoteViewHolder(View view) {
    super(view);
  }

  public abstract void bind(Quote quote);
}
