/*
 * Declares the view holder for the quote_detail_common layout that the quote chart bindings
 * include: twenty-six widgets kept as public final fields, plus nullable quoteItem, detail and
 * showFlag slots. The containing binding forwards a fragment, a show flag and a quote through the
 * three abstract setters during its executeBindings. The concrete subclass decides which views
 * those values reach. The protected constructor accepts every view of the layout by position and
 * keeps only the twenty-six that the fields name.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class QuoteDetailCommonBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton alarmButton;
    @NonNull
    public final android.widget.TextView askLabelTextView;
    @NonNull
    public final android.widget.LinearLayout askLinearLayout;
    /**
     * Value fields such as this one are typed as CVSTextView rather than TextView, so callers get
     * that type without a cast.
     */
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView askValueTextView;
    @NonNull
    public final android.widget.TextView bidLabelTextView;
    @NonNull
    public final android.widget.LinearLayout bidLinearLayout;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView bidValueTextView;
    @NonNull
    public final android.widget.Button chartButton;
    @NonNull
    public final android.widget.TextView closeLabelTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView closeValueTextView;
    @NonNull
    public final android.widget.ImageButton contractDetailsButton;
    @NonNull
    public final android.widget.TextView typeTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView highTextView;
    @NonNull
    public final android.widget.TextView lastTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView lowTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView changePercentTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView netChangeTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView openInterestTextView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView openTextView;
    @NonNull
    public final android.widget.Button optionsChainButton;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView previousSettlementTextView;
    @NonNull
    public final android.widget.Button priceLadderButton;
    @NonNull
    public final android.widget.ImageButton requestQuoteButton;
    @NonNull
    public final android.widget.TextView spreadTextView;
    @NonNull
    public final android.widget.Button tradeTicketButton;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView volumeTextView;
    /**
     * Nothing in this class reads or writes these three slots; they are left for the subclass that
     * implements the setters.
     */
    @Nullable
    protected ro.ralbenex.android.quote.Quote quoteItem;
    @Nullable
    protected ro.ralbenex.android.quotes.detail.QuoteDetailFragment detail;
    @Nullable
    protected java.lang.Boolean showFlag;

    /**
     * Takes forty-eight views in a fixed order and stores twenty-six of them; the other twenty-two
     * are not kept after this call.
     */
    protected QuoteDetailCommonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bidAskView, android.widget.ImageButton button10
        , android.widget.TextView cansel, android.widget.LinearLayout llOrderVolumeView
        , ro.ralbenex.android.components.CVSTextView orderVolumeBar, android.widget.TextView orderVolumeMinLabel
        , android.widget.LinearLayout orderVolumeSeekLayout, ro.ralbenex.android.components.CVSTextView orderVolumeText
        , android.widget.Button btnOrderMinus, android.widget.TextView priceUpDown
        , android.widget.LinearLayout quoteTitleBar, ro.ralbenex.android.components.CVSTextView orderPriceLabel
        , androidx.constraintlayout.widget.Barrier barrier, android.widget.ImageButton btnOrderPlus
        , android.widget.TextView tvNumberOfContracts, android.widget.TextView contractsCaption
        , android.widget.LinearLayout volumeMinRow, ro.ralbenex.android.components.CVSTextView volumeMin
        , android.widget.TextView volMin, android.widget.TextView qodBuyCaption
        , android.widget.LinearLayout qodBuyRow, ro.ralbenex.android.components.CVSTextView orderQoDBuy
        , android.widget.TextView qodSellCaption, android.widget.LinearLayout qodSellRow
        , android.widget.TextView orderVolumeCaption, android.widget.LinearLayout orderVolumeRow
        , ro.ralbenex.android.components.CVSTextView orderQoDSell, ro.ralbenex.android.components.CVSTextView orderVolumeLabelText
        , android.widget.TextView volumeLabelCaption, android.widget.LinearLayout volumeLabelRow
        , ro.ralbenex.android.components.CVSTextView volumeLabel, android.widget.TextView volumeNumberCaption
        , android.widget.LinearLayout volumeNumberRow, ro.ralbenex.android.components.CVSTextView volumeNumber
        , android.widget.Button btnOEBuy, android.widget.TextView orderPriceBuyCaption
        , android.widget.LinearLayout orderPriceBuyRow, ro.ralbenex.android.components.CVSTextView orderPriceBuy
        , android.widget.Button btnOESell, android.widget.ImageButton button11
        , android.widget.ImageView leftImage, android.widget.ImageView rightImage
        , android.widget.TextView priceCaption, android.widget.TextView priceLabel
        , android.widget.Button btnQuickTxn, android.widget.TextView orderPriceSellCaption
        , android.widget.LinearLayout orderPriceSellRow, ro.ralbenex.android.components.CVSTextView orderPriceSell
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Field and parameter names differ throughout, so argument position decides the widget.
        // alarmButton is the ImageButton passed as button10, askLabelTextView the TextView passed
        // as cansel, and so on down to volumeTextView, taken from orderPriceSell.
        this.alarmButton = button10;
        this.askLabelTextView = cansel;
        this.askLinearLayout = llOrderVolumeView;
        this.askValueTextView = orderVolumeBar;
        this.bidLabelTextView = orderVolumeMinLabel;
        this.bidLinearLayout = orderVolumeSeekLayout;
        this.bidValueTextView = orderVolumeText;
        this.chartButton = btnOrderMinus;
        this.closeLabelTextView = priceUpDown;
        this.closeValueTextView = orderPriceLabel;
        this.contractDetailsButton = btnOrderPlus;
        // typeTextView is a plain TextView while highTextView and most of its neighbours are
        // CVSTextViews. Each assignment must keep the argument type compatible with its field or
        // the class no longer compiles.
        this.typeTextView = tvNumberOfContracts;
        this.highTextView = volumeMin;
        this.lastTextView = volMin;
        this.lowTextView = orderQoDBuy;
        this.changePercentTextView = orderQoDSell;
        this.netChangeTextView = orderVolumeLabelText;
        this.openInterestTextView = volumeLabel;
        this.openTextView = volumeNumber;
        this.optionsChainButton = btnOEBuy;
        this.previousSettlementTextView = orderPriceBuy;
        this.priceLadderButton = btnOESell;
        this.requestQuoteButton = button11;
        this.spreadTextView = priceLabel;
        this.tradeTicketButton = btnQuickTxn;
        this.volumeTextView = orderPriceSell;
    }
    /**
     * In the quote chart bindings this is called from executeBindings under mask 0x12. It receives
     * null until a fragment has been set there.
     */
    public abstract void setDetail(@Nullable ro.ralbenex.android.quotes.detail.QuoteDetailFragment Detail);
    /**
     * The containing binding passes its Boolean unchanged, null included, under mask 0x14.
     */
    public abstract void setShowFlag(@Nullable java.lang.Boolean ShowFlag);
    /**
     * Called under mask 0x11, on a new quote or a full invalidation, but not when the quote only
     * reports an id-29 event.
     */
    public abstract void setQuoteItem(@Nullable ro.ralbenex.android.quote.Quote QuoteItem);
}
