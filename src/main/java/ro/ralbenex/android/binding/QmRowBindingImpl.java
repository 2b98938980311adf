/*
 * Data binding for a settings screen that binds ten LiveData values from a QuoteSettingsViewModel
 * to switches, a radio group, a text field and two layouts' visibility, and passes two button
 * clicks back to that view model. Changes are tracked in the bit mask mDirtyFlags. onFieldChange
 * sets one bit per observed LiveData, setViewModel sets 0x800 and invalidateAll sets 0x2000.
 * requestRebind later runs executeBindings, which reads and clears the mask and updates only the
 * views whose bits are set. An included header binding is invalidated, given the lifecycle owner
 * and executed together with this one.
 */
package ro.ralbenex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import ro.ralbenex.android.click.IndexedClickHandler;
import ro.ralbenex.android.click.IndexedClickListener;
import ro.ralbenex.android.quotes.QuoteSettingsFragment;
import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

public class QmRowBindingImpl extends AbstractSettingsBinding implements IndexedClickHandler {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root LinearLayout from slot 0, used only in the constructor to clear its tag.
     */
    private final LinearLayout mRoot;
    /**
     * Binding of the included header layout from slot 15; its invalidation, lifecycle owner and
     * execution are all driven from this binding.
     */
    private final ContractRowBinding mHeaderBinding;
    /**
     * Click listeners for the two buttons, built with indexes 2 and 1, the same numbers
     * onItemClick switches on.
     */
    private final View.OnClickListener mClickCallback2;
    private final View.OnClickListener mClickCallback1;
    /**
     * Inverse-binding listeners, one per two-way bound control, each built with this binding;
     * executeBindings attaches them only on a full rebind (bit 0x2000).
     */
    private androidx.databinding.InverseBindingListener mTitleCallback = new SwitchInfoTickerChangeListener(this);
    private androidx.databinding.InverseBindingListener mNameCallback = new DirtyFlagListener(this);
    private androidx.databinding.InverseBindingListener mSymbolCallback = new RadioGroupCheckListener(this);
    private androidx.databinding.InverseBindingListener mChangeCallback = new SwitchFavoriteAlertsChangeListener(this);
    private androidx.databinding.InverseBindingListener mBidCallback = new SwitchPriceAlertsChangeListener(this);
    private androidx.databinding.InverseBindingListener mAskCallback = new SwitchAutoRefreshChangeListener(this);
    private androidx.databinding.InverseBindingListener mHighCallback = new SwitchCompactViewChangeListener(this);
    private androidx.databinding.InverseBindingListener mLowCallback = new SwitchDarkModeChangeListener(this);
    private androidx.databinding.InverseBindingListener mOpenCallback = new SwitchSoundAlertsChangeListener(this);
    private androidx.databinding.InverseBindingListener mCloseCallback = new SwitchVibrateChangeListener(this);
    /**
     * Pending-change bits: 0x1 to 0x200 stand for observed LiveData slots 0 to 9, 0x800 for a new
     * view model and 0x2000 for a full rebind. The field is package-private, so other classes in
     * this package can reach it. It starts as -1 (all bits set) until the constructor's
     * invalidateAll replaces it.
     */
    long mDirtyFlags = -1L;

    static {
        // Slot 0, the root, includes qm_row_compact_header, and that layout's binding lands in
        // slot 15 of the 20-entry bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[]{"qm_row_compact_header"}, new int[]{15}, new int[]{R.layout.qm_row_compact_header});
        // Views that have ids but no binding expressions, each with its slot in the bindings
        // array: 16 to 19, placed after the included header at 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quoteRecyclerView, 16);
        sViewsWithIds.put(R.id.verboseRadioButton, 17);
        sViewsWithIds.put(R.id.compactRadioButton, 18);
        sViewsWithIds.put(R.id.textView1, 19);
    }

    /**
     * mapBindings walks the inflated tree into a 20-slot array using the include and id tables,
     * and the private constructor unpacks that array.
     */
    public QmRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 10 as the local field count, one for each LiveData slot registered in
     * executeBindings, and casts array slots into the superclass's view parameters.
     */
    private QmRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
                , (SwitchCompat) bindings[13]
                , (EditText) bindings[3]
                , (ImageButton) bindings[2]
                , (ImageButton) bindings[4]
                , (LinearLayout) bindings[12]
                , (RadioButton) bindings[18]
                , (RecyclerView) bindings[16]
                , (RadioGroup) bindings[1]
                , (SwitchCompat) bindings[8]
                , (SwitchCompat) bindings[6]
                , (SwitchCompat) bindings[11]
                , (SwitchCompat) bindings[9]
                , (SwitchCompat) bindings[7]
                , (SwitchCompat) bindings[10]
                , (TextView) bindings[19]
                , (SwitchCompat) bindings[14]
                , (LinearLayout) bindings[5]
                , (RadioButton) bindings[17]
        );
        // Clearing the tags removes the markers data binding leaves on layout views, now that each
        // view has been picked up from the array.
        this.switchInfoTicker.setTag(null);
        this.edtFavoriteQuotes.setTag(null);
        this.btnAddFavorite.setTag(null);
        this.btnEditFavorite.setTag(null);
        this.layoutFavoriteQuotes.setTag(null);
        // The header binding comes from its include slot; setContainedBinding links it to this
        // binding as a child.
        this.mHeaderBinding = (ContractRowBinding) bindings[15];
        this.setContainedBinding(this.mHeaderBinding);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.radioGroupSort.setTag(null);
        this.switchFavoriteAlerts.setTag(null);
        this.switchPriceAlerts.setTag(null);
        this.switchAutoRefresh.setTag(null);
        this.switchCompactView.setTag(null);
        this.switchDarkMode.setTag(null);
        this.switchSoundAlerts.setTag(null);
        this.switchVibrate.setTag(null);
        this.layoutTickerOptions.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, where DataBindingUtil looks it
        // up.
        root.setTag(R.id.dataBinding, this);
        this.mClickCallback2 = new IndexedClickListener(this, 2);
        this.mClickCallback1 = new IndexedClickListener(this, 1);
        // Schedules the first full bind, so all views and listeners are set when executeBindings
        // first runs.
        this.invalidateAll();
    }

    @Override
    public void setTickerModel(QuoteSettingsFragment tickerModel) {
    }

    @Override
    public void setViewModel(QuoteSettingsViewModel viewModel) {
        // Bit 0x800 is part of every LiveData mask in executeBindings, so all ten values are read
        // again from the new model and their registrations move to it.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        this.notifyPropertyChanged(39);
        this.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the included header observe its own sources under the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.mHeaderBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has unprocessed bits or the included header still has
        // work of its own.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, because 0x2000 is part of every mask in executeBindings and
        // any earlier bits would add nothing.
        synchronized (this) {
            mDirtyFlags = 0x2000L;
        }
        // The header is invalidated as well, since executeBindingsOn only runs what the header
        // already has pending.
        this.mHeaderBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // and slot n maps to dirty bit 1 << n (for example, slot 3 maps to 0x8). Unknown slots
        // return false, which requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelResultShowTickerSettings((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelResultQuoteLayout((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelResultContractEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3:
                return onChangeViewModelResultSymbolEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4:
                return onChangeViewModelResultExpanded((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5:
                return onChangeViewModelResultVerboseEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6:
                return onChangeViewModelResultFavoriteTickers((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 7:
                return onChangeViewModelResultRoundedEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 8:
                return onChangeViewModelResultShowBid((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 9:
                return onChangeViewModelResultShowHigh((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelResultShowTickerSettings(androidx.lifecycle.MutableLiveData ViewModelResultShowTickerSettings, int fieldId) {
        // fieldId 0 means the whole value changed; only then is the bit set and true returned so
        // that a rebind is scheduled. Any other field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResultQuoteLayout(androidx.lifecycle.MutableLiveData ViewModelResultQuoteLayout, int fieldId) {
        // Bit 0x2 feeds mask 0x2802, which re-reads getLayoutSelection and updates the radio group
        // and the visibility of both layouts.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultContractEnabled(androidx.lifecycle.MutableLiveData ViewModelResultContractEnabled, int fieldId) {
        // Bit 0x4 feeds mask 0x2804, which re-reads getShowBidAndAsk into switchAutoRefresh.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultSymbolEnabled(androidx.lifecycle.MutableLiveData ViewModelResultSymbolEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultExpanded(androidx.lifecycle.MutableLiveData ViewModelResultExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultVerboseEnabled(androidx.lifecycle.MutableLiveData ViewModelResultVerboseEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultFavoriteTickers(androidx.lifecycle.MutableLiveData ViewModelResultFavoriteTickers, int fieldId) {
        // Bit 0x40 feeds mask 0x2840, which re-reads getTextSize into edtFavoriteQuotes.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultRoundedEnabled(androidx.lifecycle.MutableLiveData ViewModelResultRoundedEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultShowBid(androidx.lifecycle.MutableLiveData ViewModelResultShowBid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultShowHigh(androidx.lifecycle.MutableLiveData ViewModelResultShowHigh, int fieldId) {
        // Bit 0x200 feeds mask 0x2a00, which re-reads getShowContractDescription into
        // switchDarkMode.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the mask under the lock, so changes that arrive while views are being
        // updated set fresh bits and cause another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        QuoteSettingsViewModel viewModel = this.viewModel;
        // 0x3000 holds the full-rebind bit 0x2000 and bit 0x1000; either one triggers a
        // recomputation of header visibility.
        long headerFlags = dirtyFlags & 0x3000L;
        int headerVisibility;
        if (headerFlags != 0L) {
            // Header visibility follows radioFirst's current checked state: checked gives VISIBLE,
            // unchecked gives GONE.
            boolean radioFirstChecked = radioFirst.isChecked();
            if (headerFlags != 0L) {
                dirtyFlags |= radioFirstChecked ? 0x8000L : 0x4000L;
            }
            headerVisibility = radioFirstChecked ? View.VISIBLE : View.GONE;
        } else {
            // Placeholder value, since it is applied only under the same 0x3000 mask where it
            // would have been computed.
            headerVisibility = 0;
        }
        boolean infoTickerChecked;
        int quoteLayoutId;
        boolean autoRefreshChecked;
        boolean favoriteAlertsChecked;
        boolean priceAlertsChecked;
        boolean compactViewChecked;
        String favoriteQuotesText;
        boolean vibrateChecked;
        boolean soundAlertsChecked;
        boolean darkModeChecked;
        // 0x2bff is the union of the ten LiveData bits (0x3ff), 0x800 and 0x2000; when none of
        // them is set, every local gets a default that is never written, because the same masks
        // guard each view update.
        if ((dirtyFlags & 0x2bffL) != 0L) {
            // Each block's mask is its own bit plus 0x800 and 0x2000; for example, 0x2801 re-reads
            // slot 0 when that LiveData changed, the view model was replaced or everything was
            // invalidated.
            if ((dirtyFlags & 0x2801L) != 0L) {
                // A null view model yields a null LiveData, registering null drops the previous
                // observer for slot 0, and safeUnbox turns a null value into false.
                androidx.lifecycle.LiveData infoTickerEnabled = viewModel != null ? viewModel.getBoldFontForCompact() : null;
                updateLiveDataRegistration(0, infoTickerEnabled);
                infoTickerChecked = safeUnbox(infoTickerEnabled != null ? (Boolean) infoTickerEnabled.getValue() : null);
            } else {
                infoTickerChecked = false;
            }
            if ((dirtyFlags & 0x2802L) != 0L) {
                androidx.lifecycle.LiveData quoteLayout = viewModel != null ? viewModel.getLayoutSelection() : null;
                updateLiveDataRegistration(1, quoteLayout);
                Integer quoteLayoutValue = quoteLayout != null ? (Integer) quoteLayout.getValue() : null;
                // A missing selection becomes 0, which matches neither radio button id checked
                // below, so both layouts are set to GONE.
                quoteLayoutId = quoteLayoutValue != null ? quoteLayoutValue : 0;
            } else {
                quoteLayoutId = 0;
            }
            if ((dirtyFlags & 0x2804L) != 0L) {
                androidx.lifecycle.LiveData autoRefreshEnabled = viewModel != null ? viewModel.getShowBidAndAsk() : null;
                updateLiveDataRegistration(2, autoRefreshEnabled);
                autoRefreshChecked = safeUnbox(autoRefreshEnabled != null ? (Boolean) autoRefreshEnabled.getValue() : null);
            } else {
                autoRefreshChecked = false;
            }
            if ((dirtyFlags & 0x2808L) != 0L) {
                androidx.lifecycle.LiveData favoriteAlertsEnabled = viewModel != null ? viewModel.getShowHighAndLow() : null;
                updateLiveDataRegistration(3, favoriteAlertsEnabled);
                favoriteAlertsChecked = safeUnbox(favoriteAlertsEnabled != null ? (Boolean) favoriteAlertsEnabled.getValue() : null);
            } else {
                favoriteAlertsChecked = false;
            }
            if ((dirtyFlags & 0x2810L) != 0L) {
                androidx.lifecycle.LiveData priceAlertsEnabled = viewModel != null ? viewModel.getShowHighOnTop() : null;
                updateLiveDataRegistration(4, priceAlertsEnabled);
                priceAlertsChecked = safeUnbox(priceAlertsEnabled != null ? (Boolean) priceAlertsEnabled.getValue() : null);
            } else {
                priceAlertsChecked = false;
            }
            if ((dirtyFlags & 0x2820L) != 0L) {
                androidx.lifecycle.LiveData compactViewEnabled = viewModel != null ? viewModel.getShowBidOnTop() : null;
                updateLiveDataRegistration(5, compactViewEnabled);
                compactViewChecked = safeUnbox(compactViewEnabled != null ? (Boolean) compactViewEnabled.getValue() : null);
            } else {
                compactViewChecked = false;
            }
            if ((dirtyFlags & 0x2840L) != 0L) {
                androidx.lifecycle.LiveData favoriteQuotes = viewModel != null ? viewModel.getTextSize() : null;
                updateLiveDataRegistration(6, favoriteQuotes);
                Integer favoriteQuotesValue = favoriteQuotes != null ? (Integer) favoriteQuotes.getValue() : null;
                // The Integer text size is shown as its decimal string, and a null value leaves
                // the text null.
                favoriteQuotesText = favoriteQuotesValue != null ? favoriteQuotesValue.toString() : null;
            } else {
                favoriteQuotesText = null;
            }
            if ((dirtyFlags & 0x2880L) != 0L) {
                androidx.lifecycle.LiveData vibrateEnabled = viewModel != null ? viewModel.getThreeDigitEnabled() : null;
                updateLiveDataRegistration(7, vibrateEnabled);
                vibrateChecked = safeUnbox(vibrateEnabled != null ? (Boolean) vibrateEnabled.getValue() : null);
            } else {
                vibrateChecked = false;
            }
            if ((dirtyFlags & 0x2900L) != 0L) {
                androidx.lifecycle.LiveData soundAlertsEnabled = viewModel != null ? viewModel.getShowSpread() : null;
                updateLiveDataRegistration(8, soundAlertsEnabled);
                soundAlertsChecked = safeUnbox(soundAlertsEnabled != null ? (Boolean) soundAlertsEnabled.getValue() : null);
            } else {
                soundAlertsChecked = false;
            }
            if ((dirtyFlags & 0x2a00L) != 0L) {
                androidx.lifecycle.LiveData darkModeEnabled = viewModel != null ? viewModel.getShowContractDescription() : null;
                updateLiveDataRegistration(9, darkModeEnabled);
                darkModeChecked = safeUnbox(darkModeEnabled != null ? (Boolean) darkModeEnabled.getValue() : null);
            } else {
                darkModeChecked = false;
            }
        } else {
            // No relevant bit is set, so only defaults are assigned; every view update below is
            // guarded by a mask that failed as well.
            darkModeChecked = false;
            soundAlertsChecked = false;
            priceAlertsChecked = false;
            infoTickerChecked = false;
            autoRefreshChecked = false;
            vibrateChecked = false;
            favoriteAlertsChecked = false;
            quoteLayoutId = 0;
            compactViewChecked = false;
            favoriteQuotesText = null;
        }
        // Each view update repeats its block's mask, so a view is touched only when its source was
        // re-read in this pass.
        if ((dirtyFlags & 0x2801L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchInfoTicker, infoTickerChecked);
        }
        // Listeners are wired once per full rebind. Passing a null OnCheckedChangeListener leaves
        // only the inverse-binding listener to react to user changes, and the two buttons receive
        // their indexed click listeners.
        if ((dirtyFlags & 0x2000L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchInfoTicker, (android.widget.CompoundButton.OnCheckedChangeListener) null, mTitleCallback);
            this.btnAddFavorite.setOnClickListener(this.mClickCallback1);
            this.btnEditFavorite.setOnClickListener(this.mClickCallback2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioFirst, (android.widget.CompoundButton.OnCheckedChangeListener) null, mNameCallback);
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGroupSort, (RadioGroup.OnCheckedChangeListener) null, mSymbolCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchFavoriteAlerts, (android.widget.CompoundButton.OnCheckedChangeListener) null, mChangeCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchPriceAlerts, (android.widget.CompoundButton.OnCheckedChangeListener) null, mBidCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchAutoRefresh, (android.widget.CompoundButton.OnCheckedChangeListener) null, mAskCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchCompactView, (android.widget.CompoundButton.OnCheckedChangeListener) null, mHighCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchDarkMode, (android.widget.CompoundButton.OnCheckedChangeListener) null, mLowCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchSoundAlerts, (android.widget.CompoundButton.OnCheckedChangeListener) null, mOpenCallback);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchVibrate, (android.widget.CompoundButton.OnCheckedChangeListener) null, mCloseCallback);
        }
        if ((dirtyFlags & 0x2840L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFavoriteQuotes, favoriteQuotesText);
        }
        if ((dirtyFlags & 0x2802L) != 0L) {
            // the favorites layout is shown for the compact layout, the ticker options for the verbose one
            this.layoutFavoriteQuotes.setVisibility(quoteLayoutId == R.id.compactRadioButton ? View.VISIBLE : View.GONE);
            // check is called only when the model's id differs from the group's currently checked
            // id.
            if (quoteLayoutId != this.radioGroupSort.getCheckedRadioButtonId()) {
                this.radioGroupSort.check(quoteLayoutId);
            }
            this.layoutTickerOptions.setVisibility(quoteLayoutId == R.id.verboseRadioButton ? View.VISIBLE : View.GONE);
        }
        // Applies the header visibility computed from radioFirst at the start of this method.
        if ((dirtyFlags & 0x3000L) != 0L) {
            this.mHeaderBinding.getRoot().setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x2808L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchFavoriteAlerts, favoriteAlertsChecked);
        }
        if ((dirtyFlags & 0x2810L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchPriceAlerts, priceAlertsChecked);
        }
        if ((dirtyFlags & 0x2804L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchAutoRefresh, autoRefreshChecked);
        }
        if ((dirtyFlags & 0x2820L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchCompactView, compactViewChecked);
        }
        if ((dirtyFlags & 0x2a00L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchDarkMode, darkModeChecked);
        }
        if ((dirtyFlags & 0x2900L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSoundAlerts, soundAlertsChecked);
        }
        if ((dirtyFlags & 0x2880L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchVibrate, vibrateChecked);
        }
        // Runs the included header's pending bindings in the same pass, after this binding's own
        // views are updated.
        executeBindingsOn(this.mHeaderBinding);
    }

    // callback 1 is the add button, callback 2 the edit button
    @Override
    public final void onItemClick(int position, View view) {
        // Position 1 calls decreaseTextSize and position 2 calls increaseTextSize; with no view
        // model set the click does nothing, and any other position is ignored.
        switch (position) {
            case 1: {
                QuoteSettingsViewModel viewModel1 = this.viewModel;
                if (viewModel1 != null) {
                    viewModel1.decreaseTextSize();
                }
                break;
            }
            case 2: {
                QuoteSettingsViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    viewModel2.increaseTextSize();
                }
                break;
            }
        }
    }
}
