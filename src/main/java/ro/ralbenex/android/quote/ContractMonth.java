/*
 * Converts between single-letter contract month codes and indexes 1–13: F through Z are January to
 * December, and Y is the cash index. Names come from string resources. The constructor maps any
 * unrecognized letter, including lowercase, to index 1 and code "F". Equality compares only the
 * index.
 */
package ro.ralbenex.android.quote;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.List;

import ro.ralbenex.CVSApplication;

public class ContractMonth {
    private String monthCode;
    private int monthIndex;

    public String getMonthCode() {
        return monthCode;
    }

    /**
     * Index 13 gives the cash-index name. The constructor only sets indexes 1–13, so the unknown
     * name never appears for constructed objects.
     */
    public String getMonthName() {
        String monthName;

        switch (this.monthIndex) {
            case 1:
                monthName = CVSApplication.getInstance().getString(R.string.id_january);
                break;
            case 2:
                monthName = CVSApplication.getInstance().getString(R.string.id_february);
                break;
            case 3:
                monthName = CVSApplication.getInstance().getString(R.string.id_march);
                break;
            case 4:
                monthName = CVSApplication.getInstance().getString(R.string.id_april);
                break;
            case 5:
                monthName = CVSApplication.getInstance().getString(R.string.id_may);
                break;
            case 6:
                monthName = CVSApplication.getInstance().getString(R.string.id_june);
                break;
            case 7:
                monthName = CVSApplication.getInstance().getString(R.string.id_july);
                break;
            case 8:
                monthName = CVSApplication.getInstance().getString(R.string.id_august);
                break;
            case 9:
                monthName = CVSApplication.getInstance().getString(R.string.id_september);
                break;
            case 10:
                monthName = CVSApplication.getInstance().getString(R.string.id_october);
                break;
            case 11:
                monthName = CVSApplication.getInstance().getString(R.string.id_november);
                break;
            case 12:
                monthName = CVSApplication.getInstance().getString(R.string.id_december);
                break;
            case 13:
                monthName = CVSApplication.getInstance().getString(R.string.id_cashindex);
                break;
            default:
                monthName =  CVSApplication.getInstance().getString(R.string.id_unknown);
                break;
        }
        return monthName;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        try {
            ContractMonth cm = (ContractMonth) o;
            result = monthIndex == cm.monthIndex;
        } catch (Throwable t) {

        }
        return result;
    }

    public ContractMonth(String month) {
        String mcod;
        // Starts at 1, so an unmatched letter such as "A" ends up as January with code "F".
        int mindex = 1;

        if (month.equals("F")) {
            mindex = 1;
        } else if (month.equals("G")) {
            mindex = 2;
        } else if (month.equals("H")) {
            mindex = 3;
        } else if (month.equals("J")) {
            mindex = 4;
        } else if (month.equals("K")) {
            mindex = 5;
        } else if (month.equals("M")) {
            mindex = 6;
        } else if (month.equals("N")) {
            mindex = 7;
        } else if (month.equals("Q")) {
            mindex = 8;
        } else if (month.equals("U")) {
            mindex = 9;
        } else if (month.equals("V")) {
            mindex = 10;
        } else if (month.equals("X")) {
            mindex = 11;
        } else if (month.equals("Z")) {
            mindex = 12;
        } else if (month.equals("Y")) {  // cash index
            mindex = 13;
        }

        monthIndex = mindex;

        // Rebuilds the code from the index, so the stored code is always one of the 13 known
        // letters.
        switch (monthIndex) {
            case 1:
                mcod = "F";
                break;
            case 2:
                mcod = "G";
                break;
            case 3:
                mcod = "H";
                break;
            case 4:
                mcod = "J";
                break;
            case 5:
                mcod = "K";
                break;
            case 6:
                mcod = "M";
                break;
            case 7:
                mcod = "N";
                break;
            case 8:
                mcod = "Q";
                break;
            case 9:
                mcod = "U";
                break;
            case 10:
                mcod = "V";
                break;
            case 11:
                mcod = "X";
                break;
            case 12:
                mcod = "Z";
                break;
            case 13:
                mcod = "Y";
                break;
            default:
                mcod = "F";
                break;
        }

        monthCode = mcod;

    }

    @Override
    public String toString() {
        // For example, "Z" gives "Z - " followed by the December string.
        return this.monthCode + " - " + this.getMonthName();
    }

    static {
        // Runs once at class load. It creates one instance for each of the 13 codes in calendar
        // order, with Y last, into a list that is local to this block.
        ContractMonth c;
        List<ContractMonth> all = new ArrayList<ContractMonth>(12);
        c = new ContractMonth("F");
        all.add(c);
        c = new ContractMonth("G");
        all.add(c);
        c = new ContractMonth("H");
        all.add(c);
        c = new ContractMonth("J");
        all.add(c);
        c = new ContractMonth("K");
        all.add(c);
        c = new ContractMonth("M");
        all.add(c);
        c = new ContractMonth("N");
        all.add(c);
        c = new ContractMonth("Q");
        all.add(c);
        c = new ContractMonth("U");
        all.add(c);
        c = new ContractMonth("V");
        all.add(c);
        c = new ContractMonth("X");
        all.add(c);
        c = new ContractMonth("Z");
        all.add(c);
        c = new ContractMonth("Y"); // cash index
        all.add(c);
    }
}
