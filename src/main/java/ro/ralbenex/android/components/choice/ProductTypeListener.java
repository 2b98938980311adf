/*
 * Handles the top product-type radio group. Each change clears the contract editor and the stored
 * search and query text, then shows or hides the futures, options and strategies groups and starts
 * the matching search. Equities search directly. Futures either search for contracts or, when
 * another sub-type is checked, check the contracts button instead.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;
import android.widget.RadioGroup;

import equotes.cme.android.R;

/**
 * 
 * Класс слушателя типа продукта.
 */
class ProductTypeListener implements RadioGroup.OnCheckedChangeListener {
    final SymbolSearchFragment owner;

    ProductTypeListener(SymbolSearchFragment symbolSearchFragment, SearchQueryListener searchQueryListener) {
        this.owner = symbolSearchFragment;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checked) {
        // Clearing runs before the switch, so it happens even for an unknown button id.
        this.owner.contractEditor.setText("");
        this.owner.lastSearchText = "";
        this.owner.queryText = "";
        switch (checked) {
            case R.id.EquitiesButton:
                this.owner.futuresGroup.setVisibility(View.INVISIBLE);
                this.owner.optionsGroup.setVisibility(View.INVISIBLE);
                this.owner.strategiesGroup.setVisibility(View.INVISIBLE);
                this.owner.performSearch( ProductType.Equities);
                return;
            case R.id.FuturesButton:
                this.owner.futuresGroup.setVisibility(View.VISIBLE);
                this.owner.optionsGroup.setVisibility(View.INVISIBLE);
                this.owner.strategiesGroup.setVisibility(View.INVISIBLE);
                // If contracts is already checked, checking it again would report no change, so
                // the search starts here; otherwise the check itself triggers the futures group's
                // change listener.
                if (this.owner.futuresGroup.getCheckedRadioButtonId() != R.id.ContractsButton) {
                    this.owner.futuresGroup.check(R.id.ContractsButton);
                    return;
                } else {
                    this.owner.performSearch( ProductType.Futures);
                    return;
                }
            default:
        }
    }
}
