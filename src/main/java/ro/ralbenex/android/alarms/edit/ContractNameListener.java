/*
 * Fills an Alarm's missing contractDescription once ContractCache delivers the details requested
 * in the Alarm constructor. Errors are ignored, which leaves the description null.
 */
package ro.ralbenex.android.alarms.edit;

import equotes.cme.android.R;

import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;

class ContractNameListener implements ChartDataCallback
{
	final Alarm alarm;
	
	ContractNameListener(Alarm a)
	{
		alarm = a;
	}

	@Override
	public void onContractDetailsError(String contractId, String errorID) {}

	@Override
	public void onContractDetails(String contractId, boolean b)
	{		
		alarm.contractDescription = ContractCache.getInstance().getValue(contractId, R.id.contractNameTxt);		
	}
}
