package ro.ralbenex.ui;

import android.os.Bundle;

import androidx.appcompat.app.v;
import androidx.fragment.app.M;
import androidx.fragment.app.Z;
import androidx.fragment.app.m;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.fragment.item.BaseItem;

public abstract class NavigationActivity extends v {

    protected BaseItem currentItem;

    /**
     * Requires times >= 0. Popping is skipped entirely once the state is saved, because popping
     * then would throw; the problem is logged instead.
     */
    public void popBackStackCount(int times) {
        // Pops the given number of entries; when that is the whole stack,
        // everything is popped inclusively from the first entry.
        M fm = n();
        if	(!fm.n0()) {
            // When times equals the stack size, one inclusive pop back to the first entry replaces
            // the loop. A times of 0 falls through to the loop, which does nothing.
            if	(fm.X() == times && times != 0) {

                fm.v0(fm.W(0).a(), 1);
            }
            else {
                for	(int i = 0; i < times; i++) {

                    fm.w0();
                }
            }
        }
        else {
        	Logger.logException(
        		new IllegalStateException(
        			"Can not popBackStack because the FragmentManager state is already saved"
        		),
        		null
        	);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The fragment class name is used both as the container tag and as the back-stack name, so
     * later lookups and pops can use the class name.
     */
    public void navigateTo(Class<?> fragment, int layoutId, Bundle args, boolean addToHistory) {
        String TAG = fragment.getName();
        m fr = m.M0(this, TAG, args);
        Z tx = this.n().h();
        tx.n(layoutId, fr, TAG);
        if	(addToHistory) {
            tx.e(TAG);
        }
        tx.h();
    }
}
