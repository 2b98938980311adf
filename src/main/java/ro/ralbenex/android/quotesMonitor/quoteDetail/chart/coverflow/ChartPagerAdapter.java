/*
 * Builds one pager page per CoverChartItem. Each page inflates the cover layout, shows the chart
 * id, and either starts a ChartBitmapTask for an item not yet loaded or shows the item's stored
 * bitmap at once. Each page also gets a gesture detector driven by the item's own gesture
 * listener. Pages are removed on destroy and, because the adapter reports POSITION_NONE, rebuilt
 * on every data-set change.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.coverflow.CoverFlowAdapter;
import ro.ralbenex.android.components.coverflow.GestureTouchListener;
import ro.ralbenex.util.tools.ChartBitmapTask;

public class ChartPagerAdapter extends CoverFlowAdapter  {



    public ChartPagerAdapter(ArrayList items)
    {
        super(items);
    }

    /**
     * Returning -2 makes every notifyDataSetChanged call run instantiateItem again, so a page
     * whose item has since become loaded picks up the stored bitmap.
     */
    @Override
    public int getItemPosition(Object object)
    {
        // position none: pages are always recreated
        return -2;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        CoverChartItem item = (CoverChartItem) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layout;
        // Inflated without a parent; the layout is attached by container.addView below and
        // returned as the page key that destroyItem removes.
        layout = inflater.inflate(R.layout.coverflow_item, null);
        layout.setTag(item.getId());

        // set the chart ID
        TextView chartId = (TextView) layout.findViewById(R.id.contractTextView);
        chartId.setText(item.getChartId());

        View placeholderView = layout.findViewById(R.id.PlaceHolderView);

        ImageView chartView = (ImageView) layout.findViewById(R.id.chartImageView);
        ProgressBar progress = (ProgressBar) layout.findViewById(R.id.loadBitmapProgressBar);
        // The spinner starts visible in both branches, and only the loaded branch hides it here.
        progress.setVisibility(View.VISIBLE);

        if (!item.isLoaded())
        {
            ChartBitmapTask task = new ChartBitmapTask(chartView, item, progress, placeholderView);
            task.execute(item.getUrl());

        } else
        {
            chartView.setImageBitmap(item.loadBitmap());
            progress.setVisibility(View.GONE);
        }
        container.addView(layout);

        // forward touches on the page to the item's gesture listener
        GestureDetector.SimpleOnGestureListener listener = item.getGestureListener();
        GestureDetector gDetector = new GestureDetector(layout.getContext(),listener);
        View.OnTouchListener gListener = new GestureTouchListener(gDetector);
        layout.setOnTouchListener(gListener);

        return layout;
    }
}
