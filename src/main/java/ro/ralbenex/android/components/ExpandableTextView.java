/*
 * Shows a message limited to two lines with an expand link when it runs longer, and animates
 * between that height and the full text height when the link is clicked. bindText readies the view
 * for reuse in a list, taking per-position state from a shared SparseBooleanArray, and flags one
 * full measure that finds the heights for both states.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import equotes.cme.android.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    protected TextView eventMessageTextView;
    protected TextView expandTextView;
    /**
     * Despite the name, true is the two-line state with the link shown; positions missing from the
     * state array start this way.
     */
    private boolean expanded = true;
    private boolean needsMeasure;
    private int collapsedHeight;
    private int fullTextHeight;
    /**
     * While true, onInterceptTouchEvent takes every touch from the children; onClick sets it when
     * an animation starts.
     */
    boolean interceptTouch;
    private SparseBooleanArray checkedStates;
    private int position;
    int extraOffset;

    public void bindText(CharSequence text, SparseBooleanArray states, int position) {
        checkedStates = states;
        this.position = position;
        clearAnimation();
        expanded = states.get(position, true);
        needsMeasure = true;
        eventMessageTextView.setText(text);
        // Resets any fixed height so the next measure sizes to the new text; the view must already
        // have layout params.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        eventMessageTextView = (TextView) findViewById(R.id.eventMessageTextView);
        expandTextView = (TextView) findViewById(R.id.expandTextView);
        expandTextView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        expandTextView.setVisibility(GONE);
        final TextView tv = eventMessageTextView;
        tv.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (tv.getLineCount() <= 2) {
            return;
        }

        final Layout layout = tv.getLayout();
        // getLineTop of the line count is the bottom of the last line: five 20 px lines with 4 px
        // compound padding above and below give 108.
        final int lineEndY = layout.getLineTop(tv.getLineCount());
        fullTextHeight = tv.getCompoundPaddingTop() + lineEndY + tv.getCompoundPaddingBottom();

        if (expanded) {
            tv.setMaxLines(2);
            expandTextView.setVisibility(VISIBLE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // record the height with two lines shown
        if (expanded) {
            tv.post(new ExpandHeightRunnable(this));
            collapsedHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onClick(View v) {
        if (expandTextView.getVisibility() != VISIBLE) {
            return;
        }

        expanded = !expanded;
        if (checkedStates != null) {
            checkedStates.put(position, expanded);
        }
        interceptTouch = true;
        Animation a;
        if (expanded) {
            a = new ExpandAnimation(this, ExpandableTextView.this, getHeight(), collapsedHeight);
        } else {
            // Grows by the hidden part of the text: an 80 px view whose text view is 48 px, with
            // full text 108 px, targets 140 px.
            a = new ExpandAnimation(this, ExpandableTextView.this, getHeight(),
                                    getHeight() + fullTextHeight - eventMessageTextView.getHeight());
            expandTextView.setVisibility(GONE);
        }

        // Fill-after keeps the animation's end state applied after it finishes, and clearAnimation
        // stops any animation still running.
        a.setFillAfter(true);
        a.setAnimationListener(new ExpandAnimationListener(this));
        clearAnimation();
        startAnimation(a);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptTouch;
    }
}
