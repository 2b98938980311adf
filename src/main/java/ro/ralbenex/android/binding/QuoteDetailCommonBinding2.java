/*
 * Binds a quote detail layout to a Quote, a Boolean trading flag and a QuoteDetailFragment, and
 * sends the layout's button clicks back to that fragment. The setters and the quote's field-change
 * callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads each needed value from the quote, the app config
 * and resources, and writes only the views whose bits were set. Bit 0x1000000, set by
 * invalidateAll, is part of every mask that guards a view update, so a full invalidate refreshes
 * every view and also attaches the click listeners. Clicks reach onItemClick with an index and
 * call the matching fragment method once a fragment has been set.
 */
package ro.ralbenex.android.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quotes.detail.QuoteDetailFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.util.tools.ColorUtils;

/**
 * Concrete binding that holds the view references passed to the superclass and acts as the single
 * click handler for all nine indexed click listeners it creates.
 */
public class QuoteDetailCommonBinding2 extends QuoteDetailCommonBinding
        implements ro.ralbenex.android.click.IndexedClickHandler {

    /**
     * Maps layout view ids to their slots in the 49-entry array that mapBindings fills. Only slots
     * 27 to 48 are listed here; slots 0 to 26 are not in this table.
     */
    private static final android.util.SparseIntArray viewIdIndices;

    // view ids that are not bound, mapped to their index in the bindings array
    static {
        // Built once per class load and shared by every instance, so it must not be changed after
        // this block.
        viewIdIndices = new android.util.SparseIntArray();
        viewIdIndices.put(equotes.cme.android.R.id.contractDetailsBarrier, 27);
        viewIdIndices.put(equotes.cme.android.R.id.spreadLabelTextView, 28);
        viewIdIndices.put(equotes.cme.android.R.id.separator1ImageView, 29);
        viewIdIndices.put(equotes.cme.android.R.id.highLinearLayout, 30);
        viewIdIndices.put(equotes.cme.android.R.id.highLabelTextView, 31);
        viewIdIndices.put(equotes.cme.android.R.id.lowLinearLayout, 32);
        viewIdIndices.put(equotes.cme.android.R.id.lowLabelTextView, 33);
        viewIdIndices.put(equotes.cme.android.R.id.separator2ImageView, 34);
        viewIdIndices.put(equotes.cme.android.R.id.openLinearLayout, 35);
        viewIdIndices.put(equotes.cme.android.R.id.openLabelTextView, 36);
        viewIdIndices.put(equotes.cme.android.R.id.closeLinearLayout, 37);
        viewIdIndices.put(equotes.cme.android.R.id.netChangeLinearLayout, 38);
        viewIdIndices.put(equotes.cme.android.R.id.netChangeLabelTextView, 39);
        viewIdIndices.put(equotes.cme.android.R.id.netChangePercentLinearLayout, 40);
        viewIdIndices.put(equotes.cme.android.R.id.netChangePercentLabelTextView, 41);
        viewIdIndices.put(equotes.cme.android.R.id.volumeLinearLayout, 42);
        viewIdIndices.put(equotes.cme.android.R.id.volumeLabelTextView, 43);
        viewIdIndices.put(equotes.cme.android.R.id.openInterestLinearLayout, 44);
        viewIdIndices.put(equotes.cme.android.R.id.openInterestLabelTextView, 45);
        viewIdIndices.put(equotes.cme.android.R.id.previousSettlementLinearLayout, 46);
        viewIdIndices.put(equotes.cme.android.R.id.previousSettlementLabelTextView, 47);
        viewIdIndices.put(equotes.cme.android.R.id.actionsLinearLayout, 48);
    }

    /**
     * Each listener forwards to this binding with a fixed index, and the field names do not match
     * those indices. For example, callback9 carries 7 and callback1 carries 9; the constructor is
     * the only place the pairing is defined.
     */
    private final android.view.View.OnClickListener callback9;
    private final android.view.View.OnClickListener callback7;
    private final android.view.View.OnClickListener callback8;
    private final android.view.View.OnClickListener callback5;
    private final android.view.View.OnClickListener callback6;
    private final android.view.View.OnClickListener callback3;
    private final android.view.View.OnClickListener callback4;
    private final android.view.View.OnClickListener callback1;
    private final android.view.View.OnClickListener callback2;
    /**
     * Slot 0 of the bindings array, kept here because the superclass constructor does not receive
     * it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Bit set of pending work. The low bits mark which inputs changed, and 0x1000000 means rebind
     * everything. It is read and written only inside synchronized (this) blocks, and it is set to
     * 0x1000000 by invalidateAll before the constructor returns.
     */
    private long dirtyFlags = -1;

    /**
     * Public entry point: it resolves all views under root into the bindings array, then delegates
     * to the private constructor that casts and stores them.
     */
    public QuoteDetailCommonBinding2(final DataBindingComponent bindingComponent, final View root) {
        // 49 is the array size and matches the highest slot in viewIdIndices, 48, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
                49, null, viewIdIndices));
    }

    /**
     * Receives the already-mapped view array; each cast below must match the view type at that
     * slot in the layout, or a ClassCastException is thrown here.
     */
    private QuoteDetailCommonBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 is the number of observable local fields; the quote registered under local field
        // id 0 in setQuoteItem is the only one.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[48]
                , (android.widget.ImageButton) bindings[25]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (ro.ralbenex.android.components.CVSTextView) bindings[16]
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (ro.ralbenex.android.components.CVSTextView) bindings[13]
                , (android.widget.Button) bindings[1]
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[37]
                , (ro.ralbenex.android.components.CVSTextView) bindings[19]
                , (androidx.constraintlayout.widget.Barrier) bindings[27]
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[31]
                , (android.widget.LinearLayout) bindings[30]
                , (ro.ralbenex.android.components.CVSTextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[33]
                , (android.widget.LinearLayout) bindings[32]
                , (ro.ralbenex.android.components.CVSTextView) bindings[10]
                , (android.widget.TextView) bindings[39]
                , (android.widget.LinearLayout) bindings[38]
                , (android.widget.TextView) bindings[41]
                , (android.widget.LinearLayout) bindings[40]
                , (ro.ralbenex.android.components.CVSTextView) bindings[21]
                , (ro.ralbenex.android.components.CVSTextView) bindings[20]
                , (android.widget.TextView) bindings[45]
                , (android.widget.LinearLayout) bindings[44]
                , (ro.ralbenex.android.components.CVSTextView) bindings[23]
                , (android.widget.TextView) bindings[36]
                , (android.widget.LinearLayout) bindings[35]
                , (ro.ralbenex.android.components.CVSTextView) bindings[17]
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[47]
                , (android.widget.LinearLayout) bindings[46]
                , (ro.ralbenex.android.components.CVSTextView) bindings[24]
                , (android.widget.Button) bindings[3]
                , (android.widget.ImageButton) bindings[26]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[8]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[43]
                , (android.widget.LinearLayout) bindings[42]
                , (ro.ralbenex.android.components.CVSTextView) bindings[22]
        );
        // Clearing the tags that mapBindings used to find views leaves them free for other use;
        // only the views this class writes to are cleared.
        this.alarmButton.setTag(null);
        this.askLabelTextView.setTag(null);
        this.askLinearLayout.setTag(null);
        this.askValueTextView.setTag(null);
        this.bidLabelTextView.setTag(null);
        this.bidLinearLayout.setTag(null);
        this.bidValueTextView.setTag(null);
        this.chartButton.setTag(null);
        this.closeLabelTextView.setTag(null);
        this.closeValueTextView.setTag(null);
        this.contractDetailsButton.setTag(null);
        this.typeTextView.setTag(null);
        this.highTextView.setTag(null);
        this.lastTextView.setTag(null);
        this.lowTextView.setTag(null);
        // Stored before its tag is cleared because the superclass receives no reference to the
        // root layout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.changePercentTextView.setTag(null);
        this.netChangeTextView.setTag(null);
        this.openInterestTextView.setTag(null);
        this.openTextView.setTag(null);
        this.optionsChainButton.setTag(null);
        this.previousSettlementTextView.setTag(null);
        this.priceLadderButton.setTag(null);
        this.requestQuoteButton.setTag(null);
        this.spreadTextView.setTag(null);
        this.tradeTicketButton.setTag(null);
        this.volumeTextView.setTag(null);
        // Storing this binding on the root under R.id.dataBinding lets code holding only the view
        // recover the binding.
        root.setTag(equotes.cme.android.R.id.dataBinding, this);
        // Index-to-handler pairing used by onItemClick: 7 ask row, 8 alarm, 1 chart, 5 contract
        // details, 6 bid row, 3 price ladder, 4 trade ticket, 9 request quote, 2 options chain.
        this.callback9 = new ro.ralbenex.android.click.IndexedClickListener(this, 7);
        this.callback7 = new ro.ralbenex.android.click.IndexedClickListener(this, 8);
        this.callback8 = new ro.ralbenex.android.click.IndexedClickListener(this, 1);
        this.callback5 = new ro.ralbenex.android.click.IndexedClickListener(this, 5);
        this.callback6 = new ro.ralbenex.android.click.IndexedClickListener(this, 6);
        this.callback3 = new ro.ralbenex.android.click.IndexedClickListener(this, 3);
        this.callback4 = new ro.ralbenex.android.click.IndexedClickListener(this, 4);
        this.callback1 = new ro.ralbenex.android.click.IndexedClickListener(this, 9);
        this.callback2 = new ro.ralbenex.android.click.IndexedClickListener(this, 2);
        // Replaces the initial -1 with 0x1000000 and schedules the first full pass, which is also
        // the pass that attaches these listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits and triggers another pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so the whole pass works on the same quote and flag even if a setter runs
        // meanwhile.
        Quote quoteItem = this.quoteItem;
        Boolean showFlag = this.showFlag;
        boolean typeTextMissing;
        String volumeText;
        String previousSettlementText;
        String spreadText;
        String openInterestText;
        String netChangeText;
        Drawable alarmDrawable;
        boolean hasClosePrice;
        String netChangePercentText;
        String highText;
        int priceLadderVisibility;
        String openText;
        String closeLabel;
        String lastText;
        String lowText;
        String askText;
        String bidText;
        String typeText;
        // 0x1fffff9 covers bit 0 and bits 3 to 24: every quote-derived bit plus 0x1000000, but not
        // the detail bit 0x2 or the flag bit 0x4. A pass caused only by setDetail or setShowFlag
        // therefore skips all quote reads.
        if ((0x1fffff9L & dirtyFlags) != 0L) {
            // A null quote yields null text, which clears the view when the matching guard below
            // writes it.
            if ((dirtyFlags & 0x1000041L) != 0L && quoteItem != null) {
                highText = quoteItem.getHigh();
            } else {
                highText = null;
            }
            // Open price, close label, close source and price ladder visibility depend on the
            // quote as a whole, so they refresh only on a new quote (0x1) or a full invalidate.
            long quoteDirty = dirtyFlags & 0x1000001L;
            if (quoteDirty != 0L) {
                boolean closeLabelShown;
                String contractType;
                // Both flags come from isCloseEnabled. The first picks the label and the second
                // picks the value source, so label and value always agree.
                if (quoteItem != null) {
                    closeLabelShown = quoteItem.isCloseEnabled();
                    hasClosePrice = quoteItem.isCloseEnabled();
                    openText = (String) quoteItem.get("OP");
                    contractType = quoteItem.getContractType();
                } else {
                    closeLabelShown = false;
                    hasClosePrice = false;
                    openText = null;
                    contractType = null;
                }
                if (quoteDirty != 0L) {
                    dirtyFlags |= closeLabelShown ? 4503599627370496L : 2251799813685248L;
                }
                // Marks in the local snapshot whether the close value comes from "CL"
                // (0x40000000000000) or "STL" (0x20000000000000); both bits are tested further
                // down, after trading state is handled.
                if ((dirtyFlags & 0x1000001L) != 0L) {
                    if (hasClosePrice) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
                // The label reads close when the quote has close enabled, otherwise settlement.
                closeLabel = this.closeLabelTextView.getResources()
                        .getString(closeLabelShown ? equotes.cme.android.R.string.id_text_close
                        : equotes.cme.android.R.string.id_text_settlement);
                // Contract types that ContractType.checker reports as unsupported hide the price
                // ladder button entirely (GONE, so it takes no space).
                boolean hidePriceLadder = ContractType.checker.isUnsupported(contractType);
                if ((dirtyFlags & 0x1000001L) != 0L) {
                    dirtyFlags |= hidePriceLadder ? 1073741824L : 536870912L;
                }
                priceLadderVisibility = hidePriceLadder ? View.GONE : View.VISIBLE;
            } else {
                // Placeholder values; they are only written under quoteChanged, which tests the
                // same 0x1000001 mask that skipped this branch.
                priceLadderVisibility = 0;
                hasClosePrice = false;
                closeLabel = null;
                openText = null;
            }
            if ((0x1800001L & dirtyFlags) != 0L && quoteItem != null) {
                quoteItem.getNetChangePercent();
            }
            if ((0x1008001L & dirtyFlags) != 0L) {
                // Resource id from getAlarmIcon; it is turned into a drawable through the root
                // view's context, so the icon follows the current theme.
                int alarmIcon = quoteItem != null ? quoteItem.getAlarmIcon() : 0;
                alarmDrawable = getRoot().getContext().getDrawable(alarmIcon);
            } else {
                alarmDrawable = null;
            }
            // Volume is the quote's "VL" entry. It refreshes on field 41 (0x1000) or a new quote.
            if ((dirtyFlags & 0x1001001L) != 0L && quoteItem != null) {
                volumeText = (String) quoteItem.get("VL");
                // Preference "three digit enabled" in the "qmCompactOrVerboseDesign" store,
                // defaulting to true when never set, decides whether ColorUtils.formatThreeDigits
                // reformats the text.
                if (PrefsStore.getNamed("qmCompactOrVerboseDesign").getBoolean("three digit enabled", true)) {
                    volumeText = ColorUtils.formatThreeDigits(volumeText);
                }
            } else {
                volumeText = null;
            }
            // Net change refreshes on field 20 or 24 (both map to 0x400).
            if ((dirtyFlags & 0x1000401L) != 0L && quoteItem != null) {
                netChangeText = quoteItem.getNetChange();
                // Non-negative values get an explicit sign: "0.25" becomes "+0.25", while "-0.25"
                // is kept as is.
                if (!netChangeText.startsWith("-")) {
                    netChangeText = "+" + netChangeText;
                }
            } else {
                netChangeText = null;
            }
            // Previous settlement is the raw "PS" entry, refreshed on field 27 (0x4000).
            previousSettlementText = (dirtyFlags & 0x1004001L) != 0L && quoteItem != null
                    ? (String) quoteItem.get("PS") : null;
            // Bid refreshes on fields 5, 6 or 7 (0x100), and spread on field 36 (0x20).
            bidText = (dirtyFlags & 0x1000101L) != 0L && quoteItem != null ? quoteItem.getBidFull() : null;
            spreadText = (dirtyFlags & 0x1000021L) != 0L && quoteItem != null ? quoteItem.getSpread() : null;
            // Last price combines "LS" with the "SL" suffix; fields 16, 17 and 18 all map to 0x10.
            if ((dirtyFlags & 0x1000011L) != 0L && quoteItem != null) {
                String suffix = (String) quoteItem.get("SL");
                lastText = (String) quoteItem.get("LS");
                // A missing last price shows as empty text rather than null. For example, "LS"
                // 1234.5 with "SL" b gives "1234.5 (b)"; an empty or null suffix leaves "1234.5".
                if (lastText == null) {
                    lastText = "";
                } else if (suffix != null && !suffix.isEmpty()) {
                    lastText = lastText + " (" + suffix + ")";
                }
            } else {
                lastText = null;
            }
            // Same sign rule as net change: "1.2%" becomes "+1.2%". It refreshes on field 22 or 23
            // (0x800).
            if ((dirtyFlags & 0x1000801L) != 0L && quoteItem != null) {
                netChangePercentText = quoteItem.getNetChangePercent();
                if (!netChangePercentText.startsWith("-")) {
                    netChangePercentText = "+" + netChangePercentText;
                }
            } else {
                netChangePercentText = null;
            }
            // Low refreshes on field 19 (0x80).
            if ((dirtyFlags & 0x1000081L) != 0L && quoteItem != null) {
                lowText = quoteItem.getLow();
            } else {
                lowText = null;
            }
            // Type text is rebuilt on field 9 (0x8), a new quote or a full invalidate.
            long typeDirty = dirtyFlags & 0x1000009L;
            if (typeDirty != 0L) {
                String type;
                String description;
                if (quoteItem != null) {
                    description = quoteItem.getDescription();
                    type = (String) quoteItem.get("TY");
                    // A missing "TY" entry becomes empty, so the text ends in a trailing space
                    // instead of the word null.
                    if (type == null) {
                        type = "";
                    }
                } else {
                    type = null;
                    description = null;
                }
                // Description and type joined by one space, for example "Crude Oil" and "Futures"
                // gives "Crude Oil Futures".
                typeText = description + " " + type;
                // When true, the text is swapped for the loading string before it is written.
                typeTextMissing = typeText == null;
                if (typeDirty != 0L) {
                    dirtyFlags |= typeTextMissing ? 1099511627776L : 549755813888L;
                }
            } else {
                typeTextMissing = false;
                typeText = null;
            }
            // Ask refreshes on fields 2, 3 or 4 (0x200).
            if ((dirtyFlags & 0x1000201L) != 0L && quoteItem != null) {
                askText = quoteItem.getAskFull();
            } else {
                askText = null;
            }
            if ((dirtyFlags & 0x1400001L) != 0L && quoteItem != null) {
                quoteItem.getNetChange();
            }
            if ((dirtyFlags & 0x1020001L) != 0L && quoteItem != null) {
                String suffix = (String) quoteItem.get("SL");
                if (suffix != null) {
                    "".equals(suffix);
                }
            }
            // Open interest is the "OI" entry, refreshed on field 26 (0x2000), with the same
            // three-digit preference as volume.
            if ((dirtyFlags & 0x1002001L) != 0L && quoteItem != null) {
                openInterestText = (String) quoteItem.get("OI");
                if (PrefsStore.getNamed("qmCompactOrVerboseDesign").getBoolean("three digit enabled", true)) {
                    openInterestText = ColorUtils.formatThreeDigits(openInterestText);
                }
            } else {
                openInterestText = null;
            }
        } else {
            lastText = null;
            openText = null;
            bidText = null;
            lowText = null;
            highText = null;
            askText = null;
            closeLabel = null;
            alarmDrawable = null;
            openInterestText = null;
            netChangeText = null;
            netChangePercentText = null;
            typeText = null;
            volumeText = null;
            previousSettlementText = null;
            spreadText = null;
            priceLadderVisibility = 0;
            hasClosePrice = false;
            typeTextMissing = false;
        }
        // App config is read only on a full invalidate, so config changes reach the buttons after
        // invalidateAll, not on quote updates.
        long configDirty = dirtyFlags & 0x1000000L;
        int requestQuoteVisibility;
        if (configDirty != 0L) {
            boolean requestQuoteEnabled = AppConfig.getInstance().isRequestQuoteEnabled();
            if (configDirty != 0L) {
                dirtyFlags |= requestQuoteEnabled ? 70368744177664L : 35184372088832L;
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                dirtyFlags |= AppConfig.getInstance().isOptionsChainDisabled() ? 68719476736L : 34359738368L;
            }
            // With request quote disabled in AppConfig, the button is removed from layout rather
            // than just hidden.
            if (!requestQuoteEnabled) {
                requestQuoteVisibility = View.GONE;
            } else {
                requestQuoteVisibility = View.VISIBLE;
            }
        } else {
            // Placeholder; the request quote visibility is applied only under the same 0x1000000
            // check.
            requestQuoteVisibility = 0;
        }
        // Trading-dependent styling is recomputed on setShowFlag (0x4) or a full invalidate.
        long showFlagDirty = dirtyFlags & 0x1000004L;
        int bidLabelColor;
        int askValueColor;
        String bidLabel;
        Drawable askBackground;
        int askLabelColor;
        String askLabel;
        boolean tradingEnabled;
        int tradeTicketVisibility;
        int bidValueColor;
        Drawable bidBackground;
        if (showFlagDirty != 0L) {
            // safeUnbox turns a null flag into false, so an unset flag gives the non-trading look.
            tradingEnabled = ViewDataBinding.safeUnbox(showFlag);
            if (showFlagDirty != 0L) {
                long flags;
                long lastFlag;
                // Records in the local snapshot which trading branch was taken for each styled
                // value.
                if (tradingEnabled) {
                    flags = dirtyFlags | 0x4000000L | 0x10000000L | 0x100000000L | 0x400000000L | 0x4000000000L
                            | 0x40000000000L | 0x100000000000L | 0x1000000000000L;
                    lastFlag = 1125899906842624L;
                } else {
                    flags = dirtyFlags | 0x2000000L | 0x8000000L | 0x80000000L | 0x200000000L | 0x2000000000L
                            | 0x20000000000L | 0x80000000000L | 0x800000000000L;
                    lastFlag = 562949953421312L;
                }
                dirtyFlags = flags | lastFlag;
            }
            // In trading mode the labels turn white; otherwise they use the gray label color.
            TextView askLabelView = this.askLabelTextView;
            int askLabelColorRes;
            if (tradingEnabled) {
                askLabelColorRes = equotes.cme.android.R.color.white;
            } else {
                askLabelColorRes = equotes.cme.android.R.color.qd_gray_color;
            }
            askLabelColor = ViewDataBinding.getColorFromResource(askLabelView, askLabelColorRes);
            // Trading mode gives the ask row a green ripple and the bid row a red ripple;
            // otherwise both use the none drawable.
            askBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.askLinearLayout.getContext(),
                    tradingEnabled ? equotes.cme.android.R.drawable.green_ripple : equotes.cme.android.R.drawable.none);
            // Value colors follow the same rule: white when trading, the values color when not.
            if (tradingEnabled) {
                bidValueColor = ViewDataBinding.getColorFromResource(this.bidValueTextView, equotes.cme.android.R.color.white);
            } else {
                bidValueColor = ViewDataBinding.getColorFromResource(this.bidValueTextView, equotes.cme.android.R.color.qd_values_color);
            }
            if (tradingEnabled) {
                askValueColor = ViewDataBinding.getColorFromResource(this.askValueTextView, equotes.cme.android.R.color.white);
            } else {
                askValueColor = ViewDataBinding.getColorFromResource(this.askValueTextView, equotes.cme.android.R.color.qd_values_color);
            }
            if (tradingEnabled) {
                // Trading mode relabels bid as bid/sell and ask as ask/buy; otherwise the plain
                // bid and ask strings are used.
                bidLabel = this.bidLabelTextView.getResources().getString(equotes.cme.android.R.string.id_oc_bidsell);
            } else {
                bidLabel = this.bidLabelTextView.getResources().getString(equotes.cme.android.R.string.id_text_bid);
            }
            if (tradingEnabled) {
                bidBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.bidLinearLayout.getContext(), equotes.cme.android.R.drawable.red_ripple);
            } else {
                bidBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.bidLinearLayout.getContext(), equotes.cme.android.R.drawable.none);
            }
            // The trade ticket button is only present in trading mode.
            tradeTicketVisibility = tradingEnabled ? View.VISIBLE : View.GONE;
            Resources resources = this.askLabelTextView.getResources();
            int askLabelRes;
            if (tradingEnabled) {
                askLabelRes = equotes.cme.android.R.string.id_oc_askbuy;
            } else {
                askLabelRes = equotes.cme.android.R.string.id_text_ask;
            }
            askLabel = resources.getString(askLabelRes);
            if (tradingEnabled) {
                bidLabelColor = ViewDataBinding.getColorFromResource(this.bidLabelTextView, equotes.cme.android.R.color.white);
            } else {
                bidLabelColor = ViewDataBinding.getColorFromResource(this.bidLabelTextView, equotes.cme.android.R.color.qd_gray_color);
            }
        } else {
            // Neutral values for a pass where the flag did not change; none of them is applied,
            // because the writes test the same 0x1000004 mask.
            bidBackground = null;
            askLabel = null;
            askBackground = null;
            bidLabel = null;
            bidValueColor = 0;
            askLabelColor = 0;
            bidLabelColor = 0;
            tradeTicketVisibility = 0;
            askValueColor = 0;
            tradingEnabled = false;
        }
        // Same mask as the type computation above, so the text is written exactly when it was
        // rebuilt.
        long typeTextDirty = dirtyFlags & 0x1000009L;
        if (typeTextDirty != 0L) {
            // Loading text stands in for a missing type text; a non-null text passes through
            // unchanged.
            if (typeTextMissing) {
                typeText = this.typeTextView.getResources().getString(equotes.cme.android.R.string.id_loading);
            }
        } else {
            // Cleared so no stale type text is carried to a view that is not written this pass.
            typeText = null;
        }
        String closeValue;
        // Fetched only when the close source bit was set above, that is when close is enabled for
        // this quote.
        if ((dirtyFlags & 0x40000000000000L) != 0L && quoteItem != null) {
            closeValue = (String) quoteItem.get("CL");
        } else {
            closeValue = null;
        }
        String closeOrSettlementValue;
        // Settlement "STL" is fetched when close is disabled and serves as the default value.
        if ((dirtyFlags & 0x20000000000000L) != 0L && quoteItem != null) {
            closeOrSettlementValue = (String) quoteItem.get("STL");
        } else {
            closeOrSettlementValue = null;
        }
        // True for a new quote or a full invalidate; it guards both the close value choice and the
        // four quote-wide view writes.
        boolean quoteChanged = (dirtyFlags & 0x1000001L) != 0L;
        if (quoteChanged) {
            // With close enabled, the "CL" value replaces the settlement default. Enabled with
            // "CL" 75.10 shows 75.10 under the close label; disabled shows "STL" under the
            // settlement label.
            if (hasClosePrice) {
                closeOrSettlementValue = closeValue;
            }
        } else {
            closeOrSettlementValue = null;
        }
        // Listeners, two-row button captions and config-driven visibility are set only on a full
        // invalidate; the listener objects never change after construction.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            this.alarmButton.setOnClickListener(callback7);
            this.chartButton.setOnClickListener(callback8);
            this.contractDetailsButton.setOnClickListener(callback5);
            this.optionsChainButton.setOnClickListener(callback2);
            Button chainButton = this.optionsChainButton;
            // The caption resource is formatted with a newline character as its argument, which
            // splits the caption over two rows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(chainButton,
                    chainButton.getResources()
                    .getString(equotes.cme.android.R.string.id_oc_optionschain2rows, Character.valueOf('\n')));
            // Options chain visibility is read straight from AppConfig, so it is removed from
            // layout when disabled.
            this.optionsChainButton.setVisibility(AppConfig.getInstance().isOptionsChainDisabled() ? View.GONE : View.VISIBLE);
            this.priceLadderButton.setOnClickListener(callback3);
            Button ladderButton = this.priceLadderButton;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(ladderButton,
                    ladderButton.getResources()
                    .getString(equotes.cme.android.R.string.id_pl_priceladder2rows, Character.valueOf('\n')));
            // The request quote button also gets the visibility computed from AppConfig above.
            this.requestQuoteButton.setOnClickListener(callback1);
            this.requestQuoteButton.setVisibility(requestQuoteVisibility);
            this.tradeTicketButton.setOnClickListener(callback4);
        }
        // The alarm icon updates on field 1 (0x8000), a new quote or a full invalidate.
        if ((0x1008001L & dirtyFlags) != 0L) {
            this.alarmButton.setImageDrawable(alarmDrawable);
        }
        // Applies all trading styling together, so labels, colors, backgrounds and clickability
        // never mix the two modes.
        if ((dirtyFlags & 0x1000004L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.askLabelTextView, askLabel);
            this.askLabelTextView.setTextColor(askLabelColor);
            this.askLinearLayout.setBackground(askBackground);
            View askView = this.askLinearLayout;
            askView.setOnClickListener(callback9);
            // The listener stays attached, but with trading off the rows are not clickable, so ask
            // and bid taps do not reach the fragment.
            askView.setClickable(tradingEnabled);
            this.askValueTextView.setTextColor(askValueColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bidLabelTextView, bidLabel);
            this.bidLabelTextView.setTextColor(bidLabelColor);
            this.bidLinearLayout.setBackground(bidBackground);
            View bidView = this.bidLinearLayout;
            bidView.setOnClickListener(callback6);
            bidView.setClickable(tradingEnabled);
            this.bidValueTextView.setTextColor(bidValueColor);
            this.tradeTicketButton.setVisibility(tradeTicketVisibility);
        }
        // Each single-field write below uses the same mask as its computation above, so a view is
        // written only with a freshly computed value.
        if ((dirtyFlags & 0x1000201L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.askValueTextView, askText);
        }
        if ((dirtyFlags & 0x1000101L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bidValueTextView, bidText);
        }
        // Label, value, open price and ladder visibility all derive from the quote as a whole.
        if (quoteChanged) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.closeLabelTextView, closeLabel);
            // Holds either the close or the settlement value, as chosen above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.closeValueTextView, closeOrSettlementValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openTextView, openText);
            // GONE for unsupported contract types, VISIBLE otherwise.
            this.priceLadderButton.setVisibility(priceLadderVisibility);
        }
        // Written only when the type text was rebuilt, possibly with the loading text substituted.
        if (typeTextDirty != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeTextView, typeText);
        }
        // Each write below also fires on a full invalidate, because every mask includes 0x1000000.
        if ((0x1000041L & dirtyFlags) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.highTextView, highText);
        }
        if ((dirtyFlags & 0x1000011L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastTextView, lastText);
        }
        if ((dirtyFlags & 0x1000081L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lowTextView, lowText);
        }
        // The signed percentage goes to changePercentTextView.
        if ((dirtyFlags & 0x1000801L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changePercentTextView, netChangePercentText);
        }
        if ((dirtyFlags & 0x1000401L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.netChangeTextView, netChangeText);
        }
        // Open interest and previous settlement are shown as read, apart from the optional
        // three-digit formatting of open interest.
        if ((dirtyFlags & 0x1002001L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openInterestTextView, openInterestText);
        }
        if ((dirtyFlags & 0x1004001L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.previousSettlementTextView, previousSettlementText);
        }
        if ((dirtyFlags & 0x1000021L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spreadTextView, spreadText);
        }
        // Volume is written with the same three-digit formatting choice as open interest.
        if ((dirtyFlags & 0x1001001L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.volumeTextView, volumeText);
        }
    }

    /**
     * Receives the index carried by each listener built in the constructor and calls the matching
     * fragment action. The fragment is read once per click, so a later setDetail takes effect on
     * the next click without a rebind.
     */
    @Override
    public final void onItemClick(int sourceId, android.view.View view) {
        // detail != null
        boolean detailJavaLangObjectNull = false;
        // detail
        QuoteDetailFragment detail = this.detail;


        // Each case checks for a fragment, so clicks made before setDetail do nothing. Indices
        // outside 1 to 9 fall through the switch with no effect.
        switch(sourceId) {
            // Index 1 comes from the chart button.
            case 1: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openChart()
                    detail.openChart();
                }
                break;
            }
            // Index 2 comes from the options chain button.
            case 2: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openOptionsChain()
                    detail.openOptionsChain();
                }
                break;
            }
            // Index 3 comes from the price ladder button.
            case 3: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openPriceLadder()
                    detail.openPriceLadder();
                }
                break;
            }
            // Index 4 comes from the trade ticket button, which is visible only in trading mode.
            case 4: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openTradeTicket()
                    detail.openTradeTicket();
                }
                break;
            }
            // Index 5 comes from the contract details button.
            case 5: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openContractDetails()
                    detail.openContractDetails();
                }
                break;
            }
            // Index 6 comes from the bid row, which is clickable only in trading mode.
            case 6: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openBidSellTicket()
                    detail.openBidSellTicket();
                }
                break;
            }
            // Index 7 comes from the ask row, which is clickable only in trading mode.
            case 7: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openAskBuyTicket()
                    detail.openAskBuyTicket();
                }
                break;
            }
            // Index 8 comes from the alarm button.
            case 8: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openAlarms()
                    detail.openAlarms();
                }
                break;
            }
            // Index 9 comes from the request quote button, shown only when AppConfig enables it.
            case 9: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                // detail != null
                if (detailJavaLangObjectNull) {
                    // detail.openRequestQuote()
                    detail.openRequestQuote();
                }
                break;
            }
        }
    }
    /**
     * True while any bit is pending. This includes the initial -1, and bits that only change the
     * fragment and so leave every view as it is.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns instead of ORing: 0x1000000 already matches every view-update mask, so any other
     * pending bits add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 16777216;
        }
        // Schedules the pass; the views change only when executeBindings runs.
        requestRebind();
    }
        
    /**
     * Routes change events from observed fields. Local field 0 is the quote registered in
     * setQuoteItem; any other id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQuoteItem((Quote) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a quote property id into the dirty bit of the views it feeds. It returns true
     * when the id is known, so the caller schedules a rebind, and false when the id is ignored.
     * Several ids share one bit; for example, 16, 17 and 18 all refresh the last price.
     */
    private boolean onChangeQuoteItem(Quote QuoteItem, int fieldId) {
        // Property id 0 stands for the whole quote and sets the same bit as setQuoteItem,
        // refreshing every quote-derived view.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    this.dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    this.dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    this.dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    this.dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    this.dirtyFlags |= 0x8000L;
            }
            return true;
        }
        // Unknown property ids are ignored, so quote fields with no view here cause no rebind.
        return false;
    }

    /**
     * Stores the fragment used by onItemClick. Bit 0x2 is outside every view-update mask, so the
     * pass it triggers writes no view.
     */
    @Override
    public void setDetail(ro.ralbenex.android.quotes.detail.QuoteDetailFragment Detail) {
        this.detail = Detail;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding under property id 12 before the rebind is requested.
        notifyPropertyChanged(12);
        requestRebind();
    }
    /**
     * Stores the trading flag; null is treated as false when bound.
     */
    @Override
    public void setShowFlag(java.lang.Boolean ShowFlag) {
        this.showFlag = ShowFlag;
        synchronized(this) {
            // Bit 0x4 restyles the bid and ask rows and the trade ticket button on the next pass.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }
    /**
     * Replaces the observed quote and marks every quote-derived view for refresh.
     */
    @Override
    public void setQuoteItem(ro.ralbenex.android.quote.Quote QuoteItem) {
        // Registers the quote as local field 0, so its property changes come back through
        // onFieldChange; this moves the observation from the previous quote to the new one.
        updateRegistration(0, QuoteItem);
        this.quoteItem = QuoteItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers under property id 28, then schedules the rebind that reads the new
        // quote.
        notifyPropertyChanged(28);
        requestRebind();
    }
}
