// Stand-in for the app's backend (wsy_blockchain/web/index.php on ApiConfig.HOST): answers the
// launch config and the h5 version from stubs/server/backend.json, checks and counts the ad
// show/click reports, and serves the ad files of stubs/server/backend-res under /res/.
package com.ixlavik.qukuailian.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    public static final String DATA_FILE = "stubs/server/backend.json";
    public static final String RES_DIR = "stubs/server/backend-res";
    private static BackendServer shared;

    private final HttpServer server;
    private JsonObject data;
    private final Map<String, Integer> counts = new HashMap<>();

    /** The one running server, started on first use; it sets the system property api.host. */
    public static synchronized BackendServer get() throws IOException {
        if (shared == null) {
            shared = new BackendServer();
            System.setProperty("api.host", shared.url());
        }
        return shared;
    }

    private BackendServer() throws IOException {
        reload();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The data the answers come from; a test may change it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Reads the data file again and clears the counts. */
    public synchronized void reload() throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8), JsonObject.class);
        counts.clear();
    }

    /** How often a request was taken: "launchAd", "get_img", "show:<id>", "click:<id>", "badSign". */
    public synchronized int count(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    private synchronized void add(String key) {
        counts.put(key, count(key) + 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/res/")) {
            File file = new File(RES_DIR, path.substring(5));
            if (file.isFile() && !path.contains("..")) {
                String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                json(exchange, 404, "{\"msg\":\"no such file\"}");
            }
            return;
        }
        if (!path.endsWith("/wsy_blockchain/web/index.php")) {
            json(exchange, 404, "{\"msg\":\"unknown path\"}");
            return;
        }
        Map<String, String> p = params(exchange);
        String route = p.get("m") + "&" + p.get("a");
        synchronized (this) {
            if ("advert&launchAd".equals(route)) {
                add("launchAd");
                if (data.get("launchAd") == null || !data.get("launchAd").isJsonObject()) {
                    json(exchange, 500, "{\"msg\":\"no launch config\"}");
                } else {
                    json(exchange, 200, data.get("launchAd").toString().replace("{host}", url()));
                }
            } else if ("advert&startAdConsume".equals(route)) {
                String type = p.get("type");
                if (!signValid(p.get("id"), type, p.get("sign")) || !("1".equals(type) || "2".equals(type))) {
                    add("badSign");
                    json(exchange, 403, "{\"code\":1,\"msg\":\"sign error\"}");
                } else {
                    add(("1".equals(type) ? "show:" : "click:") + p.get("id"));
                    json(exchange, 200, "{\"code\":0}");
                }
            } else if ("show_start_logo&get_img".equals(route)) {
                add("get_img");
                JsonObject result = new JsonObject();
                result.add("result", data.get("get_img"));
                json(exchange, data.get("get_img") == null ? 500 : 200, result.toString());
            } else {
                json(exchange, 404, "{\"msg\":\"unknown action\"}");
            }
        }
    }

    /** The sign is MD5("id=..&times=..&type=..") with times the epoch seconds of this or the previous minute. */
    static boolean signValid(String id, String type, String sign) {
        long minute = System.currentTimeMillis() / 60000 * 60;
        return sign != null && (sign.equalsIgnoreCase(md5("id=" + id + "&times=" + minute + "&type=" + type))
                || sign.equalsIgnoreCase(md5("id=" + id + "&times=" + (minute - 60) + "&type=" + type)));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), map);
        return map;
    }

    private static void parse(String form, Map<String, String> map) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void json(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
