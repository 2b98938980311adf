/*
 * Value holder for one currency's id, symbol, name and country, set once in the constructor and
 * read through getters; toString prints all four under the label Currency, for example
 * Currency{id='1', symbol='$', name='...', country='...'}.
 */
package ro.ralbenex.android.about;

public class Currency2 {

    private String id;
    private String symbol;
    private String name;
    private String country;

    public Currency2(String id, String symbol, String name, String country) {
        this.id = id;
        this.symbol = symbol;
        this.name = name;
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public String toString() {
        return "Currency{" +
                "id='" + id + '\'' +
                ", symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
