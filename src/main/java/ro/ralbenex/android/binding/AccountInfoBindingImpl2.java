/*
 * Concrete binding for the account information layout: it finds the layout's views, observes
 * sixteen LiveData values from the view model and writes each one into its TextView through
 * CvsViewUtils.setColoredText. All state lives in one long of dirty bits guarded by this object's
 * lock: bits 0–15 mark a change in the LiveData registered under that id, bit 16 a new view model,
 * bit 17 a full invalidation. Observer callbacks reach onFieldChange, which sets a bit;
 * setViewModel and invalidateAll set theirs and call requestRebind. executeBindings later
 * snapshots and clears the bits, re-reads and re-registers only the dirty values, and updates only
 * the matching views.
 */
package ro.ralbenex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import equotes.cme.android.R;

import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel;

import app.ui.theme.CvsViewUtils;

public class AccountInfoBindingImpl2 extends AccountInfoBinding2 {
    /**
     * Maps view resource ids to binding slots 17–60; mapBindings fills those slots by id, while
     * slot 0 (the root) and slots 1–16 (the value views) are found through the layout's binding
     * tags.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with bit 17
     * alone; since every per-value mask includes bit 17, the first executeBindings still refreshes
     * all sixteen views.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0 of the bindings array; its binding tag is cleared in the constructor like those of
     * the value views.
     */
    private final ScrollView rootScrollView;

    static {
        // Slot numbers continue right after the value views at 1–16 and end at 60, so mapBindings
        // is asked for 61 slots in all; a view added here needs that count raised.
        sViewIdMap.put(R.id.linearLayout2, 17);
        sViewIdMap.put(R.id.switchOEAccLayout1, 18);
        sViewIdMap.put(R.id.conimageView1, 19);
        sViewIdMap.put(R.id.currentMarginTextView, 20);
        sViewIdMap.put(R.id.currentInitialLayout, 21);
        sViewIdMap.put(R.id.currentInitialTextView, 22);
        sViewIdMap.put(R.id.currentMaintenanceLayout, 23);
        sViewIdMap.put(R.id.currentMaintenanceTextView, 24);
        sViewIdMap.put(R.id.ImageView1, 25);
        sViewIdMap.put(R.id.unfilledMarginTextView, 26);
        sViewIdMap.put(R.id.unfilledInitialLayout, 27);
        sViewIdMap.put(R.id.unfilledInitialTextView, 28);
        sViewIdMap.put(R.id.unfilledMaintenanceLayout, 29);
        sViewIdMap.put(R.id.unfilledMaintenanceTextView, 30);
        sViewIdMap.put(R.id.imageView2, 31);
        sViewIdMap.put(R.id.mtmTextView, 32);
        sViewIdMap.put(R.id.mtmEndingAccountLayout, 33);
        sViewIdMap.put(R.id.endingAccountBalanceTextView, 34);
        sViewIdMap.put(R.id.mtmOTEquityLayout, 35);
        sViewIdMap.put(R.id.mtmOTEquityTextView, 36);
        sViewIdMap.put(R.id.mtmTotalEquityLayout, 37);
        sViewIdMap.put(R.id.equitiesMarketTextView, 38);
        sViewIdMap.put(R.id.mtmNetLiquidationLayout, 39);
        sViewIdMap.put(R.id.mtmNetLiquidationTextView, 40);
        sViewIdMap.put(R.id.mtmExcessFundsLayout, 41);
        sViewIdMap.put(R.id.mtmExcessFundsTextView, 42);
        sViewIdMap.put(R.id.ImageView01, 43);
        sViewIdMap.put(R.id.optionsTextView, 44);
        sViewIdMap.put(R.id.optionsLongLayout, 45);
        sViewIdMap.put(R.id.optionsLongTextView, 46);
        sViewIdMap.put(R.id.optionsShortLayout, 47);
        sViewIdMap.put(R.id.optionsShortTextView, 48);
        sViewIdMap.put(R.id.optionsNetLayout, 49);
        sViewIdMap.put(R.id.optionsNetTextView, 50);
        sViewIdMap.put(R.id.ImageView02, 51);
        sViewIdMap.put(R.id.sodTextView, 52);
        sViewIdMap.put(R.id.sodAccountBalanceLayout, 53);
        sViewIdMap.put(R.id.sodAccountBalanceTextView, 54);
        sViewIdMap.put(R.id.sodOTEquityLayout, 55);
        sViewIdMap.put(R.id.sodOTEquityTextView, 56);
        sViewIdMap.put(R.id.sodTotalEquityLayout, 57);
        sViewIdMap.put(R.id.sodTotalEquityTextView, 58);
        sViewIdMap.put(R.id.sodSecuritiesLayout, 59);
        sViewIdMap.put(R.id.sodSecuritiesTextView, 60);
    }

    public AccountInfoBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns an array of 61 views indexed by
        // slot, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, null, sViewIdMap));
    }

    private AccountInfoBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type the base constructor expects, in the base's parameter order;
        // the value views come from slots 1–16, for example slot 1 goes to accountTitleText, slot
        // 3 to optionsNetText and slot 4 to sodAccountBalanceText. The 16 is the number of
        // observed values, ids 0–15.
        super(bindingComponent, root, 16, (ImageView) bindings[43], (ImageView) bindings[51], (ImageView) bindings[25], (ImageView) bindings[19], (RelativeLayout) bindings[21], (TextView) bindings[22], (TextView) bindings[1], (RelativeLayout) bindings[23], (TextView) bindings[24], (TextView) bindings[2], (TextView) bindings[20], (TextView) bindings[34], (TextView) bindings[5], (TextView) bindings[38], (ImageView) bindings[31], (LinearLayout) bindings[17], (LinearLayout) bindings[33], (LinearLayout) bindings[41], (TextView) bindings[42], (TextView) bindings[9], (LinearLayout) bindings[39], (TextView) bindings[40], (TextView) bindings[8], (LinearLayout) bindings[35], (TextView) bindings[36], (TextView) bindings[6], (TextView) bindings[32], (LinearLayout) bindings[37], (TextView) bindings[7], (LinearLayout) bindings[45], (TextView) bindings[46], (TextView) bindings[10], (LinearLayout) bindings[49], (TextView) bindings[50], (TextView) bindings[12], (LinearLayout) bindings[47], (TextView) bindings[48], (TextView) bindings[11], (TextView) bindings[44], (LinearLayout) bindings[53], (TextView) bindings[54], (TextView) bindings[13], (LinearLayout) bindings[55], (TextView) bindings[56], (TextView) bindings[14], (LinearLayout) bindings[59], (TextView) bindings[60], (TextView) bindings[16], (TextView) bindings[52], (LinearLayout) bindings[57], (TextView) bindings[58], (TextView) bindings[15], (SwitchOEAccountLayout) bindings[18], (RelativeLayout) bindings[27], (TextView) bindings[28], (TextView) bindings[3], (RelativeLayout) bindings[29], (TextView) bindings[30], (TextView) bindings[4], (TextView) bindings[26]);

        // Clears the binding tags the layout left on these views now that they have been located.
        this.accountTitleText.setTag(null);
        this.currentMarginText.setTag(null);
        this.currentInitialText.setTag(null);
        this.rootScrollView = ((ScrollView) bindings[0]);
        this.rootScrollView.setTag(null);
        this.currentMaintenanceText.setTag(null);
        this.unfilledMarginText.setTag(null);
        this.unfilledInitialText.setTag(null);
        this.unfilledMaintenanceText.setTag(null);
        this.mtmEndingBalanceText.setTag(null);
        this.mtmOtEquityText.setTag(null);
        this.mtmTotalEquityText.setTag(null);
        this.mtmNetLiquidationText.setTag(null);
        this.mtmExcessFundsText.setTag(null);
        this.optionsLongText.setTag(null);
        this.optionsShortText.setTag(null);
        this.optionsNetText.setTag(null);
        this.sodAccountBalanceText.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, where DataBindingUtil.getBinding
        // looks it up.
        root.setTag(R.id.dataBinding, this);
        // Marks everything dirty and schedules the first binding pass, so the views are filled
        // before any LiveData reports a change.
        invalidateAll();
    }

    // Each observed value sets its own dirty bit; only whole-value changes (field id 0) count.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Stays true only for the sixteen ids handled below; an unknown id falls to the default
        // and returns false, telling the caller nothing changed.
        boolean result = true;
        // Each case N reaches a handler that sets bit 1<<N, the same bit executeBindings tests
        // before re-reading the LiveData it registered under id N; the handler names do not follow
        // those getters, for example case 0 pairs with getSov and case 13 with getTmr.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelNlv((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelAccountTitle((LiveData) object, fieldId);
            case 2:
                return onChangeViewModelCurrentMargin((LiveData) object, fieldId);
            case 3:
                return onChangeViewModelCurrentInitial((LiveData) object, fieldId);
            case 4:
                return onChangeViewModelCurrentMaintenance((LiveData) object, fieldId);
            case 5:
                return onChangeViewModelUnfilledMargin((LiveData) object, fieldId);
            case 6:
                return onChangeViewModelUnfilledInitial((LiveData) object, fieldId);
            case 7:
                return onChangeViewModelUnfilledMaintenance((LiveData) object, fieldId);
            case 8:
                return onChangeViewModelMtmEndingBalance((LiveData) object, fieldId);
            case 9:
                return onChangeViewModelMtote((LiveData) object, fieldId);
            case 10:
                return onChangeViewModelMtmOtEquity((LiveData) object, fieldId);
            case 11:
                return onChangeViewModelMtmTotalEquity((LiveData) object, fieldId);
            case 12:
                return onChangeViewModelMtmNetLiquidation((LiveData) object, fieldId);
            case 13:
                return onChangeViewModelMtmExcessFunds((LiveData) object, fieldId);
            case 14:
                return onChangeViewModelOptionsLong((LiveData) object, fieldId);
            case 15:
                return onChangeViewModelOptionsShort((LiveData) object, fieldId);
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Sets bit 0, so the next pass re-reads the id 0 value (getSov) and rewrites optionsShortText;
     * any fieldId other than 0 returns false without marking anything.
     */
    private boolean onChangeViewModelNlv(LiveData ViewModelNlv, int fieldId) {
        if (fieldId == 0) {
            // The lock pairs with the snapshot-and-clear in executeBindings: a bit set here lands
            // either before the snapshot and is handled in that pass, or after it and stays for
            // the next one.
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 (2): re-read getAccountTitle and rewrite accountTitleText.
     */
    private boolean onChangeViewModelAccountTitle(LiveData ViewModelAccountTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 (4): re-read getNlv and rewrite unfilledMarginText.
     */
    private boolean onChangeViewModelCurrentMargin(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 (8): re-read getUmm and rewrite unfilledMaintenanceText.
     */
    private boolean onChangeViewModelCurrentInitial(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 (16): re-read getCmm and rewrite currentMaintenanceText.
     */
    private boolean onChangeViewModelCurrentMaintenance(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 (32): re-read getLov and rewrite optionsLongText.
     */
    private boolean onChangeViewModelUnfilledMargin(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 (64): re-read getMtae and rewrite mtmTotalEquityText.
     */
    private boolean onChangeViewModelUnfilledInitial(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7 (128): re-read getEf and rewrite mtmExcessFundsText.
     */
    private boolean onChangeViewModelUnfilledMaintenance(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 (256): re-read getNlv under id 8 and rewrite mtmNetLiquidationText.
     */
    private boolean onChangeViewModelMtmEndingBalance(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 (512): re-read getSdab and rewrite sodAccountBalanceText.
     */
    private boolean onChangeViewModelMtote(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 10 (1024): re-read getCim and rewrite currentInitialText.
     */
    private boolean onChangeViewModelMtmOtEquity(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 (2048): re-read getNov and rewrite optionsNetText.
     */
    private boolean onChangeViewModelMtmTotalEquity(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 12 (4096): re-read getMtote and rewrite mtmOtEquityText.
     */
    private boolean onChangeViewModelMtmNetLiquidation(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 13 (8192): re-read getTmr and rewrite currentMarginText.
     */
    private boolean onChangeViewModelMtmExcessFunds(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 14 (16384): re-read getUim and rewrite unfilledInitialText.
     */
    private boolean onChangeViewModelOptionsLong(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 15 (32768), the highest per-value bit: re-read getMeab and rewrite mtmEndingBalanceText.
     */
    private boolean onChangeViewModelOptionsShort(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AccountInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 16 is part of every per-value mask, so a new model makes the next pass re-fetch
            // all sixteen LiveData and move each registration to the new model's objects.
            this.mDirtyFlags |= 65536L;
        }
        // binding id of the viewModel variable
        notifyPropertyChanged(39);
        // Schedules executeBindings instead of running it here; several requests before the pass
        // runs are served by that one pass.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes all pending bits and zeroes the field in one locked step, so bits set by observers
        // from here on are kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once so the whole pass works from the same model even if setViewModel assigns a new
        // one meanwhile.
        AccountInfoViewModel viewModel = this.viewModel;
        // Every value starts null and is filled only inside its own dirty block; the write-out
        // below uses the same masks, so a view whose bit is clear is left untouched instead of
        // being set to null.
        String accountTitleGetValue = null;
        String currentMarginGetValue = null;
        String unfilledInitialGetValue = null;
        String unfilledMaintenanceGetValue = null;
        String mtmEndingBalanceGetValue = null;
        String mtmOtEquityGetValue = null;
        String currentInitialGetValue = null;
        String currentMaintenanceGetValue = null;
        String unfilledMarginGetValue = null;
        String mtmTotalEquityGetValue = null;
        String mtmNetLiquidationGetValue = null;
        String mtmExcessFundsGetValue = null;
        String optionsLongGetValue = null;
        String optionsShortGetValue = null;
        String optionsNetGetValue = null;
        String sodAccountBalanceGetValue = null;
        // Locals are reused across blocks and their names do not track the getter each block
        // calls; follow the getter and the later setColoredText call, not the name.
        LiveData viewModelOptionsShort;
        LiveData accountTitleLiveData;
        LiveData unfilledMarginLiveData;
        LiveData unfilledMaintenanceLiveData;
        LiveData currentMaintenanceLiveData;
        LiveData optionsLongLiveData;
        LiveData mtmTotalEquityLiveData;
        LiveData mtmExcessFundsLiveData;
        LiveData mtmNetLiquidationLiveData;
        LiveData sodAccountBalanceLiveData;
        LiveData viewModelNov;
        LiveData currentMarginLiveData;
        LiveData unfilledInitialLiveData;
        LiveData mtmEndingBalanceLiveData;
        // 0x3FFFF covers bits 0–17; with none set nothing is re-read, and since every write-out
        // mask falls inside it, nothing is written either.
        if ((dirtyFlags & 0x3FFFF) != 0L) {

            // Mask 0x30001 is bit 0 plus bits 16 and 17: the block runs when the id 0 LiveData
            // changed, the model was replaced or all was invalidated. Example: a change on id 0
            // gives dirtyFlags 0x1, and 0x1 & 0x30001 = 0x1, so only this block and the
            // optionsShortText write run.
            if ((dirtyFlags & 0x30001) != 0L) {

                viewModelOptionsShort = null;
                if (viewModel != null) {
                    viewModelOptionsShort = viewModel.getSov();
                }
                // Points id 0 at whatever LiveData the current model returns, so later changes to
                // it come back through onFieldChange with id 0; without a model it is given null
                // and observes nothing.
                updateLiveDataRegistration(0, viewModelOptionsShort);


                if (viewModelOptionsShort != null) {
                    // The cast needs the LiveData to hold a String; a value not yet set stays null
                    // and is handed to setColoredText as null.
                    optionsShortGetValue = (String) viewModelOptionsShort.getValue();
                }
            }
            if ((dirtyFlags & 0x30002) != 0L) {

                accountTitleLiveData = null;
                if (viewModel != null) {
                    accountTitleLiveData = viewModel.getAccountTitle();
                }
                updateLiveDataRegistration(1, accountTitleLiveData);


                if (accountTitleLiveData != null) {
                    accountTitleGetValue = (String) accountTitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30004) != 0L) {

                unfilledMarginLiveData = null;
                if (viewModel != null) {
                    unfilledMarginLiveData = viewModel.getNlv();
                }
                updateLiveDataRegistration(2, unfilledMarginLiveData);


                if (unfilledMarginLiveData != null) {
                    unfilledMarginGetValue = (String) unfilledMarginLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30008) != 0L) {

                unfilledMaintenanceLiveData = null;
                if (viewModel != null) {
                    unfilledMaintenanceLiveData = viewModel.getUmm();
                }
                updateLiveDataRegistration(3, unfilledMaintenanceLiveData);


                if (unfilledMaintenanceLiveData != null) {
                    unfilledMaintenanceGetValue = (String) unfilledMaintenanceLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30010) != 0L) {

                currentMaintenanceLiveData = null;
                if (viewModel != null) {
                    currentMaintenanceLiveData = viewModel.getCmm();
                }
                updateLiveDataRegistration(4, currentMaintenanceLiveData);


                if (currentMaintenanceLiveData != null) {
                    currentMaintenanceGetValue = (String) currentMaintenanceLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30020) != 0L) {

                optionsLongLiveData = null;
                if (viewModel != null) {
                    optionsLongLiveData = viewModel.getLov();
                }
                updateLiveDataRegistration(5, optionsLongLiveData);


                if (optionsLongLiveData != null) {
                    optionsLongGetValue = (String) optionsLongLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30040) != 0L) {

                mtmTotalEquityLiveData = null;
                if (viewModel != null) {
                    mtmTotalEquityLiveData = viewModel.getMtae();
                }
                updateLiveDataRegistration(6, mtmTotalEquityLiveData);


                if (mtmTotalEquityLiveData != null) {
                    mtmTotalEquityGetValue = (String) mtmTotalEquityLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30080) != 0L) {

                mtmExcessFundsLiveData = null;
                if (viewModel != null) {
                    mtmExcessFundsLiveData = viewModel.getEf();
                }
                updateLiveDataRegistration(7, mtmExcessFundsLiveData);


                if (mtmExcessFundsLiveData != null) {
                    mtmExcessFundsGetValue = (String) mtmExcessFundsLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30100) != 0L) {

                mtmNetLiquidationLiveData = null;
                if (viewModel != null) {
                    // Same getter as the id 2 block, registered separately under id 8; this read
                    // is what mtmNetLiquidationText shows.
                    mtmNetLiquidationLiveData = viewModel.getNlv();
                }
                updateLiveDataRegistration(8, mtmNetLiquidationLiveData);


                if (mtmNetLiquidationLiveData != null) {
                    mtmNetLiquidationGetValue = (String) mtmNetLiquidationLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30200) != 0L) {

                sodAccountBalanceLiveData = null;
                if (viewModel != null) {
                    sodAccountBalanceLiveData = viewModel.getSdab();
                }
                updateLiveDataRegistration(9, sodAccountBalanceLiveData);


                if (sodAccountBalanceLiveData != null) {
                    sodAccountBalanceGetValue = (String) sodAccountBalanceLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x30400) != 0L) {

                // Despite the local's name this block reads getCim, and its value ends up in
                // currentInitialText.
                viewModelNov = null;
                if (viewModel != null) {
                    viewModelNov = viewModel.getCim();
                }
                updateLiveDataRegistration(10, viewModelNov);


                if (viewModelNov != null) {
                    currentInitialGetValue = (String) viewModelNov.getValue();
                }
            }
            if ((dirtyFlags & 0x30800) != 0L) {

                // Reads getNov; the value goes to optionsNetGetValue and so to optionsNetText, not
                // to currentMarginText.
                currentMarginLiveData = null;
                if (viewModel != null) {
                    currentMarginLiveData = viewModel.getNov();
                }
                updateLiveDataRegistration(11, currentMarginLiveData);


                if (currentMarginLiveData != null) {
                    optionsNetGetValue = (String) currentMarginLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x31000) != 0L) {

                // Reads getMtote under id 12; its value is written to mtmOtEquityText.
                unfilledInitialLiveData = null;
                if (viewModel != null) {
                    unfilledInitialLiveData = viewModel.getMtote();
                }
                updateLiveDataRegistration(12, unfilledInitialLiveData);


                if (unfilledInitialLiveData != null) {
                    mtmOtEquityGetValue = (String) unfilledInitialLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x32000) != 0L) {

                // Reads getTmr under id 13; the value is stored as currentMarginGetValue and shown
                // in currentMarginText.
                mtmEndingBalanceLiveData = null;
                if (viewModel != null) {
                    mtmEndingBalanceLiveData = viewModel.getTmr();
                }
                updateLiveDataRegistration(13, mtmEndingBalanceLiveData);


                if (mtmEndingBalanceLiveData != null) {
                    currentMarginGetValue = (String) mtmEndingBalanceLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x34000) != 0L) {

                // Reuses the id 0 local for getUim under id 14; the id 0 block has already copied
                // its value out, so overwriting the local changes nothing there.
                viewModelOptionsShort = null;
                if (viewModel != null) {
                    viewModelOptionsShort = viewModel.getUim();
                }
                updateLiveDataRegistration(14, viewModelOptionsShort);


                if (viewModelOptionsShort != null) {
                    unfilledInitialGetValue = (String) viewModelOptionsShort.getValue();
                }
            }
            if ((dirtyFlags & 0x38000) != 0L) {


                // Reuses the id 1 local for getMeab under id 15; its value feeds
                // mtmEndingBalanceText.
                accountTitleLiveData = null;
                if (viewModel != null) {
                    accountTitleLiveData = viewModel.getMeab();
                }
                updateLiveDataRegistration(15, accountTitleLiveData);


                if (accountTitleLiveData != null) {
                    mtmEndingBalanceGetValue = (String) accountTitleLiveData.getValue();
                }
            }
        }
        // Write-out stage: each view is updated under the same mask that gated its read, after all
        // registrations are done; each write touches a different view, so their order has no
        // effect.
        if ((dirtyFlags & 0x30002) != 0L) {


            CvsViewUtils.setColoredText(this.accountTitleText, accountTitleGetValue);
        }
        // 0x32000 is bit 13 (0x2000) plus bits 16 and 17, matching the getTmr read above.
        if ((dirtyFlags & 0x32000) != 0L) {


            CvsViewUtils.setColoredText(this.currentMarginText, currentMarginGetValue);
        }
        if ((dirtyFlags & 0x30400) != 0L) {


            CvsViewUtils.setColoredText(this.currentInitialText, currentInitialGetValue);
        }
        if ((dirtyFlags & 0x30010) != 0L) {


            CvsViewUtils.setColoredText(this.currentMaintenanceText, currentMaintenanceGetValue);
        }
        if ((dirtyFlags & 0x30004) != 0L) {


            CvsViewUtils.setColoredText(this.unfilledMarginText, unfilledMarginGetValue);
        }
        if ((dirtyFlags & 0x34000) != 0L) {


            CvsViewUtils.setColoredText(this.unfilledInitialText, unfilledInitialGetValue);
        }
        if ((dirtyFlags & 0x30008) != 0L) {


            CvsViewUtils.setColoredText(this.unfilledMaintenanceText, unfilledMaintenanceGetValue);
        }
        if ((dirtyFlags & 0x38000) != 0L) {


            CvsViewUtils.setColoredText(this.mtmEndingBalanceText, mtmEndingBalanceGetValue);
        }
        if ((dirtyFlags & 0x31000) != 0L) {


            CvsViewUtils.setColoredText(this.mtmOtEquityText, mtmOtEquityGetValue);
        }
        if ((dirtyFlags & 0x30040) != 0L) {


            CvsViewUtils.setColoredText(this.mtmTotalEquityText, mtmTotalEquityGetValue);
        }
        if ((dirtyFlags & 0x30100) != 0L) {


            CvsViewUtils.setColoredText(this.mtmNetLiquidationText, mtmNetLiquidationGetValue);
        }
        if ((dirtyFlags & 0x30080) != 0L) {


            CvsViewUtils.setColoredText(this.mtmExcessFundsText, mtmExcessFundsGetValue);
        }
        if ((dirtyFlags & 0x30020) != 0L) {


            CvsViewUtils.setColoredText(this.optionsLongText, optionsLongGetValue);
        }
        if ((dirtyFlags & 0x30001) != 0L) {


            CvsViewUtils.setColoredText(this.optionsShortText, optionsShortGetValue);
        }
        if ((dirtyFlags & 0x30800) != 0L) {


            CvsViewUtils.setColoredText(this.optionsNetText, optionsNetGetValue);
        }
        if ((dirtyFlags & 0x30200) != 0L) {


            CvsViewUtils.setColoredText(this.sodAccountBalanceText, sodAccountBalanceGetValue);
        }
    }

    /**
     * True while any bit is set, including bit 16 or 17 from setViewModel or invalidateAll whose
     * pass has not run yet.
     */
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
            // Assigns rather than ORs: bit 17 alone is enough because it appears in every mask,
            // and any older bits it drops would only have triggered the same work.
            this.mDirtyFlags = 131072L;
        }
        // Schedules the pass that clears bit 17 and rewrites all sixteen views.
        requestRebind();
    }
}
