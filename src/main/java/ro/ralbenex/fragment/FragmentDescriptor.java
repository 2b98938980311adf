package ro.ralbenex.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class FragmentDescriptor {

    private FragmentManager.BackStackEntry fragmentInfo;

    private Bundle arguments;

    /**
     * Pairs a fragment descriptor with its arguments; both are stored as given, without copying.
     */
    public FragmentDescriptor(FragmentManager.BackStackEntry fragmentInfo, Bundle arguments) {
        this.fragmentInfo = fragmentInfo;
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Resolves the class by the back-stack entry's name. Returns null when no class has that name, so
     * callers must check.
     */
    public Class getFragmentClass() {
        Class fragmentClass = null;
        try {
            fragmentClass = Class.forName(this.fragmentInfo.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragmentClass;
    }
}
