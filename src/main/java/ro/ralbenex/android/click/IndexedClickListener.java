/*
 * Binds a fixed index to a shared handler, so every click passes that index and the clicked view
 * on to it.
 */
package ro.ralbenex.android.click;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    final IndexedClickHandler handler;
    final int index;

    public IndexedClickListener(IndexedClickHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        handler.onItemClick(index, v);
    }
}
