/*
 * Stand-in for the validator's cloud API and the store page, which can't be had here: a JDK-only
 * HTTP server on loopback that issues and keeps codes in memory. Settings (system properties):
 * "port" (default 8080) and "store.version", the version the store page publishes (default 1.5).
 * Start: java -Dport=8080 -Dstore.version=1.5 stubs/cloud/CloudServer.java
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudServer {

    private final HttpServer server;
    private final String storeVersion;
    /**
     * Every code issued, oldest first. Each is {serial, type, code, updated}.
     */
    private final List<String[]> codes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(Integer.getInteger("port", 8080), System.getProperty("store.version", "1.5"));
        System.out.println("Cloud stand-in listening on http://localhost:" + server.getPort() + "/");
    }

    public CloudServer(int port, String storeVersion) throws IOException {
        this.storeVersion = storeVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (Failure failure) {
            status = failure.status;
            body = failure.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body.startsWith("{") ? "application/json" : body.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> query) {
        switch (path) {
            case "/validation/uuid":
                if (newest(serial(query), type(query)) != null)
                    throw new Failure(403, "This device already holds a " + query.get("type") + " code");
                return UUID.randomUUID().toString();
            case "/code":
                String[] code = {serial(query), type(query), UUID.randomUUID().toString().substring(0, 8).toUpperCase(), String.valueOf(System.currentTimeMillis())};
                codes.add(code);
                return json(code);
            case "/code/previous":
                String[] previous = newest(serial(query), type(query));
                if (previous == null)
                    throw new Failure(404, "No " + query.get("type") + " code for this device yet");
                return json(previous);
            case "/code/history":
                String serial = serial(query);
                int limit = positive(query, "limit");
                int skip = (positive(query, "page") - 1) * limit;
                List<String> page = new ArrayList<>();
                int total = 0;
                for (int i = codes.size() - 1; i >= 0; i--) {
                    if (codes.get(i)[0].equals(serial)) {
                        if (total >= skip && total < skip + limit)
                            page.add(json(codes.get(i)));
                        total++;
                    }
                }
                return "{\"total\":" + total + ",\"codes\":[" + String.join(",", page) + "]}";
            case "/store/apps/details":
                return "<html><body><div itemprop=\"softwareVersion\"> " + storeVersion + " </div></body></html>";
            default:
                throw new Failure(404, "Not found: " + path);
        }
    }

    private String[] newest(String serial, String type) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i)[0].equals(serial) && codes.get(i)[1].equals(type))
                return codes.get(i);
        }
        return null;
    }

    private static String json(String[] code) {
        return "{\"code\":\"" + code[2] + "\",\"updated\":" + code[3] + ",\"type\":" + ("heaven".equals(code[1]) ? 1 : 2) + "}";
    }

    private static String serial(Map<String, String> query) {
        String serial = query.get("uuid");
        if (serial == null || serial.isEmpty())
            throw new Failure(400, "Missing uuid");
        return serial;
    }

    private static String type(Map<String, String> query) {
        String type = query.get("type");
        if (!"heaven".equals(type) && !"honeycomb".equals(type))
            throw new Failure(400, "Unknown type: " + type);
        return type;
    }

    private static int positive(Map<String, String> query, String name) {
        try {
            int value = Integer.parseInt(query.get(name));
            if (value >= 1)
                return value;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Failure(400, name + " must be a number of at least 1");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                try {
                    query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    private static class Failure extends RuntimeException {

        final int status;

        Failure(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }
}
