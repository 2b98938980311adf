/*
 * Binds the ticker settings layout to a ToggleViewModel and a Refreshable listener. The
 * constructor maps the layout's views once, hands most of them to the superclass and keeps three
 * containers locally. Setters and observable callbacks only OR bits into dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, reads landscape and
 * showTicker from the view model, and turns them into visibility values for the three containers.
 * A tap on the ticker icon goes through IndexedClickListener back to onItemClick, which calls
 * refresh on the current listener.
 */
package ro.ralbenex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import equotes.cme.android.R;
import ro.ralbenex.android.click.IndexedClickHandler;
import ro.ralbenex.android.click.IndexedClickListener;
import ro.ralbenex.ui.ticker.Refreshable;
import ro.ralbenex.ui.ticker.ToggleViewModel;

public class SettingsQuotesBinding extends FragmentTickerBinding implements IndexedClickHandler {

    /**
     * Only slots 5 to 10 are assigned by view id here; the array size of 11 passed to mapBindings
     * covers slots 0 through 10.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_info_ticker, 5);
        viewIdMap.put(R.id.switch_info_ticker, 6);
        viewIdMap.put(R.id.layout_favorite_quotes, 7);
        viewIdMap.put(R.id.txt_edit_your_favorite_quotes, 8);
        viewIdMap.put(R.id.layout_edit_favorite_quotes, 9);
        viewIdMap.put(R.id.edt_favorite_quotes, 10);
    }

    /**
     * Bits of pending work: 0x1 landscape changed, 0x2 showTicker changed, 0x4 view model
     * replaced, 0x8 listener replaced, 0x10 full invalidation. Higher bits are set only on the
     * local copy inside executeBindings.
     */
    private long dirtyFlags;
    private final LinearLayout infoTickerLayout;
    private final RelativeLayout favoriteQuotesLayout;
    private final LinearLayout editFavoriteQuotesLayout;

    private final View.OnClickListener clickListener;

    public SettingsQuotesBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    // the views are mapped once and shared by the superclass and the fields below
    private SettingsQuotesBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 2 is the number of observables this binding registers: slot 0 for landscape and slot
        // 1 for showTicker, matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (EditText) bindings[10],
                (ImageView) bindings[3],
                (ConstraintLayout) bindings[9],
                (RelativeLayout) bindings[7],
                (RelativeLayout) bindings[5],
                (ScrollView) bindings[0],
                (Switch) bindings[6],
                (TextView) bindings[8]);
        // initialize
        dirtyFlags = -1L;
        tickerIcon.setTag(null);
        infoTickerLayout = (LinearLayout) bindings[1];
        infoTickerLayout.setTag(null);
        favoriteQuotesLayout = (RelativeLayout) bindings[2];
        favoriteQuotesLayout.setTag(null);
        editFavoriteQuotesLayout = (LinearLayout) bindings[4];
        editFavoriteQuotesLayout.setTag(null);
        tickerScrollView.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so the binding can be
        // looked up again from that view.
        root.setTag(R.id.dataBinding, this);
        // listeners
        clickListener = new IndexedClickListener(this, 1);
        // Overwrites the all-ones start value with 0x10. Because 0x10 falls inside the 0x15, 0x16
        // and 0x17 masks, the first executeBindings still reads both fields, sets every visibility
        // and attaches the click listener.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slots other than 0 and 1 return false, so the change causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLandscape((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelShowTicker((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLandscape(final ObservableField<Boolean> ViewModelLandscape, final int fieldId) {
        // Only fieldId 0, a change to the whole observable, sets the dirty bit. Returning true
        // tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowTicker(final ObservableField<Boolean> ViewModelShowTicker, final int fieldId) {
        // Same rule as the landscape handler, but it sets bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setTickerListener(final Refreshable TickerListener) {
        // No mask tested in executeBindings includes 0x8, so this change updates no view.
        // onItemClick reads the field directly whenever a click arrives. Property id 13 is
        // announced to observers of this binding.
        this.tickerListener = TickerListener;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public void setTickerViewModel(final ToggleViewModel TickerViewModel) {
        // Bit 0x4 lies inside both the 0x15 and 0x16 masks. Replacing the view model therefore
        // re-reads landscape and showTicker and moves registration slots 0 and 1 onto the new
        // instance's fields.
        this.tickerViewModel = TickerViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        requestRebind();
    }

    @Override
    public final void onItemClick(final int position, final View item) {
        // localize variables for thread safety
        final Refreshable tickerListener = this.tickerListener;
        // tickerListener != null
        final boolean tickerListenerJavaLangObjectNull = (tickerListener != null);
        // With no listener the click does nothing. The position and item arguments are never read.
        if (tickerListenerJavaLangObjectNull) {
            tickerListener.refresh();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing happen in one locked step, so a bit that another thread sets while
        // the views are updated is kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelShowTickerGet = false;
        int tickerViewFavoriteQuotesVISIBLEInfoTickerLayoutGONE1 = 0;
        boolean viewModelLandscapeGet = false;
        int infoTickerLayoutVISIBLEFavoriteQuotesLayoutGONE1Int = 0;
        int editFavoriteQuotesLayoutGONEEditFavoriteQuotesLayoutVISIBLE1Int = 0;

        ToggleViewModel viewModel = this.tickerViewModel;

        // 0x17 combines 0x1, 0x2, 0x4 and 0x10, so a pass triggered only by a listener change
        // (0x8) skips all reads.
        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<Boolean> viewModelLandscape = null;

                if (viewModel != null) {
                    // read ViewModel.landscape
                    viewModelLandscape = viewModel.getLandscape();
                }
                // Registering even a null field detaches slot 0 from a previous view model's
                // observable, so that observable no longer triggers rebinds.
                updateRegistration(0, viewModelLandscape);
                // read ViewModel.landscape.get()
                viewModelLandscapeGet = safeUnbox(viewModelLandscape != null ? viewModelLandscape.get() : null);
                if ((dirtyFlags & 0x15L) != 0) {
                    // A null view model or null value unboxes to false and takes the else branch.
                    // For example, landscape true makes infoTickerLayout VISIBLE and
                    // editFavoriteQuotesLayout GONE, and false gives the reverse.
                    if (viewModelLandscapeGet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }

                // read ViewModel.landscape.get() ? View.GONE : View.VISIBLE
                editFavoriteQuotesLayoutGONEEditFavoriteQuotesLayoutVISIBLE1Int = viewModelLandscapeGet ? View.GONE : View.VISIBLE;
                // read ViewModel.landscape.get() ? View.VISIBLE : View.GONE
                infoTickerLayoutVISIBLEFavoriteQuotesLayoutGONE1Int = viewModelLandscapeGet ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x16L) != 0) {
                ObservableField<Boolean> viewModelShowTicker = null;

                if (viewModel != null) {
                    // read ViewModel.showTicker
                    viewModelShowTicker = viewModel.getShowTicker();
                }
                // Slot 1 follows the same register-then-read order as slot 0, including
                // unregistering when the view model is null.
                updateRegistration(1, viewModelShowTicker);
                // read ViewModel.showTicker.get()
                viewModelShowTickerGet = safeUnbox(viewModelShowTicker != null ? viewModelShowTicker.get() : null);
                if ((dirtyFlags & 0x16L) != 0) {
                    // For example, showTicker false, or a null view model, leaves
                    // favoriteQuotesLayout GONE.
                    if (viewModelShowTickerGet) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // read ViewModel.showTicker.get() ? View.VISIBLE : View.GONE
                tickerViewFavoriteQuotesVISIBLEInfoTickerLayoutGONE1 = viewModelShowTickerGet ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener object never changes, so it is attached only on invalidation bit 0x10:
            // once after construction and again after each invalidateAll.
            tickerIcon.setOnClickListener(clickListener);
        }
        // These guards repeat the masks used to compute the values, so the initial zeros, which
        // equal View.VISIBLE, are never written to a view.
        if ((dirtyFlags & 0x15L) != 0) {
            this.infoTickerLayout.setVisibility(infoTickerLayoutVISIBLEFavoriteQuotesLayoutGONE1Int);
            this.editFavoriteQuotesLayout.setVisibility(editFavoriteQuotesLayoutGONEEditFavoriteQuotesLayoutVISIBLE1Int);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.favoriteQuotesLayout.setVisibility(tickerViewFavoriteQuotesVISIBLEInfoTickerLayoutGONE1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from the moment any setter, field change or invalidation sets a bit until
        // executeBindings clears it.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x10 alone suffices, because every update mask in
        // executeBindings includes it.
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

}
