/*
 * Long-click listener that copies a TextView's text to the clipboard as plain text labelled
 * "text", through the adapter's context, and shows a short toast naming the copied text.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class LongClickCopyListener implements View.OnLongClickListener{
    final OptionsChainAdapter adapter;
    LongClickCopyListener(OptionsChainAdapter t){
        adapter = t;
    }
    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager)  adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        String label = "text";
        // The long-pressed view must be a TextView, or the cast fails.
        String copyText = ((TextView)view).getText().toString();
        ClipData clip = ClipData.newPlainText(label, copyText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(adapter.context, copyText + " copied to clipboard", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long click.
        return true;
    }
}
