/*
 * Declares the abstract data-binding class for the account information layout: it exposes the
 * sixteen TextViews that show account values and holds the AccountInfoViewModel they are drawn
 * from. inflate builds the layout through ViewDataBinding.inflateInternal and casts the result to
 * this type. A subclass passes every looked-up view into the constructor, which keeps only the
 * value TextViews. That subclass implements setViewModel to store the model and schedule a rebind
 * that copies each LiveData value into its TextView.
 */
package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import equotes.cme.android.R;

import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel;

public abstract class AccountInfoBinding2 extends ViewDataBinding {
    /**
     * Targets written by the subclass's bindings, one per account value; each is final, so it is
     * fixed by the constructor to whatever view the subclass passed in the matching parameter
     * slot.
     */
    public final TextView accountTitleText;
    public final TextView currentInitialText;
    public final TextView currentMarginText;
    public final TextView currentMaintenanceText;
    public final TextView mtmEndingBalanceText;
    public final TextView mtmExcessFundsText;
    public final TextView mtmNetLiquidationText;
    public final TextView mtmOtEquityText;
    public final TextView mtmTotalEquityText;
    public final TextView optionsLongText;
    public final TextView optionsNetText;
    public final TextView optionsShortText;
    public final TextView sodAccountBalanceText;
    public final TextView unfilledInitialText;
    public final TextView unfilledMaintenanceText;
    public final TextView unfilledMarginText;
    /**
     * Model whose LiveData getters feed the TextViews; stays null until setViewModel runs, and the
     * subclass reads it on every binding pass.
     */
    protected AccountInfoViewModel viewModel;

    /**
     * Inflates with a null parent and without attaching, so the root gets no layout params from a
     * container and the caller must add it to one itself.
     */
    public static AccountInfoBinding2 inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (AccountInfoBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.account_info_ran, null, false, null);
    }

    /**
     * Argument position alone decides which view lands in which field, and the value views are
     * scattered among the others: accountTitleText is the seventh view argument and
     * sodAccountBalanceText the fifty-ninth. A caller must match this exact order. Only the
     * sixteen value TextViews are stored; the images, layouts and label TextViews are passed in
     * but not kept here.
     */
    protected AccountInfoBinding2(Object bindingComponent, View root, int localFieldCount, ImageView imageView01, ImageView imageView02, ImageView imageView1, ImageView conimageView1, RelativeLayout currentInitialLayout, TextView currentInitialTextView, TextView accountTitleText, RelativeLayout currentMaintenanceLayout, TextView currentMaintenanceTextView, TextView currentMarginText, TextView currentMarginTextView, TextView endingAccountBalanceTextView, TextView currentInitialText, TextView equitiesMarketTextView, ImageView imageView2, LinearLayout linearLayout2, LinearLayout mtmEndingAccountLayout, LinearLayout mtmExcessFundsLayout, TextView mtmExcessFundsTextView, TextView currentMaintenanceText, LinearLayout mtmNetLiquidationLayout, TextView mtmNetLiquidationTextView, TextView unfilledMarginText, LinearLayout mtmOTEquityLayout, TextView mtmOTEquityTextView, TextView unfilledInitialText, TextView mtmTextView, LinearLayout mtmTotalEquityLayout, TextView unfilledMaintenanceText, LinearLayout optionsLongLayout, TextView optionsLongTextView, TextView mtmEndingBalanceText, LinearLayout optionsNetLayout, TextView optionsNetTextView, TextView mtmOtEquityText, LinearLayout optionsShortLayout, TextView optionsShortTextView, TextView mtmTotalEquityText, TextView optionsTextView, LinearLayout sodAccountBalanceLayout, TextView sodAccountBalanceTextView, TextView mtmNetLiquidationText, LinearLayout sodOTEquityLayout, TextView sodOTEquityTextView, TextView mtmExcessFundsText, LinearLayout sodSecuritiesLayout, TextView sodSecuritiesTextView, TextView optionsLongText, TextView sodTextView, LinearLayout sodTotalEquityLayout, TextView sodTotalEquityTextView, TextView optionsShortText, SwitchOEAccountLayout switchOEAccLayout1, RelativeLayout unfilledInitialLayout, TextView unfilledInitialTextView, TextView optionsNetText, RelativeLayout unfilledMaintenanceLayout, TextView unfilledMaintenanceTextView, TextView sodAccountBalanceText, TextView unfilledMarginTextView) {
        // localFieldCount sizes the base class's table of observed values; the subclass passes 16,
        // one per LiveData it registers.
        super(bindingComponent, root, localFieldCount);
        this.accountTitleText = accountTitleText;
        this.currentMarginText = currentMarginText;
        this.currentInitialText = currentInitialText;
        this.currentMaintenanceText = currentMaintenanceText;
        this.unfilledMarginText = unfilledMarginText;
        this.unfilledInitialText = unfilledInitialText;
        this.unfilledMaintenanceText = unfilledMaintenanceText;
        this.mtmEndingBalanceText = mtmEndingBalanceText;
        this.mtmOtEquityText = mtmOtEquityText;
        this.mtmTotalEquityText = mtmTotalEquityText;
        this.mtmNetLiquidationText = mtmNetLiquidationText;
        this.mtmExcessFundsText = mtmExcessFundsText;
        this.optionsLongText = optionsLongText;
        this.optionsShortText = optionsShortText;
        this.optionsNetText = optionsNetText;
        this.sodAccountBalanceText = sodAccountBalanceText;
    }

    /**
     * Implementations store the model in viewModel and request a rebind, so the TextViews change
     * on the next binding pass rather than inside this call.
     */
    public abstract void setViewModel(AccountInfoViewModel viewModel);
}
