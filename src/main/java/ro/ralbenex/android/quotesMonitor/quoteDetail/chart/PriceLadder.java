package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.util.ArrayList;

/*
    Default list of intraday intervals, in minutes.
 */
final class PriceLadder extends ArrayList
{
    PriceLadder() {
        super();
        this.add("1");
        this.add("5");
        this.add("10");
        this.add("15");
        this.add("30");
        this.add("60");
    }
}
