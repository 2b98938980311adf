/*
 * Binds the account information layout to an AccountInfoViewModel by observing fifteen LiveData
 * string values and writing each one into its TextView. A LiveData change or a call to
 * setAccountInfo sets a bit in mDirtyFlags and asks for a rebind. executeBindings later snapshots
 * and clears those bits, re-registers the affected LiveData and rewrites only the views whose own
 * bit, the model bit or the full-rebind bit is set. The constructor locates views through
 * mapBindings, passes them to the superclass, tags the root and invalidates everything, so the
 * first pass fills every view. Every method that touches mDirtyFlags locks on this.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import equotes.cme.android.R;

import app.ui.theme.CvsViewUtils;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel;

/**
 * Builds on AccountInfoCqgBinding; the view fields written here (accountNumberText, totalMarginReq
 * and the rest) and mAccountInfo are inherited from that superclass.
 */
public class AccountInfoOakBindingImpl extends AccountInfoCqgBinding  {

    /**
     * Maps layout view ids to their slots in the array that mapBindings fills. Slots 16 to 55 are
     * views reached by id, while slots 0 to 15 are reached through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout2, 16);
        sViewsWithIds.put(R.id.switchOEAccLayout1, 17);
        sViewsWithIds.put(R.id.conimageView1, 18);
        sViewsWithIds.put(R.id.currentMarginTextView, 19);
        sViewsWithIds.put(R.id.currentInitialLayout, 20);
        sViewsWithIds.put(R.id.currentInitialTextView, 21);
        sViewsWithIds.put(R.id.currentMaintenanceLayout, 22);
        sViewsWithIds.put(R.id.currentMaintenanceTextView, 23);
        sViewsWithIds.put(R.id.imageView2, 24);
        sViewsWithIds.put(R.id.mtmTextView, 25);
        sViewsWithIds.put(R.id.mtmEndingAccountLayout, 26);
        sViewsWithIds.put(R.id.endingAccountBalanceTextView, 27);
        sViewsWithIds.put(R.id.mtmOTEquityLayout, 28);
        sViewsWithIds.put(R.id.mtmOTEquityTextView, 29);
        sViewsWithIds.put(R.id.mtmTotalEquityLayout, 30);
        sViewsWithIds.put(R.id.equitiesMarketTextView, 31);
        sViewsWithIds.put(R.id.mtmNetLiquidationLayout, 32);
        sViewsWithIds.put(R.id.mtmNetLiquidationTextView, 33);
        sViewsWithIds.put(R.id.ImageView01, 34);
        sViewsWithIds.put(R.id.optionsTextView, 35);
        sViewsWithIds.put(R.id.optionsLongLayout, 36);
        sViewsWithIds.put(R.id.optionsLongTextView, 37);
        sViewsWithIds.put(R.id.optionsShortLayout, 38);
        sViewsWithIds.put(R.id.optionsShortTextView, 39);
        sViewsWithIds.put(R.id.optionsNetLayout, 40);
        sViewsWithIds.put(R.id.optionsNetTextView, 41);
        sViewsWithIds.put(R.id.ImageView02, 42);
        sViewsWithIds.put(R.id.sodTextView, 43);
        sViewsWithIds.put(R.id.sodAccountBalanceLayout, 44);
        sViewsWithIds.put(R.id.sodAccountBalanceTextView, 45);
        sViewsWithIds.put(R.id.sodOTEquityLayout, 46);
        sViewsWithIds.put(R.id.sodOTEquityTextView, 47);
        sViewsWithIds.put(R.id.sodTotalEquityLayout, 48);
        sViewsWithIds.put(R.id.sodTotalEquityTextView, 49);
        sViewsWithIds.put(R.id.sodSecuritiesLayout, 50);
        sViewsWithIds.put(R.id.sodSecuritiesTextView, 51);
        sViewsWithIds.put(R.id.ImageView03, 52);
        sViewsWithIds.put(R.id.LinearLayout1, 53);
        sViewsWithIds.put(R.id.purchasingPowerTextView, 54);
        sViewsWithIds.put(R.id.totalMarginReqTextView, 55);
    }
    /**
     * Root view of the layout, taken from slot 0 of the mapped array; it is kept here because it
     * is not among the views passed to the superclass.
     */
    private final android.widget.ScrollView scrollRoot;

    /**
     * Public entry point: mapBindings walks root and fills an array of 56 slots, one for each
     * index 0 to 55 used above, before delegating to the private constructor.
     */
    public AccountInfoOakBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, null, sViewsWithIds));
    }
    /**
     * Receives the filled array. Each cast must match the view type the layout has at that slot,
     * or construction fails with a ClassCastException.
     */
    private AccountInfoOakBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observed fields, matching localFieldId 0 to 14 in onFieldChange. The
        // array entries follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 15
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[54]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[12]
            , (ro.ralbenex.android.components.SwitchOEAccountLayout) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[55]
            );
        // Each view reached through a binding tag has that tag reset to null once it has been
        // mapped.
        this.accountNumberText.setTag(null);
        this.accountNameText.setTag(null);
        this.currentMaintenanceAmount.setTag(null);
        // Slot 0 is the layout root and must be a ScrollView for this cast to succeed.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.mtmEndingBalance.setTag(null);
        this.mtmOptionsEquity.setTag(null);
        this.mtmTotalEquity.setTag(null);
        this.mtmNetLiquidation.setTag(null);
        this.sodAccountBalance.setTag(null);
        this.sodOptionsEquity.setTag(null);
        this.sodTotalEquity.setTag(null);
        this.sodSecurities.setTag(null);
        this.optionsLongAmount.setTag(null);
        this.optionsShortAmount.setTag(null);
        this.purchasingPowerAmount.setTag(null);
        this.totalMarginReq.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, so data-binding lookups starting
        // from the root view return this instance.
        root.setTag(R.id.dataBinding, this);
        // Must come last, after every view field is set, because the pass it schedules writes into
        // all of them.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 16 rather than ORing it in. Because every mask in
     * executeBindings includes 0x10000, the next pass re-reads every LiveData and rewrites all
     * fifteen views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        // requestRebind is called outside the lock, so the lock is not held while the pass is
        // scheduled.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change being recorded and
     * executeBindings clearing the flags.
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
     * Swaps the model whose LiveData are read on the next pass. A null model makes every block
     * unregister its observer and write null text.
     */
    @Override
    public void setAccountInfo(AccountInfoViewModel AccountInfo) {
        this.mAccountInfo = AccountInfo;
        synchronized(this) {
            // Bit 15 (0x8000) is part of every per-view mask, so a new model refreshes all fifteen
            // views and re-registers every observer against the new model's LiveData.
            mDirtyFlags |= 0x8000L;
        }
        // Notifies property listeners of id 39 before the rebind is requested.
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called when an observed LiveData reports a change; localFieldId is the slot that was given
     * to updateLiveDataRegistration. A true result is what makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n; for example, slot 9 (current initial amount) sets 0x200 and slot
        // 14 sets 0x4000.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPurchasingPowerAmount((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelAccountNumber((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelEndingBalance((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelMTMTotalEquity((androidx.lifecycle.LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelOptionsShortAmount((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelSodOptionsEquity((androidx.lifecycle.LiveData) object, fieldId);
            case 6 :
                return onChangeViewModelOptionsLongAmount((androidx.lifecycle.LiveData) object, fieldId);
            case 7 :
                return onChangeViewModelSodSecurities((androidx.lifecycle.LiveData) object, fieldId);
            case 8 :
                return onChangeViewModelTotalMarginReq((androidx.lifecycle.LiveData) object, fieldId);
            case 9 :
                return onChangeViewModelCurrentInitialAmount((androidx.lifecycle.LiveData) object, fieldId);
            case 10 :
                return onChangeViewModelSodAccountBalance((androidx.lifecycle.LiveData) object, fieldId);
            case 11 :
                return onChangeViewModelAccountName((androidx.lifecycle.LiveData) object, fieldId);
            case 12 :
                return onChangeViewModelSodTotalEquity((androidx.lifecycle.LiveData) object, fieldId);
            case 13 :
                return onChangeViewModelMTMOptionsEquity((androidx.lifecycle.LiveData) object, fieldId);
            case 14 :
                return onChangeViewModelMtmNetLiquidation((androidx.lifecycle.LiveData) object, fieldId);
        }
        // Slots outside 0 to 14 are never registered by this binding and cause no rebind.
        return false;
    }
    /**
     * Every handler has this shape: only fieldId 0, the id a LiveData change arrives with, marks
     * the bit and returns true. Any other id returns false and leaves the flags unchanged.
     */
    private boolean onChangeViewModelPurchasingPowerAmount(androidx.lifecycle.LiveData ViewModelPurchasingPowerAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountNumber(androidx.lifecycle.LiveData ViewModelAccountNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEndingBalance(androidx.lifecycle.LiveData ViewModelEndingBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTMTotalEquity(androidx.lifecycle.LiveData ViewModelMTMTotalEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptionsShortAmount(androidx.lifecycle.LiveData ViewModelOptionsShortAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSodOptionsEquity(androidx.lifecycle.LiveData ViewModelSodOptionsEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptionsLongAmount(androidx.lifecycle.LiveData ViewModelOptionsLongAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSodSecurities(androidx.lifecycle.LiveData ViewModelSodSecurities, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalMarginReq(androidx.lifecycle.LiveData ViewModelTotalMarginReq, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9's LiveData is read from getCim in executeBindings, and its bit 0x200 drives the write
     * to the currentMaintenanceAmount view.
     */
    private boolean onChangeViewModelCurrentInitialAmount(androidx.lifecycle.LiveData ViewModelCurrentInitialAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSodAccountBalance(androidx.lifecycle.LiveData ViewModelSodAccountBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountName(androidx.lifecycle.LiveData ViewModelAccountName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSodTotalEquity(androidx.lifecycle.LiveData ViewModelSodTotalEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTMOptionsEquity(androidx.lifecycle.LiveData ViewModelMTMOptionsEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Last handler; 0x4000 is the highest per-field bit, which leaves 0x8000 for the model and
     * 0x10000 for full rebinds.
     */
    private boolean onChangeViewModelMtmNetLiquidation(androidx.lifecycle.LiveData ViewModelMtmNetLiquidation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs as the rebind pass in two phases. A read phase first collects all new strings and
     * updates observer registrations, then a write phase pushes the strings into the views, each
     * step guarded by the same mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets a fresh bit and is handled by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block in this pass works against the same model
        // reference.
        AccountInfoViewModel accountInfo = mAccountInfo;
        // Locals start as null, so a view whose LiveData or model is missing receives null, while
        // a view whose block is skipped is not written at all.
        java.lang.String viewModelPurchasingPowerAmountGetValue = null;
        java.lang.String viewModelEndingBalanceGetValue = null;
        java.lang.String viewModelMTMOptionsEquityGetValue = null;
        java.lang.String accountNumberText = null;
        java.lang.String mtmNetLiquidationText = null;
        java.lang.String accountNameText = null;
        java.lang.String viewModelOptionsShortAmountGetValue = null;
        java.lang.String viewModelSodTotalEquityGetValue = null;
        java.lang.String sodOptionsEquityText = null;
        java.lang.String sodTotalEquityText = null;
        java.lang.String optionsLongAmountText = null;
        java.lang.String sodSecuritiesText = null;
        java.lang.String totalMarginReqText = null;
        java.lang.String mtmTotalEquityText = null;
        java.lang.String sodAccountBalanceText = null;
        java.lang.String currentMaintenanceAmountText = null;

        // 0x1ffff covers bits 0 to 16; when no bit is set, the whole read phase is skipped.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Mask 0x18001 is bit 0 plus the model bit 0x8000 and the full-rebind bit 0x10000. For
            // example, a purchasing power change sets 0x1, and 0x1 & 0x18001 is non-zero, so only
            // this block and its matching write run.
            if ((dirtyFlags & 0x18001L) != 0) {

                    androidx.lifecycle.LiveData viewModelPurchasingPowerAmount = null;
                    if (accountInfo != null) {
                        // read accountInfo.PurchasingPowerAmount
                        viewModelPurchasingPowerAmount = accountInfo.getPp();
                    }
                    // Points observer slot 0 at the model's current LiveData and drops any
                    // registration on a previous one; with a null model, this only removes the
                    // observer.
                    updateLiveDataRegistration(0, viewModelPurchasingPowerAmount);


                    // getValue can still be null before the LiveData has been given a value. The
                    // String cast means the LiveData must hold strings.
                    if (viewModelPurchasingPowerAmount != null) {
                        // read accountInfo.PurchasingPowerAmount.getValue()
                        viewModelPurchasingPowerAmountGetValue = (String) viewModelPurchasingPowerAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                    androidx.lifecycle.LiveData viewModelAccountNumber = null;
                    if (accountInfo != null) {
                        // read accountInfo.AccountNumber
                        viewModelAccountNumber = accountInfo.getAccountNumber();
                    }
                    // The registration id must equal the case number in onFieldChange; otherwise a
                    // change to this LiveData would set the wrong dirty bit.
                    updateLiveDataRegistration(1, viewModelAccountNumber);


                    if (viewModelAccountNumber != null) {
                        // read accountInfo.AccountNumber.getValue()
                        accountNumberText = (String) viewModelAccountNumber.getValue();
                    }
            }
            // Slot 2's LiveData comes from getMeab, and its value is later written to
            // mtmEndingBalance.
            if ((dirtyFlags & 0x18004L) != 0) {

                    androidx.lifecycle.LiveData viewModelEndingBalance = null;
                    if (accountInfo != null) {
                        // read accountInfo.Meab
                        viewModelEndingBalance = accountInfo.getMeab();
                    }
                    updateLiveDataRegistration(2, viewModelEndingBalance);


                    if (viewModelEndingBalance != null) {
                        // read accountInfo.Meab.getValue()
                        viewModelEndingBalanceGetValue = (String) viewModelEndingBalance.getValue();
                    }
            }
            if ((dirtyFlags & 0x18008L) != 0) {

                    androidx.lifecycle.LiveData viewModelMTMTotalEquity = null;
                    if (accountInfo != null) {
                        // read accountInfo.MTMTotalEquity
                        viewModelMTMTotalEquity = accountInfo.getMtae();
                    }
                    updateLiveDataRegistration(3, viewModelMTMTotalEquity);


                    if (viewModelMTMTotalEquity != null) {
                        // read accountInfo.MTMTotalEquity.getValue()
                        mtmTotalEquityText = (String) viewModelMTMTotalEquity.getValue();
                    }
            }
            if ((dirtyFlags & 0x18010L) != 0) {

                    androidx.lifecycle.LiveData viewModelOptionsShortAmount = null;
                    if (accountInfo != null) {
                        // read accountInfo.OptionsShortAmount
                        viewModelOptionsShortAmount = accountInfo.getSov();
                    }
                    updateLiveDataRegistration(4, viewModelOptionsShortAmount);


                    if (viewModelOptionsShortAmount != null) {
                        // read accountInfo.OptionsShortAmount.getValue()
                        viewModelOptionsShortAmountGetValue = (String) viewModelOptionsShortAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x18020L) != 0) {

                    androidx.lifecycle.LiveData viewModelSodOptionsEquity = null;
                    if (accountInfo != null) {
                        // read accountInfo.SodOptionsEquity
                        viewModelSodOptionsEquity = accountInfo.getSdtote();
                    }
                    updateLiveDataRegistration(5, viewModelSodOptionsEquity);


                    if (viewModelSodOptionsEquity != null) {
                        // read accountInfo.SodOptionsEquity.getValue()
                        sodOptionsEquityText = (String) viewModelSodOptionsEquity.getValue();
                    }
            }
            if ((dirtyFlags & 0x18040L) != 0) {

                    androidx.lifecycle.LiveData viewModelOptionsLongAmount = null;
                    if (accountInfo != null) {
                        // read accountInfo.OptionsLongAmount
                        viewModelOptionsLongAmount = accountInfo.getLov();
                    }
                    updateLiveDataRegistration(6, viewModelOptionsLongAmount);


                    if (viewModelOptionsLongAmount != null) {
                        // read accountInfo.OptionsLongAmount.getValue()
                        optionsLongAmountText = (String) viewModelOptionsLongAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x18080L) != 0) {

                    androidx.lifecycle.LiveData viewModelSodSecurities = null;
                    if (accountInfo != null) {
                        // read accountInfo.SodSecurities
                        viewModelSodSecurities = accountInfo.getSd();
                    }
                    updateLiveDataRegistration(7, viewModelSodSecurities);


                    if (viewModelSodSecurities != null) {
                        // read accountInfo.SodSecurities.getValue()
                        sodSecuritiesText = (String) viewModelSodSecurities.getValue();
                    }
            }
            if ((dirtyFlags & 0x18100L) != 0) {

                    androidx.lifecycle.LiveData viewModelTotalMarginReq = null;
                    if (accountInfo != null) {
                        // read accountInfo.TotalMarginReq
                        viewModelTotalMarginReq = accountInfo.getTmr();
                    }
                    updateLiveDataRegistration(8, viewModelTotalMarginReq);


                    if (viewModelTotalMarginReq != null) {
                        // read accountInfo.TotalMarginReq.getValue()
                        totalMarginReqText = (String) viewModelTotalMarginReq.getValue();
                    }
            }
            // Slot 9 reads getCim; its value is stored in currentMaintenanceAmountText and written
            // to the currentMaintenanceAmount view.
            if ((dirtyFlags & 0x18200L) != 0) {

                    androidx.lifecycle.LiveData viewModelCurrentInitialAmount = null;
                    if (accountInfo != null) {
                        // read accountInfo.CurrentInitialAmount
                        viewModelCurrentInitialAmount = accountInfo.getCim();
                    }
                    updateLiveDataRegistration(9, viewModelCurrentInitialAmount);


                    if (viewModelCurrentInitialAmount != null) {
                        // read accountInfo.CurrentInitialAmount.getValue()
                        currentMaintenanceAmountText = (String) viewModelCurrentInitialAmount.getValue();
                    }
            }
            // The SodAccountBalance slot, id 10, is fed by getSdab.
            if ((dirtyFlags & 0x18400L) != 0) {

                    androidx.lifecycle.LiveData viewModelSodAccountBalance = null;
                    if (accountInfo != null) {
                        // read accountInfo.Sdab
                        viewModelSodAccountBalance = accountInfo.getSdab();
                    }
                    updateLiveDataRegistration(10, viewModelSodAccountBalance);


                    if (viewModelSodAccountBalance != null) {
                        // read accountInfo.Sdab.getValue()
                        sodAccountBalanceText = (String) viewModelSodAccountBalance.getValue();
                    }
            }
            if ((dirtyFlags & 0x18800L) != 0) {

                    androidx.lifecycle.LiveData viewModelAccountName = null;
                    if (accountInfo != null) {
                        // read accountInfo.AccountName
                        viewModelAccountName = accountInfo.getAccountName();
                    }
                    // Account name uses slot 11 and bit 0x800, so it refreshes independently of
                    // the account number in slot 1.
                    updateLiveDataRegistration(11, viewModelAccountName);


                    if (viewModelAccountName != null) {
                        // read accountInfo.AccountName.getValue()
                        accountNameText = (String) viewModelAccountName.getValue();
                    }
            }
            // Masks for slots 12 to 14 are 0x19000, 0x1a000 and 0x1c000, following the same
            // pattern: bits 0x1000, 0x2000 and 0x4000 each joined to 0x18000.
            if ((dirtyFlags & 0x19000L) != 0) {

                    androidx.lifecycle.LiveData viewModelSodTotalEquity = null;
                    if (accountInfo != null) {
                        // read accountInfo.SodTotalEquity
                        viewModelSodTotalEquity = accountInfo.getSdtae();
                    }
                    updateLiveDataRegistration(12, viewModelSodTotalEquity);


                    if (viewModelSodTotalEquity != null) {
                        // read accountInfo.SodTotalEquity.getValue()
                        viewModelSodTotalEquityGetValue = (String) viewModelSodTotalEquity.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a000L) != 0) {

                    androidx.lifecycle.LiveData viewModelMTMOptionsEquity = null;
                    if (accountInfo != null) {
                        // read accountInfo.Mtote
                        viewModelMTMOptionsEquity = accountInfo.getMtote();
                    }
                    updateLiveDataRegistration(13, viewModelMTMOptionsEquity);


                    if (viewModelMTMOptionsEquity != null) {
                        // read accountInfo.Mtote.getValue()
                        viewModelMTMOptionsEquityGetValue = (String) viewModelMTMOptionsEquity.getValue();
                    }
            }
            // Slot 14 reads getNlv, and its text goes to mtmNetLiquidation.
            if ((dirtyFlags & 0x1c000L) != 0) {

                    androidx.lifecycle.LiveData viewModelMtmNetLiquidation = null;
                    if (accountInfo != null) {
                        // read accountInfo.MtmNetLiquidation
                        viewModelMtmNetLiquidation = accountInfo.getNlv();
                    }
                    updateLiveDataRegistration(14, viewModelMtmNetLiquidation);


                    if (viewModelMtmNetLiquidation != null) {
                        // read accountInfo.MtmNetLiquidation.getValue()
                        mtmNetLiquidationText = (String) viewModelMtmNetLiquidation.getValue();
                    }
            }
        }
        // Write phase: each view is updated only when its read block ran, because both use the
        // same mask, so every string passed here was read during this pass.
        if ((dirtyFlags & 0x18002L) != 0) {

            // CvsViewUtils.setColoredText receives the view and a string that may be null; this
            // binding applies no formatting of its own.
            CvsViewUtils.setColoredText(this.accountNumberText, accountNumberText);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            CvsViewUtils.setColoredText(this.accountNameText, accountNameText);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            CvsViewUtils.setColoredText(this.currentMaintenanceAmount, currentMaintenanceAmountText);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            CvsViewUtils.setColoredText(this.mtmEndingBalance, viewModelEndingBalanceGetValue);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            CvsViewUtils.setColoredText(this.mtmOptionsEquity, viewModelMTMOptionsEquityGetValue);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            CvsViewUtils.setColoredText(this.mtmTotalEquity, mtmTotalEquityText);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            CvsViewUtils.setColoredText(this.mtmNetLiquidation, mtmNetLiquidationText);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            CvsViewUtils.setColoredText(this.sodAccountBalance, sodAccountBalanceText);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            CvsViewUtils.setColoredText(this.sodOptionsEquity, sodOptionsEquityText);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            // sodTotalEquity receives the getSdtae value that was read under mask 0x19000.
            CvsViewUtils.setColoredText(this.sodTotalEquity, viewModelSodTotalEquityGetValue);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            CvsViewUtils.setColoredText(this.sodSecurities, sodSecuritiesText);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            CvsViewUtils.setColoredText(this.optionsLongAmount, optionsLongAmountText);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            CvsViewUtils.setColoredText(this.optionsShortAmount, viewModelOptionsShortAmountGetValue);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            CvsViewUtils.setColoredText(this.purchasingPowerAmount, viewModelPurchasingPowerAmountGetValue);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            // Last write: totalMarginReq shows the getTmr value observed in slot 8.
            CvsViewUtils.setColoredText(this.totalMarginReq, totalMarginReqText);
        }
    }
    // bits 0-14: observed live data fields, bit 15: accountInfo, bit 16: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
