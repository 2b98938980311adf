/*
 * Lays out one inflated ticker row per contract across the screen, sizing each symbol and
 * last-price cell from measured text widths. setContracts either rebuilds every row, or, when the
 * symbols and the lengths of their last prices are unchanged, only pushes fresh copies into the
 * existing view models. The screen width, read once at construction, drives both the per-cell
 * width budget and hasRoomFor. The items list and the child views are cleared and filled together.
 */
package ro.ralbenex.util.tools

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import equotes.cme.android.R
import ro.ralbenex.android.binding.CompactHeaderBaseBinding
import ro.ralbenex.session.quotes.InfoTicker
import ro.ralbenex.viewmodel.TickerStateModel

/**
 * Dynamic ticker view.
 * All current contracts are shown on the screen. When there is not enough space for them, every item's
 * visible flag is cleared.
 */
class TickerLinearLayout(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet, 0) {
    /**
     * View models in the same order as the child views; setContracts compares them with the new
     * contracts index by index.
     */
    private val items = ArrayList<TickerStateModel>()
    /**
     * Becomes false once any cell's budget is below its abbreviated symbol width, which hides
     * every row.
     */
    private var fitsAll: Boolean = true
    private var screenWidth: Int = 0

    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The display width in pixels, read only here.
        screenWidth = size.x
    }

    fun setContracts(contracts: List<InfoTicker>) {
        // The views are rebuilt only when the contracts or the lengths of their last prices changed
        val stayTheSameStructure = items.isNotEmpty()
                && items.size == contracts.size
                && contracts.withIndex().all { indexedValue ->
                    val itemCrawler = items
                        .getOrNull(indexedValue.index)
                        ?.crawler
                        ?.get()
                    // A missing view model, crawler or last price makes this index compare false,
                    // which forces a full rebuild.
                    itemCrawler?.last?.let { last ->
                        itemCrawler.realContract == indexedValue.value.realContract
                                && last.length == indexedValue.value.last?.length
                    } == true
                }
        if (!stayTheSameStructure) {
            items.clear()
            removeAllViews()
            // Rows given weight 1 below share the width equally, since the sum equals the row
            // count.
            weightSum = contracts.size.toFloat()
            fitsAll = true
            contracts.forEachIndexed { index, contract ->
                val viewModel = TickerStateModel(contract.copy())
                val view = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.item_info_ticker,
                    null, true
                ) as CompactHeaderBaseBinding
                view.setViewModel(viewModel)
                val boundView = view.root
                val ticksCount = contracts.size
                val viewG = (boundView as ViewGroup)
                val symbolView = viewG.getChildAt(0) as TextView
                val lastView = viewG.getChildAt(1) as TextView
                val crawler = viewModel.crawler.get()
                val symbol = crawler?.realContract?.takeIf { it.isNotEmpty() } ?: "NN"
                // Adds 8 pixels of slack over the measured price text; the padding set below takes
                // 4 on each side.
                val lastWidth = lastView.paint.measureText(crawler?.last.orEmpty()).toInt() + 8
                val symbolWidth = symbolView.paint.measureText(crawler?.realContract).toInt()
                // Two characters plus an ellipsis is the smallest symbol form; an empty symbol
                // falls back to "NN".
                val symbolWidthAbbr = symbolView.paint.measureText("${symbol.take(2)}...").toInt()
                // The width left for the symbol, e.g. a 1080 pixel screen with 4 contracts and a
                // 90 pixel price gives 270 - 90 = 180.
                val weight = screenWidth / ticksCount - lastWidth

                if (ticksCount > 1) {
                    // The symbol is capped at the budget only when its full text is at least that
                    // wide; otherwise it wraps its content.
                    symbolView.layoutParams = LayoutParams(
                        if (weight <= symbolWidth) weight else LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )

                    viewG.layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                        1F
                    )
                }
                lastView.layoutParams = LayoutParams(
                    lastWidth, LayoutParams.WRAP_CONTENT
                )
                lastView.setPadding(4, 0, 4, 0)
                if (weight < symbolWidthAbbr) {
                    fitsAll = false
                }
                // The stored price width is what hasRoomFor adds up.
                viewModel.count.set(lastWidth)

                items.add(viewModel)
                addView(boundView)

                // Checked only at the last index, so fitsAll reflects every contract before the
                // rows are hidden.
                if (index == contracts.size - 1 && !fitsAll) {
                    items.forEach {
                        it.visible.set(false)
                    }
                }
            }
        } else {
            // The structure check already matched the symbols index by index, so first finds an
            // item here.
            contracts.forEach { ticker ->
                items
                    .first { item -> item.crawler.get()?.realContract.orEmpty() == ticker.realContract }
                    .let { tickerState ->
                        // a copy: the next call compares the shown last price with the new one
                        tickerState.crawler.set(ticker.copy())
                        tickerState.crawler.notifyChange()
                    }
            }
        }
    }

    fun hasRoomFor(nextItemCount: Int): Boolean {
        // Reserves 200 pixels per expected item, e.g. 1080 wide with 500 used and 2 more gives 900
        // used, 180 free, so false.
        val usedSpace = items.sumBy { item -> item.count.get() ?: 0 } + nextItemCount * 200
        val free = screenWidth - usedSpace
        return free > 200
    }

    fun clearItems() {
        // With items empty, the next setContracts always rebuilds the rows.
        items.clear()
        removeAllViews()
    }
}
