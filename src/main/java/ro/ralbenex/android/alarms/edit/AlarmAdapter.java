/*
 * Backs the alarm ListView with two lists: alarms is the source set handed in by the fragment, and
 * visibleAlarms is what remains after the search filter. Positions, counts and items all come from
 * visibleAlarms. filterAlarms swaps the source and runs the filter, whose published results
 * replace visibleAlarms. Each row is drawn by a view holder that also receives the shared click
 * listener.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import equotes.cme.android.R;

import java.util.Vector;

public class AlarmAdapter extends BaseAdapter implements Filterable {
   private AlarmAdapterFilter alarmFilter;
   private View.OnClickListener clickListener;
   private Context context;
   /**
    * Source for filtering, shared rather than owned; when all alarms are shown it is
    * AlarmManager's live vector.
    */
   Vector alarms;
   /**
    * Rows actually shown; starts as a copy of alarms and is replaced by each filter result.
    */
   Vector visibleAlarms;
   final static int colorUp = Color.rgb(46, 178, 0);
   final static int colorDown = Color.rgb(229, 0, 35);
   final static int colorNeutral = Color.rgb(155, 155, 155);

   @Override
   public Object getItem(int i) {
      return visibleAlarms.get(i);
   }

   public AlarmAdapter(Context context, Vector alarms) {
      super();
      this.context = context;
      this.alarms = alarms;
      // Copied so that the visible list is a separate vector from the source passed in.
      this.visibleAlarms = new Vector(alarms);
   }

   public void filterAlarms(Vector alarms, CharSequence charSequence) {
      this.alarms = alarms;
      // Filter.filter runs the matching on a worker thread, so visibleAlarms changes only later,
      // when the results are published.
      this.getFilter().filter(charSequence);
   }

   public void setClickListener(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public int getCount() {
      return this.visibleAlarms.size();
   }

   @Override
   public Filter getFilter() {
      // One filter is created lazily and reused for every query.
      if (alarmFilter == null) {
         alarmFilter = new AlarmAdapterFilter(this);
      }
      return alarmFilter;
   }

   @Override
   public long getItemId(int position) {
      // Ids are positions in the filtered list, so they shift whenever the filter changes the
      // visible rows.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      AlarmViewHolder viewHolder;
      // Rows are inflated only when there is no view to recycle; the holder stored in the tag
      // saves looking up the row's views again.
      if (convertView == null) {
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(R.layout.alarm_list_row, parent, false);
         viewHolder = new AlarmViewHolder(convertView);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (AlarmViewHolder) convertView.getTag();
      }
      viewHolder.bind((Alarm) this.visibleAlarms.get(position), this.clickListener);
      return convertView;
   }
}
