/*
 * Reacts to the futures sub-type radio group by showing or hiding the options and strategies
 * groups on the owning search fragment and starting the matching search. Contracts search futures,
 * options search calls or puts according to the options group's current check, and strategies hand
 * over to selectStrategy.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;
import android.widget.RadioGroup;

import equotes.cme.android.R;

/**
 * 
 * Класс слушателя типа фьючерсов.
 */
class FuturesTypeListener implements RadioGroup.OnCheckedChangeListener {
    final SymbolSearchFragment owner;

    FuturesTypeListener(SymbolSearchFragment symbolSearchFragment, SearchQueryListener searchQueryListener) {
        this.owner = symbolSearchFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checked) {
        switch (checked) {
            case R.id.ContractsButton:
                // INVISIBLE rather than GONE, so the hidden groups keep their layout space.
                this.owner.optionsGroup.setVisibility(View.INVISIBLE);
                 this.owner.strategiesGroup.setVisibility(View.INVISIBLE);
                 this.owner.performSearch( ProductType.Futures);
                return;
            case R.id.OptionsButton:
                 this.owner.optionsGroup.setVisibility(View.VISIBLE);
                 this.owner.strategiesGroup.setVisibility(View.INVISIBLE);
                // Uses whichever call or put button is already checked in the options group; if
                // neither is checked, no search is started here.
                switch ( this.owner.optionsGroup.getCheckedRadioButtonId()) {
                    case R.id.CallsButton:
                         this.owner.performSearch( ProductType.FuturesOptionsCalls);
                        return;
                    case R.id.PutsButton:
                         this.owner.performSearch( ProductType.FuturesOptionsPuts);
                        return;
                    default:
                        return;
                }
            case R.id.StrategiesButton:
                 this.owner.strategiesGroup.setVisibility(View.VISIBLE);
                 this.owner.optionsGroup.setVisibility(View.INVISIBLE);
                 this.owner.selectStrategy();
                return;
            default:
        }
    }
}
