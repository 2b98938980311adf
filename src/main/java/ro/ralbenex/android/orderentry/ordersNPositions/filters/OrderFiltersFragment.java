/*
 * Shows one check box per order and position filter held by the FilterManager singleton, so the
 * user can turn each filter on or off. onCreateView inflates the layout, onViewCreated binds the
 * boxes and copies each filter's enabled flag into them, and canGoBack later copies the boxes
 * back. Because FilterManager is shared, the flags set here are the ones any other reader of
 * FilterManager sees once the user leaves.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import equotes.cme.android.R;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersHost;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.prefs.PrefsStore;

/**
 * Check boxes that mirror the enabled flag of each FilterManager filter. Leaving the screen (back)
 * writes the boxes back to the filters and to the "opSettings" preferences.
 */
public class OrderFiltersFragment extends OrderEntryFragment {

    /**
     * Bound in onViewCreated and read in canGoBack, so canGoBack must only run after the view
     * exists or it throws a NullPointerException.
     */
    private CheckBox netPositionsCheck;
    private CheckBox openPositionsCheck;
    private CheckBox fillsCheck;
    private CheckBox cancelledOrdersCheck;
    private CheckBox cancelledReplacedOrdersCheck;
    private CheckBox workingOrdersCheck;
    private CheckBox parkedOrdersCheck;
    private CheckBox rejectedOrdersCheck;
    private CheckBox suspendedOrdersCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment take part in the host's options menu while it is shown.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.filters_layout, null);
    }

    @Override
    public void onRetry() {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each box is matched to its filter by view id; the layout must contain all nine ids, or
        // findViewById returns null and the setChecked calls below throw.
        setTitleRes(R.string.id_oe_filterslist);
        openPositionsCheck = view.findViewById(R.id.showOpenPositionFilter);
        fillsCheck = view.findViewById(R.id.showFillsFilter);
        cancelledOrdersCheck = view.findViewById(R.id.showCancelledOrdersFilter);
        cancelledReplacedOrdersCheck = view.findViewById(R.id.showCancelledReplacedOrdersFilter);
        workingOrdersCheck = view.findViewById(R.id.showWorkingOrdersFilter);
        parkedOrdersCheck = view.findViewById(R.id.showParkedOrdersFilter);
        rejectedOrdersCheck = view.findViewById(R.id.showRejectedOrdersFilter);
        suspendedOrdersCheck = view.findViewById(R.id.showSuspenedOrdersFilter);
        netPositionsCheck = view.findViewById(R.id.showNetFilter);

        // The boxes start from the live filter state rather than from preferences, so they show
        // whatever FilterManager holds when the view is created.
        openPositionsCheck.setChecked(FilterManager.getInstance().openFilter.isEnabled());
        fillsCheck.setChecked(FilterManager.getInstance().fillsFilter.isEnabled());
        cancelledOrdersCheck.setChecked(FilterManager.getInstance().canceledFilter.isEnabled());
        cancelledReplacedOrdersCheck.setChecked(FilterManager.getInstance().cancelReplacedFilter.isEnabled());
        workingOrdersCheck.setChecked(FilterManager.getInstance().workingFilter.isEnabled());
        parkedOrdersCheck.setChecked(FilterManager.getInstance().parkedFilter.isEnabled());
        rejectedOrdersCheck.setChecked(FilterManager.getInstance().rejectedFilter.isEnabled());
        suspendedOrdersCheck.setChecked(FilterManager.getInstance().suspendedFilter.isEnabled());
        netPositionsCheck.setChecked(FilterManager.getInstance().netFilter.isEnabled());
    }

    @Override
    public void onDismiss() {}

    @Override
    public boolean canGoBack() {
        // Leaving the screen is when changes take effect: every filter is set from its box in one
        // pass, so a back press keeps the user's edits.
        FilterManager.getInstance().netFilter.setEnabled(netPositionsCheck.isChecked());
        FilterManager.getInstance().openFilter.setEnabled(openPositionsCheck.isChecked());
        FilterManager.getInstance().fillsFilter.setEnabled(fillsCheck.isChecked());
        FilterManager.getInstance().canceledFilter.setEnabled(cancelledOrdersCheck.isChecked());
        FilterManager.getInstance().cancelReplacedFilter.setEnabled(cancelledReplacedOrdersCheck.isChecked());
        FilterManager.getInstance().workingFilter.setEnabled(workingOrdersCheck.isChecked());
        FilterManager.getInstance().parkedFilter.setEnabled(parkedOrdersCheck.isChecked());
        FilterManager.getInstance().rejectedFilter.setEnabled(rejectedOrdersCheck.isChecked());
        FilterManager.getInstance().suspendedFilter.setEnabled(suspendedOrdersCheck.isChecked());

        // The heading goes to standard output while the per-filter lines go through Logger, so the
        // two can end up in different logs.
        System.out.println("OE Filters: \n");
        Logger.log("Show net positions: " + netPositionsCheck.isChecked() +
                "\nShow open positions: " + openPositionsCheck.isChecked() +
                "\nShow fill positions: " + fillsCheck.isChecked() +
                "\nShow cancelled orders: " + cancelledOrdersCheck.isChecked() +
                "\nShow cancelled/Replaces Orders: " + cancelledReplacedOrdersCheck.isChecked() +
                "\nShow working Orders: " + workingOrdersCheck.isChecked() +
                "\nShow parked Orders: " + parkedOrdersCheck.isChecked() +
                "\nShow rejected Orders: " + rejectedOrdersCheck.isChecked() +
                "\nShow suspended Orders: " + suspendedOrdersCheck.isChecked() + "\n",null,null);

        // The same nine flags are persisted in the preference set "opSettings"; code that restores
        // them must read these exact keys, which differ from the filter field names, including
        // "suspededOrder" as spelled here.
        PrefsStore prefs = PrefsStore.getNamed("opSettings");
        // Writes are asynchronous and not awaited, so the stored values can lag the FilterManager
        // state for a moment after back.
        prefs.putBooleanAsync("opens", openPositionsCheck.isChecked());
        prefs.putBooleanAsync("fills", fillsCheck.isChecked());
        prefs.putBooleanAsync("nets", netPositionsCheck.isChecked());

        prefs.putBooleanAsync("cancelledOrder", cancelledOrdersCheck.isChecked());
        prefs.putBooleanAsync("cancelledReplacedOrder", cancelledReplacedOrdersCheck.isChecked());
        prefs.putBooleanAsync("workingOrder", workingOrdersCheck.isChecked());
        prefs.putBooleanAsync("parkedOrder", parkedOrdersCheck.isChecked());
        prefs.putBooleanAsync("rejectedOrder", rejectedOrdersCheck.isChecked());
        prefs.putBooleanAsync("suspededOrder", suspendedOrdersCheck.isChecked());
        // Cleared just before returning true, which lets the back navigation go ahead every time.
        OrdersHost.isForeground  = false;
        return true;
    }
}
