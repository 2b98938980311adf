/*
 * Enumerates contract kinds; the static checker compares contract names against them.
 */
package ro.ralbenex.android.quote;

public enum ContractType {
    STOCK_CONTRACT,

    OPTION_CONTRACT,

    FX_CONTRACT,

    CFD;

    public static final ContractChecker checker = new ContractChecker(null);
}
