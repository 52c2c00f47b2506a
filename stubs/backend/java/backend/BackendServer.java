/*
 * Stand-in for the app's backend: a small JDK HttpServer that serves the app's API from JSON data
 * files (stubs/backend/data and variant dirs), with real filtering, paging and keyword search.
 * The app reaches it as an HTTP proxy, so requests are dispatched on the URI path only, ignoring
 * the host. It also serves generated placeholder PNGs under /images/ and tiny HTML pages elsewhere.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer implements AutoCloseable {

    private static final int PAGE_SIZE = 10;
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final List<Path> dirs;

    private BackendServer(HttpServer server, List<Path> dirs) {
        this.server = server;
        this.dirs = dirs;
    }

    public static BackendServer start(int port, Path... dataDirs) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer backend = new BackendServer(http, List.of(dataDirs));
            http.createContext("/", backend::handle);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new RuntimeException("cannot start backend on port " + port, e);
        }
    }

    public static BackendServer start(int port) {
        List<Path> dirs = new ArrayList<>();
        String prop = System.getProperty("backend.data");
        if (prop != null) {
            for (String dir : prop.split(",")) {
                if (!dir.trim().isEmpty()) {
                    dirs.add(Paths.get(dir.trim()));
                }
            }
        }
        dirs.add(Paths.get("stubs/backend/data"));
        return start(port, dirs.toArray(new Path[0]));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + backend.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/fushi/")) {
                JsonObject body = api(path.substring("/fushi/".length()), params(ex));
                String text = body == null ? "{\"error\":\"not found\"}" : body.toString();
                send(ex, body == null ? 404 : 200, JSON, text.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path.substring("/images/".length())));
            } else {
                String html = "<html><body><h1>" + path + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"error\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String endpoint, Map<String, String> p) throws IOException {
        switch (endpoint) {
            case "sys/get_app_config":
                return volley(read("app_config.json"));
            case "sys/get_ad_config":
                return volley(read("ad_config.json"));
            case "cookbook/sorts": {
                JsonArray found = new JsonArray();
                for (JsonElement e : read("foods.json").getAsJsonArray()) {
                    JsonObject food = e.getAsJsonObject();
                    if (str(food, "mid").equals(p.get("mid")) && str(food, "en").equals(p.get("en"))) {
                        found.add(food);
                    }
                }
                return volley(list(page(found, p)));
            }
            case "search/gravida_article": {
                String kw = p.getOrDefault("keyword", "").trim();
                if (kw.isEmpty()) {
                    return envelope("status", 0, "info", "请输入关键词", JsonNull.INSTANCE);
                }
                JsonArray foods = new JsonArray();
                for (JsonElement e : read("foods.json").getAsJsonArray()) {
                    JsonObject food = e.getAsJsonObject();
                    if (str(food, "title").contains(kw) || str(food, "desc").contains(kw)) {
                        foods.add(food);
                    }
                }
                JsonArray guides = new JsonArray();
                for (JsonElement g : read("guide.json").getAsJsonArray()) {
                    for (JsonElement e : g.getAsJsonObject().getAsJsonArray("articles")) {
                        JsonObject a = e.getAsJsonObject();
                        if (str(a, "post_title").contains(kw)) {
                            JsonObject food = new JsonObject();
                            food.addProperty("title", str(a, "post_title"));
                            food.addProperty("url", str(a, "href"));
                            food.addProperty("image", str(a, "thumb"));
                            food.addProperty("desc", str(a, "post_excerpt"));
                            food.add("tags", a.has("tags") ? a.get("tags") : new JsonArray());
                            guides.add(food);
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.add("babycookbook", list(foods));
                data.add("babyguide", list(guides));
                return volley(data);
            }
            case "article/lists":
                return volley(list(page(read("articles.json").getAsJsonArray(), p)));
            case "article/gravida_article_home": {
                JsonArray groups = new JsonArray();
                for (JsonElement e : read("guide.json").getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray arts = g.getAsJsonArray("articles");
                    JsonArray first = new JsonArray();
                    for (int i = 0; i < Math.min(3, arts.size()); i++) {
                        first.add(brief(arts.get(i).getAsJsonObject()));
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("tid", str(g, "tid"));
                    group.addProperty("name", str(g, "name"));
                    group.add("list", first);
                    groups.add(group);
                }
                return envelope("rs_code", 1000, "rs_msg", "ok", list(groups));
            }
            case "article/gravida_article_list": {
                for (JsonElement e : read("guide.json").getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    if (str(g, "tid").equals(p.get("tid"))) {
                        JsonArray arts = new JsonArray();
                        for (JsonElement a : g.getAsJsonArray("articles")) {
                            arts.add(brief(a.getAsJsonObject()));
                        }
                        return envelope("rs_code", 1000, "rs_msg", "ok", list(page(arts, p)));
                    }
                }
                return envelope("rs_code", 1001, "rs_msg", "分类不存在", null);
            }
            default:
                return null;
        }
    }

    private JsonElement read(String name) throws IOException {
        for (Path dir : dirs) {
            Path file = dir.resolve(name);
            if (Files.isRegularFile(file)) {
                return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            }
        }
        throw new IOException("data file not found: " + name + " in " + dirs);
    }

    private static JsonObject volley(JsonElement data) {
        return envelope("status", 1, "info", "ok", data);
    }

    private static JsonObject envelope(String codeKey, int code, String msgKey, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty(codeKey, code);
        out.addProperty(msgKey, msg);
        if (data != null) out.add("data", data); // an error reply of the Retrofit API carries no data
        return out;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("list", items);
        return out;
    }

    private static JsonObject brief(JsonObject article) {
        JsonObject out = new JsonObject();
        out.addProperty("pid", str(article, "pid"));
        out.addProperty("post_title", str(article, "post_title"));
        out.addProperty("href", str(article, "href"));
        return out;
    }

    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException ignored) {
            // keep page 1
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), out);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), out);
        return out;
    }

    private static void parse(String form, Map<String, String> out) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException malformed) {
                // skip the pair
            }
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 240, 180);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
