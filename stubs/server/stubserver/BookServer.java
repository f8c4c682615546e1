// Stand-in for the app's book server (audiobooks.example) and its config host
// (www.config-host.example), used by the tests (in-process through start(port)) and by the
// start script (java stubs/server/stubserver/BookServer.java PORT). It is reached as an HTTP
// proxy and answers by path only. Data comes from stubs/server/data (relative to the working
// directory, or the directory named by the system property stubserver.data). JDK only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BookServer {

    /** Base of every image and audio URL in the answers; short names in the data are put under it. */
    public static final String BASE = "http://audiobooks.example";
    /** Rows per page for index.php type 2, 3 and 4. */
    public static final int BOOK_PAGE = 10;
    /** Rows per page for cateid= and fenlei= item queries. */
    public static final int ITEM_PAGE = 20;

    private static final String JSON = "application/json; charset=utf-8";

    private BookServer() {
    }

    /** Binds 127.0.0.1:port (0 = ephemeral), starts serving and returns the server. */
    public static HttpServer start(int port) throws IOException {
        Data data = Data.load(Path.of(System.getProperty("stubserver.data", "stubs/server/data")));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> serve(exchange, data));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getAddress().getPort());
    }

    // ---------------------------------------------------------------- dispatch

    private static void serve(HttpExchange ex, Data data) throws IOException {
        try {
            // Absolute-form request URIs (proxy requests) parse to a URI whose path is the path.
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            if (path.equals("/index.php") || path.endsWith("/index.php")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                send(ex, 200, JSON, data.index(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.length() > "/images/".length()) {
                send(ex, 200, "image/png", png(path.substring("/images/".length())));
            } else if (path.equals("/csdnurlfour.html")) {
                send(ex, 200, "text/html; charset=utf-8", data.configPage);
            } else {
                send(ex, 404, "text/plain; charset=utf-8",
                        ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8",
                        ("error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // headers may already be sent
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Decodes an application/x-www-form-urlencoded query (UTF-8); the first value of a name wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                name = URLDecoder.decode(name, StandardCharsets.UTF_8);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException bad) {
                // keep the raw text of a malformed escape
            }
            map.putIfAbsent(name, value);
        }
        return map;
    }

    static int number(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Turns a short name from the data ("b01.png") into a URL under BASE/kind/; full URLs stay. */
    static String url(String kind, String value) {
        if (value == null || value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) {
            return value == null ? "" : value;
        }
        return BASE + "/" + kind + "/" + value;
    }

    // ---------------------------------------------------------------- data

    static final class Data {
        final List<Map<String, String>> home;
        final List<Map<String, String>> books;
        final Map<String, Map<String, String>> bookById = new HashMap<>();
        final Map<String, Map<String, String>> bookByTitle = new HashMap<>();
        final List<Map<String, String>> chapters;
        final List<Map<String, String>> items;
        final byte[] configPage;

        private Data(Path dir) throws IOException {
            if (!Files.isDirectory(dir)) {
                throw new IOException("data directory not found: " + dir.toAbsolutePath()
                        + " (run from the project root or set -Dstubserver.data)");
            }
            home = tsv(dir.resolve("home.tsv"));
            books = tsv(dir.resolve("books.tsv"));
            chapters = tsv(dir.resolve("chapters.tsv"));
            items = tsv(dir.resolve("items.tsv"));
            configPage = Files.readAllBytes(dir.resolve("csdnurlfour.html"));
            for (Map<String, String> b : books) {
                bookById.put(b.get("id"), b);
                bookByTitle.putIfAbsent(b.get("threefenlei"), b);
            }
            // Number the chapters of each book in file order (position, audio file name).
            Map<String, Integer> counts = new HashMap<>();
            for (Map<String, String> c : chapters) {
                Map<String, String> b = bookById.get(c.get("book"));
                if (b == null) {
                    throw new IOException("chapters.tsv names unknown book " + c.get("book"));
                }
                int n = counts.merge(c.get("book"), 1, Integer::sum);
                c.put("position", Integer.toString(n));
                c.put("threefenlei", b.get("threefenlei"));
                c.put("tupian", b.get("tupian"));
                if (c.getOrDefault("path", "").isEmpty()) {
                    c.put("path", String.format("%s-%02d.mp3", b.get("id"), n));
                }
            }
        }

        static Data load(Path dir) throws IOException {
            return new Data(dir);
        }

        /** Reads a tab-separated file: header row, then rows; blank lines and lines starting with # skipped. */
        static List<Map<String, String>> tsv(Path file) throws IOException {
            List<Map<String, String>> rows = new ArrayList<>();
            String[] header = null;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
                }
                rows.add(row);
            }
            return rows;
        }

        // ------------------------------------------------------------ index.php

        String index(Map<String, String> q) {
            if (q.containsKey("cateid")) {
                String cateid = q.get("cateid").trim();
                return items(r -> r.get("album").isEmpty() && r.get("cateid").equals(cateid), q);
            }
            if (q.containsKey("fenlei")) {
                String album = q.get("fenlei").trim();
                return items(r -> !r.get("album").isEmpty() && r.get("album").equals(album), q);
            }
            String first = q.getOrDefault("first", "").trim();
            String second = q.getOrDefault("second", "").trim();
            String third = q.getOrDefault("third", "").trim();
            int offset = Math.max(0, number(q.get("offset"), 0));
            switch (q.getOrDefault("type", "").trim()) {
                case "1": {
                    List<Map<String, String>> out = new ArrayList<>();
                    for (Map<String, String> r : home) {
                        if (r.get("page").equals(first)) {
                            out.add(homeRow(r));
                        }
                    }
                    return json(out);
                }
                case "2":
                    return bookPage(b -> b.get("secondfenlei").equals(second), offset);
                case "3": {
                    List<Map<String, String>> out = new ArrayList<>();
                    for (Map<String, String> c : chapters) {
                        if (c.get("threefenlei").equals(third)) {
                            out.add(chapterRow(c));
                        }
                    }
                    return json(page(out, offset, BOOK_PAGE));
                }
                case "4":
                    return bookPage(b -> !third.isEmpty() && b.get("threefenlei").contains(third), offset);
                default:
                    return "[]";
            }
        }

        private Map<String, String> homeRow(Map<String, String> r) {
            Map<String, String> o = new LinkedHashMap<>();
            o.put("firstfenlei", r.get("firstfenlei"));
            o.put("secondfenlei", r.get("secondfenlei"));
            o.put("threefenlei", r.get("threefenlei"));
            String image = r.get("tupian");
            if (image.isEmpty() && bookByTitle.containsKey(r.get("threefenlei"))) {
                image = bookByTitle.get(r.get("threefenlei")).get("tupian");
            }
            o.put("tupian", url("images", image));
            return o;
        }

        private String bookPage(Predicate<Map<String, String>> which, int offset) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> b : books) {
                if (which.test(b)) {
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("secondfenlei", b.get("secondfenlei"));
                    o.put("threefenlei", b.get("threefenlei"));
                    o.put("miaoshu", b.get("miaoshu"));
                    o.put("renshu", b.get("renshu"));
                    o.put("shijian", b.get("shijian"));
                    o.put("tupian", url("images", b.get("tupian")));
                    out.add(o);
                }
            }
            return json(page(out, offset, BOOK_PAGE));
        }

        private static Map<String, String> chapterRow(Map<String, String> c) {
            Map<String, String> o = new LinkedHashMap<>();
            o.put("threefenlei", c.get("threefenlei"));
            o.put("content", c.get("content"));
            o.put("threeshijian", c.get("threeshijian"));
            o.put("xiangqing", c.get("xiangqing"));
            o.put("guanjianzi", c.get("guanjianzi"));
            o.put("position", c.get("position"));
            o.put("path", url("audio", c.get("path")));
            o.put("tupian", url("images", c.get("tupian")));
            return o;
        }

        private String items(Predicate<Map<String, String>> which, Map<String, String> q) {
            int pageNo = Math.max(1, number(q.get("page"), 1));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : items) {
                if (which.test(r)) {
                    rows.add(r);
                }
            }
            StringBuilder sb = new StringBuilder("[");
            boolean firstRow = true;
            for (Map<String, String> r : page(rows, (pageNo - 1) * ITEM_PAGE, ITEM_PAGE)) {
                sb.append(firstRow ? "" : ",");
                firstRow = false;
                sb.append("{\"indexid\":").append(num(r.get("indexid")))
                        .append(",\"fenlei\":").append(num(r.get("fenlei")))
                        .append(",\"wcategory\":").append(num(r.get("wcategory")))
                        .append(",\"downurl\":").append(str(url("audio", r.get("downurl"))))
                        .append(",\"images\":").append(str(url("images", r.get("images"))))
                        .append(",\"name\":").append(str(r.get("name")))
                        .append(",\"cateid\":").append(num(r.get("cateid")))
                        .append('}');
            }
            return sb.append(']').toString();
        }

        private static <T> List<T> page(List<T> all, int offset, int size) {
            if (offset >= all.size() || offset < 0) {
                return List.of();
            }
            return all.subList(offset, Math.min(all.size(), offset + size));
        }
    }

    // ---------------------------------------------------------------- JSON

    static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i == 0 ? "{" : ",{");
            boolean firstKey = true;
            for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                sb.append(firstKey ? "" : ",").append(str(e.getKey())).append(':').append(str(e.getValue()));
                firstKey = false;
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String num(String text) {
        try {
            return Long.toString(Long.parseLong(text == null ? "" : text.trim()));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    static String str(String s) {
        if (s == null) {
            s = "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    // ---------------------------------------------------------------- PNG

    /** A 64x64 solid-colour RGB PNG whose colour is derived from the name. */
    static byte[] png(String name) {
        CRC32 hash = new CRC32();
        hash.update(name.getBytes(StandardCharsets.UTF_8));
        long h = hash.getValue();
        // keep colours mid-range so they are visible on light and dark backgrounds
        int r = 40 + (int) (h & 0xff) % 176;
        int g = 40 + (int) ((h >> 8) & 0xff) % 176;
        int b = 40 + (int) ((h >> 16) & 0xff) % 176;
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}; // 8-bit RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
