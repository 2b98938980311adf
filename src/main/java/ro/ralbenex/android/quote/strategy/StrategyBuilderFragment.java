/*
 * Screen for building a multi-leg strategy and requesting quotes for it, working on the one
 * Strategy held by the StrategyManager singleton. onViewCreated binds the views, builds the
 * loading overlay and seeds a default leg from the current RFQ contract. Each onResume then
 * rebuilds the leg list's adapter, divider and swipe helper and sends a validation request whose
 * callback is kept for the later add-strategy request. Row and button events go to helper listener
 * classes that call back into the package-visible methods here. onDestroy clears every leg from
 * the shared strategy.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import equotes.cme.android.R;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quote.request.RfqManager;
import ro.ralbenex.android.quote.request.RfqRequest;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.AddRfqRequest;
import ro.ralbenex.request.AddUserDefinedStrategyRequest;
import ro.ralbenex.request.ValidateStrategyBuilderRequest;

public class StrategyBuilderFragment extends OrderEntryFragment {
    public static final int DEFAULT_LEG_INDEX = 0;
    ButtonClickListener buttonClickHandler;
    RecyclerView legsRecyclerView;
    TemplateSelectionAdapter legAdapter;
    /**
     * Index into the strategy's leg list that updateLegContract writes to; it must be in range
     * when that method runs.
     */
    public int selectedLegIndex;
    private LinearLayout templatesLayout;
    private DividerItemDecoration dividerDecoration;
    private ItemTouchHelper swipeHelper;
    private Button rfqButton;
    private FrameLayout detailsLayout;

    /**
     * Spinner shown inside the loading overlay.
     */
    private ProgressBar progressBar;
    private FrameLayout loadingOverlay;
    private QuoteRequestCallback quotesCallback;
    private TextView strategyText;
    private TextView legsDescriptionText;
    private TextView formulaText;
    private TextView synthBidText;
    private TextView synthAskText;
    private TextView theoreticalValueText;
    private ImageButton addStrategyButton;
    private ImageButton clearLegsButton;
    private Context context;

    private StrategyRowHandler legsChangeListener;

    /**
     * Shows or hides the spinner overlay that onViewCreated stacks over the details area.
     */
    static void setLoadingVisible(StrategyBuilderFragment fragment, boolean visible) {
        fragment.loadingOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static void setBuySellBackgrounds(StrategyBuilderFragment orderEntryFragment, boolean selected, Button buy, Button sell) {
        // When selected is true, buy is highlighted and sell is grayed; when false, the reverse,
        // so exactly one side looks active.
        buy.setBackgroundResource(selected ? R.drawable.ot_buy_button : R.drawable.ot_gray_button_left);
        sell.setBackgroundResource(!selected ? R.drawable.ot_sell_button : R.drawable.ot_gray_button_right);
    }


    /**
     * Called when the user long-clicks the Strategy name and this method will copy the name of the Strategy to the device's clipboard.
     * Called on long click with TextView for strategy name.
     *
     * @param v the TextView with the Strategy's name as text
     * @return true to consume the click event and disable further actions for this event
     */
    public boolean copyTextToClipboard(View v) {
        Strategy strategy = StrategyManager.getInstance().getStrategy();
        // Nothing is copied while the strategy has no legs, but the long click is still consumed.
        if (strategy.hasLegs()) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String clipText = ((TextView) v).getText().toString();
            ClipData clip = ClipData.newPlainText("text", clipText);
            clipboard.setPrimaryClip(clip);
            CharSequence txt = clipText + " copied to clipboard";
            Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * This method will execute when {@link DialogInterface.OnClickListener}.onClick is triggered for "REQUEST_QUOTES" dialog, "YES" element.
     *
     * @param dialog the dialog to be dismissed
     * @param which  the button that was clicked
     */
    public void onRequestQuotesConfirmed(DialogInterface dialog, int which) {
        Logger.log("User pressed 'YES' on REQUEST_QUOTES Dialog", Thread.currentThread().getStackTrace());
        dialog.dismiss();
        // quotesCallback is set only by requestQuotes, so that method must have run before this
        // request is built.
        AddUserDefinedStrategyRequest r = new AddUserDefinedStrategyRequest(StrategyManager.getInstance().getStrategy().getName(), quotesCallback);
        NetworkRequestManager.getInstance().addRequest(r);
    }

    public void requestQuotes() {
        loadingOverlay.setVisibility(View.VISIBLE);

        // Each call makes a new callback bound to this fragment, replacing the one that
        // onRequestQuotesConfirmed will reuse.
        quotesCallback = new QuoteRequestCallback(this);
        ValidateStrategyBuilderRequest r = new ValidateStrategyBuilderRequest(quotesCallback);
        NetworkRequestManager.getInstance().addRequest(r);
    }

    @Override
    public void onResume() {
        super.onResume();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        legsRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                legsRecyclerView.getContext(),
                layoutManager.getOrientation()
        );
        // onResume runs on every return to the screen, so the previous divider is removed first;
        // otherwise dividers would stack up.
        if (dividerDecoration != null) {
            legsRecyclerView.removeItemDecoration(dividerDecoration);
        }
        dividerDecoration = dividerItemDecoration;
        legsRecyclerView.addItemDecoration(dividerItemDecoration);

        requestQuotes();

        Strategy currentStrategy = StrategyManager.getInstance().getStrategy();
        // The adapter receives the list that getLegs returns, which is the strategy's own list
        // field.
        legAdapter = new TemplateSelectionAdapter(this, legsChangeListener, currentStrategy.getLegs());
        // Fills the details panel before the list is attached.
        populateStrategy(currentStrategy);
        refreshOrderButtonState();
        legsRecyclerView.setAdapter(legAdapter);

        // Allows left swipes only, with no drag directions.
        StrategySwipeCallback strategySwipeCallback = new StrategySwipeCallback(this, 0, ItemTouchHelper.LEFT, this.getActivity());
        // Detaching the old helper first keeps a single swipe handler on the list across resumes.
        if (swipeHelper != null) {
            swipeHelper.attachToRecyclerView(null);
        }
        swipeHelper = new ItemTouchHelper(strategySwipeCallback);
        swipeHelper.attachToRecyclerView(legsRecyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        addStrategyButton = view.findViewById(R.id.plus_button_add_strategy);
        clearLegsButton = view.findViewById(R.id.clear_legs_button);
        legsRecyclerView = view.findViewById(R.id.recyclerView);
        templatesLayout = view.findViewById(R.id.linear_layout_templates);
        rfqButton = (Button) view.findViewById(R.id.rfq_button);

        strategyText = (TextView) view.findViewById(R.id.tv_strategy);
        legsDescriptionText = view.findViewById(R.id.tv_legs_description);
        formulaText = view.findViewById(R.id.tv_formula);
        synthBidText = view.findViewById(R.id.tv_synth_bid);
        synthAskText = view.findViewById(R.id.tv_synth_ask);
        theoreticalValueText = view.findViewById(R.id.tv_theor_val);

        // Uses the context captured in onCreateView, which runs before this method.
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));

        // Create layout parameters to center the progress bar
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Create a new FrameLayout to center the progress bar
        loadingOverlay = new FrameLayout(getContext());
        // The overlay is built in code and added last, so it sits on top of the details views at
        // full size.
        loadingOverlay.addView(progressBar, params);
        loadingOverlay.setVisibility(View.GONE);  // initially hidden

        // Add loadingOverlay to the root of detailsLayout
        detailsLayout = view.findViewById(R.id.detailsLayout);
        detailsLayout.addView(loadingOverlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        strategyText.setOnLongClickListener(new RowLongClickListener(this));

        buttonClickHandler = new ButtonClickListener(this);
        // The row handler must exist before onResume builds the adapter, or the adapter receives null.
        legsChangeListener = new StrategyRowHandler(this);

        // One shared handler serves the RFQ button, the templates area, and the add-strategy and
        // clear-legs buttons.
        rfqButton.setOnClickListener(buttonClickHandler);
        templatesLayout.setOnClickListener(buttonClickHandler);
        addStrategyButton.setOnClickListener(buttonClickHandler);
        clearLegsButton.setOnClickListener(buttonClickHandler);

        RfqRequest rfqRequest = RfqManager.getInstance().getRequest();
        // Adds a buy leg of 1 for the RFQ contract only when the strategy has no first leg, so
        // legs already built are kept.
        StrategyManager.getInstance().setDefaultLeg(rfqRequest.getContract());
        // Keeps this fragment instance across configuration changes, so its fields survive, for
        // example, a rotation.
        setRetainInstance(true);
    }

    /**
     * Enables the RFQ button only when the strategy legs are valid.
     */
    void refreshOrderButtonState() {
        // isValid requires at least two legs, each with a non-empty symbol, so a single leg keeps
        // the button disabled.
        rfqButton.setEnabled(StrategyManager.getInstance().isValid());
    }


    void populateStrategy(Strategy strategy) {
        // isComplete is true when every leg has a symbol; otherwise all six fields show "-"
        // whatever values are stored.
        if (strategy.isComplete()) {
            strategyText.setText(strategy.getName());

            legsDescriptionText.setText(strategy.getTitle());
            formulaText.setText(strategy.getFormula());
            synthBidText.setText(strategy.getSynthBid());
            synthAskText.setText(strategy.getSynthAsk());
            theoreticalValueText.setText(strategy.getTheoreticalValue());

        } else {
            strategyText.setText("-");

            legsDescriptionText.setText("-");
            formulaText.setText("-");
            synthBidText.setText("-");
            synthAskText.setText("-");
            theoreticalValueText.setText("-");
        }

        // The legs description is shown only when there are legs and a real strategy name, not the
        // "-" placeholder.
        legsDescriptionText.setVisibility(strategy.isReady(true) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.strategy_builder_fragment, null);

        // Captured here for the spinner in onViewCreated and for the clipboard and toast in
        // copyTextToClipboard.
        this.context = view.getContext();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy", Thread.currentThread().getStackTrace());

        // The manager is a singleton that outlives this fragment, so here its strategy loses all
        // legs and its text fields go back to placeholders.
        StrategyManager strategyManager = StrategyManager.getInstance();
        strategyManager.reset();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        NetworkRequestManager networkRequestManager = NetworkRequestManager.getInstance();
        // Drops queued RFQ add requests by their request name.
        networkRequestManager.cancelRequests(AddRfqRequest.requestName);
    }

    public void updateLegContract(String contract) {
        List<StrategyLeg> legs = StrategyManager.getInstance().getStrategy().getLegs();
        // Throws IndexOutOfBoundsException if selectedLegIndex falls outside the leg list.
        StrategyLeg leg = legs.get(selectedLegIndex);
        leg.setSymbol(contract);
        // legAdapter is null until the first onResume; the symbol is still stored on the leg in
        // that case.
        if (legAdapter != null) {
            // Redraws every row, since only the leg object was changed.
            legAdapter.notifyDataSetChanged();
        }
    }
}
