/*
 * Holds the account-information figures for the active order-entry account as observable strings
 * and fills them from server responses. A screen calls subscribeAndRefresh to register this object
 * as the handler of the shared account-information request and start it while order entry is
 * connected. onJson then copies every key of the response's "AI" object that appears in fieldMap
 * into the matching MutableLiveData. The two error callbacks clear the loading flag, and onJson
 * clears it only when the response carries an "AI" object. requestAccountInfo stops the request,
 * clearFields blanks every value, and the account code, name and label are reread from
 * OrderEntryManager alongside the figures.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.order.Account;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.GetAccountInformationRequest;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.RequestType;

public class AccountInfoViewModel extends ViewModel implements ResponseHandler {

    /**
     * Every figure starts as an empty string, so observers bound before the first response show
     * blank text rather than null.
     */
    private final MutableLiveData sdField = new MutableLiveData("");
    private final MutableLiveData sdabField = new MutableLiveData("");
    private final MutableLiveData nlvField = new MutableLiveData("");
    private final MutableLiveData sovField = new MutableLiveData("");
    private final MutableLiveData meabField = new MutableLiveData("");
    private final MutableLiveData mtoteField = new MutableLiveData("");
    private final MutableLiveData sdtoteField = new MutableLiveData("");
    private final MutableLiveData sdtaeField = new MutableLiveData("");
    private final MutableLiveData novField = new MutableLiveData("");
    private final MutableLiveData efField = new MutableLiveData("");
    private final MutableLiveData lovField = new MutableLiveData("");
    private final MutableLiveData cimField = new MutableLiveData("");
    private final MutableLiveData cmmField = new MutableLiveData("");
    private final MutableLiveData ummField = new MutableLiveData("");
    private final MutableLiveData uimField = new MutableLiveData("");
    private final MutableLiveData mtaeField = new MutableLiveData("");
    private final MutableLiveData ppField = new MutableLiveData("");
    private final MutableLiveData tmrField = new MutableLiveData("");
    private final MutableLiveData cimioField = new MutableLiveData("");
    private final MutableLiveData cmmioField = new MutableLiveData("");
    private final MutableLiveData eppField = new MutableLiveData("");
    private final MutableLiveData pepField = new MutableLiveData("");
    private final MutableLiveData icaField = new MutableLiveData("");
    private final MutableLiveData ifaField = new MutableLiveData("");
    private final MutableLiveData icioField = new MutableLiveData("");
    private final MutableLiveData gfplField = new MutableLiveData("");
    private final MutableLiveData epsField = new MutableLiveData("");
    private final MutableLiveData mgcField = new MutableLiveData("");

    /**
     * Lookup table from response key to field; onJson writes only keys listed here, and
     * clearFields walks its values, so a new figure needs both a field and an entry here. The map
     * holds all 28 fields declared above, one entry each.
     */
    private final Map fieldMap = MapsKt.mapOf(
            new Pair("SD", sdField),
            new Pair("SDAB", sdabField),
            new Pair("NLV", nlvField),
            new Pair("SOV", sovField),
            new Pair("MEAB", meabField),
            new Pair("MTOTE", mtoteField),
            new Pair("SDTOTE", sdtoteField),
            new Pair("SDTAE", sdtaeField),
            new Pair("NOV", novField),
            new Pair("EF", efField),
            new Pair("LOV", lovField),
            new Pair("CIM", cimField),
            new Pair("CMM", cmmField),
            new Pair("UMM", ummField),
            new Pair("UIM", uimField),
            new Pair("MTAE", mtaeField),
            new Pair("PP", ppField),
            new Pair("TMR", tmrField),
            new Pair("CIMIO", cimioField),
            new Pair("CMMIO", cmmioField),
            new Pair("EPP", eppField),
            new Pair("PEP", pepField),
            new Pair("ICA", icaField),
            new Pair("IFA", ifaField),
            new Pair("ICIO", icioField),
            new Pair("GFPL", gfplField),
            new Pair("EPS", epsField),
            new Pair("MGC", mgcField)
    );

    /**
     * Each of these is the same object as the field it is assigned from, typed as LiveData, so the
     * getters hand out a read-only type while writes still go through the field.
     */
    private final LiveData sdData = sdField;
    private final LiveData sdabData = sdabField;
    private final LiveData nlvData = nlvField;
    private final LiveData sovData = sovField;
    private final LiveData meabData = meabField;
    private final LiveData mtoteData = mtoteField;
    private final LiveData sdtoteData = sdtoteField;
    private final LiveData sdtaeData = sdtaeField;
    private final LiveData novData = novField;
    private final LiveData efData = efField;
    private final LiveData lovData = lovField;
    private final LiveData cimData = cimField;
    private final LiveData cmmData = cmmField;
    private final LiveData ummData = ummField;
    private final LiveData uimData = uimField;
    private final LiveData mtaeData = mtaeField;
    private final LiveData ppData = ppField;
    private final LiveData tmrData = tmrField;
    private final LiveData cimioData = cimioField;
    private final LiveData cmmioData = cmmioField;
    private final LiveData eppData = eppField;
    private final LiveData pepData = pepField;
    private final LiveData icaData = icaField;
    private final LiveData ifaData = ifaField;
    private final LiveData icioData = icioField;
    private final LiveData gfplData = gfplField;
    private final LiveData epsData = epsField;
    private final LiveData mgcData = mgcField;
    /**
     * Starts true so a screen shows its progress state until the first answer; it only ever goes
     * back to false, and clearFields leaves it untouched.
     */
    private final MutableLiveData loading = new MutableLiveData(true);
    private final MutableLiveData loadingExposed = loading;

    /**
     * Code, name and label of the active order-entry account, shown above the figures. They are
     * read from OrderEntryManager on every subscribe and every response, so they follow account
     * switches.
     */
    private final MutableLiveData accountNumber = new MutableLiveData("");
    private final MutableLiveData accountName = new MutableLiveData("");
    private final MutableLiveData accountTitle = new MutableLiveData("");

    /**
     * Fetched once when the view model is built; every later start, stop and callback change acts
     * on this one request object.
     */
    private final GetAccountInformationRequest orderRequests = OrderRequestDispatcher.getInstance().getQuoteStore();

    /**
     * Stops the request rather than sending one: it sets the pending flag, stops it, and passes a
     * one-element array holding only null in place of this handler.
     */
    public final void requestAccountInfo() {
        orderRequests.setPending(true);
        orderRequests.stop();
        orderRequests.setCallbacks(new ResponseHandler[]{null});
    }

    /**
     * Registers this object before starting the request so the first response reaches it, and
     * refreshes the account labels at once, even when not connected.
     */
    public final void subscribeAndRefresh() {
        orderRequests.setCallbacks(this);
        updateAccount();
        if (OrderEntryManager.getInstance().isConnected()) {
            orderRequests.start();
        }
    }

    /**
     * A network failure is only logged with the request type; the figures keep their last values
     * and loading is cleared so the screen leaves its progress state.
     */
    @Override
    public void onResponse(VolleyError responses, RequestType requestType) {
        Logger.logException(responses, "Error for requestID: " + requestType);
        loading.setValue(false);
    }

    @Override
    public void onJson(JSONObject json, RequestType requestType) {
        // LiveData.setValue must run on the main thread, so each callback here has to be delivered
        // there; the account labels are refreshed even when the response is null.
        updateAccount();
        if (json != null) {
            // A response without an "AI" object changes no figure and leaves loading as it was.
            JSONObject object = json.optJSONObject("AI");
            if (object != null) {
                JSONArray names = object.names();
                // names() returns null for an empty "AI" object; the loop is then skipped but
                // loading is still cleared below.
                if (names != null) {
                    for (int i = 0, length = names.length(); i < length; i++) {
                        try {
                            // keeps the JSONException handler valid for the compiler
                            if (false) {
                                throw (JSONException) null;
                            }
                            // optString turns any value into text, so a number such as 1234.5 is
                            // stored as "1234.5" and a missing value as an empty string.
                            String key = names.optString(i);
                            String value = object.optString(key);
                            // Keys absent from the map give null and are skipped; for
                            // {"AI":{"NLV":"1000","XYZ":"5"}} only the NLV field becomes "1000"
                            // and XYZ is dropped.
                            MutableLiveData field = (MutableLiveData) getFieldMap().get(key);
                            if (field != null) {
                                field.setValue(value);
                            }
                        } catch (JSONException e) {
                            Logger.logException(e, "Failed to read account info response.");
                        }
                    }
                }
                // Cleared after the loop, so observers see the new figures before the loading flag
                // drops.
                loading.setValue(false);
            }
        }
    }

    @Override
    public void onError(ServerError event) {
        // Server-side errors are logged through the plain logger and, like network errors, leave
        // the figures as they were.
        Logger.log("Error: " + event, null, null);
        loading.setValue(false);
    }

    public final LiveData getNlv() {
        return nlvData;
    }

    public final LiveData getNov() {
        return novData;
    }

    public final LiveData getMtote() {
        return mtoteData;
    }

    public final LiveData getPep() {
        return pepData;
    }

    public final LiveData getSd() {
        return sdData;
    }

    public final LiveData getSov() {
        return sovData;
    }

    public final LiveData getSdtote() {
        return sdtoteData;
    }

    public final LiveData getSdtae() {
        return sdtaeData;
    }

    public final LiveData getTmr() {
        return tmrData;
    }

    public final LiveData getUim() {
        return uimData;
    }

    public final LiveData getUmm() {
        return ummData;
    }

    /**
     * Blanks all mapped figures and the three account labels; the running request and the loading
     * flag are not touched, so the next response repopulates the figures.
     */
    public final void clearFields() {
        Iterator it = getFieldMap().values().iterator();

        while(it.hasNext()) {
            ((MutableLiveData)it.next()).setValue("");
        }
        accountNumber.setValue("");
        accountName.setValue("");
        accountTitle.setValue("");

    }

    /**
     * Restarts the request without re-registering the handler or refreshing the account labels, so
     * it relies on subscribeAndRefresh having run first.
     */
    public final void refreshIfActive() {
        if (OrderEntryManager.getInstance().isConnected()) {
            orderRequests.start();
        }
    }

    public final LiveData getSdab() {
        return sdabData;
    }

    /**
     * onJson and clearFields both read the map through this method, so a subclass that overrides
     * it changes both parsing and clearing together.
     */
    protected Map getFieldMap() {
        return fieldMap;
    }

    public final LiveData getIcio() {
        return icioData;
    }

    public final LiveData getIca() {
        return icaData;
    }

    public final LiveData getMeab() {
        return meabData;
    }

    public final LiveData getEpp() {
        return eppData;
    }

    public final LiveData getMtae() {
        return mtaeData;
    }

    public final LiveData getEps() {
        return epsData;
    }

    public LiveData getEf() {
        return efData;
    }

    public final LiveData getIfa() {
        return ifaData;
    }

    public final LiveData getPp() {
        return ppData;
    }

    public final LiveData getGfpl() {
        return gfplData;
    }

    public final LiveData getCim() {
        return cimData;
    }

    public final LiveData getCimio() {
        return cimioData;
    }

    /**
     * Returns the same MutableLiveData that the callbacks write, typed as mutable.
     */
    public final MutableLiveData getLoading() {
        return loadingExposed;
    }

    public final LiveData getLov() {
        return lovData;
    }

    public final LiveData getCmm() {
        return cmmData;
    }

    public final LiveData getCmmio() {
        return cmmioData;
    }

    public final LiveData getMgc() {
        return mgcData;
    }

    public final LiveData getAccountNumber() {
        return accountNumber;
    }

    public final LiveData getAccountName() {
        return accountName;
    }

    public final LiveData getAccountTitle() {
        return accountTitle;
    }

    /**
     * Copies the active account into the account fields; with no active account they are empty.
     */
    private void updateAccount() {
        Account account = OrderEntryManager.getInstance().getActiveAccount();
        accountNumber.setValue(account == null ? "" : account.getAccountCode());
        accountName.setValue(account == null ? "" : account.getAccountName());
        accountTitle.setValue(account == null ? "" : account.getLabel());
    }

}
