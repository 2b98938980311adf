/*
 * Base binding for a contract row built on a ConstraintLayout. The constructor receives four text
 * views and three guidelines, but only the root layout is kept, as a public field. The data
 * binding base class handles everything else.
 */
package ro.ralbenex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ContractRowBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    protected ContractRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView askBidTextView, Guideline bidAskGuideline,
                                 TextView contractLastTextView, Guideline highLowGuideline,
                                 TextView highLowTextView, Guideline netChangeGuideline,
                                 TextView netChangeTextView, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
