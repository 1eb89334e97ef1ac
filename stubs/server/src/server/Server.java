// Stand-in for the app's backend server (a plain stand-in, not the real service): a small JDK-only HTTP
// server on 127.0.0.1. Each path the app calls answers with the JSON in data/<path>.json (numeric path
// segments may be written as "_" in the file name), where ${name} is replaced by the request's own
// parameter of that name (query, form or multipart field; "" when absent), and ${name|default} by it or,
// when the request lacks it, by the default as written (e.g. a saved profile keeps its unsent fields). A file named
// data/<path>@<name>=<value>.json answers instead when the request has that parameter with that value
// (e.g. one room of another type at /api/rooms/entrance); failing that, data/<path>@<name>.json answers when the
// request has that parameter at all (e.g. a union search by name, with ${name}), the first in the request's order.
// Any other path answers success with no data. Run: java stubs/server/src/server/Server.java [port] (default 8077).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    private static final Pattern PARAM = Pattern.compile("\\$\\{(\\w+)(?:\\|([^}]*))?\\}");
    private static final String EMPTY = "{\"error\":0,\"error_code\":0,\"error_reason\":\"\"}";
    private final Path data;
    private final HttpServer http;

    public Server(Path data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        Path data = Paths.get(System.getProperty("server.data", "stubs/server/data"));
        Server server = new Server(data, port);
        server.start();
        System.out.println("server stand-in on http://127.0.0.1:" + server.port());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type, params);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        Path file = find(path, params);
        String text = file == null ? EMPTY : fill(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), params);
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Path find(String path, Map<String, String> params) {
        String clean = path.replaceAll("/+$", "");
        if (clean.isEmpty() || clean.contains("..")) {
            return null;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            Path chosen = data.resolve(clean.substring(1) + "@" + param.getKey() + "=" + param.getValue() + ".json");
            if (!param.getValue().contains("/") && !param.getValue().contains("..") && Files.isRegularFile(chosen)) {
                return chosen;
            }
        }
        for (String name : params.keySet()) {
            Path present = data.resolve(clean.substring(1) + "@" + name + ".json");
            if (!name.contains("/") && !name.contains("..") && Files.isRegularFile(present)) {
                return present;
            }
        }
        Path exact = data.resolve(clean.substring(1) + ".json");
        if (Files.isRegularFile(exact)) {
            return exact;
        }
        Path wildcard = data.resolve(clean.substring(1).replaceAll("(^|/)\\d+(?=/|$)", "$1_") + ".json");
        return Files.isRegularFile(wildcard) ? wildcard : null;
    }

    private static String fill(String template, Map<String, String> params) {
        Matcher m = PARAM.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = params.get(m.group(1));
            String text = value != null ? escape(value) : m.group(2) != null ? m.group(2) : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(text));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String body, String type, Map<String, String> params) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find() || headers.contains("filename=")) {
                continue;
            }
            String value = part.substring(headerEnd + 4).replaceAll("\r\n$", "");
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
