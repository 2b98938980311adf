/*
 * Kotlin two-argument function that shows a ServerSelectionFragment's custom server label and text
 * field when the button is checked and hides them otherwise. It returns Unit, so it can be wrapped
 * by CustomServerCheckedChangeListener.
 */
package ro.ralbenex.android.about;

import android.view.View;
import android.widget.CompoundButton;

final class CustomServerVisibilityListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final ServerSelectionFragment fragment;

    /* Shows the custom server views while the button is checked */
    @Override
    public Object invoke(Object buttonArg, Object checkedArg) {
        CompoundButton button = (CompoundButton) buttonArg;
        boolean checked = (Boolean) checkedArg;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button, "<anonymous parameter 0>");
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        int visibility = checked ? View.VISIBLE : View.GONE;
        ServerSelectionFragment.getCustomServerLabelTextView(fragment).setVisibility(visibility);
        ServerSelectionFragment.getCustomServerEditText(fragment).setVisibility(visibility);
        return kotlin.Unit.INSTANCE;
    }

    CustomServerVisibilityListener(ServerSelectionFragment fragment) {
        // Arity 2 matches Function2.
        super(2);
        this.fragment = fragment;
    }
}
