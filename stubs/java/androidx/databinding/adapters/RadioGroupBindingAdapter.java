// Stand-in for the data-binding runtime's RadioGroupBindingAdapter (the runtime AAR is not
// served): two-way binding of a RadioGroup's checked button.
package androidx.databinding.adapters;

import android.widget.RadioGroup;

import androidx.databinding.InverseBindingListener;

/**
 * Lacks the library's setCheckedButton, which calls check(id) when that id differs.
 */
public class RadioGroupBindingAdapter {

    public static void setListeners(RadioGroup view, final RadioGroup.OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener((group, checkedId) -> {
                if (listener != null) {
                    listener.onCheckedChanged(group, checkedId);
                }
                attrChange.onChange();
            });
        }
    }
}
