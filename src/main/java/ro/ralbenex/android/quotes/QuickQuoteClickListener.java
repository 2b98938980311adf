/*
 * Runs one QuickQuoteAction on one quote when its button is clicked, with the action, quote, owner
 * fragment and editor view fixed when the listener is built. onClick first dismisses the owner's
 * secondary dialog. It then either stores the quote in shared managers and opens a detail or order
 * screen, or adds a quote typed in the editor to the active quotes page. It can also add the
 * quote's symbol to the ticker. ContractEdit, like any action without a case, does nothing beyond
 * the dialog dismissal.
 */
package ro.ralbenex.android.quotes;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteAdapter;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.optionchain.ui.OptionsChainFragment;
import ro.ralbenex.android.quotes.options.rfq.RfqFragment;
import ro.ralbenex.android.quote.request.RfqManager;
import ro.ralbenex.android.quote.request.RfqRequest;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.Html5ChartFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderManager;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.ui.ticker.TickerManager;

class QuickQuoteClickListener
        implements View.OnClickListener
{
    /**
     * Fragment that opens screens and shows dialogs, and that provides the secondary dialog and
     * main activity. It can be a different instance from fragment.
     */
    final QuotesMonitorFragment owner;
    WeakReference weakOwner;
    final QuotesMonitorFragment fragment; // the fragment whose list is refreshed
    QuickQuoteAction action; // the action to be performed
    Quote quote; // the quote the action applies to
    View view; // the view holding the contract editor

    @Override
    public void onClick(View v)
    {
        // Any open secondary dialog is closed before every action, including actions that then do
        // nothing.
        if (owner.secondaryDialog != null)
        {
            owner.secondaryDialog.dismissSafely();
        }
        switch (action)
        {
            // The RFQ request is stored in RfqManager before navigating. The screen is opened
            // through the currently visible activity rather than through owner.
            case RequestQuote:
                final RfqManager rfqManager = RfqManager.getInstance();
                rfqManager.setRequest(new RfqRequest(quote.getCurrency()));
                CVSApplication.getVisibleActivity().navigateTo(RfqFragment.class, R.id.content_frame, null, true);
                break;
            case Chart:
                // Chart, price ladder, options chain and alarm all set QuoteDetailManager's
                // current quote before opening their screen. Price ladder and options chain also
                // hand the quote to their own manager.
                QuoteDetailManager.getInstance().setCurrentQuote(quote);
                Logger.d("Quick Quote Action: Chart for contract:" + quote.getCurrency());
                owner.openScreen(Html5ChartFragment.class);
                break;
            case PriceLadder:
                QuoteDetailManager.getInstance().setCurrentQuote(quote);
                PriceLadderManager.getInstance().setSource(quote);
                Logger.d("Quick Quote Action: Price Ladder for contract:" + quote.getCurrency());
                owner.openScreen(PriceLadderFragment.class);
                break;
            case OptionsChain:
                QuoteDetailManager.getInstance().setCurrentQuote(quote);
                OptionChainManager.getInstance().setQuoteSet(quote);
                Logger.d("Quick Quote Action: Options Chain for contract:" + quote.getCurrency());
                owner.openScreen(OptionsChainFragment.class);
                break;
            case NewAlarm:
                QuoteDetailManager.getInstance().setCurrentQuote(quote);
                Logger.d("Quick Quote Action: Add Alarm for contract:" + quote.getCurrency());
                QuotesMonitorFragment.openAlarms(owner, quote);
                break;
            case OrderTicket:
                // The order ticket receives the quote through OrderActions rather than through
                // QuoteDetailManager.
                OrderActions.acceptQuote(quote, ScreenAction.ACTION_SCREEN_ORDER_TICKET);
                Logger.d("Quick Quote Action: Order Ticket for contract:" + quote);
                owner.openScreen(OrderTicketFragment.class);
                break;
            case ApplyChanges:
                final QMPage qmp = QMPageManager.getInstance().getActivePage();
                // The new contract text is read from the editor in the stored view, not from the
                // clicked view v.
                final EditText existingText = (EditText) view.findViewById(R.id.editContract);
                final EditText newText = (EditText) v.findViewById(R.id.editContract);
                // When the active page is not within its limit, nothing is added and no message is
                // shown.
                if (qmp.isWithinLimit())
                {
                    // The new quote takes the edited text as its contract and copies the title
                    // mode of this listener's quote. Afterwards the whole list of fragment's
                    // current RecyclerView, if there is one, is redrawn.
                    qmp.addItemAndRegister(new Quote(existingText.getText().toString(), quote.isTitleMode()), false);
                    final RecyclerView recyclerView = QuotesMonitorFragment.getCurrentRecyclerView(fragment);
                    if (recyclerView != null)
                    {
                        QuoteAdapter adapter = (QuoteAdapter) recyclerView.getAdapter();
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case AddToTicker:
                ErrorCode e;
                // TOO_MANY_FAV_QUOTES is shown whenever isTickerVisible(1) returns false.
                // Otherwise the symbol is added unless it is already present.
                if (!owner.mainActivity.isTickerVisible(1))
                {
                    e = ErrorCode.TOO_MANY_FAV_QUOTES;
                    owner.showDialog(e);
                } else
                {
                    final TickerManager manager = TickerManager.instance;
                    // add the new ticker if it does not already exist
                    if (!manager.containsSymbol(quote.getCurrency()))
                    {
                        // Duplicates are detected by the quote's currency text. The manager is
                        // flagged as modified before the entry is added.
                        manager.setModified(true);
                        // the ticker is shown from now on (below), so its quotes are set active too
                        manager.setVisible(true);
                        MainActivity activity = owner.mainActivity;
                        // The entry is built without data and then given the quote's currency as
                        // both its real contract and its user text.
                        InfoTicker entry = new InfoTicker(null, null, null, false, null, 31);
                        entry.setRealContract(quote.getCurrency());
                        entry.setUserQuoteText(quote.getCurrency());
                        activity.addTickerItem(entry);
                        // update the visibility of the ticker
                        owner.mainActivity.updateTickerVisibility(true);
                    } else
                    {
                        e = ErrorCode.FAV_QUOTE_EXISTENT;
                        owner.showDialog(e);
                    }
                }
                break;
            default:
                break;
        }
    }

    QuickQuoteClickListener(QuotesMonitorFragment fragment, QuickQuoteAction action, Quote quote, QuotesMonitorFragment owner, View view)
    {
        this.owner = owner;
        this.action = action;
        this.quote = quote;
        this.view = view;
        // fragment is dereferenced from the weak reference at once, so it is held strongly like
        // owner.
        weakOwner = new WeakReference<>(fragment);
        this.fragment = (QuotesMonitorFragment) weakOwner.get();
    }
}
