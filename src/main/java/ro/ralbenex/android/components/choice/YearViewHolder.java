/*
 * Row holder for YearAdapter. The adapter fills label after construction; the constructor only
 * forces the row to full width and content height.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class YearViewHolder extends RecyclerView.ViewHolder {
  public CheckedTextView label;

  public YearViewHolder(YearAdapter yearAdapter, View itemView) {
    super(itemView);
    itemView.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
  }
}
