/*
 * List adapter that draws one option chain row per quote of a QuotePage: call columns, strike and
 * put columns, plus optional per-row buttons that add buy or sell legs to the current strategy.
 * Each getView applies the manager's display mode and strategy flag, fills texts and colours from
 * the row's JSON, and attaches fresh listeners for that position. Those listeners call
 * sendOptionLeg, which adds the leg through StrategyManager and refreshes the owning fragment
 * through the marker set with setLegEditor.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import org.json.JSONObject;

import ro.ralbenex.android.quote.strategy.LegSide;
import ro.ralbenex.android.quote.strategy.RowMarker;
import ro.ralbenex.android.quote.strategy.StrategyManager;

public class OptionsChainAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private QuotePage page;
    Context context;
    /**
     * Views shown or hidden together with the call side, including the call leg editor layout;
     * putColumnIds plays the same role for puts.
     */
    private int[] callColumnIds = new int[]{R.id.bidCallTxtView, R.id.askCallTxtView, R.id.lastCallTxtView, R.id.netChCallTxtView, R.id.textView1, R.id.textView3, R.id.textView5, R.id.textView7, R.id.CallEditorLayout};
    private int[] putColumnIds = new int[]{R.id.bidPutTxtView, R.id.askPutTxtView, R.id.lastPutTxtView, R.id.netChPutTxtView, R.id.textView19, R.id.textView17, R.id.textView15, R.id.textView13, R.id.PutEditorLayout};
    /**
     * Paired index by index with columnKeys: allColumnIds[i] shows the JSON value under
     * columnKeys[i], so strikeTxtView gets "SK". Both arrays must keep the same order and length.
     */
    private int[] allColumnIds = new int[]{R.id.bidCallTxtView, R.id.askCallTxtView, R.id.lastCallTxtView, R.id.netChCallTxtView, R.id.strikeTxtView, R.id.bidPutTxtView, R.id.askPutTxtView, R.id.lastPutTxtView, R.id.netChPutTxtView, R.id.PutOptionTextView, R.id.CallOptionTextView};
    private String[] columnKeys = new String[]{"CB", "CA", "CL", "CN", "SK", "PB", "PA", "PL", "PN", "PC", "CC"};

    /**
     * Null until setLegEditor is called; while it is null, the leg buttons only log.
     */
    private RowMarker marker = null;
    /**
     * Builds a leg from the option code of the row at position, "CC" for calls or "PC" for puts,
     * and logs it.
     */
    static void sendOptionLeg(OptionsChainAdapter adapter, final int position, final LegSide side, final OptionType option) {
        JSONObject dt = adapter.page.findQuote(position);
        StringBuilder id = new StringBuilder(1);
        id.append((option == OptionType.Call ? dt.optString("CC") : dt.optString("PC")));
        Log.d("Leg Creator", "Options Put/Call Editor: " + side.toString() + " " + id);

        if(adapter.marker!= null) {
            String legId = id.toString();
            // The marker must be an ActivityRefListener; its owner fragment is refreshed below.
            ActivityRefListener listener = (ActivityRefListener)adapter.marker;
            // Adds the leg with quantity 1 before updating the strategy name, the strategy list
            // and the quote request, so all three reflect the new leg.
            StrategyManager.getInstance().addLeg(side, legId, 1);
            OptionsChainFragment fragment = listener.owner;
            fragment.strategyNameView.setText(StrategyManager.getInstance().getStrategy().getName());
            listener.owner.strategyAdapter.notifyDataSetChanged();
            listener.owner.requestQuote();
        }
    }
    public OptionsChainAdapter(Context context, QuotePage page) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.context = context;
        this.page = page;
    }

    public void setLegEditor(RowMarker marker) {
        this.marker = marker;
    }

    @Override
    public int getCount() {
        return this.page.getQuoteCount();
    }
    @Override
    public Object getItem(int position) {
        return this.page.findQuote(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses the recycled row view when one is given; otherwise inflates without attaching,
        // leaving the list to add it.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.options_chain_row, parent, false);
        } else {
            view = convertView;
        }
        JSONObject row = this.page.findQuote(position);
		// The strategy editor row follows the manager's flag on every bind.
		boolean enabled = OptionChainManager.getInstance().isStrategyEnabled();
        LinearLayout strategyEditorRow = (LinearLayout) view.findViewById(R.id.OptionRowStrategyEditorLayout);

        if(enabled){
            strategyEditorRow.setVisibility(View.VISIBLE);
        }
        else{
            strategyEditorRow.setVisibility(View.GONE);
        }
        // The view's tag holds the mode last applied to it, so column visibility is redone only
        // for a new view or a recycled one that last showed a different mode.
        Object previousMode = view.getTag();
        OptionDisplayMode mode = OptionChainManager.getInstance().getDisplayMode();
        if (!mode.equals(previousMode)) {
            view.setTag(mode);
            int callVisible;
            switch(mode) {
                case SHOW_PUTS:
                case SHOW_NOTHING:
                    // INVISIBLE rather than GONE keeps the hidden columns' space in the layout.
                    callVisible = View.INVISIBLE;
                    break;
                case SHOW_CALLS:
                case SHOW_ALL:
                default:
                    callVisible = View.VISIBLE;
                    break;
            }
            int[] callColumnIds = this.callColumnIds;
            int callColumnCount = callColumnIds.length;

            int putVisible;
            for(int i = 0; i < callColumnCount; ++i) {
                int id = callColumnIds[i];
                view.findViewById(id).setVisibility(callVisible);
            }

            // Puts are hidden for SHOW_CALLS and SHOW_NOTHING; every other mode shows them.
            switch(mode) {
                case SHOW_CALLS:
                case SHOW_NOTHING:
                    putVisible = View.INVISIBLE;
                    break;
                case SHOW_PUTS:
                case SHOW_ALL:
                default:
                    putVisible = View.VISIBLE;
            }

            int[] putColumnIds = this.putColumnIds;
            int putColumnCount = putColumnIds.length;

            for(int i = 0; i < putColumnCount; ++i) {
                int id = putColumnIds[i];
                view.findViewById(id).setVisibility(putVisible);
            }
        }

        // Setup legs editor visibility
        if(row != null){
            // Sets every column text on each bind, so a recycled view never keeps another row's
            // values.
            for(int i = 0; i < allColumnIds.length; i++){
                int id = allColumnIds[i];
                // optString returns an empty string for a missing key.
                String data = row.optString(columnKeys[i]);
                TextView txtView = ((TextView)view.findViewById(id));
                txtView.setText(data);
                if(id == R.id.netChCallTxtView || id == R.id.netChPutTxtView) {
                    // Only a leading minus counts as negative; an empty value gets the positive
                    // colour.
                    if(data.startsWith("-")) {
                        txtView.setTextColor(inflater.getContext().getResources().getColor(R.color.oc_net_change_negative));
                    }
                    else {
                        txtView.setTextColor(inflater.getContext().getResources().getColor(R.color.oc_net_change_positive));
                    }
                }
                // The strike column is highlighted, with white text, when "LS" is the string true.
                if(id == R.id.strikeTxtView && "true".equals(row.optString("LS"))) {
                    txtView.setBackgroundResource(R.color.oc_last_strike);
                    txtView.setTextColor(context.getResources().getColor(R.color.white));
                }
                else {
                    // Every other case resets the background, clearing any highlight a recycled
                    // view may carry.
                    txtView.setBackgroundResource(R.color.transparent);
                    // Net change columns keep their sign colour
                    if(id != R.id.netChCallTxtView && id != R.id.netChPutTxtView) {
                        txtView.setTextColor(context.getResources().getColor(R.color.oc_bid));
                    }
                }
                if(id == R.id.PutOptionTextView || id == R.id.CallOptionTextView) {
                    // Only the two option code columns copy their text on a long press.
                    txtView.setOnLongClickListener(new LongClickCopyListener(this));
                }

				LinearLayout putLegRow = (LinearLayout) view.findViewById(R.id.PutEditorLayout);

				LinearLayout callLegRow = (LinearLayout) view.findViewById(R.id.CallEditorLayout);

				// The put leg editor is GONE when the row has no put code; otherwise it follows
				// the display mode, INVISIBLE under SHOW_CALLS or SHOW_NOTHING. This runs after
				// the tag check, so it is applied on every bind.
				if (id == R.id.PutOptionTextView) {
					if (data == null || data.isEmpty()) {
						putLegRow.setVisibility(View.GONE);
					} else {
						putLegRow.setVisibility((mode == OptionDisplayMode.SHOW_CALLS || mode == OptionDisplayMode.SHOW_NOTHING) ? View.INVISIBLE : View.VISIBLE);
					}
				}

				// Same rule for calls: INVISIBLE under SHOW_PUTS or SHOW_NOTHING, and GONE when
				// the row has no call code.
				if (id == R.id.CallOptionTextView) {
					if (data == null || data.isEmpty()) {
						callLegRow.setVisibility(View.GONE);
					} else {
						callLegRow.setVisibility((mode == OptionDisplayMode.SHOW_PUTS || mode == OptionDisplayMode.SHOW_NOTHING) ? View.INVISIBLE : View.VISIBLE);
					}
				}
            }// end of all columns enumeration

			ImageButton addCallBuyImageBtn = (ImageButton) view.findViewById(R.id.AddCallBuyLeg);
			ImageButton addCallSellImageBtn = (ImageButton) view.findViewById(R.id.AddCallSellLeg);
			ImageButton addPutBuyImageBtn = (ImageButton) view.findViewById(R.id.AddPutBuyLeg);
			ImageButton addPutSellImageBtn = (ImageButton) view.findViewById(R.id.AddPutSellLeg);

			// New listeners carry this position, so a recycled view's buttons act on the row now
			// shown.
			addCallBuyImageBtn.setOnClickListener(new BuyCallClickListener(this,position));
			addCallSellImageBtn.setOnClickListener(new SellCallClickListener(this,position));
			addPutBuyImageBtn.setOnClickListener(new BuyPutClickListener(this,position));
			addPutSellImageBtn.setOnClickListener(new SellPutClickListener(this,position));
        }
        return view;
    }

}
