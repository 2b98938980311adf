package ro.ralbenex.android.about;

import android.widget.CompoundButton;

/**
 * Adapts the two-argument function to Android's checked-change callback, boxing the boolean.
 */
final class CustomServerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final e.m.a.p function;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Object result = function.a(button, Boolean.valueOf(isChecked));
        // The result is only checked for null and then discarded.
        e.m.b.h.d(result, "invoke(...)");
    }

    CustomServerCheckedChangeListener(e.m.a.p function) {
        this.function = function;
    }
}
