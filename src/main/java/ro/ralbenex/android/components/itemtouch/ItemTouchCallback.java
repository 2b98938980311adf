package ro.ralbenex.android.components.itemtouch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ro.ralbenex.android.components.dragndrop.DragListAdapter;

/**
 * Drag-and-drop callback: moves rows only between holders of the same view type and reports
 * selection and clearing to holders that implement TouchStateListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

	private final ItemMover mover;
	
	public ItemTouchCallback(ItemMover mover){
		this.mover = mover;
	}

	// restores the item's opacity and notifies the holder that it was cleared
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		  // The super call runs first so the base cleanup finishes before the alpha is reset and
		  // the holder is told.
		  super.clearView(recyclerView, viewHolder);
		  viewHolder.itemView.setAlpha(1.0f);
		  if (viewHolder instanceof TouchStateListener){
			  ((TouchStateListener)viewHolder).onCleared();
		  }

	}

	/**
	 * The flags are returned as one packed constant; changing it changes which drag and swipe
	 * directions are allowed.
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// drag up/down, swipe start/end
		return 208947;
	}
	
	

	/**
	 * Returns false here and in isItemViewSwipeEnabled(), so neither of these built-in behaviours is turned on.
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView,
			RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
			boolean isCurrentlyActive) {
		
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	// moves the item only between holders of the same view type
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
			RecyclerView.ViewHolder target) {
		
		// Different view types never swap, which keeps rows of one kind from moving into another
		// kind's slots.
		if (viewHolder.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		((DragListAdapter) mover).moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		
		// True reports the move as done so the drag goes on from the new position.
		return true;
	}

	// notifies the holder that it was selected for a non-idle state
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// State 0 is idle; only real drag or swipe states count as a selection.
		if ((actionState != 0) && (viewHolder instanceof TouchStateListener)) {
		      TouchStateListener itemViewHolder = (TouchStateListener) viewHolder;
		      itemViewHolder.onSelected();
		}
	}

	/**
	 * Left empty, so a swipe has no effect on the data.
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

}
