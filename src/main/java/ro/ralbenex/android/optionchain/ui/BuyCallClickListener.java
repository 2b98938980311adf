/*
 * Click listener for a row's buy-call button: it keeps the adapter and the row position given at
 * bind time and passes them to sendOptionLeg as a buy call.
 */
package ro.ralbenex.android.optionchain.ui;

import android.view.View;

import ro.ralbenex.android.quote.strategy.LegSide;

class BuyCallClickListener implements View.OnClickListener {
    final OptionsChainAdapter adapter;
    final int position;
    BuyCallClickListener(OptionsChainAdapter t, int p){
        adapter = t;
        position = p;
    }
    @Override
    public void onClick(View view) {
        OptionsChainAdapter.sendOptionLeg(adapter, position, LegSide.buy, OptionType.Call);
    }
}
