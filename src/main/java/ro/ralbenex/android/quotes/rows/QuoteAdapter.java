/*
 * RecyclerView adapter for the quotes monitor list. getItemViewType picks a layout for each row,
 * onCreateViewHolder builds the matching holder and onBindViewHolder hands each holder its Quote.
 * Title and empty rows always use the title layout. Other rows use the design mode read from the
 * qmCompactOrVerboseDesignSelection preference, which setDesignMode can change and then rebinds
 * the whole list. The quotes list is kept by reference, so whoever changes it must notify the
 * adapter.
 */
package ro.ralbenex.android.quotes.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ro.ralbenex.android.binding.QmRowBinding;
import ro.ralbenex.android.binding.QmRowCompactBinding;
import ro.ralbenex.android.binding.QmRowMinimalBinding;
import ro.ralbenex.android.binding.TitleRowBinding;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QmDesignPreferences;
import ro.ralbenex.android.quotes.QuoteActionDialogListener;

public final class QuoteAdapter extends RecyclerView.Adapter {
  private final ArrayList quotes;
  private final QuoteActionDialogListener listener;
  private final QuoteClickListener clickListener;
  /**
   * The view-type code for normal rows: 1 builds a compact row, 2 a minimal row and any other
   * value a full row.
   */
  private int designMode;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    QuoteViewHolder qmRowViewHolder = (QuoteViewHolder)viewHolder;
    // Every item is cast to Quote, so the list must hold only Quote objects.
    Object quote = this.quotes.get(position);
    qmRowViewHolder.bind((Quote)quote);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    QuoteViewHolder holder;
    // -1 gives a title row, 1 compact, 2 minimal and any other value full; for example, the
    // default preference value 0 gives full rows.
    if(viewType != -1) {
      if(viewType != 1) {
        if(viewType != 2) {
          QmRowBinding rowBinding = QmRowBinding.inflate(inflater, parent, false);
          QuoteClickListener clickListener = this.clickListener;
          QuoteActionDialogListener listener = this.listener;
          holder = new FullQuoteViewHolder(rowBinding, clickListener, listener);
        }
        else {
          QmRowMinimalBinding minimalBinding = QmRowMinimalBinding.inflate(inflater, parent, false);
          QuoteClickListener clickListener = this.clickListener;
          holder = new MinimalQuoteViewHolder(minimalBinding, clickListener);
        }
      }
      else {
        QmRowCompactBinding compactBinding = QmRowCompactBinding.inflate(inflater, parent, false);
        QuoteClickListener clickListener = this.clickListener;
        QuoteActionDialogListener listener = this.listener;
        holder = new CompactQuoteViewHolder(compactBinding, clickListener, listener);
      }
    }
    else {
      TitleRowBinding titleBinding = TitleRowBinding.inflate(inflater, parent, false);
      holder = new TitleQuoteViewHolder(titleBinding);
    }
    return holder;
  }

  public QuoteAdapter(Context context, ArrayList quotes, QuoteActionDialogListener listener) {
    super();
    this.quotes = quotes;
    this.listener = listener;
    this.clickListener = new QuoteClickListener();
    this.designMode = QmDesignPreferences.getDesignPrefs().getInt("qmCompactOrVerboseDesignSelection", 0);
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return quotes.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so with stable ids an item's id changes whenever rows are inserted or
    // removed above it.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    Object item = this.quotes.get(position);
    Quote quote = (Quote)item;
    // empty and title rows use the title layout (-1), the rest the selected design
    return (!quote.isEmpty() && !quote.isTitleMode() ? designMode : -1);
  }

  public final void setDesignMode(int designMode) {
    this.designMode = designMode;
    // notifyDataSetChanged makes the list ask for view types again, so visible rows get holders of
    // the new design.
    notifyDataSetChanged();
  }
}
