/*
 * Builds the advanced symbol search selector and tracks the chosen SearchMode as the user clicks.
 * Every wired view routes its clicks through one WeakClickListener into the static handleClick.
 * handleClick logs the label and passes a view id, sometimes remapped, to selectMode, which sets
 * visibility, checked states and searchMode. The search button writes the mode into
 * SymbolSearchSession, runs the search on the presenter of the SearchTabListener given to
 * setListener, and dismisses the dialog.
 */
package ro.ralbenex.android.components.symbolsearch;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import equotes.cme.android.R;

import java.util.Objects;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;

public class SymbolSearchDialog extends BaseDialogFragment {
  private RadioButton futuresRadio;
  private Button searchButton;
  /**
   * Must be a SearchTabListener set through setListener before the search button is pressed, since
   * handleClick casts it and requires it non-null.
   */
  private SearchListener listener;
  private RadioButton equitiesRadio;
  private RadioButton strategiesRadio;
  private RadioButton optionsRadio;
  private CheckedTextView contractsText;
  /**
   * In strategies mode this view is relabelled as the futures leg, and callsText as the options
   * leg.
   */
  private CheckedTextView putsText;
  private CheckedTextView callsText;
  private WeakClickListener clickListener;
  /**
   * Stays null until selectMode assigns it, except where the puts and calls branches set it
   * directly.
   */
  private SearchMode searchMode;
  /**
   * Mirrors the checked state of strategiesRadio, and is kept in step by setCheckedStates and the
   * E/EO toggle in handleClick.
   */
  private boolean strategyChecked;
  boolean isStrategyBuilder = false;
  
  



  /**
   *
   * Inflates the advanced search layout and wires the click listeners.
   *
   */
  public SymbolSearchDialog(Bundle savedInstanceState) {
    super();
    this.setCancelable(true);
    View view = this.inflateView(R.layout.symbol_search_advanced_dialog);
    clickListener = new WeakClickListener(this);
    
    searchButton = (Button) view.findViewById(R.id.searchBtn);
    searchButton.setOnClickListener(clickListener);
    
    futuresRadio = (RadioButton) view.findViewById(R.id.futuresCheckedTxtView);
    equitiesRadio = (RadioButton) view.findViewById(R.id.equitesCheckedTxtView);
    optionsRadio = (RadioButton) view.findViewById(R.id.optionsCheckedTxtView);
    strategiesRadio = (RadioButton) view.findViewById(R.id.strategies_optionsCheckedTxtView);
    contractsText = (CheckedTextView) view.findViewById(R.id.contractsCheckedTxtView);
    putsText = (CheckedTextView) view.findViewById(R.id.futures_putsCheckedTxtView);
    callsText = (CheckedTextView) view.findViewById(R.id.options_callsCheckedTxtView);
		// The strategy-builder layout is used only when a bundle is passed with
		// "isStrategyBuilder" true.
		if (savedInstanceState != null) {
			isStrategyBuilder = savedInstanceState.getBoolean("isStrategyBuilder", false);
		}		
    
		// Only futures, options, calls and puts get the click listener here, and selectMode is not
		// called, so searchMode is still unset after construction.
		if(isStrategyBuilder) {
			
			//set click listeners
			View[] views = new View[]{futuresRadio, optionsRadio, callsText, putsText};
			for (View v: views) {
				v.setOnClickListener(clickListener);
			}
			
			// Strategy Builder setup
			setVisibilities(View.VISIBLE, futuresRadio, optionsRadio);
			setVisibilities(View.INVISIBLE, callsText, strategiesRadio, equitiesRadio);
			
			setCheckedStates(true, futuresRadio);
			setCheckedStates(false, optionsRadio);
			
		}else {
			//set click listeners
			View[] views = new View[]{futuresRadio, equitiesRadio, optionsRadio, strategiesRadio, contractsText, putsText, callsText};
			for (View v: views) {
				v.setOnClickListener(clickListener);
			}
			 // Starts in futures mode (F), so the later selectMode call from registerForEvents
			 // returns at once.
			 selectMode(R.id.futuresCheckedTxtView);
		}
  }
  
  static void handleClick(SymbolSearchDialog dialog, View view){
    Objects.requireNonNull(dialog);
	  CharSequence labelText;
	  String lbl;
	  int id = view.getId();
      // Clicking Contracts when it is already checked ends the click with no log and no mode
      // change. Otherwise it is checked and handled exactly like a Futures click.
      if (id == R.id.contractsCheckedTxtView) {
        CheckedTextView textview = (CheckedTextView)view;
        if (textview.isChecked()){
          return;
        }else{
          textview.setChecked(true);
        }
        id = R.id.futuresCheckedTxtView;
      }else if (id == R.id.strategies_optionsCheckedTxtView){
        // Only in E or EO does this flip strategyChecked and the view's check. selectMode then
        // reads the new value to choose EO or E.
        if (SearchMode.E.equals(dialog.searchMode) || SearchMode.EO.equals(dialog.searchMode)){
          ((Checkable)view).setChecked(dialog.strategyChecked = ! dialog.strategyChecked);
        }  
    }else if (id == R.id.searchBtn){
        SymbolSearchSession.getInstance().setSearching(true);
        SymbolSearchSession.getInstance().setType(dialog.searchMode.toString());
        SearchTabListener listener = (SearchTabListener) dialog.listener;
        Objects.requireNonNull(listener);
        System.out.println("onAdvancedSearch - dialog is dismissed...");

        // The presenter searches with the type just read back from the session.
        if (SymbolSearchSession.getInstance().isSearching()) {

            listener.presenter.performSearch(SymbolSearchSession.getInstance().getType());

        }
        BaseDialogFragment.dismissByTag(dialog.getFragmentManager());
    }

	  // RadioButton is a Button subclass, so radio clicks log their text. Only views of neither
	  // type log an empty label.
	  if(view instanceof Button){
         labelText = ((Button) view).getText();
		     lbl = labelText.toString();
	  }else if(view instanceof CheckedTextView){
		     labelText = ((CheckedTextView) view).getText();
		     lbl = labelText.toString();
	  }else{
		    lbl = "";
	  }
	  Logger.log("AdvancedSymbolSearchDialog: \nClicked button is " + lbl, null, null);
      // The search button id matches no branch in selectMode, so it leaves the mode unchanged.
      dialog.selectMode(id);
  }
  
  private void selectMode(int id) {
    // Any branch that leaves searchType untouched stores SO. The aliases do not match their names:
    // sFMode holds SFO, sfo holds SF, and fOnly holds FOP.
    SearchMode searchType = SearchMode.SO;
    SearchMode sFMode = SearchMode.SFO;
    SearchMode sfo = SearchMode.SF;
    SearchMode foc = SearchMode.FOC;
    SearchMode EO = SearchMode.EO;
    SearchMode eq = SearchMode.E;
    SearchMode sOnly = SearchMode.S;
    SearchMode fOnly = SearchMode.FOP;
    if (id == R.id.futuresCheckedTxtView){
      if (searchMode == SearchMode.F){
        return;
      }
      // Restores the futures layout: Contracts and Options are shown, and the puts/calls pair is
      // hidden.
      setVisibilities(View.VISIBLE, contractsText, optionsRadio);
      setVisibilities(View.INVISIBLE, putsText, callsText);
      setCheckedStates(true, futuresRadio, contractsText);
      setCheckedStates(false, equitiesRadio, optionsRadio, strategiesRadio);
      strategiesRadio.setBackgroundResource(R.drawable.symbol_search_selection);
      ((RadioButton) strategiesRadio).setText(CVSApplication.getInstance().getVisibleActivity().getString(R.string.id_ss_strategies));
      
      searchType = SearchMode.F;
    }else if (id == R.id.equitesCheckedTxtView){
      // Equities shows only the strategies radio, relabelled as options. Unchecking it clears
      // strategyChecked, so the first strategies click moves E to EO.
      setVisibilities(View.VISIBLE, strategiesRadio);
      setVisibilities(View.INVISIBLE, contractsText, optionsRadio,
          putsText, callsText);
      setCheckedStates(true, equitiesRadio);
      setCheckedStates(false, strategiesRadio, futuresRadio);
      strategiesRadio.setBackgroundResource(R.drawable.none);
      ((RadioButton) strategiesRadio).setText(CVSApplication.getInstance().getVisibleActivity().getString(R.string.id_text_options));

      searchType = eq;
    }else if (id == R.id.optionsCheckedTxtView){
      // Options reuses the pair as puts and calls, with puts checked, giving FOP.
      setVisibilities(View.VISIBLE, putsText, callsText);
      setCheckedStates(true, putsText);
      setCheckedStates(false, contractsText, strategiesRadio, callsText);
      
      ((CheckedTextView) putsText).setText(CVSApplication.getInstance().getVisibleActivity().getString(R.string.id_ss_puts));
      ((CheckedTextView) callsText).setText(CVSApplication.getInstance().getVisibleActivity().getString(R.string.id_ss_calls));

      searchType = fOnly;
    }else if (id == R.id.strategies_optionsCheckedTxtView){
       // In E/EO, strategyChecked was already flipped by handleClick. A click from E with it now
       // true gives EO.
       if (eq.equals(searchMode) || EO.equals(searchMode)){
        if (strategyChecked){
          searchType = EO;
        }else{
          searchType = eq;
        }
      }else{
        // Outside equities, the pair becomes an unchecked futures/options toggle and the mode
        // becomes S.
        setVisibilities(View.VISIBLE, putsText, callsText);
        setCheckedStates(false, contractsText, optionsRadio, putsText, callsText);

        ((CheckedTextView) putsText).setText(CVSApplication.getInstance().getVisibleActivity().getString(R.string.id_ss_futures));
        ((CheckedTextView) callsText).setText(CVSApplication.getInstance().getVisibleActivity().getString(R.string.id_text_options));
        searchType = sOnly;
      }
    }else if (id == R.id.futures_putsCheckedTxtView){
      // In options mode (FOC) Puts switches the pair to puts; in strategies mode it is a toggle.
      if (fOnly.equals(searchMode)){
        // Puts is already the active side in FOP. In FOC this switches sides and stores FOP
        // directly, skipping the assignment at the end.
        return;
      }else if (foc.equals(searchMode)){
        setCheckedStates(false, callsText);
        setCheckedStates(true, putsText);
        searchMode = fOnly;
        return;
      }
      // In strategies mode puts is the futures leg. Both legs checked gives SFO and futures alone
      // gives SF. Neither gives S, and options alone falls through to SO.
      boolean isChecked = ! ((CheckedTextView) putsText).isChecked();
      setCheckedStates(isChecked, putsText);
      if (((CheckedTextView) callsText).isChecked() && isChecked){
         searchType = sFMode;
      }else if (isChecked == true){
         searchType = sfo;
      }else if (! ((CheckedTextView) callsText).isChecked()){
         searchType = sOnly;
      }
    }else if (id == R.id.options_callsCheckedTxtView){
      // This mirrors the puts branch: FOC is a no-op and FOP switches to FOC.
      if (foc.equals(searchMode)){
        return;
      }else if (fOnly.equals(searchMode)){
        setCheckedStates(true, callsText);
        setCheckedStates(false, putsText);
        searchMode = foc;
        return;
      }boolean isChecked = (!((CheckedTextView) callsText).isChecked());
      setCheckedStates(isChecked, callsText);
      if (((CheckedTextView) putsText).isChecked() && isChecked){
         searchType = sFMode;
      }else if (isChecked == false){
         if (((CheckedTextView) putsText).isChecked()){
         searchType = sfo;
         }else{
            searchType = sOnly;
         }
      }
    }else{
      // Unmatched ids, such as the search button, keep the current mode.
      return;
    }
    searchMode = searchType;
  }

  private void setCheckedStates(boolean checked, Checkable ... checkables){
    for (Checkable checkable : checkables){
        checkable.setChecked(checked);
        // This sync lets the E/EO toggle start from what the strategies radio shows.
        if (checkable == strategiesRadio){
          strategyChecked = checked;
        }
    }
  }
  private void setVisibilities(int visibility, View ... views){
    for (View view : views){
      view.setVisibility(visibility);
    }
  }
  
  /**
   * Inflates and wires nothing, so all view fields and searchMode stay null.
   */
  public SymbolSearchDialog() {
	  super();
  }

  @Override
  public void registerForEvents() {
	  // On the strategy-builder path searchMode is still null here, so the full futures layout is
	  // applied and Contracts becomes visible and checked.
	  selectMode(R.id.futuresCheckedTxtView);
	  super.registerForEvents();
  }

  public void setListener(SearchListener listener){
    this.listener = listener;
  }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
