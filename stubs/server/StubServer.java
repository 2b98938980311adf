// Stand-in for the trading server the app talks to. Not part of the app: it lives on the test class
// path and is started by the tests and by the start command. The app POSTs a JSON array
// ["<US>", "<code>-<ms>", params...] to <server>/WorkspacesFrame/mobile and reads one JSON object
// back ({ST:"ok",...} or {ST:"err",MS:<error id>,SM:<message>}). Everything is answered from the
// server's own in-memory state, seeded from stub-data.json (class path root, or
// stubs/server/stub-data.json under the working directory): users, sessions, quotes, orders,
// alarms, news, RFQs, block trades and saved settings. Repeating requests are held until something
// changes or up to stub.holdMillis (default 1000 ms). It also serves the chart page (/chart), the
// 2FA code request (/sendcode), a reset-password page and the subscription page.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.security.spec.X509EncodedKeySpec;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.*;

import stubs.server.Market.Contract;
import stubs.server.Trading.Account;

public final class StubServer {

    /** An error reply: ST "err", MS the error id the app handles, SM an optional message. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final JSONObject reply;

        Fail(String id, String message) {
            super(id);
            reply = o("ST", "err", "MS", id);
            if (message != null) put(reply, "SM", message);
        }
    }

    static final class User {
        String name, password, oeUser, oePassword, status, code, pushToken, notice;
        boolean agreed, twoFactor;
        JSONObject flags;
        JSONArray providers;
        final List<String> accounts = new ArrayList<>();
        final Set<String> trusted = new HashSet<>();
        /** Saved settings by the code that saved them (12, 18, SNF, SBT, SOC, 20, SFT). */
        final Map<String, Object> settings = new HashMap<>();
        final Map<Long, Alarm> alarms = new LinkedHashMap<>();
        /** {seq, {AI, PR}} triggered alarms */
        final List<Object[]> hits = new ArrayList<>();
        long hitSeq;
    }

    static final class Alarm {
        long id;
        String symbol, price, condition, message;
        boolean enabled, met;
    }


    static final class Session {
        String us, device;
        /** The currency the app asked its portfolio and account information in (OEP, AI). */
        String currency = "";
        User user;
        boolean alive = true, kicked, oeKicked;
        Session alias;
        Account oe;
        String[] rfqFilter = {"", "true", "true", "true", "true"};
        String[] search = {"", "F", ""};
        String chain = "";
        final Map<String, String> quotes = new LinkedHashMap<>();
        final Set<String> active = new LinkedHashSet<>();
        /** Version or sequence last sent, per quote id or per poll ("AI", "OELP", "PLU:sym", "31", "OEU"...). */
        final Map<String, Long> sent = new HashMap<>();
    }

    private static final String ENDPOINT = "/WorkspacesFrame/mobile";
    static long holdMillis = Long.getLong("stub.holdMillis", 1000);
    static long tickMillis = Long.getLong("stub.tickMillis", 500);

    final JSONObject data;
    final Market market;
    final Trading trading;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** biometric registration id -> {user, public key} */
    final Map<String, String[]> registrations = new HashMap<>();
    /** {seq, news item JSON, body} */
    final List<Object[]> news = new ArrayList<>();
    /** {seq, RFQ JSON without MR, user} */
    final List<Object[]> rfqs = new ArrayList<>();
    /** {seq, block trade JSON} */
    final List<Object[]> blocks = new ArrayList<>();
    private final Map<String, Integer> bands = new HashMap<>();
    private long seq, lastBlock = System.currentTimeMillis();
    private byte[] credentialKey, credentialIv;
    private int nextBlock;
    private HttpServer http;
    private ScheduledExecutorService clock;

    StubServer(JSONObject data) {
        this.data = data;
        market = new Market(data);
        trading = new Trading(market, data);
        JSONArray list = data.optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            User u = new User();
            u.name = j.optString("user"); u.password = j.optString("password"); u.status = j.optString("status", null);
            u.agreed = j.optBoolean("agreed", true); u.twoFactor = j.optBoolean("twoFactor"); u.notice = j.optString("notice");
            u.flags = j.optJSONObject("flags") == null ? new JSONObject() : j.optJSONObject("flags");
            u.providers = j.optJSONArray("providers") == null ? new JSONArray() : j.optJSONArray("providers");
            u.oeUser = j.optString("oeUser", u.name); u.oePassword = j.optString("oePassword", u.password);
            for (Account acc : trading.accounts.values()) {
                if (acc.owner.equals(u.name)) u.accounts.add(acc.code);
            }
            JSONArray seeded = j.optJSONArray("alarms");
            for (int k = 0; seeded != null && k < seeded.length(); k++) {
                JSONObject al = seeded.optJSONObject(k);
                alarm(u, "" + (System.currentTimeMillis() - 60000 + k), al.optString("symbol"), al.optString("price"),
                        al.optString("condition"), "" + al.optBoolean("enabled"), al.optString("message"));
            }
            users.put(u.name, u);
        }
        long now = System.currentTimeMillis();
        list = data.optJSONArray("news");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject n = list.optJSONObject(i);
            addNews(n.optString("headline"), n.optString("body"), n.optString("author"),
                    now - n.optLong("minutesAgo") * 60000, n.optBoolean("high"), strings(n.optJSONArray("categories")));
        }
        list = data.optJSONArray("rfqs");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject r = list.optJSONObject(i);
            addRfq(r.optString("user"), r.optString("contract"), r.optString("type"), r.optString("side"), r.optString("qty"),
                    now - r.optLong("minutesAgo") * 60000);
        }
    }

    // ---------------------------------------------------------------------------------- API

    /** Starts a server on loopback; port 0 takes any free port (see {@link #port()}). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(loadData());
        server.open(port);
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://localhost:" + port(); }

    public void stop() { clock.shutdownNow(); http.stop(0); }

    /** The last 2FA code "sent" to a user by /sendcode (the mail stand-in), or null. */
    public synchronized String lastCode(String user) {
        User u = users.get(user);
        return u == null ? null : u.code;
    }

    /** The user's alarms as the server holds them, in the shape of the LOAD_ALARMS reply. */
    public synchronized JSONArray alarms(String user) {
        return alarmList(users.get(user));
    }

    /** The app install's credential key and IV, as a real server is provisioned with them. */
    public synchronized void credentialKey(byte[] key, byte[] iv) {
        credentialKey = key;
        credentialIv = iv;
    }

    /** The push (FCM) token the user's last login sent, or null. */
    public synchronized String pushToken(String user) {
        User u = users.get(user);
        return u == null ? null : u.pushToken;
    }

    /** The user's settings as saved by the save requests (12, 18, SNF, SBT, SOC, 20, SFT), by code; tests may edit it. */
    public synchronized Map<String, Object> savedSettings(String user) {
        return users.get(user).settings;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 4107);
        System.out.println("Stand-in trading server at " + server.url() + ENDPOINT);
        Thread.currentThread().join();
    }

    static JSONObject loadData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/stub-data.json"));
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stub-data.json: " + e.getMessage(), e);
        }
    }

    private void open(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        http.createContext(ENDPOINT, this::serveApi);
        http.createContext("/", this::servePage);
        http.start();
        clock = Executors.newSingleThreadScheduledExecutor(StubServer::daemon);
        clock.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    // ---------------------------------------------------------------------------------- JSON

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JSONObject j, String key, Object value) {
        try { j.put(key, value); } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    static JSONArray a(Object... values) {
        JSONArray j = new JSONArray();
        for (Object v : values) j.put(v);
        return j;
    }

    private static JSONObject ok(Object... kv) {
        JSONObject j = o(kv);
        put(j, "ST", "ok");
        return j;
    }

    private static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optString(i));
        return out;
    }

    /** A required parameter; a missing one is a bad request (error 1). */
    private static Object need(JSONArray p, int i) {
        Object v = p.opt(i);
        if (v == null || v == JSONObject.NULL) throw new Fail("1", null);
        return v;
    }

    private static String str(JSONArray p, int i) { return String.valueOf(need(p, i)); }

    private static JSONArray arr(JSONArray p, int i) {
        if (!(need(p, i) instanceof JSONArray)) throw new Fail("1", null);
        return p.optJSONArray(i);
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        JSONObject reply;
        String code = "?";
        try {
            JSONArray body = new JSONArray(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String id = body.optString(1);
            code = id.contains("-") ? id.substring(0, id.lastIndexOf('-')) : id;
            JSONArray params = new JSONArray();
            for (int i = 2; i < body.length(); i++) params.put(body.opt(i));
            synchronized (this) {
                reply = dispatch(code, body.optString(0), params);
                notifyAll();
            }
        } catch (JSONException | NumberFormatException e) {
            reply = new Fail("1", null).reply; // not JSON, or a number that is none
        } catch (Fail f) {
            reply = f.reply;
        } catch (InterruptedException e) {
            reply = new Fail("0", null).reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Fail("2", null).reply;
        }
        if (Boolean.getBoolean("stub.log")) System.out.println("[stub-server] " + code + " -> " + reply);
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        for (String part : q == null ? new String[0] : q.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private void servePage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String html = "text/html; charset=utf-8";
        synchronized (this) {
            User u = users.get(q.getOrDefault("u", q.getOrDefault("userName", "")));
            if (path.endsWith("/sendcode")) {
                // the mail stand-in: the code is printed and kept for lastCode()
                String text = "NOT FOUND";
                if (u != null && u.twoFactor) {
                    u.code = String.format(Locale.US, "%06d", market.rnd.nextInt(1000000));
                    System.out.println("[stub-server] 2FA code for " + u.name + ": " + u.code);
                    text = "OK";
                }
                send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/chart")) {
                Contract c = market.find(q.getOrDefault("contract", ""));
                if (path.equals("/chart/data")) {
                    send(ex, c == null ? 404 : 200, "application/json", (c == null ? "{}" : o("dec", c.dec, "bars", market.bars(c)).toString())
                            .getBytes(StandardCharsets.UTF_8));
                } else if (("true".equals(q.get("minichart")) && !q.containsKey("server")) || "png".equals(q.get("encoding"))) {
                    send(ex, 200, "image/png", ChartPage.png(c == null ? null : market.bars(c), q));
                } else {
                    send(ex, 200, html, ChartPage.html(c == null ? new JSONArray() : market.bars(c), c == null ? 2 : c.dec, q)
                            .getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/resetpassword")) {
                String body;
                if (u != null && q.containsKey("p") && !q.get("p").isEmpty()) {
                    u.password = q.get("p");
                    body = "<p>The password of " + u.name + " was changed.</p>";
                } else {
                    body = "<form method=\"post\"><p>User <input name=\"u\" value=\"" + q.getOrDefault("u", "").replaceAll("[<>\"&]", "")
                            + "\"></p><p>New password <input name=\"p\" type=\"password\"></p><p><button>Change</button></p></form>"
                            + (q.containsKey("p") ? "<p>Unknown user or empty password.</p>" : "");
                }
                send(ex, 200, html, page("Reset password", body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/subscribe")) {
                String body = u == null ? "<p>Unknown user.</p>" : "<p>" + u.name + ": mobile access "
                        + (u.status == null ? "active" : "not provisioned") + ", order entry " + u.flags.optString("OE", "false") + ".</p>";
                send(ex, 200, html, page("Subscription", body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/info")) {
                send(ex, 200, html, page("Stand-in trading server", "<p>" + users.size() + " users, " + market.contracts.size()
                        + " contracts, " + sessions.size() + " sessions.</p>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, html, page("Not found", "<p>" + path.replaceAll("[<>&]", "") + "</p>").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------------------------- clock

    private synchronized void tick() {
        try {
            long now = System.currentTimeMillis();
            if (market.tick(now)) {
                trading.workAll();
                checkAlarms();
                for (Contract c : market.contracts.values()) {
                    int band = c.isOption() ? 0 : (int) ((c.last / c.close - 1) * 100);
                    if (band != 0 && band != bands.getOrDefault(c.symbol, 0)) {
                        addNews(c.symbol + " " + (band > 0 ? "up " : "down ") + Math.abs(band) + "% at " + c.fmt(c.last),
                                c.name + " trades at " + c.fmt(c.last) + ", " + c.fmt(c.last - c.close) + " from the settlement of "
                                        + c.fmt(c.close) + ". Session range " + c.fmt(c.low) + " - " + c.fmt(c.high) + ".",
                                "Market Desk", now, Math.abs(band) >= 2, List.of("FLASH", c.exchange));
                    }
                    bands.put(c.symbol, band);
                }
            }
            List<Contract> futures = market.futuresOf(null);
            if (now - lastBlock >= Long.getLong("stub.blockSeconds", data.optLong("blockTradeSeconds", 20)) * 1000 && !futures.isEmpty()) {
                lastBlock = now;
                Contract c = futures.get(nextBlock++ % futures.size());
                blocks.add(new Object[]{++seq, o("EX", c.exchange, "SY", c.symbol, "QT", 50 + 5 * market.rnd.nextInt(90),
                        "PR", c.fmt(c.last), "TM", Market.time(now))});
            }
            notifyAll();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void checkAlarms() {
        for (User u : users.values()) {
            for (Alarm al : u.alarms.values()) {
                Contract c = market.find(al.symbol);
                double target = Trading.number(al.price), v = c == null ? 0 : c.last;
                if (c == null || !al.enabled || target <= 0) continue;
                boolean met;
                switch (al.condition) {
                    case "B": met = v > target; break;
                    case "BE": met = v >= target; break;
                    case "L": met = v < target; break;
                    case "LE": met = v <= target; break;
                    default: met = Math.abs(v - target) < c.tick / 2;
                }
                if (met && !al.met) {
                    u.hits.add(new Object[]{++u.hitSeq, o("AI", al.id, "PR", c.fmt(v))});
                }
                al.met = met;
            }
        }
    }

    private void addNews(String headline, String body, String author, long ms, boolean high, List<String> categories) {
        news.add(new Object[]{++seq, o("ID", "N" + seq, "HD", headline, "AN", author, "TS", "" + ms, "HN", "" + high,
                "CT", new JSONArray(categories)), body});
    }

    /** The JSON of the entries ({seq, JSON, ...}) after a sequence number. */
    private static JSONArray since(List<Object[]> list, long after) {
        JSONArray out = new JSONArray();
        for (Object[] e : list) if ((long) e[0] > after) out.put(e[1]);
        return out;
    }

    /** A held poll of the entries of a list the session has not had yet (cursor under key). */
    private JSONObject feed(Session s, String key, String field, List<Object[]> list) throws InterruptedException {
        return hold(s, () -> {
            JSONArray out = since(list, s.sent.getOrDefault(key, 0L));
            s.sent.put(key, list.isEmpty() ? 0L : (long) list.get(list.size() - 1)[0]);
            return out.length() > 0 ? ok(field, out) : null;
        }, ok(field, new JSONArray()));
    }

    private static Alarm alarm(User u, String id, String symbol, String price, String condition, String enabled, String message) {
        Alarm al = new Alarm();
        al.id = Long.parseLong(id);
        al.symbol = symbol;
        al.price = price;
        al.condition = condition;
        al.enabled = "true".equals(enabled);
        al.message = message;
        u.alarms.put(al.id, al);
        return al;
    }

    private JSONArray alarmList(User u) {
        JSONArray al = new JSONArray();
        for (Alarm x : u.alarms.values()) {
            Contract c = market.find(x.symbol);
            al.put(o("AI", x.id, "CI", x.symbol, "RC", c == null ? x.symbol : c.symbol, "PR", x.price, "CN", x.condition,
                    "ST", x.enabled, "MS", x.message, "CD", c == null ? "" : c.name));
        }
        return al;
    }

    private void addRfq(String user, String contract, String type, String side, String qty, long ms) {
        rfqs.add(new Object[]{++seq, o("ID", "R" + seq, "CT", contract, "QT", qty, "TP", type, "SD", side, "TS", "" + ms,
                "DR", Trading.stamp(ms).substring(0, 10), "TR", Trading.stamp(ms).substring(11)), user});
    }

    // ---------------------------------------------------------------------------------- dispatch

    private Session session(String us) {
        Session s = sessions.get(us);
        while (s != null && s.alias != null) s = s.alias;
        return s;
    }

    /** Answers at once when poll has something, else waits for a change up to holdMillis. */
    private JSONObject hold(Session s, Supplier<JSONObject> poll, JSONObject empty) throws InterruptedException {
        long end = System.currentTimeMillis() + holdMillis;
        while (true) {
            JSONObject reply = poll.get();
            long left = end - System.currentTimeMillis();
            if (reply != null) return reply;
            if (left <= 0 || !s.alive) return empty;
            wait(left);
        }
    }

    /** True once per change of version under key (the first call is always true). */
    private static boolean changed(Session s, String key, long version) {
        Long last = s.sent.put(key, version);
        return last == null || last != version;
    }

    JSONObject dispatch(String code, String us, JSONArray p) throws InterruptedException {
        if ("0".equals(code)) return login(arr(p, 0));
        Session s = session(us);
        if (s == null || !s.alive) {
            if ("9".equals(code)) return ok("D", s != null && s.kicked ? "1" : "2");
            throw new Fail("3", null);
        }
        User u = s.user;
        switch (code) {
            case "9": return hold(s, () -> s.kicked ? ok("D", "1") : s.oeKicked ? ok("D", "3") : null, ok());
            case "3": { // a late logout of an earlier session leaves the login that took it over
                Session own = sessions.get(us);
                own.alive = false; own.oe = null;
                return ok();
            }
            case "15":
                u.agreed = true; // the licence agreement
                return ok();
            case "5": case "14": case "TPN": case "UCP": case "32": return ok();
            default: return dispatchMore(code, s, u, p);
        }
    }

    private JSONObject dispatchMore(String code, Session s, User u, JSONArray p) throws InterruptedException {
        switch (code) {
            // ------------------------------------------------------------ saved settings
            case "12": case "18": case "20": case "SBT":
                u.settings.put(code, arr(p, 0));
                return ok();
            case "SNF": {
                Map<String, String> alerts = new HashMap<>();
                collectPairs(arr(p, 0), alerts);
                u.settings.put(code, alerts);
                return ok();
            }
            case "SOC":
                u.settings.put(code, arr(p, 0).optString(0));
                return ok();
            case "SFT":
                u.settings.put(code, need(p, 0) instanceof JSONArray ? p.optJSONArray(0) : a(p.opt(0)));
                return ok();
            case "10": {
                JSONArray tb = qmPages(u);
                for (int i = 0; i < tb.length(); i++) { // the loaded quotes stand registered under the ids sent
                    JSONArray qu = tb.optJSONObject(i).optJSONArray("QU");
                    for (int k = 0; k < qu.length(); k++) {
                        JSONObject q = qu.optJSONObject(k);
                        if (q.has("SY")) s.quotes.put(q.optString("ID"), q.optString("SY"));
                    }
                }
                return ok("TB", tb);
            }
            case "16": return ok("IN", data.optJSONArray("indicators"));
            case "17": return chartSettings(u);
            case "LNF": {
                @SuppressWarnings("unchecked")
                Map<String, String> alerts = (Map<String, String>) u.settings.getOrDefault("SNF", new HashMap<String, String>());
                JSONObject da = new JSONObject();
                for (String key : new String[]{"AL", "BT", "OE", "DLG", "IA", "BA", "SD", "VB"}) {
                    put(da, key, Boolean.parseBoolean(alerts.getOrDefault(key, "" + !key.matches("SD|VB"))));
                }
                return ok("DA", da);
            }
            case "LOC": return ok("SH", u.settings.getOrDefault("SOC", "0"));
            case "21": return oeSettings(u);
            case "LST": return templates(u);
            case "LBT": {
                JSONArray saved = (JSONArray) u.settings.get("SBT");
                return saved == null ? ok("EX", exchanges(), "QT", "50", "TX", "")
                        : ok("EX", saved.optJSONArray(0), "QT", saved.optString(1), "TX", saved.optString(2));
            }
            case "BTE": return ok("EXS", exchanges());
            case "BT": // the list so far; the BTU poll goes on from its end
                s.sent.put("BTU", blocks.isEmpty() ? 0L : (long) blocks.get(blocks.size() - 1)[0]);
                return ok("BL", since(blocks, 0), "EXS", exchanges());
            case "BTU": return feed(s, code, "BL", blocks);
            // ------------------------------------------------------------ quotes
            case "1": case "8": {
                JSONArray ids = arr(arr(p, 0), 0), names = arr(arr(p, 0), 1);
                for (int i = 0; i < ids.length() && i < names.length(); i++) {
                    String[] idList = ids.optString(i).split(";");
                    List<String> symbols = new ArrayList<>();
                    for (String n : names.optString(i).split(";", -1)) {
                        if (!n.isEmpty()) {
                            symbols.add(n); // title slots come as empty names and have no id
                        }
                    }
                    for (int k = 0; k < idList.length && k < symbols.size(); k++) {
                        String id = idList[k], sym = symbols.get(k);
                        if (id.isEmpty() || sym.startsWith("+")) continue;
                        if (!sym.equals(id) || !s.quotes.containsKey(id)) {
                            s.quotes.put(id, sym);
                            s.sent.remove(id);
                        }
                        if ("8".equals(code)) s.active.add(id);
                    }
                }
                return ok();
            }
            case "6":
                s.active.clear();
                for (String id : arr(p, 0).optString(1).split(";")) {
                    if (s.quotes.containsKey(id)) {
                        s.active.add(id);
                        s.sent.remove(id);
                    }
                }
                return ok();
            case "4":
                for (String id : arr(p, 0).optString(0).split(";")) {
                    s.quotes.remove(id);
                    s.active.remove(id);
                }
                return ok();
            case "2":
                return hold(s, () -> {
                    JSONArray qu = new JSONArray();
                    for (String id : s.active) {
                        String sym = s.quotes.get(id);
                        Contract c = sym.equals("-") ? null : market.find(sym);
                        if (!sym.equals("-") && changed(s, id, c == null ? -2 : c.version)) qu.put(market.quote(id, sym));
                    }
                    return qu.length() > 0 ? ok("QU", qu) : null;
                }, ok("QU", new JSONArray()));
            case "33": {
                Contract c = market.find(str(p, 0));
                // the id of a quote the app registered (1/8) stands for its contract too
                if (c == null && s.quotes.containsKey(str(p, 0))) c = market.find(s.quotes.get(str(p, 0)));
                if (c == null) throw new Fail("29", null);
                JSONObject reply = market.details(c);
                put(reply, "ST", "ok");
                return reply;
            }
            case "AM": {
                StringBuilder months = new StringBuilder();
                JSONArray chains = new JSONArray();
                for (Contract f : market.futuresOf(str(p, 0))) {
                    months.append(f.month);
                    chains.put(o("CSY", f.symbol, "DS", f.name));
                }
                return ok("AM", months.toString(), "CT", chains);
            }
            case "CLD":
                s.search = new String[]{str(p, 0), p.optString(1, "F"), p.isNull(2) ? "" : p.optString(2)};
                return search(s, 0);
            case "CLDP": return search(s, Integer.parseInt(str(p, 0)));
            case "PLU": {
                Contract c = market.find(str(p, 0));
                if (c == null) return ok("HD", new JSONObject(), "DOM", new JSONArray());
                return hold(s, () -> changed(s, "PLU:" + c.symbol, c.version) ? ladder(s, c) : null, ladder(s, c));
            }
            // ------------------------------------------------------------ options and strategies
            case "OCC": {
                Contract f = market.find(str(p, 0));
                if (f == null || f.isOption() || f.strikeStep <= 0) throw new Fail("47", null);
                s.chain = f.symbol;
                List<Double> ks = market.strikes(f);
                int atm = 0; // CM: the page holding the strike nearest the last price
                for (int i = 0; i < ks.size(); i++) if (Math.abs(ks.get(i) - f.last) < Math.abs(ks.get(atm) - f.last)) atm = i;
                return ok("OM", a(o("ID", f.month + f.year.substring(f.year.length() - 2), "PG", "" + (ks.size() + 9) / 10,
                        "CM", "" + atm / 10, "FM", true, "RC", f.symbol)));
            }
            case "OCP": return ok();
            case "OCU": return optionPage(s, str(p, 0), Integer.parseInt(str(p, 1)));
            case "VST": return strategy(arr(p, 0));
            case "AUDS":
                addRfq(u.name, str(p, 0), "Tradeable", "BuyOrSell", "1", System.currentTimeMillis());
                return ok();
            // ------------------------------------------------------------ alarms
            case "27": case "28":
                alarm(u, str(p, 0), str(p, 1), str(p, 2), str(p, 3), str(p, 4), p.optString(7));
                return ok();
            case "29":
                u.alarms.remove(Long.parseLong(str(p, 0)));
                return ok();
            case "35": {
                String[][] cols = new String[8][];
                for (int i = 0; i < 8; i++) cols[i] = p.optString(i).split(";", -1);
                u.alarms.clear();
                for (int i = 0; i < cols[0].length; i++) {
                    if (!cols[0][i].isEmpty() && cols[4].length == cols[0].length && cols[7].length == cols[0].length) {
                        alarm(u, cols[0][i], cols[1][i], cols[2][i], cols[3][i], cols[4][i], cols[7][i]);
                    }
                }
                return ok();
            }
            case "DPA":
                for (String id : arr(p, 0).optString(0).split(";")) {
                    Alarm al = id.isEmpty() ? null : u.alarms.get(Long.parseLong(id));
                    if (al != null) al.enabled = false;
                }
                return ok();
            case "30": return ok("AL", alarmList(u));
            case "34": return ok();
            case "31": return feed(s, code, "AL", u.hits);
            // ------------------------------------------------------------ news
            case "22": {
                Set<String> cats = new LinkedHashSet<>(strings(data.optJSONArray("newsCategories")));
                for (Object[] n : news) cats.addAll(strings(((JSONObject) n[1]).optJSONArray("CT")));
                return ok("CT", new JSONArray(cats));
            }
            case "23": return feed(s, code, "DA", news);
            case "25":
                for (Object[] n : news) {
                    if (((JSONObject) n[1]).optString("ID").equals(str(p, 0))) return ok("ID", str(p, 0), "BD", n[2]);
                }
                throw new Fail("1", null);
            case "26": { // [keywords, 0 all words | 1 any word | 2 exact phrase, in body, in headline]
                String text = str(p, 0).toLowerCase(Locale.US).trim();
                int mode = p.optInt(1);
                boolean body = p.optBoolean(2), headline = p.optBoolean(3) || !body;
                JSONArray da = new JSONArray();
                for (int i = news.size() - 1; i >= 0; i--) {
                    String where = ((headline ? ((JSONObject) news.get(i)[1]).optString("HD") : "") + " "
                            + (body ? news.get(i)[2] : "")).toLowerCase(Locale.US);
                    boolean all = true, any = false;
                    for (String w : text.split("\\s+")) {
                        if (where.contains(w)) any = true; else all = false;
                    }
                    if (mode == 2 ? where.contains(text) : mode == 1 ? any : all) da.put(news.get(i)[1]);
                }
                return ok("DA", da);
            }
            // ------------------------------------------------------------ RFQs
            case "RFQ": {
                JSONArray f = arr(p, 0);
                for (int i = 0; i < 5; i++) s.rfqFilter[i] = f.optString(i);
                s.sent.put("RFQU", seq);
                return ok("RFQ", rfqList(s, 0));
            }
            case "RFQU":
                return hold(s, () -> {
                    JSONArray list = rfqList(s, s.sent.getOrDefault("RFQU", seq));
                    s.sent.put("RFQU", seq);
                    return list.length() > 0 ? ok("RFQ", list) : null;
                }, ok("RFQ", new JSONArray()));
            case "ARFQ": {
                JSONArray f = arr(p, 0);
                if (market.find(f.optString(0)) == null) throw new Fail("29", "Unknown contract " + f.optString(0));
                addRfq(u.name, market.find(f.optString(0)).symbol, f.optString(1), f.optString(2), f.optString(3), System.currentTimeMillis());
                return ok();
            }
            default: return orderEntry(code, s, u, p);
        }
    }

    // ---------------------------------------------------------------------------------- login

    static String hash(String user, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            String salt = hex(md.digest(user.getBytes(StandardCharsets.UTF_8))).toLowerCase(Locale.US);
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return hex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** The app sends the salted hash of the password; plain text is accepted as well. */
    private static boolean passwordOk(String user, String password, String sent) {
        return !sent.isEmpty() && (sent.equals(password) || sent.equals(hash(user, password)));
    }

    /** The plain text of a value the app sealed with its credential key and IV, or "" when it can't be read. */
    private String unseal(String sealed) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(credentialKey, "AES"), new IvParameterSpec(credentialIv));
            return new String(c.doFinal(Base64.getUrlDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean signatureOk(String publicKey, String message, String signature) {
        try {
            Signature v = Signature.getInstance("SHA256withECDSA");
            v.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            v.update(Base64.getDecoder().decode(message));
            return v.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** LOGIN: [user, pass, host, lang, loadFromServer, device, os, ip, version, build, client, remember,
     *  false, fcm, 2faCode, publicKey, keyType, registrationId, message, signature, sessionId, deviceName]. */
    private JSONObject login(JSONArray f) {
        if (f.length() < 20) throw new Fail("1", null);
        String name = f.optString(0).trim(), device = f.optString(5), regId = f.optString(17);
        String minVersion = data.optString("minClientVersion", "0");
        if (f.optString(8).compareTo(minVersion) < 0) {
            throw new Fail("44", "This version of the application is no longer supported. Please update to " + minVersion + " or later.");
        }
        User u = users.get(name);
        if (u == null || !passwordOk(u.name, u.password, f.optString(1))) throw new Fail("4", null);
        if (u.status != null) {
            if ("6".equals(u.status)) {
                Fail fail = new Fail("6", null);
                put(fail.reply, "AD", url() + "/subscribe");
                throw fail;
            }
            throw new Fail(u.status, null);
        }
        if (!regId.isEmpty()) {
            String[] reg = registrations.get(regId);
            if (reg == null || !reg[0].equals(u.name) || !signatureOk(reg[1], f.optString(18), f.optString(19))) {
                throw new Fail("4", "The biometric login could not be verified. Please log in with your password.");
            }
        } else if (u.twoFactor && !u.trusted.contains(device)) {
            String code = f.optString(14);
            if (code.isEmpty()) throw new Fail("72", null);
            if (!code.equals(u.code)) throw new Fail("72", "The access code is not valid. Request a new code.");
            u.code = null;
            if (f.optBoolean(11)) u.trusted.add(device);
        }
        Session s = new Session();
        s.us = u.name + "-" + UUID.randomUUID().toString().substring(0, 8); s.user = u; s.device = device;
        s.sent.put("31", u.hitSeq); s.sent.put("BTU", seq); // alarms and block trades from now on
        for (Session old : sessions.values()) {
            if (old.user == u && old.alive && old.alias == null) {
                old.alive = false;
                old.oe = null;
                // the same app logging in again keeps its requests in flight going; another device logs it out
                if (old.device.equals(device)) old.alias = s; else old.kicked = true;
            }
        }
        sessions.put(s.us, s);
        String ri = "";
        if ("2".equals(f.optString(16)) && !f.optString(15).isEmpty()) {
            ri = "RI-" + UUID.randomUUID();
            registrations.put(ri, new String[]{u.name, f.optString(15)});
        } else if (!regId.isEmpty()) {
            ri = regId;
        }
        JSONArray pl = new JSONArray();
        for (int i = 0; i < u.providers.length(); i++) pl.put(o("PV", u.providers.optString(i)));
        JSONObject reply = ok("US", s.us, "PL", pl, "LA", "" + u.agreed, "SM", u.notice, "VM", "", "AD", url() + "/subscribe",
                "RI", ri, "RNP", "false", "DA", "false", "BCTA", "false");
        for (String flag : new String[]{"OE", "RFQ", "PRFQ", "UDS", "BTD", "OR", "NP"}) put(reply, flag, "" + u.flags.optBoolean(flag));
        u.pushToken = f.optString(13);
        return reply;
    }

    // ---------------------------------------------------------------------------------- settings

    private static void collectPairs(JSONArray array, Map<String, String> out) {
        if (array.length() == 2 && array.opt(0) instanceof String && !(array.opt(1) instanceof JSONArray)) {
            out.put(array.optString(0), array.optString(1));
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) instanceof JSONArray) collectPairs(array.optJSONArray(i), out);
        }
    }

    /** LOAD_QM_SETTINGS: the pages saved with 12 ([[name, "SYM;+Title;-"],...]) or the default page. */
    private JSONArray qmPages(User u) {
        JSONArray saved = (JSONArray) u.settings.get("12");
        if (saved == null) {
            JSONObject d = data.optJSONObject("defaultPage");
            saved = a(a(d.optString("name"), String.join(";", strings(d.optJSONArray("symbols")))));
        }
        JSONArray tb = new JSONArray();
        int id = 0;
        for (int i = 0; i < saved.length(); i++) {
            JSONArray page = saved.optJSONArray(i);
            JSONArray qu = new JSONArray();
            for (String item : page.optString(1).split(";")) {
                if (item.isEmpty()) continue;
                qu.put(item.startsWith("+") ? o("ID", "" + id++, "TL", item.substring(1)) : o("ID", "" + id++, "SY", item));
            }
            tb.put(o("NA", page.optString(0), "QU", qu));
        }
        return tb;
    }

    /** LOAD_CHART_FROM_SERVER: the settings saved with 18, or the app's defaults. */
    private JSONObject chartSettings(User u) {
        JSONArray f = (JSONArray) u.settings.get("18");
        if (f == null) f = a("", "day", "1", "Bars", "2", "normal", "1", new JSONArray(), "false", "Default");
        JSONArray in = new JSONArray(), saved = f.optJSONArray(7);
        for (int i = 0; saved != null && i < saved.length(); i++) {
            JSONArray ind = saved.optJSONArray(i), pr = new JSONArray();
            for (int k = 0; ind != null && ind.optJSONArray(1) != null && k < ind.optJSONArray(1).length(); k++) {
                JSONArray pair = ind.optJSONArray(1).optJSONArray(k);
                pr.put(o("ID", pair.optString(0), "VL", pair.optString(1)));
            }
            if (ind != null) in.put(o("NA", ind.optString(0), "PR", pr));
        }
        return ok("SY", f.optString(0), "RE", f.optString(1), "RA", f.optString(2), "VI", f.optString(3), "DE", f.optString(4),
                "OR", f.optString(5), "AI", f.optString(6), "IN", in, "SP", f.optString(8), "TH", f.optString(9));
    }

    /** LOAD_OE_SETTINGS: the sessions saved with 20, reshaped into the provider list the app reads. */
    private JSONObject oeSettings(User u) {
        JSONArray saved = (JSONArray) u.settings.get("20");
        JSONArray pvd = new JSONArray();
        JSONObject first = saved == null || saved.optJSONObject(0) == null ? o("US", u.oeUser) : saved.optJSONObject(0);
        for (int i = 0; saved != null && i < saved.length(); i++) {
            JSONObject x = saved.optJSONObject(i);
            pvd.put(o("IV", x.optString("IV", "true"), "PV", x.optString("PV"),
                    "PVS", o("US", x.optString("US"), "PW", x.optString("PW"), "AC", x.optString("AC"), "FM", x.optString("FM"),
                            "CD", x.optString("CD"), "CS", x.optString("CS"), "RU", x.optString("RU"), "PV", x.optString("PV")),
                    "AL", x.optJSONArray("AL") == null ? new JSONArray() : x.optJSONArray("AL"), "LF", new JSONArray()));
        }
        return ok("MUS", first.optString("US"), "MPSS", "", "MAC", first.optString("AC"), "MPV", first.optString("PV", u.providers.optString(0)),
                "CD", first.optString("CD", "false"), "CS", first.optString("CS", "false"), "RU", first.optString("RU", "false"),
                "FM", first.optString("FM"), "PVD", pvd);
    }

    private JSONObject templates(User u) {
        Set<String> favorites = new HashSet<>(strings((JSONArray) u.settings.get("SFT")));
        JSONArray te = new JSONArray(), list = data.optJSONArray("templates");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = list.optJSONObject(i);
            te.put(o("ID", t.optString("ID"), "NA", t.optString("NA"), "DS", t.optString("DS"), "LG", t.optJSONArray("LG"),
                    "FAV", "" + favorites.contains(t.optString("ID"))));
        }
        return ok("TE", te);
    }

    private JSONArray exchanges() {
        Set<String> ex = new LinkedHashSet<>();
        for (Contract c : market.contracts.values()) ex.add(c.exchange);
        return new JSONArray(ex);
    }

    // ---------------------------------------------------------------------------------- market views

    private JSONObject search(Session s, int page) {
        String text = s.search[0], mode = s.search[1];
        List<JSONObject> items = new ArrayList<>();
        JSONArray chains = new JSONArray();
        String prefix = text, year = "";
        if (mode.equals("FOC") || mode.equals("FOP")) {
            Contract chosen = null;
            for (Contract f : market.futuresOf(text)) {
                if (f.strikeStep > 0) {
                    chains.put(o("CSY", f.symbol, "DS", f.name));
                    if (chosen == null || f.symbol.equals(s.search[2])) chosen = f;
                }
            }
            if (chosen != null) {
                prefix = chosen.symbol + (mode.equals("FOC") ? "C" : "P");
                for (double k : market.strikes(chosen)) {
                    items.add(o("ID", market.optionSymbol(chosen, k, true).substring(chosen.symbol.length() + 1)));
                }
            }
        } else {
            items = market.searchRoots(text);
        }
        int size = 10, from = Math.min(page * size, items.size()), to = Math.min(from + size, items.size());
        return ok("SR", o("SY", prefix, "YR", year, "RE", new JSONArray(items.subList(from, to)), "ID", "" + page, "LP", "" + (to >= items.size())),
                "CT", chains);
    }

    private JSONObject ladder(Session s, Contract c) {
        int net = trading.netQty(s.oe, c.symbol);
        double avg = 0, open = 0;
        if (net != 0) {
            JSONObject pos = trading.netJson(s.oe, c.symbol);
            avg = Double.parseDouble(pos.optString("PR"));
            open = Double.parseDouble(pos.optString("PL"));
        }
        return ok("HD", o("LS", c.fmt(c.last), "CHG", c.fmt(c.last - c.close), "HG", c.fmt(c.high), "LW", c.fmt(c.low),
                "POS", "" + net, "AVG", net == 0 ? "" : c.fmt(avg), "OPL", Trading.money(open),
                "TPL", Trading.money(open + (s.oe == null ? 0 : s.oe.realized))),
                "DOM", market.depth(c, trading.ordersAt(s.oe, c)));
    }

    /** OCU: one page (10 strikes) of the option chain of the future whose maturity id is given. */
    private JSONObject optionPage(Session s, String maturity, int page) throws InterruptedException {
        Contract f = null;
        for (Contract c : market.contracts.values()) {
            if (!c.isOption() && c.strikeStep > 0 && maturity.equals(c.month + c.year.substring(c.year.length() - 2))
                    && (f == null || c.symbol.equals(s.chain))) {
                f = c;
            }
        }
        if (f == null) throw new Fail("47", null);
        Contract fut = f;
        return hold(s, () -> {
            if (!changed(s, "OCU:" + maturity + page, fut.version)) return null;
            List<Double> strikes = market.strikes(fut);
            double atm = Math.round(fut.last / fut.strikeStep) * fut.strikeStep;
            JSONArray dt = new JSONArray();
            for (int i = page * 10; i < strikes.size() && i < page * 10 + 10; i++) {
                double k = strikes.get(i);
                Contract call = market.find(market.optionSymbol(fut, k, true)), put = market.find(market.optionSymbol(fut, k, false));
                dt.put(o("ID", page + "-" + (i - page * 10), "SK", fut.fmt(k), "LS", "" + (k == atm),
                        "CB", call.fmt(call.bid), "CA", call.fmt(call.ask), "CL", call.fmt(call.last), "CN", call.fmt(call.last - call.close),
                        "PB", put.fmt(put.bid), "PA", put.fmt(put.ask), "PL", put.fmt(put.last), "PN", put.fmt(put.last - put.close),
                        "CC", call.symbol, "PC", put.symbol));
            }
            return ok("MO", maturity, "PI", "" + page, "CM", "true", "FQR", "false", "DT", dt);
        }, ok("MO", maturity, "PI", "" + page, "DT", new JSONArray()));
    }

    /** VST: [[side, qty, symbol], ...] priced from its legs. */
    private JSONObject strategy(JSONArray legs) {
        StringBuilder name = new StringBuilder(), desc = new StringBuilder(), formula = new StringBuilder();
        double bid = 0, ask = 0, theo = 0;
        int dec = 0;
        JSONArray lg = new JSONArray();
        for (int i = 0; i < legs.length(); i++) {
            JSONArray leg = legs.optJSONArray(i);
            if (leg != null && leg.optString(2).isEmpty()) { // a leg still without contract: priced later
                lg.put(o("SY", "", "NA", ""));
                continue;
            }
            Contract c = leg == null ? null : market.find(leg.optString(2));
            if (c == null) {
                throw new Fail("90", "Unknown contract in leg " + (i + 1) + (leg == null ? "" : ": " + leg.optString(2)));
            }
            boolean buy = "buy".equalsIgnoreCase(leg.optString(0));
            int qty = Math.max(1, leg.optInt(1, 1));
            dec = Math.max(dec, c.dec);
            name.append(name.length() > 0 ? " " : "").append(buy ? "+" : "-").append(qty).append(c.symbol);
            desc.append(desc.length() > 0 ? ", " : "").append(buy ? "Buy " : "Sell ").append(qty).append(' ').append(c.symbol);
            formula.append(formula.length() > 0 ? (buy ? " + " : " - ") : (buy ? "" : "-")).append(qty > 1 ? qty + "*" : "").append(c.symbol);
            bid += buy ? qty * c.bid : -qty * c.ask;
            ask += buy ? qty * c.ask : -qty * c.bid;
            theo += (buy ? qty : -qty) * c.last;
            lg.put(o("SY", c.symbol, "NA", c.name));
        }
        String f = "%." + dec + "f";
        return ok("DA", o("SY", name.toString(), "LD", desc.toString(), "FO", formula.toString(), "BD", String.format(Locale.US, f, bid),
                "AK", String.format(Locale.US, f, ask), "TV", String.format(Locale.US, f, theo), "LG", lg));
    }

    private JSONArray rfqList(Session s, long after) {
        JSONArray out = new JSONArray();
        String text = s.rfqFilter[0].toUpperCase(Locale.US);
        for (Object[] r : rfqs) {
            JSONObject item = (JSONObject) r[1];
            String ct = item.optString("CT");
            Contract c = market.find(ct);
            int kind = c == null ? (ct.contains("C0") || ct.contains("P0") ? 3 : 4) : c.isOption() ? 1 : 2;
            if ((long) r[0] > after && ct.toUpperCase(Locale.US).contains(text) && "true".equals(s.rfqFilter[kind])) {
                JSONObject copy = o("MR", "" + r[2].equals(s.user.name));
                for (String key : new String[]{"ID", "CT", "QT", "TP", "SD", "TS", "DR", "TR"}) put(copy, key, item.opt(key));
                out.put(copy);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------- order entry

    private Account account(Session s, String code) {
        Account acc = code == null || code.isEmpty() ? s.oe : trading.accounts.get(code);
        if (acc == null || !s.user.accounts.contains(acc.code)) throw new Fail("46", "Unknown account " + code);
        return acc;
    }

    private JSONObject orderEntry(String code, Session s, User u, JSONArray p) throws InterruptedException {
        if ("7".equals(code)) {
            // [user, pass, account, firm, provider, confirm, saved, flag]; PTS logs in with the session itself
            JSONArray f = arr(p, 0);
            boolean pts = "PTS".equals(f.optString(4)) || f.optString(4).isEmpty() && f.optString(0).isEmpty();
            // the app seals the OE user and password with its per-install key, which the host hands the
            // stand-in (credentialKey); plain ones are checked as they come
            boolean sealed = f.optString(0).matches("[A-Za-z0-9_=-]{24,}") && f.optString(1).matches("[A-Za-z0-9_=-]{24,}");
            String oeUser = sealed ? unseal(f.optString(0)) : f.optString(0), oePassword = sealed ? unseal(f.optString(1)) : f.optString(1);
            if (!pts && !(oeUser.equals(u.oeUser) && passwordOk(u.oeUser, u.oePassword, oePassword))) {
                throw new Fail("5", null);
            }
            if (u.accounts.isEmpty()) throw new Fail("52", null);
            Account acc = trading.accounts.get(f.optString(2).trim().isEmpty() ? u.accounts.get(0) : f.optString(2).trim());
            if (acc == null || !u.accounts.contains(acc.code)) throw new Fail("5", null); // an unknown account reads as wrong credentials
            for (Session other : sessions.values()) {
                if (other != s && other.alive && other.user == u && other.oe != null) {
                    other.oe = null;
                    other.oeKicked = true; // order entry logged in elsewhere
                }
            }
            s.oeKicked = false;
            return select(s, acc);
        }
        if (!code.matches("19|LAC|OEP|OELP|AI|OEU|LAL|UAL|POR|CXL|CXLR|CXLA|MFR|ADMG")) throw new Fail("1", null);
        if (s.oe == null) throw new Fail("39", null);
        Account acc = s.oe;
        switch (code) {
            case "19":
                s.oe = null;
                return ok();
            case "LAC": return select(s, account(s, str(p, 0)));
            case "OEP": {
                JSONObject pf = trading.portfolio(acc);
                if (!p.optString(0).isEmpty()) {
                    s.currency = p.optString(0);
                    put(pf, "CC", s.currency);
                }
                return withOk(pf);
            }
            case "OELP":
                return hold(s, () -> changed(s, "OELP", market.version) ? withOk(trading.plUpdate(acc)) : null, withOk(trading.plUpdate(acc)));
            case "AI": { // [update now, currency]
                boolean now = p.optBoolean(0);
                if (!p.optString(1).isEmpty()) s.currency = p.optString(1);
                double rate = trading.rate(acc.currency, s.currency);
                return hold(s, () -> changed(s, "AI", market.version) || now ? ok("AI", trading.accountInfo(acc, rate)) : null,
                        ok("AI", trading.accountInfo(acc, rate)));
            }
            case "OEU":
                return hold(s, () -> {
                    long after = s.sent.getOrDefault("OEU", acc.seq);
                    JSONArray oev = since(acc.events, after), tx = new JSONArray();
                    for (Object[] e : acc.events) if ((long) e[0] > after && e[2] != null) tx.put(o("MB", e[2]));
                    s.sent.put("OEU", acc.seq);
                    return oev.length() > 0 ? ok("AC", acc.code, "OEV", oev, "TX", tx) : null;
                }, ok("AC", acc.code, "OEV", new JSONArray()));
            case "LAL":
                s.sent.put("UAL", acc.seq);
                return ok("OAL", since(acc.log, 0));
            case "UAL": return feed(s, code, "OAL", acc.log);
            case "POR": {
                JSONArray f = arr(p, 0);
                trading.place(account(s, f.optString(10)), f, "Y".equals(p.optString(1)));
                return ok();
            }
            case "CXL": // [orderId, screen, account]
                trading.cancel(account(s, arr(p, 0).optString(2)), arr(p, 0).optString(0));
                return ok();
            case "CXLR": {
                JSONArray f = arr(p, 0);
                trading.replace(account(s, f.optString(f.length() - 1)), f, "Y".equals(p.optString(1)));
                return ok();
            }
            case "CXLA":
                trading.cancelAll(account(s, p.optString(3)), str(p, 0), p.optString(2));
                return ok();
            case "MFR":
                trading.markReported(acc, arr(p, 0).optString(0), arr(p, 0).optString(1));
                return ok();
            case "ADMG": { // [[contract, side, qty, ...], account, currency]
                Contract c = market.find(arr(p, 0).optString(0));
                if (c == null) throw new Fail("29", null);
                return ok("AM", Trading.money(Math.max(1, Trading.number(arr(p, 0).optString(2))) * c.margin));
            }
            default: throw new Fail("1", null);
        }
    }

    /** Makes an account the session's active order-entry account; its events and log count from now. */
    private static JSONObject select(Session s, Account acc) {
        s.oe = acc;
        s.sent.put("OEU", acc.seq);
        s.sent.put("UAL", acc.seq);
        return ok("AC", acc.code, "AN", acc.name, "FM", acc.firm);
    }

    private static JSONObject withOk(JSONObject j) {
        put(j, "ST", "ok");
        return j;
    }
}
