/*
 * Single process-wide owner of the Strategy being built, created lazily by getInstance. It edits
 * that strategy's legs, checks whether they are ready for a quote request, copies server quote
 * data into it and writes the legs out as JSON. The fragment and the row classes all reach the
 * same strategy through this class.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;

public class StrategyManager {
    private static StrategyManager instance;
    private Strategy strategy;

    public void reset() {
        // Clears all legs, unlike resetStrategy(true), and resets the text fields to "-".
        strategy.reset(false);
    }

    private StrategyManager() {
        strategy = new Strategy();
    }

    public static synchronized StrategyManager getInstance() {
        // synchronized so that two threads cannot each create a manager.
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    public void addLeg(LegSide side, String symbol, int quantity) {
        // The symbol doubles as the leg's name and the detail stays empty; the leg goes straight
        // into the live list.
        StrategyLeg leg = new StrategyLeg(side, Logger.concat("", quantity), symbol, symbol, "");
        strategy.getLegs().add(leg);
    }

    public boolean isValid() {
        // Needs at least two legs, each with a non-empty symbol: [A, B] passes, while [A] and [A,
        // ""] fail.
        if (strategy.getLegs().size() <= 0) {
            return false;
        }
        for (int i = 0; i < strategy.getLegs().size(); i++) {
            if (((StrategyLeg) strategy.getLegs().get(i)).getSymbol().equals("") || strategy.getLegs().size() <= 1) {
                return false;
            }
        }
        return true;
    }

    public void setLegs(List legs) {
        strategy.updateLegs(legs);
    }

    public void resetStrategy(boolean keepFirstLeg) {
        strategy.reset(keepFirstLeg);
    }

    public String describeLegs(Context context) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strategy.getLegs().size(); i++) {
            StrategyLeg leg = (StrategyLeg) strategy.getLegs().get(i);
            if (!leg.isSymbolEmpty()) {
                // Legs without a contract are skipped, and each kept leg becomes one line starting
                // with "* " and ending in a newline.
                sb.append("* " + leg.describe(context));
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void applyQuoteJson(JSONObject response) {
        // The strategy details sit under "DA", and each field is read with optString, which yields
        // an empty string when the key is absent.
        JSONObject details = response.optJSONObject("DA");
        String name = details.optString("SY");
        String desc = details.optString("LD");
        String formula = details.optString("FO");
        String synthBid = details.optString("BD");
        String synthAsk = details.optString("AK");
        String theoreticalPrice = details.optString("TV");

        strategy.setName(name);
        strategy.setTitle(desc);
        strategy.setFormula(formula);
        strategy.setSynthBid(synthBid);
        strategy.setSynthAsk(synthAsk);
        strategy.setTheoreticalValue(theoreticalPrice);
        JSONArray legs = details.optJSONArray("LG");
        // Leg data is matched to legs by index, so "LG" must not have more entries than the
        // strategy has legs, or get throws.
        for (int i = 0; i < legs.length(); i++) {
            JSONObject legData = legs.optJSONObject(i);
            String symbol = legData.optString("SY");
            String legName = legData.optString("NA");

            ((StrategyLeg) strategy.getLegs().get(i)).setSymbol(symbol);
            ((StrategyLeg) strategy.getLegs().get(i)).setDetail(legName);
        }
    }

    public void setDefaultLeg(String contractName) {
        if (strategy == null) {
            strategy = new Strategy();
            strategy.getLegs().add(new StrategyLeg(LegSide.buy, "1", contractName, contractName, ""));
        } else {
            // On an empty list getLeg logs an IndexOutOfBoundsException and returns null, which
            // triggers adding a buy leg of 1 for the contract; an existing first leg is left
            // unchanged.
            StrategyLeg leg = strategy.getLeg(0);
            if (leg == null) {
                strategy.addLeg(new StrategyLeg(LegSide.buy, "1", contractName, contractName, ""));
            }
        }

    }

    public JSONArray toJsonLegs() {
        JSONArray result = new JSONArray();
        List<StrategyLeg> legs = strategy.getLegs();
        for (int i = 0; i < legs.size(); i++) {
            StrategyLeg leg = legs.get(i);
            JSONArray legArray = new JSONArray();
            // Each leg becomes [side, quantity, symbol] in leg order, with side stored as the
            // LegSide value itself.
            legArray.put(leg.getSide());
            legArray.put(leg.getQuantity());
            legArray.put(leg.getSymbol());
            result.put(legArray);
        }
        return result;
    }

}
