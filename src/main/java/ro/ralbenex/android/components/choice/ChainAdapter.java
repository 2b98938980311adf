/*
 * Shows a single-choice list of option chains in a RecyclerView, built from a JSON array by
 * loadChains or from parcelled items by restoreState. Both fill chains and mark one row in
 * checkedPositions; onBindViewHolder reads that map to set each row's check and gives each row a
 * ChainClickListener. The click listener writes checkedPositions and selectedChain directly, so
 * the adapter, the listener and the fragment's save and restore all share these fields.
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
import org.json.JSONException;
import org.json.JSONObject;

public class ChainAdapter extends RecyclerView.Adapter {

    ArrayList chains;
    /**
     * Maps row position to checked state; every writer clears it before putting one true entry, so
     * at most one row is checked.
     */
    SparseBooleanArray checkedPositions;
    /**
     * Chain behind the checked row, read by getSelectedChain when the fragment saves its state.
     */
    ChainResult selectedChain;
    ChainSelectionListener selectionListener;
    private Context context;

    public ChainAdapter(Context c) {
        context = c;
        checkedPositions = new SparseBooleanArray(1);
        chains = new ArrayList(1);
    }

    public void loadChains(JSONArray optionChains) {
        chains.clear();
        selectedChain = null;
        // Notifying right after clearing empties the list on screen even when the input is null
        // and the method returns early.
        notifyDataSetChanged();

        if (optionChains == null)
            return;

        for (int i = 0; i < optionChains.length(); i++) {
            try {
                JSONObject jChain = optionChains.getJSONObject(i);
                ChainResult chain = new ChainResult().fromJson(jChain);
                // Only entry 0 of the array becomes the default selection, and only if it parses;
                // otherwise selectedChain stays null.
                if (i == 0) {
                    selectedChain = chain;
                    checkedPositions.clear();
                    checkedPositions.put(0, true);
                }

                chains.add(chain);

            } catch (JSONException ex) {
                // A malformed entry only prints its stack trace and is skipped, so the chains
                // after it move up one position.
                ex.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChainResult chainResult = (ChainResult) chains.get(position);
        ChainViewHolder vh = (ChainViewHolder) holder;
        // The text is the upper-cased chain id, a dash and the description; id "ab" with
        // description "Weekly" shows "AB - Weekly".
        vh.descriptionText.setText(chainResult.getChainId().toUpperCase() + " - " + chainResult.getDescription() );
        vh.descriptionText.setChecked(checkedPositions.get(position, false));
        vh.descriptionText.setOnClickListener(new ChainClickListener(this, position));
    }


    public void restoreState(Parcelable[] items, Parcelable selectedItem) {
        chains.clear();
        for (Parcelable item : items)
            chains.add((ChainResult) item);

        selectedChain = (ChainResult) selectedItem;

        // A selection that is not in the list gives -1, a key that matches no row, so no row shows
        // checked.
        int position = chains.indexOf(selectedChain);
        checkedPositions.clear();
        checkedPositions.put(position, true);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return chains.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.cvs_single_choice_row, null);
        ChainViewHolder holder = new ChainViewHolder(this, rowView);

        holder.descriptionText = (CheckedTextView) rowView
                .findViewById(R.id.symbolDescriptionTextView);
        return holder;
    }

    /**
     * Copies into a ChainResult array so the fragment can store it with putParcelableArray.
     */
    public Parcelable[] getChainsArray() {
        ChainResult[] array = new ChainResult[chains.size()];
        for (int i = 0 ; i < chains.size(); i++) {
            array[i] = ((ChainResult)chains.get(i));
        }
        return array;
    }

    public ChainResult getSelectedChain() {
        return selectedChain;
    }

    public void setSelectionListener(ChainSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
