/*
 * Opens a symbol search screen when the search icon is clicked. It uses the choice package's
 * SymbolSearchFragment while the SymbolSearchNew feature is enabled and the symbolsearch package's
 * version otherwise. AddEditAlarmFragment registers itself with SymbolSearchSession as a
 * SymbolCallback.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnClickListener;

import equotes.cme.android.R;

import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment;

class SearchClickListener implements OnClickListener
{
    final AddEditAlarmFragment fragment;
	
	SearchClickListener(AddEditAlarmFragment f)
	{
		fragment = f;
	}
	
    @Override
    public void onClick(View v)
    {
    	String ctr = fragment.symbolField.getText().toString();
    	String price = fragment.priceField.getText();
    	boolean emptyPrice = fragment.priceField.getText().equals("");
    	
    	int id = v.getId();
    	
    	if (id == R.id.searchSymbol)
    	{    
    		if (FeatureRegistry.getInstance().isFeatureEnabled(Feature.SymbolSearchNew))
    		{	    		    			
    			fragment.openScreen(ro.ralbenex.android.components.choice.SymbolSearchFragment.class);	
    		}
    		else
    		{
    			fragment.openScreen(SymbolSearchFragment.class);    			
    		}
    	}
    }   
}
