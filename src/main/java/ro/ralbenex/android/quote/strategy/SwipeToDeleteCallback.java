/*
 * Base swipe callback that paints a red strip with a white clear icon behind a row as it is swiped
 * toward the left, then lets ItemTouchHelper move the row. The drawables and margin are loaded
 * once, on the first draw. Subclasses supply the swipe action itself.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private Drawable deleteIcon;
    private int iconMargin;
    private boolean initialized;
    private Context context;
    private Drawable redBackground;

    public SwipeToDeleteCallback(int dragDirs, int swipeDirs, Context context) {
        super(dragDirs, swipeDirs);
        this.context = context;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

        // Reports every move as accepted without changing any data.
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Uses the drag and swipe directions given to the constructor.
        return super.getMovementFlags(recyclerView, viewHolder);

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getBottom() - itemView.getTop();

        // Rows with no adapter position are not painted here, and the base draw is skipped for
        // them as well.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // Resources are loaded lazily on the first draw and reused for every later frame.
        if (!initialized) {
            redBackground = new ColorDrawable(Color.RED);
            deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear);
            deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            iconMargin = (int) context.getResources().getDimension(R.dimen.ic_clear_margin);
            initialized = true;
        }

        // The strip spans from the swiped edge to the row's right edge: with right 1080 and dX
        // -200 it covers x 880 to 1080.
        redBackground.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        redBackground.draw(c);

        // The icon is sized as a square of its intrinsic width and centred vertically: top 100,
        // height 150 and width 48 give y 151 to 199.
        int deleteIconTop = itemView.getTop() + (itemHeight - deleteIcon.getIntrinsicWidth()) / 2;
        // The icon sits at the right edge, inset by iconMargin; for example, margin 16 gives x
        // 1016 to 1064 when the right edge is 1080.
        int deleteIconLeft = itemView.getRight() - iconMargin - deleteIcon.getIntrinsicWidth();
        int deleteIconRight = itemView.getRight() - iconMargin;
        int deleteIconBottom = deleteIconTop + deleteIcon.getIntrinsicWidth();

        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);

        deleteIcon.draw(c);

        // Called last so the base class offsets the row over the painted background.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
