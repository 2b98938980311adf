package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding for the shared quote detail block. It exposes the order entry, volume and price
 * views and holds the quote, detail fragment and show flag.
 */
public abstract class QuoteDetailCommonBinding extends androidx.databinding.y {

    @NonNull
    public final android.widget.ImageButton button10;
    @NonNull
    public final android.widget.TextView cansel;
    @NonNull
    public final android.widget.LinearLayout llOrderVolumeView;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderVolumeBar;
    @NonNull
    public final android.widget.TextView orderVolumeMinLabel;
    @NonNull
    public final android.widget.LinearLayout orderVolumeSeekLayout;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderVolumeText;
    @NonNull
    public final android.widget.Button btnOrderMinus;
    @NonNull
    public final android.widget.TextView priceUpDown;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderPriceLabel;
    @NonNull
    public final android.widget.ImageButton btnOrderPlus;
    @NonNull
    public final android.widget.TextView tvNumberOfContracts;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView volumeMin;
    @NonNull
    public final android.widget.TextView volMin;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderQoDBuy;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderQoDSell;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderVolumeLabelText;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView volumeLabel;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView volumeNumber;
    @NonNull
    public final android.widget.Button btnOEBuy;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderPriceBuy;
    @NonNull
    public final android.widget.Button btnOESell;
    @NonNull
    public final android.widget.ImageButton button11;
    @NonNull
    public final android.widget.TextView priceLabel;
    @NonNull
    public final android.widget.Button btnQuickTxn;
    @NonNull
    public final ro.ralbenex.android.components.CVSTextView orderPriceSell;
    /**
     * Set through setQuoteItem, which is the name the chart bindings call.
     */
    @Nullable
    protected ro.ralbenex.android.quote.Quote m_quoteItem;
    @Nullable
    protected ro.ralbenex.android.quotes.detail.QuoteDetailFragment detail;
    @Nullable
    protected java.lang.Boolean showFlag;

    /**
     * The parameters follow layout order. Many of them, such as bidAskView, quoteTitleBar,
     * barrier, the caption TextViews and the row layouts, are accepted but not stored, so only the
     * fields declared above can be reached from code.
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
        // Only these views are kept as fields. Storing a further view needs both a field and an
        // assignment here.
        this.button10 = button10;
        this.cansel = cansel;
        this.llOrderVolumeView = llOrderVolumeView;
        this.orderVolumeBar = orderVolumeBar;
        this.orderVolumeMinLabel = orderVolumeMinLabel;
        this.orderVolumeSeekLayout = orderVolumeSeekLayout;
        this.orderVolumeText = orderVolumeText;
        this.btnOrderMinus = btnOrderMinus;
        this.priceUpDown = priceUpDown;
        this.orderPriceLabel = orderPriceLabel;
        this.btnOrderPlus = btnOrderPlus;
        this.tvNumberOfContracts = tvNumberOfContracts;
        this.volumeMin = volumeMin;
        this.volMin = volMin;
        this.orderQoDBuy = orderQoDBuy;
        this.orderQoDSell = orderQoDSell;
        this.orderVolumeLabelText = orderVolumeLabelText;
        this.volumeLabel = volumeLabel;
        this.volumeNumber = volumeNumber;
        this.btnOEBuy = btnOEBuy;
        this.orderPriceBuy = orderPriceBuy;
        this.btnOESell = btnOESell;
        this.button11 = button11;
        this.priceLabel = priceLabel;
        this.btnQuickTxn = btnQuickTxn;
        this.orderPriceSell = orderPriceSell;
    }
    /**
     * The chart bindings forward their detail, show flag and quote through these three setters.
     */
    public abstract void setDetail(@Nullable ro.ralbenex.android.quotes.detail.QuoteDetailFragment Detail);
    public abstract void setShowFlag(@Nullable java.lang.Boolean ShowFlag);
    public abstract void setQuoteItem(@Nullable ro.ralbenex.android.quote.Quote QuoteItem);
}
