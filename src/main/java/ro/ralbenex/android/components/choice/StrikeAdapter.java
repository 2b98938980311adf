/*
 * Backs a RecyclerView list of strike rows parsed from JSON, with at most one row checked. items
 * holds StrikeResult objects, checkedStates marks the checked position and selected holds the
 * matching object. loadItems, restoreItems and StrikeRowClickListener keep these three in step.
 * Each bind gives the row a fresh click listener that moves the check and informs the owner
 * fragment. getItems and getSelected feed instance-state saving, which restoreItems reverses.
 */
package ro.ralbenex.android.components.choice;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Класс Strike Adapter.
 */
public class StrikeAdapter extends RecyclerView.Adapter {
    /**
     * Untyped list of StrikeResult objects, cast back on each read.
     */
    ArrayList items;
    private Context context;
    /**
     * Set from StrikesFragment; StrikeRowClickListener casts it to StrikeChoiceHandler.
     */
    ChoiceCallback listener;
    StrikeResult selected;
    /**
     * Maps adapter positions to checked flags and is cleared before each new mark, so one position
     * at most is true.
     */
    SparseBooleanArray checkedStates;

    public void loadItems(JSONArray items, boolean append) {
        // Replacing clears the rows and the selection and redraws at once, so a null array below
        // still leaves an empty list on screen.
        if (!append) {
            this.items.clear();
            selected = null;

            notifyDataSetChanged();
        }
        // A null array stops here: after a reset the list stays empty, and when appending nothing
        // changes.
        if (items == null) return;

        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject src = items.getJSONObject(i);
                StrikeResult strike = new StrikeResult();
                strike.fromJson(src);
                // The first element of every batch becomes the selection, so appending a page also
                // moves the selection and its check mark to that row.
                if (i == 0) {
                    selected = strike;
                    checkedStates.clear();
                    // The key is the list size before adding, which is the index this row is about
                    // to take. For example, appending to 20 rows checks position 20.
                    checkedStates.put(this.items.size(), true);
                }
                this.items.add(strike);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StrikeResult obj = (StrikeResult) this.items.get(position);
        StrikeViewHolder vh = (StrikeViewHolder) holder;
        vh.descriptionText.setText(obj.getLabel(false));
        // The checked state comes only from checkedStates, so a recycled view is unchecked again
        // for positions not marked.
        if (checkedStates.get(position, false)) {
            vh.descriptionText.setChecked(true);
        } else {
            vh.descriptionText.setChecked(false);
        }
        // The new listener captures this bind's position; notifyDataSetChanged rebinds every row,
        // so captured positions stay current.
        vh.descriptionText.setOnClickListener(new StrikeRowClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the holder sets the row's width and height itself.
        View itemView = inflater.inflate(R.layout.cvs_single_choice_row, null);
        StrikeViewHolder vh = new StrikeViewHolder(this, itemView);
        // The holder's text view is assigned here rather than in its constructor.
        vh.descriptionText = itemView.findViewById(R.id.symbolDescriptionTextView);
        return vh;
    }

    /**
     * Restores saved items and selection, with the check mark on the saved selection's row.
     */
    public void restoreItems(Parcelable[] items, Parcelable selected) {
        this.items.clear();
        for (Parcelable item : items) {
            this.items.add((StrikeResult) item);
        }
        this.selected = (StrikeResult) selected;
        // indexOf relies on StrikeResult's equals. A selection not found gives -1, which is marked
        // under key -1, so no row shows checked.
        int idx = this.items.indexOf(this.selected);
        checkedStates.clear();
        checkedStates.put(idx, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Конструктор класса Strike Adapter.
     *
     * @param ctx контекст
     */
    public StrikeAdapter(Context ctx) {
        context = ctx;

        checkedStates = new SparseBooleanArray(1);
        items = new ArrayList(1);
    }

    public StrikeResult getSelected() {
        return selected;
    }

    /**
     * Copies the list into a new array for putParcelableArray, while the StrikeResult objects
     * themselves are shared with the list.
     */
    public Parcelable[] getItems() {
        StrikeResult[] res = new StrikeResult[this.items.size()];
        for (int i=0; i<this.items.size(); i++) {
            res[i] = (StrikeResult) this.items.get(i);
        }
        return res;
    }

    /**
     * Установка слушателя обратного вызова.
     *
     * @param listener слушатель обратного вызова
     */
    public void setListener(ChoiceCallback listener) {
        this.listener = listener;
    }
}
