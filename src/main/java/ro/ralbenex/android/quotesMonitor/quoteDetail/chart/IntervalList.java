/*
 * Default target-interval list, prefilled in ascending numeric order with 1, 5, 10, 25 and 100;
 * returned when no targets are saved.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.util.ArrayList;

/*
    Default list of target intervals.
 */
final class IntervalList extends ArrayList
{
    IntervalList() {
        super();
        this.add("1");
        this.add("5");
        this.add("10");
        this.add("25");
        this.add("100");
    }
}
