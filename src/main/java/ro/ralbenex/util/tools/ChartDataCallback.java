package ro.ralbenex.util.tools;

/**
 * Told when the details of a contract requested through {@link ContractCache} are available.
 */
public interface ChartDataCallback {

    /**
     * The details of the symbol are in the cache.
     */
    void onContractDetails(String symbol, boolean fromCache);

    /**
     * The details request failed with the server's error id.
     */
    void onContractDetailsError(String symbol, String errorId);
}
