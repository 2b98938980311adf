/*
 * Holds the process-wide state of the quote detail pager: the quote being viewed and its position
 * within the valid items of QMPageManager's active page, which are the pages. The index is never
 * stored. getCurrentIndex searches for the current quote each time, so the index follows the
 * quote. clearResources drops the singleton, so the next getInstance builds a fresh one with no
 * current quote.
 */
package ro.ralbenex.android.quotes.detail;

import ro.ralbenex.android.components.PagedComponent;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.ActiveContractsManager;
import ro.ralbenex.android.quotes.QMPageManager;

public class QuoteDetailManager extends PagedComponent {
  private static QuoteDetailManager instance;
  private QMPageManager quoteList;
  private Quote currentQuote;
  private Quote lastQuote;

  @Override
  public void clearResources() {
    super.clearResources();
    Logger.log("Notify clear resources in QDPageManager", null, QuoteDetailManager.class);
    instance = null;
  }

  private QuoteDetailManager() {
    this.quoteList = QMPageManager.getInstance();
  }

  public static synchronized QuoteDetailManager getInstance() {
    if(instance == null) {
      instance = new QuoteDetailManager();
    }
    return instance;
  }

  @Override
  public int getPageCount() {
    return this.quoteList.getActivePage().getValidItems().size();
  }

  @Override
  public void onPageChanged() {
    // Narrows the active ids to the single contract being viewed; with no current quote nothing
    // changes.
    Quote quote = this.currentQuote;
    if(quote != null) {
      ActiveContractsManager.getInstance().setActiveIds(new String[]{quote.getContractId()});
    }
  }

  @Override
  public void setPosition(int position) {
    super.setPosition(position);
  }

  /**
   * Stops the quote stream that onPageChanged narrowed to the viewed contract.
   */
  public void stopUpdates() {
    ActiveContractsManager.getInstance().stopStreaming();
  }

  public Quote getCurrentQuote() {
    return this.currentQuote;
  }

  public int getCurrentIndex() {
    if(this.quoteList.getActivePage() == null) return -1;
    if (currentQuote==null){
      return -1;
    }
    // indexOf also gives -1 when the current quote is not among the active page's valid items.
    return this.quoteList.getActivePage().getValidItems().indexOf(this.currentQuote);
  }

  public Quote getQuoteAt(int index) {
    return (Quote) this.quoteList.getActivePage().getValidItems().get(index);
  }

  public void setCurrentQuote(Quote quote) {
    this.currentQuote = quote;
  }

  public void setSelectedQuote(Quote quote) {
    // Sets lastQuote as well as currentQuote, whereas setCurrentQuote, which the pager listener
    // uses on swipes, changes only the current quote.
    this.lastQuote = quote;
    this.currentQuote = quote;
  }
}
