/*
 * List view that, from either constructor, sets a transparent cache color hint and uses the line
 * drawable as its divider.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import equotes.cme.android.R;

public class CVSListView extends ListView {
    public CVSListView(Context context) {
        super(context);
        init();
    }
    public CVSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setCacheColorHint(Color.TRANSPARENT);
        setDivider(getContext().getResources().getDrawable(R.drawable.line));
    }
}
