// Stands in for the app's backend. JDK only, one file:
//   java stubs/server/BackendServer.java PORT DATA_DIR
// It answers list_emoji_gg.php, get_emoji.php, set_favorite.php, get_favorite.php, api/v1/videos
// and the maker's part pages (/parts/<category>.html) from the tab-separated files in DATA_DIR,
// and serves the pictures and videos under DATA_DIR. Paths in the data are relative; the answers
// give them as URLs on the host the request was sent to. Favourites are kept in memory only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Map<String, String> TYPES = Map.of("png", "image/png", "gif", "image/gif", "mp4", "video/mp4");
    static Path data;
    static int port;
    /** email -> ids of the emojis liked with it, in the order liked. */
    static final Map<String, Set<String>> favorites = new HashMap<>();

    public static void main(String[] args) throws IOException {
        port = Integer.parseInt(args[0]);
        data = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("Backend on http://localhost:" + port + "/ with data " + data);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port) + "/";
            if (path.equals("/list_emoji_gg.php")) {
                List<String> packs = new ArrayList<>();
                for (String[] r : rows("packs.tsv")) {
                    List<String> urls = new ArrayList<>();
                    for (String p : r[4].split(" ")) urls.add(jsonString(base + p));
                    packs.add("{\"id\":" + r[0] + ",\"name\":" + jsonString(r[1]) + ",\"emojis\":" + urls
                            + ",\"download\":" + jsonString(r[2]) + ",\"description\":" + jsonString(r[3]) + "}");
                }
                send(ex, 200, "application/json", packs.toString());
            } else if (path.equals("/get_emoji.php")) {
                send(ex, 200, "application/json", emojis(base, null));
            } else if (path.equals("/get_favorite.php")) {
                Set<String> ids = favorites.getOrDefault(query(ex).get("email"), Set.of());
                send(ex, 200, "application/json", emojis(base, ids));
            } else if (path.equals("/set_favorite.php")) {
                Map<String, String> form = multipart(ex);
                String id = form.get("id"), email = form.get("email");
                if (!ex.getRequestMethod().equals("POST") || id == null || id.isEmpty() || email == null || email.isEmpty()) {
                    send(ex, 400, "application/json", "{\"success\":false,\"message\":\"POST id and email\"}");
                } else {
                    favorites.computeIfAbsent(email, k -> new LinkedHashSet<>()).add(id);
                    send(ex, 200, "application/json", "{\"success\":true,\"message\":\"liked\"}");
                }
            } else if (path.equals("/api/v1/videos")) {
                List<String> videos = new ArrayList<>();
                for (String[] r : rows("videos.tsv")) {
                    videos.add("{\"id\":" + r[0] + ",\"url\":" + jsonString(base + r[1]) + ",\"likes\":" + r[2] + ",\"downloads\":"
                            + r[3] + ",\"comments\":" + r[4] + ",\"tags\":" + jsonString(r[5]) + "}");
                }
                send(ex, 200, "application/json", videos.toString());
            } else if (path.startsWith("/parts/") && path.endsWith(".html")) {
                String category = path.substring(7, path.length() - 5);
                StringBuilder html = new StringBuilder("<html><body><div class=\"postimagesbox\"><ul class=\"postul\">\n");
                for (String[] r : rows("parts.tsv")) {
                    if (r[0].equals(category)) {
                        html.append("<li class=\"postli\"><div class=\"thumbs\"><a href=\"").append(base).append(r[1])
                                .append("\"><img src=\"").append(base).append(r[2]).append("\"></a></div></li>\n");
                    }
                }
                boolean found = html.indexOf("<li") >= 0;
                send(ex, found ? 200 : 404, "text/html", found ? html + "</ul></div></body></html>\n" : "no such category");
            } else {
                Path file = data.resolve(path.substring(1)).normalize();
                String type = TYPES.get(path.substring(path.lastIndexOf('.') + 1));
                if (type != null && file.startsWith(data) && Files.isRegularFile(file)) {
                    send(ex, 200, type, Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** {"data":[...]} of the published emojis, all of them or only those whose id is in ids. */
    static String emojis(String base, Set<String> ids) throws IOException {
        Map<String, String> byId = new LinkedHashMap<>();
        for (String[] r : rows("emojis.tsv")) {
            byId.put(r[0], "{\"id\":" + r[0] + ",\"path\":" + jsonString(base + r[1]) + ",\"user_name\":" + jsonString(r[2]) + "}");
        }
        List<String> list = new ArrayList<>();
        for (String id : ids != null ? ids : byId.keySet()) {
            if (byId.containsKey(id)) list.add(byId.get(id));
        }
        return "{\"data\":" + list + "}";
    }

    /** The lines of a data file split on tabs, without blank lines and '#' comments. */
    static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** The fields of a multipart/form-data body, as OkHttp's MultipartBody writes it. */
    static Map<String, String> multipart(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary=")) return form;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (name.find()) form.put(name.group(1), part.substring(split + 4).replaceFirst("\r\n$", ""));
        }
        return form;
    }

    static String jsonString(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
