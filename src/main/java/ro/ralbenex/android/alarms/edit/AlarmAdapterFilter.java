/*
 * Filters the adapter's source alarms by a case-insensitive substring of the symbol or the
 * message, then sets the result as the adapter's visible list.
 */
package ro.ralbenex.android.alarms.edit;

import android.widget.Filter;

import java.util.Vector;

class AlarmAdapterFilter extends Filter {
   private final AlarmAdapter alarmAdapter;

   AlarmAdapterFilter(AlarmAdapter alarmAdapter) {
      this.alarmAdapter = alarmAdapter;
   }

   @Override
   protected FilterResults performFiltering(CharSequence charSequence) {
      FilterResults filterResults = new FilterResults();
      int count;
      // A snapshot of the source, so the loop indexes a list that keeps its size count.
      Vector<Alarm> tempList = new Vector<>(this.alarmAdapter.alarms);
      count = tempList.size();
      // A null or empty query keeps every alarm. For example, "Ab" is lowered to "ab" and keeps an
      // alarm whose symbol is "XABZ" or whose message contains "ab".
      if (charSequence != null && charSequence.length() != 0) {
         charSequence = charSequence.toString().toLowerCase();
         Vector<Alarm> filterList = new Vector<>(count);
         for (int i = 0; i < count; i++) {
            Alarm al = tempList.get(i);
            String contract = al.getSymbol().toLowerCase();
            String message = al.getMessage().toLowerCase();
            if (contract.contains(charSequence) || message.contains(charSequence)) {
               filterList.add(al);
            }
         }
         filterResults.values = filterList;
         filterResults.count = filterList.size();
      } else {
         filterResults.values = tempList;
         filterResults.count = count;
      }
      return filterResults;
   }

   @Override
   protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      this.alarmAdapter.visibleAlarms = (Vector<Alarm>) filterResults.values;
      // With no matches the adapter is invalidated instead of being told its data changed.
      if (filterResults.count > 0) {
         this.alarmAdapter.notifyDataSetChanged();
      } else {
         this.alarmAdapter.notifyDataSetInvalidated();
      }
   }
}
