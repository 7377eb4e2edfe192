package com.norrilor.lp4ex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's reading server (/tt_reading10/...), its sign-in server (/le_maincourse10/.../userv3),
 * its file store (PUT of a file, served back at the same path) and the media the data names
 * (/media/..., placeholders in stubs/media). Content comes from stubs/data.json; what the app posts is kept in
 * memory, uploaded files in a temp dir. Sign-in answers any well-formed number, code and password with an unpaid
 * user; only {@link #setPaidUser} makes one paid.
 */
public class StubServer {
    private static final String MOBILE = "^1[3-9][0-9]{9}$";
    private final HttpServer http;
    private final File dir = new File(System.getProperty("lp4ex.stubs", "stubs"));
    private final Path store = Files.createTempDirectory("lp4ex-store");
    private final JSONObject data;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<Integer, JSONObject> usersById = new HashMap<>();
    private final Map<String, JSONObject> stars = new HashMap<>();
    private final Map<String, List<JSONObject>> badges = new HashMap<>();
    private final List<JSONObject> dubs = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Media paths in the data become absolute URLs on this server, now that the port is known.
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        data = JSON.parseObject(text.replace("\"/media/", "\"" + url() + "/media/"), Feature.OrderedField);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            Files.walk(store).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** For tests only: makes the user of this mobile number paid (all levels and extra books) until deadline. */
    public synchronized int setPaidUser(String mobile, String deadline) {
        JSONObject u = user(mobile);
        u.put("is_vip", 1);
        u.put("can_unlock", 1);
        u.put("unlock_bookmore", 1);
        u.put("deadline", deadline);
        return u.getIntValue("user_id");
    }

    /** For tests only: sets the latest app version that misc/version reports. */
    public synchronized void setVersion(int version) {
        data.getJSONObject("version").put("version", version);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("stub server at " + s.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            int i = path.indexOf("/index.php/Home/");
            if (i >= 0) {
                send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(route(path.substring(i + 16), ex.getRequestMethod(), p, body)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/")) {
                String name = path.substring(7);
                File f = new File(dir, "media/" + name);
                if (name.contains("/") || !f.isFile())
                    f = new File(dir, name.matches(".*\\.(png|jpg)") ? "media/pic.png" : name.matches(".*\\.(wav|mp3)") ? "media/tone.wav" : name.endsWith(".apk") ? "media/app.apk" : "-");
                file(ex, f.toPath());
            } else if (ex.getRequestMethod().equals("PUT") && !path.contains("..")) {
                Path f = store.resolve(path.substring(1));
                Files.createDirectories(f.getParent());
                Files.write(f, body);
                send(ex, 200, "application/json", JSON.toJSONString(ok(null)).getBytes(StandardCharsets.UTF_8));
            } else {
                file(ex, path.contains("..") ? store.resolve("-") : store.resolve(path.substring(1)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String route, String method, Map<String, String> p, byte[] body) {
        switch (route) {
            case "level/detail": {
                JSONArray list = new JSONArray();
                for (JSONObject b : books())
                    if (b.getString("book_level").equals(p.get("level_id"))) {
                        JSONObject o = copy(b, "words", "pages", "grammas", "questions");
                        o.put("page_count", b.getJSONArray("pages").size());
                        o.put("word_count", b.getJSONArray("words").size());
                        o.put("valid", 1);
                        o.put("star", stars.get(p.get("user_id") + "/" + b.getString("book_id")));
                        list.add(o);
                    }
                list.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("book_order")));
                return ok(list);
            }
            case "book/words": {
                JSONObject b = book(p.get("book_id"));
                if (b == null) return err(404, "no such book");
                JSONArray words = new JSONArray();
                List<JSONObject> src = b.getJSONArray("words").toJavaList(JSONObject.class);
                for (int i = 0; i < src.size(); i++) {
                    JSONObject w = copy(src.get(i));
                    w.put("word_id", b.getString("book_id") + String.format("%02d", i + 1));
                    w.put("book_id", b.getString("book_id"));
                    w.put("word_order", String.valueOf(i + 1));
                    words.add(w);
                }
                return ok(new JSONObject().fluentPut("word_list", words));
            }
            case "book/pages_sentences": {
                JSONObject b = book(p.get("book_id"));
                if (b == null) return err(404, "no such book");
                JSONObject info = new JSONObject().fluentPut("id", b.get("book_id")).fluentPut("name", b.get("book_name"))
                        .fluentPut("level", b.get("book_level")).fluentPut("order", b.get("book_order")).fluentPut("cover", b.get("book_cover"));
                return ok(new JSONObject().fluentPut("book", info).fluentPut("book_id", b.getIntValue("book_id")).fluentPut("pages", pages(b)));
            }
            case "book/grammas":
            case "book/questions": {
                JSONObject b = book(p.get("book_id"));
                if (b == null) return err(404, "no such book");
                JSONArray qs = new JSONArray();
                int option = 0;
                for (JSONObject q : b.getJSONArray(route.substring(5)).toJavaList(JSONObject.class)) {
                    q = copy(q);
                    q.put("order", qs.size() + 1);
                    if (route.endsWith("questions"))
                        for (Object o : q.getJSONArray("options")) ((JSONObject) o).put("option_id", ++option);
                    qs.add(q);
                }
                return ok(new JSONObject().fluentPut("questions", qs));
            }
            case "bookmore/levels":
                return ok(data.getJSONObject("bookmore").getJSONArray("levels"));
            case "bookmore/books": {
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONObject("bookmore").getJSONArray("books"))
                    if (((JSONObject) o).getString("level").equals(p.get("level")))
                        list.add(copy((JSONObject) o, "pages", "quiz"));
                return ok(list);
            }
            case "bookmore/pages": {
                JSONObject b = erBook(p.get("book_id"));
                if (b == null) return err(404, "no such book");
                if (!sha1(String.valueOf(3501 + b.getIntValue("book_id"))).equals(p.get("token"))) return err(403, "bad token");
                JSONArray pages = new JSONArray();
                for (Object o : b.getJSONArray("pages")) {
                    JSONObject page = copy((JSONObject) o);
                    int n = 0;
                    for (Object s : page.getJSONArray("sections")) ((JSONObject) s).put("section_order", ++n);
                    pages.add(page);
                }
                return ok(pages);
            }
            case "bookmore/quiz": {
                JSONObject b = erBook(p.get("book_id"));
                if (b == null) return err(404, "no such book");
                JSONArray quiz = JSON.parseArray(JSON.toJSONString(b.getJSONArray("quiz") == null ? new JSONArray() : b.getJSONArray("quiz")));
                int n = 0;
                for (Object q : quiz)
                    for (Object a : ((JSONObject) q).getJSONArray("answers")) ((JSONObject) a).put("answer_id", ++n);
                return ok(quiz);
            }
            case "leveltest/question_all":
                return ok(data.getJSONArray("leveltest"));
            case "misc/version":
                return ok(data.getJSONObject("version"));
            case "user/records":
                return method.equals("POST") ? postRecord(p) : ok(new JSONObject().fluentPut("badge_list",
                        badges.getOrDefault(p.get("user_id"), new ArrayList<>())));
            case "dub/upload_dub": {
                JSONObject d = JSON.parseObject(new String(body, StandardCharsets.UTF_8), Feature.OrderedField);
                if (d == null || d.getString("user_id") == null || book(d.getString("book_id")) == null || d.getJSONArray("sentences") == null)
                    return err(400, "bad dub");
                d.put("dub_id", dubs.size() + 1);
                d.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                d.put("star_dub", 0);
                dubs.add(d);
                return ok(new JSONObject().fluentPut("dub_id", d.get("dub_id")));
            }
            case "dub/user": {
                JSONArray list = new JSONArray();
                for (JSONObject d : dubs)
                    if (d.getString("user_id").equals(p.get("user_id")))
                        list.add(new JSONObject().fluentPut("dub_id", d.get("dub_id")).fluentPut("datetime", d.get("datetime"))
                                .fluentPut("book_name", book(d.getString("book_id")).get("book_name")).fluentPut("star_dub", d.get("star_dub")));
                return ok(list);
            }
            case "dub/detail":
                return dubDetail(p.get("dub_id"));
            case "userv3/sendsms":
                return mobile(p) ? ok(null) : err(400, "bad mobile");
            case "userv3/login_sms":
                return mobile(p) && String.valueOf(p.get("code")).matches("[0-9]{4,6}") ? ok(user(p.get("mobile"))) : err(400, "bad mobile or code");
            case "userv3/login_password":
                return mobile(p) && !p.getOrDefault("password", "").isEmpty() ? ok(user(p.get("mobile"))) : err(400, "bad mobile or password");
            case "userv3/set_password":
            case "userv3/update_info": {
                JSONObject u = usersById.get(num(p.get("user_id")));
                if (u == null) return err(404, "no such user");
                if (route.endsWith("set_password")) return p.getOrDefault("password", "").isEmpty() ? err(400, "bad password") : ok(u);
                // Profile fields only: the user id and the paid flags are the server's.
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!e.getKey().matches("user_id|mobile|is_vip|can_unlock|unlock_bookmore|deadline"))
                        u.put(e.getKey(), u.get(e.getKey()) instanceof Integer ? (Object) num(e.getValue()) : e.getValue());
                return ok(u);
            }
            default:
                return err(404, "no such route");
        }
    }

    private Object postRecord(Map<String, String> p) {
        String user = p.get("user_id"), book = p.get("book_id"), action = String.valueOf(p.get("action"));
        if (user == null || book(book) == null) return err(400, "bad user or book");
        if (action.equals("add_badge")) {
            int b = num(p.get("badge_id"));
            if (b < 1) return err(400, "bad badge");
            List<JSONObject> list = badges.computeIfAbsent(user, k -> new ArrayList<>());
            // Inverse of the app's numbering: levels 1-4 have 5 badges each (ids 1-20), later levels 7 each.
            if (list.stream().noneMatch(o -> o.getIntValue("badge_id") == b))
                list.add(new JSONObject(new LinkedHashMap<>()).fluentPut("badge_id", b).fluentPut("book_id", book)
                        .fluentPut("level_id", b <= 20 ? (b - 1) / 5 + 1 : (b - 21) / 7 + 5).fluentPut("order", b <= 20 ? (b - 1) % 5 + 1 : (b - 21) % 7 + 1));
            return ok(null);
        }
        if (!action.matches("star_dub|star_quiz") || p.get(action) == null) return err(400, "bad action");
        int v = num(p.get(action));
        stars.computeIfAbsent(user + "/" + book, k -> new JSONObject().fluentPut("star_dub", 0).fluentPut("star_quiz", 0)).put(action, v);
        for (JSONObject d : dubs)
            if (action.equals("star_dub") && String.valueOf(d.get("dub_id")).equals(p.get("dub_id")) && d.getString("user_id").equals(user))
                d.put("star_dub", v);
        return ok(null);
    }

    private Object dubDetail(String id) {
        JSONObject d = dubs.stream().filter(o -> String.valueOf(o.get("dub_id")).equals(id)).findFirst().orElse(null);
        if (d == null) return err(404, "no such dub");
        JSONObject b = book(d.getString("book_id"));
        Map<String, JSONObject> said = new HashMap<>();
        for (Object o : d.getJSONArray("sentences"))
            said.put(((JSONObject) o).getString("sentence_id"), (JSONObject) o);
        JSONArray pages = new JSONArray();
        for (Object o : pages(b)) {
            JSONObject page = (JSONObject) o;
            JSONArray sentences = new JSONArray();
            for (Object s : page.getJSONArray("sentences")) {
                JSONObject dub = said.get(((JSONObject) s).getString("sentence_id"));
                if (dub != null) sentences.add(((JSONObject) s).fluentPut("dub", dub));
            }
            if (!sentences.isEmpty()) pages.add(page.fluentPut("sentences", sentences).fluentPut("sentence_count", sentences.size()));
        }
        JSONObject info = new JSONObject().fluentPut("book_id", b.getIntValue("book_id")).fluentPut("book_name", b.get("book_name"))
                .fluentPut("book_level", b.getIntValue("book_level"));
        return ok(new JSONObject().fluentPut("book", info).fluentPut("pages", pages));
    }

    /**
     * A book's pages, numbered: page ids are book id * 100 + page number (from 1), sentence ids page id * 10 + order;
     * page_order counts from 0, the page's position, under which the app keys its page pictures.
     */
    private JSONArray pages(JSONObject b) {
        JSONArray pages = new JSONArray();
        int bookId = b.getIntValue("book_id");
        for (Object o : b.getJSONArray("pages")) {
            JSONObject page = copy((JSONObject) o);
            int order = pages.size() + 1, pageId = bookId * 100 + order;
            JSONArray sentences = new JSONArray();
            for (Object s : page.getJSONArray("sentences"))
                sentences.add(new JSONObject(new LinkedHashMap<>()).fluentPut("sentence_id", pageId * 10 + sentences.size() + 1)
                        .fluentPut("page_id", pageId).fluentPut("sentence_order", sentences.size() + 1).fluentPutAll((JSONObject) s));
            page.fluentPut("page_id", pageId).fluentPut("book_id", bookId).fluentPut("page_order", order - 1)
                    .fluentPut("is_cover", order == 1 ? 1 : 0).fluentPut("sentence_count", sentences.size()).put("sentences", sentences);
            pages.add(page);
        }
        return pages;
    }

    private JSONObject user(String mobile) {
        return users.computeIfAbsent(mobile, m -> {
            JSONObject u = new JSONObject(new LinkedHashMap<>()).fluentPut("user_id", 1001 + users.size()).fluentPut("mobile", Long.parseLong(m))
                    .fluentPut("user_coin", 0)
                    .fluentPut("age", 0).fluentPut("user_name", "").fluentPut("gender", 0).fluentPut("is_vip", 0)
                    .fluentPut("unlock_bookmore", 0).fluentPut("can_unlock", 0).fluentPut("deadline", "0000-00-00");
            usersById.put(u.getInteger("user_id"), u);
            return u;
        });
    }

    private List<JSONObject> books() {
        return data.getJSONArray("books").toJavaList(JSONObject.class);
    }

    private JSONObject book(String id) {
        return books().stream().filter(b -> b.getString("book_id").equals(id)).findFirst().orElse(null);
    }

    private JSONObject erBook(String id) {
        for (Object o : data.getJSONObject("bookmore").getJSONArray("books"))
            if (((JSONObject) o).getString("book_id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static boolean mobile(Map<String, String> p) {
        return String.valueOf(p.get("mobile")).matches(MOBILE);
    }

    private static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField);
        for (String k : drop) c.remove(k);
        return c;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("meta", meta(200, "success")).fluentPut("data", data);
    }

    private static JSONObject err(int code, String message) {
        return new JSONObject().fluentPut("meta", meta(code, message));
    }

    private static JSONObject meta(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String sha1(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        if (query != null)
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return p;
    }

    private static void file(HttpExchange ex, Path f) throws IOException {
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.toString();
        send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".wav") ? "audio/wav" : "application/octet-stream", Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
