/*
 * Stand-in for the app's backend, which can't be had: one HTTP server on the JDK's
 * com.sun.net.httpserver that every hard-coded host reaches through the JVM proxy properties.
 * It dispatches on the path: /app-newmedia/api/ (generation B, JSON body with mod/ctl/act, see ApiB),
 * .../rest/ (generation A, form body with method=, see ApiA), /upload/ (multipart uploads of the
 * upload_url that media/upload/identify hands out), anything else is a file of the content folder.
 * The records start from content/records/*.json (one JSON array per kind) and change in memory.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves every request from one in-process object. handle parses the request with read, then,
 * while holding the server's lock, passes it to ApiB, ApiA or the upload handler. When none of
 * them answers, it serves an earlier upload or a file from the content folder. Records, uploads
 * and verify codes live only in memory, and reset puts them back to the content folder's state.
 * sentCode lets a test read the code that a real backend would only send by text to the phone.
 */
public class StandInServer {
    private static StandInServer forTests;

    final Path content;
    private final HttpServer server;
    /** Record kinds by name (the file name of content/records without .json). */
    final Map<String, JSONArray> records = new HashMap<>();
    /** Uploaded files by path. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Verify codes sent, by phone (and generation). */
    final Map<String, String> codes = new HashMap<>();
    final AtomicLong ids = new AtomicLong(1000);
    private final ApiB apiB = new ApiB(this);
    private final ApiA apiA = new ApiA(this);

    public StandInServer(int port, Path content) throws IOException {
        this.content = content.toAbsolutePath().normalize();
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** One in-process server on a free port with the default content folder (or -Dstandin.content), once per JVM. */
    public static synchronized StandInServer startForTests() {
        if (forTests == null) {
            try {
                forTests = new StandInServer(0, defaultContent());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        useAsProxy(forTests.port());
        return forTests;
    }

    /** Points the JVM's HTTP proxy settings at a stand-in on this machine. */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
    }

    static Path defaultContent() {
        return Paths.get(System.getProperty("standin.content", "stubs/server/content"));
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8080"));
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultContent();
        StandInServer s = new StandInServer(port, dir);
        System.out.println("stand-in server on port " + s.port() + ", content " + s.content);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Records back to the content folder's. */
    public synchronized void reset() {
        records.clear();
        uploads.clear();
        codes.clear();
        Path dir = content.resolve("records");
        if (!Files.isDirectory(dir)) return;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                records.put(name.substring(0, name.length() - 5),
                        (JSONArray) JSON.parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), Feature.OrderedField));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last verify code sent to a phone, as the SMS would tell the user. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    // ---- records ----

    JSONArray kind(String name) {
        return records.computeIfAbsent(name, k -> new JSONArray());
    }

    /** Records of a kind whose fields equal the given values (pairs: field, value; compared as strings). */
    List<JSONObject> where(String kind, Object... pairs) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : kind(kind)) {
            JSONObject r = (JSONObject) o;
            boolean ok = true;
            for (int i = 0; i < pairs.length && ok; i += 2) {
                ok = String.valueOf(pairs[i + 1]).equals(String.valueOf(r.get((String) pairs[i])));
            }
            if (ok) out.add(r);
        }
        return out;
    }

    JSONObject first(String kind, Object... pairs) {
        List<JSONObject> l = where(kind, pairs);
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject add(String kind, JSONObject r) {
        kind(kind).add(r);
        return r;
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Items of page {@code page} (from {@code firstPage}) of size {@code size}. */
    static <T> List<T> page(List<T> all, int page, int size, int firstPage) {
        int from = Math.max(0, (page - firstPage) * size);
        if (size <= 0) return all;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> slice(List<T> all, int start, int size) {
        return page(all, start / Math.max(1, size), size, 0);
    }

    static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int num(Object o, int dflt) {
        try {
            return o == null || "".equals(o) ? dflt : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String code6() {
        return String.valueOf(100000 + (int) (Math.random() * 900000));
    }

    // ---- HTTP ----

    /** A request: its path, its parameters (query, then form/JSON/multipart body) and files. */
    static class Req {
        String method, path, base;
        final Map<String, String> params = new LinkedHashMap<>();
        JSONObject json;
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        String p(String k) {
            return params.get(k);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Object reply;
            synchronized (this) {
                if (r.path.startsWith("/app-newmedia/api")) {
                    reply = apiB.call(r);
                } else if (r.path.endsWith("/rest/") || r.path.endsWith("/rest")) {
                    reply = apiA.call(r);
                } else if (r.path.startsWith("/upload/") && "POST".equals(r.method)) {
                    reply = apiB.upload(r);
                } else {
                    reply = null;
                }
            }
            if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                file(ex, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex, Req r) throws IOException {
        byte[] body;
        synchronized (this) {
            body = uploads.get(r.path);
        }
        Path f = content.resolve(r.path.substring(1)).normalize();
        if (body == null && f.startsWith(content) && Files.isRegularFile(f)) body = Files.readAllBytes(f);
        if (body == null) {
            send(ex, 404, "text/plain", ("no file " + r.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getFileName().toString();
        ex.getResponseHeaders().set("Content-Disposition", "inline; filename=" + name);
        send(ex, 200, type(name), "HEAD".equals(r.method) ? null : body);
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        return n.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        r.method = ex.getRequestMethod();
        r.path = uri.getPath() == null ? "/" : uri.getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (uri.getHost() != null) host = uri.getAuthority();
        r.base = "http://" + host;
        form(r.params, uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ctype.startsWith("multipart/")) {
            multipart(r, body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (text.startsWith("{")) {
            r.json = JSON.parseObject(text);
        } else {
            form(r.params, text);
        }
        // a JSON body sent inside one form field
        for (String v : r.params.values()) {
            if (r.json == null && v != null && v.trim().startsWith("{") && v.contains("\"mod\"")) r.json = JSON.parseObject(v);
        }
        if (r.json != null) {
            for (Map.Entry<String, Object> e : r.json.entrySet()) r.params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return r;
    }

    private static void form(Map<String, String> into, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.files.put(name, data);
                    r.fileNames.put(name, file);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
