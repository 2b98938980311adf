/*
 * Callback that receives a clicked view together with its item index.
 */
package ro.ralbenex.android.click;

import android.view.View;

public interface IndexedClickHandler {
    void onItemClick(int index, View view);
}
