/*
 * Lists eleven year codes, the current calendar year and the ten after it, as single-choice rows
 * whose checked state lives in checkedPositions. Row clicks go through YearClickListener, which
 * writes checkedPositions and selectedYear directly. selectYear applies a saved short year the
 * same way. Both clear checkedPositions before marking one position, then redraw the whole list.
 */
package ro.ralbenex.android.components.choice;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.Calendar;

import ro.ralbenex.android.quote.YearCode;

public class YearAdapter extends RecyclerView.Adapter {
  private Context context;
  SparseBooleanArray checkedPositions;
  ArrayList years;
  YearCode selectedYear;
  ChoiceListener listener;

  public YearAdapter(Context context) {
    this.context = context;
    checkedPositions = new SparseBooleanArray();
    // Position 0, the current year, starts both checked and selected.
    checkedPositions.put(0, true);
    years = new ArrayList(1);
    int y = Calendar.getInstance().get(Calendar.YEAR);
    selectedYear = new YearCode(y);
    years.add(selectedYear);
    checkedPositions.clear();
    checkedPositions.put(0, true);
    YearCode year = selectedYear;
    // Each step adds one to the previous year, so calendar year Y yields Y through Y + 10.
    for (int i = 0; i < 10; i++) {
      year = new YearCode(year.getYear() + 1);
      years.add(year);
    }
  }

  @Override
  public int getItemCount() {
    return years.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    YearViewHolder viewHolder = (YearViewHolder) holder;
    viewHolder.label.setText(years.get(position).toString());
    // Positions never put into the array read as unchecked.
    boolean isChecked = checkedPositions.get(position, false);
    viewHolder.label.setChecked(isChecked);
    // A new listener is made on every bind so it captures the row's current position.
    viewHolder.label.setOnClickListener(new YearClickListener(this, position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated without a parent; YearViewHolder sets the row's layout params itself.
    View view = inflater.inflate(R.layout.cvs_single_choice_row, null);
    YearViewHolder viewHolder = new YearViewHolder(this, view);
    viewHolder.label = view.findViewById(R.id.symbolDescriptionTextView);
    return viewHolder;
  }

  /**
   * Marks the given year code as the selected code.
   * @param yearStr The year code to be selected
   */
  public void selectYear(String yearStr) {
    // Matches on the short year, ignoring case. With no match, the selection and checks stay as
    // they were.
    for (int i = 0; i < years.size(); i++) {
      YearCode year = (YearCode) years.get(i);
      if (yearStr.equalsIgnoreCase(year.getShortYear())) {
        selectedYear = (YearCode) years.get(i);
        checkedPositions.clear();
        checkedPositions.put(i, true);
        notifyDataSetChanged();
        break;
      }
    }
  }
  
  public YearCode getSelectedYear() {
    return selectedYear;
  }

  public void setListener(ChoiceListener listener) {
    this.listener = listener;
  }
}
