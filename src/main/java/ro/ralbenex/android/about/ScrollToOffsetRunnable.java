/*
 * Scrolls the page to offset minus its height minus 1; with text 1000 high and a page 400 high, y
 * is 599, one short of the bottom.
 */
package ro.ralbenex.android.about;

class ScrollToOffsetRunnable implements Runnable {

  final PageTextView view;
  final int offset;

  ScrollToOffsetRunnable(PageTextView view, int offset) {
    this.view = view;
    this.offset = offset;
  }

  @Override
  public void run() {
    view.page.scrollTo(-1, offset - view.page.getHeight() - 1);
  }
}
