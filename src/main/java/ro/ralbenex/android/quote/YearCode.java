/*
 * Normalizes a year to four digits and keeps its last two digits as text; equality and hashing use
 * the full year.
 */
package ro.ralbenex.android.quote;

public class YearCode {

	private int year;
	private String shortYear;
	
	public YearCode(int year) {
		// Two-digit input pivots at 50: 51 becomes 1951, 50 becomes 2050, and 7 becomes 2007 with
		// short year "07".
		if (year < 100) {
			year += (year > 50 ? 1900 : 2000);
		}
		this.year = year;
		String t = String.valueOf(year);
		shortYear = t.substring(t.length()-2);
	}

	public String getShortYear() {
		return shortYear;
	}

	public int getYear() {
		return year;
	}
	
	@Override
	public boolean equals(Object obj) {
		try {
			YearCode o = (YearCode) obj;
			return this.year == o.year;
		} catch (Throwable t) {

		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return year;
	}

	@Override
	public String toString() {
		return String.valueOf(year);
	}
}
