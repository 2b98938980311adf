package ro.ralbenex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.M;
import androidx.fragment.app.Z;
import androidx.fragment.app.m;

import equotes.cme.android.R;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Base for screens; keeps a cached MainActivity and registers itself as a click listener while
 * resumed.
 */
public abstract class BaseFragment extends m implements DialogInterface.OnClickListener, View.OnClickListener {

    public MainActivity mainActivity;

    /**
     * If the top back-stack entry has the same class name, it pops that entry instead of adding a
     * second copy.
     */
    public void showFragment(m baseFragment) {
        MainActivity act = this.mainActivity;
        if (act == null) {
            act = (MainActivity) l0();
            this.mainActivity = act;
        }

        M manager = act.n();
        // Reads the top entry, so the back stack must not be empty here.
        String className = manager.W(manager.X() - 1).a();
        boolean existsInStack = className.equalsIgnoreCase(baseFragment.getClass().getName());
        if (existsInStack) {
            mainActivity.popBackStackCount(1);
        } else {
            Z transaction = manager.h();
            transaction.m(baseFragment);
            transaction.g();
        }

    }

    public void openScreen(Class fragmentClass) {
		openScreenWithBackStack(fragmentClass, null, true);
    }

    /**
     * The host activity is fetched lazily, because calls may come before U0 has set it.
     */
    public void openScreenWithBackStack(Class fragmentClass, Bundle args, boolean backstack) {
        MainActivity act = this.mainActivity;
        if (act == null) {
            act = (MainActivity) l0();
            this.mainActivity = act;
        }
        act.navigateTo(fragmentClass, R.id.content_frame, args, backstack);
    }

    public void openScreenWithArgs(Class fragmentClass, Bundle args) {
		openScreenWithBackStack(fragmentClass, args, true);
    }

    @Override
    public void U0(Activity activity) {
        super.U0(activity);
        if (activity instanceof MainActivity) {
            this.mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void f1() {
        super.f1();
    }

    public void showStatus(String message) {
        MainActivity act = this.mainActivity;
        if (act == null) {
            act = (MainActivity) l0();
            this.mainActivity = act;
        }
        act.selectTabByKey(message);
    }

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

    /**
     * Detaching and reattaching makes the fragment rebuild its view for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.u0() != null) {
            M fragmentManager = this.u0();
            Z fragmentTransaction = fragmentManager.h();
            fragmentTransaction.k(this);
            fragmentTransaction.f(this);
            fragmentTransaction.h();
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
    public void s1() {
        super.s1();
        if (mainActivity != null) {
            mainActivity.addClickListener(this);
        }
    }

    /**
     * Remove click listeners for actions from button
     * or other clickable views
     */
    @Override
    public void n1() {
        super.n1();
        if (mainActivity != null) {
            mainActivity.removeClickListener(this);
        }
    }
}
