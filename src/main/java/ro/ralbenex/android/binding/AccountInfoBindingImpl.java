/*
 * Concrete data binding for a scroll-view layout that shows fourteen LiveData<String> values from
 * an AccountInfoOakViewModel, each written into one text view through CvsViewUtils.setColoredText.
 * Views are located once by mapBindings into a 50-slot array and handed to the superclass
 * constructor by slot. After that, the only mutable state kept here is the long mDirtyFlags, read
 * and written under synchronized(this). Bits 0 to 13 mark single LiveData slots, bit 14 a new view
 * model and bit 15 a full invalidation. A change in an observed LiveData goes through
 * onFieldChange to a handler that sets its bit. The runtime then calls executeBindings, which
 * takes and clears the flags, re-reads and re-registers each dirty slot, and writes only the
 * affected views.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;

import app.ui.theme.CvsViewUtils;

public class AccountInfoBindingImpl extends AccountInfoOakBinding  {

    /**
     * Maps view ids of the layout to fixed slots 15 to 49 of the array that mapBindings fills;
     * slot 0, the root, and slots 1 to 14 are found through view tags instead. Every slot used
     * here must stay below the size 50 passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(equotes.cme.android.R.id.linearLayout2, 15);
        sViewsWithIds.put(equotes.cme.android.R.id.switchOEAccLayout1, 16);
        sViewsWithIds.put(equotes.cme.android.R.id.imageView1, 17);
        sViewsWithIds.put(equotes.cme.android.R.id.realTimeTextView, 18);
        sViewsWithIds.put(equotes.cme.android.R.id.rTOpenTradeEquityLayout, 19);
        sViewsWithIds.put(equotes.cme.android.R.id.rTOpenTradeEquityTextView, 20);
        sViewsWithIds.put(equotes.cme.android.R.id.rTLongOptionValueLayout, 21);
        sViewsWithIds.put(equotes.cme.android.R.id.rTLongOptionValueTextView, 22);
        sViewsWithIds.put(equotes.cme.android.R.id.rTShortOptionValueLayout, 23);
        sViewsWithIds.put(equotes.cme.android.R.id.rTShortOptionValueTextView, 24);
        sViewsWithIds.put(equotes.cme.android.R.id.rTBalanceLayout, 25);
        sViewsWithIds.put(equotes.cme.android.R.id.rTBalanceTextView, 26);
        sViewsWithIds.put(equotes.cme.android.R.id.rTLiquidationValueLayout, 27);
        sViewsWithIds.put(equotes.cme.android.R.id.rTLiquidationValueTextView, 28);
        sViewsWithIds.put(equotes.cme.android.R.id.rTMarginExcessLayout, 29);
        sViewsWithIds.put(equotes.cme.android.R.id.rTMarginExcessTextView, 30);
        sViewsWithIds.put(equotes.cme.android.R.id.ImageView01, 31);
        sViewsWithIds.put(equotes.cme.android.R.id.atSettleTextView, 32);
        sViewsWithIds.put(equotes.cme.android.R.id.aSOpenTradeEquityLayout, 33);
        sViewsWithIds.put(equotes.cme.android.R.id.aSOpenTradeEquityTextView, 34);
        sViewsWithIds.put(equotes.cme.android.R.id.aSLongOptionValueLayout, 35);
        sViewsWithIds.put(equotes.cme.android.R.id.aSLongOptionValueTextView, 36);
        sViewsWithIds.put(equotes.cme.android.R.id.aSShortOptionValueLayout, 37);
        sViewsWithIds.put(equotes.cme.android.R.id.aSShortOptionValueTextView, 38);
        sViewsWithIds.put(equotes.cme.android.R.id.aSBalanceLayout, 39);
        sViewsWithIds.put(equotes.cme.android.R.id.aSBalanceTextView, 40);
        sViewsWithIds.put(equotes.cme.android.R.id.aSLiquidationValueLayout, 41);
        sViewsWithIds.put(equotes.cme.android.R.id.aSLiquidationValueTextView, 42);
        sViewsWithIds.put(equotes.cme.android.R.id.aSMarginExcessLayout, 43);
        sViewsWithIds.put(equotes.cme.android.R.id.aSMarginExcessTextView, 44);
        sViewsWithIds.put(equotes.cme.android.R.id.ImageView02, 45);
        sViewsWithIds.put(equotes.cme.android.R.id.mtmExcessFundsLayout, 46);
        sViewsWithIds.put(equotes.cme.android.R.id.mtmExcessFundsTextView, 47);
        sViewsWithIds.put(equotes.cme.android.R.id.workingOrderMarginLayout, 48);
        sViewsWithIds.put(equotes.cme.android.R.id.workingOrderMarginTextView, 49);
    }
    /**
     * Starts at -1L, with all 64 bits set, so the binding already counts as pending before the
     * constructor's invalidateAll overwrites it with 0x8000. The flag mapping at the end of the
     * class lists each bit's source, and every read or write of this field holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root of the layout, taken from slot 0 of the mapped array.
     */
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    /**
     * mapBindings walks root once and returns an array of 50 views, placed by view tag or by
     * sViewsWithIds; null is passed for the include-layout table.
     */
    public AccountInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, null, sViewsWithIds));
    }
    /**
     * The 14 passed to the superclass is the number of observable local fields, matching
     * localFieldId 0 to 13 in onFieldChange and the slots given to updateLiveDataRegistration.
     * Each bindings[n] is cast to the type the superclass constructor expects at that position.
     * Changing a view's type in the layout, or reordering these arguments, fails only at run time
     * with ClassCastException, or binds the wrong view without error when the types happen to
     * agree.
     */
    private AccountInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (ro.ralbenex.android.components.SwitchOEAccountLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tags that mapBindings used to find the bound views, so no binding tag is left
        // on them once the array is built; the root gets its own tag below.
        this.aSMarginExcessTextView.setTag(null);
        this.aSMarginLabel.setTag(null);
        this.accountInfoRealTime.setTag(null);
        this.atSettleValue.setTag(null);
        this.mtmEndingBalance.setTag(null);
        this.mtmOptionsEquity.setTag(null);
        this.mtmTotalEquity.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.rtMarginExcessValue.setTag(null);
        this.rtMarginLabel.setTag(null);
        this.sodAccountBalance.setTag(null);
        this.sodOptionsEquity.setTag(null);
        this.sodTotalEquity.setTag(null);
        this.sodTotalEquity1.setTag(null);
        this.workingOrderMarginValue.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, which is where
        // DataBindingUtil.getBinding(root) finds it.
        root.setTag(R.id.dataBinding, this);
        // Sets bit 15 and asks for a rebind, so the first executeBindings reads every slot; if no
        // model has been set by then, each view is given a null string.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of OR-ing into them, which is enough because every mask tested in
     * executeBindings (each 0xc0nn mask, plus 0xd000 and 0xe000) includes 0x8000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including bits set by a change that arrived after the last
     * executeBindings took its snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the model, sets bit 14 and requests a rebind; since every mask in executeBindings
     * contains 0x4000, all fourteen slots are re-read from the new model and their observers move
     * to its LiveData objects. Property id 39 is reported through notifyPropertyChanged for
     * anything observing this binding.
     */
    @Override
    public void setViewModel(@Nullable ro.ralbenex.android.orderEntry.accountInformation.AccountInfoOakViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number that executeBindings passed to updateLiveDataRegistration,
     * and each case ends up setting bit 1 << localFieldId. Example: the LiveData from
     * getSovSentData sits in slot 7, so a change there lands in case 7 and sets 0x80, and the next
     * pass refreshes only mtmOptionsEquity. The casts assume every slot holds a LiveData<String>;
     * an id outside 0 to 13 returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSetAmountWEquity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSetEquity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSetLiquidate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSetOeQuity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSetEquity2((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSetAmountWEquity2((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelASMargin((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelOptionsShortAmount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelATExchMgnreq((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelWorkingOrderMargin((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelATActqline((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelASMargin1((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelATExchExcess((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelATWebNoncToMrgn((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler follows this shape: only fieldId 0 marks the slot dirty and returns true,
     * telling the runtime a rebind is needed, while any other fieldId returns false and leaves the
     * flags alone. This one is slot 0 (getBlRecvData); bit 0x1 leads to rtMarginExcessValue being
     * rewritten.
     */
    private boolean onChangeViewModelSetAmountWEquity(androidx.lifecycle.LiveData<java.lang.String> ViewModelSetAmountWEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 (getLovSentData); bit 0x2 makes the next pass rewrite accountInfoRealTime.
     */
    private boolean onChangeViewModelSetEquity(androidx.lifecycle.LiveData<java.lang.String> ViewModelSetEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 (getWomData); bit 0x4 leads to workingOrderMarginValue being rewritten.
     */
    private boolean onChangeViewModelSetLiquidate(androidx.lifecycle.LiveData<java.lang.String> ViewModelSetLiquidate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 (getOteRecvData); bit 0x8 refreshes sodTotalEquity.
     */
    private boolean onChangeViewModelSetOeQuity(androidx.lifecycle.LiveData<java.lang.String> ViewModelSetOeQuity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 (getOteSentData); bit 0x10 refreshes mtmEndingBalance.
     */
    private boolean onChangeViewModelSetEquity2(androidx.lifecycle.LiveData<java.lang.String> ViewModelSetEquity2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 (getLovRecvData); bit 0x20 refreshes sodAccountBalance.
     */
    private boolean onChangeViewModelSetAmountWEquity2(androidx.lifecycle.LiveData<java.lang.String> ViewModelSetAmountWEquity2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 (getBlSentData); bit 0x40 refreshes aSMarginExcessTextView.
     */
    private boolean onChangeViewModelASMargin(androidx.lifecycle.LiveData<java.lang.String> ViewModelASMargin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptionsShortAmount(androidx.lifecycle.LiveData<java.lang.String> ViewModelOptionsShortAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 (getMeRecvData); bit 0x100 refreshes sodOptionsEquity.
     */
    private boolean onChangeViewModelATExchMgnreq(androidx.lifecycle.LiveData<java.lang.String> ViewModelATExchMgnreq, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 (getSovRecvData); bit 0x200 refreshes sodTotalEquity1.
     */
    private boolean onChangeViewModelWorkingOrderMargin(androidx.lifecycle.LiveData<java.lang.String> ViewModelWorkingOrderMargin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 (getEf); bit 0x400 refreshes mtmTotalEquity.
     */
    private boolean onChangeViewModelATActqline(androidx.lifecycle.LiveData<java.lang.String> ViewModelATActqline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 (getLvSentData); bit 0x800 refreshes aSMarginLabel, and it is separate from the slot
     * 6 handler despite the similar name.
     */
    private boolean onChangeViewModelASMargin1(androidx.lifecycle.LiveData<java.lang.String> ViewModelASMargin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 (getMeSentData); bit 0x1000 refreshes atSettleValue.
     */
    private boolean onChangeViewModelATExchExcess(androidx.lifecycle.LiveData<java.lang.String> ViewModelATExchExcess, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 (getLvRecvData), the last observable slot; bit 0x2000 refreshes rtMarginLabel.
     */
    private boolean onChangeViewModelATWebNoncToMrgn(androidx.lifecycle.LiveData<java.lang.String> ViewModelATWebNoncToMrgn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and zeroes them inside one lock, so a LiveData change that arrives
        // while the views are being written sets a fresh bit for the next pass instead of being
        // erased here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSetAmountWEquityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSetAmountWEquity = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSetEquity = null;
        java.lang.String viewModelSetEquityGetValue = null;
        java.lang.String viewModelATExchMgnreqGetValue = null;
        java.lang.String viewModelSetLiquidateGetValue = null;
        java.lang.String viewModelSetOeQuityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSetLiquidate = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSetOeQuity = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelATExchExcess = null;
        java.lang.String viewModelSetEquity2GetValue = null;
        java.lang.String viewModelWorkingOrderMarginGetValue = null;
        java.lang.String viewModelSetAmountWEquity2GetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSetEquity2 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSetAmountWEquity2 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelOptionsShortAmount = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelASMargin1 = null;
        java.lang.String viewModelATWebNoncToMrgnGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelATWebNoncToMrgn = null;
        java.lang.String viewModelASMarginGetValue = null;
        java.lang.String viewModelATActqlineGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelATExchMgnreq = null;
        java.lang.String viewModelASMar1GetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelASMargin = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelATActqline = null;
        java.lang.String viewModelOptionsShortAmountGetValue = null;
        java.lang.String viewModelATExchExcessGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWorkingOrderMargin = null;

        // Read once, so every slot in this pass uses the same model; a setViewModel call during
        // the pass sets bit 14 and brings about another pass.
        ro.ralbenex.android.orderEntry.accountInformation.AccountInfoOakViewModel viewModel = mViewModel;

        // 0xffff covers all 16 flag bits; when none is set nothing is read, and since every write
        // below tests a subset of these bits, nothing is written either.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each block runs when its own slot bit, bit 14 or bit 15 is set. Example: with
            // dirtyFlags 0x1, 0x1 & 0xc001 is nonzero and slot 0 is re-read, while 0x1 & 0xc002 is
            // 0, so slot 1 and its view are left as they are; with 0x4000 every block runs.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setAmountWEquity
                        viewModelSetAmountWEquity = viewModel.getBlRecvData();
                    }
                    // Runs even when the model or the LiveData is null: the registration for slot
                    // 0 is replaced with the current object, and passing null drops the old
                    // observer, so a replaced model no longer brings about rebinds.
                    updateLiveDataRegistration(0, viewModelSetAmountWEquity);


                    // A null LiveData leaves the string null, and that null is passed on to
                    // setColoredText unchanged.
                    if (viewModelSetAmountWEquity != null) {
                        // read viewModel.setAmountWEquity.getValue()
                        viewModelSetAmountWEquityGetValue = viewModelSetAmountWEquity.getValue();
                    }
            }
            // The inline read comments name properties other than the getters actually called; go
            // by the getters, here getLovSentData for slot 1.
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setEquity
                        viewModelSetEquity = viewModel.getLovSentData();
                    }
                    updateLiveDataRegistration(1, viewModelSetEquity);


                    if (viewModelSetEquity != null) {
                        // read viewModel.setEquity.getValue()
                        viewModelSetEquityGetValue = viewModelSetEquity.getValue();
                    }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setLiquidate
                        viewModelSetLiquidate = viewModel.getWomData();
                    }
                    updateLiveDataRegistration(2, viewModelSetLiquidate);


                    if (viewModelSetLiquidate != null) {
                        // read viewModel.setLiquidate.getValue()
                        viewModelSetLiquidateGetValue = viewModelSetLiquidate.getValue();
                    }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setOeQuity
                        viewModelSetOeQuity = viewModel.getOteRecvData();
                    }
                    updateLiveDataRegistration(3, viewModelSetOeQuity);


                    if (viewModelSetOeQuity != null) {
                        // read viewModel.setOeQuity.getValue()
                        viewModelSetOeQuityGetValue = viewModelSetOeQuity.getValue();
                    }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setEquity2
                        viewModelSetEquity2 = viewModel.getOteSentData();
                    }
                    updateLiveDataRegistration(4, viewModelSetEquity2);


                    if (viewModelSetEquity2 != null) {
                        // read viewModel.setEquity2.getValue()
                        viewModelSetEquity2GetValue = viewModelSetEquity2.getValue();
                    }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setAmountWEquity2
                        viewModelSetAmountWEquity2 = viewModel.getLovRecvData();
                    }
                    updateLiveDataRegistration(5, viewModelSetAmountWEquity2);


                    if (viewModelSetAmountWEquity2 != null) {
                        // read viewModel.setAmountWEquity2.getValue()
                        viewModelSetAmountWEquity2GetValue = viewModelSetAmountWEquity2.getValue();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ASMargin
                        viewModelASMargin = viewModel.getBlSentData();
                    }
                    updateLiveDataRegistration(6, viewModelASMargin);


                    if (viewModelASMargin != null) {
                        // read viewModel.ASMargin.getValue()
                        viewModelASMarginGetValue = viewModelASMargin.getValue();
                    }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.optionsShortAmount
                        viewModelOptionsShortAmount = viewModel.getSovSentData();
                    }
                    updateLiveDataRegistration(7, viewModelOptionsShortAmount);


                    if (viewModelOptionsShortAmount != null) {
                        // read viewModel.optionsShortAmount.getValue()
                        viewModelOptionsShortAmountGetValue = viewModelOptionsShortAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ATExchMgnreq
                        viewModelATExchMgnreq = viewModel.getMeRecvData();
                    }
                    updateLiveDataRegistration(8, viewModelATExchMgnreq);


                    if (viewModelATExchMgnreq != null) {
                        // read viewModel.ATExchMgnreq.getValue()
                        viewModelATExchMgnreqGetValue = viewModelATExchMgnreq.getValue();
                    }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.workingOrderMargin
                        viewModelWorkingOrderMargin = viewModel.getSovRecvData();
                    }
                    updateLiveDataRegistration(9, viewModelWorkingOrderMargin);


                    if (viewModelWorkingOrderMargin != null) {
                        // read viewModel.workingOrderMargin.getValue()
                        viewModelWorkingOrderMarginGetValue = viewModelWorkingOrderMargin.getValue();
                    }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ATActqline
                        viewModelATActqline = viewModel.getEf();
                    }
                    updateLiveDataRegistration(10, viewModelATActqline);


                    if (viewModelATActqline != null) {
                        // read viewModel.ATActqline.getValue()
                        viewModelATActqlineGetValue = viewModelATActqline.getValue();
                    }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ASMargin1
                        viewModelASMargin1 = viewModel.getLvSentData();
                    }
                    updateLiveDataRegistration(11, viewModelASMargin1);


                    if (viewModelASMargin1 != null) {
                        // read viewModel.ASMargin1.getValue()
                        viewModelASMar1GetValue = viewModelASMargin1.getValue();
                    }
            }
            // This mask is 0xd000, meaning bits 12, 14 and 15; it looks different from the 0xc0nn
            // masks above only because bit 12 falls in the same hex digit as bits 14 and 15.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ATExchExcess
                        viewModelATExchExcess = viewModel.getMeSentData();
                    }
                    updateLiveDataRegistration(12, viewModelATExchExcess);


                    if (viewModelATExchExcess != null) {
                        // read viewModel.ATExchExcess.getValue()
                        viewModelATExchExcessGetValue = viewModelATExchExcess.getValue();
                    }
            }
            // Likewise 0xe000 combines slot bit 13 (0x2000) with 0x4000 and 0x8000.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ATWebNoncToMrgn
                        viewModelATWebNoncToMrgn = viewModel.getLvRecvData();
                    }
                    updateLiveDataRegistration(13, viewModelATWebNoncToMrgn);


                    if (viewModelATWebNoncToMrgn != null) {
                        // read viewModel.ATWebNoncToMrgn.getValue()
                        viewModelATWebNoncToMrgnGetValue = viewModelATWebNoncToMrgn.getValue();
                    }
            }
        }
        // Writes follow the reads and reuse the same masks, so a view is updated exactly when its
        // slot was re-read in this pass; a clean slot's local string stays null and is never
        // passed, so its view keeps its current text.
        if ((dirtyFlags & 0xc040L) != 0) {

            CvsViewUtils.setColoredText(this.aSMarginExcessTextView, viewModelASMarginGetValue);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            CvsViewUtils.setColoredText(this.aSMarginLabel, viewModelASMar1GetValue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            CvsViewUtils.setColoredText(this.accountInfoRealTime, viewModelSetEquityGetValue);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            CvsViewUtils.setColoredText(this.atSettleValue, viewModelATExchExcessGetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            CvsViewUtils.setColoredText(this.mtmEndingBalance, viewModelSetEquity2GetValue);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            CvsViewUtils.setColoredText(this.mtmOptionsEquity, viewModelOptionsShortAmountGetValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            CvsViewUtils.setColoredText(this.mtmTotalEquity, viewModelATActqlineGetValue);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            CvsViewUtils.setColoredText(this.rtMarginExcessValue, viewModelSetAmountWEquityGetValue);
        }
        // The write order differs from the read order above, which does not matter because each
        // view depends on one slot only.
        if ((dirtyFlags & 0xe000L) != 0) {

            CvsViewUtils.setColoredText(this.rtMarginLabel, viewModelATWebNoncToMrgnGetValue);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            CvsViewUtils.setColoredText(this.sodAccountBalance, viewModelSetAmountWEquity2GetValue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            CvsViewUtils.setColoredText(this.sodOptionsEquity, viewModelATExchMgnreqGetValue);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            CvsViewUtils.setColoredText(this.sodTotalEquity, viewModelSetOeQuityGetValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            CvsViewUtils.setColoredText(this.sodTotalEquity1, viewModelWorkingOrderMarginGetValue);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            // Last write; afterwards mDirtyFlags holds only bits set by changes that arrived
            // during this pass.
            CvsViewUtils.setColoredText(this.workingOrderMarginValue, viewModelSetLiquidateGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.setAmountWEquity
        flag 1 (0x2L): viewModel.setEquity
        flag 2 (0x4L): viewModel.setLiquidate
        flag 3 (0x8L): viewModel.setOeQuity
        flag 4 (0x10L): viewModel.setEquity2
        flag 5 (0x20L): viewModel.setAmountWEquity2
        flag 6 (0x40L): viewModel.ASMargin
        flag 7 (0x80L): viewModel.optionsShortAmount
        flag 8 (0x100L): viewModel.ATExchMgnreq
        flag 9 (0x200L): viewModel.workingOrderMargin
        flag 10 (0x400L): viewModel.ATActqline
        flag 11 (0x800L): viewModel.ASMargin1
        flag 12 (0x1000L): viewModel.ATExchExcess
        flag 13 (0x2000L): viewModel.ATWebNoncToMrgn
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): invalidateAll
    flag mapping end*/
}
