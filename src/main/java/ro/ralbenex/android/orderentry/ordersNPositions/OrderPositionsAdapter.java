/*
 * Binds a shared Vector of order, fill, open-position and net-position rows to an expandable list.
 * Top-level rows are groups, and only a NetPositionItem group has children, which are its
 * getChildren() entries. Order and fill rows put a front and a back face in one layout, and the
 * row's status picks which face is visible. flipRow fills the hidden face, starts a FlipAnimation
 * and records it by row id, so a later rebind points the animation at whatever view now shows that
 * row. Data changes come in through AdapterCallbacks and reach the list through
 * notifyDataSetChanged, which does nothing while notifyEnabled is false. release() nulls rows and
 * host, and after that the count methods return 0.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.FillItem;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.NetPositionItem;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OpenPositionItem;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.RowStatus;
import ro.ralbenex.util.tools.FlipAnimation;

public class OrderPositionsAdapter extends BaseExpandableListAdapter implements AdapterCallbacks {
	/**
	 * Top-level rows; the Vector is also the monitor for getGroupView, clearRows and setRows, and
	 * it is null after release(), which every accessor checks first.
	 */
	private Vector rows;
	private LayoutInflater inflater;
	private LoadOrdersTask refreshTask;
    /**
     * Flip animations keyed by row id; flipRow puts entries here, updateFlipViews reads them, and
     * the bind methods inflate a fresh view for any id found here.
     */
    final LinkedHashMap flipAnimations = new LinkedHashMap();
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * adapter.
     */
    final Handler handler ;
    OrdersHost host;
    /**
     * One listener serves group clicks, net-row expand buttons and the order and fill number
     * buttons; it is given this adapter in both constructor slots.
     */
    private final OrderRowClickListener clickListener = new OrderRowClickListener(this,this);
    /**
     * Holders from the most recent bind of each row kind; every bind overwrites them, so they only
     * describe the last view bound.
     */
    private  IconRowViewHolder orderHolder;
    private OrderRowViewHolder fillHolder;
    private  SmallRowViewHolder openHolder;
    private  ImageRowViewHolder netHolder;
    /**
     * flipRow replaces this with a new thread once the old one is no longer alive, because a
     * finished Thread cannot be started again.
     */
    LockWaitThread updateThread= new LockWaitThread(this);
    /**
     * Used only as a monitor in synchronized blocks in this class, never through lock() or
     * unlock().
     */
    final ReentrantLock rowLock;
    final Object dataLock = new Object();
	/**
	 * When false, notifyDataSetChanged returns early, so every refresh path in this class stays
	 * silent.
	 */
	boolean notifyEnabled = true;

	/**
	 * ordHost.getOrdersList() must be non-null here, because the group click listener is
	 * registered on it; new Handler() also needs a Looper on the calling thread.
	 */
	public OrderPositionsAdapter(OrdersHost  ordHost,Vector rows) {
		this.rows = rows;
		inflater = LayoutInflater.from(ordHost.getActivity());
		this.host = ordHost;
        rowLock = new ReentrantLock();
        handler = new Handler();
        ordHost.getOrdersList().setOnGroupClickListener(clickListener);
	}
 /**
  * Tears the adapter down for good: it interrupts the update thread, cancels the refresh task and
  * drops rows and host. A failure while stopping the thread is logged and the rest of the teardown
  * still runs.
  */
 public void release(){
     try{
     LockWaitThread thread = updateThread;
     try {
         thread.interrupt();
         // Drops the thread's back-reference to this adapter.
         thread.owner = null;
         System.out.println("Thread killed - OPListAdapter");
     } catch (Exception e) {
         Logger.logException(e, null);
     }
     this.inflater = null;
     if(refreshTask!=null){
    	 refreshTask.cancel(true);
    	 refreshTask = null;
     }
     if(rows!=null){
         // This clears the Vector that was passed in, so any other holder of the same Vector sees
         // it empty.
         rows.clear();
     }
     rows = null;
     host =null;
     } catch (Exception e) {
		Logger.logException(e,null);
	}
 }
    /**
     * The row must contain both R.id.front and R.id.back. The pivot is the row centre, so a
     * 400x120 row turns around (200, 60). A row with normal status shows its front and turns +90
     * degrees; any other status shows its back and turns -90.
     */
    public void flipRow(final View row, final BaseRow item){
        System.out.println("Flip Animation Begin ---------------------");
        final float centerX = row.getWidth() / 2.0f;
        final float centerY = row.getHeight() / 2.0f;
        float flipDegrees = item.getStatus()== RowStatus.StatusNormal?90:-90;

        // The update thread is made sure to be running before any flip starts.
        if (!updateThread.isAlive()) {
            updateThread = new LockWaitThread(this);
            updateThread.start();
        }
        final View front,back ;
        front = row.findViewById(R.id.front);
        back = row.findViewById(R.id.back);
        // start is the face on screen now, and end is the face the flip reveals.
        final View start = item.getStatus()== RowStatus.StatusNormal?front:back;
        final View end = item.getStatus()!= RowStatus.StatusNormal?front:back;
        if(item instanceof OrderRow){
            OrderRow r = (OrderRow) item;
            // The status is still the pre-flip value, so a normal row fills the back detail fields
            // and any other status fills the front summary fields.
            if(r.getStatus()== RowStatus.StatusNormal)
            {
                ((TextView)end.findViewById(R.id.orderAccountValue)).setText(r.getAccount());
                ((TextView)end.findViewById(R.id.orderSalesCodeValue)).setText(r.getTimeText());
                ((TextView)end.findViewById(R.id.orderEnteredByValue)).setText(r.getSymbol());
                ((TextView)end.findViewById(R.id.orderTimeValue)).setText(r.getExchange());
                ((TextView)end.findViewById(R.id.orderSessionValue)).setText(r.getNote());
                ((TextView)end.findViewById(R.id.orderLifetimeValue)).setText(r.getSide());
                ((TextView)end.findViewById(R.id.orderGTDValue)).setText(r.getCurrency());
                ((TextView) styleAndFind(r, (TextView) styleAndFind(r, (TextView) styleAndFind(r, (TextView) styleAndFind(r, (TextView) styleAndFind(r, (TextView) styleAndFind(r, (TextView) end.findViewById(R.id.orderAccountValue), end, R.id.orderSalesCodeValue), end, R.id.orderEnteredByValue), end, R.id.orderTimeValue), end, R.id.orderSessionValue), end, R.id.orderLifetimeValue), end, R.id.orderGTDValue)).setTextColor(r.getColor());

            }else{
                ((TextView)end.findViewById(R.id.order_description)).setText(Html.fromHtml(r.toString()));
                ((TextView)end.findViewById(R.id.order_status)).setText(r.getQuantityText());
                ((TextView) styleAndFind(r, (TextView) end.findViewById(R.id.order_status), end, R.id.order_last_tick)).setText(r.getLabel());
                ((ImageView) styleAndFind(r, (TextView) end.findViewById(R.id.order_last_tick), end, R.id.order_led)).setImageResource(r.getBulbIcon());
            }
            ((Button)end.findViewById(R.id.order_number_button)).setText(r.getOrderId());
            // The same R.string.opRowData key used by the bind methods, so the button carries the
            // row it belongs to.
            end.findViewById(R.id.order_number_button).setTag(R.string.opRowData,r);
            end.findViewById(R.id.order_number_button).setOnClickListener(clickListener);
        }else
        if(item instanceof FillItem){
            FillItem r = (FillItem) item;
            // The same pre-flip choice as for orders: normal fills the back detail fields, and
            // otherwise the front fields are filled.
            if(r.getStatus()== RowStatus.StatusNormal)
            {
                ((TextView)end.findViewById(R.id.fillAccountValue)).setText(r.getFillAccount());
                ((TextView)end.findViewById(R.id.fillSalesCodeValue)).setText(r.getFillSymbol());
                ((TextView)end.findViewById(R.id.fillEnteredByValue)).setText(r.getFillPrice());
                ((TextView)end.findViewById(R.id.fillOrderTimeValue)).setText(r.getFillTime());
                 ((TextView)end.findViewById(R.id.fillTimeValue)).setText(r.getFillQuantity());
                ((TextView)end.findViewById(R.id.fillAccountValue)).setTextColor(r.getFillColorValue());
                ((TextView)end.findViewById(R.id.fillSalesCodeValue)).setTextColor(r.getFillColorValue());
                ((TextView)end.findViewById(R.id.fillEnteredByValue)).setTextColor(r.getFillColorValue());
                ((TextView)end.findViewById(R.id.fillOrderTimeValue)).setTextColor(r.getFillColorValue());
            }else{
                ((TextView)end.findViewById(R.id.fill_description)).setText(Html.fromHtml(r.toString()));
                ((TextView)end.findViewById(R.id.fill_status)).setText(r.getFillStatus());
                ((TextView)end.findViewById(R.id.fill_status)).setTextColor(r.getFillColorValue());
                ((TextView)end.findViewById(R.id.fill_last_tick)).setText(r.getLabel());
            }
             ((TextView)end.findViewById(r.getStatus()== RowStatus.StatusNormal?R.id.fillTimeValue:R.id.fill_last_tick)).setTextColor(r.getFillColorValue());
            // Fill number buttons share the listener used by order buttons.
            end.findViewById(R.id.fill_order_number_button).setOnClickListener(clickListener);
            ((Button)end.findViewById(R.id.fill_order_number_button)).setText(r.getFillId());
            end.findViewById(R.id.fill_order_number_button).setTag(R.string.opRowData,r);

        }
        // Turns from 0 to flipDegrees around the row centre, moving from the start face to the end
        // face.
        final FlipAnimation rotation =
                new FlipAnimation(0.0f, flipDegrees, centerX, centerY,start,end);
        rotation.setUserListener(new FlipAnimationListener(this, this));
        // 0 = flipping away from the front side, 1 = away from the back side
        rotation.setType(item.getStatus()== RowStatus.StatusNormal?0:1);
        // A second flip of the same id replaces the earlier map entry. Storing it lets
        // updateFlipViews re-target the animation if the list rebinds this row mid-flip.
        flipAnimations.put(item.getId(), rotation);
        rotation.setAnimationId(item.getId());
        // The animation runs on the whole row view, not on a single face.
        row.startAnimation(rotation);

    }
	/**
	 * Gives the text view the row's status colour and returns the view with the given id in parent.
	 */
	private static View styleAndFind(OrderRow r, TextView textView, View parent, int id) {
		textView.setTextColor(r.getColor());
		return parent.findViewById(id);
	}

	/**
	 * This does something only for rows with a recorded flip. Type 0 (flip starts on the front)
	 * goes from the front face to the back face of the view now bound, and type 1 goes the other
	 * way.
	 */
	private void updateFlipViews(View convertView, BaseRow item) {
        if(flipAnimations.containsKey(item.getId())){
        FlipAnimation anim = (FlipAnimation) flipAnimations.get(item.getId());
        if(anim!=null){
             anim.setFromView(anim.getType()==0?convertView.findViewById(R.id.front):convertView.findViewById(R.id.back));
             anim.setToView(anim.getType()==0?convertView.findViewById(R.id.back):convertView.findViewById(R.id.front));
        }
        }
	}
	/**
	 * A view is reused only when it already carries a tag; otherwise open_row_layout is inflated
	 * and its colours are set once. Text is refreshed on every bind.
	 */
	private View bindOpenRow(View convertView, OpenPositionItem item) {
		if ((convertView == null) || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.open_row_layout, null);
			openHolder = new SmallRowViewHolder();
			openHolder.codeText = (TextView) convertView
					.findViewById(R.id.open_description);
			openHolder.valueText = (TextView) convertView
					.findViewById(R.id.open_pl);
			openHolder.valueText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.open_pos_color));
			openHolder.nameText = (TextView) convertView
					.findViewById(R.id.open_last_tick);
			openHolder.nameText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.open_pos_color));
			convertView.setTag(openHolder);
		} else {
			openHolder = (SmallRowViewHolder) convertView
					.getTag();
		}
		// toString() is rendered as HTML, so markup in it shows as styling.
		openHolder.codeText.setText(Html.fromHtml(item.toString()));
		openHolder.valueText.setText(item.getDisplayName());
		openHolder.nameText.setText(item.getLabel());
		return convertView;

	}

	/**
	 * Normal status binds the front face and any other status binds the back. A fresh
	 * fill_row_layout is inflated when there is no view, when the view's inflateId tag names the
	 * other face, when this id has a recorded flip, or when the view is still animating, so a
	 * half-turned or wrong-faced view is never reused.
	 */
	private View bindFillRow(View convertView, final FillItem item) {
		if (item.getStatus() == RowStatus.StatusNormal) {
			if ((convertView == null)
					|| convertView.getTag(R.string.inflateId) == null
					|| (Integer) convertView.getTag(R.string.inflateId) == R.layout.fill_back_row_layout
					|| flipAnimations.containsKey(item.getId())
					|| convertView.getAnimation() != null) {

				convertView = inflater.inflate(R.layout.fill_row_layout,
						null);
			}

			// The inflateId tag records which face this view shows; a later bind of the other face
			// checks it and inflates again.
			convertView.setTag(R.string.inflateId,
					R.layout.fill_front_row_layout);
			View front = convertView.findViewById(R.id.front);
			// The holder is built again on every bind from findViewById and is never read back
			// from the tag here.
			fillHolder = new OrderRowViewHolder();
			fillHolder.actionButton = (Button) front
					.findViewById(R.id.fill_order_number_button);

			fillHolder.topLabel = (TextView) front
					.findViewById(R.id.fill_description);
			fillHolder.amountText = (TextView) front
					.findViewById(R.id.fill_pl);
			fillHolder.amountText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.fill_pos_color));
			fillHolder.priceText = (TextView) front
					.findViewById(R.id.fill_last_tick);
			fillHolder.priceText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.fill_pos_color));
			fillHolder.quantityText = (TextView) front
					.findViewById(R.id.fill_status);
			fillHolder.quantityText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.fill_pos_color));
			convertView.setTag(fillHolder);
			convertView.setTag(R.string.opRowData, item);
			// Both faces live in one layout. INVISIBLE keeps the hidden face laid out at full
			// size, unlike GONE.
			convertView.findViewById(R.id.front).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
			fillHolder.topLabel.setText(Html.fromHtml(item
					.toString()));
			fillHolder.quantityText.setText(item.getFillStatus());
			fillHolder.amountText.setText(item.getDisplayName());
			fillHolder.priceText.setText(item.getLabel());
			fillHolder.actionButton.setOnClickListener(clickListener);
			fillHolder.actionButton.setText(item.getFillId());
			fillHolder.actionButton.setTag(R.string.opRowData, item);

		} else {
			// The same reuse test as the front branch, with the face ids swapped.
			if ((convertView == null)
					|| (Integer) convertView.getTag(R.string.inflateId) == R.layout.fill_front_row_layout
					|| flipAnimations.containsKey(item.getId())
					|| convertView.getAnimation() != null) {
				convertView = inflater.inflate(R.layout.fill_row_layout,
						null);
			}
			// Marks this view as showing the back face, so the next front bind inflates a new
			// view.
			convertView.setTag(R.string.inflateId,
					R.layout.fill_back_row_layout);
			View back = convertView.findViewById(R.id.back);
			fillHolder = new OrderRowViewHolder();
			fillHolder.actionButton = (Button) back
					.findViewById(R.id.fill_order_number_button);

			 fillHolder.statusText = (TextView) back
					.findViewById(R.id.fillAccountValue);
			fillHolder.statusText
					.setTextColor(item.getFillColorValue());
			fillHolder.dateText = (TextView) back
					.findViewById(R.id.fillSalesCodeValue);
			fillHolder.dateText.setTextColor(item.getFillColorValue());
			fillHolder.sideText = (TextView) back
					.findViewById(R.id.fillEnteredByValue);
			fillHolder.sideText.setTextColor(item.getFillColorValue());
			fillHolder.symbolText = (TextView) back
					.findViewById(R.id.fillOrderTimeValue);
			fillHolder.symbolText.setTextColor(item.getFillColorValue());
			fillHolder.noteText = (TextView) back
					.findViewById(R.id.fillTimeValue);
			fillHolder.noteText.setTextColor(item.getFillColorValue());
			convertView.setTag(fillHolder);
			convertView.setTag(R.string.opRowData, item);
			convertView.findViewById(R.id.front).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.back).setVisibility(View.VISIBLE);
			fillHolder.statusText.setText(item.getFillAccount());
			fillHolder.dateText.setText(item.getFillSymbol());
			fillHolder.sideText.setText(item.getFillPrice());
			fillHolder.symbolText.setText(item.getFillTime());
			fillHolder.noteText.setText(item.getFillQuantity());
			fillHolder.actionButton.setOnClickListener(clickListener);
			fillHolder.actionButton.setText(item.getFillId());
			fillHolder.actionButton.setTag(R.string.opRowData, item);

		}
		// The row is attached to the whole view under R.string.opRowData after either branch.
		convertView.setTag(R.string.opRowData, item);
		// This runs after the face and tags are set, so a flip already under way moves to this
		// view.
		updateFlipViews(convertView, item);
		return convertView;
	}

	/**
	 * There is no reaction to this callback in this adapter.
	 */
	@Override
	public void onMessagesReceived() {
	}

	/**
	 * This assumes the group is a NetPositionItem, which holds because getChildrenCount gives
	 * every other group zero children.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (rows == null)
			return null;
		else
			return ((NetPositionItem) rows
					.get(groupPosition)).getChildren().elementAt(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Fills are type 1 and everything else is type 0, so the list keeps recycled fill and
	 * open-position child views apart; this range must stay below getChildTypeCount().
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if (rows == null)
			return 0;
		else {
			BaseRow row = (BaseRow) ((NetPositionItem) rows
					.elementAt(groupPosition)).getChildren().elementAt(
					childPosition);
			if (row instanceof FillItem)
				return 1;
			else
				return 0;
		}
	}

	@Override
	public int getChildTypeCount() {
		// This must be one more than the largest value getChildType returns.
		return 2;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// When rows is null or the child is neither kind, convertView is returned unbound.
		if (rows != null) {
			Object item = ((NetPositionItem) rows
					.elementAt(groupPosition)).getChildren().elementAt(
					childPosition);
			if (item instanceof FillItem) {
				convertView = bindFillRow(convertView,
						(FillItem) item);
			} else if (item instanceof OpenPositionItem) {
				convertView = bindOpenRow(convertView,
						(OpenPositionItem) item);
			}
		}
		return convertView;
	}

	/**
	 * Only NetPositionItem groups report children, so other groups never expand into child rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (rows == null)
			return 0;
		NetPositionItem n = null;
		if (rows.elementAt(groupPosition) instanceof NetPositionItem)
			n = (NetPositionItem) rows.elementAt(groupPosition);
		return n != null ? n.getChildren().size() : 0;
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return super.getCombinedChildId(groupId, childId);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return super.getCombinedGroupId(groupId);
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (rows == null)
			return null;
		else
			return rows.elementAt(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (rows == null)
			return 0;
		else
			return rows.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Orders are 0, nets 1, fills 3, and open positions or any other BaseRow are 2, which keeps
	 * each kind in its own recycle pool within getGroupTypeCount() of 4. A failed lookup, such as
	 * an index past the end after rows shrank, is logged and treated as type 2.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		if (rows == null)
			return 0;

		try {
			BaseRow row = (BaseRow) rows
					.elementAt(groupPosition);
			if (row instanceof NetPositionItem)
				return 1;
			else if (row instanceof OrderRow)
				return 0;
			else if (row instanceof FillItem)
				return 3;
			else
				return 2;
		} catch (Exception ex) {
			Logger.logException(ex,"Group cannot be found");
			return 2;
		}
	}

	@Override
	public int getGroupTypeCount() {
		return 4;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (rows != null) {

			// The Vector stays locked while binding, so clearRows, which locks the same Vector,
			// cannot empty it during a bind.
			synchronized (rows) {
				BaseRow item = (BaseRow) rows
						.elementAt(groupPosition);

				if (item instanceof NetPositionItem)
					convertView = bindNetPositionRow(convertView, groupPosition,
							isExpanded, (NetPositionItem) item);
				else if (item instanceof OrderRow)
					convertView = bindOrderRow(convertView,
							(OrderRow) item);
				else if (item instanceof FillItem)
					convertView = bindFillRow(convertView,
							(FillItem) item);
				else if (item instanceof OpenPositionItem)
					convertView = bindOpenRow(convertView,
							(OpenPositionItem) item);
			}
		}

		return convertView;
	}

	/**
	 * Empties the current Vector in place, under its own monitor, and notifies only if
	 * notifyEnabled is set.
	 */
	public void clearRows() {
		if (rows == null)
			return;
		synchronized (rows) {
			rows.clear();
			if (notifyEnabled)
				notifyDataSetChanged();
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Notifies under rowLock, so it waits for a setRows or onOrdersChanged call that holds that
	 * monitor.
	 */
	@Override
	public void onDataChanged() {
		synchronized (rowLock) {
			if (notifyEnabled)
				notifyDataSetChanged();

		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A tagged view is reused, and its holder comes from the tag. The expand icon and the button
	 * tag are set on every bind because a recycled view may have belonged to another group or
	 * expansion state; for example, group 3 gets the tag "3".
	 */
	private View bindNetPositionRow(View convertView, int groupPosition,
			boolean isExpanded, NetPositionItem item) {
		if ((convertView == null) || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.net_position_row, null);
			netHolder = new ImageRowViewHolder();
			netHolder.titleText = (TextView) convertView
					.findViewById(R.id.net_description);

			netHolder.expandButton = (ImageButton) convertView
					.findViewById(R.id.expandColapseImageButton);
			netHolder.expandButton.setOnClickListener(clickListener);
			netHolder.countText = (TextView) convertView
					.findViewById(R.id.net_pl);
			netHolder.countText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.net_pos_color));
			netHolder.detailText = (TextView) convertView
					.findViewById(R.id.net_last_tick);
			netHolder.detailText
					.setTextColor(ContextCompat.getColor(CVSApplication
							.getInstance().getApplicationContext(),
							R.color.net_pos_color));
			convertView.setTag(netHolder);
		} else {
			netHolder = (ImageRowViewHolder) convertView.getTag();
		}
		netHolder.expandButton.setImageResource(isExpanded ? R.drawable.up
				: R.drawable.down);
		netHolder.expandButton.setTag("" + groupPosition);
		netHolder.titleText.setText(Html.fromHtml(item.toString()));
		netHolder.countText.setText(item.getDisplayName());
		netHolder.detailText.setText(item.getLabel());
		return convertView;
	}

	/**
	 * This follows the same face and reuse scheme as bindFillRow, using order_row_layout. The
	 * whole bind is inside a try, so a failure is logged and convertView is returned as it stood
	 * at that point.
	 */
	private View bindOrderRow(View convertView, final OrderRow item) {
		try {
            if (item.getStatus() == RowStatus.StatusNormal) {
                if ((convertView == null)
                                || (Integer) convertView.getTag(R.string.inflateId) == null
                                || (Integer) convertView.getTag(R.string.inflateId) == R.layout.order_back_row_layout
                                || flipAnimations.containsKey(item.getId())
                                || convertView.getAnimation() != null) {
                    convertView = inflater.inflate(R.layout.order_row_layout,
                            null);

                }
                convertView.setTag(R.string.inflateId,
                        R.layout.order_front_row_layout);
                View front = convertView.findViewById(R.id.front);
                orderHolder = new IconRowViewHolder();
                orderHolder.titleText = (TextView) front
                        .findViewById(R.id.order_description);
                orderHolder.actionButton = (Button) front
                        .findViewById(R.id.order_number_button);
                orderHolder.iconImage = (ImageView) front
                        .findViewById(R.id.order_led);
                orderHolder.dateText = (TextView) front
                        .findViewById(R.id.order_status);
                orderHolder.dateText.setTextColor((item.getColor()));
                orderHolder.quantityText = (TextView) front
                        .findViewById(R.id.order_last_tick);
                orderHolder.quantityText.setTextColor((item.getColor()));
                convertView.findViewById(R.id.front).setVisibility(
                        View.VISIBLE);
                convertView.findViewById(R.id.back).setVisibility(
                        View.INVISIBLE);
                orderHolder.titleText.setText(Html.fromHtml(item.toString()));
                orderHolder.dateText.setText(item.getQuantityText());
                orderHolder.dateText.setTextColor((item.getColor()));
                orderHolder.quantityText.setText(item.getLabel());
                orderHolder.quantityText.setTextColor((item.getColor()));
                // The status light icon is set only on the front face.
                orderHolder.iconImage.setImageResource(item.getBulbIcon());

            } else {
                if ((convertView == null)
                        || (Integer) convertView.getTag(R.string.inflateId) == R.layout.order_front_row_layout
                        || flipAnimations.containsKey(item.getId())
                        || convertView.getAnimation() != null) {

                    convertView = inflater.inflate(R.layout.order_row_layout,
                            null);

                }
                convertView.setTag(R.string.inflateId,
                        R.layout.order_back_row_layout);
                View back = convertView.findViewById(R.id.back);


                orderHolder = new IconRowViewHolder();
                orderHolder.actionButton = (Button) back
                        .findViewById(R.id.order_number_button);

                orderHolder.priceText = (TextView) back
                        .findViewById(R.id.orderAccountValue);
                orderHolder.priceText.setTextColor((item.getColor()));
                orderHolder.amountText = (TextView) back
                        .findViewById(R.id.orderSalesCodeValue);
                orderHolder.amountText.setTextColor((item.getColor()));
                orderHolder.sideText = (TextView) back
                        .findViewById(R.id.orderEnteredByValue);
                orderHolder.sideText.setTextColor((item.getColor()));
                orderHolder.statusText = (TextView) back
                        .findViewById(R.id.orderTimeValue);
                orderHolder.statusText.setTextColor((item.getColor()));
                orderHolder.symbolText = (TextView) back
                        .findViewById(R.id.orderSessionValue);
                orderHolder.symbolText.setTextColor((item.getColor()));
                orderHolder.noteText = (TextView) back
                        .findViewById(R.id.orderLifetimeValue);
                orderHolder.noteText.setTextColor((item.getColor()));
                orderHolder.refText = (TextView) back
                        .findViewById(R.id.orderGTDValue);
                orderHolder.refText.setTextColor((item.getColor()));
                convertView.findViewById(R.id.front).setVisibility(
                        View.INVISIBLE);
                convertView.findViewById(R.id.back).setVisibility(
                        View.VISIBLE);

                orderHolder.priceText.setText(item.getAccount());
                orderHolder.amountText.setText(item.getTimeText());
                orderHolder.sideText.setText(item.getSymbol());
                orderHolder.statusText.setText(item.getExchange());
                orderHolder.symbolText.setText(item.getNote());
                orderHolder.noteText.setText(item.getSide());
                orderHolder.refText.setText(item.getCurrency());

            }
            // orderHolder was reassigned in whichever branch ran, so these button settings target
            // the face just bound.
            orderHolder.actionButton.setText(item.getOrderId());
            orderHolder.actionButton.setTag(R.string.opRowData, item);
            orderHolder.actionButton.setOnClickListener(clickListener);
            convertView.setTag(orderHolder);
            convertView.setTag(R.string.opRowData, item);
            updateFlipViews(convertView, item);
        } catch (Exception ex) {
            Logger.logException(ex,null);
        }
        return convertView;

    }
	/**
	 * Expands or collapses groups 0 to count-1; for example, count 5 with value true expands
	 * groups 0 to 4. A failure on one group is logged and the loop goes on, and a single notify
	 * follows the loop.
	 */
	void setAllGroupsExpanded(int count, boolean value) {
		if (host.getOrdersList() == null)
			return;
		for (int i = 0; i < count; i++) {
			try {
				if (value)
					host.getOrdersList().expandGroup(i);
				else
					host.getOrdersList().collapseGroup(i);
			} catch (Exception e) {
				System.out.println("Cannot do expandRowIfNeed:" + value);
				Logger.d("Cannot do expandRowIfNeed:" + value);
			}
		}

		notifyDataSetChanged();

	}

	/**
	 * Each call starts a new LoadOrdersTask, and only the latest one is kept in refreshTask, the
	 * one release() cancels.
	 */
	public void startRefreshTask() {
		refreshTask = new LoadOrdersTask(this);
		refreshTask.execute();
	}

	/**
	 * Synchronized on the adapter, and gated by notifyEnabled, so callers can skip their own flag
	 * check.
	 */
	@Override
	public synchronized void notifyDataSetChanged() {
		if(!notifyEnabled)
			return;
		super.notifyDataSetChanged();
	}

	/**
	 * Starts the reload under rowLock, the same monitor held by setRows and onDataChanged.
	 */
	@Override
	public void onOrdersChanged() {
		synchronized (rowLock) {
			startRefreshTask();

		}
	}

	/**
	 * If the current or the new Vector is null, it only notifies and keeps the current rows, so
	 * after release() this cannot bring data back. Otherwise it locks rowLock and then the old
	 * Vector before the swap, so a bind running against the old Vector finishes first.
	 */
	public void setRows(Vector rows2) {
		if (rows == null || rows2 == null) {
           notifyDataSetChanged();
			return;
		}

		synchronized (rowLock) {
			synchronized (rows) {
				rows = rows2;
                if (notifyEnabled)
                    notifyDataSetChanged();
			}
		}
	}

}
