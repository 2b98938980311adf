/*
 * Concrete binding for the contract row: it finds the row's views by id, passes them to the base
 * constructor and tags the root with itself. The row binds no variables, so the dirty flag only
 * records that a pass is pending, and executeBindings does nothing but clear it.
 */
package ro.ralbenex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import equotes.cme.android.R;

public class ContractRowBindingImpl extends ContractRowBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left for the
     * root layout, which is why the array has eight entries.
     */
    private static final SparseIntArray sIdsMap;

    static {
        sIdsMap = new SparseIntArray();
        sIdsMap.put(R.id.contractLastTextView, 1);
        sIdsMap.put(R.id.netChangeTextView, 2);
        sIdsMap.put(R.id.highLowTextView, 3);
        sIdsMap.put(R.id.askBidTextView, 4);
        sIdsMap.put(R.id.bidAskGuideline, 5);
        sIdsMap.put(R.id.highLowGuideline, 6);
        sIdsMap.put(R.id.netChangeGuideline, 7);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings pass.
     */
    private long mDirtyFlags = -1L;

    public ContractRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sIdsMap));
    }

    private ContractRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[4], (Guideline) bindings[5], (TextView) bindings[1],
                (Guideline) bindings[6], (TextView) bindings[3], (Guideline) bindings[7], (TextView) bindings[2],
                (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        // Tagging the root with this binding lets the data binding library find the existing
        // binding for this view instead of creating another.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
