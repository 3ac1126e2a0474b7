/*
 * Stands in for the three web services the app talks to, which are not reachable here: the Pixabay-style
 * wallpaper API (util.Constants), the quotes API (example.utilss.Constantss) and the Instagram fetch API
 * (NorthenSell_Const.INSTA_FETCH_URL). One HTTP server on 127.0.0.1 answers all three from its own data files
 * (stubs/host/data/wallpapers.json, quotes.json, insta.json) and serves the pictures and videos they name
 * (stubs/host/data/media/). Test side only: started by the Launch start command and by tests.
 */
package com.zenlero.alldownloader.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Paths (the app's URLs with scheme and host replaced by {@link #getBaseUrl()}):
 * /api/ (wallpaper search: key, q, category, page, per_page, order, editors_choice),
 * /api/latest.php, top_liked.php, quotes_by_category.php, categories.php, languages.php, apps.php,
 * settings.php (quotes), /instadownload/v1/fetch (Instagram), and the media files under
 * /wallpapers/img/, /api/images/ and /insta/media/.
 */
public class StandInServer {

    /** Words a search ignores, as a search engine does; a query of only these matches every picture. */
    private static final Set<String> STOP_WORDS = new HashSet<>(Arrays.asList(
            "a", "an", "all", "and", "the", "of", "in", "on", "or", "with"));

    private final File dataDir;
    private final int wantedPort;
    private HttpServer server;
    private String baseUrl;

    /** A server over stubs/host/data (or the folder the system property standin.data names), on a free port. */
    public StandInServer() {
        this(defaultDataDir(), 0);
    }

    public StandInServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.wantedPort = port;
    }

    public static File defaultDataDir() {
        return new File(System.getProperty("standin.data", "stubs/host/data")).getAbsoluteFile();
    }

    /** Starts serving and returns the base URL, "http://127.0.0.1:PORT". */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * Points the app's server constants at base: in util.Constants, example.utilss.Constantss and
     * NorthenSell_Const every static non-final String that starts with the real-looking host gets that
     * host replaced by base. Classes are looked up in the caller's (the test's) class loader.
     */
    public static void pointAppAt(String base) {
        String pkg = "com.zenlero.alldownloader.";
        rewrite(pkg + "util.Constants", "https://pixabay.com", base);
        rewrite(pkg + "example.utilss.Constantss", "https://quotes.example", base);
        rewrite(pkg + "NorthenSell_Const", "https://insta-fetch.example", base);
    }

    private static void rewrite(String className, String host, String base) {
        try {
            for (Field f : Class.forName(className).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || f.getType() != String.class) continue;
                f.setAccessible(true);
                String v = (String) f.get(null);
                if (v == null || !v.startsWith(host)) continue;
                if (Modifier.isFinal(m)) {
                    System.err.println("stand-in: " + className + "." + f.getName() + " is final, left at " + v);
                } else {
                    f.set(null, base + v.substring(host.length()));
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            System.err.println("stand-in: cannot point " + className + " at " + base + ": " + e);
        }
    }

    // ---------------------------------------------------------------- routing

    private void route(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        System.out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + p);
        if (path.equals("/api") || path.equals("/api/")) {
            sendJson(ex, wallpapers(p));
        } else if (path.startsWith("/api/images/")) {
            sendMedia(ex, path.substring("/api/images/".length()));
        } else if (path.startsWith("/wallpapers/img/")) {
            sendMedia(ex, path.substring("/wallpapers/img/".length()));
        } else if (path.startsWith("/insta/media/")) {
            sendMedia(ex, path.substring("/insta/media/".length()));
        } else if (path.startsWith("/api/") && path.endsWith(".php")) {
            JSONArray answer = quotes(path.substring("/api/".length(), path.length() - ".php".length()), p);
            if (answer == null) send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            else sendJson(ex, new JSONObject().put("QUOTES_APP", answer));
        } else if (path.equals("/instadownload/v1/fetch")) {
            sendJson(ex, insta(p.get("url")));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The query string's and the url-encoded form body's parameters, decoded ('+' is a space). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type == null || type.contains("x-www-form-urlencoded")) parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    // ---------------------------------------------------------------- wallpaper API

    private JSONObject wallpapers(Map<String, String> p) throws IOException, JSONException {
        // The key parameter is never read, so a request with any key or with none gets results,
        // whereas the real Pixabay API refuses a request that lacks a valid key.
        JSONArray all = readJson("wallpapers.json").getJSONArray("hits");
        List<String> words = new ArrayList<>();
        for (String w : nz(p.get("q")).toLowerCase().split("[\\s+]+")) {
            if (!w.isEmpty() && !STOP_WORDS.contains(w)) words.add(w);
        }
        String category = nz(p.get("category")).trim();
        boolean editors = "true".equalsIgnoreCase(p.get("editors_choice"));
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject pic = all.getJSONObject(i);
            if (!category.isEmpty() && !category.equalsIgnoreCase(pic.optString("category"))) continue;
            if (editors && !pic.optBoolean("editors_choice")) continue;
            if (!matches(pic.optString("tags"), words)) continue;
            hits.add(pic);
        }
        final String key = "latest".equalsIgnoreCase(p.get("order")) ? "id" : "likes";
        Collections.sort(hits, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(b.optLong(key), a.optLong(key));
                return c != 0 ? c : Long.compare(b.optLong("downloads"), a.optLong("downloads"));
            }
        });
        int perPage = Math.max(3, Math.min(200, toInt(p.get("per_page"), 20)));
        int page = Math.max(1, toInt(p.get("page"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * perPage; i < hits.size() && i < page * perPage; i++) {
            JSONObject pic = hits.get(i);
            // previewURL, webformatURL and largeImageURL all name this one file, whereas the real
            // Pixabay API gives a different size of the picture in each. Each hit also carries
            // only the nine fields put below, fewer than a real hit has.
            String img = baseUrl + "/wallpapers/img/" + pic.getString("image");
            out.put(new JSONObject()
                    .put("id", pic.getLong("id"))
                    .put("type", "photo")
                    .put("tags", pic.getString("tags"))
                    .put("previewURL", img)
                    .put("webformatURL", img)
                    .put("largeImageURL", img)
                    .put("views", pic.getLong("views"))
                    .put("downloads", pic.getLong("downloads"))
                    .put("likes", pic.getLong("likes")));
        }
        return new JSONObject().put("total", hits.size()).put("totalHits", Math.min(500, hits.size())).put("hits", out);
    }

    /** Every query word is one of the tag words (ignoring case and a plural 's'). */
    private static boolean matches(String tags, List<String> words) {
        Set<String> tagWords = new HashSet<>();
        for (String t : tags.toLowerCase().split("[,\\s]+")) {
            if (!t.isEmpty()) tagWords.add(singular(t));
        }
        for (String w : words) {
            if (!tagWords.contains(singular(w))) return false;
        }
        return true;
    }

    private static String singular(String w) {
        return w.length() > 3 && w.endsWith("s") && !w.endsWith("ss") ? w.substring(0, w.length() - 1) : w;
    }

    // ---------------------------------------------------------------- quotes API

    /** The array under QUOTES_APP for the named page, or null for a page the API does not have. */
    private JSONArray quotes(String name, Map<String, String> p) throws IOException, JSONException {
        JSONObject data = readJson("quotes.json");
        List<JSONObject> quotes = list(data.getJSONArray("quotes"));
        Collections.sort(quotes, byNumber("id"));
        switch (name) {
            case "latest": {
                int n = Math.max(0, toInt(p.get("page"), 10)); // the latest "page" quotes, all in one answer
                return new JSONArray(quotes.subList(0, Math.min(n, quotes.size())));
            }
            case "top_liked":
                Collections.sort(quotes, byNumber("quotes_likes"));
                return new JSONArray(quotes);
            case "quotes_by_category":
                return filter(quotes, "cat_id", p.get("cat_id"));
            case "categories": {
                List<JSONObject> cats = list(data.getJSONArray("categories"));
                String lang = p.get("language_id");
                return lang == null ? new JSONArray(cats) : filter(cats, "language_id", lang);
            }
            case "languages":
                return data.getJSONArray("languages");
            case "apps":
                return data.getJSONArray("apps");
            case "settings":
                return new JSONArray().put(data.getJSONObject("settings"));
            default:
                return null;
        }
    }

    private static JSONArray filter(List<JSONObject> items, String key, String value) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) {
            if (o.optString(key).equals(nz(value).trim())) out.put(o);
        }
        return out;
    }

    /** Descending by a numeric string field. */
    private static Comparator<JSONObject> byNumber(final String key) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(toInt(b.optString(key), 0), toInt(a.optString(key), 0));
            }
        };
    }

    // ---------------------------------------------------------------- Instagram fetch API

    private JSONObject insta(String url) throws IOException, JSONException {
        String link = nz(url).trim();
        int q = link.indexOf('?');
        if (q >= 0) link = link.substring(0, q);
        while (link.endsWith("/")) link = link.substring(0, link.length() - 1);
        String prefix = link.startsWith("http://") ? "http://www.instagram.com/p/" : "https://www.instagram.com/p/";
        if (!link.startsWith(prefix) || link.length() == prefix.length()) {
            return error("Not an Instagram post link: " + url);
        }
        String code = link.substring(prefix.length());
        JSONArray posts = readJson("insta.json").getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (!post.getString("code").equals(code)) continue;
            JSONObject out = new JSONObject().put("error", false).put("type", post.getString("type"))
                    .put("image_url", baseUrl + "/insta/media/" + post.getString("image"));
            if (post.has("video")) out.put("video_url", baseUrl + "/insta/media/" + post.getString("video"));
            return out;
        }
        return error("Post not found or private: " + code);
    }

    private static JSONObject error(String details) throws JSONException {
        return new JSONObject().put("error", true).put("error_details", details);
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject readJson(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private void sendMedia(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dataDir, "media"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", ("no media " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Runs the server alone: args [port [dataDir]]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        System.out.println(new StandInServer(data, port).start());
        Thread.currentThread().join();
    }
}
