/*
 * Shows search results as a single-choice RecyclerView list. loadResults parses a JSON response
 * into SearchResult rows and either replaces the list or appends to it; restoreState rebuilds the
 * rows from parcelled items. DescriptionClickListener sets the selection by writing
 * checkedPositions and selectedItem directly. Row text depends on includeId, which the latest
 * loadResults sets from the search type.
 */
package ro.ralbenex.android.components.choice;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescriptionAdapter extends RecyclerView.Adapter {

    ArrayList items;
    SparseBooleanArray checkedPositions;

    SearchResult selectedItem;
    DescriptionSelectionListener selectionListener = null;
    private Context context;
    /**
     * One flag for all rows, so an append made with another search type also changes the text of
     * earlier rows.
     */
    private boolean includeId = true;

    public DescriptionAdapter(Context c) {
        context = c;
        checkedPositions = new SparseBooleanArray();
        items = new ArrayList(1);
    }

    /**
     * When moreResults is false, the list and selection are cleared first; when true, rows are
     * appended and the current selection is kept. jResponse must not be null.
     */
    public void loadResults(JSONObject jResponse, boolean moreResults, ProductType searchType) {
        if(!moreResults)
        {
            items.clear();
            selectedItem = null;
            notifyDataSetChanged();
        }
        includeId = ProductType.Futures == searchType || ProductType.Equities == searchType;
        JSONArray results = jResponse.optJSONArray("RE");
        // A missing or non-array "RE" entry yields null, so the loop adds nothing.
        for (int i = 0 ; results != null && i < results.length(); i++) {
            JSONObject jResult = results.optJSONObject(i);
            SearchResult searchResult = new SearchResult().fromJson(jResult);
            items.add(searchResult);
        }

        // The check map is reset only on a fresh load, so on an append the checked row keeps its
        // place.
        if(!moreResults) {
            selectedItem = null;
            checkedPositions.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SearchResult searchResult = (SearchResult) items.get(position);
        DescriptionViewHolder vh = (DescriptionViewHolder) holder;

        // For a Futures or Equities search a row shows "id - name"; for other types it shows only
        // the id.
        vh.descriptionText.setText(searchResult.getDisplayText(includeId));
        vh.descriptionText.setChecked(checkedPositions.get(position, false));
        vh.descriptionText.setOnClickListener(new DescriptionClickListener(this, position));

    }

    public SearchResult[] getItemsArray() {
        SearchResult[] array = new SearchResult[items.size()];
        for (int i = 0; i < items.size(); i++) {
            array[i] = (SearchResult) items.get(i);
        }
        return array;
    }

    public void restoreState(Parcelable[] savedSearchResults, Parcelable savedSelectedSearchResult) {
        items.clear();
        for (Parcelable savedItem : savedSearchResults)
            items.add((SearchResult) savedItem);

        selectedItem = (SearchResult) savedSelectedSearchResult;

        // A selection that is not in the list gives -1, a key that matches no row, so no row shows
        // checked.
        int position = items.indexOf(selectedItem);
        checkedPositions.clear();
        checkedPositions.put(position, true);
        notifyDataSetChanged();
    }

    public void setSelectionListener(DescriptionSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.cvs_single_choice_row, null);
        DescriptionViewHolder holder = new DescriptionViewHolder(this, rowView);

        holder.descriptionText = (CheckedTextView) rowView
                .findViewById(R.id.symbolDescriptionTextView);
        return holder;
    }


    /**
     * Empties the list and drops the selection in one step.
     */
    public void clear() {
        items.clear();
        selectedItem=null;
        notifyDataSetChanged();
    }

    public SearchResult getSelectedItem() {
        return selectedItem;
    }

}
