// Stand-in for the ad SDK's servers (ad-server.example and dsp-report.example), reached through
// the JVM's http.proxyHost / http.proxyPort, so it routes by path alone:
//   GET  /api/android/v2/adload  the ads of ad_type / ad_id from the data file (stubs/server/ad-server.json)
//   POST /api/android/v1/events  checks the sign the SDK computes and records the event
//   GET  /images/<name>.png      a small solid PNG made here
//   GET  /notice/...             impression / click notice pings, counted by path
//   GET  /videos/<name>.mp4      a small MP4 header (ftyp + moov/mvhd) of 15 s, made here
//   GET  /apks/<name>.apk        a small ZIP naming the file, made here; refused (503) while set
//   GET  /pages/<name>.html      a landing page showing the name
package com.zj.zjdsp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class AdServer {
    public static final String DATA_FILE = "stubs/server/ad-server.json";
    private static HttpServer server;
    private static JsonObject ads;
    private static boolean refuseEvents;
    private static boolean refuseDownloads;
    private static final List<Map<String, String>> loads = new ArrayList<>();
    private static final List<Map<String, String>> events = new ArrayList<>();
    private static final Map<String, Integer> noticeHits = new HashMap<>();
    private static int refusedEvents;

    private AdServer() {
    }

    /** Starts the server once (port 0) and points the JVM's HTTP proxy at it; returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", AdServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "ad-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return port();
    }

    /** Stops the server (its dispatcher thread would keep the JVM alive). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** Forgets what was recorded, reloads the data file and accepts events again. */
    public static synchronized void reset() throws IOException {
        setAds(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        loads.clear();
        events.clear();
        noticeHits.clear();
        refusedEvents = 0;
        refuseEvents = false;
        refuseDownloads = false;
    }

    /** While set, every APK download is answered 503. */
    public static synchronized void setRefuseDownloads(boolean refuse) {
        refuseDownloads = refuse;
    }

    /** Replaces the ads: {"<ad_type>": {"<ad_id>": [ad, ...]}}. */
    public static synchronized void setAds(String json) {
        ads = JsonParser.parseString(json).getAsJsonObject();
    }

    /** While set, every event is answered 503 and not recorded. */
    public static synchronized void setRefuseEvents(boolean refuse) {
        refuseEvents = refuse;
    }

    /** The query parameters of each ad load, oldest first. */
    public static synchronized List<Map<String, String>> loads() {
        return new ArrayList<>(loads);
    }

    /** The fields of each accepted event, oldest first. */
    public static synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    /** The accepted events whose "event" field is the given name. */
    public static synchronized List<Map<String, String>> events(String event) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : events) {
            if (event.equals(e.get("event"))) {
                found.add(e);
            }
        }
        return found;
    }

    /** Events refused for a bad sign or while refusing. */
    public static synchronized int refusedEvents() {
        return refusedEvents;
    }

    /** Hits on a notice URL path, e.g. "/notice/impress/splash-1". */
    public static synchronized int noticeHits(String path) {
        Integer hits = noticeHits.get(path);
        return hits == null ? 0 : hits;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && path.equals("/api/android/v2/adload")) {
                adLoad(exchange, parse(exchange.getRequestURI().getRawQuery()));
            } else if ("POST".equals(method) && path.equals("/api/android/v1/events")) {
                event(exchange, parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            } else if ("GET".equals(method) && path.startsWith("/images/") && path.endsWith(".png")) {
                reply(exchange, 200, "image/png", png(path));
            } else if ("GET".equals(method) && path.startsWith("/notice/")) {
                synchronized (AdServer.class) {
                    noticeHits.put(path, noticeHits(path) + 1);
                }
                reply(exchange, 200, "text/plain", new byte[0]);
            } else if ("GET".equals(method) && path.startsWith("/videos/") && path.endsWith(".mp4")) {
                reply(exchange, 200, "video/mp4", mp4());
            } else if ("GET".equals(method) && path.startsWith("/apks/") && path.endsWith(".apk")) {
                boolean refuse;
                synchronized (AdServer.class) {
                    refuse = refuseDownloads;
                }
                reply(exchange, refuse ? 503 : 200, "application/vnd.android.package-archive", refuse ? new byte[0] : apk(path));
            } else if ("GET".equals(method) && path.startsWith("/pages/") && path.endsWith(".html")) {
                reply(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + path.substring(7) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void adLoad(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject reply = new JsonObject();
        synchronized (AdServer.class) {
            loads.add(params);
            String adId = params.get("ad_id");
            if (adId == null || adId.isEmpty()) {
                reply.addProperty("code", 40001);
                reply.addProperty("msg", "ad_id is required");
            } else {
                JsonObject places = ads.getAsJsonObject(String.valueOf(params.get("ad_type")));
                JsonArray found = places != null && places.has(adId) ? places.getAsJsonArray(adId).deepCopy() : new JsonArray();
                String count = params.get("ad_count");
                while (count != null && found.size() > Integer.parseInt(count)) {
                    found.remove(found.size() - 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("zjad_id", String.valueOf(params.get("zjad_id")));
                data.addProperty("trade_id", UUID.randomUUID().toString());
                data.add("ads", found);
                reply.addProperty("code", 200);
                reply.addProperty("msg", "ok");
                reply.add("data", data);
            }
        }
        reply(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void event(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String sign = fields.remove("sign");
        boolean valid = sign != null && sign.equals(sign(fields));
        int code;
        synchronized (AdServer.class) {
            code = !valid ? 403 : refuseEvents ? 503 : 200;
            if (code == 200) {
                events.add(fields);
            } else {
                refusedEvents++;
            }
        }
        String msg = code == 200 ? "ok" : code == 403 ? "bad sign" : "refused";
        reply(exchange, code, "application/json; charset=utf-8",
                ("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** sha256hex(md5hex("k1=v1&k2=v2...")): keys sorted, values URL-encoded (UTF-8). */
    private static String sign(Map<String, String> fields) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return hex("SHA-256", hex("MD5", query.toString()));
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x64 PNG of one colour taken from the name, so each image differs. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x404040 | (path.hashCode() & 0xBFBFBF));
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** ftyp and moov/mvhd boxes: an MP4 of 15 s (time scale 1000) without tracks. */
    private static byte[] mp4() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(20);
        data.writeBytes("ftypisom");
        data.writeInt(512);
        data.writeBytes("isom");
        data.writeInt(8 + 108);
        data.writeBytes("moov");
        data.writeInt(108);
        data.writeBytes("mvhd");
        data.writeInt(0);
        data.writeInt(0);
        data.writeInt(0);
        data.writeInt(1000);
        data.writeInt(15000);
        data.writeInt(0x00010000);
        data.writeShort(0x0100);
        data.write(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            data.writeInt(m);
        }
        data.write(new byte[24]);
        data.writeInt(2);
        return out.toByteArray();
    }

    /** A ZIP with one entry that names the requested file. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nName: " + path.substring(6) + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
