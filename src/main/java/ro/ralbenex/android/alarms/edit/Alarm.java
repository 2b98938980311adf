/*
 * Price alarm record holding a symbol, contract name, price text, condition code and enabled flag,
 * plus a trigger history and last-update time. equals uses the timestamp alone, while matchesAlarm
 * compares the user-visible content to find duplicates. When no description is given, the
 * constructor asks ContractCache and ContractNameListener fills contractDescription later, so it
 * stays null until then. describeCondition, formatHistory and describe produce the localized text
 * used by the list rows.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.res.Resources;

import equotes.cme.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.util.tools.ContractCache;

public class Alarm 
{
    private long timestamp;    
    private String symbol;
    private String contractName;
    /**
     * Package-private so ContractNameListener can write it once the contract lookup completes.
     */
    String contractDescription;	
    private String price;
    private String condition;
    private boolean enabled;
    private String message;
    /**
     * Trigger strings, newest first. addToHistory keeps each entry at most once and the list at no
     * more than 1000 entries.
     */
    private ArrayList history;        
    
    /**
     * Empty until setLastUpdated is called.
     */
    private String lastUpdated = "";
    
    public Alarm(long timestamp, String symbol, String contractName, String price, String condition, boolean isEnabled, String message, String description)
    {
        this.timestamp = timestamp;
        this.symbol = symbol;
        this.price = price;
        this.condition = condition;
        this.enabled = isEnabled;
        this.message = message;
        this.contractName = contractName;
        
        if (description == null || "".equals(description))
        {
        	ContractCache.getInstance().requestContract(symbol, new ContractNameListener(this), false);
        }
        else
        {
        	contractDescription = description;
        }

        history = new ArrayList();
    }

    void clearHistory()
    {
    	history.clear();
    }
    
    public String getCondition()
    {
		return condition;
	}

    /**
     * Maps "E", "B", "BE", "L" and "LE" to localized condition text. Any other code returns null.
     */
    String describeCondition()
    {
    	String status = null;
    	
    	Resources res = CVSApplication.getInstance().getApplicationContext().getResources();
    			
        if (condition.equals("E"))
        {
        	status = res.getString(R.string.id_alarm_equalto);
        }
        
        if (condition.equals("B"))
        {
            status = res.getString(R.string.id_alarms_greaterthan);
        }
        
        if (condition.equals("BE"))
        {
            status = res.getString(R.string.id_alarm_greaterorequal);
        }
        
        if (condition.equals("L"))
        {
            status = res.getString(R.string.id_alarm_lessthan);
        }
        
        if (condition.equals("LE"))
        {
            status = res.getString(R.string.id_alarm_lessorequal);
        }
        
        return status;
    }

    public String getSymbol()
    {
		return symbol;
	}
        
    /**
     * Alarms with the same timestamp are equal even if every other field differs.
     */
    @Override
    public boolean equals(Object o)
    {
        Alarm a = (Alarm)o;
        return timestamp == a.timestamp;
    }

	String getContractDescription() 
	{
		return contractDescription;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	
	String getEnabledText()
	{
		return String.valueOf(enabled);
	}
	
	/**
	 * Joins the history with ", ", wrapping only the newest entry in angle brackets. For example,
	 * ["1.5", "1.4"] gives "<1.5>, 1.4", and an empty history gives "".
	 */
	String formatHistory()
	{
		StringBuilder str = new StringBuilder();
		
		for (int i=0; i<history.size(); i++)
		{
			if (i == 0)
			{
				str.append("<").append((String)history.get(i)).append(">");
				
				if (i != (history.size() - 1))
				{
					str.append(", ");
				}
			}
			else
			{
				str.append((String)history.get(i));
				
				if (i != (history.size() - 1))
				{
					str.append(", ");
				}
			}
		}
		
		return str.toString();
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public String getTimestampText()
	{
		return String.valueOf(timestamp);
	}

	public String getMessage()
	{
		return message;
	}

	String getLastUpdated()
	{
		return lastUpdated;
	}
	
	public String getPrice()
	{
		return price;
	}

	public String getContractName()
	{
		return contractName;
	}

	/**
	 * Content comparison used by AddEditAlarmFragment to reject duplicates. It ignores timestamp,
	 * enabled flag, description and history.
	 */
	boolean matchesAlarm(Alarm a)
	{
		return (symbol.equals(a.symbol) && condition.equals(a.condition) && price.equals(a.price) && message.equals(a.message) && contractName.equals(a.contractName));
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	/**
	 * Keeps only the time of day in the default locale's format, dropping the date.
	 */
	void setLastUpdated(long t)
	{
		final Date date = new Date(t);
		final DateFormat format = SimpleDateFormat.getTimeInstance();		
		
		lastUpdated = format.format(date);
	}
	
	/**
	 * Removing an equal entry first moves a repeated trigger to the front instead of duplicating
	 * it. At exactly 1000 entries the oldest, last one is dropped before the new one is inserted
	 * at index 0.
	 */
	void addToHistory(String trigger)
	{
		history.remove(trigger);
		
		if (history.size() == 1000)
		{
			history.remove(history.size() - 1);
		}
		
		history.add(0, trigger);
	}
	
	/**
	 * Two lines of symbol, description and message, then the localized condition line and the
	 * formatted history.
	 */
	String describe()
	{
		StringBuilder str = new StringBuilder();
		
		str.append(symbol).append(" - ").append(contractDescription).append("\n").append(message).append("\n");
		str.append(CVSApplication.getInstance().getString(R.string.id_alarm_conditionmessage, describeCondition(), price)).append("\n").append(formatHistory());
		
		return str.toString();
	}

	/**
	 * ArrayAdapter rows, such as those of AlarmRowAdapter, show this text in their contract-name
	 * view.
	 */
	public String toString()
    {
        return symbol;
    }
}
