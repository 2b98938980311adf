/*
 * Screen for creating or editing a price alarm, where the "reqID" argument picks the mode: "27"
 * prefills from the current quote and "28" from AlarmManager's selected alarm. Symbol edits, focus
 * loss and symbol-search picks each ask ContractCache for contract details. ContractListener then
 * writes the resolved symbol, price and description back into fields this fragment shares with its
 * listener classes. onResume copies contractName and priceValue into the widgets, so those strings
 * decide what the fields show. Submitting from the menu builds an Alarm, registers it with
 * AlarmManager and AlarmSettingsManager, and closes the screen through onBackPressed.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import equotes.cme.android.R;

import java.util.List;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSEditText;
import ro.ralbenex.android.components.CvsDialog;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.util.tools.ContractCache;

public class AddEditAlarmFragment extends OrderEntryFragment implements SymbolCallback
{   
    private static final int DEFAULT_CODE;
    /**
     * Mode read from the "reqID" argument in onViewCreated. With any value other than "27" or
     * "28", submitAlarm still validates and closes the screen but saves nothing.
     */
    private String requestId = "-1";
    /**
     * Condition code stored in the alarm, one of "E", "B", "BE", "L" or "LE". It is set by
     * AlarmRadioListener or copied from the edited alarm, and starts as "E".
     */
    String operator = "E";
    CVSEditText symbolField;
    ValueIncrementDecrement priceField;
    TextView titleView;
    private EditText messageField;
    private boolean enabled;
    private CheckBox enabledCheckBox;
    private RadioButton equalRadio;
    private RadioButton greaterRadio;
    private RadioButton lessRadio;
    private RadioButton greaterEqualRadio;
    private RadioButton lessEqualRadio;
    private ImageView searchButton;
    /**
     * Resolved contract symbol, written by deliver, onViewCreated and ContractListener. onResume
     * shows it in symbolField, and submitAlarm stores it as the alarm's contract name and sends it
     * to AlarmSettingsManager.
     */
    String contractName = "";
    /**
     * Price text pushed into priceField on each onResume. ContractListener replaces it with
     * ContractCache's lot size for the contract.
     */
    String priceValue = "";
    String contractDescription = "";
    /**
     * Set by submitAlarm when the symbol field still has focus. ContractListener clears it and
     * calls submitAlarm again once the contract resolves.
     */
    boolean pendingSubmit = false;
    /**
     * Orientation in force before onCreate locked phones to portrait, restored in onDestroy.
     */
    private int savedOrientation;
    private SymbolEditorActionListener editorListener;
    ContractListener contractListener;
    /**
     * Becomes true once the user types or picks a symbol. onViewCreated then skips the quote or
     * saved-alarm prefill, so the retained instance keeps the user's contract when its view is
     * rebuilt.
     */
    boolean contractChanged;
    
    //listeners

    private View.OnClickListener radioListener = new AlarmRadioListener(this);
    private PriceStepListener priceStepListener = new PriceStepListener(this);
    private View.OnClickListener searchListener = new SearchClickListener(this);
    
    /**
     * Receives a symbol-search pick; this fragment registers itself with SymbolSearchSession in
     * onViewCreated. An empty symbol shows the invalid-symbol dialog and clears the price. Any
     * other symbol starts a contract request and sets contractName to the picked text right away,
     * and ContractListener also writes contractName when details arrive.
     */
    public void deliver(String symbol)
    {
        ro.ralbenex.android.about.Logger.logTrace("Contract changed with: " + symbol, Thread.currentThread().getStackTrace());
        if (symbol.equals(""))
        {
            showErrorDialog(ErrorCode.INVALID_SYMBOL);
            priceField.setText("");
        }
        else
        {
            contractChanged = true;
            ContractCache.getInstance().requestContract(symbol, contractListener, false);
            contractName = symbol;
        }
    }
    
    
    /**
     * Validates the form, then adds or replaces an alarm depending on requestId. Every successful
     * path ends by closing the screen.
     */
    final void submitAlarm()
    {
        // The typed text goes into the alarm's symbol, and the resolved contractName field goes
        // into contractName.
        String symbol = symbolField.getText().toString();
        String price = priceField.getText();
        
        // Moving focus to the title makes the symbol field lose focus, which fires
        // SymbolFocusListener and its contract request. The saved pendingSubmit makes
        // ContractListener re-enter this method with the resolved contract.
        if (symbolField.hasFocus())
        {
        	pendingSubmit = true;
        	
            titleView.requestFocus();
            
            return;
        }
        else
        {
            // The empty symbol is checked before the empty price, and it also clears the price
            // field.
            if (symbolField.getText().toString().equals(""))
            {
                showErrorDialog(ErrorCode.INVALID_SYMBOL);
                priceField.setText("");    
                return;
            }
            else
            {
                if (priceField.getText().equals(""))
                {
                    showErrorDialog(ErrorCode.NO_PRICE);
                    return;
                }
            }
        }
                
        String msg = messageField.getText().toString();
        if (msg == null)
        {
            msg = "";
        }
        this.enabled = enabledCheckBox.isChecked();
        
        // Add mode gets a fresh timestamp from AlarmManager as the new alarm's identity. The
        // duplicate check uses matchesAlarm, which compares symbol, condition, price, message and
        // contractName but not the enabled flag. A duplicate shows a toast and keeps the screen
        // open.
        if (requestId.equals("27"))
        {
        	long timestamp = AlarmManager.getInstance().constructNewTimestamp();
            
            Alarm alarm = new Alarm(timestamp, symbol, this.contractName, price, operator, enabled, msg, this.contractDescription);

            boolean found = false;
            List<Alarm> alarms = AlarmManager.getInstance().getAlarms();

            for (Alarm a : alarms)
            {
            	if (a.matchesAlarm(alarm))
            	{
            		found = true;
            		
            		break;
            	}
            }

            if (found)
            {
                Toast.makeText(mainActivity, "Alarm already exists", Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
            	// The alarm is added locally and made the selected alarm, then sent to
            	// AlarmSettingsManager with its timestamp as text.
            	AlarmManager.getInstance().addAlarm(alarm);
            	
            	AlarmManager.getInstance().setSelectedAlarm(alarm);
                AlarmSettingsManager.getInstance().addAlarm(AlarmManager.getInstance().getAlarmUpdateListener(), timestamp+"", this.contractName, price, operator, enabled, msg);
            }
        }
        else
        {
            if (requestId.equals("28"))
            {
            	// Edit mode reuses the selected alarm's timestamp. Since Alarm.equals compares
            	// only timestamps, the new object counts as the same alarm it replaces.
            	long timestamp = AlarmManager.getInstance().getSelectedAlarm().getTimestamp();
            	
                Alarm alarm = new Alarm(timestamp, symbol, this.contractName, price, operator, enabled, msg, this.contractDescription);
                
            	AlarmManager.getInstance().setSelectedAlarm(alarm);
                AlarmSettingsManager.getInstance().editAlarm(alarm, false);
            }
        }

        // kill viewfragment
        mainActivity.onBackPressed();
    }

    /**
     * Binds widgets and listeners, then loads initial values according to requestId. Symbol and
     * price text are not set here, because onResume copies contractName and priceValue into them.
     * With setRetainInstance(true), the contractChanged guard keeps a user-chosen contract when
     * the view is recreated.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        System.out.println("AddEditAlarm Activity - onCreate !!!!!!!!!!!!!!!!!!!");
        setRetainInstance(true);
        contractListener = new ContractListener(this);
        editorListener = new SymbolEditorActionListener(this);
        // Registers for symbol-search results; onDestroy removes the registration.
        SymbolSearchSession.getInstance().setListener(this);       
        // getArguments() must be non-null here. A missing "reqID" gives null, which the check
        // below skips.
        requestId = getArguments().getString("reqID");    
        new CvsDialog(mainActivity);
        titleView = ((TextView)(v).findViewById(R.id.textView2));
        symbolField = ((CVSEditText)(v).findViewById(R.id.edttxt_add_alarm_ctr));

        priceField = (ValueIncrementDecrement)v.findViewById(R.id.edt_price);
        priceField.setLabelVisible(false);
        priceField.setListener(priceStepListener);
        messageField = ((EditText)(v).findViewById(R.id.edttxt_add_alarm_msg));
        enabledCheckBox = (CheckBox)(v.findViewById(R.id.al_enabled));
        searchButton = (ImageView)(v.findViewById(R.id.searchSymbol));
        searchButton.setOnClickListener(searchListener);
        
        enabledCheckBox.setOnClickListener(radioListener);
        
        equalRadio = ((RadioButton)(v).findViewById(R.id.al_radio_equal));
        greaterRadio = ((RadioButton)(v).findViewById(R.id.al_radio_gt));
        lessRadio = ((RadioButton)(v).findViewById(R.id.al_radio_lt));
        greaterEqualRadio = ((RadioButton)(v).findViewById(R.id.al_radio_gte));
        lessEqualRadio = ((RadioButton)(v).findViewById(R.id.al_radio_lte));
        equalRadio.setOnClickListener(radioListener);
        greaterRadio.setOnClickListener(radioListener);
        lessRadio.setOnClickListener(radioListener);
        greaterEqualRadio.setOnClickListener(radioListener);
        lessEqualRadio.setOnClickListener(radioListener);
        
        
        titleView.requestFocus();        
        
        messageField.setOnEditorActionListener(editorListener);        
        symbolField.setEditorActionListener(editorListener);
        // Losing focus on the symbol field triggers a contract lookup for its text.
        symbolField.setOnFocusChangeListener(new SymbolFocusListener(this));
        
        if (requestId != null)
        {
            if (requestId.equals("27"))
            {
                setTitleRes(R.string.id_text_add_alarm);                
                Quote currentQuote = QuoteDetailManager.getInstance().getCurrentQuote();
                if (currentQuote != null && !contractChanged)
                {
                    // Uses the quote's currency as the contract name unless it is empty, in which
                    // case it uses the symbol. The price starts at the quote's last value until
                    // ContractListener replaces it with the lot size.
                    contractName = currentQuote.getCurrency().equals("") ? currentQuote.getSymbol() : currentQuote.getCurrency();
                    priceValue = currentQuote.getLastNumber();
                    ContractCache.getInstance().requestContract(contractName, contractListener, false);
                }
            }
            else if (requestId.equals("28"))
            {
            	setTitleRes(R.string.id_alarm_edit);

                Alarm alarm = AlarmManager.getInstance().getSelectedAlarm();

                // Stored contract, price, description and message load only while no new symbol
                // was chosen. The enabled flag and condition are restored every time.
                if (!contractChanged)
                {
                    contractName = alarm.getContractName();
                    priceValue = alarm.getPrice();      
                    contractDescription = alarm.getContractDescription();

                    messageField.setText(alarm.getMessage());
                }
                       
                if (alarm.isEnabled())
                {
                	enabledCheckBox.setChecked(true);
                }
                else
                {
                	enabledCheckBox.setChecked(false);
                }
                
                // The checks are independent. An unrecognised code checks no radio button and
                // leaves operator at its current value.
                if (alarm.getCondition().equals("E"))
                {
                	equalRadio.setChecked(true);
                	operator = "E";
                }            
                if (alarm.getCondition().equals("B"))
                {   
                	greaterRadio.setChecked(true);  
                	operator = "B";
                }
                if (alarm.getCondition().equals("BE"))
                {
                	greaterEqualRadio.setChecked(true);
                	operator = "BE";
                }
                if (alarm.getCondition().equals("L"))
                {
                	lessRadio.setChecked(true);
                	operator = "L"; 
                }
                if (alarm.getCondition().equals("LE"))
                {
                	lessEqualRadio.setChecked(true);
                	operator = "LE"; 
                }
            }
        }
    }
    
    /**
     * Shows a one-button dialog whose title and message depend on the code. An ordinal other than
     * 29, 30 or 32 returns before anything is shown, so reordering ErrorCode constants changes
     * which text each code gets.
     */
    protected void showErrorDialog(ErrorCode id)
    {
        BaseDialogFragment dialog = BaseDialogFragment.create(id);
        ro.ralbenex.android.about.Logger.logTrace("Show Dialog with id: " + id.name(), Thread.currentThread().getStackTrace());
        // the dialog text is chosen by the error code's position in ErrorCode
        switch (id.ordinal())
        {
            case 29:
                dialog.setTitleResource(R.string.id_text_error);
                dialog.setMessageResource(R.string.id_alarms_alarmnoprice);
                break;
            case 30:
                dialog.setTitleResource(R.string.id_info);
                dialog.setMessageResource(R.string.id_pleaseenteravalidcontract);
                break;
            case 32:
                dialog.setTitleResource(R.string.id_text_error);
                dialog.setMessageResource(R.string.id_alarms_pleaseinsertavalidsymbol);
                break;
            default:
                return;
           
        }
        dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
        showAlertDialog(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {   
        super.onActivityCreated(savedInstanceState);
        
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, and the done
        // item that submits would not appear.
        setHasOptionsMenu(true);
    }    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        ro.ralbenex.android.about.Logger.logTrace("onCreate", Thread.currentThread().getStackTrace());                
        
        // On phones the screen is locked to portrait for this fragment's lifetime. The previous
        // orientation is read first so onDestroy can restore it.
        if (CVSApplication.getInstance().isTablet() == false)
        {
            savedOrientation = mainActivity.getRequestedOrientation();
            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);            
        }
        
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) 
    {
    	menuInflater.inflate(R.menu.add_edit_alarm, menu);
    }
    
    @Override
    public void onDismiss()
    {
    	
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	View v = inflater.inflate(R.layout.alarm_add_edit_layout, null);
    	
    	return v;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        ro.ralbenex.android.about.Logger.logTrace("onDestroy", Thread.currentThread().getStackTrace());        
        
        // Mirrors the phone-only lock in onCreate; tablets never had their orientation changed.
        if (CVSApplication.getInstance().isTablet() == false)
        {
        	mainActivity.setRequestedOrientation(savedOrientation);        
        }
        
        // Refreshes the alarm service and stops receiving symbol-search results after this screen
        // is gone.
        AlarmManager.getInstance().refreshAlarmService();
        SymbolSearchSession.getInstance().removeListener(this);      
        
        System.out.println("AddEditAlarm Activity - onDestroy !!!!!!!!!!!!!!!!!!!");
    }
              
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the done item submits, but every item is reported as handled by returning true.
        int id = item.getItemId();
        
        if (id == R.id.doneMenuItem)
        {
            submitAlarm();
        }
        
        return true;
    }

    @Override
    public void onPause()
    {    	
    	super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Runs on every resume, for example when returning from symbol search, so typed text that
        // was never copied into contractName or priceValue is replaced.
        symbolField.setText(contractName);
        priceField.setText(priceValue);       
    }
    
    static
    {
        DEFAULT_CODE = 0;
    }

	
}
