/*
 * Button handlers used as the presenter or view model of quote rows. Buy and sell read the
 * showBidOnTop preference (default true) to choose between OrderActions.rejectQuote and
 * cancelQuote, then navigate the visible activity to the order ticket in content_frame. Details
 * navigates to contract details with the quote's currency under contract.
 */
package ro.ralbenex.android.quotes.rows;

import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quotes.ContractDetailsFragment;
import ro.ralbenex.android.quotes.QmDesignPreferences;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;

public final class QuoteClickListener {
  public final void onBuyClick(Quote quote) {
    ScreenAction screenAction = ScreenAction.ACTION_SCREEN_QUOTES_MONITOR;
    // rejectQuote always goes with the logged ask side and cancelQuote with the bid side: with
    // showBidOnTop true, buy rejects and sell cancels; with it false, they swap. This matches
    // openAskBuyTicket and openBidSellTicket on the detail screen.
    if (QmDesignPreferences.getDesignPrefs().getBoolean("showBidOnTop", true)) {
      OrderActions.rejectQuote(quote, screenAction);
      Logger.logWithStack("Ask Buy Button was pressed ", Thread.currentThread().getStackTrace());
    } else {
      OrderActions.cancelQuote(quote, screenAction);
      Logger.logWithStack("Bid Buy Button was pressed ", Thread.currentThread().getStackTrace());
    }
    CVSApplication.getVisibleActivity().navigateTo(OrderTicketFragment.class, R.id.content_frame, null, true);
  }

  public final void onSellClick(Quote quote) {
    ScreenAction screenAction = ScreenAction.ACTION_SCREEN_QUOTES_MONITOR;
    // Mirror of onBuyClick: a true preference gives the bid side here.
    if (QmDesignPreferences.getDesignPrefs().getBoolean("showBidOnTop", true)) {
      Logger.logWithStack("Bid Sell Button was pressed ", Thread.currentThread().getStackTrace());
      OrderActions.cancelQuote(quote, screenAction);
    } else {
      Logger.logWithStack("Ask Sell Button was pressed ", Thread.currentThread().getStackTrace());
      OrderActions.rejectQuote(quote, screenAction);
    }
    CVSApplication.getVisibleActivity().navigateTo(OrderTicketFragment.class, R.id.content_frame, null, true);
  }

  public final void onDetailsClick(Quote quote) {
    Bundle bundle = new Bundle();
    // Uses the same contract key as QuoteDetailFragment.openContractDetails.
    bundle.putString("contract", quote.getCurrency());
    CVSApplication.getVisibleActivity().navigateTo(ContractDetailsFragment.class, R.id.content_frame, bundle, true);
  }
}
