/*
 * Zero-argument Kotlin function that builds a QuoteAdapter over one hard-coded sample Quote for
 * the given QuoteSettingsFragment. It returns null while the fragment has no Context, and each
 * invoke creates a new Quote and a new adapter.
 */
package ro.ralbenex.android.quotes;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Objects;

import ro.ralbenex.android.quote.Quote;

final class SampleQuotesProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final QuoteSettingsFragment fragment;

    SampleQuotesProvider(QuoteSettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        ro.ralbenex.android.quotes.rows.QuoteAdapter adapter;
        Context it = fragment.getContext();
        if (it != null) {
            // Throws NullPointerException if the fragment's view model is absent, before any quote
            // is built.
            Objects.requireNonNull(QuoteSettingsFragment.accessViewModel(fragment));
            Quote quote = new Quote("ESH18", false);

            quote.setContractId("ESH18");
            quote.setType("(Electronic) March 2018");
            quote.setName("E-mini S&P 500");
            quote.put("LS", "2730.750");
            // Every raw put here is followed directly by its own notifyField call, while fields
            // set through setters have none; keep each pair together when editing.
            quote.notifyField(16);
            quote.put("SL", "4");
            quote.notifyField(17);
            quote.put("HG", "2742.750");
            quote.notifyField(14);
            quote.put("LW", "2721.250");
            quote.notifyField(19);
            quote.setBidPrice("2729.750");
            quote.put("SB", "114");
            quote.notifyField(6);
            quote.setAskPrice("2730.510");
            quote.put("SA", "63");
            quote.notifyField(3);
            quote.put("NC", "15.75");
            quote.notifyField(20);
            quote.put("CP", "0.57 %");
            quote.notifyField(22);
            quote.setSpreadValue("+0.75");

            // The adapter receives a mutable ArrayList holding just this one quote.
            ArrayList quotes = kotlin.collections.CollectionsKt.arrayListOf(new Quote[]{quote});
            adapter = new ro.ralbenex.android.quotes.rows.QuoteAdapter(it, quotes, null);
        } else {
            adapter = null;
        }

        return adapter;
    }
}
