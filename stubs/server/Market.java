// Stand-in for the trading server (test class path only): the market side of StubServer.
// Contracts from stub-data.json, prices that move on every clock tick, options priced from their
// future, depth, bar history and symbol search. Callers hold the StubServer lock.
package stubs.server;

import static stubs.server.StubServer.a;
import static stubs.server.StubServer.o;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.*;

final class Market {

    static final class Contract {
        String symbol, root, name, exchange, currency, month, year, type = "FUTURE";
        int dec, optionDays;
        double tick, tickValue, margin, vol, strikeStep;
        double last, bid, ask, open, high, low, close;
        long volume, oi, time, version;
        int bidSize, askSize, lastSize;
        Contract underlying;
        boolean call;
        double strike;
        final List<double[]> bars = new ArrayList<>();

        String fmt(double v) { return String.format(Locale.US, "%." + dec + "f", v); }

        double round(double v) { return Math.round(v / tick) * tick; }

        double pointValue() { return tickValue / tick; }

        boolean isOption() { return underlying != null; }
    }

    static final long BAR_MILLIS = 10_000;
    private static final Pattern OPTION = Pattern.compile("^(.+)([CP])(\\d{7})$");
    private static final Pattern CHAIN = Pattern.compile("^.*\\{(.+)\\}([CP]\\d{7})$");
    private static final Pattern YEAR2 = Pattern.compile("^(.+)([FGHJKMNQUVXZ])(\\d\\d)$");

    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final Random rnd;
    /** Bumped on every clock tick that changed a price. */
    long version;

    Market(JSONObject data) {
        rnd = new Random(data.optLong("seed", 7));
        JSONArray list = data.optJSONArray("contracts");
        long now = System.currentTimeMillis();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            Contract c = new Contract();
            c.symbol = j.optString("symbol").toUpperCase(Locale.US);
            c.root = j.optString("root"); c.month = j.optString("month"); c.year = j.optString("year");
            c.name = j.optString("name"); c.exchange = j.optString("exchange"); c.currency = j.optString("currency", "USD");
            c.dec = j.optInt("decimals", 2); c.tick = j.optDouble("tick", 0.01); c.tickValue = j.optDouble("tickValue", 10);
            c.margin = j.optDouble("margin", 1000); c.vol = j.optDouble("volatility", 0.2);
            c.strikeStep = j.optDouble("strikeStep", 0); c.optionDays = j.optInt("optionDays", 30);
            c.close = c.round(j.optDouble("price"));
            c.last = c.open = c.high = c.low = c.ask = c.close;
            c.bid = c.round(c.close - c.tick);
            c.bidSize = c.askSize = 10;
            c.oi = j.optLong("openInterest", 100000);
            c.time = now;
            // history that ends at the seed price, walked backwards
            double p = c.close;
            for (int b = 119; b >= 0; b--) {
                double o = p + c.tick * (rnd.nextInt(9) - 4);
                double hi = Math.max(o, p) + c.tick * rnd.nextInt(4), lo = Math.min(o, p) - c.tick * rnd.nextInt(4);
                c.bars.add(0, new double[]{now - (120 - b) * BAR_MILLIS, c.round(o), c.round(hi), c.round(lo), p, 50 + rnd.nextInt(500)});
                p = c.round(o);
            }
            contracts.put(c.symbol, c);
        }
    }

    /** Finds a contract by symbol; option symbols (future + C|P + 7-digit strike) are made on demand. */
    Contract find(String symbol) {
        if (symbol == null) return null;
        String s = searchForm(symbol.trim().toUpperCase(Locale.US));
        Contract c = contracts.get(s);
        if (c == null) {
            Matcher m = OPTION.matcher(s);
            Contract f = m.matches() ? contracts.get(m.group(1)) : null;
            if (f == null || f.strikeStep <= 0) return null;
            c = new Contract();
            c.symbol = s; c.underlying = f; c.call = "C".equals(m.group(2));
            c.strike = Long.parseLong(m.group(3)) / Math.pow(10, f.dec);
            c.root = f.root; c.month = f.month; c.year = f.year; c.exchange = f.exchange; c.currency = f.currency;
            c.name = f.name + " " + f.fmt(c.strike) + (c.call ? " Call" : " Put");
            c.dec = f.dec; c.tick = f.tick; c.tickValue = f.tickValue; c.margin = f.margin / 10; c.type = "OPTION_CONTRACT";
            c.close = c.open = c.high = c.low = c.round(theo(c, f.close));
            c.version = -1;
            contracts.put(s, c);
        }
        if (c.isOption() && c.version != c.underlying.version) {
            Contract f = c.underlying;
            c.version = f.version; c.time = f.time;
            c.last = c.round(theo(c, f.last));
            c.bid = c.round(Math.max(0, c.last - c.tick)); c.ask = c.round(c.last + c.tick);
            c.high = Math.max(c.high, c.last); c.low = Math.min(c.low, c.last);
            c.bidSize = f.bidSize / 2 + 1; c.askSize = f.askSize / 2 + 1;
        }
        return c;
    }

    /** The app's symbol-search forms: base{FUTURE}C0006100 (an option of that chain's future), root + month +
     *  2-digit year, root + C|P + strike (the root's first future with options); others are left as they are. */
    private String searchForm(String s) {
        Matcher m = CHAIN.matcher(s);
        if (m.matches()) return m.group(1) + m.group(2);
        if (contracts.containsKey(s)) return s;
        m = YEAR2.matcher(s);
        if (m.matches()) {
            for (Contract f : futuresOf(m.group(1))) {
                if (f.root.equals(m.group(1)) && f.month.equals(m.group(2)) && f.year.endsWith(m.group(3))) return f.symbol;
            }
        }
        m = OPTION.matcher(s);
        if (m.matches() && !contracts.containsKey(m.group(1))) {
            for (Contract f : futuresOf(m.group(1))) {
                if (f.root.equals(m.group(1)) && f.strikeStep > 0) return f.symbol + m.group(2) + m.group(3);
            }
        }
        return s;
    }

    /** Black-76 value of an option for the given future price. */
    static double theo(Contract o, double future) {
        double t = Math.max(1, o.underlying.optionDays) / 365.0, s = o.underlying.vol * Math.sqrt(t);
        double d1 = (Math.log(future / o.strike) + s * s / 2) / s, d2 = d1 - s;
        return o.call ? future * cdf(d1) - o.strike * cdf(d2) : o.strike * cdf(-d2) - future * cdf(-d1);
    }

    private static double cdf(double x) {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double y = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
                * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? y : 1 - y;
    }

    /** One clock step: each future trades or requotes with some chance. Returns true when anything moved. */
    boolean tick(long now) {
        boolean moved = false;
        for (Contract c : contracts.values()) {
            if (c.isOption() || rnd.nextInt(10) >= 6) continue;
            int steps = 1 + (rnd.nextInt(4) == 0 ? 1 : 0);
            // drift back towards the settlement once the move passes 3%
            boolean up = Math.abs(c.last / c.close - 1) > 0.03 ? c.last < c.close : rnd.nextBoolean();
            c.last = c.round(c.last + (up ? steps : -steps) * c.tick);
            c.bid = c.round(c.last - (rnd.nextBoolean() ? c.tick : 0));
            c.ask = c.round(c.bid + c.tick);
            c.bidSize = 1 + rnd.nextInt(80); c.askSize = 1 + rnd.nextInt(80); c.lastSize = 1 + rnd.nextInt(20);
            c.volume += c.lastSize;
            c.high = Math.max(c.high, c.last); c.low = Math.min(c.low, c.last);
            c.time = now;
            c.version++;
            double[] bar = c.bars.get(c.bars.size() - 1);
            if (now - bar[0] >= BAR_MILLIS) {
                c.bars.add(new double[]{now, c.last, c.last, c.last, c.last, c.lastSize});
                if (c.bars.size() > 500) c.bars.remove(0);
            } else {
                bar[2] = Math.max(bar[2], c.last); bar[3] = Math.min(bar[3], c.last); bar[4] = c.last; bar[5] += c.lastSize;
            }
            moved = true;
        }
        if (moved) version++;
        return moved;
    }

    static String time(long ms) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(ms));
    }

    /** One QU entry for the quote the app registered under clientId. */
    JSONObject quote(String clientId, String symbol) {
        Contract c = find(symbol);
        if (c == null) return o("ID", clientId, "SY", symbol, "NS", "29");
        return o("ID", clientId, "SY", symbol, "NS", c.name, "DL", c.name, "RC", c.symbol, "CTY", c.type,
                "CRY", c.currency, "LS", c.fmt(c.last), "BD", c.fmt(c.bid), "SB", "" + c.bidSize,
                "AK", c.fmt(c.ask), "SA", "" + c.askSize, "NC", c.fmt(c.last - c.close),
                "CP", String.format(Locale.US, "%.2f", (c.last - c.close) * 100 / c.close), "STL", c.fmt(c.close), "PS", c.fmt(c.close), "SPRD", c.fmt(c.ask - c.bid),
                "OP", c.fmt(c.open), "HG", c.fmt(c.high), "LW", c.fmt(c.low), "VL", "" + c.volume,
                "OI", "" + c.oi, "TS", time(c.time), "CONF", 100000);
    }

    /** Contract details (code 33). */
    JSONObject details(Contract c) {
        String pf = "" + Math.min(9, c.dec);
        JSONArray ch = new JSONArray();
        for (double s : new double[]{0.30, 0.20, 0.12, 0.08, 0.04}) {
            ch.put(o("HG", c.fmt(Math.max(c.high, c.round(c.close * (1 + s)))), "LO", c.fmt(Math.min(c.low, c.round(c.close * (1 - s))))));
        }
        ch.put(o("HG", c.fmt(c.high), "LO", c.fmt(c.low)));
        return o("PF", pf, "PV", "" + c.tick, "OPF", pf, "OPV", "" + c.tick, "SPF", pf, "SPV", "" + c.tick,
                "LS", c.fmt(c.last), "RC", c.symbol, "OC", "false", "CTY", c.type, "CRY", c.currency, "CONF", 100000,
                "CD", c.name, "EXC", c.exchange, "CV", String.format(Locale.US, "%.2f", c.last * c.pointValue()),
                "MT", c.fmt(c.tick), "MTV", String.format(Locale.US, "%.2f", c.tickValue),
                "DHL", c.fmt(c.round(c.close * 0.07)), "OT", "17:00", "CL", "16:00",
                "IM", String.format(Locale.US, "%.2f", c.margin), "ED", c.month + c.year, "CH", ch);
    }

    /** Depth around the inside market (code PLU rows), with the given orders per price. */
    JSONArray depth(Contract c, Map<String, List<String>> ordersAt) {
        JSONArray rows = new JSONArray();
        for (int i = 10; i >= -10; i--) {
            double p = c.round(c.bid + i * c.tick);
            long level = Math.round(p / c.tick);
            int size = 5 + (int) Math.floorMod(level * 31 + c.version * 7, 90L);
            JSONObject r = o("PR", c.fmt(p), "SA", p >= c.ask ? "" + (p == c.ask ? c.askSize : size) : "",
                    "SB", p <= c.bid ? "" + (p == c.bid ? c.bidSize : size) : "",
                    "SZ", p == c.last ? "" + c.lastSize : "", "IL", p == c.last);
            List<String> ids = ordersAt.get(c.fmt(p));
            if (ids != null) StubServer.put(r, "OR", new JSONArray(ids));
            rows.put(r);
        }
        return rows;
    }

    /** Strikes of a future's option series: 30 around its settlement price. */
    List<Double> strikes(Contract f) {
        List<Double> k = new ArrayList<>();
        double mid = Math.round(f.close / f.strikeStep) * f.strikeStep;
        for (int i = -15; i < 15; i++) k.add(mid + i * f.strikeStep);
        return k;
    }

    String optionSymbol(Contract f, double strike, boolean call) {
        return f.symbol + (call ? "C" : "P") + String.format(Locale.US, "%07d", Math.round(strike * Math.pow(10, f.dec)));
    }

    /** Roots matching a search text, as {ID: root, NM: description}. */
    List<JSONObject> searchRoots(String text) {
        String t = text.trim().toUpperCase(Locale.US);
        Map<String, JSONObject> roots = new LinkedHashMap<>();
        for (Contract c : contracts.values()) {
            if (!c.isOption() && (c.root.startsWith(t) || c.symbol.startsWith(t) || c.name.toUpperCase(Locale.US).contains(t))) {
                roots.putIfAbsent(c.root, o("ID", c.root, "NM", c.name.replaceAll(" [A-Z][a-z]{2} \\d{4}$", "")));
            }
        }
        return new ArrayList<>(roots.values());
    }

    /** Futures of a root (or of the root of a full symbol); all futures for null. */
    List<Contract> futuresOf(String rootOrSymbol) {
        String r = rootOrSymbol == null ? "" : rootOrSymbol.trim().toUpperCase(Locale.US);
        Contract c = contracts.get(r);
        if (c != null) r = c.root;
        List<Contract> out = new ArrayList<>();
        for (Contract f : contracts.values()) {
            if (!f.isOption() && (rootOrSymbol == null || f.root.equals(r))) out.add(f);
        }
        return out;
    }

    JSONArray bars(Contract c) {
        JSONArray out = new JSONArray();
        for (double[] b : c.bars) out.put(a((long) b[0], c.fmt(b[1]), c.fmt(b[2]), c.fmt(b[3]), c.fmt(b[4]), (long) b[5]));
        return out;
    }
}
