/*
 * Supplies ViewPager pages, one per QMPageManager page, each a RecyclerView of that page's quote
 * rows, with a header row on top in compact mode. instantiateItem builds the list, adds it to the
 * container and records the RecyclerView by position. destroyItem removes the page view and the
 * cache entry. getCachedView reads that cache, so it returns the RecyclerView even when the page
 * shown is the wrapping LinearLayout. isViewFromObject matches by identity because instantiateItem
 * returns the very view it added.
 */
package ro.ralbenex.android.quotes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import equotes.cme.android.R
import ro.ralbenex.android.quotes.rows.QuoteAdapter

class QuotePagerAdapter(
    private val mContext: Context,
    private val itemClickListener: QuoteActionDialogListener
) : PagerAdapter() {

    private val pageViews = ArrayMap<Int, View>()
    /**
     * Read once on first use; later changes to the selector do not reach this adapter.
     */
    private val compactMode by lazy {
        CompactDesignSelector.INSTANCE.invoke()
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {

        val page = QMPageManager.getInstance().getPage(position)
        val list = page.items
        val adapter = QuoteAdapter(mContext, list, itemClickListener)
        val listView = RecyclerView(mContext, null)
        listView.addItemDecoration(DividerItemDecoration(container.context, DividerItemDecoration.VERTICAL))
        listView.layoutManager = LinearLayoutManager(container.context)
        listView.adapter = adapter

        // The cache stores the RecyclerView itself, not the compact wrapper returned below.
        pageViews[position] = listView

       // compact layout gets a header row above the list
       return if(compactMode == 1) {
          // Inflated without attaching, so it can be placed in the vertical wrapper above the
          // list.
          val header =  LayoutInflater.from(mContext).inflate(R.layout.qm_row_compact_header,container,false)

          val linearLayout =  LinearLayout(mContext).also {
               it.orientation = LinearLayout.VERTICAL
               it.addView(header)
               it.addView(listView)
          }

           container.addView(linearLayout)
          return linearLayout

       } else {
           container.addView(listView)
           listView
       }
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        // The object is whatever instantiateItem returned, either the RecyclerView or the
        // LinearLayout wrapper.
        container.removeView(`object` as View?)
        pageViews.remove(position)
    }

    override fun getCount(): Int {
        return QMPageManager.getInstance().pageCount
    }

    override fun isViewFromObject(
        view: View,
        `object`: Any
    ): Boolean {
        return view === `object`
    }

    fun getCachedView(position: Int): View? {
        // Returns null for positions that are not currently instantiated or were already
        // destroyed.
        return if (pageViews.containsKey(position)) {
            pageViews[position]
        } else {
            null
        }
    }
}
