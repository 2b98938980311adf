/*
 * Radio group that stretches its radio buttons to full width when attached and, if the first
 * attribute of AttrIds.toolbarAttrs is true, inserts a line image after each radio button that is
 * not the last child.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import equotes.cme.android.R;

import ro.ralbenex.android.AttrIds;

public class CVSRadioGroup extends RadioGroup {

    private boolean dividerAdded = false;
    private boolean showDividers = false;

    public CVSRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.toolbarAttrs);
        showDividers = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // dividerAdded is set only once a divider is inserted, so re-attaching does not insert
        // them again.
        if (dividerAdded) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) getChildAt(i);
                ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                radioButton.setLayoutParams(layoutParams);

                // The child count grows as dividers are inserted, so the index walks over them:
                // buttons A, B, C become A, line, B, line, C, and C, the last child, gets none.
                if (!(i == getChildCount() - 1)) {
                    if (showDividers) {
                        dividerAdded = true;
                        ImageView divider = new ImageView(getContext());
                        divider.setImageResource(R.drawable.line);
                        divider.setScaleType(ImageView.ScaleType.FIT_XY);
                        addView(divider, i + 1);
                    }

                }
            }
        }
    }
}
