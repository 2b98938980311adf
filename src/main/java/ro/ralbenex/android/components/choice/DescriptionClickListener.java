/*
 * Handles a tap on a search result row: it makes that row the only checked one and the adapter's
 * selected item, then redraws. When a listener is set, the owning SymbolSearchFragment gets the
 * result as its selected descriptor, and its contract editor shows the result id. For a Futures
 * search it also shows progress on the MainActivity, sets the searching title and sends a request
 * for that id, whose answer goes to the handler target's searchCallback.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import equotes.cme.android.R;

import ro.ralbenex.request.SimpleRequestSender;
import ro.ralbenex.ui.MainActivity;

class DescriptionClickListener implements View.OnClickListener {
    final DescriptionAdapter adapter;
    final int position;
    @Override
    public void onClick(View v) {

        adapter.checkedPositions.clear();
        adapter.checkedPositions.put(position, true);
        adapter.selectedItem = (SearchResult) adapter.items.get(position);
        adapter.notifyDataSetChanged();

        if(adapter.selectionListener!=null)
        {
            DescriptionSelectionHandler handler = (DescriptionSelectionHandler) adapter.selectionListener;
            SearchResult selectedItem = adapter.selectedItem;
            handler.owner.selectedDescriptor = selectedItem;
            handler.owner.contractEditor.setText(handler.owner.selectedDescriptor.getResultId());
            if (handler.owner.searchType == ProductType.Futures) {
                SymbolSearchFragment fragment = handler.owner;
                final FragmentActivity activity = fragment.getActivity();
                // getActivity is null while the fragment is detached; then no progress is shown,
                // but the request is still sent.
                if (activity != null)
                    ((MainActivity) activity).showProgress();
                fragment.setTitleRes(R.string.id_text_searching);
                SimpleRequestSender.getInstance().sendRequest(selectedItem.getResultId(), handler.target.searchCallback);
            }
        }

    }

    DescriptionClickListener(DescriptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
