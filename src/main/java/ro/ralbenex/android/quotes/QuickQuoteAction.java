/*
 * Lists the quick actions a QuickQuoteClickListener can run on a quote.
 */
package ro.ralbenex.android.quotes;

public enum QuickQuoteAction
{
    RequestQuote,
    Chart,
    PriceLadder,
    OptionsChain,
    NewAlarm,
    OrderTicket,
    ContractEdit,
    ApplyChanges,
    AddToTicker
}
