/*
 * Helpers that enable, hide or select a tab in a TabLayout. Each does nothing when the layout is
 * null or the tab position cannot be found.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class TabUtils {

  /** Enables or disables the given tab. */
  public static void setTabEnabled(TabLayout tabLayout, int position, Boolean enabled, Boolean hideDisabled) {
    if (tabLayout == null) {
      return;
    }
    ViewGroup tabStrip = null;
    // The tab views are children of the layout's first child, the tab strip. A position past its
    // child count is ignored.
    if (tabLayout.getChildCount() > 0) {
      View lastChild = tabLayout.getChildAt(0);
      if (lastChild != null && lastChild instanceof ViewGroup) {
        // get tabs parent which is the first view
        tabStrip = (ViewGroup) lastChild;
      }
    }
    View tabView = (tabStrip != null && tabStrip.getChildCount() > position ? tabStrip.getChildAt(position) : null);
    if (tabView != null) {
      tabView.setEnabled(enabled);
      // A disabled tab is hidden only when hideDisabled is set, and an enabled tab is always made
      // visible, so re-enabling undoes an earlier hide.
      if (!enabled && hideDisabled) {
        tabView.setVisibility(View.GONE);
      } else {
        tabView.setVisibility(View.VISIBLE);
      }
    }
  }

  /** Selects the given tab. */
  public static void selectTab(TabLayout tabLayout, int position) {
    if (tabLayout == null) {
      return;
    }
    // getTabAt returns null for an out-of-range position, which is then skipped.
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    if (tab != null) {
      tab.select();
    }
  }
}
