/*
 * Lists contract months as a single-choice RecyclerView, one ContractMonth row for each character
 * of a month-code string. setMonths builds the rows and selects the first one; restoreState builds
 * them and selects the row whose code matches a saved code. MonthClickListener writes
 * checkedPositions and selectedMonth directly, and binding a checked row also sets selectedMonth.
 */
package ro.ralbenex.android.components.choice;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.quote.ContractMonth;

public class MonthAdapter extends RecyclerView.Adapter {

    /**
     * The raw code string behind the rows, kept so the fragment can save it or carry it into a new
     * adapter.
     */
    private String monthCodes = null;
    ArrayList months;
    SparseBooleanArray checkedPositions;
    ContractMonth selectedMonth;
    MonthSelectionListener selectionListener;
    private Context context;

    public MonthAdapter(Context c) {
        context = c;
        checkedPositions = new SparseBooleanArray();
        setMonths(null);
    }


    /**
     * "ABC" gives three rows for A, B and C, with A checked and selected; null or empty gives an
     * empty list and no selection.
     */
    public void setMonths(String monthCodes) {
        this.monthCodes = monthCodes;
        if (months == null)
            months = new ArrayList(1);

        if (this.monthCodes == null || this.monthCodes.isEmpty()) {
            months.clear();
            selectedMonth = null;

            notifyDataSetChanged();
            return;
        }

        months.clear();
        selectedMonth = null;
        for (int i = 0; i < this.monthCodes.length(); i++) {
            String monthCode = String.valueOf(this.monthCodes.charAt(i));
            ContractMonth theMonth = new ContractMonth(monthCode);
            if (i == 0) {
                selectedMonth = theMonth;
                checkedPositions.clear();
                checkedPositions.put(i, true);
            }
            months.add(theMonth);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MonthViewHolder vh = (MonthViewHolder) holder;
        vh.monthText.setText(((ContractMonth)months.get(position)).toString() );

        if (checkedPositions.get(position, false)) {
            vh.monthText.setChecked(true);
            // Drawing a checked row resets selectedMonth from checkedPositions, so the selection
            // follows the map.
            selectedMonth = (ContractMonth) months.get(position);
        }
        else
            vh.monthText.setChecked(false);

        vh.monthText.setOnClickListener(new MonthClickListener(this, position));
    }


    /**
     * savedMonthCodes must be non-null, since its length is read directly; an empty string gives
     * an empty list.
     */
    public void restoreState(String savedMonthCodes, String selectedMonthCode) {
        this.monthCodes = savedMonthCodes;
        if (months == null)
            months = new ArrayList(1);

        months.clear();
        selectedMonth = null;
        for (int i = 0; i < monthCodes.length(); i++) {

            String monthCode = String.valueOf(monthCodes.charAt(i));
            ContractMonth theMonth = new ContractMonth(monthCode);

            // The match ignores case, so "a" selects the row for "A"; an empty or unmatched code
            // leaves selectedMonth null.
            if (monthCode.equalsIgnoreCase(selectedMonthCode)) {
                selectedMonth = theMonth;
                checkedPositions.clear();
                checkedPositions.put(i, true);
            }
            months.add(theMonth);
        }

        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return months.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.cvs_single_choice_row, null);
        MonthViewHolder holder = new MonthViewHolder(this, rowView);

        holder.monthText = (CheckedTextView) rowView
                .findViewById(R.id.symbolDescriptionTextView);
        return holder;
    }

    public String getMonthCodes() {
        return monthCodes;
    }

    public ContractMonth getSelectedMonth() {
        return selectedMonth;
    }


    public void setSelectionListener(MonthSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
