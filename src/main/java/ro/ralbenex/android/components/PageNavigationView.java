/*
 * Draws a centred row of dots, one per page, and highlights the dot of the current page. Page
 * callbacks add dots or move the highlight. currentPage keeps the last index passed to showPage,
 * so refresh and page removal can step back or forward from it.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import equotes.cme.android.R;

import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.android.quotes.PageCallback;

public class PageNavigationView extends RelativeLayout implements PageCallback {

    private Context context;
    private int currentPage;
    private LinearLayout.LayoutParams dotParams;
    private LinearLayout dotContainer;

    public PageNavigationView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        dotContainer = new LinearLayout(this.context);

        int dotSize = (int) context.getResources().getDimension(R.dimen.qm_dot_size);

        this.dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        // Every dot shares these params: a square of the qm_dot_size dimension, with 7 pixel top,
        // right and bottom margins and no left margin.
        this.dotParams.setMargins(0, 7, 7, 7);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.addView(dotContainer, params);

    }

    public void setPageCount(int count) {
        int i = 0;
        dotContainer.removeAllViews();
        // Old dots are removed first, so the count is exact; a count of zero or less leaves the
        // row empty.
        while (i < count) {
            addDot();
            i++;
        }
    }


    @Override
    public void clear() {
        dotContainer.removeAllViews();
    }

    private void addDot() {

        ImageView dot = new ImageView(this.context);
        dot.setImageResource(R.color.gray);
        dot.setMinimumHeight(8);
        dot.setMinimumWidth(8);
        dotContainer.addView(dot, dotParams);

    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onRefreshFinished() {
        // Highlights the page before the last one shown. With currentPage 2 this shows page 1;
        // with 0 the range check ignores the call.
        showPage(currentPage - 1);
    }

    @Override
    public void onItemChanged(int position, EditableItem item) {
        addDot();
        showPage(position);
    }

    public void showPage(int position) {
        // The check lets position equal the dot count through. With 3 dots, showPage(3) sets
        // currentPage to 3 and resets all dots; getChildAt then returns null and the empty catch
        // swallows the exception, so no dot is white.
        if (position < 0 || position > dotContainer.getChildCount()) {
            return;
        }
        currentPage = position;
        int i = 0;
        while (i < dotContainer.getChildCount()) {
            ((ImageView) dotContainer.getChildAt(i)).setImageResource(R.drawable.qm_indicator);
            i++;
        }
        try {
            ((ImageView) dotContainer.getChildAt(position)).setImageResource(R.drawable.qm_indicator_white);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRowAdded(EditableItem item) {
        addDot();
    }

    @Override
    public void onPageRemoved() {
        showPage(currentPage + 1);
    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }
}
