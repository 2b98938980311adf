/*
 * Shows one session's log files, in order, as pages of a ViewFlipper, using three PageScrollView
 * objects as a sliding window over logFiles. Each page's tag holds the File it shows, and
 * FileDecryptTask fills in its text in the background. pageUp and pageDown move within the window
 * and call shiftPages at its edges to recycle the far page; goToTop and goToEnd reload the whole
 * window.
 */
package ro.ralbenex.android.about;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import java.io.File;
import java.util.ArrayList;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;

public class SingleLogFragment extends BaseFragment {

  String timestamp;
  /**
   * Index of the displayed page, both in pages and among the flipper's children, from 0 to 2.
   */
  private int currentIndex;
  /**
   * shiftPages parses the second "_"-separated part of each file name as its index in this list; a
   * name without such an integer part throws there.
   */
  private ArrayList logFiles;
  private DialogActionListener dialogClickListener;

  private ViewFlipper flipper;
  private PageScrollView[] pages;
  private PageCallback callback;

  /**
   * Moves pages up or down using the specified direction
   *
   * @param up - true - move up - false - move down
   */
  private void shiftPages(boolean up) {
    // up is true when moving forward through the files. Called from pageDown when page 2 is shown,
    // it loads the file after the one in pages[2] into the recycled page 0; false is the mirror
    // case from pageUp.
    int fromIndex = up ? 2 : 0;
    int toIndex = up ? 0 : 2;

    File file = (File) pages[fromIndex].getTag();
    if (file == null) {
      return;
    }

    File temp;
    int idx = Integer.valueOf(file.getName().split("_")[1]);

    int tmpIdx = idx + (up ? 1 : -1);
    if (tmpIdx >= 0 && tmpIdx < logFiles.size()) {
      idx = tmpIdx;
    } else {
      return;
    }

    currentIndex = up ? currentIndex - 1 : currentIndex + 1;
    // Going forward, flipper [A, B, C] showing C becomes [B, C, A] with C at child 1, and the
    // array is rotated the same way so pages still matches the child order. Going backward, [A, B,
    // C] showing A becomes [C, A, B].
    flipper.removeView(pages[toIndex]);
    flipper.addView(pages[toIndex], fromIndex);
    flipper.setDisplayedChild(currentIndex);
    temp = (File) logFiles.get(idx);

    PageScrollView tmp = pages[fromIndex];
    pages[fromIndex] = pages[toIndex];
    pages[toIndex] = pages[1];
    pages[1] = tmp;

    pages[fromIndex].setTag(logFiles.get(idx));
    // A page loaded going forward settles at its top, and one loaded going backward settles at its
    // bottom, once its text arrives and PageTextView sees the size change.
    pages[fromIndex].setSmoothScroll(up);

    new FileDecryptTask(pages[fromIndex]).execute(temp);
  }

  /**
   * @param smoothScroll - true - show the newly displayed page from its top, false - show it
   *     from its bottom
   *
   */
  final void pageUp(boolean smoothScroll) {
    int old = currentIndex;
    currentIndex--;
    //check if it's not the first page
    if (currentIndex < 0) {
      // Before the first page of the window: goToTop returns at once if the first file is already
      // shown at y 0.
      currentIndex = 0;
      goToTop();
      return;
    } else {
      //load current page
      refreshPageSelection();
      flipper.setInAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_from_top_to_bottom_in));
      flipper.setOutAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_from_top_to_bottom_out));

      flipper.showPrevious();

      if (currentIndex == 0) {
        shiftPages(false);
      }

      // Menu calls pass true and open the new page at y 1. Drags from PageScrollView pass false
      // and open it 10 pixels above its bottom, clear of the exact edge that would flip pages
      // again.
      if (smoothScroll) {
        pages[old].scrollTo(1, 1);
        pages[old].setSmoothScroll(true);
        pages[currentIndex].scrollTo(1, 1);
        pages[currentIndex].setSmoothScroll(true);
      } else {
        pages[old].scrollTo(1, 1);
        pages[old].setSmoothScroll(true);
        pages[currentIndex].scrollTo(1, pages[currentIndex].getMaxScroll() - 10);
        pages[currentIndex].setSmoothScroll(false);
      }
    }
  }


  /**
   * Jumps to the end of the log
   */
  private void goToEnd() {
    int cnt = logFiles.size() - 1;
    File file = (File) flipper.getCurrentView().getTag();
    // Returns when nothing is loaded, or when the last file is already shown at its bottom.
    if (file == null || (file.equals(logFiles.get(cnt)) && pages[currentIndex].getMaxScroll() == pages[currentIndex].getScrollY())) {
      return;
    }

    // With at most three files, the last one sits on page cnt; otherwise the window is refilled so
    // the last file lands on page 2. For 5 files, pages 2, 1, 0 get files 4, 3, 2; for 2 files,
    // pages 1, 0 get files 1, 0.
    if (cnt < pages.length) {
      currentIndex = cnt;
    } else {
      currentIndex = 2;
    }

    refreshPageSelection();
    // Text arrives later from FileDecryptTask, so this flag makes PageTextView scroll the page
    // near its bottom once the page is sized.
    pages[currentIndex].setSmoothScroll(false);
    int pageIdx = (cnt < pages.length) ? logFiles.size() - 1 : pages.length - 1;

    for (int i = pageIdx; i >= 0 && cnt >= 0; i--, cnt--) {
      file = (File) logFiles.get(cnt);

      pages[i].setTag(file);
      new FileDecryptTask(pages[i]).execute(file);
      //scroll to bottom of page
      pages[currentIndex].scrollTo(1, pages[currentIndex].getMaxScroll() - 10);
    }

    flipper.setDisplayedChild(currentIndex);
    pages[currentIndex].fullScroll(ScrollView.FOCUS_DOWN);
    pages[currentIndex].scrollTo(1, pages[currentIndex].getMaxScroll() - 10);
  }

  private void goToTop() {
    File file = (File) flipper.getCurrentView().getTag();
    // Returns when nothing is loaded, or when the first file is already shown at y 0.
    if (file == null || (file.equals(logFiles.get(0)) && pages[currentIndex].getScrollY() == 0)) {
      return;
    }

    currentIndex = 0;
    int cnt;
    refreshPageSelection();
    pages[currentIndex].setSmoothScroll(true);

    cnt = logFiles.size() >= pages.length ? pages.length : logFiles.size();

    for (int i = 0; i < cnt; i++) {
      file = (File) logFiles.get(i);
      pages[i].setTag(file);
      new FileDecryptTask(pages[i]).execute(file);
      //scroll to top of page
      pages[i].scrollTo(1, 1);
    }

    flipper.setDisplayedChild(currentIndex);
    pages[currentIndex].fullScroll(ScrollView.FOCUS_UP);
    pages[currentIndex].scrollTo(1, 1);
  }

  private void setupViews(Bundle savedInstance) {
    setHasOptionsMenu(true);
    currentIndex = 0;

    flipper = new ViewFlipper(getActivity());
    flipper.setBackgroundColor(ContextCompat.getColor(CVSApplication.getInstance().getApplicationContext(), android.R.color.white));

    pages = new PageScrollView[3];
    callback = new PageCallback(this);

    for (int i = 0; i < pages.length; i++) {
      pages[i] = new PageScrollView(getActivity(), callback);
      pages[i].setTextColor(Color.BLACK);
      if (i == currentIndex) {
        pages[i].setActive(true);
      } else {
        pages[i].setActive(false);
      }
    }

    dialogClickListener = new DialogActionListener(this);

    // getArguments() is read without a null check, so the fragment must be opened with arguments.
    if ((timestamp = getArguments().getString("TS")) == null && savedInstance != null) {
      timestamp = savedInstance.getString("TS");
    }
  }

  /**
   * Activates only the displayed page. Activation also sets suppressScroll, so that page's next
   * scroll event does not flip again.
   */
  private void refreshPageSelection() {
    for (PageScrollView pageScrollView : pages) {
      if (pageScrollView.equals(pages[currentIndex])) {
        pageScrollView.setActive(true);
      } else {
        pageScrollView.setActive(false);
      }
    }
  }

  private void loadLogFiles() {
    logFiles = Logger.getLogFiles(timestamp);
    int size = logFiles.size();
    // An empty session shows a toast and leaves every page untagged, so goToTop, goToEnd and
    // shiftPages return early.
    if (size == 0) {
      Toast.makeText(getActivity(), "Log is unavailable", Toast.LENGTH_SHORT).show();
      return;
    }

    PageScrollView page;
    File file;
    for (int i = 0; i < size && i < pages.length; i++) {
      file = (File) logFiles.get(i);
      page = pages[i];
      page.setTag(file);
      new FileDecryptTask(page).execute(file);
    }
  }

  /**
   * @param smoothScroll - true - reset the previous page to its top, false - leave it at its
   *     bottom
   */
  final void pageDown(boolean smoothScroll) {
    int old = currentIndex;
    currentIndex++;

    // Past the window's last page: if the old page is not yet at its bottom, goToEnd takes it
    // there; otherwise currentIndex is restored and nothing moves.
    if (currentIndex == pages.length || currentIndex == logFiles.size()) {
      if (pages[old].getScrollY() != pages[old].getMaxScroll()) {
        currentIndex--;
        goToEnd();
        return;
      }
      currentIndex--;
      return;
    } else {
      refreshPageSelection();

      flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_bottom_to_top_in));
      flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_bottom_to_top_out));

      flipper.showNext();

      // Menu calls pass true and reset both pages to y 1; drags pass false and leave the old page
      // 10 pixels above its bottom.
      if (smoothScroll) {
        pages[old].scrollTo(1, 1);
        pages[old].setSmoothScroll(true);
        pages[currentIndex].scrollTo(1, 1);
        pages[currentIndex].setSmoothScroll(true);
      } else {
        pages[old].scrollTo(1, pages[old].getMaxScroll() - 10);
        pages[old].setSmoothScroll(false);
        pages[currentIndex].scrollTo(1, 1);
        pages[currentIndex].setSmoothScroll(true);
      }

      // Reaching page 2 recycles page 0 for the next file. With 3 files, shiftPages finds no file
      // 3 and currentIndex stays 2, so the next pageDown stops at the window's edge.
      if (currentIndex == 2) {
        shiftPages(true);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.d("onCreate");
    if (savedInstanceState != null && savedInstanceState.getBoolean("dialog", false)) {
      getActivity().showDialog(0);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.single_log, menu);
    try {
      MenuItem change = menu.findItem(R.id.single_log_remove);

      // Hides delete when this log matches Logger.getCurrentSessionStamp(); any failure, such as a null timestamp,
      // leaves the item visible.
      change.setVisible(!(timestamp.equalsIgnoreCase((Logger.getCurrentSessionStamp()))));
    } catch (Exception e) {
      // noop
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setRetainInstance(true);
    setupViews(savedInstanceState);
    for (PageScrollView page : pages) {
      flipper.addView(page);
    }
    return flipper;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.d("onDestroy");
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // noop
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("TS", timestamp);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    loadLogFiles();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    BaseDialogFragment dialog;
    int labelRes;
    // Delete and email both build a dialog with the shared dialogClickListener on the positive
    // button and differ only in content; navigation items return directly.
    if (itemId == R.id.single_log_remove) {
      dialog = BaseDialogFragment.create(ErrorCode.DELETE_LOG);
      dialog.setTitleResource(R.string.id_text_logs);
      dialog.setMessage(getString(R.string.id_qm_areyousureyouwanttodelete, "this log"));
      dialog.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_ok, dialogClickListener);
      labelRes = R.string.id_cancel;
    } else if (itemId == R.id.single_log_send_email) {
      dialog = BaseDialogFragment.create(ErrorCode.LOGS_SENDING_EMAIL);
      dialog.setTitleResource(R.string.id_text_email);
      dialog.setMessageResource(R.string.id_general_logs_sendinglogsemailmsg);
      dialog.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_submit, dialogClickListener);
      labelRes = R.string.id_text_cancel;
    } else if (itemId == R.id.go_to_end) {
      goToEnd();
      return true;
    } else if (itemId == R.id.page_down) {
      pageDown(true);
      return true;
    } else if (itemId == R.id.page_up) {
      pageUp(true);
      return true;
    } else if (itemId == R.id.go_to_top) {
      goToTop();
      return true;
    } else {
      return false;
    }
    dialog.putButtonLabel(Dialog.BUTTON_NEGATIVE, labelRes);
    dialog.registerForEvents();
    return true;
  }
}
