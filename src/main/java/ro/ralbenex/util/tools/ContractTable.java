/*
 * Symbol-keyed table of ContractInfo that wraps single reads in the owning cache's lock, the same
 * monitor its writers hold.
 */
package ro.ralbenex.util.tools;

import java.util.Hashtable;

class ContractTable extends Hashtable {
    final ContractCache cache;

    public ContractTable(ContractCache instance) {
        super(1);
        cache = instance;
    }

    /**
     * The lock keeps each check consistent with concurrent puts and clears.
     */
    public boolean containsContract(String id) {
        boolean result;
        synchronized (cache.lock) {
            result = this.containsKey(id);
        }
        return result;
    }

    public ContractInfo getContract(String id) {
        ContractInfo contractInfo;
        synchronized (cache.lock) {
            contractInfo = (ContractInfo) this.get(id);
        }
        return contractInfo;
    }
}
