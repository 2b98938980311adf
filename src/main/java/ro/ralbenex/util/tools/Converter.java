/*
 * Shifts a price string by the symbol's maximum price value. The string is parsed with the
 * symbol's display format, the maximum is added or subtracted, and the result is formatted back in
 * the same format. One lazily created instance serves all callers.
 */
package ro.ralbenex.util.tools;

public class Converter {

    private static Converter instance;

    private Converter(){

    }

    public static Converter getInstance(){
        if(instance == null){
            instance = new Converter();
        }
        return instance;
    }

    public String convertBackward(String symbol, String value){
        return convert(1, symbol, value);
    }

    public String convertForward(String symbol, String value){
        return convert(0, symbol, value);
    }

    /**
     * Type 0 adds the maximum and type 1 subtracts it. For example, a value parsed as 5 with a
     * maximum of 100 gives 105 forward and -95 backward.
     */
    public String convert(int type, String symbol, String value){
        char displayFormat = ContractCache.getInstance().getDisplayFormat(symbol);
        Double currentValue = PfiFormatter.parseValue(displayFormat, value);
        Double maxPriceValue = ContractCache.getInstance().getMaxPriceValue(symbol);
        Double newValue = null; 
        switch (type) {
        case 0:
            // Convert forward
            newValue = currentValue + maxPriceValue;
            break;
        case 1:
            //Convert backward
            newValue = currentValue - maxPriceValue;
            break;
        default:
            break;
        }
        return PfiFormatter.formatValue(displayFormat, newValue);
    }

}
