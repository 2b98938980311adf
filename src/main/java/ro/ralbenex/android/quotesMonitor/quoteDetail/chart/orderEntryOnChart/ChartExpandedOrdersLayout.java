/*
 * Frame layout that, once attached to a window, finds its child orders list, sends that list's
 * touches to a gesture-driven listener and loads a slide-out animation. The gesture listener reads
 * both fields through this layout to animate and hide the list on a rightward fling, so they exist
 * only after attachment.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;

public class ChartExpandedOrdersLayout extends FrameLayout {

    Animation slideOutAnimation;
    ListView ordersListView;
    private ExpandedOrdersTouchListener touchListener;

    public ChartExpandedOrdersLayout(Context context, AttributeSet attrSet){
        super(context,attrSet);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ordersListView = (ListView)findViewById(R.id.ordersListView);
        touchListener = new ExpandedOrdersTouchListener(this,getContext());
        ordersListView.setOnTouchListener(touchListener);
        slideOutAnimation = AnimationUtils.loadAnimation(CVSApplication.getInstance().getApplicationContext(), R.anim.slide_right_out);
    }
}
