/*
 * Binds one leg row of the list, looking up the buy, sell and search buttons, the contract field
 * and the quantity stepper, and routing all their events to the adapter's shared callback. Each
 * handler first reads the holder's current adapter position and forwards it with the event so the
 * callback can find the leg. Events that arrive while the position is unknown are dropped. The
 * row's side buttons are painted through setBuySellState.
 */
package ro.ralbenex.android.quote.strategy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import ro.ralbenex.android.components.FieldKind;
import ro.ralbenex.android.components.CVSEditText;
import ro.ralbenex.android.components.PriceActionListener;
import ro.ralbenex.android.components.ValueIncrementDecrement;

/**
 * ViewHolder class for each strategy leg to be displayed on a recycler view list.
 * Implements {@link View.OnClickListener}, {@link TextView.OnEditorActionListener}, {@link View.OnFocusChangeListener}, {@link PriceActionListener}
 *
 */
public class StrategyLegViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PriceActionListener {

    private Button buyButton, sellButton;
    private ImageButton searchButton;
    CVSEditText contractEdit;
    ValueIncrementDecrement quantityInput;
    LinearLayout contentLayout;
    RelativeLayout swipeLayout;
    Button undoButton;
    final TemplateSelectionAdapter adapter;

    public StrategyLegViewHolder(TemplateSelectionAdapter adapter, View view, RowEventListener callback) {
        super(view);

        this.adapter = adapter;
        // Overwrites the adapter's single callback field, so all holders of one adapter forward to
        // whichever listener was passed in last.
        this.adapter.callback = callback;
        this.buyButton = (Button) view.findViewById(R.id.otBuyButton_strategy);
        this.sellButton = (Button) view.findViewById(R.id.otSellButton_strategy);
        this.searchButton = (ImageButton) view.findViewById(R.id.search_startegy);
        // contentLayout, swipeLayout and undoButton are only looked up here; this class sets no
        // listeners on them.
        this.contentLayout = view.findViewById(R.id.regularLayout);
        this.swipeLayout = view.findViewById(R.id.swipeLayout);
        this.undoButton = view.findViewById(R.id.undo);

        this.contractEdit = (CVSEditText) view.findViewById(R.id.editText_contract_strategy);
        this.quantityInput = (ValueIncrementDecrement) view.findViewById(R.id.id_quantity);
        // Marks the stepper as a quantity field before the listeners are attached.
        this.quantityInput.setValueType(FieldKind.Quantity);
        this.quantityInput.clearFocus();

        // The holder itself serves as every listener: clicks on both side buttons and search,
        // focus and editor actions on both inputs, and steps on the quantity stepper.
        buyButton.setOnClickListener(StrategyLegViewHolder.this);
        sellButton.setOnClickListener(StrategyLegViewHolder.this);
        searchButton.setOnClickListener(StrategyLegViewHolder.this);
        contractEdit.setOnFocusChangeListener(StrategyLegViewHolder.this);
        contractEdit.setEditorActionListener(StrategyLegViewHolder.this);
        quantityInput.setListener(StrategyLegViewHolder.this);
        quantityInput.setOnFocusChangeListener(StrategyLegViewHolder.this);
        quantityInput.setOnEditorActionListener(StrategyLegViewHolder.this);
    }

    @Override
    public String onLeftAction(int originValue) {
        // NO_POSITION means the row is being removed or its position is not yet laid out, so the
        // step is not forwarded.
        if (StrategyLegViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The left action maps to a decrement and passes the value from before the step.
            this.adapter.callback.onDecrement(quantityInput, originValue, StrategyLegViewHolder.this.getAdapterPosition());
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (StrategyLegViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Passes the clicked view along with both side buttons, whichever of the three buttons
            // was clicked.
            this.adapter.callback.onButtonClick(view, StrategyLegViewHolder.this.getAdapterPosition(), buyButton, sellButton);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

        if (StrategyLegViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            this.adapter.callback.onEditorAction(view, actionId, keyEvent, StrategyLegViewHolder.this.getAdapterPosition());
        }

        // Returning false lets the field's default editor action still run.
        return false;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (StrategyLegViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Focus changes from both the contract field and the stepper arrive here, and the view
            // argument tells them apart.
            this.adapter.callback.onFocusChange(view, hasFocus, StrategyLegViewHolder.this.getAdapterPosition());
        }
    }

    @Override
    public String onRightAction(int originValue) {
        if (StrategyLegViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The right action maps to an increment.
            this.adapter.callback.onIncrement(quantityInput, originValue, StrategyLegViewHolder.this.getAdapterPosition());
        }
        return null;
    }

    static void setBuySellState(StrategyLegViewHolder viewHolder, boolean buySelect) {
        // When buySelect is true, buy is painted active and sell gray; when false, sell is active
        // and buy gray.
        viewHolder.buyButton.setBackgroundResource(buySelect ? R.drawable.ot_buy_button : R.drawable.ot_gray_button_left);
        viewHolder.sellButton.setBackgroundResource(!buySelect ? R.drawable.ot_sell_button : R.drawable.ot_gray_button_right);
    }
}
