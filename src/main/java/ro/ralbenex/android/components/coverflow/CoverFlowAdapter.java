/*
 * Pager adapter that turns each CoverFlowItem in a raw list into a centred ImageView page on a
 * green background. The page view is its own key: instantiateItem adds and returns the image,
 * isViewFromObject compares by identity and destroyItem removes that view. Each page's touches run
 * through a GestureDetector built from its item's listener, and the image tag holds the item id.
 */
package ro.ralbenex.android.components.coverflow;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CoverFlowAdapter extends PagerAdapter {
    /**
     * Raw list expected to hold CoverFlowItem objects; any other element type fails the cast in
     * instantiateItem and getItem.
     */
    private ArrayList items;

    public CoverFlowAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CoverFlowItem item = (CoverFlowItem) items.get(position);

        ImageView image = new ImageView(container.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag is the same id the item's gesture listener sends on a double tap.
        image.setTag(item.getId());
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setBackgroundColor(ContextCompat.getColor(container.getContext(), android.R.color.holo_green_light));

        // loadBitmap returns null unless overridden, which leaves only the background colour.
        Bitmap bitmap = item.loadBitmap();
        if (null != bitmap)
            image.setImageBitmap(bitmap);
        // Returns the image, so isViewFromObject matches the image
        // and destroyItem removes the image from the container.
        container.addView(image);

        GestureDetector.SimpleOnGestureListener listener = item.getGestureListener();
        final GestureDetector gestureDetector = new GestureDetector(container.getContext(), listener);
        // Each page gets its own touch listener, so gestures go to the item that was touched.
        image.setOnTouchListener(new GestureTouchListener(gestureDetector));

        return (image);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Returns null for positions outside the list, e.g. -1 or size(), instead of throwing.
     */
    public CoverFlowItem getItem(int position) {
        if ((position < 0) || (position >= items.size()))
            return (null);
        return (CoverFlowItem) items.get(position);
    }

    /**
     * notifyDataSetChanged makes the pager recount and refresh its pages.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
