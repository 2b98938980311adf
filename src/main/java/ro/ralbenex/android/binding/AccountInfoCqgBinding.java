/*
 * Declares the view holder for the account_info_cqg layout: fifteen TextViews kept as public final
 * fields, plus a nullable AccountInfoViewModel slot that a concrete subclass fills through
 * setAccountInfo. A subclass builds it by passing every view of the layout to the protected
 * constructor. That constructor keeps only those fifteen and passes the binding component, root
 * and local field count on to ViewDataBinding. Callers without a subclass instance obtain one
 * through the static inflate, which inflates the layout without a parent and casts the result.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;
import ro.ralbenex.android.components.SwitchOEAccountLayout;

/**
 * Holds references only: nothing in this class writes a value to any of its text views, so every
 * value display depends on the subclass's setAccountInfo.
 */
public abstract class AccountInfoCqgBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Every view field is final and marked non-null, so each is assigned exactly once in the
     * constructor and is expected to be present in the layout.
     */
    @NonNull
    public final android.widget.TextView accountNumberText;
    @NonNull
    public final android.widget.TextView accountNameText;
    @NonNull
    public final android.widget.TextView currentMaintenanceAmount;
    @NonNull
    public final android.widget.TextView mtmOptionsEquity;
    @NonNull
    public final android.widget.TextView mtmEndingBalance;
    @NonNull
    public final android.widget.TextView mtmTotalEquity;
    @NonNull
    public final android.widget.TextView mtmNetLiquidation;
    @NonNull
    public final android.widget.TextView sodAccountBalance;
    @NonNull
    public final android.widget.TextView sodOptionsEquity;
    @NonNull
    public final android.widget.TextView sodTotalEquity;
    @NonNull
    public final android.widget.TextView sodSecurities;
    @NonNull
    public final android.widget.TextView optionsLongAmount;
    @NonNull
    public final android.widget.TextView optionsShortAmount;
    @NonNull
    public final android.widget.TextView purchasingPowerAmount;
    @NonNull
    public final android.widget.TextView totalMarginReq;
    /**
     * Protected and nullable so the subclass setter can store the model; nothing in this class
     * reads or writes it.
     */
    @Nullable
    protected ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel mAccountInfo;

    /**
     * Receives every view of the layout in a fixed order but stores only fifteen of them; the rest
     * are not kept after this call. Which field gets which view is decided by argument position,
     * so reordering the parameters changes what each field points to.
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
        this.accountNumberText = accountNumberText;
        this.accountNameText = accountNameText;
        // From here on the field and argument names differ: currentMaintenanceAmount takes the
        // view passed as cashLabel, mtmOptionsEquity the one passed as openTradesValue, and so on.
        // The assignments, not the names, tell which widget a field refers to.
        this.currentMaintenanceAmount = cashLabel;
        this.mtmOptionsEquity = openTradesValue;
        this.mtmEndingBalance = profitValue;
        this.mtmTotalEquity = marginReductionValue;
        this.mtmNetLiquidation = availableMarginValue;
        this.sodAccountBalance = marginCallValue;
        this.sodOptionsEquity = stopOutValue;
        this.sodTotalEquity = openTradeValue;
        this.sodSecurities = buyingAtCloseValue;
        this.optionsLongAmount = marginValue;
        this.optionsShortAmount = cashBalanceValue;
        this.purchasingPowerAmount = marketValueValue;
        // totalMarginReq receives the TextView given in the internetConnectionName position, the
        // last view stored.
        this.totalMarginReq = internetConnectionName;
    }
    /**
     * Implemented by the concrete subclass; the annotation allows null as the model.
     */
    public abstract void setAccountInfo(@Nullable ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel AccountInfo);

    /**
     * Passing a null parent with attachToRoot false returns a detached hierarchy. Because
     * LayoutInflater has no parent to build layout params from, the root's layout width and height
     * are not applied until the caller adds the view to a container. The final null gives the
     * created binding no DataBindingComponent.
     */
    @NonNull
    public static AccountInfoCqgBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // the default component is read, but no component is passed to the inflater
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (AccountInfoCqgBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.account_info_cqg, null, false, null);
    }
}
