/*
 * Binds an AccountInfoViewModel's twenty-two LiveData string values to the text and group views of
 * an account-information screen. Each observed LiveData has a local field id from 0 to 21. When
 * one changes, onFieldChange sets the matching bit in mDirtyFlags and the base binding schedules
 * executeBindings. That method takes and clears the flags, re-reads and re-registers only the
 * LiveData whose bits are set, and writes each value to its view through
 * CvsViewUtils.setColoredText. Replacing the handler (bit 22) or calling invalidateAll (bit 23)
 * forces every value to be fetched again; only bit 23 also resets the option groups and the
 * futures label. After construction, every read or write of mDirtyFlags happens inside
 * synchronized(this).
 */
package ro.ralbenex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.Objects;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoViewModel;

/**
 * Adds to the base binding the dirty-flag bookkeeping, the local-field-id to LiveData mapping and
 * the code that copies values into the views.
 */
public class AccountInformationBinding extends AccountInfoBinding  {
    /**
     * Maps each layout view id to its slot, 28 to 61, in the array that mapBindings fills. The
     * constructor then casts those slots into typed views for the base class.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root of the layout, slot 0 of the bindings array. It is not one of the views handed to the
     * base constructor, so this class keeps its own reference.
     */
    private  final android.widget.ScrollView scrollView;
    // bits 0-21: the handler's LiveData values, bit 22: the handler itself, bit 23: full rebind
    private long mDirtyFlags = -1L;
    static {
    	// Slot numbers run consecutively from 28 to 61. They must stay unique and below 62, the
    	// array size the constructor passes to mapBindings, or a view would overwrite another slot
    	// or fall outside the array.
    	sViewsWithIds.put(equotes.cme.android.R.id.switchOEAccountLayout, 28);
        sViewsWithIds.put(equotes.cme.android.R.id.separator1, 29);
        sViewsWithIds.put(equotes.cme.android.R.id.estimatedPurchasingPowerTextView, 30);
        sViewsWithIds.put(equotes.cme.android.R.id.equitiesTextView, 31);
        sViewsWithIds.put(equotes.cme.android.R.id.separator2, 32);
        sViewsWithIds.put(equotes.cme.android.R.id.markedToMarketTextView, 33);
        sViewsWithIds.put(equotes.cme.android.R.id.currentAccountBalanceTextView, 34);
        sViewsWithIds.put(equotes.cme.android.R.id.openTradeEquityTextView, 35);
        sViewsWithIds.put(equotes.cme.android.R.id.equitiesMarketTextView, 36);
        sViewsWithIds.put(equotes.cme.android.R.id.netLiquidationTextView, 37);
        sViewsWithIds.put(equotes.cme.android.R.id.separator3, 38);
        sViewsWithIds.put(equotes.cme.android.R.id.reservedFundsTextView, 39);
        sViewsWithIds.put(equotes.cme.android.R.id.initialMarginTextView, 40);
        sViewsWithIds.put(equotes.cme.android.R.id.maintenanceMarginTextView, 41);
        sViewsWithIds.put(equotes.cme.android.R.id.initialMarginInclOrdersTextView, 42);
        sViewsWithIds.put(equotes.cme.android.R.id.maintenanceMarginInclOrdersTextView, 43);
        sViewsWithIds.put(equotes.cme.android.R.id.potentialEquityPurchaseTextView, 44);
        sViewsWithIds.put(equotes.cme.android.R.id.separator4, 45);
        sViewsWithIds.put(equotes.cme.android.R.id.optionValuesTextView, 46);
        sViewsWithIds.put(equotes.cme.android.R.id.longTextView, 47);
        sViewsWithIds.put(equotes.cme.android.R.id.shortTextView, 48);
        sViewsWithIds.put(equotes.cme.android.R.id.netTextView, 49);
        sViewsWithIds.put(equotes.cme.android.R.id.separator5, 50);
        sViewsWithIds.put(equotes.cme.android.R.id.intradayTransactionsTextView, 51);
        sViewsWithIds.put(equotes.cme.android.R.id.commissionAppliedTextView, 52);
        sViewsWithIds.put(equotes.cme.android.R.id.feesAppliedTextView, 53);
        sViewsWithIds.put(equotes.cme.android.R.id.cashInOutTextView, 54);
        sViewsWithIds.put(equotes.cme.android.R.id.grossFuturesProfitLossTextView, 55);
        sViewsWithIds.put(equotes.cme.android.R.id.equitiesPurchaseSaleTextView, 56);
        sViewsWithIds.put(equotes.cme.android.R.id.separator6, 57);
        sViewsWithIds.put(equotes.cme.android.R.id.startOfDayTextView, 58);
        sViewsWithIds.put(equotes.cme.android.R.id.sodAccountBalanceTextView, 59);
        sViewsWithIds.put(equotes.cme.android.R.id.sodSecuritiesOnDepositTextView, 60);
        sViewsWithIds.put(equotes.cme.android.R.id.marginCreditTextView, 61);
    }
    /**
     * mapBindings walks the view tree under root once and returns a 62-slot array holding every
     * view this binding needs. The array is handed straight to the private constructor; the null
     * argument means no included layouts are indexed.
     */
    public AccountInformationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, null, sViewsWithIds));
    }
    /**
     * Casts each slot to its expected widget type. A layout whose view at a slot has a different
     * type fails here with a ClassCastException.
     */
    private AccountInformationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 22 is the number of observable local fields, matching ids 0 to 21 in onFieldChange
        // and in the updateLiveDataRegistration calls. The views that follow are matched to the
        // base constructor's parameters by position only, so reordering them silently swaps which
        // field gets which view.
        super(bindingComponent, root, 22
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.TextView) bindings[36]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[16]
            , (android.widget.TextView) bindings[46]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[58]
            , (ro.ralbenex.android.components.SwitchOEAccountLayout) bindings[28]
            );
        // Resets the tag of each view that executeBindings writes to, plus the scroll view below,
        // after mapBindings has finished reading the layout's tags.
        this.realTimeLabel.setTag(null);
        this.openTradeEquityLabel.setTag(null);
        this.rtLongOptionValue.setTag(null);
        this.rtLongOptionGroup.setTag(null);
        this.rtShortOptionGroup.setTag(null);
        this.rtBalanceValue.setTag(null);
        this.rtLiquidationValue.setTag(null);
        this.rtMarginExcessValue.setTag(null);
        this.aSOpenTradeEquityValue.setTag(null);
        this.aSLongOptionValue.setTag(null);
        this.aSShortOptionValue.setTag(null);
        this.aSBalanceValue.setTag(null);
        this.aSLiquidationValue.setTag(null);
        this.aSMarginExcessValue.setTag(null);
        this.mtmExcessFundsLabel.setTag(null);
        this.mtmExcessFundsValue.setTag(null);
        this.workingOrderMarginLabel.setTag(null);
        this.workingOrderMarginValue.setTag(null);
        // Assigned only after super returns, because it is a field of this class rather than of
        // the base binding.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.atSettleLabel.setTag(null);
        this.aSSettleValue.setTag(null);
        this.aSOptionGroup.setTag(null);
        this.rtOptionGroup.setTag(null);
        this.rtValueGroup.setTag(null);
        this.rtMarginLabel.setTag(null);
        this.rtMarginValue.setTag(null);
        this.aSMarginLabel.setTag(null);
        this.aSBalanceLabel.setTag(null);
        // Stores this binding on the root under the dataBinding id so the binding can be found
        // from the view later; this happens before invalidateAll schedules the first pass.
        root.setTag(equotes.cme.android.R.id.dataBinding, this);
        // Replaces the initial -1L with bit 23 alone and requests a rebind. The first
        // executeBindings therefore takes the full path: futures label, group visibility and all
        // 22 fetches. Until setAccountInfoHandler runs, the handler is null, so each value is
        // null.
        invalidateAll();
    }

    /**
     * Reports true while any bit of mDirtyFlags is set, meaning a value change, a handler change
     * or a full invalidation has not yet been applied by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        // The read is made under the same lock the writers use, so a flag set on another thread is
        // seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the view model whose LiveData values feed the views. Passing null is allowed: every
     * fetch in executeBindings then yields null and unregisters the previous LiveData.
     */
    @Override
    public void setAccountInfoHandler(AccountInfoViewModel AccountInfoHandler) {
        // The field is assigned before bit 22 is set. A pass that sees the bit after taking the
        // flags therefore also sees the new handler, and cannot clear the bit while still reading
        // the old one.
        this.accountInfoHandler = AccountInfoHandler;
        synchronized(this) {
            // Bit 22 (0x400000) appears in every fetch mask. All 22 LiveData are re-read from the
            // new handler and re-registered under their ids, which moves each observer off the old
            // handler's LiveData.
            mDirtyFlags |= 0x400000L;
        }
        // Tells this binding's own property listeners that the handler property changed, before
        // the rebind is requested.
        notifyPropertyChanged(39);
        // Schedules executeBindings instead of running it now. Several changes made before the
        // pass runs are merged into one pass through the accumulated flags.
        super.requestRebind();
    }

    /**
     * Forces a complete refresh: all values are refetched, all observers re-registered, and the
     * futures label and group visibility are reset.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR discards any pending value bits. This is
                // harmless because bit 23 is part of every fetch and write mask; for example, a
                // pending 0x20 is replaced by 0x800000, and 0xc00020 still matches it.
                mDirtyFlags = 0x800000L;
        }
        // The rebind is requested outside the lock, so the base binding's scheduling never runs
        // while this object is held.
        requestRebind();
    }

    /**
     * Called by the base binding when an observed LiveData changes, with the local field id it was
     * registered under. Returning true asks the base to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id n maps to handler n, which sets bit 1L << n. For example, id 5 sets 0x20, and
        // id 21 sets 0x200000.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountInfoHandlerNlv((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeAccountInfoHandlerMarginsAtSettlement((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeAccountInfoHandlerBalanceRt((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeAccountInfoHandlerWorkingOrdersMarginEval((androidx.lifecycle.LiveData) object, fieldId);
            case 4 :
                return onChangeAccountInfoHandlerMarkToMarketExcess((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeAccountInfoHandlerPortfolioSpanRt((androidx.lifecycle.LiveData) object, fieldId);
            case 6 :
                return onChangeAccountInfoHandlerLiquidationRt((androidx.lifecycle.LiveData) object, fieldId);
            case 7 :
                return onChangeAccountInfoHandlerNov((androidx.lifecycle.LiveData) object, fieldId);
            case 8 :
                return onChangeAccountInfoHandlerOpenTradeEquityRt((androidx.lifecycle.LiveData) object, fieldId);
            case 9 :
                return onChangeAccountInfoHandlerShortOptions((androidx.lifecycle.LiveData) object, fieldId);
            case 10 :
                return onChangeAccountInfoHandlerMtote((androidx.lifecycle.LiveData) object, fieldId);
            case 11 :
                return onChangeAccountInfoHandlerDailyProfitLoss((androidx.lifecycle.LiveData) object, fieldId);
            case 12 :
                return onChangeAccountInfoHandlerBalance((androidx.lifecycle.LiveData) object, fieldId);
            case 13 :
                return onChangeAccountInfoHandlerMarginsAtSettlementLabel((androidx.lifecycle.LiveData) object, fieldId);
            case 14 :
                return onChangeAccountInfoHandlerIsStock((androidx.lifecycle.LiveData) object, fieldId);
            case 15 :
                return onChangeAccountInfoHandlerBalanceLabelRt((androidx.lifecycle.LiveData) object, fieldId);
            case 16 :
                return onChangeAccountInfoHandlerLiquidation((androidx.lifecycle.LiveData) object, fieldId);
            case 17 :
                return onChangeAccountInfoHandlerLongOptions((androidx.lifecycle.LiveData) object, fieldId);
            case 18 :
                return onChangeAccountInfoHandlerMarginAvailableRt((androidx.lifecycle.LiveData) object, fieldId);
            case 19 :
                return onChangeAccountInfoHandlerPortfolioSpan((androidx.lifecycle.LiveData) object, fieldId);
            case 20 :
                return onChangeAccountInfoHandlerWorkingOrdersLabel((androidx.lifecycle.LiveData) object, fieldId);
            case 21 :
                return onChangeAccountInfoHandlerOpenTradeEquity((androidx.lifecycle.LiveData) object, fieldId);
        }
        // An id outside 0 to 21 sets no flag and returns false, so no rebind is scheduled.
        return false;
    }
    /**
     * Local id 0 is the LiveData from getNlv. Its bit, 0x1, drives aSMarginExcessValue. A LiveData
     * change is reported with fieldId 0; any other fieldId leaves the flags alone and returns
     * false.
     */
    private boolean onChangeAccountInfoHandlerNlv(androidx.lifecycle.LiveData AccountInfoHandlerNlv, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 1, bit 0x2, is the LiveData from getMgc, whose value is written to atSettleLabel.
     */
    private boolean onChangeAccountInfoHandlerMarginsAtSettlement(androidx.lifecycle.LiveData AccountInfoHandlerMarginsAtSettlement, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 2, bit 0x4, is the LiveData from getMeab, written to rtBalanceValue.
     */
    private boolean onChangeAccountInfoHandlerBalanceRt(androidx.lifecycle.LiveData AccountInfoHandlerBalanceRt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3, bit 0x8, is the LiveData from getCimio, written to workingOrderMarginValue.
     */
    private boolean onChangeAccountInfoHandlerWorkingOrdersMarginEval(androidx.lifecycle.LiveData AccountInfoHandlerWorkingOrdersMarginEval, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 4, bit 0x10, is the LiveData from getEf, written to mtmExcessFundsValue.
     */
    private boolean onChangeAccountInfoHandlerMarkToMarketExcess(androidx.lifecycle.LiveData AccountInfoHandlerMarkToMarketExcess, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5, bit 0x20, is the LiveData from getCim, written to rtMarginValue.
     */
    private boolean onChangeAccountInfoHandlerPortfolioSpanRt(androidx.lifecycle.LiveData AccountInfoHandlerPortfolioSpanRt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 6, bit 0x40, is the LiveData from getMtae, written to rtLiquidationValue.
     */
    private boolean onChangeAccountInfoHandlerLiquidationRt(androidx.lifecycle.LiveData AccountInfoHandlerLiquidationRt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7, bit 0x80, is the LiveData from getNov, written to aSSettleValue.
     */
    private boolean onChangeAccountInfoHandlerNov(androidx.lifecycle.LiveData AccountInfoHandlerNov, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8, bit 0x100, is the LiveData from getEps, written to aSOpenTradeEquityValue.
     */
    private boolean onChangeAccountInfoHandlerOpenTradeEquityRt(androidx.lifecycle.LiveData AccountInfoHandlerOpenTradeEquityRt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 9, bit 0x200, is the LiveData from getSov, written to aSShortOptionValue.
     */
    private boolean onChangeAccountInfoHandlerShortOptions(androidx.lifecycle.LiveData AccountInfoHandlerShortOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 10, bit 0x400, is the LiveData from getMtote, passed with aSOptionGroup to
     * setColoredText.
     */
    private boolean onChangeAccountInfoHandlerMtote(androidx.lifecycle.LiveData AccountInfoHandlerMtote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 11, bit 0x800, is the LiveData from getGfpl, written to mtmExcessFundsLabel.
     */
    private boolean onChangeAccountInfoHandlerDailyProfitLoss(androidx.lifecycle.LiveData AccountInfoHandlerDailyProfitLoss, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 12, bit 0x1000, is the LiveData from getSdab, written to aSBalanceValue.
     */
    private boolean onChangeAccountInfoHandlerBalance(androidx.lifecycle.LiveData AccountInfoHandlerBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 13, bit 0x2000, is the LiveData from getPep, written to aSBalanceLabel.
     */
    private boolean onChangeAccountInfoHandlerMarginsAtSettlementLabel(androidx.lifecycle.LiveData AccountInfoHandlerMarginsAtSettlementLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 14, bit 0x4000, is the LiveData from getIca, written to aSMarginLabel.
     */
    private boolean onChangeAccountInfoHandlerIsStock(androidx.lifecycle.LiveData AccountInfoHandlerIsStock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 15, bit 0x8000, is the LiveData from getIfa, written to realTimeLabel.
     */
    private boolean onChangeAccountInfoHandlerBalanceLabelRt(androidx.lifecycle.LiveData AccountInfoHandlerBalanceLabelRt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 16, bit 0x10000, is the LiveData from getSd, written to aSLiquidationValue.
     */
    private boolean onChangeAccountInfoHandlerLiquidation(androidx.lifecycle.LiveData AccountInfoHandlerLiquidation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 17, bit 0x20000, is the LiveData from getLov, written to rtLongOptionValue.
     */
    private boolean onChangeAccountInfoHandlerLongOptions(androidx.lifecycle.LiveData AccountInfoHandlerLongOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 18, bit 0x40000, is the LiveData from getEpp, written to rtMarginExcessValue.
     */
    private boolean onChangeAccountInfoHandlerMarginAvailableRt(androidx.lifecycle.LiveData AccountInfoHandlerMarginAvailableRt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 19, bit 0x80000, is the LiveData from getCmm, written to rtMarginLabel.
     */
    private boolean onChangeAccountInfoHandlerPortfolioSpan(androidx.lifecycle.LiveData AccountInfoHandlerPortfolioSpan, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 20, bit 0x100000, is the LiveData from getCmmio, written to
     * workingOrderMarginLabel. Its masks are 0xd00000, which is this bit plus bits 22 and 23.
     */
    private boolean onChangeAccountInfoHandlerWorkingOrdersLabel(androidx.lifecycle.LiveData AccountInfoHandlerWorkingOrdersLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 21, bit 0x200000, is the LiveData from getIcio, written to openTradeEquityLabel.
     * Its masks are 0xe00000, which is this bit plus bits 22 and 23.
     */
    private boolean onChangeAccountInfoHandlerOpenTradeEquity(androidx.lifecycle.LiveData AccountInfoHandlerOpenTradeEquity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases. First it re-reads and re-registers every LiveData
     * whose bit, or bit 22 or 23, is set. Then it writes each freshly read value to its view. The
     * work done depends only on the snapshot of flags taken at the start.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change arriving during this
        // pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works from one handler even if
        // setAccountInfoHandler runs meanwhile; that later call leaves bit 22 set for the next
        // pass.
        AccountInfoViewModel accountInfoHandler = this.accountInfoHandler;
        // All value locals start as null and stay null when the handler or its LiveData is null,
        // so the views are then written with null.
        java.lang.String futuresLabelText = null;
        int futuresVisibility = 0;
        java.lang.String accountInfoHandlerNlvGetValue = null;
        java.lang.String accountInfoHandlerMarginsAtSettlementGetValue = null;
        java.lang.String accountInfoHandlerBalanceRtGetValue = null;
        java.lang.String accountInfoHandlerWorkingOrdersMarginEvalGetValue = null;
        java.lang.String accountInfoHandlerMarkToMarketExcessGetValue = null;
        java.lang.String accountInfoHandlerPortfolioSpanRtGetValue = null;
        java.lang.String accountInfoHandlerLiquidationRtGetValue = null;
        java.lang.String accountInfoHandlerNovGetValue = null;
        java.lang.String accountInfoHandlerOpenTradeEquityRtGetValue = null;
        java.lang.String accountInfoHandlerShortOptionsGetValue = null;
        java.lang.String accountInfoHandlerMtoteGetValue = null;
        java.lang.String accountInfoHandlerDailyProfitLossGetValue = null;
        java.lang.String accountInfoHandlerBalanceGetValue = null;
        java.lang.String accountInfoHandlerMarginsAtSettlementLabelGetValue = null;
        java.lang.String accountInfoHandlerIsStockGetValue = null;
        java.lang.String accountInfoHandlerBalanceLabelRtGetValue = null;
        java.lang.String accountInfoHandlerLiquidationGetValue = null;
        java.lang.String accountInfoHandlerLongOptionsGetValue = null;
        java.lang.String accountInfoHandlerMarginAvailableRtGetValue = null;
        java.lang.String accountInfoHandlerPortfolioSpanGetValue = null;
        java.lang.String accountInfoHandlerWorkingOrdersLabelGetValue = null;
        java.lang.String accountInfoHandlerOpenTradeEquityGetValue = null;

        // on a full rebind the option groups are hidden and the futures label is shown
        if ((dirtyFlags & 0x800000L) != 0) {
            // Throws NullPointerException when AppConfig.getInstance() returns null, so a full
            // rebind stops before any view is touched.
            Objects.requireNonNull(AppConfig.getInstance());
            dirtyFlags |= 0x1000000L | 0x4000000L | 0x10000000L;
            // The text is read through aSLongOptionValue's resources and is written to that same
            // view in the bit-23 block further down.
            futuresLabelText = aSLongOptionValue.getResources().getString(equotes.cme.android.R.string.id_ss_futures);
            futuresVisibility = android.view.View.GONE;
        }

        // Skips all fetching when no bit from 0 to 23 is set. Every inner mask lies within
        // 0xffffff, so nothing inside could run anyway.
        if (((dirtyFlags & 0xffffffL) != 0)) {
                // Each fetch mask is the field's own bit OR 0xc00000. For example, a change to
                // getNlv's LiveData alone leaves dirtyFlags at 0x1, and 0x1 & 0xc00001 is nonzero,
                // so only this block and the aSMarginExcessValue write run.
                if (((dirtyFlags & 0xc00001L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerNlv = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerNlv = accountInfoHandler.getNlv();
                        }
                        // Registering before reading makes the next change of this LiveData call
                        // onFieldChange with id 0. With a null handler, the null argument drops
                        // the observer for this id.
                        updateLiveDataRegistration(0, accountInfoHandlerNlv);
                        if (accountInfoHandlerNlv != null) {
                            // Each LiveData is expected to hold a String or null; any other value
                            // type fails this cast with a ClassCastException.
                            accountInfoHandlerNlvGetValue = (java.lang.String) accountInfoHandlerNlv.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00002L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerMarginsAtSettlement = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerMarginsAtSettlement = accountInfoHandler.getMgc();
                        }
                        updateLiveDataRegistration(1, accountInfoHandlerMarginsAtSettlement);
                        if (accountInfoHandlerMarginsAtSettlement != null) {
                            accountInfoHandlerMarginsAtSettlementGetValue = (java.lang.String) accountInfoHandlerMarginsAtSettlement.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00004L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerBalanceRt = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerBalanceRt = accountInfoHandler.getMeab();
                        }
                        updateLiveDataRegistration(2, accountInfoHandlerBalanceRt);
                        if (accountInfoHandlerBalanceRt != null) {
                            accountInfoHandlerBalanceRtGetValue = (java.lang.String) accountInfoHandlerBalanceRt.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00008L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerWorkingOrdersMarginEval = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerWorkingOrdersMarginEval = accountInfoHandler.getCimio();
                        }
                        updateLiveDataRegistration(3, accountInfoHandlerWorkingOrdersMarginEval);
                        if (accountInfoHandlerWorkingOrdersMarginEval != null) {
                            accountInfoHandlerWorkingOrdersMarginEvalGetValue = (java.lang.String) accountInfoHandlerWorkingOrdersMarginEval.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00010L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerMarkToMarketExcess = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerMarkToMarketExcess = accountInfoHandler.getEf();
                        }
                        updateLiveDataRegistration(4, accountInfoHandlerMarkToMarketExcess);
                        if (accountInfoHandlerMarkToMarketExcess != null) {
                            accountInfoHandlerMarkToMarketExcessGetValue = (java.lang.String) accountInfoHandlerMarkToMarketExcess.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00020L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerPortfolioSpanRt = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerPortfolioSpanRt = accountInfoHandler.getCim();
                        }
                        updateLiveDataRegistration(5, accountInfoHandlerPortfolioSpanRt);
                        if (accountInfoHandlerPortfolioSpanRt != null) {
                            accountInfoHandlerPortfolioSpanRtGetValue = (java.lang.String) accountInfoHandlerPortfolioSpanRt.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00040L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerLiquidationRt = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerLiquidationRt = accountInfoHandler.getMtae();
                        }
                        updateLiveDataRegistration(6, accountInfoHandlerLiquidationRt);
                        if (accountInfoHandlerLiquidationRt != null) {
                            accountInfoHandlerLiquidationRtGetValue = (java.lang.String) accountInfoHandlerLiquidationRt.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00080L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerNov = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerNov = accountInfoHandler.getNov();
                        }
                        updateLiveDataRegistration(7, accountInfoHandlerNov);
                        if (accountInfoHandlerNov != null) {
                            accountInfoHandlerNovGetValue = (java.lang.String) accountInfoHandlerNov.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00100L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerOpenTradeEquityRt = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerOpenTradeEquityRt = accountInfoHandler.getEps();
                        }
                        updateLiveDataRegistration(8, accountInfoHandlerOpenTradeEquityRt);
                        if (accountInfoHandlerOpenTradeEquityRt != null) {
                            accountInfoHandlerOpenTradeEquityRtGetValue = (java.lang.String) accountInfoHandlerOpenTradeEquityRt.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00200L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerShortOptions = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerShortOptions = accountInfoHandler.getSov();
                        }
                        updateLiveDataRegistration(9, accountInfoHandlerShortOptions);
                        if (accountInfoHandlerShortOptions != null) {
                            accountInfoHandlerShortOptionsGetValue = (java.lang.String) accountInfoHandlerShortOptions.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00400L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerMtote = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerMtote = accountInfoHandler.getMtote();
                        }
                        updateLiveDataRegistration(10, accountInfoHandlerMtote);
                        if (accountInfoHandlerMtote != null) {
                            accountInfoHandlerMtoteGetValue = (java.lang.String) accountInfoHandlerMtote.getValue();
                        }
                }
                if (((dirtyFlags & 0xc00800L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerDailyProfitLoss = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerDailyProfitLoss = accountInfoHandler.getGfpl();
                        }
                        updateLiveDataRegistration(11, accountInfoHandlerDailyProfitLoss);
                        if (accountInfoHandlerDailyProfitLoss != null) {
                            accountInfoHandlerDailyProfitLossGetValue = (java.lang.String) accountInfoHandlerDailyProfitLoss.getValue();
                        }
                }
                if (((dirtyFlags & 0xc01000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerBalance = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerBalance = accountInfoHandler.getSdab();
                        }
                        updateLiveDataRegistration(12, accountInfoHandlerBalance);
                        if (accountInfoHandlerBalance != null) {
                            accountInfoHandlerBalanceGetValue = (java.lang.String) accountInfoHandlerBalance.getValue();
                        }
                }
                if (((dirtyFlags & 0xc02000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerMarginsAtSettlementLabel = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerMarginsAtSettlementLabel = accountInfoHandler.getPep();
                        }
                        updateLiveDataRegistration(13, accountInfoHandlerMarginsAtSettlementLabel);
                        if (accountInfoHandlerMarginsAtSettlementLabel != null) {
                            accountInfoHandlerMarginsAtSettlementLabelGetValue = (java.lang.String) accountInfoHandlerMarginsAtSettlementLabel.getValue();
                        }
                }
                if (((dirtyFlags & 0xc04000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerIsStock = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerIsStock = accountInfoHandler.getIca();
                        }
                        updateLiveDataRegistration(14, accountInfoHandlerIsStock);
                        if (accountInfoHandlerIsStock != null) {
                            accountInfoHandlerIsStockGetValue = (java.lang.String) accountInfoHandlerIsStock.getValue();
                        }
                }
                if (((dirtyFlags & 0xc08000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerBalanceLabelRt = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerBalanceLabelRt = accountInfoHandler.getIfa();
                        }
                        updateLiveDataRegistration(15, accountInfoHandlerBalanceLabelRt);
                        if (accountInfoHandlerBalanceLabelRt != null) {
                            accountInfoHandlerBalanceLabelRtGetValue = (java.lang.String) accountInfoHandlerBalanceLabelRt.getValue();
                        }
                }
                if (((dirtyFlags & 0xc10000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerLiquidation = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerLiquidation = accountInfoHandler.getSd();
                        }
                        updateLiveDataRegistration(16, accountInfoHandlerLiquidation);
                        if (accountInfoHandlerLiquidation != null) {
                            accountInfoHandlerLiquidationGetValue = (java.lang.String) accountInfoHandlerLiquidation.getValue();
                        }
                }
                if (((dirtyFlags & 0xc20000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerLongOptions = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerLongOptions = accountInfoHandler.getLov();
                        }
                        updateLiveDataRegistration(17, accountInfoHandlerLongOptions);
                        if (accountInfoHandlerLongOptions != null) {
                            accountInfoHandlerLongOptionsGetValue = (java.lang.String) accountInfoHandlerLongOptions.getValue();
                        }
                }
                if (((dirtyFlags & 0xc40000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerMarginAvailableRt = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerMarginAvailableRt = accountInfoHandler.getEpp();
                        }
                        updateLiveDataRegistration(18, accountInfoHandlerMarginAvailableRt);
                        if (accountInfoHandlerMarginAvailableRt != null) {
                            accountInfoHandlerMarginAvailableRtGetValue = (java.lang.String) accountInfoHandlerMarginAvailableRt.getValue();
                        }
                }
                if (((dirtyFlags & 0xc80000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerPortfolioSpan = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerPortfolioSpan = accountInfoHandler.getCmm();
                        }
                        updateLiveDataRegistration(19, accountInfoHandlerPortfolioSpan);
                        if (accountInfoHandlerPortfolioSpan != null) {
                            accountInfoHandlerPortfolioSpanGetValue = (java.lang.String) accountInfoHandlerPortfolioSpan.getValue();
                        }
                }
                // Same pattern for id 20, with mask 0xd00000.
                if (((dirtyFlags & 0xd00000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerWorkingOrdersLabel = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerWorkingOrdersLabel = accountInfoHandler.getCmmio();
                        }
                        updateLiveDataRegistration(20, accountInfoHandlerWorkingOrdersLabel);
                        if (accountInfoHandlerWorkingOrdersLabel != null) {
                            accountInfoHandlerWorkingOrdersLabelGetValue = (java.lang.String) accountInfoHandlerWorkingOrdersLabel.getValue();
                        }
                }
                // Same pattern for id 21, with mask 0xe00000.
                if (((dirtyFlags & 0xe00000L) != 0)) {
                        androidx.lifecycle.LiveData accountInfoHandlerOpenTradeEquity = null;
                        if (accountInfoHandler != null) {
                            accountInfoHandlerOpenTradeEquity = accountInfoHandler.getIcio();
                        }
                        updateLiveDataRegistration(21, accountInfoHandlerOpenTradeEquity);
                        if (accountInfoHandlerOpenTradeEquity != null) {
                            accountInfoHandlerOpenTradeEquityGetValue = (java.lang.String) accountInfoHandlerOpenTradeEquity.getValue();
                        }
                }
        }
        // Each write uses exactly the same mask as its fetch. A view is therefore written only in
        // a pass that re-read its value; a looser mask would overwrite it with the null default.
        if ((dirtyFlags & 0xc08000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.realTimeLabel, accountInfoHandlerBalanceLabelRtGetValue);
        }
        if ((dirtyFlags & 0xe00000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.openTradeEquityLabel, accountInfoHandlerOpenTradeEquityGetValue);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.rtLongOptionValue, accountInfoHandlerLongOptionsGetValue);
        }
        // Uses the same bit 23 as the earlier block, so futuresVisibility and futuresLabelText
        // always hold the values set there. A handler change alone, bit 22, does not reset these
        // groups or the label.
        if ((dirtyFlags & 0x800000L) != 0) {
            this.rtLongOptionGroup.setVisibility(futuresVisibility);
            this.rtShortOptionGroup.setVisibility(futuresVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aSLongOptionValue, futuresLabelText);
            // rtOptionGroup is forced visible, while rtLongOptionGroup, rtShortOptionGroup and
            // rtValueGroup take futuresVisibility, which is GONE.
            this.rtOptionGroup.setVisibility(android.view.View.VISIBLE);
            this.rtValueGroup.setVisibility(futuresVisibility);
        }
        // From here on, each write applies one value: the mask's low bit names the local id whose
        // fetched value is passed to setColoredText.
        if ((dirtyFlags & 0xc00004L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.rtBalanceValue, accountInfoHandlerBalanceRtGetValue);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.rtLiquidationValue, accountInfoHandlerLiquidationRtGetValue);
        }
        if ((dirtyFlags & 0xc40000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.rtMarginExcessValue, accountInfoHandlerMarginAvailableRtGetValue);
        }
        if ((dirtyFlags & 0xc00100L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSOpenTradeEquityValue, accountInfoHandlerOpenTradeEquityRtGetValue);
        }
        if ((dirtyFlags & 0xc00200L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSShortOptionValue, accountInfoHandlerShortOptionsGetValue);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSBalanceValue, accountInfoHandlerBalanceGetValue);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSLiquidationValue, accountInfoHandlerLiquidationGetValue);
        }
        // The getNlv value, local id 0, goes to aSMarginExcessValue.
        if ((dirtyFlags & 0xc00001L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSMarginExcessValue, accountInfoHandlerNlvGetValue);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.mtmExcessFundsLabel, accountInfoHandlerDailyProfitLossGetValue);
        }
        if ((dirtyFlags & 0xc00010L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.mtmExcessFundsValue, accountInfoHandlerMarkToMarketExcessGetValue);
        }
        if ((dirtyFlags & 0xd00000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.workingOrderMarginLabel, accountInfoHandlerWorkingOrdersLabelGetValue);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.workingOrderMarginValue, accountInfoHandlerWorkingOrdersMarginEvalGetValue);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.atSettleLabel, accountInfoHandlerMarginsAtSettlementGetValue);
        }
        if ((dirtyFlags & 0xc00080L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSSettleValue, accountInfoHandlerNovGetValue);
        }
        if ((dirtyFlags & 0xc00400L) != 0) {
            // The value from getMtote, local id 10, is passed together with aSOptionGroup to
            // setColoredText.
            app.ui.theme.CvsViewUtils.setColoredText(this.aSOptionGroup, accountInfoHandlerMtoteGetValue);
        }
        if ((dirtyFlags & 0xc80000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.rtMarginLabel, accountInfoHandlerPortfolioSpanGetValue);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.rtMarginValue, accountInfoHandlerPortfolioSpanRtGetValue);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSMarginLabel, accountInfoHandlerIsStockGetValue);
        }
        // The last write: the getPep value, local id 13, goes to aSBalanceLabel.
        if ((dirtyFlags & 0xc02000L) != 0) {
            app.ui.theme.CvsViewUtils.setColoredText(this.aSBalanceLabel, accountInfoHandlerMarginsAtSettlementLabelGetValue);
        }
    }
}
