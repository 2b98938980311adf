/*
 * Adapts a two-argument Kotlin function to a CompoundButton checked-change listener: it passes the
 * button and the boxed checked flag, then requires a non-null result, which Intrinsics reports
 * with an exception otherwise.
 */
package ro.ralbenex.android.about;

import android.widget.CompoundButton;

final class CustomServerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final kotlin.jvm.functions.Function2 function;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Object result = function.invoke(button, Boolean.valueOf(isChecked));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    }

    CustomServerCheckedChangeListener(kotlin.jvm.functions.Function2 function) {
        this.function = function;
    }
}
