/*
 * Screen that edits four RFQ filter flags held in the shared filter settings. On view creation it
 * reads each setting into an initial flag and a working flag, then checks the matching box. The
 * shared click listener keeps the working flags in step with the boxes. When the screen is left,
 * canGoBack writes the working flags back to the settings.
 */
package ro.ralbenex.android.rfq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

public class RfqFilterFragment extends BaseFragment {
    CheckedTextView futuresCheckBox;
    CheckedTextView optionsCheckBox;
    CheckedTextView futuresStrategiesCheckBox;
    CheckedTextView optionsStrategiesCheckBox;
    /**
     * Each pair holds the value read at view creation and the current value, which
     * FilterClickListener updates on every click.
     */
    boolean futuresChecked,initialFuturesChecked,optionsChecked,initialOptionsChecked,futuresStrategiesChecked,initialFuturesStrategiesChecked,optionsStrategiesChecked,initialOptionsStrategiesChecked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_filter_rfq, container, false);
        setHasOptionsMenu(true);
        setTitleText("Filter RFQ");

        futuresCheckBox =   (CheckedTextView) inflate.findViewById(R.id.futures_checkBox);
        optionsCheckBox =  (CheckedTextView) inflate.findViewById(R.id.options_checkBox);
        futuresStrategiesCheckBox =   (CheckedTextView) inflate.findViewById(R.id.futures_strategies_checkBox);
        optionsStrategiesCheckBox =  (CheckedTextView) inflate.findViewById(R.id.options_strategies_checkBox);

        // The settings object is a single process-wide instance, so the values last across visits
        // to this screen for as long as the process lives.
        RfqFilterSettings clientRfqFilterSettings = RfqFilterSettings.getInstance();

        // Each checkbox starts from its own setting; canGoBack writes it back there.
        initialFuturesChecked = clientRfqFilterSettings.isFuturesEnabled();
        this.initialOptionsChecked = clientRfqFilterSettings.isOptionsEnabled();
        this.initialFuturesStrategiesChecked = clientRfqFilterSettings.isFuturesStrategiesEnabled();
        this.initialOptionsStrategiesChecked = clientRfqFilterSettings.isOptionsStrategiesEnabled();

        futuresChecked = initialFuturesChecked;
        optionsChecked = initialOptionsChecked;
        futuresStrategiesChecked = initialFuturesStrategiesChecked;
        optionsStrategiesChecked = initialOptionsStrategiesChecked;

        // The boxes start out matching the working flags, so each click in FilterClickListener
        // begins from the saved state.
        futuresCheckBox.setChecked(futuresChecked);
        optionsCheckBox.setChecked(optionsChecked);
        futuresStrategiesCheckBox.setChecked(futuresStrategiesChecked);
        optionsStrategiesCheckBox.setChecked(optionsStrategiesChecked);

        // One listener serves all four boxes and tells them apart by view id.
        FilterClickListener filterClickListener = new FilterClickListener(this);

        futuresCheckBox.setOnClickListener(filterClickListener);
        optionsCheckBox.setOnClickListener(filterClickListener);
        futuresStrategiesCheckBox.setOnClickListener(filterClickListener);
        optionsStrategiesCheckBox.setOnClickListener(filterClickListener);
        Logger.log("onCreateView " + this.getClass().getName(), null, null);
        return inflate;
    }


    @Override
    public boolean canGoBack() {
        // Saves the working flags rather than reading the boxes. The two match because every click
        // updates both. For example, unchecking options makes optionsChecked false, and the
        // settings then report options as disabled.
        RfqFilterSettings.getInstance().setFuturesEnabled(futuresChecked);
        RfqFilterSettings.getInstance().setOptionsEnabled(optionsChecked);
        RfqFilterSettings.getInstance().setFuturesStrategiesEnabled(futuresStrategiesChecked);
        RfqFilterSettings.getInstance().setOptionsStrategiesEnabled(optionsStrategiesChecked);

        RfqFilterSettings clientRfqFilterSettings = RfqFilterSettings.getInstance();
        if (initialFuturesChecked == futuresCheckBox.isChecked() && initialOptionsChecked == optionsCheckBox.isChecked() && initialFuturesStrategiesChecked == futuresStrategiesCheckBox.isChecked() && initialOptionsStrategiesChecked == optionsStrategiesCheckBox.isChecked()) {
        }

        // The result is always true, whether or not any flag changed.
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onDestroy");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }
}
