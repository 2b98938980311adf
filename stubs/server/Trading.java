// Stand-in for the trading server (test class path only): the order-entry side of StubServer.
// Accounts from stub-data.json; orders are accepted, worked against the market's prices, filled
// or canceled; fills build FIFO positions, realized P/L and balances. Every change is kept as an
// order event (OEU) and an activity-log line (LAL/UAL). Callers hold the StubServer lock.
package stubs.server;

import static stubs.server.StubServer.a;
import static stubs.server.StubServer.o;
import static stubs.server.StubServer.put;

import java.text.SimpleDateFormat;
import java.util.*;

import org.json.*;

import stubs.server.Market.Contract;

final class Trading {

    static final class Account {
        String code, name, firm, currency, owner;
        double startCash, realized;
        int boughtQty, soldQty;
        long seq;
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, List<Fill>> open = new LinkedHashMap<>();
        /** {seq, event JSON, message or null} */
        final List<Object[]> events = new ArrayList<>();
        /** {seq, activity-log entry} */
        final List<Object[]> log = new ArrayList<>();
    }

    static final class Order {
        String id, account, contract, side, type, tif, goodTill, openClose, status = "New Order";
        int qty;
        double price, limit, avg;
        boolean triggered;
        long created = System.currentTimeMillis();
    }

    static final class Fill {
        String id, orderId, contract, side;
        int qty;
        double price;
        long time = System.currentTimeMillis();
        boolean reported;
    }

    final Market market;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private long nextId = 100001;

    Trading(Market market, JSONObject data) {
        this.market = market;
        JSONArray list = data.optJSONArray("accounts");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            Account acc = new Account();
            acc.code = j.optString("id"); acc.name = j.optString("name"); acc.firm = j.optString("firm");
            acc.currency = j.optString("currency", "USD"); acc.owner = j.optString("user"); acc.startCash = j.optDouble("cash", 100000);
            accounts.put(acc.code, acc);
        }
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static String stamp(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms)); }

    private static StubServer.Fail reject(String text) { return new StubServer.Fail("46", "Order rejected: " + text); }

    private void event(Account acc, JSONObject ev, String message, Order order) {
        acc.events.add(new Object[]{++acc.seq, ev, message});
        if (message != null) {
            acc.log.add(new Object[]{acc.seq, o("AC", acc.code, "OR", order == null ? "" : order.id, "MS", message,
                    "TS", "" + System.currentTimeMillis())});
        }
    }

    private void orderEvent(Account acc, Order order, String message) {
        event(acc, o("IDE", "OU", "OR", a(orderJson(order))), message, order);
    }

    /** POR: [contract, side, qty, type, tif, price, limit, openClose, goodTill, screen, account]. */
    Order place(Account acc, JSONArray f, boolean confirmed) {
        Order order = new Order();
        order.account = acc.code; order.openClose = f.optString(7); order.goodTill = f.optString(8);
        fill(order, f.optString(0), f.optString(1), f.optString(2), f.optString(3), f.optString(4), f.optString(5), f.optString(6), confirmed);
        order.id = "" + nextId++;
        acc.orders.put(order.id, order);
        orderEvent(acc, order, "Order " + order.id + " placed: " + describe(order));
        work(acc, order, true);
        return order;
    }

    private void fill(Order order, String contract, String side, String qty, String type, String tif, String price, String limit, boolean confirmed) {
        Contract c = market.find(contract);
        if (c == null) throw reject("unknown contract " + contract);
        order.contract = c.symbol;
        order.side = side.equalsIgnoreCase("buy") ? "Buy" : side.equalsIgnoreCase("sell") ? "Sell" : null;
        order.type = type.toUpperCase(Locale.US);
        order.tif = tif.isEmpty() ? "DAY" : tif.toUpperCase(Locale.US);
        order.qty = (int) number(qty);
        if (order.side == null) throw reject("invalid side " + side);
        if (order.qty <= 0) throw reject("invalid quantity " + qty);
        if (!order.type.matches("LMT|MKT|STOP|STL|STWL")) throw reject("invalid order type " + type);
        order.price = "MKT".equals(order.type) ? 0 : number(price);
        order.limit = "STWL".equals(order.type) ? number(limit) : 0;
        if (!"MKT".equals(order.type) && (order.price <= 0 || ("STWL".equals(order.type) && order.limit <= 0))) {
            throw reject("invalid price " + price);
        }
        order.price = c.round(order.price); order.limit = c.round(order.limit);
        if (!confirmed && !"MKT".equals(order.type) && Math.abs(order.price / c.last - 1) > 0.05) {
            throw new StubServer.Fail("45", "The price " + c.fmt(order.price) + " is more than 5% away from the last price "
                    + c.fmt(c.last) + ". Send the order anyway?");
        }
    }

    static double number(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    /** CXL. */
    void cancel(Account acc, String orderId) {
        Order order = acc.orders.get(orderId);
        if (order == null || !working(order)) {
            throw new StubServer.Fail("46", order == null ? "Unknown order " + orderId : "Order " + orderId + " is " + order.status);
        }
        order.status = "Canceled";
        orderEvent(acc, order, "Order " + order.id + " canceled: " + describe(order));
    }

    /** CXLA: "BUY", "SELL" or "ALL" working orders, of one contract or of all when it is blank. */
    void cancelAll(Account acc, String which, String contract) {
        for (Order order : acc.orders.values()) {
            if (working(order) && ("ALL".equalsIgnoreCase(which) || order.side.equalsIgnoreCase(which))
                    && (contract.isEmpty() || order.contract.equalsIgnoreCase(contract))) {
                cancel(acc, order.id);
            }
        }
    }

    /**
     * CXLR. [oid, screen, account] sends the order to the market now. The long form is
     * [oid, contract, side, qty, type, tif, price, limit, openClose, goodTill, screen, account].
     */
    void replace(Account acc, JSONArray f, boolean confirmed) {
        Order order = acc.orders.get(f.optString(0));
        if (order == null || !working(order)) {
            throw new StubServer.Fail("46", order == null ? "Unknown order " + f.optString(0) : "Order " + order.id + " is " + order.status);
        }
        if (f.length() <= 3) {
            order.type = "MKT"; order.price = 0;
        } else {
            Order copy = new Order();
            fill(copy, f.optString(1), f.optString(2), f.optString(3), f.optString(4), f.optString(5),
                    f.optString(6), f.optString(7), confirmed);
            order.contract = copy.contract; order.side = copy.side; order.qty = copy.qty; order.type = copy.type;
            order.tif = copy.tif; order.price = copy.price; order.limit = copy.limit;
            order.openClose = f.optString(8); order.goodTill = f.optString(9); order.triggered = false;
        }
        orderEvent(acc, order, "Order " + order.id + " replaced: " + describe(order));
        work(acc, order, true);
    }

    /** MFR. */
    void markReported(Account acc, String contract, String fillId) {
        List<Fill> fills = acc.open.get(contract.toUpperCase(Locale.US));
        for (int i = 0; fills != null && i < fills.size(); i++) {
            if (fills.get(i).id.equals(fillId)) {
                fills.get(i).reported = true;
                event(acc, o("IDE", "NF", "PO", a(netJson(acc, fills.get(i).contract))), null, null);
                return;
            }
        }
        throw new StubServer.Fail("46", "Unknown fill " + fillId);
    }

    static boolean working(Order order) {
        return "New Order".equals(order.status);
    }

    /** Works every open order against the current prices (each clock tick). */
    void workAll() {
        for (Account acc : accounts.values()) {
            for (Order order : new ArrayList<>(acc.orders.values())) {
                if (working(order)) work(acc, order, false);
            }
        }
    }

    private void work(Account acc, Order order, boolean arriving) {
        Contract c = market.find(order.contract);
        boolean buy = "Buy".equals(order.side);
        if (order.type.startsWith("ST") && !order.triggered) {
            order.triggered = buy ? c.last >= order.price : c.last <= order.price;
            if (!order.triggered) return;
        }
        double limit = "STWL".equals(order.type) ? order.limit : order.price;
        boolean market = "MKT".equals(order.type) || "STOP".equals(order.type);
        if (market || (buy ? c.ask <= limit : c.bid >= limit)) {
            execute(acc, order, buy ? c.ask : c.bid);
        } else if (arriving && ("FAK".equals(order.tif) || "FOK".equals(order.tif))) {
            order.status = "Canceled";
            orderEvent(acc, order, "Order " + order.id + " canceled, not fillable at once: " + describe(order));
        }
    }

    private void execute(Account acc, Order order, double price) {
        Contract c = market.find(order.contract);
        order.status = "Filled"; order.avg = price;
        if ("Buy".equals(order.side)) acc.boughtQty += order.qty; else acc.soldQty += order.qty;
        Fill fill = new Fill();
        fill.id = "F" + nextId++; fill.orderId = order.id; fill.contract = c.symbol; fill.side = order.side; fill.price = price;
        List<Fill> open = acc.open.computeIfAbsent(c.symbol, k -> new ArrayList<>());
        List<String> closed = new ArrayList<>();
        int left = order.qty;
        for (Iterator<Fill> it = open.iterator(); left > 0 && it.hasNext(); ) {
            Fill f = it.next();
            if (f.side.equals(fill.side)) continue;
            int n = Math.min(left, f.qty);
            acc.realized += ("Sell".equals(fill.side) ? price - f.price : f.price - price) * n * c.pointValue();
            f.qty -= n; left -= n;
            if (f.qty == 0) { it.remove(); closed.add(f.id); }
        }
        if (left > 0) { fill.qty = left; open.add(fill); }
        orderEvent(acc, order, "Order " + order.id + " filled: " + order.side + " " + order.qty + " " + c.symbol + " @ " + c.fmt(price));
        if (open.isEmpty()) { // flat: the net position goes
            acc.open.remove(c.symbol);
            event(acc, o("IDE", "NR", "PO", a(o("CT", c.symbol))), null, null);
            return;
        }
        if (!closed.isEmpty()) {
            JSONArray ids = new JSONArray();
            for (String id : closed) ids.put(o("ID", id));
            event(acc, o("IDE", "FR", "PO", a(o("ID", "NP-" + c.symbol, "CP", ids))), null, null);
        }
        event(acc, o("IDE", "NF", "PO", a(netJson(acc, c.symbol))), null, null);
    }

    String describe(Order order) {
        Contract c = market.find(order.contract);
        return order.side + " " + order.qty + " " + order.contract + " " + order.type
                + ("MKT".equals(order.type) ? "" : " " + c.fmt(order.price)) + ("STWL".equals(order.type) ? "/" + c.fmt(order.limit) : "");
    }

    JSONObject orderJson(Order order) {
        Contract c = market.find(order.contract);
        String limit = "STWL".equals(order.type) ? c.fmt(order.limit) : "";
        // the trading session (day) it was entered in; a day order is good till that session's end
        String session = stamp(order.created).substring(0, 10);
        return o("ID", order.id, "AC", order.account, "CT", order.contract, "SD", order.side, "QT", "" + order.qty,
                "OT", order.type, "LF", order.tif, "PR", "MKT".equals(order.type) ? "" : c.fmt(order.price), "SK", limit,
                "LM", limit, "PC", order.avg > 0 ? c.fmt(order.avg) : "", "ST", order.status, "SS", session,
                "CD", stamp(order.created), "RD", "", "OD", c.exchange,
                "GT", order.goodTill.isEmpty() && "DAY".equals(order.tif) ? session : order.goodTill, "OC", order.openClose,
                "CTY", c.type, "LT", c.fmt(c.last));
    }

    /** The net position of one contract with its open fills. */
    JSONObject netJson(Account acc, String contract) {
        Contract c = market.find(contract);
        List<Fill> fills = acc.open.get(contract);
        int net = 0;
        double cost = 0;
        JSONArray cp = new JSONArray();
        for (Fill f : fills) {
            int signed = "Buy".equals(f.side) ? f.qty : -f.qty;
            net += signed;
            cost += f.price * f.qty;
            cp.put(o("ID", f.id, "PK", "FILL", "AC", acc.code, "CT", c.symbol, "SD", f.side, "QT", "" + f.qty,
                    "PR", c.fmt(f.price), "FT", stamp(f.time), "OI", f.orderId, "LT", c.fmt(c.last), "CTY", c.type,
                    "PL", money((c.last - f.price) * signed * c.pointValue()), "ST", f.reported ? "Reported" : "Filled"));
        }
        double avg = cost / Math.abs(net);
        return o("ID", "NP-" + c.symbol, "PK", "NET", "AC", acc.code, "CT", c.symbol, "SD", net > 0 ? "Net Long" : "Net Short",
                "QT", "" + Math.abs(net), "PR", c.fmt(avg), "LT", c.fmt(c.last), "CTY", c.type,
                "PL", money((c.last - avg) * net * c.pointValue()), "CP", cp);
    }

    /** OEP: positions and orders of the account. */
    JSONObject portfolio(Account acc) {
        JSONArray po = new JSONArray(), or = new JSONArray();
        for (String contract : acc.open.keySet()) po.put(netJson(acc, contract));
        List<Order> orders = new ArrayList<>(acc.orders.values());
        for (int i = orders.size() - 1; i >= 0; i--) or.put(orderJson(orders.get(i)));
        return o("PO", po, "OR", or);
    }

    double openPl(Account acc, boolean options) {
        double pl = 0;
        for (String contract : acc.open.keySet()) {
            Contract c = market.find(contract);
            if (c.isOption() == options) {
                for (Fill f : acc.open.get(contract)) {
                    pl += (c.last - f.price) * ("Buy".equals(f.side) ? f.qty : -f.qty) * c.pointValue();
                }
            }
        }
        return pl;
    }

    /** OELP: last prices and P/L of positions and working orders, and the header totals. */
    JSONObject plUpdate(Account acc) {
        JSONArray po = new JSONArray(), or = new JSONArray();
        for (String contract : acc.open.keySet()) {
            JSONObject net = netJson(acc, contract);
            JSONArray cp = new JSONArray(), fills = net.optJSONArray("CP");
            for (int i = 0; i < fills.length(); i++) cp.put(o("ID", fills.optJSONObject(i).opt("ID"), "PL", fills.optJSONObject(i).opt("PL")));
            po.put(o("ID", net.optString("ID"), "LT", net.optString("LT"), "PL", net.optString("PL"), "CP", cp));
        }
        for (Order order : acc.orders.values()) {
            if (working(order)) {
                Contract c = market.find(order.contract);
                or.put(o("ID", order.id, "LT", c.fmt(c.last)));
            }
        }
        double fut = openPl(acc, false), opt = openPl(acc, true);
        return o("PO", po, "OR", or, "AV", o("FPL", money(fut + acc.realized), "OPL", money(opt), "EPL", money(0),
                "NPL", money(fut + opt + acc.realized), "TBS", acc.boughtQty + "/" + acc.soldQty));
    }

    /** AI: balances and margins of the account. */
    JSONObject accountInfo(Account acc) {
        double margin = 0, working = 0;
        for (String contract : acc.open.keySet()) {
            int net = 0;
            for (Fill f : acc.open.get(contract)) net += f.qty;
            margin += net * market.find(contract).margin;
        }
        for (Order order : acc.orders.values()) {
            if (working(order)) working += order.qty * market.find(order.contract).margin;
        }
        double cash = acc.startCash + acc.realized, open = openPl(acc, false) + openPl(acc, true), nlv = cash + open;
        double pp = Math.max(0, nlv - margin - working);
        return o("SD", money(acc.startCash), "SDAB", money(acc.startCash), "NLV", money(nlv), "SOV", money(0), "NOV", money(0),
                "LOV", money(0), "EF", money(nlv - margin), "CIM", money(margin), "CMM", money(margin * 0.8),
                "UIM", money(working), "UMM", money(working * 0.8), "WOM", money(working), "TMR", money(margin + working),
                "PP", money(pp), "GFPL", money(open + acc.realized),
                "MGC", nlv < margin ? money(margin - nlv) : money(0),
                // as the QOR screen reads them: balance, open trade equity, margins incl. orders, purchasing power
                "MEAB", money(cash), "MTOTE", money(open), "CIMIO", money(margin + working), "CMMIO", money((margin + working) * 0.8),
                "EPP", money(pp));
    }

    /** The account information in another currency: each amount times rate. */
    JSONObject accountInfo(Account acc, double rate) {
        JSONObject ai = accountInfo(acc);
        for (Iterator<String> it = ai.keys(); it.hasNext(); ) {
            String key = it.next();
            put(ai, key, money(number(ai.optString(key)) * rate));
        }
        return ai;
    }

    /** Units of currency "to" per unit of "from", priced from the currency futures; 1 when one is not traded. */
    double rate(String from, String to) {
        return usd(from) / usd(to);
    }

    private double usd(String currency) {
        String root = Map.of("EUR", "6E", "JPY", "6J", "GBP", "6B", "AUD", "6A", "CAD", "6C", "CHF", "6S").get(currency);
        List<Contract> futures = root == null ? new ArrayList<Contract>() : market.futuresOf(root);
        return futures.isEmpty() ? 1 : futures.get(0).last;
    }

    /** Working order ids of an account per formatted price of one contract (price ladder). */
    Map<String, List<String>> ordersAt(Account acc, Contract c) {
        Map<String, List<String>> at = new LinkedHashMap<>();
        for (Order order : acc == null ? new ArrayList<Order>() : acc.orders.values()) {
            if (working(order) && order.contract.equals(c.symbol)) {
                at.computeIfAbsent(c.fmt(order.price), k -> new ArrayList<>()).add(order.id);
            }
        }
        return at;
    }

    int netQty(Account acc, String contract) {
        int net = 0;
        for (Fill f : acc == null || !acc.open.containsKey(contract) ? new ArrayList<Fill>() : acc.open.get(contract)) {
            net += "Buy".equals(f.side) ? f.qty : -f.qty;
        }
        return net;
    }
}
