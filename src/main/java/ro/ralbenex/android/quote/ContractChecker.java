package ro.ralbenex.android.quote;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Matches contract type names against ContractType constants by exact, case-sensitive name.
 */
public final class ContractChecker {

    public ContractChecker(DefaultConstructorMarker marker) {
    }

    /** @return this function returns true if the selected contract type is stock or foreign exchange */
    public final boolean isUnsupported(/* @param contractName this parameter is the name of the selected contract*/  String contractName){
        // Stock is tested first; only when it does not match is the name compared with the FX
        // type.
        if(!isStockContract(contractName))
            return isFxContract(contractName);
        else
            return true;
    }

    /** @return this function returns true if the selected contract type is stock */
    public final boolean isStockContract(/* @param contractName this parameter is the name of the selected contract*/  String contractName){
        // A null contract name simply returns false here.
        return Intrinsics.areEqual(ContractType.STOCK_CONTRACT.name(),contractName);
    }

    /** @return this function returns true if the selected contract type is foreign exchange */
    public final boolean isFxContract(/* @param contractName this parameter is the name of the selected contract*/   String contractName) {
        return Intrinsics.areEqual(ContractType.FX_CONTRACT.name(),contractName);
    }

}
