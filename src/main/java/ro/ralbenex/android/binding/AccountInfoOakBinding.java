/*
 * Declares the abstract data-binding base for the account_info_oak layout. It holds fourteen
 * public TextView fields for account figures, a protected view-model slot and a static inflate
 * that builds the layout with no parent. A concrete binding finds every view in the layout and
 * hands them all to the constructor, which keeps only the value TextViews, and that binding
 * supplies setViewModel.
 */
package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoOakViewModel;

/**
 * Extends ViewDataBinding, so dirty tracking, observer registration and rebind scheduling come
 * from the library base; this layer only fixes the view fields and the model type.
 */
public abstract class AccountInfoOakBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each field is final and set once in the constructor, so it refers to the same view for the
     * whole life of the binding.
     */
    public final TextView aSMarginExcessTextView;
    public final TextView aSMarginLabel;
    public final TextView accountInfoRealTime;
    public final TextView atSettleValue;
    public final TextView mtmEndingBalance;
    public final TextView mtmOptionsEquity;
    public final TextView mtmTotalEquity;
    public final TextView rtMarginExcessValue;
    public final TextView rtMarginLabel;
    public final TextView sodAccountBalance;
    public final TextView sodOptionsEquity;
    public final TextView sodTotalEquity;
    public final TextView sodTotalEquity1;
    public final TextView workingOrderMarginValue;


    /**
     * Protected so a concrete binding can keep the model given to setViewModel; no code in this
     * class reads it.
     */
    protected AccountInfoOakViewModel mViewModel;

    /**
     * Takes the binding component, the root view and the number of observed fields for
     * ViewDataBinding, then every view the concrete binding located, in a fixed parameter order
     * that callers must match exactly.
     */
    protected AccountInfoOakBinding(Object bindingComponent, View root, int localFieldCount,
                                    ImageView headerImage,
                                    ImageView sectionImage,
                                    RelativeLayout currentMarginLayout,
                                    TextView currentMarginLabel,
                                    TextView currentMarginAmount,
                                    RelativeLayout currentInitialLayout,
                                    TextView currentInitialLabel,
                                    TextView currentInitialAmount,
                                    RelativeLayout currentMaintenanceLayout,
                                    TextView currentMaintenanceLabel,
                                    TextView currentMaintenanceAmount,
                                    RelativeLayout mtmEndingBalanceLayout,
                                    TextView mtmEndingBalanceLabel,
                                    TextView mtmEndingBalance,
                                    RelativeLayout mtmOptionsEquityLayout,
                                    TextView mtmOptionsEquityLabel,
                                    TextView mtmOptionsEquity,
                                    RelativeLayout mtmTotalEquityLayout,
                                    TextView mtmTotalEquityLabel,
                                    TextView mtmTotalEquity,
                                    TextView sectionTitle,
                                    ImageView separatorImage,
                                    LinearLayout contentLayout,
                                    RelativeLayout mtmNetLiquidationLayout,
                                    TextView mtmNetLiquidationLabel,
                                    TextView mtmNetLiquidation,
                                    RelativeLayout sodAccountBalanceLayout,
                                    TextView sodAccountBalanceLabel,
                                    TextView sodAccountBalance,
                                    RelativeLayout sodOptionsEquityLayout,
                                    TextView sodOptionsEquityLabel,
                                    TextView sodOptionsEquity,
                                    RelativeLayout sodTotalEquityLayout,
                                    TextView sodTotalEquityLabel,
                                    TextView sodTotalEquity,
                                    RelativeLayout sodSecuritiesLayout,
                                    TextView sodSecuritiesLabel,
                                    TextView sodSecurities,
                                    RelativeLayout optionsLongLayout,
                                    TextView optionsLongLabel,
                                    TextView optionsLongAmount,
                                    RelativeLayout optionsShortLayout,
                                    TextView optionsShortLabel,
                                    TextView optionsShortAmount,
                                    TextView accountTitle,
                                    SwitchOEAccountLayout switchAccountLayout,
                                    RelativeLayout purchasingPowerLayout,
                                    TextView purchasingPowerLabel,
                                    TextView purchasingPowerAmount) {
        // Must run before the field assignments; the base class records the root and uses
        // localFieldCount to size its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        // Fields are filled in their declaration order from the amount and value parameters in
        // parameter order. The header and section images, layouts, labels, section title,
        // separator, content layout, account title and switch layout are accepted but not stored.
        this.aSMarginExcessTextView = currentMarginAmount;
        this.aSMarginLabel = currentInitialAmount;
        this.accountInfoRealTime = currentMaintenanceAmount;
        this.atSettleValue = mtmEndingBalance;
        this.mtmEndingBalance = mtmOptionsEquity;
        this.mtmOptionsEquity = mtmTotalEquity;
        this.mtmTotalEquity = mtmNetLiquidation;
        this.rtMarginExcessValue = sodAccountBalance;
        this.rtMarginLabel = sodOptionsEquity;
        this.sodAccountBalance = sodTotalEquity;
        this.sodOptionsEquity = sodSecurities;
        this.sodTotalEquity = optionsLongAmount;
        this.sodTotalEquity1 = optionsShortAmount;
        this.workingOrderMarginValue = purchasingPowerAmount;
    }

    /**
     * Inflates R.layout.account_info_oak with a null parent and attachToParent false, so the
     * caller must add the returned root to a view tree itself. Passing a null component means the
     * default binding component applies. The result is cast to this type, so the binding
     * registered for that layout must be a subclass, or a ClassCastException is thrown.
     */
    public static AccountInfoOakBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (AccountInfoOakBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.account_info_oak, null, false, null);
    }

    /**
     * Each concrete binding decides how the model is applied to the views; mViewModel is the
     * protected field available to hold it.
     */
    public abstract void setViewModel(AccountInfoOakViewModel viewModel);
}
