/*
 * Order lifetimes, with the subset offered for a contract type and order type.
 */
package ro.ralbenex.android.orderticket;

import ro.ralbenex.android.quote.ContractType;

public enum TimeInForce {

    DAY,

    FAK,

    FOK,

    GTC,

    GTD;

    /**
     * Stock, FX and CFD contracts get DAY and GTC whatever the order type. For other contracts,
     * LMT and MKT get every lifetime, while the other order types get all but FAK and FOK. A null
     * order type throws for those other contracts, because the switch dereferences it.
     */
    public static TimeInForce[] getAvailableLifetimes(String contractType, OrderType orderType) {

        boolean isContractStockCfdOrFx =
                ContractType.STOCK_CONTRACT.name().equals(contractType) ||
                        ContractType.FX_CONTRACT.name().equals(contractType) ||
                        ContractType.CFD.name().equals(contractType);
        if (isContractStockCfdOrFx) {
            return new TimeInForce[]{DAY, GTC};
        }
        switch (orderType) {
            case LMT:
            case MKT: {
                return TimeInForce.values();
            }
        }
        return new TimeInForce[]{DAY, GTC, GTD};
    }
}
