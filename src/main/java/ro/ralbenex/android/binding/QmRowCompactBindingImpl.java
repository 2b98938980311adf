/*
 * Binds one compact quote row. Each of the four setters stores its value, sets a bit in a shared
 * dirty mask and requests a rebind. executeBindings takes and clears that mask under the object
 * lock, then updates only the views whose bits are set, so text, typefaces, colours, backgrounds
 * and clickability follow the latest values. Changes to single fields of the observed quote arrive
 * through onFieldChange and set finer bits. Taps on the ask, bid and volume views come back
 * through onItemClick by index and go to the current listener together with the current quote.
 */
package ro.ralbenex.android.binding;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.theme.CvsViewUtils;
import equotes.cme.android.R;
import ro.ralbenex.android.click.IndexedClickHandler;
import ro.ralbenex.android.click.IndexedClickListener;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteClickListener;

public class QmRowCompactBindingImpl
        extends QmRowCompactBinding
        implements IndexedClickHandler {

    /**
     * Guidelines are found by id and put in slots 9 to 11. The constructor reads slot 0 as the
     * root and slots 1 to 8 as the text views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bidAskGuideline, 9);
        sViewsWithIds.put(R.id.highLowGuideline, 10);
        sViewsWithIds.put(R.id.netChangeGuideline, 11);
    }

    /**
     * Kept here because the base class does not store the root layout.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Each listener carries a fixed index that onItemClick switches on: ask is 3, bid is 2 and
     * volume is 1.
     */
    private final View.OnClickListener mCallbackAsk;
    private final View.OnClickListener mCallbackBid;
    private final View.OnClickListener mCallbackVolume;
    /**
     * Bit layout: 1 is the item, 2 the listener, 4 bold, 8 highlight, 16 to 4096 the single quote
     * fields reported by onFieldChange, and 0x20000 a full invalidation. The mask starts with all
     * bits set.
     */
    private long mDirtyFlags = -1L;

    public QmRowCompactBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private QmRowCompactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[7], (Guideline) bindings[9], (TextView) bindings[8],
                (Guideline) bindings[10], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3],
                (Guideline) bindings[11], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[1]);
        this.askTextView.setTag(null);
        this.bidTextView.setTag(null);
        this.highTextView.setTag(null);
        this.lowTextView.setTag(null);
        this.netChangeTextView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.changeTextView.setTag(null);
        this.openTextView.setTag(null);
        this.volumeTextView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.mCallbackAsk = new IndexedClickListener(this, 3);
        this.mCallbackBid = new IndexedClickListener(this, 2);
        this.mCallbackVolume = new IndexedClickListener(this, 1);
        // Replaces the initial all-ones mask with the full-invalidation bit and asks for the first
        // pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the mask and clears it inside the lock. A setter that runs during
        // this pass therefore sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Boolean bold = this.bold;
        Quote item = this.item;
        Boolean highlighted = this.highlighted;
        // 0x20000 is the full-invalidation bit and 4 is the bold bit. For example, setBold(TRUE)
        // alone gives 4 & 0x20004 = 4, which yields style 1 and a bold default typeface that is
        // applied below.
        long boldDirtyFlags = dirtyFlags & 0x20004L;
        Typeface typeface;
        if (boldDirtyFlags != 0L) {
            int typefaceStyle = safeUnbox(bold) ? 1 : 0;
            if (boldDirtyFlags != 0L) {
                dirtyFlags |= typefaceStyle != 0 ? 33554432L : 16777216L;
            }
            typeface = Typeface.defaultFromStyle(typefaceStyle);
        } else {
            typeface = null;
        }
        String itemHigh;
        String itemLow;
        String itemBidFull;
        String itemLast;
        String itemClosePrice;
        String itemAskFull;
        boolean itemReady;
        String volumeText;
        String itemNetChange;
        // 0x3FFF1 is the union of the item bit, the quote field bits and the full-invalidation
        // bit. When none of them is set, every quote-derived local stays null or false and none of
        // those views is touched.
        if ((dirtyFlags & 0x3FFF1L) != 0L) {
            // High and low are read when the whole item changed (bit 1) or when field ids 14 or 19
            // report (bits 64 and 128). Both values feed the same two views below.
            if ((dirtyFlags & 0x200C1L) != 0L && item != null) {
                itemHigh = item.getHigh();
                itemLow = item.getLow();
            } else {
                itemHigh = null;
                itemLow = null;
            }
            // Each mask pairs the item bit with one field bit: bid text with 4096, last with 256
            // and close price with 1024. A null item leaves the value null.
            itemBidFull = (dirtyFlags & 0x21001L) != 0L && item != null ? item.getBidFull() : null;
            itemLast = (dirtyFlags & 0x20101L) != 0L && item != null ? item.getLast() : null;
            itemClosePrice = (dirtyFlags & 0x20401L) != 0L && item != null ? item.getClosePrice() : null;
            if ((dirtyFlags & 0x28001L) != 0L && item != null) {
                item.getBidPrice();
            }
            if ((dirtyFlags & 0x22001L) != 0L && item != null) {
                item.getAskPrice();
            }
            if ((dirtyFlags & 0x24001L) != 0L && item != null) {
                item.getAskSize();
            }
            // Ask text follows bit 2048, which field ids 2, 3 and 4 all set; net change follows
            // bit 512.
            itemAskFull = (dirtyFlags & 0x20801L) != 0L && item != null ? item.getAskFull() : null;
            itemNetChange = (dirtyFlags & 0x20201L) != 0L && item != null ? item.getNetChange() : null;
            if ((dirtyFlags & 0x30001L) != 0L && item != null) {
                item.getBidSize();
            }
            // Readiness has no field bit of its own, so it refreshes only when the item is
            // replaced or everything is invalidated. It decides whether the volume view accepts
            // taps.
            if ((dirtyFlags & 0x20001L) != 0L && item != null) {
                itemReady = item.isReady();
            } else {
                itemReady = false;
            }
            // The volume view's text joins currency and description with one space. It is rebuilt
            // when the item changes or when field ids 29 or 10 report (bits 16 and 32).
            if ((dirtyFlags & 0x20031L) != 0L) {
                String itemCurrency;
                String itemDescription;
                if (item != null) {
                    itemCurrency = item.getCurrency();
                    itemDescription = item.getDescription();
                } else {
                    itemDescription = null;
                    itemCurrency = null;
                }
                volumeText = itemCurrency + " " + itemDescription;
            } else {
                volumeText = null;
            }
        } else {
            volumeText = null;
            itemHigh = null;
            itemLow = null;
            itemBidFull = null;
            itemLast = null;
            itemClosePrice = null;
            itemAskFull = null;
            itemNetChange = null;
            itemReady = false;
        }
        // Combines highlight bit 8 with full invalidation. After setHighlighted(TRUE) this is 8,
        // so the views get white text and green and red rounded backgrounds, and become clickable.
        // False or null gives qm_last_color text, the none drawable and no clicks.
        long highlightedDirtyFlags = dirtyFlags & 0x20008L;
        Drawable askBackground;
        boolean highlightedValue;
        Drawable bidBackground;
        int bidTextColor;
        int askTextColor;
        if (highlightedDirtyFlags != 0L) {
            highlightedValue = safeUnbox(highlighted);
            if (highlightedDirtyFlags != 0L) {
                if (highlightedValue) {
                    dirtyFlags |= 0x80000L | 0x200000L | 0x800000L | 134217728L;
                } else {
                    dirtyFlags |= 0x40000L | 0x100000L | 0x400000L | 67108864L;
                }
            }
            bidTextColor = highlightedValue ? getColorFromResource(this.bidTextView, R.color.white)
                    : getColorFromResource(this.bidTextView, R.color.qm_last_color);
            if (highlightedValue) {
                askTextColor = getColorFromResource(this.askTextView, R.color.white);
            } else {
                askTextColor = getColorFromResource(this.askTextView, R.color.qm_last_color);
            }
            Context askContext = this.askTextView.getContext();
            askBackground = highlightedValue
                    ? AppCompatResources.getDrawable(askContext, R.drawable.round_green_state)
                    : AppCompatResources.getDrawable(askContext, R.drawable.none);
            Context bidContext = this.bidTextView.getContext();
            int bidBackgroundId;
            if (highlightedValue) {
                bidBackgroundId = R.drawable.round_red_state;
            } else {
                bidBackgroundId = R.drawable.none;
            }
            bidBackground = AppCompatResources.getDrawable(bidContext, bidBackgroundId);
        } else {
            bidBackground = null;
            askTextColor = 0;
            bidTextColor = 0;
            askBackground = null;
            highlightedValue = false;
        }
        // The ask view gets the index 2 listener, which leads to onBuyClick. The bid view gets
        // index 3, which leads to onSellClick. Both accept taps only while highlighted.
        if ((dirtyFlags & 0x20008L) != 0L) {
            this.askTextView.setBackground(askBackground);
            this.askTextView.setTextColor(askTextColor);
            this.askTextView
                    .setOnClickListener(this.mCallbackBid);
            this.askTextView.setClickable(highlightedValue);
            this.bidTextView.setBackground(bidBackground);
            this.bidTextView.setTextColor(bidTextColor);
            this.bidTextView
                    .setOnClickListener(this.mCallbackAsk);
            this.bidTextView.setClickable(highlightedValue);
        }
        if ((dirtyFlags & 0x20801L) != 0L)
            TextViewBindingAdapter.setText(this.askTextView,
                    itemAskFull);
        if ((dirtyFlags & 0x21001L) != 0L)
            TextViewBindingAdapter.setText(this.bidTextView,
                    itemBidFull);
        // The bold typeface applies to the high, low, net change, change and open views, but not
        // to ask, bid or volume.
        if ((dirtyFlags & 0x20004L) != 0L) {
            this.highTextView.setTypeface(typeface);
            this.lowTextView.setTypeface(typeface);
            this.netChangeTextView.setTypeface(typeface);
            this.changeTextView.setTypeface(typeface);
            this.openTextView.setTypeface(typeface);
        }
        // Text sizes depend only on the full-invalidation bit, so they are set on the first pass
        // and after invalidateAll. The low view, which shows the last price, gets 14 and the rest
        // get 12.
        if ((dirtyFlags & 0x20000L) != 0L) {
            CvsViewUtils.setTextSizeFromPrefs(this.highTextView, 12);
            CvsViewUtils.setTextSizeFromPrefs(this.lowTextView, 14);
            CvsViewUtils.setTextSizeFromPrefs(this.netChangeTextView, 12);
            CvsViewUtils.setTextSizeFromPrefs(this.changeTextView, 12);
            CvsViewUtils.setTextSizeFromPrefs(this.openTextView, 12);
            CvsViewUtils.setTextSizeFromPrefs(this.volumeTextView, 12);
        }
        // The high view gets high then low, and the net change view gets low then high, so the two
        // views receive the same pair in opposite order.
        if ((dirtyFlags & 0x200C1L) != 0L) {
            CvsViewUtils.setHighValueText(this.highTextView, itemHigh, itemLow);
            CvsViewUtils.setHighValueText(this.netChangeTextView, itemLow, itemHigh);
        }
        if ((dirtyFlags & 0x20101L) != 0L)
            TextViewBindingAdapter.setText(this.lowTextView,
                    itemLast);
        // The change view shows the close price and the open view shows the net change, both
        // through bindNetChangeText.
        if ((dirtyFlags & 0x20401L) != 0L)
            CvsViewUtils.bindNetChangeText(this.changeTextView, itemClosePrice);
        if ((dirtyFlags & 0x20201L) != 0L)
            CvsViewUtils.bindNetChangeText(this.openTextView, itemNetChange);
        if ((dirtyFlags & 0x20031L) != 0L)
            TextViewBindingAdapter.setText(this.volumeTextView,
                    volumeText);
        // The volume listener is attached on every item refresh, but the view takes taps only
        // while the quote reports ready.
        if ((dirtyFlags & 0x20001L) != 0L) {
            this.volumeTextView
                    .setOnClickListener(this.mCallbackVolume);
            this.volumeTextView.setClickable(itemReady);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // 0x20000 is part of every mask, so every binding runs again
        synchronized (this) {
            this.mDirtyFlags = 131072L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed: the quote registered in setItem. Field id 0 sets the
        // item bit and so refreshes every quote-driven view. Other ids set only the bit for the
        // views that use that value, and unmapped ids return false so no rebind is requested.
        boolean androidDatabindingExpressionBinaryOperationReturn_1 = false;
        switch (localFieldId) {
            case 0:
                Quote quote = (Quote) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 29) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 10) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 14) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 19) {
                    synchronized (this) {
                        this.mDirtyFlags |= 128L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 16) {
                    synchronized (this) {
                        this.mDirtyFlags |= 256L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 20) {
                    synchronized (this) {
                        this.mDirtyFlags |= 512L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 22) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1024L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 2) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2048L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 3) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2048L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 4) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2048L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 7) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4096L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 6) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4096L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                } else if (fieldId == 5) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4096L;
                    }
                    androidDatabindingExpressionBinaryOperationReturn_1 = true;
                }
                return androidDatabindingExpressionBinaryOperationReturn_1;
        }
        return false;
    }

    @Override
    public void setItem(Quote item) {
        // Registering the quote as local field 0 routes its change notifications to onFieldChange.
        // A later call with another quote moves the registration to the new one.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            // Bit 1 is in every quote mask, so replacing the item refreshes all quote-driven views
            // but not the highlight or bold state.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(28);
        requestRebind();
    }

    @Override
    public void setPresenter(QuoteClickListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No mask in executeBindings reads bit 2. The listener is read only when a tap
            // arrives, so a new one takes effect from the next tap.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    @Override
    public void setBold(Boolean bold) {
        this.bold = bold;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(32);
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean androidDatabindingExpressionBinaryOperationBoolean;
        switch (sourceId) {
            case 3: {
                Quote quote = this.item;
                QuoteClickListener presenter = this.presenter;
                androidDatabindingExpressionBinaryOperationBoolean = presenter != null;
                if (androidDatabindingExpressionBinaryOperationBoolean) {
                    presenter.onSellClick(quote);
                    return;
                }
                return;
            }
            case 2: {
                Quote quote = this.item;
                QuoteClickListener presenter = this.presenter;
                androidDatabindingExpressionBinaryOperationBoolean = presenter != null;
                if (androidDatabindingExpressionBinaryOperationBoolean) {
                    presenter.onBuyClick(quote);
                    return;
                }
                return;
            }
            case 1: {
                Quote quote = this.item;
                QuoteClickListener presenter = this.presenter;
                androidDatabindingExpressionBinaryOperationBoolean = presenter != null;
                if (androidDatabindingExpressionBinaryOperationBoolean)
                    presenter.onDetailsClick(quote);
                break;
            }
        }
    }
}
