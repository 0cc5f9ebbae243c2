// Stands in for the app's REST backend (a game's server that can't be had here), for tests and the start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The calls of ApiInterface under /api/ on 127.0.0.1, in memory, seeded from a JSON file: what a
 * call writes, later calls read. The public setters and markOrderPaid are test hooks: they do what
 * only an admin or a billing service could.
 */
public class BackendStandIn {
    /** The calls without user_id; all others must name the stored user. */
    private static final String OPEN = " login getResults uploadImage checkPaymentStatus getAppVersion getWinners"
            + " getGameRates getSlides ";
    private static final String[] PROFILE = {"name", "email", "address", "bank_account", "ifsc", "bank_name",
            "paytmNo", "tezNo", "phonepayNo"};

    private final JsonObject seed;
    private final JsonObject user;
    private final JsonObject withdrawal;
    private final JsonArray transactions = new JsonArray();
    private final JsonArray withdraws = new JsonArray();
    private final JsonArray deposits = new JsonArray();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq;
    private HttpServer server;

    public BackendStandIn(String dataFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        user = seed.getAsJsonObject("user");
        withdrawal = seed.getAsJsonObject("withdrawal");
        JsonObject results = seed.getAsJsonObject("results");
        results.add(LocalDate.now().toString(), results.remove("today"));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The billing service reports the order paid; the first time, its amount is credited. */
    public synchronized void markOrderPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        if (str(order, "status").equals("pending")) {
            order.addProperty("status", "success");
            addToBalance("Deposit", new BigDecimal(str(order, "amount")));
        }
    }

    /** A null message keeps the one shown while withdrawals are off. */
    public synchronized void setWithdrawalEnabled(boolean enabled, String message) {
        withdrawal.addProperty("enabled", enabled);
        if (message != null) {
            withdrawal.addProperty("message", message);
        }
    }

    public synchronized void setAppVersion(int v) {
        seed.addProperty("app_version", v);
    }

    public synchronized void setBetActive(boolean active) {
        user.addProperty("bet_status", active ? "1" : "0");
    }

    /** Sets a settings key, or removes it when value is null. */
    public synchronized void setSetting(String key, String value) {
        seed.getAsJsonObject("settings").remove(key);
        if (value != null) {
            seed.getAsJsonObject("settings").addProperty(key, value);
        }
    }

    /** A copy of the stored user. */
    public synchronized JsonObject getUser() {
        return user.deepCopy();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(5);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.matches("(uploads|files|pay)/.*")) {
                byte[] file = file(path);
                send(ex, file == null ? 404 : 200, path.startsWith("pay/") ? "text/html" : "application/octet-stream",
                        file == null ? new byte[0] : file);
                return;
            }
            JsonObject answer = call(path, form(ex.getRequestURI().getRawQuery(), type, body), type, body);
            send(ex, answer == null ? 404 : 200, answer == null ? payment(false, "Unknown call " + path) : answer);
        } catch (RuntimeException e) {
            send(ex, 400, payment(false, "Bad request: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject call(String path, Map<String, String> f, String type, byte[] body) {
        if (!OPEN.contains(" " + path + " ") && !str(user, "userId").equals(f.get("user_id"))) {
            return payment(false, "Unknown user for " + path);
        }
        String market = f.get("market");
        BigDecimal amount = positive(f.get("amount"));
        switch (path) {
            case "login":
                boolean known = str(user, "mobile").equals(f.get("mobile"))
                        && str(user, "password").equals(f.get("password"));
                return known ? ok("Login successful", "user", user.deepCopy()) : no("Invalid mobile or password");
            case "updateToken":
                user.addProperty("token", f.getOrDefault("token", ""));
                return ok("Token updated");
            case "getSettings":
                JsonObject settings = seed.getAsJsonObject("settings").deepCopy();
                settings.addProperty("status", true);
                return settings;
            case "getAppVersion":
                return ok("", "app_version", seed.get("app_version"),
                        "apk_file", baseUrl() + "files/" + str(seed, "apk_file"));
            case "updateProfile":
                for (String key : PROFILE) {
                    if (f.containsKey(key)) {
                        user.addProperty(key, f.get(key).trim());
                    }
                }
                return ok("Profile updated", "user", user.deepCopy());
            case "changePassword":
                return change(user, "password", f.get("old_password"), f.get("new_password"));
            case "changePin":
                return change(seed, "PIN", f.get("old_pin"), f.get("new_pin"));
            case "withdrawPaymentRequest":
                return withdraw(amount);
            case "checkWithdrawalStatus":
                boolean on = withdrawal.get("enabled").getAsBoolean();
                return ok("", "enabled", on, "message", on ? "Withdrawals are open" : str(withdrawal, "message"));
            case "addPaymentRequest":
            case "addPaymentRequestWithUPI":
                String txn = f.getOrDefault("txn_id", "").trim();
                String depositType = f.getOrDefault("deposit_type", "");
                if (amount == null || txn.isEmpty()) {
                    return payment(false, "Please enter the amount and the transaction id");
                }
                deposits.add(obj("amount", amount.toPlainString(), "status", "pending",
                        "remarks", depositType + " deposit, txn " + txn, "admin_log", "", "inserted_at", now(),
                        "txn_id", txn, "deposit_type", depositType, "image", f.get("image")));
                return payment(true, "Fund request submitted");
            case "uploadImage":
                return upload(type, body);
            case "createPaymentOrder":
                if (amount == null) {
                    return no("Please enter a valid amount");
                }
                String id = "ORD" + (++seq);
                orders.put(id, obj("amount", amount.toPlainString(), "status", "pending"));
                return ok("Order created", "order_id", id, "payment_url", baseUrl() + "pay/" + id);
            case "checkPaymentStatus":
                JsonObject order = orders.get(f.get("order_id"));
                return obj("status", order != null, "msg", order == null ? "Unknown order" : "",
                        "payment_status", order == null ? "failed" : str(order, "status"),
                        "balance", str(user, "balance"));
            case "getPaymentRequests":
                String kind = f.getOrDefault("type", "");
                return kind.equals("withdraw") ? list(withdraws, true)
                        : kind.equals("deposit") ? list(deposits, true) : no("Unknown type " + kind);
            case "getTransactions":
                return list(transactions, true);
            case "getGames":
            case "getMarketGames":
                JsonArray games = filter(seed.getAsJsonArray("games"), market == null ? "main" : market);
                return ok("Success", "list", games, "balance", str(user, "balance"));
            case "placeBids":
                return placeBids(game(f.get("game_id")), f.getOrDefault("bids", ""));
            case "getBidHistory":
                return list(filter(seed.getAsJsonArray("bids"), market), true);
            case "getResults":
                JsonArray day = seed.getAsJsonObject("results").getAsJsonArray(f.getOrDefault("date", ""));
                return list(day == null ? new JsonArray() : day, false);
            case "getWinners":
            case "getGameRates":
            case "getNoticeboard":
            case "getChat":
                return list(seed.getAsJsonArray(path.substring(3).toLowerCase()), false);
            case "sendChat":
                String message = f.getOrDefault("message", "").trim();
                if (message.isEmpty()) {
                    return no("Please type a message");
                }
                seed.getAsJsonArray("chat").add(obj("message", message, "sender", "user", "inserted_at", now()));
                return ok("Message sent");
            case "getSlides":
                JsonArray slides = new JsonArray();
                for (JsonElement name : seed.getAsJsonArray("slides")) {
                    slides.add(obj("image", baseUrl() + "uploads/" + name.getAsString()));
                }
                return list(slides, false);
            default:
                return null;
        }
    }

    /** The bytes of an uploaded file, the apk or an order's payment page; null when there are none. */
    private byte[] file(String path) {
        String name = path.substring(path.indexOf('/') + 1);
        JsonObject order = orders.get(name);
        if (path.startsWith("pay/") && order != null) {
            return ("<p>Stand-in payment page, order " + name + ": " + str(order, "status")).getBytes(UTF_8);
        }
        if (path.equals("files/" + str(seed, "apk_file"))) {
            return "stand-in apk".getBytes(UTF_8);
        }
        return path.startsWith("uploads/") ? uploads.get(name) : null;
    }

    private JsonObject change(JsonObject holder, String what, String oldValue, String newValue) {
        String key = what.toLowerCase();
        if (!str(holder, key).equals(oldValue)) {
            return no("Old " + what + " is incorrect");
        }
        if (newValue == null || newValue.trim().isEmpty()) {
            return no("Please enter a new " + what);
        }
        holder.addProperty(key, newValue);
        return ok("Your " + what + " has been changed");
    }

    private JsonObject withdraw(BigDecimal amount) {
        if (amount == null || !withdrawal.get("enabled").getAsBoolean() || amount.compareTo(balance()) > 0) {
            return payment(false, amount == null ? "Please enter a valid amount"
                    : amount.compareTo(balance()) > 0 ? "Insufficient balance" : str(withdrawal, "message"));
        }
        if (str(user, "bank_account").trim().isEmpty() || str(user, "ifsc").trim().isEmpty()) {
            return obj("status", false, "message", "Please update your bank details", "bank_details_error", true);
        }
        withdraws.add(obj("amount", amount.toPlainString(), "status", "pending", "remarks", "Withdraw request",
                "admin_log", "", "inserted_at", now()));
        addToBalance("Withdraw", amount.negate());
        return payment(true, "Withdraw request submitted");
    }

    private JsonObject placeBids(JsonObject game, String json) {
        String answer = str(game, "answer");
        String refusal = game == null ? "Unknown game"
                : !str(user, "bet_status").equals("1") ? "Betting is not active for your account"
                : !answer.contains("*") && answer.split("-").length >= 3 ? "Betting is closed for this game today"
                : null;
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        try {
            list = json.trim().isEmpty() ? list : JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject bid = e.getAsJsonObject();
                String type = str(bid, "type");
                BigDecimal points = positive(str(bid, "points"));
                if (points == null || !str(bid, "digit").matches(type.equals("single_digit") ? "\\d"
                        : type.equals("jodi_digit") ? "\\d\\d" : "\\d+")) {
                    throw new IllegalArgumentException("Invalid bid " + bid);
                }
                total = total.add(points);
            }
        } catch (RuntimeException e) {
            list = null;
        }
        refusal = refusal != null ? refusal : list == null ? "Invalid bids" : list.size() == 0
                ? "Please enter at least one bid" : total.compareTo(balance()) > 0 ? "Insufficient balance" : null;
        if (refusal != null) {
            return no(refusal);
        }
        for (JsonElement e : list) {
            JsonObject bid = e.getAsJsonObject();
            BigDecimal points = positive(str(bid, "points"));
            seed.getAsJsonArray("bids").add(obj("name", str(game, "name"), "gametype", str(bid, "type"),
                    "extra_type", str(bid, "type"), "play_type", "", "digit", str(bid, "digit"), "open_pana", "",
                    "close_pana", "", "points", points.toPlainString(), "status", "0",
                    "bid_date", LocalDate.now().toString(), "inserted_at", now(), "market", str(game, "market")));
            addToBalance("Bid", points.negate());
        }
        return ok("Bids placed successfully", "balance", str(user, "balance"));
    }

    private JsonObject upload(String type, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        // ISO-8859-1 maps each byte to one char and back, so a part's text gives back its bytes.
        String[] parts = boundary.find()
                ? new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary.group(1))) : new String[0];
        for (String part : parts) {
            int headEnd = part.indexOf("\r\n\r\n");
            String head = headEnd < 0 ? "" : part.substring(0, headEnd);
            if (Pattern.compile("(?i);\\s*name=\"image\"").matcher(head).find()) {
                Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.\\w{1,8})\"").matcher(head);
                String name = "upload" + (++seq) + (ext.find() ? ext.group(1) : "");
                uploads.put(name, part.substring(headEnd + 4, part.length() - 2).getBytes(ISO_8859_1));
                return ok("Image uploaded", "image", name, "full_url", baseUrl() + "uploads/" + name);
            }
        }
        return no("Please choose an image");
    }

    private JsonObject game(String id) {
        for (JsonElement g : seed.getAsJsonArray("games")) {
            if (str(g.getAsJsonObject(), "id").equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray all, String market) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (market == null || market.isEmpty() || str(e.getAsJsonObject(), "market").equals(market)) {
                out.add(e);
            }
        }
        return out;
    }

    private BigDecimal balance() {
        return new BigDecimal(str(user, "balance"));
    }

    /** Changes the balance and writes the transaction; debits are negative ("-10"). */
    private void addToBalance(String type, BigDecimal amount) {
        user.addProperty("balance", balance().add(amount).stripTrailingZeros().toPlainString());
        transactions.add(obj("type", type, "amount", amount.toPlainString(), "inserted_at", now(),
                "balance", str(user, "balance")));
    }

    private static BigDecimal positive(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            return d.signum() > 0 ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** An object of key, value pairs: strings, booleans or JSON; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) {
                o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    private static JsonObject ok(String msg, Object... more) {
        JsonObject o = obj(more);
        o.addProperty("status", true);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject no(String msg) {
        return obj("status", false, "msg", msg);
    }

    /** msg is read by Result and lists, message by payment answers. */
    private static JsonObject payment(boolean status, String text) {
        return obj("status", status, "msg", text, "message", text, "bank_details_error", false);
    }

    private static JsonObject list(JsonArray items, boolean newestFirst) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.get(newestFirst ? items.size() - 1 - i : i).deepCopy());
        }
        return ok(out.size() == 0 ? "No data found" : "Success", "list", out);
    }

    private static Map<String, String> form(String query, String type, byte[] body) {
        Map<String, String> f = new HashMap<>();
        String text = type.toLowerCase().startsWith("application/x-www-form-urlencoded") ? new String(body, UTF_8) : "";
        for (String pair : ((query == null ? "" : query) + "&" + text).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return f;
    }

    private static void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
