/*
 * Stores a prefix and a suffix through chainable setters and joins them around a symbol in wrap.
 */
package ro.ralbenex.android.components.choice;

/**
 * 
 * Класс редактора аффиксов.
 */
class AffixFormatter {
    private String prefix;
    private String suffix;

    AffixFormatter(SymbolSearchFragment sym, SearchQueryListener searchQueryListener) {
    }

    public AffixFormatter setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public AffixFormatter setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public String wrap(String symbol) {
        // A prefix or suffix that was never set is null, and Java concatenation renders it as the
        // text null.
        return this.prefix + symbol + this.suffix;
    }
}
