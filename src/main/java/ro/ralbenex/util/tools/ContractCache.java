/*
 * Keeps one shared table of contract details keyed by symbol and fetches missing or incomplete
 * entries over the network. requestContract either answers the callback at once from the table or
 * queues a GetContractDetailsRequest. The ContractResponseHandler attached to that request later
 * stores the parsed ContractInfo and then calls the callback. The per-field getters read the table
 * and fall back to fixed defaults while a symbol is absent, so callers can query before any
 * response arrives.
 */
package ro.ralbenex.util.tools;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.request.GetContractDetailsRequest;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.connection.NetworkRequestManager;

/**
 * Caches contract details per symbol and requests missing ones on demand.
 *
 */
public class ContractCache {
    /**
     * Shared monitor for the table: clear, the ContractTable lookups and the response handler's
     * puts all synchronize on it.
     */
    final Object lock = new Object();
    final ContractTable contracts;
    private static ContractCache instance = null;

    public void requestContract(String symbol, ChartDataCallback cb,
                                boolean silent) {
        if (symbol.length() == 0) {
            return;
        }
        if (contracts.containsContract(symbol)) {
            // Cached details without an initial margin are fetched again once connected
            if (!OrderEntryManager.getInstance()
                    .isConnected()
                    || !"".equals(((ContractInfo) contracts
                    .get(symbol))
                    .getInitialMargin())) {
                // Answered from the cache: the callback fires synchronously with true, before
                // requestContract returns.
                if (cb != null) {
                    cb.onContractDetails(symbol,
                            true);
                }
            } else {
                QuoteRequestManager.getInstance();
                ApiRequest ar = new GetContractDetailsRequest(
                        symbol, new ContractResponseHandler(
                                this, symbol, cb
                        ));
                // The refetch is always made non-silent, whatever silent was passed; only the
                // cache-miss path below honours the flag.
                ar.setSilent(false);
                NetworkRequestManager.getInstance().addRequest(ar);
            }
        } else {
            QuoteRequestManager.getInstance();
            // Cache miss: the handler stores the result under this symbol only when the JSON
            // arrives, so a second call before then issues another request.
            ApiRequest ar = new GetContractDetailsRequest(symbol, new ContractResponseHandler(this, symbol, cb));
            ar.setSilent(silent);
            NetworkRequestManager.getInstance().addRequest(ar);
        }
    }

    private ContractCache() {
        contracts = new ContractTable(this);
    }

    /**
     * Synchronized on the class so concurrent first calls still create a single instance.
     */
    public static synchronized ContractCache getInstance() {
        if (instance == null)
            instance = new ContractCache();
        return instance;
    }

    public void clear() {
        synchronized (lock) {
            contracts.clear();
        }
    }

    public boolean containsSymbol(String symbol) {
        return contracts.containsContract(symbol);
    }

    public String getCurrency(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getCurrency();
        else
            return "";
    }

    public String getCountry(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getCountry();
        else
            return "";
    }

    /**
     * 100000 is also the default the handler applies when the response lacks CONF, so unknown and
     * unreported confidence look the same.
     */
    public int getConfidence(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getConfidence();
        else
            return 100000;
    }

    /**
     * 1 mirrors the handler's default price value when PV is absent.
     */
    public double getMaxPriceValue(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getMaxPriceValue();
        else
            return 1;
    }

    public String getLotSize(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getLotSize();
        else
            return "";
    }

    public char getDisplayFormat(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getDisplayFormat();
        else
            return '0';
    }

    /**
     * Unknown symbols are returned unchanged; known ones map to the contract name the server
     * reported, which may differ from the requested one.
     */
    public String getSymbol(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getSymbol();
        else
            return symbol;
    }

    public char getSettlementFormat(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getFormat(true);
        else
            return '0';
    }

    /**
     * fieldId is one of the view ids ContractInfo uses as keys; an absent contract and an absent
     * field both give an empty string.
     */
    public String getValue(String symbol, int fieldId) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.getValue(fieldId);
        else
            return "";
    }

    public boolean isOpenClose(String symbol) {
        ContractInfo ci = contracts.getContract(symbol);
        if (ci != null)
            return ci.isOpenClose();
        else
            return false;
    }
}
