/*
 * When the dialog's positive button is pressed, replaces a quote on the active quotes page with
 * one built from the text in the edit dialog. The new quote keeps the old quote's place in the
 * list, and the list shown by the fragment is then redrawn.
 */
package ro.ralbenex.android.quotes;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteAdapter;

class ReplaceContractListener
        implements DialogInterface.OnClickListener
{
    Quote quote;
    View view;
    WeakReference weakOwner;
    final QuotesMonitorFragment fragment;

    @Override
    public void onClick(final DialogInterface dialog, final int buttonIndex)
    {
        // Only the positive button continues. Negative dismisses the dialog, and any other button
        // returns and leaves it open.
        switch (buttonIndex)
        {
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                return;
            default:
                return;
        }
        final QMPage qmp = QMPageManager.getInstance().getActivePage();
        final EditText existingText = (EditText) view.findViewById(R.id.editContract);
        // Over the page limit nothing is replaced and the dialog stays open.
        if (qmp.isWithinLimit())
        {
            // Finds the old quote's index by contract id. If none matches, position ends at the
            // item count, and with no list it stays 0.
            int position = 0;
            final ArrayList<Quote> quotes = qmp.getItems();
            if (quotes != null)
            {
                for (Quote item : quotes)
                {
                    final String contractId1 = item.getContractId();
                    if (contractId1.equals(quote.getContractId()))
                    {
                        break;
                    } else
                    {
                        position++;
                    }
                }
            }

            // The replacement uses the editor's text and keeps the old quote's title mode.
            final Quote replaceWith = new Quote(existingText.getText().toString(), quote.isTitleMode());
            final String contractId = quote.getContractId();
            // The index is taken before removal so the new quote lands where the old one was. For
            // A, B, C with B replaced, position is 1, removal gives A, C, and insertion gives A,
            // X, C.
            qmp.removeItem(contractId);
            qmp.insertItem(position, replaceWith);
            final RecyclerView recyclerView = QuotesMonitorFragment.getCurrentRecyclerView(fragment);
            if (recyclerView != null)
            {
                QuoteAdapter adapter = (QuoteAdapter) recyclerView.getAdapter();
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
            // The dialog is closed only after the page and list have been updated.
            dialog.dismiss();
        }
    }

    ReplaceContractListener(QuotesMonitorFragment fragment, Quote quote, View view)
    {
        this.quote = quote;
        this.view = view;
        weakOwner = new WeakReference<>(fragment);
        // The weak reference is dereferenced at once, so fragment is a strong reference.
        this.fragment = (QuotesMonitorFragment) weakOwner.get();
    }
}
