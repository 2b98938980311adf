/*
 * Handles search-server replies for the symbol search fragment and fills its tabs from the JSON.
 * Every outcome, whether success, server error or network failure, first re-enables the fragment's
 * groups and resets the main activity through static helpers given host. Successful replies are
 * routed by the request type's ordinal. One kind loads description results or strike and chain
 * lists, depending on the owner's search type. Another appends the next page. A third enables the
 * month tabs and loads months and chains. owner supplies state and fields, while host, read from
 * the weak reference at construction, goes to the static helpers.
 */
package ro.ralbenex.android.components.choice;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.request.SimpleRequestSender;

/**
 * 
 * Класс обработчика ответов Json.
 */
class JsonResponseHandler implements ResponseHandler {
    /**
     * Fragment whose search type, tab fragments, tabs and symbol formatter are read and updated by
     * the replies.
     */
    final SymbolSearchFragment owner;
    /**
     * Fragment handed to the static helpers and whose searchCallback carries the follow-up
     * request; taken once from ownerRef in the constructor.
     */
    SymbolSearchFragment host;
    WeakReference ownerRef;

    @Override
    public void onJson(JSONObject resp, RequestType type) {
        // Runs before the switch, so the controls come back even for request types that fall to
        // default.
        SymbolSearchFragment.setGroupsEnabled(this.host, true);
        SymbolSearchFragment.resetMainActivity(this.host);
        // ветвление по порядковым номерам типа запроса и типа продукта
        switch (type.ordinal()) {
            // These labels depend on the declaration order of RequestType and ProductType, so
            // reordering either enum changes which branch runs.
            case 67:
                // Search type ordinals 0 and 3 to 7 show description results, while 1 and 2 fill
                // the strike and chain tabs. Any other search type drops the reply.
                switch (this.owner.searchType.ordinal()) {
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Without a description fragment nothing is shown, and the selection text
                        // is not updated either.
                        if (this.owner.descriptionFragment != null) {
                            JSONObject jSONObject = resp.optJSONObject("SR");
                            if (jSONObject != null) {
                                // LP defaults to "true" when absent. parseBoolean gives true only
                                // for a case-insensitive "true", so "false" or any other text
                                // gives false.
                                boolean hasTime = Boolean.parseBoolean(jSONObject.optString("LP", String.valueOf(true)));
                                this.owner.descriptionFragment.setLoadMoreResults(hasTime);
                                // Passes false here, whereas the next-page branch below passes
                                // true.
                                this.owner.descriptionFragment.showResults(jSONObject, false, this.owner.searchType);
                            }
                            SymbolSearchFragment.updateTextFromSelection(this.host);
                            // Only for futures with a selected result is a follow-up request sent
                            // for that result's id, with host's searchCallback receiving the
                            // reply.
                            if (this.owner.searchType == ProductType.Futures && this.owner.descriptionFragment.getSelectedItem() != null) {
                                SimpleRequestSender.getInstance().sendRequest(this.owner.descriptionFragment.getSelectedItem().getResultId(), this.host.searchCallback);
                                return;
                            }
                            return;
                        }
                        return;
                    case 1:
                    case 2:
                        // SR must be present for this branch, since it is read without a check.
                        JSONObject jSONObject2 = resp.optJSONObject("SR");
                        // A missing SY or YR becomes an empty string. For example, prefix "AB" and
                        // suffix "9" make wrap("X") return "ABX9", and an empty suffix gives
                        // "ABX".
                        String symbol = jSONObject2.optString("SY", "");
                        String year = jSONObject2.optString("YR", "");
                        AffixFormatter f = new AffixFormatter( owner,  null);
                        f.setPrefix(symbol);
                        f.setSuffix(year);
                        // Each such reply replaces the previous formatter with a new one.
                        this.owner.symbolFormatter = f;
                        if (this.owner.strikesFragment != null) {
                            JSONArray items = jSONObject2.optJSONArray("RE");
                            // Tab 3 is enabled only when RE holds at least one item.
                            if (items == null || items.length() == 0) {
                                TabUtils.setTabEnabled(this.owner.detailsTabs, 3, false, false);
                            } else {
                                TabUtils.setTabEnabled(this.owner.detailsTabs, 3, true, false);
                            }
                            // With append false the adapter clears its list and selection and then
                            // selects the first new row; a null array leaves the list empty.
                            this.owner.strikesFragment.adapter.loadItems(items, false);
                            // ID defaults to "0". A non-numeric value makes parseInt throw
                            // NumberFormatException, which is not caught here.
                            int page = Integer.parseInt(jSONObject2.optString("ID", "0"));
                            boolean hasTime2 = Boolean.parseBoolean(jSONObject2.optString("LP", String.valueOf(true)));
                            // The strikes fragment keeps this page number and asks for page + 1
                            // when more are requested.
                            this.owner.strikesFragment.setLoadMoreState(page, hasTime2);
                        }
                        if (this.owner.chainFragment != null) {
                            JSONArray items2 = resp.optJSONArray("CT");
                            // Chains are loaded only when CT is non-empty, so a missing or empty
                            // CT leaves the chain adapter untouched.
                            if (items2 == null || items2.length() == 0) {
                                TabUtils.setTabEnabled(this.owner.detailsTabs,4, true, false);
                            } else {
                                TabUtils.setTabEnabled(this.owner.detailsTabs,4, true, false);
                                this.owner.chainFragment.adapter.loadChains(items2);
                            }
                        }
                        SymbolSearchFragment.refreshContractText(this.host);
                        return;
                    default:
                        return;
                }
            // Appends a further page: description results for search types other than ordinals 1
            // and 2, otherwise strike rows.
            case 68: {
                JSONObject srr = resp.optJSONObject("SR");
                int ordinal = this.owner.searchType.ordinal();
                if (ordinal != 1 && ordinal != 2) {
                    if (srr != null) {
                        this.owner.descriptionFragment.showResults(srr, true, this.owner.searchType);
                        boolean hasTime3 = Boolean.parseBoolean(srr.optString("LP", String.valueOf(true)));
                        this.owner.descriptionFragment.setLoadMoreResults(hasTime3);
                    }
                    return;
                }
                // SR and the strikes fragment must both exist here, since neither is checked.
                JSONObject strikesResult = resp.optJSONObject("SR");
                JSONArray items = strikesResult.optJSONArray("RE");
                StrikesFragment strikes = this.owner.strikesFragment;
                // append true keeps the existing rows, and the first row of the new batch becomes
                // the selection and gets the check mark.
                strikes.adapter.loadItems(items, true);
                // Scrolls to the last row. For example, 20 existing rows plus 10 appended gives a
                // count of 30, so the list scrolls to position 29.
                strikes.recyclerView.scrollToPosition(strikes.adapter.getItemCount() - 1);
                int page = Integer.parseInt(strikesResult.optString("ID", "0"));
                boolean hasTime4 = Boolean.parseBoolean(strikesResult.optString("LP", String.valueOf(true)));
                this.owner.strikesFragment.setLoadMoreState(page, hasTime4);
                return;
            }
            case 69: {
                // optString returns an empty string for a missing key, so a missing or empty AM
                // disables tabs 1 and 2 together.
                String months = resp.optString("AM");
                if (months != null && !months.isEmpty()) {
                    TabUtils.setTabEnabled(this.owner.detailsTabs, 1, true, false);
                    TabUtils.setTabEnabled(this.owner.detailsTabs, 2, true, false);
                } else {
                    TabUtils.setTabEnabled(this.owner.detailsTabs, 1, false, false);
                    TabUtils.setTabEnabled(this.owner.detailsTabs, 2, false, false);
                }
                if (this.owner.monthsFragment != null) {
                    this.owner.monthsFragment.adapter.setMonths(months);
                }
                // chains is null when CT is absent and is passed to loadChains unchanged.
                JSONArray chains = resp.optJSONArray("CT");
                if (this.owner.chainFragment != null) {
                    this.owner.chainFragment.adapter.loadChains(chains);
                }
                SymbolSearchFragment.updateTextFromSelection(this.host);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onError(ServerError error) {
        // Errors only restore the controls and leave every tab and list as it was.
        SymbolSearchFragment.setGroupsEnabled(this.host, true);
        SymbolSearchFragment.resetMainActivity(this.host);
    }

    @Override
    public void onResponse(com.android.volley.VolleyError failure, RequestType type) {
        SymbolSearchFragment.setGroupsEnabled(this.host, true);
        SymbolSearchFragment.resetMainActivity(this.host);
    }

    public JsonResponseHandler(SymbolSearchFragment owner, SymbolSearchFragment host) {
        this.owner = owner;
        this.ownerRef = new WeakReference(host);
        // host is read from the weak reference once, here, and then kept in a plain field.
        this.host = (SymbolSearchFragment) this.ownerRef.get();
    }
}
