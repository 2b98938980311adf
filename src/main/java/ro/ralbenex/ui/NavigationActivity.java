/*
 * Base activity that swaps fragments into a container and pops the back stack. navigateTo replaces
 * the container's fragment, tags it with its class name and can record it under that name in the
 * back stack. popBackStackCount undoes a given number of entries, but logs and skips the request
 * once the manager's state is saved.
 */
package ro.ralbenex.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.fragment.item.BaseItem;

public abstract class NavigationActivity extends AppCompatActivity {

    protected BaseItem currentItem;

    public void popBackStackCount(int times) {
        // Pops the given number of entries; when that is the whole stack,
        // everything is popped inclusively from the first entry.
        FragmentManager fm = getSupportFragmentManager();
        // Popping after state is saved would throw IllegalStateException, so the request is logged
        // as an exception instead.
        if	(!fm.isStateSaved()) {
            // With 3 entries and times 3, a single inclusive pop by entry 0's name clears the
            // stack. With times 2, two separate pops are queued. With times 0, the loop does
            // nothing.
            if	(fm.getBackStackEntryCount() == times && times != 0) {

                fm.popBackStack(fm.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else {
                for	(int i = 0; i < times; i++) {

                    fm.popBackStack();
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

    public void navigateTo(Class<?> fragment, int layoutId, Bundle args, boolean addToHistory) {
        String TAG = fragment.getName();
        Fragment fr = Fragment.instantiate(this, TAG, args);
        FragmentTransaction tx = this.getSupportFragmentManager().beginTransaction();
        tx.replace(layoutId, fr, TAG);
        if	(addToHistory) {
            tx.addToBackStack(TAG);
        }
        // Commits even after state is saved, so a transaction made then can be lost on restore
        // instead of throwing.
        tx.commitAllowingStateLoss();
    }
}
