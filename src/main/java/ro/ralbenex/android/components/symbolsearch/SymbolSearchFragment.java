/*
 * Runs a contract symbol search screen. performSearch clears the previous selection and sends a
 * SearchSymbolRequest with a response handler built on this fragment; handleSearchResults fills a
 * list whose last row may be a load-more entry, and handleMonths builds the month choices and
 * moves to the second tab. updateMonthYear and updateDisplay build the shown symbol from the
 * contract id, month code and short year. The selection state is read by static helpers and is
 * saved to and restored from the Bundle as strings. The done menu item passes the shown symbol to
 * the session listener and goes back.
 */
package ro.ralbenex.android.components.symbolsearch;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import equotes.cme.android.R;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quote.ContractMonth;
import ro.ralbenex.android.quote.YearCode;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.SearchSymbolRequest;
import ro.ralbenex.request.SimpleRequestSender;
import ro.ralbenex.ui.MainActivity;

public class SymbolSearchFragment extends OrderEntryFragment {

    EditText searchInput;
    private TextView symbolText;
    private TextView contractNameText;

    private RadioButton tab2RadioButton;
    private RadioButton tab3RadioButton;
    private RadioGroup tabGroup;

    ArrayAdapter monthAdapter;

    /**
     * True when the last months response had no "AM" month codes.
     */
    boolean monthsEmpty;

    ArrayAdapter yearAdapter;
    ListView  resultsList;
    /**
     * emptyAdapter holds one "No active months" row and is built in onViewCreated.
     */
    FooterArrayAdapter resultsAdapter,emptyAdapter;

    JSONObject searchDescriptions;
    private SearchTabListener listListener;
    private WeakEditorActionListener editorListener;
    WeakResponseHandler resultsHandler;

    /**
     * Maps each display description to its contract id in insertion order; while more pages exist,
     * the load-more label is its last key and maps to "".
     */
    LinkedHashMap contractIds;
    int contractId;
    boolean lastPage; // store last page flag for load more
    private String loadMoreLabel;
    private String monthCodes;
    String currentContractDescription;

    int tabIndex=0;
    ContractMonth currentMonth;
    YearCode currentYear;

    /**
     * symbol and year keep the "SY" and "YR" values of the latest results, or "" when they are
     * absent.
     */
    String symbol = "";
    String year = "";
    public JSONObject monthsJson;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
    }

    @Override
    public void onDismiss() {
        // do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.symbol_search, group, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){


        inflater.inflate(R.menu.symbol_search_menu, menu);

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        ((MainActivity) getActivity()).setProgressVisible(false);
        Logger.logStackTrace("onDestroy",Thread.currentThread().getStackTrace());
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        setTitleRes(R.string.id_ss_symbolsearch);
        getActivity().getWindow().setFormat(PixelFormat.RGBA_8888);

        emptyAdapter = new FooterArrayAdapter(getActivity(), R.layout.cvs_single_choice_row, new String[]{"No active months"}, true);
        resultsHandler = new WeakResponseHandler(this);
        listListener = new SearchTabListener(this);
        editorListener = new WeakEditorActionListener(this);

        searchInput = view.findViewById(R.id.editText);
        searchInput.setOnEditorActionListener(editorListener);

        symbolText = view.findViewById(R.id.symbolTxtView);
        contractNameText = view.findViewById(R.id.contractNameTxtView);

        tabGroup = view.findViewById(R.id.radioGroup);
        tabGroup.check(R.id.cVSRadioButtonTab1);
        tab2RadioButton = view.findViewById(R.id.cVSRadioButtonTab2);
        tab3RadioButton = view.findViewById(R.id.cVSRadioButtonTab3);

        Button searchBtn = view.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);

        // The month and year tabs stay disabled until restored state shows a chosen contract.
        setMonthTabsEnabled(false);
        tabGroup.setOnCheckedChangeListener(listListener);

        resultsList = view.findViewById(R.id.listView);
        resultsList.setItemsCanFocus(false);
        resultsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        resultsList.setOnItemClickListener(listListener);

        loadMoreLabel = getString(R.string.id_ss_loadmoreresults);

        // Holds fifteen consecutive years starting with the current one; updateMonthYear picks
        // entry 0 (this year) or entry 1 (next year).
        YearCode[] years = new YearCode[15];
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        years[0] = new YearCode(currentYear);
        for (int i = 1; i < years.length; i++) {
            int nextYear = years[i - 1].getYear() + 1;
            years[i] = new YearCode(nextYear);
        }
        yearAdapter = new ArrayAdapter<>(getActivity(), R.layout.cvs_single_choice_row, years);

        // Restores only when "descriptions" was saved, which onSaveInstanceState does only after
        // some results were received.
        if(savedInstanceState != null && savedInstanceState.getString("descriptions") != null){
            searchInput.setText(savedInstanceState.getString("search text"));
            symbolText.setText(savedInstanceState.getString("contract id txt"));
            contractNameText.setText(savedInstanceState.getString("contract description txt"));
            try{
                JSONObject json = new JSONObject(savedInstanceState.getString("descriptions"));
                // Rebuilds the results list before the months, so handleMonths' switch to the
                // second tab is the last tab change.
                handleSearchResults(json);
                searchDescriptions = json;
                if ((savedInstanceState.getString("months list") != null)){
                    JSONObject monthsJsonTmp = new JSONObject(savedInstanceState.getString("months list"));
                    // This compares references, so a freshly parsed object always differs and
                    // handleMonths runs whenever a months list was saved.
                    if (monthsJson != monthsJsonTmp){
                        handleMonths(monthsJsonTmp);
                    }
                    monthsJson = monthsJsonTmp;
                }
                currentContractDescription =  savedInstanceState.getString("current contract description");

                if (savedInstanceState.getString("current month") != null){
                    // The saved month is the first character of its string form, as written by
                    // onSaveInstanceState.
                    currentMonth = new ContractMonth(savedInstanceState.getString("current month"));
                    int currentYearTmp;
                    try{
                        // A missing year makes parseInt throw, and any failure here falls back to
                        // YearCode(0).
                        currentYearTmp = Integer.parseInt(savedInstanceState.getString("current year"));
                    }catch(Throwable t){
                        currentYearTmp = 0;
                    }
                    this.currentYear = new YearCode(currentYearTmp);
                    setMonthTabsEnabled(true);
                }
                // An empty contract name means no contract was chosen, so the tabs are disabled
                // again even if a month was restored.
                if("".equals(contractNameText.getText().toString())){
                    setMonthTabsEnabled(false);
                }

            }catch(JSONException e){
                // A parse failure stops the restore at that point, but the steps already done are
                // kept.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The text fields are saved only together with the descriptions, because the restore
        // checks the descriptions key first.
        if(searchDescriptions != null){
            savedInstanceState.putString("search text",searchInput.getText().toString());
            if(symbolText != null){
                savedInstanceState.putString("contract id txt",symbolText.getText().toString());
            }
            if(contractNameText != null){
                savedInstanceState.putString("contract description txt",contractNameText.getText().toString());
            }
            savedInstanceState.putString("descriptions",searchDescriptions.toString());
        }

        if(monthsJson != null){
            savedInstanceState.putString("months list",monthsJson.toString());
        }
        if (currentContractDescription != null){
            savedInstanceState.putString("current contract description",currentContractDescription);
        }

        if (currentMonth != null){
            savedInstanceState.putString("current month",currentMonth.toString().substring(0,1));
        }
        if (currentYear != null){
            savedInstanceState.putString("current year",currentYear.toString());
        }
    }

    /**
     * Adds one page of results to contractIds and rebuilds the list adapter from its keys. An
     * empty or missing "RE" array shows the no-data dialog instead.
     */
    final void handleSearchResults(JSONObject results){

        symbol = results.optString("SY");
        year = results.optString("YR");

        JSONArray array = results.optJSONArray("RE");

        // A response with no "RE" array counts as no results.
        if(array != null && array.length() > 0){
            // optString returns "" for a missing "ID", and Integer.valueOf then throws
            // NumberFormatException.
            contractId = Integer.valueOf(results.optString("ID")).intValue();
            // Only "true", in any case, gives true, so a missing "LP" is read as more pages to
            // come and adds the load-more row.
            lastPage = Boolean.valueOf(results.optString("LP")).booleanValue();
            // Taken before the adapter is replaced, so it points at the old last row, which is the
            // load-more row when a page is being appended.
            int lastPos = resultsList.getCount()-1;

           boolean showingLoadMore = false;
            if(contractIds == null){
                contractIds = new LinkedHashMap();
            }else{
                // A non-empty map means a further page: removing the label lets it be added again
                // after the new entries, so it stays last. performSearch clears the map, so a new
                // search starts here with an empty map.
                if(contractIds.size() > 0){ // just remove load more bar
                    contractIds.remove(loadMoreLabel);
                    showingLoadMore = true;
                }
            }

            for(int i=0;i<array.length();i++){
                JSONObject one = array.optJSONObject(i);

                String desc = one.optString("NM");
                String contractName = one.optString("ID");

                // An empty name falls back to the id. A repeated description overwrites the
                // earlier id but keeps its first position in the map.
                if("".equals(desc)){
                    desc = contractName;
                }
                contractIds.put(desc,contractName); // to preserve order

            }


            if(!lastPage){
                contractIds.put(loadMoreLabel,"");
            }
            // Each page of results brings the user back to the first tab.
            if(tabIndex != 0){
                tabGroup.check(R.id.cVSRadioButtonTab1);
            }


            // The last argument tells the adapter whether the final row is the load-more footer.
            resultsAdapter = new FooterArrayAdapter(getActivity(),R.layout.cvs_single_choice_row,contractIds.keySet().toArray(),!lastPage);
            resultsList.setAdapter(resultsAdapter);

            if(showingLoadMore){
                // After appending, scrolls to where the previous page ended instead of back to the
                // top.
                resultsList.setSelection(lastPos);
            }

        }else{ // no contracts found
            showAdvancedSearch(1);
            // Clears any list left over from an earlier search.
            resultsList.setAdapter(null); // clear the list (maybe other prev adapter is there)

        }
    }

    /**
     * Each character of "AM" becomes one month; a three-character string gives three months, and
     * the first is selected. When "AM" is empty, currentMonth becomes null and monthAdapter keeps
     * its previous value.
     */
    final void handleMonths(JSONObject months){
        monthCodes = months.optString("AM");
        int mLength = monthCodes.length();

        if(mLength > 0){
            monthsEmpty = false;
            ContractMonth[] cMonths = new ContractMonth[mLength];
            for(int i = 0; i< mLength;i++){
                cMonths[i] = new ContractMonth(String.valueOf(monthCodes.charAt(i)));
            }
            monthAdapter = new ArrayAdapter(getActivity(), R.layout.cvs_single_choice_row, cMonths);

            currentMonth = cMonths[0];
        }else{
            currentMonth = null;
            monthsEmpty = true;
        }

        // Checks the second tab in both cases, so its change listener runs even when there are no
        // months.
        tabGroup.check(R.id.cVSRadioButtonTab2);

    }

    /**
     * Requires contractIds, currentMonth and currentContractDescription to be set. The symbol
     * joins the contract id, the month code and the short year; the name joins the description,
     * the month name and the year.
     */
    final void updateDisplay(YearCode year){
        if(currentYear != year){
            currentYear = year;
        }
        symbolText.setText(contractIds.get(currentContractDescription) + currentMonth.getMonthCode() + currentYear.getShortYear());
        contractNameText.setText(currentContractDescription + " " + currentMonth.getMonthName() + " " + currentYear);

    }

    void setMonthTabsEnabled(boolean e){
        tab2RadioButton.setEnabled(e);
        tab3RadioButton.setEnabled(e);
    }

    static void showContract(SymbolSearchFragment sSrchFrgmnt, String symbol){
        sSrchFrgmnt.symbolText.setText(symbol);
        sSrchFrgmnt.contractNameText.setText(sSrchFrgmnt.currentContractDescription);
    }

    /**
     * Does nothing until a contract description is chosen. A month after the current calendar
     * month takes this year, and any other month takes next year. For example, when the current
     * month is 6, month index 9 picks entry 0 and index 6 or 3 picks entry 1. That default is used
     * only when forced or when no year is set; otherwise the chosen year is kept.
     */
    static void updateMonthYear(SymbolSearchFragment sSrchFrgmnt,final ContractMonth month,boolean forced){
        if(sSrchFrgmnt.currentContractDescription != null && !"".equals(sSrchFrgmnt.currentContractDescription)){

            if(sSrchFrgmnt.currentMonth != month){
                sSrchFrgmnt.currentMonth = month;
            }

            // months not after the current one default to next year's contract
            int current = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int index = (month.getMonthIndex() > current)? 0 : 1;

            YearCode yearCode;
            if(forced || sSrchFrgmnt.currentYear == null){
                yearCode = (YearCode)sSrchFrgmnt.yearAdapter.getItem(index);
            }else{
                yearCode = sSrchFrgmnt.currentYear;
            }
            sSrchFrgmnt.updateDisplay(yearCode);
        }
    }

    /**
     * Mode 0 opens the advanced search dialog; any other mode shows the no-data error dialog.
     */
    private void showAdvancedSearch(int mode){

        if(mode == 0){
            SymbolSearchDialog dlg = new SymbolSearchDialog(getArguments());
            dlg.setListener(listListener);
            dlg.registerForEvents();
        }else{
            BaseDialogFragment noDataDiag = new BaseDialogFragment();
            noDataDiag.setTitleResource(R.string.id_text_error);
            noDataDiag.setMessageResource(R.string.id_ss_nodatatoshowforthissearchcriteria);
            noDataDiag.putButtonLabel(DialogInterface.BUTTON_POSITIVE,R.string.id_text_ok);
            noDataDiag.registerForEvents();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        // Delivers whatever symbol is shown, which may be empty. The method returns true for every
        // item.
        if (menuItem.getItemId() == R.id.done) {
            SymbolSearchSession.getInstance().notifyListener(symbolText.getText().toString());
            getActivity().onBackPressed();
        }

        return true;

    }

    @Override
    public void onClick(View view){

        int vId = view.getId();
        if(vId == R.id.searchBtn){
            System.out.println("SEARCH BUTTON WAS CLICKED");
            // Runs even with empty text, which only resets the screen; the early return then skips
            // the searching title and the progress indicator.
            performSearch("F");
            if (searchInput.getText().toString().equals("")) return;
            setTitleRes(R.string.id_text_searching);
            MainActivity activity = (MainActivity) getActivity();
            activity.setProgressVisible(true);
        }else if(vId == R.id.advancedSearchImgView){
            showAdvancedSearch(0);
        }
    }

    /**
     * In FOP or FOC mode, a shown symbol that contains neither the search text plus "P" nor plus
     * "C" replaces the search text. For example, text "X" with the symbol "XH9" shown becomes
     * "XH9". The method then clears all selection state and sends the request.
     */
    final void performSearch(String searchMode){
        String textToSearch = searchInput.getText().toString();
        String currentSearchMode = searchMode;
        if(SearchMode.FOP.toString().equals(currentSearchMode) || SearchMode.FOC.toString().equals(currentSearchMode)){
            if (!symbolText.getText().toString().equals("") && !symbolText.getText().toString().contains(textToSearch + "P") && !symbolText.getText().toString().contains(textToSearch + "C")){
                searchInput.setText(symbolText.getText().toString());
                textToSearch = searchInput.getText().toString();
            }
        }

        if(contractIds != null){
            contractIds.clear();
        }
        contractNameText.setText("");
        symbolText.setText("");
        currentContractDescription = "";
        currentMonth = null;
        currentYear = null;
        resultsList.setAdapter(null);
        // Checking the first tab first and disabling the month tabs afterwards leaves only the
        // results tab usable until new months arrive.
        tabGroup.check(R.id.cVSRadioButtonTab1);
        setMonthTabsEnabled(false);

        SymbolSearchSession.getInstance().setSearching(false);
        // Stores the search mode in the session singleton, which outlives this fragment.
        SymbolSearchSession.getInstance().setType(searchMode);

        // A request is sent only for non-empty text, but the keyboard is hidden either way.
        if(!"".equals(textToSearch)){
            SimpleRequestSender sender = SimpleRequestSender.getInstance();
            SearchSymbolRequest request = new SearchSymbolRequest(textToSearch,searchMode,null,resultsHandler);
            NetworkRequestManager.getInstance().send(request);
        }
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
