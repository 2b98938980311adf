/*
 * Scrolls the page to y 1, one pixel below the top, so no page flip fires.
 */
package ro.ralbenex.android.about;

class ScrollToTopRunnable implements Runnable {

  final PageTextView view;

  ScrollToTopRunnable(PageTextView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.page.scrollTo(-1, 1);
  }
}
