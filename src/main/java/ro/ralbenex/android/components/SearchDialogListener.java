/*
 * Serves the add-quote dialog in three ways. Its buttons close the dialog and, on the positive
 * button, pass the typed contract list to the selection listener. A view click opens a symbol
 * search screen. The search session later calls deliver with a symbol, which is appended to the
 * entry text.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.view.View;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;

class SearchDialogListener implements DialogInterface.OnClickListener, View.OnClickListener, SymbolCallback {
	
	final AddQuoteDialog owner;
	WeakReference ownerRef;
	
	@Override
	public void onClick(DialogInterface dialog, int action) {
		owner.dismissSafely();
		
		if(action == DialogInterface.BUTTON_POSITIVE)
		{
			
			String contract = owner.contractField.getText().toString();
			
			// One leading comma and one trailing comma are stripped, so ",A,B," becomes "A,B".
			// Only a single comma is removed at each end.
			if(contract.startsWith(","))
			{
				contract = contract.substring(1);
			}
			if(contract.endsWith(","))
			{
				contract = contract.substring(0, contract.length() -1);
			}
			
			owner.selectionListener.onValueSet(contract, owner.titledCheck.isChecked(), owner.insertSymbolCheck.isChecked());
		}
		owner.reset();
	}

	@Override
	public void onClick(View v) {
		Class<?> symbolFragment;
		
		// The listener is registered before navigating, so that deliver can receive a symbol
		// chosen in the search session.
		SymbolSearchSession.getInstance().setListener(this);
		if(FeatureRegistry.getInstance().isFeatureEnabled(Feature.SymbolSearchNew))
		{
			symbolFragment = ro.ralbenex.android.components.choice.SymbolSearchFragment.class;
		} else {
			symbolFragment = ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment.class;			
		}
		CVSApplication.getVisibleActivity().navigateTo(symbolFragment, R.id.content_frame, null, true);
		
		owner.dismissSafely();
	}

	SearchDialogListener(AddQuoteDialog o) 
	{
		ownerRef = new WeakReference(o);
		this.owner = (AddQuoteDialog)ownerRef.get();
	}
	
	@Override
	 public void deliver(String val) 
	 {
		// An empty entry, or one starting with a comma, is replaced by the value. Otherwise the
		// value is joined with a comma, so "A" plus "B" gives "A,B".
		owner.entryText =  (owner.entryText.length() == 0 || owner.entryText.startsWith(",") ? val : owner.entryText + "," + val);
		owner.registerForEvents();
	}
}
