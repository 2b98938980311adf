/*
 * Holds one strategy being built: its ordered leg list plus the name, title, formula, synthetic
 * bid and ask, and theoretical value filled in from server data. Legs are edited in place by
 * updateLegs and reset. getLegs hands out the list field itself, so callers that add to it change
 * this object directly. The text fields use "-" as the "no data" placeholder, which isReady checks
 * for.
 */
package ro.ralbenex.android.quote.strategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ro.ralbenex.android.about.Logger;

public class Strategy {

    private String symbol, title, formula, synthBid, synthAsk, theoreticalValue;
    private List legs = new ArrayList(1);

    public StrategyLeg getLeg(int index) {
        int size = legs.size();
        // Out-of-range indexes are logged, not thrown, and the caller receives null and must check
        // for it.
        if (index < 0 || index >= size) {
            Exception e = new IndexOutOfBoundsException("Error: We are trying to get an inexisting strategy leg at position: " + index + " when strategyLegList size is: " + size);
            Logger.logError(e, null);
        } else {
            return (StrategyLeg) legs.get(index);
        }
        return null;
    }

    public void setLegContract(String contract, int index) {
        int size = legs.size();
        // An out-of-range index is logged together with the entered contract, and the edit is
        // dropped.
        if (index < 0 || index >= size) {
            Exception e = new IndexOutOfBoundsException("Error: We are trying to edit an inexisting strategy leg at position: " + index + " when strategyLegList size is: " + size + " and user entered contract name: " + contract);
            Logger.logError(e, null);
        } else {
            StrategyLeg currentStrategyLeg = (StrategyLeg) legs.get(index);
            currentStrategyLeg.setSymbol(contract);
        }
    }

    public void addLeg(StrategyLeg newLeg) {
        // create the list if it is missing
        if (this.legs == null) {
            this.legs = new ArrayList(1);
        }
        this.legs.add(newLeg);
    }

    /**
     * Determines if this strategy has complete definition or not. This method validates the fact that all legs have some assigned contract.
     *
     * @return true/false
     */
    public boolean isComplete() {
        boolean isComplete = true;

        // An empty leg list passes, so a strategy with no legs counts as complete.
        Iterator<StrategyLeg> it = legs.iterator();
        while (it.hasNext()) {
            if (it.next().isSymbolEmpty()) {
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    public void updateLegs(List newLegs) {
        int size = legs.size();
        int newSize = newLegs.size();
        // Trailing legs are trimmed first: with 3 legs and 2 new ones, i starts at 3 and only
        // index 2 is removed.
        for (int i = size; i > newSize; i--) {
            legs.remove(i - 1);
        }
        for (int i = 0; i < newLegs.size(); i++) {
            StrategyLeg newLeg = (StrategyLeg) newLegs.get(i);
            // Existing legs keep their symbol, name and detail and take only side and quantity;
            // extra new legs are appended with empty name, symbol and detail.
            if (i < legs.size()) {
                StrategyLeg originalLeg = (StrategyLeg) legs.get(i);
                originalLeg.setSide(newLeg.getSide());
                originalLeg.setQuantity(newLeg.getQuantity());
            } else {
                addLeg(new StrategyLeg(newLeg.getSide(), newLeg.getQuantity(), "", "", ""));
            }

        }
    }

    public void reset(boolean keepFirstLeg) {
        if (!keepFirstLeg) {
            this.legs.clear();
        } else {
            // Walks backwards so each removal does not shift the indexes still to be visited.
            for (int i = legs.size() - 1; i >= 0; i--) {
                if (i == 0) {
                    StrategyLeg leg = ((StrategyLeg) legs.get(i));
                    leg.setSymbol("");
                    leg.setDetail("");
                    leg.setName("");
                    leg.setSide(LegSide.buy);
                    // This goes through setQuantity, which keeps "1" unchanged.
                    leg.setQuantity("1");
                } else {
                    legs.remove(i);
                }
            }
        }
        // Every text field returns to the "-" placeholder, which isReady(true) treats as having no
        // name.
        symbol = "-";
        formula = "-";
        title = "-";
        synthAsk = "-";
        synthBid = "-";
        theoreticalValue = "-";
    }

    public String getFormula() {
        return formula;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return symbol;
    }

    public List getLegs() {
        return legs;
    }

    public String getSynthAsk() {
        return synthAsk;
    }

    public String getSynthBid() {
        return synthBid;
    }

    public String getTheoreticalValue() {
        return theoreticalValue;
    }

    public boolean hasLegs() {
        return isReady(false);
    }

    public boolean isReady(boolean andStrategyDetails) {
        if (legs != null && legs.size() != 0) {
            if (andStrategyDetails) {
                // With details required, the name must be non-empty and not just the placeholder;
                // for example, " - " fails after trimming.
                return symbol != null && !symbol.isEmpty() && !symbol.trim().equals("-");
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setFormula(String formula) {
        // Only the formula is trimmed; the other setters store the value as given.
        this.formula = formula.trim();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.symbol = name;
    }

    public void setSynthAsk(String synthAsk) {
        this.synthAsk = synthAsk;
    }

    public void setSynthBid(String synthBid) {
        this.synthBid = synthBid;
    }

    public void setTheoreticalValue(String theoreticalValue) {
        this.theoreticalValue = theoreticalValue;
    }
}
