/*
 * Binds one quote row's views to a Quote model, a set of Boolean flags and a QuoteClickListener.
 * Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind, while property
 * changes inside the registered Quote arrive through onFieldChange, which maps each property id to
 * a further bit. executeBindings takes and clears those bits under the object lock, recomputes
 * only the values whose mask overlaps them, and then pushes text, colors, backgrounds, visibility
 * and click listeners to the views. Four indexed click listeners send taps back through
 * onItemClick, which reads the model and listener current at click time.
 */
package ro.ralbenex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.theme.CvsViewUtils;
import equotes.cme.android.R;
import ro.ralbenex.android.click.IndexedClickHandler;
import ro.ralbenex.android.click.IndexedClickListener;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteClickListener;

/**
 * Also acts as the click handler for its own row: every listener it creates carries an index that
 * onItemClick switches on.
 */
public class QuoteItemBindingImpl extends QmRowBinding implements IndexedClickHandler {

    /**
     * Only local field 0 is observed, the Quote registered by setRowModel, so any other id is
     * ignored and reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRowModel((Quote) object, fieldId);
        }
        return false;
    }
    // Maps the changed property id of the row model to the dirty bit of the views bound to it
    private boolean onChangeRowModel(Quote RowModel, int fieldId) {
        // Id 0 is the all-properties notification, so it sets bit 0x1, which every row-model mask
        // below includes; the whole row is then recomputed from the model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            // Ids 6, 5 and 7 all set the same bit, 0x10000, and ids 3, 2 and 4 below share
            // 0x20000; both bits fall in mask 0x430001, so a change to any of the six refreshes
            // the bid and ask texts together.
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // Property ids not listed leave the flags untouched and return false, so no rebind is
        // requested for them.
        return false;
    }

    /**
     * Holds the single view with no bound expression, the guideline, so mapBindings can still
     * place it at index 14 of the 15 binding slots.
     */
    private static final SparseIntArray sIdsToViews;
    static {
        sIdsToViews = new SparseIntArray();
        sIdsToViews.put(R.id.highLowGuideline, 14);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with
     * 0x400000. Bits 0x1 to 0x40 mark the model and the setters, bits 0x80 to 0x20000 mark single
     * model properties, and 0x400000 means rebind everything. Every read or write happens under
     * synchronized(this), because setters and model notifications may run on other threads than
     * the binding pass.
     */
    private long mDirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once in the constructor and reused on every rebind, so setOnClickListener always
     * gets the same object for a given index.
     */
    private final android.view.View.OnClickListener callback2;
    private final android.view.View.OnClickListener callback4;
    private final android.view.View.OnClickListener callback3;
    private final android.view.View.OnClickListener callback1;

    /**
     * Finds the 15 views of the root into an array and hands it to the private constructor, which
     * casts each slot to its view type.
     */
    public QuoteItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sIdsToViews));
    }
    /**
     * The 1 passed to the superclass is the number of observable local fields, matching the single
     * registration slot 0 used for the Quote.
     */
    private QuoteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // The views have already been located by mapBindings, so their tags are cleared before the
        // binding is attached.
        this.RowContainer.setTag(null);
        this.askPrice.setTag(null);
        this.bidPrice.setTag(null);
        this.displayPrice.setTag(null);
        this.extraData.setTag(null);
        this.high.setTag(null);
        this.low.setTag(null);
        this.name.setTag(null);
        this.spread.setTag(null);
        this.symbol.setTag(null);
        this.trail.setTag(null);
        this.typeIndicator.setTag(null);
        this.volume.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be found again from the
        // inflated view.
        root.setTag(R.id.dataBinding, this);

        // Index 1 goes to volume (details), 2 to trail (toggle), 3 to extraData (sell) and 4 to
        // RowContainer (buy), as set in executeBindings and handled in onItemClick.
        callback2 = new IndexedClickListener(this, 2);
        callback4 = new IndexedClickListener(this, 4);
        callback3 = new IndexedClickListener(this, 3);
        callback1 = new IndexedClickListener(this, 1);
        // Runs last so that the first rebind is requested only after all views and listeners
        // exist.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags: 0x400000 alone satisfies every mask in
     * executeBindings, because each mask includes that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, so it stays true from a setter or model change until
     * executeBindings resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

        /**
         * Each setter follows the same order: store the value, set its own dirty bit under the
         * lock, notify observers of this binding with its property id, then schedule a rebind.
         */
        @Override
        public void setHasChange(@Nullable java.lang.Boolean HasChange) {
            this.mHasChange = HasChange;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
            notifyPropertyChanged(25);
            requestRebind();
        }
        @Override
        public void setRowModel(@Nullable Quote RowModel) {
            // Registers the new Quote in slot 0 before the field is replaced, so later property
            // changes of that Quote reach onFieldChange, and the previous one no longer does.
            updateRegistration(0, RowModel);
            this.mRowModel = RowModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
            notifyPropertyChanged(28);
            requestRebind();
        }
        @Override
        public void setHasVolume(@Nullable java.lang.Boolean HasVolume) {
            this.mHasVolume = HasVolume;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
            notifyPropertyChanged(31);
            requestRebind();
        }
        /**
         * Bit 0x4 is tested by no mask in executeBindings; the listener is only read when a click
         * arrives, in onItemClick.
         */
        @Override
        public void setViewModel(@Nullable QuoteClickListener ViewModel) {
            this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
            notifyPropertyChanged(11);
            requestRebind();
        }
        @Override
        public void setHasHigh(@Nullable java.lang.Boolean HasHigh) {
            this.mHasBid = HasHigh;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
            notifyPropertyChanged(33);
            requestRebind();
        }
        @Override
        public void setHasLow(@Nullable java.lang.Boolean HasLow) {
            this.mHasHigh = HasLow;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
            notifyPropertyChanged(34);
            requestRebind();
        }
        @Override
        public void setHasSpread(@Nullable java.lang.Boolean HasSpread) {
            this.mHasLow = HasSpread;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
            notifyPropertyChanged(35);
            requestRebind();
        }

    /**
     * Works in two phases: it first computes every value whose mask overlaps the taken flags, then
     * applies those values to the views under the same masks. A mask such as 0x403001 means: full
     * invalidation (0x400000), a new or fully changed model (0x1), or property bits 0x2000 and
     * 0x1000 (ids 19 and 14).
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once so the whole pass works on one consistent set of values
        // even if a setter runs meanwhile.
        java.lang.Boolean HasVolume = mHasVolume;
        Quote RowModel = mRowModel;
        java.lang.Boolean HasLow = mHasLow;
        java.lang.Boolean HasBid = mHasBid;
        java.lang.Boolean HasHigh = mHasHigh;
        java.lang.Boolean HasChange = mHasChange;
        boolean safeHasVolume = false;
        java.lang.String rowModelHigh = null;
        java.lang.String rowModelLow = null;
        java.lang.String nameAndTypeLabel = null;
        boolean rowModelReady = false;
        java.lang.String rowModelBidFull = null;
        java.lang.String rowModelAskFull = null;
        java.lang.String rowModelLast = null;
        java.lang.String rowModelSpread = null;
        java.lang.String rowModelDisplayPrice = null;
        java.lang.String currencyAndDescription = null;
        boolean safeHasLow = false;
        boolean safeHasBid = false;
        boolean safeHasHigh = false;
        boolean safeHasChange = false;
        Drawable rowContainerGreenBackground = null;
        Drawable rowContainerRedBackground = null;
        Drawable extraDataGreenBackground = null;
        Drawable extraDataRedBackground = null;
        int askPriceTextColor = 0;
        int bidPriceTextColor = 0;
        int displayPriceTextColor = 0;
        int highTextColor = 0;
        java.lang.String askPriceAskText = null;
        java.lang.String askPriceBidText = null;
        java.lang.String displayPriceBidText = null;
        java.lang.String displayPriceAskText = null;
        // safeUnbox turns a null Boolean into false, so an unset flag hides or disables what it
        // controls.
        if ((dirtyFlags & 0x400002L) != 0) {
                safeHasVolume = safeUnbox(HasVolume);
        }
        // 0x7fff81 covers 0x1, 0x80 and every bit from 0x100 up to 0x400000, so the model is read
        // only when the model or one of its properties changed, or on full invalidation.
        if ((dirtyFlags & 0x7fff81L) != 0) {
            if (((dirtyFlags & 0x403001L) != 0)) {
                    // A null model leaves the strings null, so the views below are set with null
                    // text.
                    if (RowModel != null) {
                        rowModelHigh = RowModel.getHigh();
                        rowModelLow = RowModel.getLow();
                    }
            }
            if (((dirtyFlags & 0x500001L) != 0)) {
                    if (RowModel != null) {
                        // value is not bound by this layout
                        RowModel.getAskPrice();
                    }
            }
            // The label is built by concatenation, so with name "EUR" and type label "FX" the text
            // is "EUR FX"; with a null model both parts become the word null.
            if (((dirtyFlags & 0x400601L) != 0)) {
                    java.lang.String typeLabel = null;
                    java.lang.String rowModelName = null;
                    if (RowModel != null) {
                        typeLabel = RowModel.getTypeLabel();
                        rowModelName = RowModel.getName();
                    }
                    nameAndTypeLabel = rowModelName + " " + typeLabel;
            }
            // Readiness is recomputed only on full invalidation or when the model or all its
            // properties change (bit 0x1); no single property id maps to a bit that refreshes it.
            if (((dirtyFlags & 0x400001L) != 0)) {
                    if (RowModel != null) {
                        rowModelReady = RowModel.isReady();
                    }
            }
            // 0x430001 joins the two shared bits 0x10000 and 0x20000, so a change to any of ids 2
            // to 7 reads both full bid and full ask.
            if (((dirtyFlags & 0x430001L) != 0)) {
                    if (RowModel != null) {
                        rowModelBidFull = RowModel.getBidFull();
                        rowModelAskFull = RowModel.getAskFull();
                    }
            }
            if (((dirtyFlags & 0x400801L) != 0)) {
                    if (RowModel != null) {
                        rowModelLast = RowModel.getLast();
                    }
            }
            if (((dirtyFlags & 0x404001L) != 0)) {
                    if (RowModel != null) {
                        rowModelSpread = RowModel.getSpread();
                    }
            }
            if (((dirtyFlags & 0x440001L) != 0)) {
                    if (RowModel != null) {
                        // value is not bound by this layout
                        RowModel.getBidPrice();
                    }
            }
            if (((dirtyFlags & 0x408001L) != 0)) {
                    if (RowModel != null) {
                        rowModelDisplayPrice = RowModel.getDisplayPrice();
                    }
            }
            if (((dirtyFlags & 0x600001L) != 0)) {
                    if (RowModel != null) {
                        // value is not bound by this layout
                        RowModel.getAskSize();
                    }
            }
            if (((dirtyFlags & 0x480001L) != 0)) {
                    if (RowModel != null) {
                        // value is not bound by this layout
                        RowModel.getBidSize();
                    }
            }
            // Refreshed for ids 10 (0x100) and 29 (0x80); as with the name label, a null model
            // yields the word null twice.
            if (((dirtyFlags & 0x400181L) != 0)) {
                    java.lang.String currency = null;
                    java.lang.String description = null;
                    if (RowModel != null) {
                        currency = RowModel.getCurrency();
                        description = RowModel.getDescription();
                    }
                    currencyAndDescription = currency + " " + description;
            }
        }
        // Each Boolean setter's bit is paired with 0x400000 so that its flag is unboxed on its own
        // change or on full invalidation, independent of the model.
        if (((dirtyFlags & 0x400008L) != 0)) {
                safeHasLow = safeUnbox(HasLow);
        }
        if (((dirtyFlags & 0x400010L) != 0)) {
                safeHasBid = safeUnbox(HasBid);
        }
        if (((dirtyFlags & 0x400020L) != 0)) {
                safeHasHigh = safeUnbox(HasHigh);
        }
        // One flag decides four drawables, four colors and four strings: when true the green or
        // red rounded states, white text and the bid-sell and ask-buy strings; when false the none
        // drawable, the qm colors and the plain bid and ask strings.
        if (((dirtyFlags & 0x400040L) != 0)) {
                safeHasChange = safeUnbox(HasChange);
                if((dirtyFlags & 0x400040L) != 0) {
                    // mark the expressions that depend on this branch
                    if(safeHasChange) {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x1000000000L;
                            dirtyFlags |= 0x4000000000L;
                            dirtyFlags |= 0x10000000000L;
                            dirtyFlags |= 0x40000000000L;
                            dirtyFlags |= 0x100000000000L;
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x800000000L;
                            dirtyFlags |= 0x2000000000L;
                            dirtyFlags |= 0x8000000000L;
                            dirtyFlags |= 0x20000000000L;
                            dirtyFlags |= 0x80000000000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                }

                // Drawables and colors are looked up through each target view's own context or
                // resources, so they follow that view's theme.
                extraDataGreenBackground = AppCompatResources.getDrawable(this.extraData.getContext(),
                        safeHasChange ? R.drawable.round_green_state : R.drawable.none);
                rowContainerGreenBackground = AppCompatResources.getDrawable(this.RowContainer.getContext(),
                        safeHasChange ? R.drawable.round_green_state : R.drawable.none);
                bidPriceTextColor = getColorFromResource(this.bidPrice,
                        safeHasChange ? R.color.white : R.color.qm_last_color);
                displayPriceBidText = this.displayPrice.getResources().getString(
                        safeHasChange ? R.string.id_oc_bidsell : R.string.id_text_bid);
                displayPriceTextColor = getColorFromResource(this.displayPrice,
                        safeHasChange ? R.color.white : R.color.qm_grey);
                rowContainerRedBackground = AppCompatResources.getDrawable(this.RowContainer.getContext(),
                        safeHasChange ? R.drawable.round_red_state : R.drawable.none);
                extraDataRedBackground = AppCompatResources.getDrawable(this.extraData.getContext(),
                        safeHasChange ? R.drawable.round_red_state : R.drawable.none);
                highTextColor = getColorFromResource(this.high,
                        safeHasChange ? R.color.white : R.color.qm_last_color);
                displayPriceAskText = this.displayPrice.getResources().getString(
                        safeHasChange ? R.string.id_oc_askbuy : R.string.id_text_ask);
                askPriceTextColor = getColorFromResource(this.askPrice,
                        safeHasChange ? R.color.white : R.color.qm_grey);
                askPriceBidText = this.askPrice.getResources().getString(
                        safeHasChange ? R.string.id_oc_bidsell : R.string.id_text_bid);
                askPriceAskText = this.askPrice.getResources().getString(
                        safeHasChange ? R.string.id_oc_askbuy : R.string.id_text_ask);
        }

        // The apply phase repeats the compute phase's masks, so each view is touched only when an
        // input it shows has changed.
        if ((dirtyFlags & 0x400002L) != 0) {
            CvsViewUtils.setVisible(this.RowContainer, safeHasVolume);
            CvsViewUtils.setVisible(this.extraData, safeHasVolume);
        }
        // The listeners are set again together with clickability, so RowContainer and extraData
        // accept taps only while the change flag is true.
        if ((dirtyFlags & 0x400040L) != 0) {
            CvsViewUtils.setBidSellBackground(this.RowContainer, rowContainerGreenBackground, rowContainerRedBackground);
            this.RowContainer.setOnClickListener(callback4);
            this.RowContainer.setClickable(safeHasChange);
            this.askPrice.setTextColor(askPriceTextColor);
            CvsViewUtils.setBidAskText(this.askPrice, askPriceAskText, askPriceBidText);
            this.bidPrice.setTextColor(bidPriceTextColor);
            this.displayPrice.setTextColor(displayPriceTextColor);
            CvsViewUtils.setBidAskText(this.displayPrice, displayPriceBidText, displayPriceAskText);
            CvsViewUtils.setBidSellBackground(this.extraData, extraDataRedBackground, extraDataGreenBackground);
            this.extraData.setOnClickListener(callback3);
            this.extraData.setClickable(safeHasChange);
            this.high.setTextColor(highTextColor);
        }
        // bidPrice and high receive the same two strings in opposite argument order.
        if ((dirtyFlags & 0x430001L) != 0) {
            CvsViewUtils.setBidAskText(this.bidPrice, rowModelAskFull, rowModelBidFull);
            CvsViewUtils.setBidAskText(this.high, rowModelBidFull, rowModelAskFull);
        }
        if ((dirtyFlags & 0x400601L) != 0) {
            TextViewBindingAdapter.setText(this.low, nameAndTypeLabel);
        }
        // INVISIBLE rather than GONE keeps the view's space in the layout when the flag is false.
        if ((dirtyFlags & 0x400010L) != 0) {
            this.low.setVisibility(safeHasBid ? View.VISIBLE : View.INVISIBLE);
        }
        // Runs only on full invalidation: text sizes read from preferences and the trail listener
        // do not depend on any bound value.
        if ((dirtyFlags & 0x400000L) != 0) {
            CvsViewUtils.setTextSizeFromPrefs(this.name, 12);
            CvsViewUtils.setTextSizeFromPrefs(this.spread, 15);
            CvsViewUtils.setTextSizeFromPrefs(this.symbol, 12);
            this.trail.setOnClickListener(callback2);
            CvsViewUtils.setTextSizeFromPrefs(this.trail, 14);
            CvsViewUtils.setTextSizeFromPrefs(this.volume, 14);
        }
        if ((dirtyFlags & 0x400020L) != 0) {
            CvsViewUtils.setVisible(this.name, safeHasHigh);
            CvsViewUtils.setVisible(this.symbol, safeHasHigh);
        }
        // name and symbol receive the same high and low strings in opposite argument order.
        if ((dirtyFlags & 0x403001L) != 0) {
            CvsViewUtils.setHighValueText(this.name, rowModelHigh, rowModelLow);
            CvsViewUtils.setHighValueText(this.symbol, rowModelLow, rowModelHigh);
        }
        if ((dirtyFlags & 0x400801L) != 0) {
            TextViewBindingAdapter.setText(this.spread, rowModelLast);
        }
        if ((dirtyFlags & 0x408001L) != 0) {
            CvsViewUtils.bindNetChangeBadge(this.trail, rowModelDisplayPrice);
        }
        if ((dirtyFlags & 0x404001L) != 0) {
            TextViewBindingAdapter.setText(this.typeIndicator, rowModelSpread);
        }
        if ((dirtyFlags & 0x400008L) != 0) {
            CvsViewUtils.setVisible(this.typeIndicator, safeHasLow);
        }
        if ((dirtyFlags & 0x400181L) != 0) {
            TextViewBindingAdapter.setText(this.volume, currencyAndDescription);
        }
        // volume's click listener is always set, but it takes taps only when the model reports
        // ready; a null model leaves it not clickable.
        if ((dirtyFlags & 0x400001L) != 0) {
            this.volume.setOnClickListener(callback1);
            this.volume.setClickable(rowModelReady);
        }

    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int index, android.view.View callbackArg_0) {
        // The model and listener are read at click time, so a tap after a setter call uses the new
        // values; a null listener makes the tap do nothing, while a null model is still passed on
        // to it.
        switch(index) {
        case 1: {
            Quote rowModel = mRowModel;
            QuoteClickListener viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onDetailsClick(rowModel);
            }
            break;
        }
        // Acts on the model itself, so it needs no listener but does nothing without a model.
        case 2: {
            Quote rowModel = mRowModel;
            if (rowModel != null) {
                rowModel.toggleAlternate();
            }
            break;
        }
        case 3: {
            Quote rowModel = mRowModel;
            QuoteClickListener viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onSellClick(rowModel);
            }
            break;
        }
        case 4: {
            Quote rowModel = mRowModel;
            QuoteClickListener viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onBuyClick(rowModel);
            }
            break;
        }
        // Indexes other than the four given out in the constructor are ignored.
        default: {
            break;
        }
        }

    }
}
