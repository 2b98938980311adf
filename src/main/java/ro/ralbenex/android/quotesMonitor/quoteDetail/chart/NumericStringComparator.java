/*
 * Orders interval strings by integer value, so "5" sorts before "10", unlike string order; a
 * non-numeric string makes Integer.valueOf throw NumberFormatException.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.util.Comparator;

/*
    A comparator that compares two strings as integers.
 */
class NumericStringComparator implements Comparator {
    NumericStringComparator(ChartSettings settings) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        int i1 = Integer.valueOf(((String) lhs));
        return ((Integer)i1).compareTo(Integer.valueOf(((String) rhs)));
    }
}
