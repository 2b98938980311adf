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
 * Abstract base for the account_info_oak layout. It holds the bound amount views and the view
 * model that subclasses bind.
 */
public abstract class AccountInfoOakBinding extends androidx.databinding.y {

    public final TextView currentMarginAmount;
    public final TextView currentInitialAmount;
    public final TextView currentMaintenanceAmount;
    public final TextView mtmEndingBalance;
    public final TextView mtmOptionsEquity;
    public final TextView mtmTotalEquity;
    public final TextView mtmNetLiquidation;
    public final TextView sodAccountBalance;
    public final TextView sodOptionsEquity;
    public final TextView sodTotalEquity;
    public final TextView sodSecurities;
    public final TextView optionsLongAmount;
    public final TextView optionsShortAmount;
    public final TextView purchasingPowerAmount;


    protected AccountInfoOakViewModel viewModel;

    /**
     * Only the amount TextViews are kept. Layouts, labels, images and the account switcher are
     * accepted so the parameter order follows the layout, but they are not stored. Subclasses must
     * pass views in exactly this order.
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
        // localFieldCount sizes the superclass's table of observed fields, so it must cover every
        // local field id the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.currentMarginAmount = currentMarginAmount;
        this.currentInitialAmount = currentInitialAmount;
        this.currentMaintenanceAmount = currentMaintenanceAmount;
        this.mtmEndingBalance = mtmEndingBalance;
        this.mtmOptionsEquity = mtmOptionsEquity;
        this.mtmTotalEquity = mtmTotalEquity;
        this.mtmNetLiquidation = mtmNetLiquidation;
        this.sodAccountBalance = sodAccountBalance;
        this.sodOptionsEquity = sodOptionsEquity;
        this.sodTotalEquity = sodTotalEquity;
        this.sodSecurities = sodSecurities;
        this.optionsLongAmount = optionsLongAmount;
        this.optionsShortAmount = optionsShortAmount;
        this.purchasingPowerAmount = purchasingPowerAmount;
    }

    /**
     * Inflates account_info_oak with no parent and no attach. The caller adds the root to its
     * hierarchy. The defaultComponent local is not passed on, and null is given as the binding
     * component.
     */
    public static AccountInfoOakBinding inflate(LayoutInflater inflater) {
        int defaultComponent = androidx.databinding.g.b;
        return (AccountInfoOakBinding)androidx.databinding.y.u(inflater, R.layout.account_info_oak, null, false, null);
    }

    /**
     * Subclasses store the model and schedule a rebind of the views that depend on it.
     */
    public abstract void setViewModel(AccountInfoOakViewModel viewModel);
}
