/*
 * Abstract data-binding base for the account_info_qor layout: it holds final references to the
 * layout's text views and groups, plus a protected view-model reference for concrete subclasses to
 * use. The static inflate factory inflates that layout through ViewDataBinding.inflateInternal and
 * casts the result to this type, so it only succeeds when the binding built for that layout is a
 * subclass of this class. The constructor passes the binding component and root view to
 * ViewDataBinding and stores a chosen subset of the views it receives. Subclasses supply
 * setAccountInfoHandler to attach the view model.
 */
package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import equotes.cme.android.R;

import ro.ralbenex.android.components.SwitchOEAccountLayout;

public abstract class AccountInfoBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Every public field below is final and is set once in the constructor; go by the assignments
     * there rather than by the names, since most fields receive an argument whose parameter name
     * differs from the field's own name.
     */
    @NonNull
    public final TextView realTimeLabel;
    @NonNull
    public final TextView openTradeEquityLabel;
    @NonNull
    public final TextView rtLongOptionValue;
    @NonNull
    public final Group rtLongOptionGroup;
    @NonNull
    public final Group rtShortOptionGroup;
    @NonNull
    public final TextView rtBalanceValue;
    @NonNull
    public final TextView rtLiquidationValue;
    @NonNull
    public final TextView rtMarginExcessValue;
    @NonNull
    public final TextView aSOpenTradeEquityValue;
    @NonNull
    public final TextView aSLongOptionValue;
    @NonNull
    public final TextView aSShortOptionValue;
    @NonNull
    public final TextView aSBalanceValue;
    @NonNull
    public final TextView aSLiquidationValue;
    @NonNull
    public final TextView aSMarginExcessValue;
    @NonNull
    public final TextView mtmExcessFundsLabel;
    @NonNull
    public final TextView mtmExcessFundsValue;
    @NonNull
    public final TextView workingOrderMarginLabel;
    @NonNull
    public final TextView workingOrderMarginValue;
    @NonNull
    public final TextView atSettleLabel;
    @NonNull
    public final TextView aSSettleValue;
    @NonNull
    public final TextView aSOptionGroup;
    @NonNull
    public final Group rtOptionGroup;
    @NonNull
    public final Group rtValueGroup;
    @NonNull
    public final TextView rtMarginLabel;
    @NonNull
    public final TextView rtMarginValue;
    @NonNull
    public final TextView aSMarginLabel;
    @NonNull
    public final TextView aSBalanceLabel;
    /**
     * This class never assigns this field, so it keeps Java's default null unless a subclass
     * writes it.
     */
    protected ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel accountInfoHandler;

    /**
     * Inflates the layout with no parent and with attachToParent false, so the caller has to add
     * the returned binding's root view to a hierarchy itself; the binding component passed along
     * is null.
     */
    public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingComponent unused = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (AccountInfoBinding)inflateInternal(inflater, R.layout.account_info_qor, null, false, null);
    }

    /**
     * Parameters are matched by position only, so a subclass must pass views in exactly this
     * order; swapping two arguments of the same type still compiles but puts each view into the
     * other's field.
     */
    protected AccountInfoBinding(@Nullable Object bindingComponent, @NonNull final View unusedView, final int unusedViewIndex, @NonNull final TextView aSOpenTradeEquityTextView, @NonNull final TextView aSLiquidationValue, @NonNull final TextView aSBalanceTextView, @NonNull final TextView aSLiquidationValueTextView, @NonNull final TextView aSOpenTradeEquityValue,
                                 @NonNull final TextView aSLongOptionValue, @NonNull final Group rtLongOptionGroup, @NonNull final TextView aSOpenTradeEquityLabel, @NonNull final Group rtShortOptionGroup, @NonNull final TextView rtBalanceValue, @NonNull final TextView rtBalanceTextView, @NonNull final TextView rtLiquidationValue, @NonNull final TextView rtLiquidationValueTextView,
                                 @NonNull final TextView rtMarginExcessValue, @NonNull final TextView aSBalanceLabel, @NonNull final TextView aSBalanceValue, @NonNull final TextView aSMarginExcessTextView, @NonNull final TextView aSShortOptionValue, @NonNull final TextView aSShortOptionValueTextView,
                                 @NonNull final TextView openTradeEquityLabel, @NonNull final TextView workingOrderMarginValue, @NonNull final TextView workingOrderMarginLabel, @NonNull final TextView rtLongOptionValue, @NonNull final TextView rTLongOptionValueTextView, @NonNull final TextView rtMarginExcessTextView,
                                 @NonNull final TextView rtValueGroup, @NonNull final TextView openTradeEquityValue, @NonNull final TextView rTOpenTradeEquityLayout, @NonNull final TextView rTShortOptionValueTextView, @NonNull final TextView rTShortOptionValueLayout, @NonNull final TextView rtMarginValue,
                                 @NonNull final TextView rtMarginLabel, @NonNull final TextView rTOpenTradeEquityTextView, @NonNull final TextView aSMarginLabel, @NonNull final TextView atSettleValue,
                                 @NonNull final TextView currentMarginAmount, @NonNull final TextView currentInitialAmount, @NonNull final TextView currentMaintenanceAmount, @NonNull final TextView mtmEndingBalance, @NonNull final TextView mtmOptionsEquity, @NonNull final TextView mtmTotalEquity, @NonNull final Group aSLongOptionGroup,
                                 @NonNull final TextView accountInfoRealTime, @NonNull final Group aSShortOptionGroup, @NonNull final TextView sodOptionsEquity, @NonNull final TextView sodTotalEquity, @NonNull final TextView sodSecurities,
                                 @NonNull final ImageView realTimeImage, @NonNull final ImageView atSettleImage, @NonNull final ImageView mtmImage, @NonNull final ImageView marginImage, @NonNull final ImageView optionsImage, @NonNull final ImageView purchasingPowerImage,
                                 @NonNull final TextView optionsLongLabel, @NonNull final TextView optionsLongAmount, @NonNull final TextView optionsShortLabel, @NonNull final TextView optionsShortAmount, @NonNull final TextView purchasingPowerLabel, @NonNull final TextView purchasingPowerAmount,
                                 @NonNull final TextView mtmNetLiquidation, @NonNull final SwitchOEAccountLayout switchOEAccountLayout) {
        super(bindingComponent, unusedView, unusedViewIndex);
        // Example of the positional mapping: realTimeLabel receives the fifth argument, declared
        // as aSLiquidationValue, and openTradeEquityLabel the seventh, declared as
        // aSLiquidationValueTextView.
        this.realTimeLabel = aSLiquidationValue;
        this.openTradeEquityLabel = aSLiquidationValueTextView;
        this.rtLongOptionValue = aSLongOptionValue;
        // The five fields from here through rtMarginExcessValue are the only ones whose source
        // parameter has the same name as the field.
        this.rtLongOptionGroup = rtLongOptionGroup;
        this.rtShortOptionGroup = rtShortOptionGroup;
        this.rtBalanceValue = rtBalanceValue;
        this.rtLiquidationValue = rtLiquidationValue;
        this.rtMarginExcessValue = rtMarginExcessValue;
        this.aSOpenTradeEquityValue = aSMarginExcessTextView;
        this.aSLongOptionValue = aSShortOptionValue;
        this.aSShortOptionValue = aSShortOptionValueTextView;
        this.aSBalanceValue = workingOrderMarginValue;
        // The field aSLiquidationValue takes the parameter named rtLongOptionValue, while the
        // field rtLongOptionValue took aSLongOptionValue above; check both when moving views
        // between fields.
        this.aSLiquidationValue = rtLongOptionValue;
        this.aSMarginExcessValue = rtMarginExcessTextView;
        this.mtmExcessFundsLabel = rTOpenTradeEquityLayout;
        this.mtmExcessFundsValue = rTShortOptionValueLayout;
        this.workingOrderMarginLabel = rtMarginLabel;
        this.workingOrderMarginValue = aSMarginLabel;
        this.atSettleLabel = currentMarginAmount;
        this.aSSettleValue = mtmEndingBalance;
        this.aSOptionGroup = mtmTotalEquity;
        // Both Group fields set here come from Group parameters named for the aS side:
        // rtOptionGroup from aSLongOptionGroup and rtValueGroup from aSShortOptionGroup.
        this.rtOptionGroup = aSLongOptionGroup;
        this.rtValueGroup = aSShortOptionGroup;
        this.rtMarginLabel = sodTotalEquity;
        this.rtMarginValue = optionsLongAmount;
        this.aSMarginLabel = optionsShortAmount;
        this.aSBalanceLabel = purchasingPowerAmount;
    }

    public abstract void setAccountInfoHandler(@Nullable ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel accountView);

}
