/*
 * Screen listing the chosen chart indicators, with editable parameters, delete buttons and an
 * apply checkbox. onCreate opens the catalogue screen when the repository is empty. onViewCreated
 * binds the repository's indicators to ActiveIndicatorsAdapter and reads the auto-interval flag. A
 * delete click opens a confirm dialog whose yes button runs DeleteDialogListener, which reads
 * indicatorsList and indicatorToDelete from this fragment. On leaving, canGoBack pushes the
 * indicators back to the repository and stores the checkbox in ChartSettings; adding stops at four
 * indicators.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import equotes.cme.android.R;

import java.util.Vector;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;
import ro.ralbenex.util.tools.DialogManager;

public class ActiveIndicatorsFragment extends OrderEntryFragment {

    /**
     * Created on the first delete click; onSaveInstanceState saves the pending indicator only once
     * this is set.
     */
    private BaseDialogFragment confirmDialog;
    /**
     * Package-visible so DeleteDialogListener can reach the adapter.
     */
    CVSListView indicatorsList;
    private DeleteDialogListener deleteListener = new DeleteDialogListener(this);
    private CheckBox applyCheck;
    /**
     * Auto-interval value when the view was built; canGoBack compares the checkbox to it to spot a
     * change.
     */
    private boolean initialApply = false;

    @Override
    public boolean canGoBack() {
        // Copies the adapter's items into a typed vector before syncing them with the repository.
        ActiveIndicatorsAdapter adapter = (ActiveIndicatorsAdapter) indicatorsList
                .getAdapter();
        Vector<Indicator> indicators = new Vector<>(adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            indicators.add((Indicator) adapter.getItem(i));
        }

        // An indicator whose type is missing from the repository map is added. Every other one,
        // except an indicator with a null type, hands its parameter vector to the map entry.
        // That vector is shared, not copied.
        for (final Indicator indicator: indicators) {
            // if this is a new indicator then add it

            if (indicator.getType() != null && !IndicatorRepository.getInstance().getIndicatorMap().containsKey(indicator.getType())) {
                IndicatorRepository.getInstance().addIndicator(indicator);
            }
            else if (indicator.getType() != null) {// otherwise set its parameters (in case they were modified inside the app)
                ((Indicator) IndicatorRepository.getInstance().getIndicatorMap().get(indicator.getType())).setParameters(indicator);
            }
        }
        // The checkbox value is always saved, changed or not.
        ChartSettings.getInstance().setAutoInterval(applyCheck.isChecked());
        // Details are flagged only on a toggle, e.g. initial false and now checked.
        if (applyCheck.isChecked() != initialApply)
            ChartSettings.getInstance().setShowDetails(true);
        // Leaving is never blocked.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Only delete buttons are handled; their tag was set by ActiveIndicatorsAdapter.getView.
        if (v.getId() == R.id.delete_button) {
            // Kept on the fragment because DeleteDialogListener reads it when yes is pressed.
            indicatorToDelete = (Indicator) v.getTag();

            confirmDialog = BaseDialogFragment.create(ErrorCode.DELETE_ITEM);
            confirmDialog.setTitleResource(R.string.id_info);
            String message = CVSApplication
                    .getInstance()
                    .getString(
                            R.string.id_chart_areyousureyouwanttodeleteindicator,
                            indicatorToDelete.getName());

            confirmDialog.setMessage(message);
            // Only the yes button gets a listener; the no button is given just a label here.
            confirmDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    R.string.id_text_yes, deleteListener);
            confirmDialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE,
                    R.string.id_text_no);
            confirmDialog.registerForEvents();
        }
    }

    /**
     * Indicator awaiting delete confirmation; restored from saved state so a reshown dialog still
     * knows its target.
     */
    Indicator indicatorToDelete;

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        // When the saved state says a dialog was showing, the pending indicator is restored before
        // the dialog is shown again by its id.
        if (savedInstance != null
                && savedInstance.getBoolean("dialogShowing") == true) {
            if (savedInstance.getParcelable("currIndToDel") != null)
                indicatorToDelete = savedInstance
                        .getParcelable("currIndToDel");
            mainActivity.showDialog(savedInstance.getInt("dialogId"));
        }
            setHasOptionsMenu(true);

        applyCheck = (CheckBox)  v.findViewById(R.id.applyIndicatorsCheck);
        // Read before the checkbox is set so canGoBack has a baseline.
        initialApply = ChartSettings.getInstance().isAutoInterval();
        applyCheck.setChecked(initialApply);

        indicatorsList = (CVSListView) v
                .findViewById(R.id.indicators_list);
        Vector indicators = new Vector<>();
        // The adapter uses whatever vector getIndicators returns; the empty vector from the line
        // above is dropped.
        indicators = IndicatorRepository.getInstance().getIndicators();
        ActiveIndicatorsAdapter adapter = new ActiveIndicatorsAdapter(
                indicators, mainActivity);
        indicatorsList.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setTitleText(getString(R.string.id_manage_indicators));
        // With no active indicators the catalogue screen opens at once.
        if(IndicatorRepository.getInstance().getIndicators().size() == 0)
            openScreen(AllIndicatorsFragment.class);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.indicators_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Retaining the instance keeps indicatorToDelete and the dialog fields across
        // configuration changes.
        setRetainInstance(true);

        return inflater.inflate(R.layout.active_indicators_list, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.add_indicator) {
            // The cap is four: with four active a notice is shown, with three the catalogue opens.
            if(IndicatorRepository.getInstance().getIndicators().size()>= 4) {
                BaseDialogFragment maximum = new BaseDialogFragment();
                maximum.setTitleResource(R.string.id_info);
                maximum.setNotificationType(NotificationCategory.CONNECTION_STATUS);
                maximum.setMessageResource(R.string.id_chart_maximumnrofindicatorsreached);
                maximum.putButtonLabel(DialogInterface.BUTTON_POSITIVE,
                        R.string.id_text_ok);
                DialogManager.getInstance().sendShow(maximum);
            }
            else {
                openScreen(AllIndicatorsFragment.class);
            }
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        // Indicator is Parcelable, so the pending one survives as a parcel.
        if (confirmDialog != null && indicatorToDelete != null)
            b.putParcelable("currIndToDel", indicatorToDelete);

    }
}
