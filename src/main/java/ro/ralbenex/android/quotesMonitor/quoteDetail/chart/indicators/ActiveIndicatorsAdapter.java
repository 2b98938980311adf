/*
 * Shows a vector of indicators as list rows, each with one control per parameter. getView inflates
 * a new row on every call, tags the delete button with its indicator, and for each parameter picks
 * a text field (exactly one value), a checkbox (selected value is "true" or "false") or a spinner
 * (anything else). Every control shares one ParameterChangeListener, which finds the parameter to
 * update through the control's tag. The vector given to the constructor is kept as is, so
 * removeIndicator changes the caller's vector.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.Vector;

import ro.ralbenex.android.components.CVSEditText;

public class ActiveIndicatorsAdapter extends BaseAdapter {

    /**
     * The caller's vector, not a copy; removals here are seen by whoever else holds it.
     */
    private Vector indicators;
    private Context context;
    /**
     * One listener serves the controls of all rows; it tells parameters apart only by each
     * control's tag.
     */
    private ParameterChangeListener parameterListener = new ParameterChangeListener();


    protected ActiveIndicatorsAdapter(Vector indicators,
                                      Context context) {
        this.indicators = indicators;
        this.context = context;
    }

    /**
     * Vector.remove uses equals, and Indicator does not override it, so only this exact instance
     * is removed; the list is redrawn even if nothing matched.
     */
    public void removeIndicator(Indicator i)
    {
        indicators.remove(i);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return indicators.size();
    }

    @Override
    public Object getItem(int position) {
        return indicators.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift once an indicator is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get indicator at position
        Indicator indicator = (Indicator) indicators.get(position);

        // inflate the inner layout
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so a row never carries parameter views left over from another
        // indicator.
        View v = (View) inflater.inflate(R.layout.active_indicator_layout,
                null);

        LinearLayout content = v.findViewById(R.id.indicator_content);

        // ActiveIndicatorsFragment.onClick reads this tag to learn which indicator the pressed
        // delete button belongs to.
        v.findViewById(R.id.delete_button).setTag(indicator);

        // generate the parameters
        for (int i = 0; i < indicator.getParameters().size(); i++) {

            View param = (View) inflater.inflate(
                    R.layout.active_indicator_parameter_layout, null);
            // Parameter rows get ids 0, 1, 2 in order, so the lookup below can find the one just
            // added.
            param.setId(i);
            content.addView(param);

            IndicatorParameter parameter = (IndicatorParameter) indicator
                    .getParameters().get(i);

            View paramLayout = (View) v.findViewById(i);

            Spinner spinnerParameter = (Spinner) paramLayout
                    .findViewById(R.id.spinnerSelection);

            // The listener is attached before the tag is set; ParameterChangeListener ignores
            // selections while the tag is null.
            spinnerParameter.setOnItemSelectedListener(parameterListener);


            CVSEditText input = (CVSEditText) paramLayout.findViewById(R.id.textView);
            input.setEditorActionListener(parameterListener);

            ((TextView) paramLayout.findViewById(R.id.parameter_name))
                    .setText(parameter.getName());

            CheckBox checkBox = (CheckBox) paramLayout.findViewById(R.id.param_check);

            // if value is an editText, then don't inflate a spinner, just the
            // editText
            if (parameter.getValues().length() == 1) {
                ((CVSEditText) input).setText(parameter.getValues().optString(0));
                // With exactly one value the parameter is free text; values [14] shows "14", and
                // Enter later overwrites that single value through selectByValue.
                spinnerParameter.setVisibility(View.GONE);
                input.setVisibility(View.VISIBLE);
                input.setTag(parameter);

            }
            else {
                // Two or more values: a choice between fixed options, so the text field is hidden.
                input.setVisibility(View.GONE);

                // Only the selected value is tested, ignoring case; values ["true","false"] with
                // selected index 0 gives a checkbox.
                boolean isBool = ("true".equalsIgnoreCase(parameter.getSelectedValue()) || "false".equalsIgnoreCase(parameter.getSelectedValue()));
                if(isBool)
                {
                    spinnerParameter.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setTag(parameter);
                    checkBox.setOnCheckedChangeListener(parameterListener);
                    // The listener is already attached, so a true value fires it and runs
                    // selectByValue("true"), which reselects the first entry equal to "true"
                    // ignoring case.
                    boolean value = parameter.getValues().optBoolean(parameter.getSelectedIndex());
                    checkBox.setChecked(value);
                }
                else {
                    // The tag is set before setSelection, so the selection callback writes the
                    // same index back instead of being skipped.
                    spinnerParameter.setVisibility(View.VISIBLE);
                    spinnerParameter.setTag(parameter);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            context, android.R.layout.simple_spinner_item,
                            parameter.getOptions());

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerParameter.setAdapter(adapter);
                    // setSelection must follow setAdapter; values [5,10,20] with selected index 1
                    // shows "10".
                    spinnerParameter.setSelection(parameter.getSelectedIndex());
                }
            }
        }

        ((TextView) v.findViewById(R.id.indicator_name)).setText(indicator.getName());
        ((TextView) v.findViewById(R.id.indicator_description)).setText(indicator.getDescription());

        return v;
    }


}
