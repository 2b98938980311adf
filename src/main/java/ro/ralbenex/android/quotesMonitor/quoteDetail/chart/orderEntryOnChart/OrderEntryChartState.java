/*
 * Holds the chart's price-scale snapshot and the order groups built from it. There is one group
 * per interval between adjacent scale prices, holding the working orders priced in that interval.
 * populateScaleData parses scale JSON, builds the groups and sends SCALE_DATA_ARRIVED_ACTION as a
 * local broadcast. As a ChartDataCallback it builds and broadcasts again when contract details
 * arrive for a build that lacked them. While order entry is disconnected the group list is
 * cleared.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.ComponentBase;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.PfiFormatter;

public class OrderEntryChartState extends ComponentBase implements ChartDataCallback {

    /**
     * One list instance is cleared and refilled on each build, and getGroups returns it directly,
     * so holders see every rebuild.
     */
    private ArrayList groups;
    private String symbol;

    private ScaleSnapshot scaleSnapshot;
    /**
     * Last group added by buildOrderGroups.
     */
    private OrderGroup currentGroup;
    /**
     * Set when the symbol was not cached at the last build; only then does onContractDetails
     * rebuild and broadcast.
     */
    private boolean awaitingContract;


    public ArrayList getGroups() {
        return groups;
    }

    public ScaleSnapshot getScaleSnapshot() {
        return scaleSnapshot;
    }

    public String getSymbol() {
        return symbol;
    }

    public OrderEntryChartState(){
        this.groups = new ArrayList();
    }

    @Override
    public void onContractDetailsError(String cqgId, String name){
    }

    @Override
    public void onContractDetails(String cqgId, boolean needsReset){
        // Group building uses the symbol to look up orders, so groups built before the contract
        // arrived are rebuilt now.
        symbol = ContractCache.getInstance().getSymbol(cqgId);
        // The snapshot must exist because buildOrderGroups reads its prices.
        if (awaitingContract && scaleSnapshot != null) {
            awaitingContract = false;
            buildOrderGroups();
            Intent broadcast = new Intent("SCALE_DATA_ARRIVED_ACTION");
            LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).sendBroadcast(broadcast);
        }
    }

    public void populateScaleData(String scaleJSON){

        try {
            // Malformed JSON throws here, before the snapshot is replaced, so the previous
            // snapshot and groups stay.
            JSONObject jsonScale = new JSONObject(scaleJSON);

            scaleSnapshot = new ScaleSnapshot();
            scaleSnapshot.parseSnapshot(jsonScale);
            // If the JSON has no values array, prices are null; the exception thrown here is
            // caught below, so no groups are built and nothing is broadcast.
            System.out.println("populateScaleData mNumberOfPrices" + scaleSnapshot.getPrices().size());
            buildOrderGroups();
            Intent broadcast = new Intent("SCALE_DATA_ARRIVED_ACTION");
            LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).sendBroadcast(broadcast);
            System.out.println("send a broadcast informing the scale data arrived");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * While connected this requires scaleSnapshot to be set, since its prices are read without
     * checking the snapshot itself.
     */
    public void buildOrderGroups(){

        if(OrderEntryManager.getInstance().isConnected()) {
            if (this.groups.size() > 0)
                this.groups.clear();
            int pricesLength = (scaleSnapshot.getPrices() != null)? scaleSnapshot.getPrices().size() : 0;
            String instrument = QuoteDetailManager.getInstance().getCurrentQuote().getContractId();

            // Requested on every rebuild. Until the contract arrives the id stands for its symbol,
            // and its arrival builds the groups again.
            awaitingContract = false;
            ContractCache.getInstance().requestContract(instrument, this, false);
            awaitingContract = !ContractCache.getInstance().containsSymbol(instrument);
            symbol = ContractCache.getInstance().getSymbol(instrument);

            // one group per interval between two consecutive scale prices
            for (int i = 0; i < pricesLength - 1; i++) {
                double lowerBound = 0, upperBound = 0;
                try{
                    lowerBound = PfiFormatter.parseValue(scaleSnapshot.getPfi(), ((ScalePoint) scaleSnapshot.getPrices().get(i + 1)).getPrice());
                    upperBound = PfiFormatter.parseValue(scaleSnapshot.getPfi(), ((ScalePoint) scaleSnapshot.getPrices().get(i)).getPrice());
                }catch (Exception e){
                    e.printStackTrace();
                }

                ArrayList ordersForGroup = OrdersNPositionsManager.getInstance().getWorkingOrders(symbol, scaleSnapshot.getPfi(), lowerBound, upperBound);
                currentGroup = new OrderGroup(ordersForGroup, i);
                groups.add(currentGroup);
            }
        }else
            groups.clear();
    }

}
