/*
 * Base class for screens in MainActivity's content frame, with helpers that pass navigation,
 * titles, messages and toolbar changes to the host activity. onAttach caches the host in
 * mainActivity when it is a MainActivity, and the navigation helpers fetch it from getActivity if
 * it is still missing. The display helpers instead do nothing while it is null. onResume and
 * onPause register and unregister the fragment as a click listener on the activity, and the two
 * onClick methods are empty hooks for subclasses to override.
 */
package ro.ralbenex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import equotes.cme.android.R;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Public and cached; onDetach does not clear it, so it keeps pointing at the last host.
     */
    public MainActivity mainActivity;

    /**
     * Pops one back-stack entry if the top entry's name equals this fragment's class name,
     * ignoring case, and otherwise removes the fragment with a plain transaction. The back stack
     * must hold at least one entry, because the entry at count minus one is read.
     */
    public void showFragment(Fragment baseFragment) {
        MainActivity act = this.mainActivity;
        if (act == null) {
            act = (MainActivity) getActivity();
            this.mainActivity = act;
        }

        FragmentManager manager = act.getSupportFragmentManager();
        String className = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
        boolean existsInStack = className.equalsIgnoreCase(baseFragment.getClass().getName());
        if (existsInStack) {
            mainActivity.popBackStackCount(1);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(baseFragment);
            transaction.commit();
        }

    }

    public void openScreen(Class fragmentClass) {
		openScreenWithBackStack(fragmentClass, null, true);
    }

    /**
     * The host activity is fetched lazily, because calls may come before onAttach has set it.
     */
    public void openScreenWithBackStack(Class fragmentClass, Bundle args, boolean backstack) {
        MainActivity act = this.mainActivity;
        if (act == null) {
            act = (MainActivity) getActivity();
            this.mainActivity = act;
        }
        // Every screen opened this way targets R.id.content_frame, and args and the back-stack
        // choice go to navigateTo unchanged.
        act.navigateTo(fragmentClass, R.id.content_frame, args, backstack);
    }

    public void openScreenWithArgs(Class fragmentClass, Bundle args) {
		openScreenWithBackStack(fragmentClass, args, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host is cached; for any other host the field stays as it was, and
        // the lazy lookups would then fail their cast.
        if (activity instanceof MainActivity) {
            this.mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showStatus(String message) {
        MainActivity act = this.mainActivity;
        if (act == null) {
            act = (MainActivity) getActivity();
            this.mainActivity = act;
        }
        // The message text is passed on as the key of the tab to select.
        act.selectTabByKey(message);
    }

    /**
     * This and the display helpers below are skipped silently until a host has been cached.
     */
    protected void showNavigationBack() {
        if (mainActivity != null) {
            mainActivity.showTitleText();
        }
    }

    protected void hideNavigationBack() {
        if (mainActivity != null) {
            mainActivity.hideQuickActionButton();
        }
    }

    protected void setSearchListener(TextView.OnEditorActionListener listener) {
        if (mainActivity != null) {
            mainActivity.showTitleEditor(listener);
        }
    }

    protected void setActionListener(View.OnClickListener listener, boolean enabled) {
        if (mainActivity != null) {
            mainActivity.showQuickActionButton(listener, enabled);
        }
    }

    /**
     * Whether the fragment has clean/default state to return to.
     *
     * @return true if a fragment is able to go back to default state, false otherwise.
     */
    public boolean canGoBack() {
        // default is true, override in each fragment that needs to clean state
        return true;
    }

    /**
     * The dialog is shown through DialogManager rather than through this fragment's own
     * FragmentManager.
     */
    public void showAlertDialog(BaseDialogFragment dialog) {
        DialogManager.getInstance().sendShow(dialog);
    }

    public void showMessage(String message) {
        if (mainActivity != null) {
            mainActivity.showMessage(message);
        }
    }

    public void showLabeledText(String message, String label) {
        MainActivity act = mainActivity;
        if (act != null) {
            act.setNavigationPreview(message, label);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing, just override in classes we need
    }

    @Override
    public void onClick(View view) {
        // do nothing, just override in classes we need
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching makes the fragment rebuild its view for the new configuration,
        // and commitAllowingStateLoss keeps this from throwing if the activity has already saved
        // its state.
        if (this.getFragmentManager() != null) {
            FragmentManager fragmentManager = this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Shows or hides the activity's toolbar.
     */
    public void setToolbarVisible(boolean visible) {
        // Both checks are needed because getSupportActionBar returns null when the activity's
        // theme has no action bar.
        if (mainActivity != null && mainActivity.getSupportActionBar() != null) {
            if (visible) {
                mainActivity.getSupportActionBar().show();
            } else {
                mainActivity.getSupportActionBar().hide();
            }
        }
    }

    public void setTitleRes(int titleRes) {
        if (mainActivity != null) {
            mainActivity.setTitle(titleRes);
        }
    }

    public void setTitleText(String titleText) {
        if (mainActivity != null) {
            mainActivity.setTitle(titleText);
        }
    }

    /**
     * Add click listeners for actions from button
     * or other clickable views
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mainActivity != null) {
            // Each registration here is paired with the removal in onPause, so the registration
            // lasts only while the fragment is resumed.
            mainActivity.addClickListener(this);
        }
    }

    /**
     * Remove click listeners for actions from button
     * or other clickable views
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mainActivity != null) {
            mainActivity.removeClickListener(this);
        }
    }
}
