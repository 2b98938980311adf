package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 *  These listeners are used to record user interactions with the spinners, checkboxes, and text controls.
 *  When the user changes one of these controls, the matching listener method stores the new value
 *  in the indicator parameter kept in the control's tag.
 *
 */
class ParameterChangeListener implements
        AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Untagged spinners are ignored. Only spinners for multi-value, non-boolean parameters get
        // a tag.
        IndicatorParameter param = (IndicatorParameter) parent.getTag();
        if (param == null)
            return;
        param.setSelectedIndex(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Text is committed on Enter or when actionId is -1 (back key). Soft keyboard actions come
        // with no event. Returning false leaves the event to the default handling too.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || actionId == -1) {
            String value = v.getText().toString();
            IndicatorParameter param = (IndicatorParameter) v.getTag();
            // For a single-value parameter, the typed text replaces its value.
            param.selectByValue(value);
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        IndicatorParameter param = (IndicatorParameter) v.getTag();
        if (param == null)
            return;

        // The boolean becomes "true" or "false" and is matched case-insensitively against the
        // parameter's values.
        param.selectByValue(String.valueOf(isChecked));
    }

}
