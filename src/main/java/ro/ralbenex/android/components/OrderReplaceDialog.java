/*
 * Builds a dialog that lists orders as selectable rows and, depending on the cancel mode, shows a
 * price field. The selected rows are then cancelled, replaced at the typed price, or placed again
 * through OrderActions. The constructor inflates the view, wires the Yes button to
 * DialogClickListener and the price field to PriceActionHandler, and picks the title and visible
 * parts from the mode. Each action reads the selection from the adapter set on the recycler view
 * and tags its request with actionScreen.
 */
package ro.ralbenex.android.components;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Vector;

import equotes.cme.android.R;

import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.order.Order;

/**
 * Dialog asking the user which orders to cancel or cancel/replace.
 */
public class OrderReplaceDialog extends BaseDialogFragment {

    CancelMode cancelMode;
    CancelOrderAdapter adapter;
    private RecyclerView recyclerView;
    private DialogClickListener clickListener;
    private PriceActionHandler priceWatcher;
    public ValueIncrementDecrement priceEdit;
    private LinearLayout extraLayout;
    String orderNote;
    String price;
    /**
     * The screen reported with every action. It stays the price ladder unless setActionScreen is
     * called before the user confirms.
     */
    ScreenAction actionScreen = ScreenAction.ACTION_SCREEN_PRICE_LADDER;


    /**
     * Passes an empty price, so in the mode that shows the price field the field starts blank.
     */
    public static OrderReplaceDialog newInstance(CancelMode mode, String orderNote, ArrayList<Order> orders) {
        return new OrderReplaceDialog(mode, orderNote, orders, "");
    }

    public OrderReplaceDialog(CancelMode mode, String orderNote, ArrayList<Order> orders, String priceValue) {
        cancelMode = mode;
        price = priceValue;
        this.orderNote = orderNote;
        clickListener = new DialogClickListener(this);
        adapter = new CancelOrderAdapter(this, orders);
        int titleRes;
        // Default title. The switch below sets it again for ordinals 0 to 2, so only another
        // ordinal keeps this one.
        setTitleResource(R.string.id_pl_whichorderscancelreplace);
        View dialogView = inflateView(R.layout.pl_cxlr_dialog);
        putButtonLabel(Dialog.BUTTON_NEGATIVE, R.string.id_text_no);
        setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_yes, clickListener);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.listView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        extraLayout = (LinearLayout) dialogView.findViewById(R.id.linearLayout2);
        priceEdit = (ValueIncrementDecrement) dialogView.findViewById(R.id.newPriceEdit);
        priceEdit.setLabelVisible(false);
        priceWatcher = new PriceActionHandler(this);
        priceEdit.setListener(priceWatcher);
        new PriceButtonListener(this);
        recyclerView.setAdapter(adapter);
        // The switch goes by the mode's declared position. 0 hides the price row and image and
        // uses the cancel title. 1 fills the price field with the given price under the
        // cancel/replace title. 2 hides the price row and image and uses the market cancel/replace
        // title.
        int cancelMode1 = cancelMode.ordinal();
        switch (cancelMode1) {
            case 0:
                extraLayout.setVisibility(View.GONE);
                titleRes = R.string.id_pl_whichorderscancel;
                setTitleResource(titleRes);
                dialogView.findViewById(R.id.imageView1).setVisibility(View.GONE);
                break;
            case 1:
                priceEdit.setText(price);
                titleRes = R.string.id_pl_whichorderscancelreplace;
                setTitleResource(titleRes);
                break;
            case 2:
                extraLayout.setVisibility(View.GONE);
                titleRes = R.string.id_pl_whichorderscancelreplacemkt;
                setTitleResource(titleRes);
                dialogView.findViewById(R.id.imageView1).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The no-argument constructor sets this instance up with an empty order list and an empty
     * starting price.
     */
    public OrderReplaceDialog() {
        this(CancelMode.CancelAndReplaceOrder, "", new ArrayList<>(1), "");
    }


    /**
     * places an order for each selected order
     */
    public void applyToSelected() {
        // Each selected order is placed by its id and its own account; an empty selection sends
        // nothing.
        CancelOrderAdapter cancelOrderAdapter = (CancelOrderAdapter) recyclerView.getAdapter();
        Vector<Order> selected = cancelOrderAdapter.getSelectedOrders();
        for (Order order : selected) {
            OrderActions.placeOrderById(order.getOrderId(), actionScreen, order.getAccount());
        }
    }

    /**
     * cancel & replace the selected orders at the new price
     */
    public void replaceWithPrice() {
        CancelOrderAdapter cancelOrderAdapter = (CancelOrderAdapter) recyclerView.getAdapter();
        Vector selected = cancelOrderAdapter.getSelectedOrders();
        // The whole selection goes in one call together with the price field's raw text, which is
        // not parsed or checked here.
        OrderActions.replaceOrdersPrice(selected, priceEdit.getText(), actionScreen);
    }

    /**
     * cancel all orders chosen
     */
    public void cancelSelected() {
        CancelOrderAdapter cancelOrderAdapter = (CancelOrderAdapter) recyclerView.getAdapter();
        Vector<Order> cancelOrders = cancelOrderAdapter.getSelectedOrders();
        for (Order order : cancelOrders) {
            // Sends one cancel request per selected order, by id; unlike applyToSelected, no
            // account is passed.
            OrderActions.cancelOrderById(order.getOrderId(), actionScreen);
        }
    }

    public void setActionScreen(ScreenAction actionScreen) {
        this.actionScreen = actionScreen;
    }
}
