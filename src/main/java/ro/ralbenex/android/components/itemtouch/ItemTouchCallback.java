package ro.ralbenex.android.components.itemtouch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.H;
import androidx.recyclerview.widget.M0;
import androidx.recyclerview.widget.RecyclerView;

import ro.ralbenex.android.components.dragndrop.DragListAdapter;

/**
 * Drag-and-drop callback: moves rows only between holders of the same view type and reports
 * selection and clearing to holders that implement TouchStateListener.
 */
public class ItemTouchCallback extends H {

	private final ItemMover mover;
	
	public ItemTouchCallback(ItemMover mover){
		this.mover = mover;
	}

	// restores the item's opacity and notifies the holder that it was cleared
	@Override
	public void a(RecyclerView recyclerView, M0 viewHolder) {
		  // The super call runs first so the base cleanup finishes before the alpha is reset and
		  // the holder is told.
		  super.a(recyclerView, viewHolder);
		  viewHolder.d.setAlpha(1.0f);
		  if (viewHolder instanceof TouchStateListener){
			  ((TouchStateListener)viewHolder).onCleared();
		  }

	}

	/**
	 * The flags are returned as one packed constant; changing it changes which drag and swipe
	 * directions are allowed.
	 */
	@Override
	public int e(RecyclerView recyclerView, M0 viewHolder) {
		// drag up/down, swipe start/end
		return 208947;
	}
	
	

	/**
	 * Returns false here and in h(), so neither of these built-in behaviours is turned on.
	 */
	@Override
	public boolean g() {
		return false;
	}

	@Override
	public boolean h() {
		return false;
	}

	@Override
	public void i(Canvas c, RecyclerView recyclerView,
			M0 viewHolder, float dX, float dY, int actionState,
			boolean isCurrentlyActive) {
		
		super.i(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	// moves the item only between holders of the same view type
	@Override
	public boolean j(RecyclerView recyclerView, M0 viewHolder,
			M0 target) {
		
		// Different view types never swap, which keeps rows of one kind from moving into another
		// kind's slots.
		if (viewHolder.i() != target.i()) {
			return false;
		}

		((DragListAdapter) mover).moveItem(viewHolder.h(), target.h());
		
		// True reports the move as done so the drag goes on from the new position.
		return true;
	}

	// notifies the holder that it was selected for a non-idle state
	@Override
	public void k(M0 viewHolder, int actionState) {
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
	public void l(M0 viewHolder, int direction) {
	}

}
