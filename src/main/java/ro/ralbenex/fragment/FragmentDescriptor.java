package ro.ralbenex.fragment;

import android.os.Bundle;

import androidx.fragment.app.I;

public class FragmentDescriptor {

    private I fragmentInfo;

    private Bundle arguments;

    /**
     * Pairs a fragment descriptor with its arguments; both are stored as given, without copying.
     */
    public FragmentDescriptor(I fragmentInfo, Bundle arguments) {
        this.fragmentInfo = fragmentInfo;
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Resolves the class by the name a() returns. Returns null when no class has that name, so
     * callers must check.
     */
    public Class getFragmentClass() {
        Class fragmentClass = null;
        try {
            fragmentClass = Class.forName(this.fragmentInfo.a());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragmentClass;
    }
}
