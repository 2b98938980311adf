/*
 * Text content of a PageScrollView. Whenever new text changes its height, it queues a scroll on
 * the page: to y 1 when smoothScroll is set, and near the bottom otherwise.
 */
package ro.ralbenex.android.about;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

class PageTextView extends AppCompatTextView {

  private WeakReference pageRef;

  final PageScrollView page;
  private boolean smoothScroll = true;

  public PageTextView(Context context, PageScrollView parent) {
    super(context, null);
    this.pageRef = new WeakReference(parent);
    this.page = (PageScrollView) pageRef.get();
  }

  public void setSmoothScroll(boolean smoothScroll) {

    this.smoothScroll = smoothScroll;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (h == 0 || w == 0 || h - oldh == 0) {
      return;
    }
    // Posted so the scroll runs after the current size change has finished.
    if (smoothScroll) {
      page.post(new ScrollToTopRunnable(this));
    } else {
      page.post(new ScrollToOffsetRunnable(this, h));
    }
  }
}
