// Stand-in for the app's server, which can't be had: serves what the app's
// ImageRequests and Prefs ask (/images, /image, /status, /push), computed from
// an images folder and a settings file (java.util.Properties, re-read per request).
// Run: java stubs/server/StubServer.java <imagesDir> <settingsFile> <port>
package stubs;

import com.sun.net.httpserver.*;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public final Map<String, String> push = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File images, settings;
    private HttpServer http;

    private StubServer(File images, File settings) { this.images = images; this.settings = settings; }

    public static StubServer start(int port, File images, File settings) throws IOException {
        StubServer s = new StubServer(images, settings);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[2]), new File(args[0]), new File(args[1]));
        System.out.println("stub server on http://127.0.0.1:" + args[2] + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            Properties p = new Properties();
            if (settings != null && settings.isFile())
                try (Reader r = new InputStreamReader(new FileInputStream(settings), UTF_8)) { p.load(r); }
            int sc = num(p.getProperty("statuscode"), 1);
            Map<String, Object> r = new LinkedHashMap<>();
            switch (ex.getRequestURI().getPath()) {
                case "/images": {
                    File[] fs = images.listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g)"));
                    List<String> names = new ArrayList<>();
                    for (File f : fs == null ? new File[0] : fs) names.add(f.getName());
                    Collections.sort(names);
                    int n = names.size(), off = Math.max(0, num(q.get("offset"), 0)), lim = Math.max(0, num(q.get("limit"), 12));
                    List<Object> data = new ArrayList<>();
                    for (int i = off; i < Math.min(n, off + lim); i++) data.add(new TreeMap<>(Map.of("id", i + 1, "name", names.get(i))));
                    r.put("statuscode", off >= n ? 0 : sc == 2 || sc == 3 ? sc : 1);
                    r.put("total_count", String.valueOf(n));
                    r.put("imageData", data);
                    break;
                }
                case "/image": image(ex, q); return;
                case "/status": {
                    Map<String, Object> meta = new TreeMap<>();
                    for (String k : p.stringPropertyNames()) {
                        String v = p.getProperty(k).trim();
                        if (k.startsWith("meta.")) meta.put(k.substring(5), v.matches("-?\\d{1,18}") ? (Object) Long.valueOf(v) : v);
                    }
                    r.put("statuscode", sc);
                    r.put("disabled_ad", num(p.getProperty("disabled_ad"), 0));
                    r.put("meta_values", meta);
                    break;
                }
                case "/push": push.clear(); push.putAll(q); r.put("statuscode", 1); break;
                default: send(ex, 404, "text/plain", "not found".getBytes()); return;
            }
            StringBuilder sb = new StringBuilder();
            json(sb, r);
            send(ex, 200, "application/json", sb.toString().getBytes(UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, Map<String, String> q) throws IOException {
        String name = q.getOrDefault("name", "");
        File f = new File(images, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        int w = num(q.get("width"), 0);
        if (w <= 0) {
            send(ex, 200, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
            return;
        }
        BufferedImage src = ImageIO.read(f);
        int h = Math.max(1, (int) Math.round((double) src.getHeight() * w / src.getWidth()));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bo);
        send(ex, 200, "image/png", bo.toByteArray());
    }

    private static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

    private static int num(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static void json(StringBuilder sb, Object o) {
        String sep = "";
        if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                json(sb.append(sep), String.valueOf(e.getKey()));
                json(sb.append(':'), e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            for (Object v : (List<?>) o) { json(sb.append(sep), v); sep = ","; }
            sb.append(']');
        } else if (o instanceof Number) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : String.valueOf(o).toCharArray())
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            sb.append('"');
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
