/*
 * Stand-in for the app's PHP backend (the API of Retrofit/ApiService.kt), not the real server:
 * a small HTTP server on 127.0.0.1 that keeps users, candles, joins, purchases and support messages
 * in memory and computes every answer from the requests. Quotes come from quotes.txt beside it.
 *
 * Start:  java -cp <classes>:gson-2.8.5.jar backend.BackendServer [port]   (default port 8080)
 *         then run the app with -Dlac.base_url=http://127.0.0.1:<port>/
 * Tests:  BackendServer server = BackendServer.start(0); server.port(); server.url(); server.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendServer {

    private static final int FREE_CANDLES = 5;

    private static final class User {
        String ids, loginType, loginIds, email, username, deviceId, token, createdDate;
        String authentication;
        String sound = "On";
        int freeLeft = FREE_CANDLES, boughtLeft;
    }

    private static final class Candle {
        String ids, userIds, name, feelFree, initialFind, country, images, candleType;
        String startDate, endDate, lat, lng, createdDate;
        final List<User> joined = new ArrayList<>();
        final List<String> joinIds = new ArrayList<>(), joinDates = new ArrayList<>();
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> quotes = loadQuotes();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Candle> candles = new ArrayList<>();
    private final Set<String> transactionIds = new HashSet<>();
    private final List<Map<String, String>> supportMails = new ArrayList<>();
    private int lastUserId, lastCandleId, lastJoinId;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL for the app (ends with "/"). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
        String auth = exchange.getRequestHeaders().getFirst("Authentication");
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(endpoint, q, auth);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> q, String auth) {
        if (endpoint.equals("user_login.php")) return login(q);
        User user = auth == null ? null : usersByToken.get(auth);
        if (user == null) return result(555, "Session expired, please log in again");
        switch (endpoint) {
            case "add_candle.php": return addCandle(user, q);
            case "home_page.php": return candleList(user, false);
            case "history.php": return candleList(user, true);
            case "add_join.php": return addJoin(user, arg(q, "candle_ids"));
            case "join_users.php": return joinUsers(arg(q, "candle_ids"));
            case "get_quotes.php": return quote(arg(q, "ids"));
            case "support_mail.php": return supportMail(user, q);
            case "buy_credit.php": return buyCredit(user, q);
            case "logout.php":
                usersByToken.remove(user.authentication);
                user.authentication = null;
                return result(1, "Logged out");
            case "noti_sound_on_off.php":
                user.sound = arg(q, "sound_status");
                return result(1, "Notification sound " + user.sound);
            default: return result(0, "Unknown endpoint " + endpoint);
        }
    }

    private Map<String, Object> login(Map<String, String> q) {
        String account = arg(q, "login_type") + "/" + arg(q, "login_ids");
        User user = usersByAccount.get(account);
        if (user == null) {
            user = new User();
            user.ids = String.valueOf(++lastUserId);
            user.loginType = arg(q, "login_type");
            user.loginIds = arg(q, "login_ids");
            user.createdDate = now("yyyy-MM-dd HH:mm:ss");
            usersByAccount.put(account, user);
        }
        user.email = arg(q, "email");
        user.username = arg(q, "username");
        user.deviceId = arg(q, "device_id");
        user.token = arg(q, "token");
        if (user.authentication == null) {
            user.authentication = UUID.randomUUID().toString();
            usersByToken.put(user.authentication, user);
        }
        Map<String, Object> answer = result(1, "Login successful");
        answer.put("Get_data", userData(user));
        return answer;
    }

    private Map<String, Object> addCandle(User user, Map<String, String> q) {
        Map<String, Object> answer;
        if (user.freeLeft + user.boughtLeft == 0) {
            answer = result(0, "No candles left, please buy more");
        } else {
            Candle c = new Candle();
            c.candleType = user.freeLeft > 0 ? "free" : "purchase";
            if (user.freeLeft > 0) user.freeLeft--; else user.boughtLeft--;
            c.ids = String.valueOf(++lastCandleId);
            c.userIds = user.ids;
            c.name = arg(q, "name");
            c.feelFree = arg(q, "feel_free");
            c.initialFind = arg(q, "initial_find");
            c.country = arg(q, "country");
            c.images = arg(q, "images");
            c.startDate = day(arg(q, "start_date"));
            c.endDate = day(arg(q, "end_date"));
            c.lat = arg(q, "lat");
            c.lng = arg(q, "lng");
            c.createdDate = now("yyyy-MM-dd HH:mm:ss");
            candles.add(c);
            answer = result(1, "Candle lit");
        }
        answer.put("total_candle", String.valueOf(user.freeLeft + user.boughtLeft));
        answer.put("Get_data", userData(user));
        return answer;
    }

    /** history: the caller's own candles; home: everyone's candles still lit. Newest first. */
    private Map<String, Object> candleList(User user, boolean history) {
        String today = now("yyyy-MM-dd");
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = candles.size() - 1; i >= 0; i--) {
            Candle c = candles.get(i);
            boolean wanted = history ? c.userIds.equals(user.ids) : c.endDate.compareTo(today) >= 0;
            if (wanted) items.add(candleData(c, user));
        }
        Map<String, Object> answer = result(1, items.isEmpty() ? "No candles found" : "Candles found");
        answer.put("Get_data", items);
        return answer;
    }

    private Map<String, Object> addJoin(User user, String candleIds) {
        Candle c = findCandle(candleIds);
        Map<String, Object> answer;
        if (c == null) {
            answer = result(0, "Candle not found");
        } else if (c.joined.contains(user)) {
            answer = result(0, "You already joined this prayer");
        } else {
            c.joined.add(user);
            c.joinIds.add(String.valueOf(++lastJoinId));
            c.joinDates.add(now("yyyy-MM-dd HH:mm:ss"));
            answer = result(1, "Joined the prayer");
        }
        answer.put("total_join", String.valueOf(c == null ? 0 : c.joined.size()));
        return answer;
    }

    private Map<String, Object> joinUsers(String candleIds) {
        Candle c = findCandle(candleIds);
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; c != null && i < c.joined.size(); i++) {
            User u = c.joined.get(i);
            items.add(fields("ids", c.joinIds.get(i), "candle_ids", c.ids, "user_ids", u.ids,
                    "username", u.username, "login_type", u.loginType, "login_ids", u.loginIds,
                    "created_date", c.joinDates.get(i), "status", "1"));
        }
        Map<String, Object> answer = result(1, items.isEmpty() ? "No one joined yet" : "Joined users");
        answer.put("Get_data", items);
        return answer;
    }

    private Map<String, Object> quote(String ids) {
        List<Map<String, String>> items = new ArrayList<>();
        if (!quotes.isEmpty()) {
            int next = 0; // index of the quote after the one with that id (ids count from 1)
            try {
                int id = Integer.parseInt(ids.trim());
                if (id >= 1 && id <= quotes.size()) next = id % quotes.size();
            } catch (NumberFormatException unknown) {
                // not a quote id: the first quote
            }
            items.add(fields("ids", String.valueOf(next + 1), "quotes", quotes.get(next), "status", "1",
                    "q_created_date", now("yyyy-MM-dd HH:mm:ss")));
        }
        Map<String, Object> answer = result(1, items.isEmpty() ? "No quotes" : "Quote of the day");
        answer.put("Get_data", items);
        return answer;
    }

    private Map<String, Object> supportMail(User user, Map<String, String> q) {
        supportMails.add(fields("user_ids", user.ids, "username", arg(q, "username"), "email", arg(q, "email"),
                "text_data", arg(q, "text_data"), "created_date", now("yyyy-MM-dd HH:mm:ss")));
        return result(1, "Your message has been sent");
    }

    private Map<String, Object> buyCredit(User user, Map<String, String> q) {
        String transaction = arg(q, "transction_ids");
        int credit;
        try {
            credit = Integer.parseInt(arg(q, "no_of_credit").trim());
        } catch (NumberFormatException bad) {
            credit = 0;
        }
        Map<String, Object> answer;
        if (transaction.isEmpty() || credit <= 0 || !transactionIds.add(transaction)) {
            answer = result(0, "Purchase refused");
        } else {
            user.boughtLeft += credit;
            answer = result(1, credit + " candles added");
        }
        answer.put("total_candle", String.valueOf(user.freeLeft + user.boughtLeft));
        answer.put("Get_data", userData(user));
        return answer;
    }

    private Map<String, String> userData(User u) {
        return fields("ids", u.ids, "Authentication", u.authentication,
                "total_candle", String.valueOf(u.freeLeft + u.boughtLeft), "free_candle", String.valueOf(u.freeLeft),
                "buy_candle", String.valueOf(u.boughtLeft), "notification_sound_on_off", u.sound,
                "email", u.email, "username", u.username, "login_type", u.loginType, "login_ids", u.loginIds,
                "device_id", u.deviceId, "token", u.token, "created_date", u.createdDate, "status", "1");
    }

    private Map<String, String> candleData(Candle c, User caller) {
        String time = c.createdDate.substring(11);
        return fields("ids", c.ids, "user_ids", c.userIds, "name", c.name, "feel_free", c.feelFree,
                "initial_find", c.initialFind, "country", c.country, "images", c.images, "candle_type", c.candleType,
                "start_date", c.startDate + " 00:00:00", "end_date", c.endDate + " 00:00:00",
                "new_start_date", c.startDate + " " + time, "new_end_date", c.endDate + " " + time,
                "total_join", String.valueOf(c.joined.size()), "you_join", c.joined.contains(caller) ? "1" : "0",
                "lat", c.lat, "lng", c.lng, "status", "1", "created_date", c.createdDate);
    }

    private Candle findCandle(String ids) {
        for (Candle c : candles) if (c.ids.equals(ids)) return c;
        return null;
    }

    private static Map<String, Object> result(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A query value, "" when missing. */
    private static String arg(Map<String, String> q, String key) {
        String value = q.get(key);
        return value == null ? "" : value;
    }

    /** The yyyy-MM-dd part of a date sent by the app. */
    private static String day(String date) {
        return date.trim().length() > 10 ? date.trim().substring(0, 10) : date.trim();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null) return q;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return q;
    }

    /** One quote a line (blank lines skipped); the quote id is its position, counting from 1. */
    private static List<String> loadQuotes() {
        List<String> lines = new ArrayList<>();
        InputStream resource = BackendServer.class.getResourceAsStream("quotes.txt");
        try (InputStream in = resource != null ? resource : Files.newInputStream(Paths.get("stubs/backend/quotes.txt"))) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
        } catch (IOException missing) {
            System.err.println("Backend stand-in: no quotes.txt found (" + missing + ")");
        }
        return lines;
    }
}
