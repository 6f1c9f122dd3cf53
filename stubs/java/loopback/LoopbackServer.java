/*
 * Stand-in for the app's servers, run on loopback for tests and the README's run: the content API
 * (token issue and check, the video API from stubs/data/videos.json with a placeholder thumbnail
 * for every video), the phrasebook archive built from stubs/data/phrasebook.sql, each category's
 * audio archive of silent placeholder sounds, the product feed and banner of
 * stubs/data/products.json with their pictures, and a translation stand-in that answers in
 * Google's reply shape with the text marked by its target language (it translates nothing).
 * Nav's settings ("nav.*") and the translation and thumbnail host settings are pointed at it by
 * start().
 */
package loopback;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LoopbackServer {
    public static final String API = "/api/v1/app/";
    private static final int PAGE = 10;

    private final HttpServer server;
    private final File dataDir;
    private final File conversationData;
    private final JSONObject videos;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger issued = new AtomicInteger();
    /** Requests served, by path, for tests to read. */
    public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private LoopbackServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        this.conversationData = new File(dataDir, "../../src/main/res/raw/conversation.sql");
        this.videos = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "videos.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts on a free loopback port and points the app's settings at it.
     */
    public static LoopbackServer start(File dataDir) throws Exception {
        LoopbackServer s = new LoopbackServer(dataDir);
        s.server.start();
        String root = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        System.setProperty("nav.rootNY", root);
        System.setProperty("nav.cuduApi", root + API.substring(1));
        System.setProperty("conversation.translate.url", root.substring(0, root.length() - 1));
        System.setProperty("conversation.yandex.url", root.substring(0, root.length() - 1));
        System.setProperty("conversation.thumbnail.url", root + API.substring(1));
        return s;
    }

    public String root() {
        return System.getProperty("nav.rootNY");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        try {
            if (path.equals(API + "token")) {
                JSONObject body = new JSONObject(new String(readAll(ex), StandardCharsets.UTF_8));
                if (body.optString("user").equals(System.getProperty("nav.use", "conversation-app"))
                        && body.optString("password").equals(System.getProperty("nav.pas", "conversation-secret"))) {
                    String token = "token-" + issued.incrementAndGet();
                    tokens.add(token);
                    send(ex, 200, "application/json", new JSONObject().put("token", token).toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 401, "text/plain", new byte[0]);
                }
            } else if ((m = match(API + "getImage/\\w+", path)) != null) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir, "icon.png").toPath()));
            } else if (path.startsWith(API)) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !tokens.contains(auth.replace("Bearer ", ""))) {
                    send(ex, 401, "text/plain", new byte[0]);
                    return;
                }
                Object data = api(path.substring(API.length()));
                if (data == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json", new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/files/phrasebook.zip")) {
                send(ex, 200, "application/zip", phrasebookZip());
            } else if (path.equals("/files/newVersionProduct") || path.equals("/files/bannerProduct")) {
                String products = new String(Files.readAllBytes(new File(dataDir, "products.json").toPath()), StandardCharsets.UTF_8)
                        .replace("\"files/", "\"" + root() + "files/");
                JSONObject json = new JSONObject(products).getJSONObject(path.contains("banner") ? "banner" : "feed");
                send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
            } else if ((m = match("/files/(\\w+\\.png)", path)) != null) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir, m.group(1)).toPath()));
            } else if ((m = match("/audio/cate_(\\d+)\\.zip", path)) != null) {
                send(ex, 200, "application/zip", audioZip(m.group(1)));
            } else if (path.equals("/translate_a/single")) {
                // Only tl and q are read, so the source language and any other parameter change
                // nothing; Google's endpoint uses them and sends more than this one nested array.
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String text = "[" + q.get("tl") + "] " + q.get("q");
                JSONArray reply = new JSONArray().put(new JSONArray().put(new JSONArray().put(text).put(q.get("q")).put(JSONObject.NULL)));
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String route) throws Exception {
        Matcher m;
        if (route.equals("getCategoryVideo")) {
            return videos.getJSONArray("categories");
        } else if ((m = match("getVideos/post-ko/[^/]+/(\\d+)", route)) != null) {
            return page(filter("category", null), m.group(1));
        } else if ((m = match("getVideoByCategoryCollectionOther/([^/]+)/post-ko/[^/]+/(\\d+)", route)) != null) {
            return page(filter("category", m.group(1)), m.group(2));
        } else if ((m = match("getVideoByCollection/([^/]+)/[^/]+/(\\d+)", route)) != null) {
            return page(filter("collectionId", m.group(1)), m.group(2));
        } else if ((m = match("getVideo/([^/]+)/[^/]+", route)) != null) {
            JSONArray one = filter("_id", m.group(1));
            return one.length() == 0 ? null : one.get(0);
        } else if ((m = match("getVideoByCategorys/([^/]+)/post-ko/[^/]+", route)) != null) {
            JSONArray categories = videos.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
                if (!category.getString("_id").equals(m.group(1))) {
                    continue;
                }
                JSONArray collections = new JSONArray();
                JSONArray all = videos.getJSONArray("collections");
                for (int c = 0; c < all.length(); c++) {
                    JSONObject collection = new JSONObject(all.getJSONObject(c).toString());
                    if (collection.getString("category").equals(m.group(1))) {
                        collections.put(collection.put("videos", filter("collectionId", collection.getString("_id"))));
                    }
                }
                return category.put("collections", collections).put("videoOthers", filter("category", m.group(1)));
            }
        }
        return null;
    }

    private static Matcher match(String pattern, String route) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        return m.matches() ? m : null;
    }

    private JSONArray filter(String key, String value) throws Exception {
        JSONArray all = videos.getJSONArray("videos");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (value == null || value.equals(all.getJSONObject(i).getString(key))) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * {page} is an item offset; a page holds at most ten items.
     */
    private static JSONArray page(JSONArray items, String offset) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Integer.parseInt(offset); i < Math.min(items.length(), Integer.parseInt(offset) + PAGE); i++) {
            out.put(items.get(i));
        }
        return out;
    }

    private byte[] phrasebookZip() throws IOException {
        File db = File.createTempFile("phrasebook", ".db");
        db.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
        try {
            String sql = new String(Files.readAllBytes(new File(dataDir, "phrasebook.sql").toPath()), StandardCharsets.UTF_8);
            for (String statement : sql.split(";\n")) {
                if (!statement.trim().isEmpty()) {
                    database.execSQL(statement);
                }
            }
        } finally {
            database.close();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("phrasebook.db"));
            zip.write(Files.readAllBytes(db.toPath()));
            zip.closeEntry();
        }
        db.delete();
        return out.toByteArray();
    }

    /**
     * A category's audio: one short silent MP3 named <line id>.mp3 for each of its lines in the
     * app's conversation data.
     */
    private byte[] audioZip(String categoryId) throws IOException {
        String sql = new String(Files.readAllBytes(conversationData.toPath()), StandardCharsets.UTF_8);
        Matcher line = Pattern.compile("INSERT INTO conversation \\(id, catId[^)]*\\) VALUES \\((\\d+), (\\d+),").matcher(sql);
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            while (line.find()) {
                if (line.group(2).equals(categoryId)) {
                    zip.putNextEntry(new ZipEntry(line.group(1) + ".mp3"));
                    for (int i = 0; i < 8; i++) {
                        zip.write(frame);
                    }
                    zip.closeEntry();
                }
            }
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
