/*
 * Stands in for the app's news server (the hosts its request builders name): a small HTTP server on this
 * machine that answers the app's requests by path, from the data folder and from what the app posted to it.
 * Start: java -cp <classes>:<gson.jar> server.NewsServer [port] [data folder] [setting file]; the app finds it
 * through the setting named in NewsServer.SETTING.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class NewsServer {
    /** The setting (system property) that holds the server's base URL, e.g. http://127.0.0.1:8765. */
    public static final String SETTING = "news.server";
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA = "stubs/server/data";

    private static final Gson GSON = new Gson();

    /** One endpoint: gets the parsed request, returns a JsonElement or a Raw answer. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A non-JSON answer: bytes with their content type. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A file part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A request as the handlers see it: method, path, query and body parameters merged, the JSON body. */
    static final class Request {
        final String method;
        final String path;
        final String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonObject json = new JsonObject();

        Request(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The first non-empty value among the keys; callers use it where builders name one value differently. */
        String any(String... keys) {
            for (String key : keys) {
                if (!get(key).isEmpty()) {
                    return get(key);
                }
            }
            return "";
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The path after the given prefix (the id segment of ".../up/ID" and the like). */
        String tail(String prefix) {
            return path.substring(path.indexOf(prefix) + prefix.length());
        }

        boolean isPost() {
            return !"GET".equals(method);
        }
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Map.Entry<String, Handler>> prefixes = new ArrayList<>();
    private HttpServer http;

    void route(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** Routes every path that starts with the prefix; longer prefixes win. */
    void routePrefix(String prefix, Handler handler) {
        prefixes.add(Map.entry(prefix, handler));
        prefixes.sort((a, b) -> b.getKey().length() - a.getKey().length());
    }

    /**
     * Starts a server in this process (tests call this) and returns it; port 0 takes a free port. The base
     * URL is then getBaseUrl(), which is also what the setting should hold.
     */
    public static NewsServer start(int port, File dataDir) throws IOException {
        NewsServer server = new NewsServer();
        NewsStore store = new NewsStore(dataDir);
        NewsRoutes.register(server, store);
        TopicRoutes.register(server, store);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Arguments: port (default 8765; 0 takes a free one), data folder (default stubs/server/data), and
     * optionally a file to write the setting into, as a properties line "news.server=http://127.0.0.1:PORT".
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        NewsServer server = start(port, data);
        String setting = SETTING + "=" + server.getBaseUrl();
        if (args.length > 2) {
            Files.write(new File(args[2]).toPath(), (setting + "\n").getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(setting);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String status = "";
        try {
            Request request = parse(exchange);
            Handler handler = find(request.path);
            Object answer;
            if (handler == null) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 404);
                error.addProperty("ret", 404);
                error.addProperty("msg", "no such endpoint: " + request.path);
                answer = new Raw(404, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
            } else {
                answer = handler.handle(request);
            }
            Raw raw = answer instanceof Raw ? (Raw) answer
                    : new Raw(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            status = String.valueOf(raw.status);
            exchange.getResponseHeaders().set("Content-Type", raw.type);
            exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.bytes);
            }
        } catch (Exception e) {
            status = "500 " + e;
            byte[] bytes = ("{\"code\":500,\"ret\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + status);
            exchange.close();
        }
    }

    /**
     * Matches the path, and then the path without its leading segments, so that a base URL that carries a
     * path of its own still reaches the endpoint.
     */
    private Handler find(String path) {
        String candidate = path;
        while (true) {
            Handler handler = exact.get(candidate);
            if (handler != null) {
                return handler;
            }
            for (Map.Entry<String, Handler> entry : prefixes) {
                if (candidate.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
            int slash = candidate.indexOf('/');
            if (slash < 0) {
                return null;
            }
            candidate = candidate.substring(slash + 1);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        Request request = new Request(exchange.getRequestMethod(), path, "http://" + host + "/");
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);

        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = in.readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) {
            return request;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type, request);
        } else if (type.contains("json") || body[0] == '{') {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                request.json = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : request.json.entrySet()) {
                    JsonElement value = entry.getValue();
                    request.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Fields become params; a part without a name holds form-encoded params (how the app's upload sends them). */
    private static void parseMultipart(byte[] body, String type, Request request) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).replace("\"", "");
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) {
            boundary = boundary.substring(0, semicolon);
        }
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, mark, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                request.files.add(new Part(name, fileName, content.toByteArray()));
            } else if (name != null) {
                request.params.put(name, content.toString(StandardCharsets.UTF_8));
            } else {
                parseForm(content.toString(StandardCharsets.UTF_8), request.params);
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        String marker = "; " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
