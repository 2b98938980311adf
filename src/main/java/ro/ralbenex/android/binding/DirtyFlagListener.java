/*
 * Marks one binding field as changed when a two-way bound view reports an edit, then asks the
 * QmRowBindingImpl to rebind.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;

class DirtyFlagListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    DirtyFlagListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        // The lock is held only while bit 4096 is ORed in; requestRebind runs after it is
        // released.
        synchronized (this.binding) {
            QmRowBindingImpl qmRowBindingImpl = this.binding;
            qmRowBindingImpl.mDirtyFlags |= 4096;
        }
        this.binding.requestRebind();
    }
}
