/*
 * Holds one watch-list row as a map from short string keys to display strings, and tells
 * data-binding listeners which field changed after each setter writes its key. A row is either a
 * title row or a quote row. A quote row is reset to placeholder values when its symbol changes,
 * then its pool-assigned contract id and symbol are registered with QuoteRequestManager, and
 * parseJson later merges updates into the same keys. The contract id, drawn from IdPool unless the
 * JSON supplies one, is the row's identity for equals and hashCode. The pending, valid and
 * titleMode flags, with the name text, decide whether isReady reports live data.
 */
package ro.ralbenex.android.quote;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import equotes.cme.android.R;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.request.QuoteRequestManager;

public class Quote extends HashMap implements EditableItem, Observable {
   
    /**
     * Created on the first addOnPropertyChangedCallback; until then notifyField and removal return
     * at once. Being transient, it is left out when the map is serialized.
     */
    private transient PropertyChangeRegistry registry;

    /**
     * The shared pool is captured at construction; ids this row takes or reads from JSON are
     * recorded there.
     */
    private final IdPool idPool;
    /**
     * Identity of the row: equals, hashCode and the register and unregister calls to
     * QuoteRequestManager all use this value.
     */
    private String contractId;

    /**
     * Set back to 100000 by reset and replaced only by a CONF entry in parseJson.
     */
    private int confidence = 100000;
    private String spread = "----";
    /**
     * pending is set when an empty symbol is stored and cleared when a non-empty one arrives.
     * valid is cleared by setQuotesMode(true) and by the name codes 29 and 33 in setName, and set
     * again by setSymbol and setQuotesMode(false).
     */
    private boolean pending, valid;
    private boolean titleMode;
    /**
     * Picks the key getDisplayPrice reads: CP when true, NC when false.
     */
    private boolean alternate;
    private String typeLabel;
    /**
     * True by default; parseJson turns it off only when STL arrives without CL.
     */
    private boolean closeEnabled;
    /**
     * A drawable resource id, refreshed from AlarmManager each time setCurrency runs.
     */
    private int alarmIcon;
    
    /**
     * Starts as a quote row with no symbol, so reset leaves it pending with an empty name.
     */
    public Quote() {
        this("", false);
    }

    public Quote(String symbolOrTitle, boolean titleMode) {
        typeLabel = "";
        alternate = false;
        pending = false;
        idPool = IdPool.getInstance();
        closeEnabled = true;
        valid = true;
        alarmIcon = R.drawable.no_alarm;

        // A title row stores the text as its title. Otherwise null and "-" both mean no symbol,
        // which makes reset mark the row pending.
        if (titleMode) {
            this.titleMode = titleMode;
            setTitle(symbolOrTitle);
        } else {
            reset(symbolOrTitle == null || "-".equals(symbolOrTitle) ? "" : symbolOrTitle);
        }
        // The id is taken last; reset and setTitle never read it. Listeners cannot be attached
        // yet, so the notifications fired above reach no one.
        contractId = idPool.nextId();
    }

    /**
     * parseJson assigns an id only for null JSON or a JSON "ID" entry; otherwise a fresh id is
     * taken from the pool after parsing.
     */
    public Quote(JSONObject json) {
        // Unlike the other constructor, this one neither resets the map nor sets titleMode. Keys
        // missing from the JSON stay missing unless parseJson fills a placeholder for them.
        typeLabel = "";
        valid = true;
        idPool = IdPool.getInstance();
        closeEnabled = true;
        alarmIcon = R.drawable.no_alarm;
        parseJson(json);
        // Covers JSON without an ID, including a row that stopped early on SY "-".
        if (contractId == null) {
            contractId = idPool.nextId();
        }
    }

    /**
     * @return the ClosePrice
     */
    public String getClosePrice() {
        return (String) get("CP");
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * @return the Currency
     */
    public String getCurrency() {
        // Missing keys read as "" here, as in getTitle, getSymbol and getCity. Raw getters such as
        // getClosePrice return null instead.
        String currency = (String) get("RC");
        return currency == null ? "" : currency;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getSpread() {
        return spread;
    }

    /**
     * @return the Title
     */
    public String getTitle() {
        String title = (String) get("TL");
        return title == null ? "" : title;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    /**
     * A row reset with an empty symbol holds many keys but stays unset, because pending is true.
     */
    public boolean isUnset() {
        return (size() <= 0) || pending;
    }

    public boolean isInvalid() {
        // Matches the bare word and the text setName puts in place of code 29, ignoring case. A
        // null name counts as valid.
        String name = (String) get("NS");
        if (name != null) {
            return name.equalsIgnoreCase("invalid") || name.equalsIgnoreCase("Invalid symbol");
        }
        return false;
    }

    public boolean isTitleMode() {
        return titleMode;
    }

    /**
     * Ready means a non-blank symbol, a valid, non-pending quote row, and a name that is neither
     * invalid nor a loading placeholder. The placeholders include the localized id_loading text
     * that reset and parseJson store. A row with no NS key at all passes the name test.
     */
    public boolean isReady() {
        boolean isLoading = false;
        if (valid && !isEmpty() && !isUnset() && !titleMode && !isInvalid()) {
            String name = (String) get("NS");
            if (name != null) {
                String isUp = CVSApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_loading);
                isLoading = name.equalsIgnoreCase("loading") || name.equalsIgnoreCase("Loading...") || name.equalsIgnoreCase(isUp);
            }
            if (!isLoading) {
                return true;
            }
        }
        return false;
    }

    /**
     * The registry reference is read under the lock, and callbacks run after the lock is released.
     * With no listener added, as during construction, nothing happens.
     */
    public void notifyField(int field) {
        PropertyChangeRegistry callbacks = null;
        synchronized (this) {
            if (registry == null) {
                return;
            }
            callbacks = registry;
        }
        callbacks.notifyCallbacks(this, field, null);
    }

    /**
     * @param alarmIcon the alarmIcon to set
     */
    public void setAlarmIcon(int alarmIcon) {
        this.alarmIcon = alarmIcon;
        notifyField(1);
    }

    /**
     * @param value the AskPrice to set
     */
    public void setAskPrice(String value) {
        // Empty text becomes the "----" placeholder; value must not be null.
        if (value.equals("")) {
            value = "----";
        }
        put("AK", value);
        notifyField(2);
    }

    /**
     * @param value the AskSize to set
     */
    public void setAskSize(String value) {
        put("SA", value);
        notifyField(3);
    }

    /**
     * @param value the BidPrice to set
     */
    public void setBidPrice(String value) {
        if (value.equals("")) {
            value = "----";
        }
        put("BD", value);
        notifyField(5);
    }

    /**
     * @param value the BidSize to set
     */
    public void setBidSize(String value) {
        put("SB", value);
        notifyField(6);
    }

    /**
     * @param value the Symbol to set
     */
    public void setSymbol(String value) {
        // Null is stored as empty. CI gets the trimmed upper-case form and TL the text as given;
        // e.g. " es " stores CI "ES" and TL " es ".
        String ci = value;
        if (ci == null) {
            ci = "";
        }
        valid = true;
        put("CI", ci.trim().toUpperCase());
        put("TL", ci);
        // When no currency is stored yet, the symbol text is copied there too. Through setCurrency
        // this also refreshes the alarm icon.
        if (getCurrency().equals("")) {
            setCurrency(ci);
        }
        // An empty symbol always sets pending. A non-empty one clears it, and leaves it false if
        // it was already false.
        if (pending && (!"".equals(ci))) {
            pending = false;
        } else {
            if ("".equals(ci)) {
                pending = true;
            }
        }
        notifyField(8);
        notifyField(37);
    }

    public void setCountry(String country) {
        // Empty input is ignored and no listener is told, so reset's setCountry("") keeps any
        // earlier CRY value.
        if (country.isEmpty()) {
            return;
        }
        put("CRY", country.trim().toUpperCase());
    }

    /**
     * @param value the Name to set
     */
    public void setName(String value) {
        // Codes 29 and 33 become readable messages and mark the row invalid with an empty type. An
        // empty name skips all handling and is stored as "".
        String name = value;
        if (!"".equals(name)) {
            if (name.equals("29")) {
                name = "Invalid symbol";
                setType("");
                valid = false;
            } else if (name.equals("33")) {
                name = "Contract not provisioned";
                setType("");
                valid = false;
            }

            
            // A trailing parenthesised part moves into the type. E.g. "Crude Oil (Electronic)"
            // stores NS "Crude Oil " with its trailing space kept, and TY "(Electronic)", whose
            // label becomes empty.
            int position = name.lastIndexOf("(");
            if (position > -1) {
                setType(name.substring(position));
                name = name.substring(0, position);
            }
        }
        put("NS", name);
        notifyField(9);
    }

    /**
     * @param value the City to set
     */
    public void setCity(String value) {
        // Same rule as setCountry: empty input is ignored, so reset keeps the previous CTY value.
        if (value.isEmpty()) {
            return;
        }
        put("CTY", value.trim().toUpperCase());
    }

    /**
     * @param value the Description to set
     */
    public void setDescription(String value) {
        // Null and "0" both store an empty description without notifying. Any other value, ""
        // included, is stored and notified.
        if (value != null && !value.equals("0")) {
            put("DL", value);
            notifyField(10);
        } else {
            put("DL", "");
        }
    }

    /**
     * @param value the High to set
     */
    public void setHigh(String value) {
        put("HG", value);
        notifyField(14);
    }

    /**
     * @param value the Last to set
     */
    public void setLast(String value) {
        put("LS", value);
        notifyField(16);
    }

    /**
     * @param value the Low to set
     */
    public void setLow(String value) {
        put("LW", value);
        notifyField(19);
    }

    /**
     * @param value the NetChange to set
     */
    public void setNetChange(String value) {
        put("NC", value);
        notifyField(20);
    }

    @Override
    public boolean equals(Object o) {
        // HashMap's content comparison is replaced, so two rows with different data but the same
        // contract id are equal.
        if (!(o instanceof Quote)) {
            return false;
        }
        return contractId.equals(((Quote) o).contractId);
    }

    @Override
    public void setText(String value) {
        if (titleMode) {
            setTitle(value);
        } else {
            reset(value);
            String[] ids = {contractId};
            if (!"".equals(value)) {
                String[] symbols = {value};
                Logger.log(new StringBuilder("Register contracts with ids: ").append(Arrays.toString(ids)).append("\n Contracts: ").append(Arrays.toString(symbols)).toString(), Thread.currentThread().getStackTrace());
                QuoteRequestManager.getInstance().registerQuotes(ids, symbols);
            } else {
                Logger.log(new StringBuilder("Unregister contracts with ids: ").append(Arrays.toString(ids)).toString(), Thread.currentThread().getStackTrace());
                pending = true;
                QuoteRequestManager.getInstance().unregisterQuotes(ids);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Only the registry's creation is guarded by the lock; the add itself runs outside it.
        synchronized (this) {
            if (registry == null) {
                registry = new PropertyChangeRegistry();
            }
        }
        registry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        PropertyChangeRegistry callbacks = null;
        synchronized (this) {
            if (registry == null) {
                return;
            }
            callbacks = registry;
        }
        callbacks.remove(callback);
    }

    /**
     * Stores "" or "----" in every price-related key and notifies each. The symbol is set first,
     * so pending is settled before the final setName. setCurrency then overwrites the currency
     * with the symbol text. QS, OP values from elsewhere and TY are only touched where listed
     * here.
     */
    public void reset(String str) {
        String symbol = str;
        setSymbol(symbol);
        setCurrency(symbol);
        setDescription("");
        put("LS", "");
        notifyField(16);
        put("SL", "");
        notifyField(17);
        put("NC", "");
        notifyField(20);
        put("CP", "----");
        notifyField(22);
        put("HG", "----");
        notifyField(14);
        put("LW", "----");
        notifyField(19);
        setBidPrice("----");
        setAskPrice("----");
        put("SB", "");
        notifyField(6);
        put("SA", "");
        notifyField(3);
        put("OP", "");
        put("VL", "");
        notifyField(41);
        put("TS", "");
        put("AT", "");
        put("BT", "");
        put("OI", "");
        notifyField(26);
        put("PS", "");
        notifyField(27);
        put("CL", "");
        put("STL", "");
        // Both calls get empty text and so return at once; CTY and CRY survive a reset.
        setCity("");
        setCountry("");
        confidence = 100000;
        setSpreadValue("----");
        // A pending row gets an empty name; any other row gets the localized loading text, which
        // keeps isReady false until a real name arrives.
        setName((this.pending) ? "" : CVSApplication.getInstance().getResources().getString(R.string.id_loading));
    }

    /**
     * Entering title mode only clears valid. Leaving it marks the row valid and registers the id
     * again with the stored symbol, without resetting any values.
     */
    public void setQuotesMode(boolean mode) {
        titleMode = mode;
        if (mode) {
            valid = false;
            return;
        }
        valid = true;

        String[] strArr = new String[1];
        strArr[0] = contractId;

        String[] symbols = new String[1];
        symbols[0] = getSymbol();

        Logger.log(new StringBuilder("Set QUOTES \n Ids: ").append(Arrays.toString(strArr)).append("\n Symbols: ").append(Arrays.toString(symbols)).toString(), Thread.currentThread().getStackTrace());

        QuoteRequestManager companion = QuoteRequestManager.getInstance();
        companion.registerQuotes(strArr, symbols);

    }

    public void setCurrency(String currencyCode) {
        // Null is ignored. RC gets the trimmed upper-case code, but the alarm icon is looked up
        // with the text as passed.
        if (currencyCode == null) {
            return;
        }
        put("RC", currencyCode.trim().toUpperCase());
        notifyField(29);
        setAlarmIcon(AlarmManager.getInstance().getAlarmIcon(currencyCode));
    }

    /**
     * @param value the ClosePrice to set
     */
    public void setClosePrice(String value) {
        put("CP", value);
        notifyField(22);
    }

    /**
     * @param value the OpenInterest to set
     */
    public void setOpenInterest(String value) {
        put("OI", value);
        notifyField(26);
    }

    /**
     * @param value the PriceState to set
     */
    public void setPriceState(String value) {
        put("PS", value);
        notifyField(27);
    }

    /**
     * Flips which of CP and NC getDisplayPrice returns, and notifies listeners.
     */
    public void toggleAlternate() {
        alternate = !alternate;
        notifyField(21);
    }

    /**
     * @param value the StopLoss to set
     */
    public void setStopLoss(String value) {
        put("SL", value);
        notifyField(17);
    }

    /**
     * @param value the Spread value to set
     */
    public void setSpreadValue(String value) {
        // Empty text becomes "----". The spread lives in a field, not in the map, so map contents
        // never include it.
        if (value.isEmpty()) {
            value = "----";
        }
        spread = value;
        notifyField(36);
    }

    /**
     * @param value the value to set
     */
    public void setTitle(String value) {
        // The title goes into TL and, upper-cased through setSymbol, into CI, so getSymbol and
        // isEmpty see it too. An empty title makes the row pending.
        valid = false;
        put("TL", value);
        setSymbol(value);
        if (pending && (!"".equals(value))) {
            pending = false;
        }
    }

    public int getAlarmIcon() {
        return alarmIcon;
    }

    /**
     * @param value the Volume to set
     */
    public void setVolume(String value) {
        put("VL", value);
        notifyField(41);
    }

    /**
     * @param jsonObject the quote data as json
     */
    public void parseJson(JSONObject jsonObject) {
        // Merges a JSON object into the row. Setters are used where listeners must hear of a
        // change, and plain put where they need not. Any exception, such as a CONF value getInt
        // cannot read as a number, stops the merge at that key. Keys applied before it stay, and
        // the error is only logged.
        String string;
        String data = null;
        // Null input only assigns a fresh id; no keys are written.
        if (jsonObject == null) {
            contractId = idPool.nextId();
            return;
        }
        try {
            // The incoming id is recorded in the pool, so nextId will not give it to another row.
            if (jsonObject.has("ID")) {
                String id = jsonObject.getString("ID");
                idPool.add(id);
                contractId = id;
            }
            if (jsonObject.has("SY")) {
                data = jsonObject.getString("SY");
                // SY "-" marks an empty slot. Parsing stops before any other key, and without an
                // ID the constructor supplies one.
                if (data.equals("-")) {
                    return;
                }
                setSymbol(data);
                String name = getName();
                // After the symbol, a non-pending row with no name shows the loading text until NS
                // or a later update replaces it.
                if (!pending && (name == null || "".equals(name))) {
                    String str = CVSApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_loading);
                    setName(str);
                }
            } else {
                // Without SY, a TL key turns this into a title row and nothing else is read.
                if (jsonObject.has("TL")) {
                    data = jsonObject.getString("TL");
                    titleMode = true;
                    setTitle(data);
                    return;
                }
                if (jsonObject.has("NS")) {
                    string = jsonObject.getString("NS");
                    setName(string);
                }
            }
            if (jsonObject.has("QS")) {
                put("QS", jsonObject.getString("QS"));
            }
            // CI here is applied as a currency, not a symbol; a later RC replaces it.
            if (jsonObject.has("CI")) {
                setCurrency(jsonObject.getString("CI"));
            }
            if (jsonObject.has("NS")) {
                setName(jsonObject.getString("NS"));
            }
            if (jsonObject.has("SL")) {
                setStopLoss(jsonObject.getString("SL"));
            }
            if (jsonObject.has("LS")) {
                data = jsonObject.getString("LS");
                setLast(data);
                // An empty last price also clears the indicator in SL.
                if (data.equals("")) {
                    put("SL", "");
                    notifyField(17);
                }
            }
            // For NC, CP, HG and LW, a missing key fills "----" only when nothing is stored yet,
            // so partial updates keep earlier values. CP is left empty while the row is pending.
            if (jsonObject.has("NC")) {
                setNetChange(jsonObject.getString("NC"));
            } else {
                string = getNetChange();
                if (string == null || string.length() == 0) {
                    put("NC", "----");
                    notifyField(20);
                }
            }
            if (jsonObject.has("CP")) {
                setClosePrice(jsonObject.getString("CP"));
            } else {
                string = getClosePrice();
                if (!this.pending && (string == null || string.length() == 0)) {
                    put("CP", "----");
                    notifyField(22);
                }
            }
            if (jsonObject.has("HG")) {
                setHigh(jsonObject.getString("HG"));
            } else {
                string = getHigh();
                if (string == null || string.length() == 0) {
                    put("HG", "----");
                    notifyField(14);
                }
            }
            if (jsonObject.has("LW")) {
                setLow(jsonObject.getString("LW"));
            } else {
                string = getLow();
                if (string == null || string.length() == 0) {
                    put("LW", "----");
                    notifyField(19);
                }
            }
            // Sizes are applied before prices so an empty price can clear its size afterwards;
            // e.g. SB "5" with BD "" ends as BD "----" and SB "".
            if (jsonObject.has("SB")) {
                setBidSize(jsonObject.getString("SB"));
            }
            if (jsonObject.has("BD")) {
                data = jsonObject.getString("BD");
                setBidPrice(data);
                if (data.equals("")) {
                    put("SB", "");
                    notifyField(6);
                }
            } else {
                // With no BD and no stored price, the placeholder is set and SB is emptied, even
                // if SB arrived in this same object.
                string = getBidPrice();
                if (string == null || string.length() == 0) {
                    setBidPrice("----");
                    put("SB", "");
                    notifyField(6);
                }
            }
            if (jsonObject.has("SA")) {
                setAskSize(jsonObject.getString("SA"));
            }
            if (jsonObject.has("AK")) {
                data = jsonObject.getString("AK");
                setAskPrice(data);
                if (data.equals("")) {
                    put("SA", "");
                    notifyField(3);
                }
            } else {
                string = getAskPrice();
                if (string == null || string.length() == 0) {
                    setAskPrice("----");
                    put("SA", "");
                    notifyField(3);
                }
            }
            if (jsonObject.has("OP")) {
                put("OP", jsonObject.getString("OP"));
            }
            if (jsonObject.has("VL")) {
                setVolume(jsonObject.getString("VL"));
            }
            if (jsonObject.has("TS")) {
                put("TS", jsonObject.getString("TS"));
            }
            if (jsonObject.has("OI")) {
                setOpenInterest(jsonObject.getString("OI"));
            }
            if (jsonObject.has("PS")) {
                setPriceState(jsonObject.getString("PS"));
            }
            // A CL other than "" or "0" is stored and enables closing; a CL of "" or "0" changes
            // nothing. STL is read only when CL is absent, and then disables closing.
            if (jsonObject.has("CL")) {
                data = jsonObject.getString("CL");
                if (!(data.equals("") || data.equals("0"))) {
                    put("CL", data);
                    this.closeEnabled = true;
                }
            } else if (jsonObject.has("STL")) {
                put("STL", jsonObject.getString("STL"));
                this.closeEnabled = false;
            }
            if (jsonObject.has("TI")) {
                jsonObject.getString("TI");
            }
            if (jsonObject.has("DL")) {
                setDescription(jsonObject.getString("DL"));
            }
            if (jsonObject.has("RC")) {
                setCurrency(jsonObject.getString("RC"));
            }
            if (jsonObject.has("CTY")) {
                setCity(jsonObject.getString("CTY"));
            }
            if (jsonObject.has("CRY")) {
                setCountry(jsonObject.getString("CRY"));
            }
            if (jsonObject.has("CONF")) {
                confidence = jsonObject.getInt("CONF");
            }
            if (jsonObject.has("SPRD")) {
                setSpreadValue(jsonObject.getString("SPRD"));
            }
        } catch (Exception e) {
            Logger.logException(e, "Error building CVSQuote from jsonObject");
        }
    }

    /**
     * @return the AskPrice
     */
    public String getAskPrice() {
        return (String) get("AK");
    }

    /**
     * @param value the value to set
     */
    public void setType(String value) {
        // TY keeps the raw text. typeLabel drops "(Electronic)", shortens "(Pit Traded)" to "(P)"
        // and "(Continuous)" to "(C)", wherever they occur in the text.
        put("TY", value);
        String str = value.replace("(Electronic)", "");
        str = str.replace("(Pit Traded)", "(P)");
        typeLabel = str.replace("(Continuous)", "(C)");
        notifyField(38);
        notifyField(30);
    }

    @Override
    public boolean isEmpty() {
        return getSymbol().equals("");
    }

    /**
     * @return the AskSize
     */
    public String getAskSize() {
        return (String) get("SA");
    }

    /**
     * E.g. price "1.25" with size "10" gives "1.25 (10)". Without a size only the price is
     * returned, which is null if AK was never set.
     */
    public String getAskFull() {
        String askSize = getAskSize();
        String askPrice = getAskPrice();
        if (askSize == null || askSize.equals("")) {
            return askPrice;
        }
        return askPrice + " (" + askSize + ")";
    }

    /**
     * @return the BidPrice
     */
    public String getBidPrice() {
        return (String) get("BD");
    }

    /**
     * @return the BidSize
     */
    public String getBidSize() {
        return (String) get("SB");
    }

    public String getBidFull() {
        String bidSize = getBidSize();
        String bidPrice = getBidPrice();
        if (bidSize == null || bidSize.equals("")) {
            return bidPrice;
        }
        return bidPrice + " (" + bidSize + ")";
    }

    /**
     * @return the Symbol
     */
    public String getSymbol() {
        String ci = (String) get("CI");
        return ci == null ? "" : ci;
    }

    /**
     * @return the Name
     */
    public String getName() {
        // May be null when no name was ever stored; parseJson and isReady both check for that.
        return (String) get("NS");
    }

    /**
     * @return the city
     */
    public String getCity() {
        String city = (String) get("CTY");
        return city == null ? "" : city;
    }

    /**
     * "CTY" holds the contract type name (STOCK_CONTRACT, OPTION_CONTRACT, FX_CONTRACT or CFD),
     * the value ContractType.checker tests; null when the server sent none.
     */
    public String getContractType() {
        return (String) get("CTY");
    }

    public int getConfidence() {
        return confidence;
    }

    /**
     * @return the Description
     */
    public String getDescription() {
        String desc = (String) get("DL");
        // An empty pair of brackets "()" also reads as no description.
        return (desc == null || "".equals(desc) || "()".equals(desc)) ? "" : desc;
    }

    /**
     * @return the High
     */
    public String getHigh() {
        return (String) get("HG");
    }

    /**
     * Kept in step with equals, so rows hash by contract id alone, not by map contents.
     */
    @Override
    public int hashCode() {
        return contractId.hashCode();
    }

    /**
     * A title row shows its title. A quote row shows CI, so editing starts from the upper-cased
     * symbol, not the text in TL.
     */
    @Override
    public String getText() {
        if (titleMode) {
            return getTitle();
        }
        return getSymbol();
    }

    @Override
    public String toString() {
        if (titleMode) {
            return getTitle();
        }
        return getSymbol();
    }

    /**
     * @return the Last
     */
    public String getLast() {
        return (String) get("LS");
    }

    /**
     * @return the Last as a number with no exchange
     */
    @Deprecated
    public String getLastNumber() {
        // Returns the text before the first space, or all of it; e.g. "4501.25 (A)" gives
        // "4501.25". Null or empty gives "".
        String lastPrice = (String) get("LS");
        if (lastPrice == null || "".equals(lastPrice)) {
            return "";
        }
        int pos = lastPrice.indexOf("(");
        if (pos >= 0) {
            lastPrice.substring(0, pos).trim();
        }
        pos = lastPrice.indexOf(" ");
        if (pos >= 0) {
            lastPrice = lastPrice.substring(0, pos);
            lastPrice.trim();
        }
        return lastPrice;
    }

    /**
     * Cuts at the first space only when that space is not at the start; e.g. "12.5 s" gives
     * "12.5", while " 12.5" comes back unchanged.
     */
    public String getLastPrice() {
        String lastPrice = (String) get("LS");
        if (lastPrice == null) {
            return "";
        }
        int pos = lastPrice.indexOf(" ");
        if (pos > 0) {
            return lastPrice.substring(0, pos);
        } else {
            return lastPrice;
        }
    }

    /**
     * @return the indicator shown beside the last price ("SL"), or "" when none
     */
    public String getLastIndicator() {
        String indicator = (String) get("SL");
        return indicator == null ? "" : indicator;
    }

    /**
     * "CP" carries the net change in percent (for example "0.57 %"); it is what alternate mode
     * shows in place of the net change.
     */
    public String getNetChangePercent() {
        return (String) get("CP");
    }

    /**
     * @return the Low
     */
    public String getLow() {
        return (String) get("LW");
    }

    /**
     * @return the NetChange
     */
    public String getNetChange() {
        return (String) get("NC");
    }

    /**
     * Returns CP in alternate mode and NC otherwise. Either may be null for a row built from JSON
     * that stopped at SY "-".
     */
    public String getDisplayPrice() {
        return (String) get(alternate ? "CP" : "NC");
    }

}
