package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;
import ro.ralbenex.android.components.SwitchOEAccountLayout;

/**
 * Base binding for the account information screen. It holds the account view model and the value
 * views.
 */
public abstract class AccountInfoCqgBinding extends androidx.databinding.y {

    @NonNull
    public final android.widget.TextView accountNumberText;
    @NonNull
    public final android.widget.TextView accountNameText;
    @NonNull
    public final android.widget.TextView cashLabel;
    @NonNull
    public final android.widget.TextView openTradesValue;
    @NonNull
    public final android.widget.TextView profitValue;
    @NonNull
    public final android.widget.TextView marginReductionValue;
    @NonNull
    public final android.widget.TextView availableMarginValue;
    @NonNull
    public final android.widget.TextView marginCallValue;
    @NonNull
    public final android.widget.TextView stopOutValue;
    @NonNull
    public final android.widget.TextView openTradeValue;
    @NonNull
    public final android.widget.TextView buyingAtCloseValue;
    @NonNull
    public final android.widget.TextView marginValue;
    @NonNull
    public final android.widget.TextView cashBalanceValue;
    @NonNull
    public final android.widget.TextView marketValueValue;
    @NonNull
    public final android.widget.TextView internetConnectionName;
    @Nullable
    protected ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel accountInfo;

    /**
     * Layout views are passed in layout order. Icons, labels, layouts, the toggle views and the
     * signature status label are not stored, and only the listed value and name views become
     * fields.
     */
    protected AccountInfoCqgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView hdd, android.widget.ImageView internetConnectionStatus
        , android.widget.ImageView remote, android.widget.LinearLayout legend
        , android.widget.ImageView hdd2, android.widget.RelativeLayout inactiveLayout
        , android.widget.TextView internetConnectionSpeed, android.widget.TextView accountNumberText
        , android.widget.RelativeLayout realLayout, android.widget.TextView username
        , android.widget.TextView accountNameText, android.widget.TextView numberLabel
        , android.widget.TextView nameLabel, android.widget.TextView cashLabel
        , android.widget.TextView remoteLabel, android.widget.ImageView accountImage
        , android.widget.LinearLayout profitsLayout, android.widget.LinearLayout marginReductionLayout
        , android.widget.LinearLayout availableMarginLayout, android.widget.TextView openTradesLabel
        , android.widget.TextView openTradesValue, android.widget.LinearLayout openTradesLayout
        , android.widget.TextView profitLabel, android.widget.TextView profitValue
        , android.widget.TextView marginReductionLabel, android.widget.LinearLayout marginCallLayout
        , android.widget.TextView marginReductionValue, android.widget.LinearLayout stopOutLayout
        , android.widget.TextView availableMarginLabel, android.widget.TextView availableMarginValue
        , android.widget.LinearLayout liquidateLayout, android.widget.TextView marginCallLabel
        , android.widget.TextView marginCallValue, android.widget.LinearLayout marketValuesLayout
        , android.widget.TextView stopOutLabel, android.widget.TextView stopOutValue
        , android.widget.TextView openTradeLabel, android.widget.TextView openTradeValue
        , android.widget.TextView sellingAtCloseLabel, android.widget.LinearLayout orderValuesLayout
        , android.widget.TextView buyingAtCloseLabel, android.widget.TextView buyingAtCloseValue
        , android.widget.LinearLayout sellingAtCloseLayout, android.widget.TextView marginLabel
        , android.widget.TextView marginValue, android.widget.LinearLayout equitiesPanic
        , android.widget.TextView cashBalanceLabel, android.widget.TextView cashBalanceValue
        , android.widget.TextView comminglePanicLabel, android.widget.LinearLayout futuresPanicLayout
        , android.widget.TextView marketValueLabel, android.widget.TextView marketValueValue
        , SwitchOEAccountLayout toggleViews, android.widget.TextView internetConnectionName
        , android.widget.TextView serverSigIntegrityStatusLabel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Every stored view has a matching @NonNull final field. A new field must be assigned here
        // or it will not compile.
        this.accountNumberText = accountNumberText;
        this.accountNameText = accountNameText;
        this.cashLabel = cashLabel;
        this.openTradesValue = openTradesValue;
        this.profitValue = profitValue;
        this.marginReductionValue = marginReductionValue;
        this.availableMarginValue = availableMarginValue;
        this.marginCallValue = marginCallValue;
        this.stopOutValue = stopOutValue;
        this.openTradeValue = openTradeValue;
        this.buyingAtCloseValue = buyingAtCloseValue;
        this.marginValue = marginValue;
        this.cashBalanceValue = cashBalanceValue;
        this.marketValueValue = marketValueValue;
        this.internetConnectionName = internetConnectionName;
    }
    /**
     * The view model may be null.
     */
    public abstract void setAccountInfo(@Nullable ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel AccountInfo);

    /**
     * Inflates account_info_cqg with no parent and without attaching, so the caller must add the
     * root view to a container itself.
     */
    @NonNull
    public static AccountInfoCqgBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // the default component is read, but no component is passed to the inflater
        int defaultComponent = androidx.databinding.g.b;
        return (AccountInfoCqgBinding)androidx.databinding.y.u(inflater, R.layout.account_info_cqg, null, false, null);
    }
}
