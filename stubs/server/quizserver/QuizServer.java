// Stand-in for the quiz app's server: a small working replacement (JDK HttpServer),
// content from seed.json, users and scores in memory.
package quizserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Set<String> PUBLIC = Set.of("registerguest", "register", "login", "privacy");
    private static final Map<String, String> IMAGE_TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
            "png", "image/png", "bmp", "image/bmp", "gif", "image/gif");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern USERNAME = Pattern.compile("[\\p{L}0-9_.]+");

    private interface Page { Reply serve(Req r) throws Exception; }

    private record Reply(int status, String type, byte[] body) {}

    private record Req(Map<String, String> q, Map<String, String> form, User user, byte[] body, String contentType) {
        String p(String key) { return q.getOrDefault(key, ""); }

        /** A field of a form-encoded POST body: log in and sign up take their fields only from there. */
        String form(String key) { return form.getOrDefault(key, ""); }
    }

    private record Point(LocalDate date, int amount) {}

    private record Upload(String filename, byte[] data) {}

    private static final class User {
        final int id;
        final String apicode = UUID.randomUUID().toString().replace("-", "");
        String androidid, email, password, username, logintype;
        String avatar = ""; // "" = the default avatar
        String noads = "0";
        int joker, examcount, examtrue, examfalse, lastScore;
        boolean banned;
        long lastAdJoker;
        final List<Point> points = new ArrayList<>();
        final List<JSONObject> sentQuestions = new ArrayList<>();

        User(int id) { this.id = id; }

        int points(Predicate<LocalDate> period) {
            return points.stream().filter(p -> period.test(p.date())).mapToInt(Point::amount).sum();
        }
    }

    /** A seed tree ("categories", "konu", "video") indexed by id; top-level nodes have parent "0". */
    private static final class Tree {
        final Map<String, JSONObject> byId = new LinkedHashMap<>();
        final Map<String, String> parent = new HashMap<>();
        final Map<String, JSONArray> children = new HashMap<>();

        Tree(JSONArray roots) throws JSONException {
            add(roots, "0");
        }

        private void add(JSONArray nodes, String parentId) throws JSONException {
            children.put(parentId, nodes);
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject n = nodes.getJSONObject(i);
                byId.put(n.getString("id"), n);
                parent.put(n.getString("id"), parentId);
                if (n.has("children")) add(n.getJSONArray("children"), n.getString("id"));
            }
        }

        List<JSONObject> childrenOf(String id) throws JSONException {
            JSONArray nodes = children.get(id.isEmpty() ? "0" : id);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; nodes != null && i < nodes.length(); i++) list.add(nodes.getJSONObject(i));
            return list;
        }
    }

    private final JSONObject config, pages;
    private final JSONArray rndcategories, notifications, jokers;
    private final Tree cats, konu, video;
    private final Map<String, JSONObject> questions = new HashMap<>(); // question id -> question
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> byApicode = new HashMap<>();
    private final Set<String> ratedDevices = new HashSet<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, Page> handlers = new HashMap<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final HttpServer server;

    public QuizServer(Path seed, int port) throws IOException {
        try {
            JSONObject s = new JSONObject(Files.readString(seed, UTF_8));
            config = s.getJSONObject("config");
            pages = s.getJSONObject("pages");
            rndcategories = s.getJSONArray("rndcategories");
            notifications = s.getJSONArray("notifications");
            jokers = s.getJSONArray("jokers");
            cats = new Tree(s.getJSONArray("categories"));
            konu = new Tree(s.getJSONArray("konu"));
            video = new Tree(s.getJSONArray("video"));
            for (JSONObject exam : cats.byId.values()) {
                JSONArray qs = exam.optJSONArray("questions");
                for (int i = 0; qs != null && i < qs.length(); i++) {
                    questions.put(qs.getJSONObject(i).getString("id"), qs.getJSONObject(i));
                }
            }
            JSONArray seedUsers = s.getJSONArray("users");
            for (int i = 0; i < seedUsers.length(); i++) {
                JSONObject j = seedUsers.getJSONObject(i);
                User u = addUser(j.getString("email"), j.getString("password"), j.getString("username"),
                        j.optString("androidid"), "email");
                u.avatar = j.optString("avatar");
                u.banned = j.optBoolean("banned");
                JSONArray pts = j.optJSONArray("points");
                for (int k = 0; pts != null && k < pts.length(); k++) {
                    JSONObject p = pts.getJSONObject(k);
                    u.points.add(new Point(LocalDate.now().minusDays(p.getInt("daysAgo")), p.getInt("amount")));
                }
            }
        } catch (JSONException e) {
            throw new IOException("Bad seed file " + seed + ": " + e.getMessage(), e);
        }
        Path defaultAvatar = seed.toAbsolutePath().resolveSibling("default.png");
        if (Files.exists(defaultAvatar)) avatars.put("default.png", Files.readAllBytes(defaultAvatar));
        registerPages();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(pool);
    }

    public void start() { server.start(); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/server/seed.json");
        QuizServer s = new QuizServer(seed, port);
        s.start();
        System.out.println("Quiz server on http://localhost:" + s.port() + "/");
    }

    private void registerPages() {
        handlers.put("registerguest", this::registerGuest);
        handlers.put("register", this::register);
        handlers.put("login", this::login);
        handlers.put("config", this::config);
        handlers.put("categories", this::categories);
        handlers.put("konucategories", r -> treeRows(r, konu, "konu", "konucategories"));
        handlers.put("videocategories", r -> treeRows(r, video, "video", "videocategories"));
        handlers.put("konudetails", r -> details(r, konu, "konu"));
        handlers.put("videodetails", r -> details(r, video, "video"));
        handlers.put("yarisma", r -> html("Yarışma", pages.optString("yarisma")));
        handlers.put("privacy", r -> html("Gizlilik Politikası", pages.optString("privacy")));
        handlers.put("questions", this::questions);
        handlers.put("rndquestions", this::rndQuestions);
        handlers.put("rndcategories", r -> copyRows("rndcategories", rndcategories, "id", "img", "title"));
        handlers.put("sendans", this::sendAnswers);
        handlers.put("puanurl", this::puanUrl);
        handlers.put("getjokerinfo", r -> getJokerInfo(r.user()));
        handlers.put("addadsjoker", r -> addAdsJoker(r.user()));
        handlers.put("addrateusjoker", this::addRateUsJoker);
        handlers.put("getbuyjokerlist",
                r -> copyRows("getbuyjokerlist", jokers, "id", "title", "subtitle", "amount", "googlecode"));
        handlers.put("buy", this::buy);
        handlers.put("buynoads", r -> {
            r.user().noads = "1";
            return msg("1");
        });
        handlers.put("leaderboard", r -> leaderboard(r, "leaderboard", d -> true));
        handlers.put("monthleaderboard",
                r -> leaderboard(r, "monthleaderboard", d -> YearMonth.from(d).equals(YearMonth.now())));
        handlers.put("dailyleaderboard", r -> leaderboard(r, "dailyleaderboard", d -> d.equals(LocalDate.now())));
        handlers.put("oduller", this::oduller);
        handlers.put("notifications",
                r -> copyRows("notifications", notifications, "id", "title", "message", "nicon", "notifidate"));
        handlers.put("senduserques", this::sendUserQuestion);
        handlers.put("avatarupload", this::avatarUpload);
        handlers.put("avatardb", this::avatarDb);
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Reply r;
            try {
                r = dispatch(ex.getRequestURI().getPath().substring(1), query(ex.getRequestURI().getRawQuery()),
                        ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
            } catch (Exception e) {
                r = new Reply(500, TEXT, ("Sunucu hatası: " + e).getBytes(UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length);
            ex.getResponseBody().write(r.body());
        } finally {
            ex.close();
        }
    }

    private synchronized Reply dispatch(String page, Map<String, String> q, byte[] body, String type) throws Exception {
        if (page.startsWith("avatars/")) return avatar(page.substring("avatars/".length()));
        Page handler = handlers.get(page);
        if (handler == null) return notFound();
        User u = byApicode.get(q.getOrDefault("apicode", ""));
        if (u == null && !PUBLIC.contains(page)) return page.equals("avatardb") ? html("Avatar", "msg:0") : msg("0");
        boolean isForm = type != null && type.startsWith("application/x-www-form-urlencoded");
        return handler.serve(new Req(q, isForm ? query(new String(body, UTF_8)) : Map.of(), u, body, type));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return q;
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return o;
    }

    private static Reply json(JSONObject o) { return new Reply(200, JSON, o.toString().getBytes(UTF_8)); }

    private static Reply msg(String m) throws JSONException { return json(obj("msg", m)); }

    private static Reply list(String key, List<JSONObject> rows) throws JSONException {
        return json(new JSONObject().put(key, new JSONArray(rows)));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html lang=\"tr\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, HTML, page.getBytes(UTF_8));
    }

    private static Reply notFound() { return new Reply(404, TEXT, "Sayfa bulunamadı".getBytes(UTF_8)); }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- users and points ----

    private User addUser(String email, String password, String username, String androidid, String logintype) {
        User u = new User(users.size() + 1);
        u.email = email;
        u.password = password;
        u.username = username;
        u.androidid = androidid;
        u.logintype = logintype;
        u.joker = config.optInt("startjoker");
        users.add(u);
        byApicode.put(u.apicode, u);
        return u;
    }

    private User findByEmail(String email) {
        return email.isEmpty() ? null
                : users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private String url(String path) {
        return "http://localhost:" + port() + "/" + path;
    }

    private String avatarOf(User u) {
        return u.avatar.isEmpty() ? url("avatars/default.png") : u.avatar;
    }

    private static int total(User u) { return u.points(d -> true); }

    private int rank(User u) {
        int mine = total(u);
        return 1 + (int) users.stream().filter(o -> total(o) > mine).count();
    }

    private static void addPoints(User u, int amount) {
        if (amount != 0) u.points.add(new Point(LocalDate.now(), amount));
    }

    /** Users with points in the period, best first (ties by id), at most 50. */
    private List<User> ranking(Predicate<LocalDate> period) {
        return users.stream().filter(u -> u.points(period) > 0)
                .sorted(Comparator.comparingInt((User u) -> -u.points(period)).thenComparingInt(u -> u.id))
                .limit(50).toList();
    }

    // ---- pages ----

    private Reply registerGuest(Req r) throws JSONException {
        String androidid = r.p("androidid");
        for (User u : users) {
            if (!androidid.isEmpty() && u.androidid.equals(androidid)) {
                return u.banned ? msg("0") : json(obj("msg", "9", "apicode", u.apicode));
            }
        }
        User u = addUser("", "", "", androidid, "guest");
        u.username = "Misafir" + u.id;
        return json(obj("msg", "1", "apicode", u.apicode));
    }

    private Reply register(Req r) throws JSONException {
        String email = r.form("email").trim(), password = r.form("password"), username = r.form("username").trim();
        if (email.length() < 5 || password.trim().length() < 5 || username.length() < 5) return msg("0");
        if (!EMAIL.matcher(email).matches()) return msg("3");
        if (!USERNAME.matcher(username).matches()) return msg("4");
        if (findByEmail(email) != null) return msg("2");
        if (users.stream().anyMatch(u -> u.username.equalsIgnoreCase(username))) return msg("8");
        User u = addUser(email, password, username, r.form("androidid"), "email");
        return json(obj("msg", "1", "apicode", u.apicode));
    }

    private Reply login(Req r) throws JSONException {
        User u = findByEmail(r.form("mail").trim());
        if (u == null) return msg("2");
        if (!u.password.equals(r.form("password"))) return msg("0");
        return json(obj("msg", "1", "apicode", u.apicode));
    }

    private Reply config(Req r) throws JSONException {
        User u = r.user();
        JSONObject o = obj("avatar", avatarOf(u), "logintype", u.logintype, "joker", u.joker, "username", u.username,
                "email", u.email, "banstatus", u.banned ? "1" : "0", "rank", rank(u), "point", total(u),
                "examcount", u.examcount, "examtrue", u.examtrue, "examfalse", u.examfalse, "noads", u.noads);
        for (String key : List.of("dailybonus", "notifitxt", "banner", "interstitial", "interstitialsuresiz",
                "interstitial5", "reward", "rndcatjoker", "rndcatpoint", "noadscode", "joker5050", "jokerseyirci",
                "konu")) {
            o.put(key, config.optString(key));
        }
        return json(o);
    }

    private Reply categories(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : cats.childrenOf(r.p("id"))) {
            boolean exam = n.optString("type").equals("exam");
            rows.add(obj("type", exam ? "exam" : "cat", "id", n.getString("id"), "title", n.optString("title"),
                    "img", n.optString("img"), "background", n.optString("background"),
                    "optnum", n.optString("optnum"), "questime", n.optString("questime"),
                    "ques", exam ? n.getJSONArray("questions").length() : 0, "cat", cats.parent.get(n.getString("id")),
                    "point", n.optString("point", "0")));
        }
        return list("categories", rows);
    }

    private Reply treeRows(Req r, Tree tree, String leafType, String key) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : tree.childrenOf(r.p("id"))) {
            rows.add(obj("type", n.optString("type").equals(leafType) ? leafType : "cat", "id", n.getString("id"),
                    "title", n.optString("title"), "img", n.optString("img"), "cat", tree.parent.get(n.getString("id")),
                    "view", n.optString("view", "0"), "background", n.optString("background")));
        }
        return list(key, rows);
    }

    private Reply details(Req r, Tree tree, String leafType) throws JSONException {
        JSONObject n = tree.byId.get(r.p("id"));
        if (n == null || !n.optString("type").equals(leafType)) return notFound();
        n.put("view", String.valueOf(num(n.optString("view")) + 1));
        return html(n.optString("title"), n.optString("html"));
    }

    private static JSONObject questionRow(JSONObject q, JSONObject exam) throws JSONException {
        JSONArray opts = q.getJSONArray("opts");
        int optnum = exam.optInt("optnum", opts.length());
        JSONObject row = obj("id", q.getString("id"), "ques", q.optString("ques"));
        for (int i = 1; i <= 5; i++) row.put("opt" + i, i <= optnum ? opts.optString(i - 1) : "");
        return row.put("ans", q.optString("ans"));
    }

    private Reply questions(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject exam = cats.byId.get(r.p("id"));
        JSONArray qs = exam == null ? null : exam.optJSONArray("questions");
        for (int i = 0; qs != null && i < qs.length(); i++) rows.add(questionRow(qs.getJSONObject(i), exam));
        return list("questions", rows);
    }

    private Reply rndQuestions(Req r) throws JSONException {
        Set<String> wanted = new HashSet<>();
        for (String id : r.p("cat").split(",")) wanted.add(id.trim());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject exam : cats.byId.values()) {
            JSONArray qs = exam.optJSONArray("questions");
            if (qs == null || !wanted.contains(exam.optString("rndcat"))) continue;
            for (int i = 0; i < qs.length(); i++) rows.add(questionRow(qs.getJSONObject(i), exam));
        }
        Collections.shuffle(rows);
        int limit = r.p("limit").isEmpty() ? rows.size() : Math.max(0, num(r.p("limit")));
        return list("questions", rows.subList(0, Math.min(limit, rows.size())));
    }

    private static Reply copyRows(String key, JSONArray source, String... fields) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            JSONObject row = new JSONObject();
            for (String f : fields) row.put(f, source.getJSONObject(i).optString(f));
            rows.add(row);
        }
        return list(key, rows);
    }

    private Reply sendAnswers(Req r) throws JSONException {
        User u = r.user();
        String tid = r.p("tid");
        if (tid.equals("videopuan")) {
            addPoints(u, u.lastScore);
            u.lastScore = 0;
            return scoreReply(u);
        }
        boolean random = tid.equals("random");
        JSONObject exam = cats.byId.get(tid);
        if (!random && (exam == null || !exam.has("questions"))) return msg("0");
        JSONArray answers;
        try {
            // '+' may arrive unescaped and be decoded to ' '; Base64 never contains spaces.
            byte[] raw = Base64.getMimeDecoder().decode(r.p("answer").replace(' ', '+'));
            answers = new JSONObject(new String(raw, UTF_8)).getJSONArray("answer");
        } catch (IllegalArgumentException | JSONException e) {
            return msg("0");
        }
        int right = 0, wrong = 0;
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.optJSONObject(i);
            JSONObject q = a == null ? null : questions.get(a.optString("id"));
            if (q == null) continue;
            String uans = a.optString("uans").trim();
            String correct = q.getJSONArray("opts").optString(q.optInt("ans") - 1).trim();
            if (uans.equals(correct)) {
                right++;
            } else if (!uans.isEmpty()) {
                wrong++;
            }
        }
        int perQuestion = random ? config.optInt("rndcatpoint") : exam.optInt("point");
        if (random) u.joker = Math.max(0, u.joker - config.optInt("rndcatjoker"));
        u.lastScore = right * perQuestion;
        recordExam(u, right, wrong, u.lastScore);
        return scoreReply(u);
    }

    /** One finished exam: its counts and its points, dated today. */
    private static void recordExam(User u, int right, int wrong, int points) {
        u.examcount++;
        u.examtrue += right;
        u.examfalse += wrong;
        addPoints(u, points);
    }

    private Reply scoreReply(User u) throws JSONException {
        return json(obj("msg", "1", "point", total(u), "joker", u.joker, "examcount", u.examcount,
                "examtrue", u.examtrue, "examfalse", u.examfalse, "rank", rank(u)));
    }

    private Reply puanUrl(Req r) {
        User u = r.user();
        int dogru = Math.max(0, num(r.p("dogru"))), yanlis = Math.max(0, num(r.p("yanlis")));
        int points = dogru * Math.max(0, num(r.p("puan")));
        recordExam(u, dogru, yanlis, points);
        return html("Puan", "<h2>Puanınız kaydedildi: " + points + "</h2>");
    }

    /** Seconds until the user may get the next ad joker. */
    private long jokerWait(User u) {
        return Math.max(0, u.lastAdJoker + config.optLong("adsjokerwait") - Instant.now().getEpochSecond());
    }

    private Reply getJokerInfo(User u) throws JSONException {
        long left = jokerWait(u);
        String text = left >= 60 ? left / 60 + " dakika " + left % 60 + " saniye" : left + " saniye";
        return json(obj("kalansure", left, "kalansure1", text));
    }

    private Reply addAdsJoker(User u) throws JSONException {
        if (jokerWait(u) > 0) return msg("0");
        u.joker++;
        u.lastAdJoker = Instant.now().getEpochSecond();
        return msg("1");
    }

    private Reply addRateUsJoker(Req r) throws JSONException {
        String device = r.p("androidid").isEmpty() ? "user:" + r.user().id : r.p("androidid");
        if (!ratedDevices.add(device)) return msg("0");
        r.user().joker++;
        return msg("1");
    }

    private Reply buy(Req r) throws JSONException {
        for (int i = 0; i < jokers.length(); i++) {
            JSONObject p = jokers.getJSONObject(i);
            if (!r.p("productid").isEmpty() && p.optString("googlecode").equals(r.p("productid"))) {
                r.user().joker += p.optInt("amount");
                return msg("1");
            }
        }
        return msg("0");
    }

    private Reply leaderboard(Req r, String key, Predicate<LocalDate> period) throws JSONException {
        List<User> top = ranking(period);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < top.size(); i++) {
            User o = top.get(i);
            rows.add(obj("id", o == r.user() ? "user" : o.id, "avatar", avatarOf(o), "point", o.points(period),
                    "rank", i + 1, "username", o.username));
        }
        return list(key, rows);
    }

    private Reply oduller(Req r) throws JSONException {
        JSONObject o = obj("odul1", pages.optString("odul1"), "odul2", pages.optString("odul2"),
                "odul3", pages.optString("odul3"));
        List<User> top = ranking(d -> true);
        for (int i = 1; i <= 3; i++) {
            User t = i <= top.size() ? top.get(i - 1) : null;
            o.put(i + "username", t == null ? "" : t.username);
            o.put(i + "avatar", t == null ? "" : avatarOf(t));
            o.put(i + "totalpoint", t == null ? "" : String.valueOf(total(t)));
        }
        return json(o);
    }

    private Reply sendUserQuestion(Req r) throws JSONException {
        for (String key : List.of("question", "opt1", "opt2", "opt3")) {
            if (r.p(key).trim().length() < 5) return msg("0");
        }
        r.user().sentQuestions.add(obj("question", r.p("question").trim(), "opt1", r.p("opt1").trim(),
                "opt2", r.p("opt2").trim(), "opt3", r.p("opt3").trim(), "opt4", r.p("opt4").trim(),
                "opt5", r.p("opt5").trim(), "username", r.p("username"), "trueans", r.p("trueans")));
        return msg("1");
    }

    private Reply avatarUpload(Req r) {
        return html("Avatar", "<h3>Avatarınızı değiştirin</h3>"
                + "<form method=\"post\" enctype=\"multipart/form-data\""
                + " action=\"avatardb?apicode=" + URLEncoder.encode(r.user().apicode, UTF_8) + "\">"
                + "<input type=\"file\" name=\"avatar\" accept=\"image/*\"> "
                + "<button type=\"submit\">Yükle</button></form>");
    }

    private Reply avatarDb(Req r) {
        User u = r.user();
        Upload up = upload(r.contentType(), r.body());
        String ext = up == null ? "" : extension(up.filename());
        if (up == null || up.data().length == 0 || !IMAGE_TYPES.containsKey(ext) || u.joker < 1) {
            return html("Avatar", "<p>msg:0</p><p>Avatar yüklenemedi.</p>");
        }
        avatars.put(u.id + "." + ext, up.data());
        u.avatar = url("avatars/" + u.id + "." + ext);
        u.joker--;
        return html("Avatar", "<p>msg:1</p><p>Avatarınız güncellendi.</p>");
    }

    /** The first file part of a multipart/form-data body, or null. */
    private static Upload upload(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0]
                .replace("\"", "").trim();
        String s = new String(body, ISO_8859_1); // one char per byte, so indexes match the bytes
        int nameStart = s.indexOf("filename=\"");
        if (nameStart < 0) return null;
        nameStart += "filename=\"".length();
        int nameEnd = s.indexOf('"', nameStart);
        int start = s.indexOf("\r\n\r\n", nameStart);
        if (nameEnd < 0 || start < 0) return null;
        start += 4;
        int end = s.indexOf("\r\n--" + boundary, start);
        if (end < 0) return null;
        String filename = new String(body, nameStart, nameEnd - nameStart, UTF_8);
        return new Upload(filename, Arrays.copyOfRange(body, start, end));
    }

    private Reply avatar(String name) {
        byte[] data = avatars.get(name);
        if (data == null) return notFound();
        return new Reply(200, IMAGE_TYPES.getOrDefault(extension(name), "application/octet-stream"), data);
    }

    private static String extension(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
