/*
 * Turns a vertical drag on a row that holds orders into a row move. ACTION_DOWN notes the row, its
 * view and the side under the finger. ACTION_MOVE starts the drag once past the touch slop.
 * ACTION_UP ends it and reports the source and target positions to dropListener. rowListener is
 * told when a drag starts and ends.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.components.dragndrop.DragCallback;
import ro.ralbenex.android.components.dragndrop.RowMoveListener;
import ro.ralbenex.android.orderticket.OrderSide;

/**
 * The ladder list. A vertical drag that starts on a row holding orders moves those orders: the
 * left half of a row holds the buy orders, the right half the sell orders. Other touches scroll
 * the list as usual.
 */
public class PriceLadderDragNDropListView extends CVSListView {

	public RowMoveListener dropListener;
	public DragCallback rowListener;
	public boolean dragging;

	private final int touchSlop;
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private OrderSide dragSide;
	private float downY;

	public PriceLadderDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragPosition = pointToPosition(x, y);
				// The child index is the adapter position minus the first visible one. A touch off
				// the rows leaves dragView null, so no drag can start.
				dragView = dragPosition == INVALID_POSITION ? null : getChildAt(dragPosition - getFirstVisiblePosition());
				// Example: on a list 1000 px wide, x 300 is the Buy side and x 700 the Sell side.
				dragSide = x < getWidth() / 2 ? OrderSide.Buy : OrderSide.Sell;
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The slop keeps small jitter from starting a drag. Rows without orders on that
				// side just scroll.
				if (!dragging && dragView != null && Math.abs(event.getY() - downY) > touchSlop && hasOrders(dragPosition, dragSide)) {
					dragging = true;
					PriceLadderManager.getInstance().setSide(dragSide);
					// The list stops its own scrolling once the row is taken.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					if (rowListener != null)
						rowListener.onDragStart(dragView);
				}
				// Moves are consumed while dragging, so the list does not scroll under the finger.
				if (dragging)
					return true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					if (rowListener != null)
						rowListener.onDragEnd(dragView);
					if (dropListener != null && event.getAction() == MotionEvent.ACTION_UP)
						dropListener.onRowMoved(dragPosition, pointToPosition(x, y));
					dragView = null;
					return true;
				}
				dragView = null;
				break;
		}
		return super.onTouchEvent(event);
	}

	private boolean hasOrders(int position, OrderSide side) {
		// Out-of-range positions count as empty. Adapter items must be PriceLadderRow objects.
		if (position < 0 || position >= getAdapter().getCount())
			return false;
		return !((PriceLadderRow) getAdapter().getItem(position)).getOrders(side).isEmpty();
	}
}
