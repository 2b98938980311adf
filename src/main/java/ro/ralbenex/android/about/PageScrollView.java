/*
 * A scroll page for one log file whose content is a PageTextView. When the active page is dragged
 * to its very top or bottom, it asks the fragment, through PageCallback, to flip a page.
 */
package ro.ralbenex.android.about;

import android.content.Context;
import android.widget.ScrollView;

public class PageScrollView extends ScrollView {
  boolean suppressScroll = false;

  private SettingsMarker callback;
  private PageTextView content;
  private boolean scrollAllowed = false;

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    final int maxScroll = getMaxScroll();
    if (t == maxScroll && (oldt == 0 || oldt == 1)) {
      return;
    }
    if (t == 0 && (oldt == maxScroll || oldt == maxScroll - 1) && !suppressScroll) {
      return;
    }
    // setActive(true) sets suppressScroll, so the first scroll event after activation never flips
    // a page.
    if (suppressScroll) {
      suppressScroll = false;
      super.onScrollChanged(l, t, oldl, oldt);
      requestLayout();
      computeScroll();
      return;
    }
    super.onScrollChanged(l, t, oldl, oldt);
    if (t > maxScroll || t < 0 || !scrollAllowed || l < 0) {
      return;
    }
    // Only exact edges flip a page. With content 1000 high and a view 400 high, maxScroll is 600,
    // and reaching 600 calls pageDown(false); the scroll runnables stop at 1 and 599.
    if (t == maxScroll) {
      ((PageCallback) callback).fragment.pageDown(false);
    } else if (t == 0) {
      ((PageCallback) callback).fragment.pageUp(false);
    }
  }

  public PageScrollView(Context context, SettingsMarker parent) {
    super(context);
    this.callback = parent;
    content = new PageTextView(context, this);
    addView(content);
  }

  public int getMaxScroll() {
    return content.getHeight() - getHeight();
  }

  public void setActive(boolean active) {
    this.suppressScroll = active;
    this.scrollAllowed = active;
  }

  public void setSmoothScroll(boolean smooth) {
    content.setSmoothScroll(smooth);
  }

  public void setText(String txt) {
    content.setText(txt);
  }

  public void setTextColor(int color) {
    content.setTextColor(color);
  }
}
