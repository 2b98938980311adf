/*
 * Long-click handler that shows TickerFragment in the content frame and adds it to the back stack,
 * unless the frame already holds a TickerFragment.
 */
package ro.ralbenex.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import equotes.cme.android.R;

import ro.ralbenex.ui.ticker.TickerFragment;

class FragmentLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    FragmentLongClickListener(MainActivity activity, DrawerToggle toggle) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        Fragment fragment = activity.getSupportFragmentManager()
            .findFragmentById(R.id.content_frame);

        // Check if it's not already active.
        if	(!(fragment instanceof TickerFragment)) {

            activity.navigateTo(TickerFragment.class,
                R.id.content_frame, null, true);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
