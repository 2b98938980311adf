/*
 * Order types, with the subset that a contract type allows.
 */
package ro.ralbenex.android.orderticket;

import ro.ralbenex.android.quote.ContractType;

public enum OrderType {
    LMT,
    MKT,
    STOP,
    STL,
    STWL;

    /**
     * Stocks allow LMT and MKT, FX and CFD contracts add STOP, and any other contract type,
     * including null, gets every constant in declaration order.
     */
    public static OrderType[] getAvailableOrderTypes(String contractType) {
        if (ContractType.STOCK_CONTRACT.name().equals(contractType)) {
            return new OrderType[]{LMT, MKT};
        }


        boolean isContractCfdOrFx =
                ContractType.FX_CONTRACT.name().equals(contractType) ||
                        ContractType.CFD.name().equals(contractType);
        if (isContractCfdOrFx) {
            return new OrderType[]{LMT, MKT, STOP};
        }

        return OrderType.values();
    }
}
