/*
 * Binds a TickerStateModel to a two-line header. The InfoTicker held in the model's getCrawler
 * field supplies the title text (getRealContract) and the value text (getLast). getTickerColor
 * supplies the value's text color, and the getVisible field controls the title's visibility. Each
 * ObservableField is registered in its own slot, so a change sets that slot's dirty bit, and
 * executeBindings then updates only the views tied to the bits that changed.
 */
package ro.ralbenex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import equotes.cme.android.R;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.viewmodel.TickerStateModel;

public class QmRowCompactHeaderBinding extends CompactHeaderBaseBinding {

    /**
     * Bits: 0x1 means the crawler field changed (slot 0), 0x2 the visible field changed (slot 1),
     * 0x4 a new view model was set and 0x8 a full rebind is needed. Starts at -1 until the
     * constructor's invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;

    public QmRowCompactHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root, 1 the title view and 2 the value view; there are no includes
        // and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, (androidx.databinding.ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private QmRowCompactHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches the two ObservableField slots registered in
        // executeBindings.
        super(bindingComponent, root, 2
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the crawler field and slot 1 the visible field; fieldId 0 means the field's
        // value was replaced.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelA((androidx.databinding.ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelResultValueB((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelA(androidx.databinding.ObservableField ViewModelObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResultValueB(androidx.databinding.ObservableField ViewModelResultValueB, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TickerStateModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 is in masks 0xd, 0xc and 0xe, so a new model refreshes the texts, the color and
            // the visibility.
            mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(15);
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears under the lock, so bits set during binding trigger the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TickerStateModel viewModel = this.mViewModel;
        String title = null;
        String value;
        int titleVisibility;
        int valueColor;
        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd combines the crawler bit, a new model and a full rebind, and re-reads the
            // ticker; a null model, field or ticker leaves both texts null.
            if ((dirtyFlags & 0xdL) != 0L) {
                androidx.databinding.ObservableField tickerField;
                if (viewModel != null) {
                    tickerField = viewModel.getCrawler();
                } else {
                    tickerField = null;
                }
                updateRegistration(0, tickerField);
                InfoTicker ticker;
                if (tickerField != null) {
                    ticker = (InfoTicker) tickerField.get();
                } else {
                    ticker = null;
                }
                if (ticker != null) {
                    title = ticker.getRealContract();
                    value = ticker.getLast();
                } else {
                    value = null;
                    title = null;
                }
            } else {
                value = null;
                title = null;
            }
            // The color is read only for a new model or a full rebind, since no observed field
            // feeds it; without a model it stays 0, which setTextColor applies as fully
            // transparent.
            if ((dirtyFlags & 0xcL) != 0L && viewModel != null) {
                valueColor = viewModel.getTickerColor();
            } else {
                valueColor = 0;
            }
            // 0xe combines the visible bit, a new model and a full rebind; safeUnbox turns a null
            // visible value into false, which sets the title to GONE.
            long visibilityFlags = dirtyFlags & 0xeL;
            if (visibilityFlags != 0L) {
                androidx.databinding.ObservableField titleVisibleField;
                if (viewModel != null) {
                    titleVisibleField = viewModel.getVisible();
                } else {
                    titleVisibleField = null;
                }
                updateRegistration(1, titleVisibleField);
                boolean titleVisible = safeUnbox(titleVisibleField != null ? (Boolean) titleVisibleField.get() : null);
                if (visibilityFlags != 0L) {
                    dirtyFlags |= titleVisible ? 32L : 16L;
                }
                titleVisibility = titleVisible ? View.VISIBLE : View.GONE;
            } else {
                titleVisibility = 0;
            }
        } else {
            value = null;
            valueColor = 0;
            titleVisibility = 0;
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, value);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            this.valueView.setTextColor(valueColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bits count here, since it contains no other bindings.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of every mask in executeBindings, so it alone forces a full bind.
            mDirtyFlags = 0x8L;
        }
        this.requestRebind();
    }
}
