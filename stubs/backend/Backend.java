// Stand-in for the app's backend, which can't be had: a small working HTTP server on loopback that
// serves every endpoint the app's Retrofit interfaces, downloads and Tracker call. It checks the
// signing headers that RestAdapterUtils adds, keeps what is written (users, notes, bookmarks,
// progress, collections, device tokens, reports, events) in <dataDir>/db.json, and answers reads
// from that and from goods.json. The media, cover and e-book files that goods.json names are made
// at start in <dataDir>/files (the e-book is served AES-encrypted, as the app decrypts it).
// Not part of the app build. Start: java stubs/backend/Backend.java [port] [dataDir] [goods.json]
// Keys: CITIC_NET_KEY, CITIC_EBOOK_KEY (16 characters) from the environment, with the same dev
// defaults as stubs/native/citic_native.c.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class Backend {
    public static final int DEFAULT_PORT = 38230;
    static final String NET_KEY = env("CITIC_NET_KEY", "dev-net-key");
    static final String EBOOK_KEY = env("CITIC_EBOOK_KEY", "dev-ebook-key-16");

    final Path dataDir;
    final Map<String, Object> goods;
    final Map<String, Object> db;
    HttpServer server;

    static String env(String name, String dev) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? dev : v;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/tob-backend");
        Path goods = Paths.get(args.length > 2 ? args[2] : "stubs/backend/goods.json");
        new Backend(data, goods).start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/ data " + data.toAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    public Backend(Path dataDir, Path goodsFile) throws Exception {
        System.setProperty("java.awt.headless", "true");
        this.dataDir = dataDir;
        goods = (Map<String, Object>) Json.parse(Files.readString(goodsFile));
        Path dbFile = dataDir.resolve("db.json");
        db = Files.exists(dbFile) ? (Map<String, Object>) Json.parse(Files.readString(dbFile)) : new LinkedHashMap<>();
        for (String t : new String[]{"users", "notes", "marks", "progress", "collections", "deviceTokens", "reports", "manuscripts", "events"})
            db.putIfAbsent(t, new ArrayList<>());
        save();
        makeFiles();
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- requests

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, result(404, "not found", null));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/api/track/upload")) { // Tracker posts unsigned {cm, et}
                Map<String, Object> req = asMap(Json.parse(body));
                synchronized (db) {
                    for (Object e : list(req.get("et"))) {
                        Map<String, Object> ev = new LinkedHashMap<>(asMap(e));
                        ev.put("cm", req.get("cm"));
                        list(db.get("events")).add(ev);
                    }
                    save();
                }
                send(ex, 200, result(0, "ok", null));
                return;
            }
            if (path.equals("/ttimg")) { // the body is a bare string, which RestAdapterUtils sends unsigned
                Object url = asMap(Json.parse(body)).get("body");
                send(ex, 200, ok(map("url", absolute(ex, String.valueOf(url)))));
                return;
            }
            String time = ex.getRequestHeaders().getFirst("time");
            String key = ex.getRequestHeaders().getFirst("key");
            String header = ex.getRequestHeaders().getFirst("knowledgeHeader");
            if (time == null || key == null || header == null || !key.equals(md5(body + time + header + NET_KEY))) {
                send(ex, 200, result(100004, "验证失败", "验证失败"));
                return;
            }
            Map<String, Object> kh = asMap(Json.parse(new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8)));
            Object parsed = Json.parse(body);
            Map<String, Object> req = parsed instanceof Map ? asMap(parsed) : new LinkedHashMap<>();
            Map<String, Object> user = userByToken(str(kh.get("token")));
            synchronized (db) {
                send(ex, 200, route(ex, path, req, kh, user));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, result(140500, "系统错误", null));
        } finally {
            ex.close();
        }
    }

    Map<String, Object> route(HttpExchange ex, String path, Map<String, Object> req, Map<String, Object> kh, Map<String, Object> user) {
        switch (path) {
            case "/api/user/login/oneClickLogin": return login(req, kh);
            case "/api/content/getBookDetail":
            case "/api/content/getCourseDetail": return detail(ex, str(req.get("contentNum")), user);
            case "/api/content/getAiContentAndChapter": return study(ex, str(req.get("studyNum")), user);
            case "/api/content/getSubTopicAiContentAndChapter": return subTopic(ex, str(req.get("subTopicNum")), user);
            case "/api/content/getAiContentSingleChapter": return singleAi(ex, str(req.get("num")), user);
            case "/api/product/getBookContent": return bookContent(ex, str(req.get("productId")), user);
        }
        if (user == null) return result(100000, "需要登录", "请先登录");
        String uid = str(user.get("uid"));
        switch (path) {
            case "/api/user/getUserInfo":
                return ok(map("uid", uid, "org", orgOf(user)));
            case "/api/user/push/setDeviceToken":
                removeWhere("deviceTokens", uid, null, null);
                return insert("deviceTokens", uid, map("deviceToken", req.get("deviceToken")), null);
            case "/api/learning/behavior/report":
                return insert("reports", uid, req, null);
            case "/api/learning/behavior/manuscript/complete":
                return insert("manuscripts", uid, req, null);
            case "/api/other/progressLog/uploadReaderPos":
                removeWhere("progress", uid, "goodsID", req.get("goodsID"));
                return insert("progress", uid, req, null);
            case "/api/learning/userCollections/status": {
                String type = req.containsKey("type") ? str(req.get("type")) : "Book";
                for (Object o : new ArrayList<>(list(db.get("collections")))) {
                    Map<String, Object> c = asMap(o);
                    if (uid.equals(c.get("uid")) && type.equals(c.get("type")) && String.valueOf(req.get("contentNum")).equals(c.get("contentNum")))
                        list(db.get("collections")).remove(o);
                }
                if (Boolean.TRUE.equals(req.get("status")))
                    return insert("collections", uid, map("contentNum", str(req.get("contentNum")), "type", type), null);
                save();
                return ok(null);
            }
            case "/api/learning/userBookNote/save": {
                Map<String, Object> note = new LinkedHashMap<>(req);
                note.put("noteContent", note.remove("content"));
                return replaceAt("notes", uid, note, "noteId");
            }
            case "/api/learning/userBookMark/save":
                return replaceAt("marks", uid, req, "markId");
            case "/api/learning/userBookNote/list": return ok(mine("notes", uid, "bookExtNum", req.get("bookExtNum")));
            case "/api/learning/userBookMark/list": return ok(mine("marks", uid, "bookExtNum", req.get("bookExtNum")));
            case "/api/learning/userBookNote/delete":
                return removeWhere("notes", uid, "noteId", req.get("noteId")) ? ok(null) : result(404, "本条印记已被作者删除", "本条印记已被作者删除");
            case "/api/learning/userBookMark/delete":
                return removeWhere("marks", uid, "markId", req.get("markId")) ? ok(null) : result(404, "本条印记已被作者删除", "本条印记已被作者删除");
        }
        return result(100002, "请求服务不支持", null);
    }

    Map<String, Object> login(Map<String, Object> req, Map<String, Object> kh) {
        String code = str(req.get("oneClickCode"));
        String device = req.get("deviceId") != null ? str(req.get("deviceId")) : str(kh.get("deviceid"));
        if (code.isEmpty()) return result(100004, "一键登录失败", "一键登录失败");
        Map<String, Object> user = null;
        for (Object o : list(db.get("users")))
            if (device.equals(asMap(o).get("deviceId"))) user = asMap(o);
        if (user == null) {
            user = map("uid", "u" + (list(db.get("users")).size() + 1001), "deviceId", device, "org", "default");
            list(db.get("users")).add(user);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        save();
        return ok(map("token", user.get("token"), "uid", user.get("uid"), "code", "0", "message", "ok",
                "themeColor", orgOf(user).get("brandColor")));
    }

    Map<String, Object> detail(HttpExchange ex, String num, Map<String, Object> user) {
        Map<String, Object> g = book(num);
        if (g == null) return result(400, "内容不存在", "内容不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        String uid = user == null ? "" : str(user.get("uid"));
        d.put("contentBasic", absolutes(ex, g.get("contentBasic")));
        if (g.get("ebook") != null) {
            Map<String, Object> e = asMap(absolutes(ex, g.get("ebook")));
            for (Object p : mine("progress", uid, "goodsID", num)) {
                e.put("progress", asMap(p).get("progress"));
                e.put("readChapterNum", str(asMap(p).get("chapterNum")));
                e.put("readMessage", asMap(p).get("chapterName"));
            }
            d.put("ebook", e);
        }
        for (String k : new String[]{"bookShort", "abook"})
            if (g.get(k) != null) d.put(k, bookShort(ex, asMap(g.get(k)), uid));
        if (g.get("aiContent") != null) {
            List<Object> ai = new ArrayList<>();
            for (Object r : list(g.get("aiContent"))) ai.add(bookShort(ex, ai(str(r)), uid));
            d.put("aiContent", ai);
        }
        if (g.get("chapterList") != null) d.put("chapterList", absolutes(ex, g.get("chapterList")));
        d.put("playChapterNum", g.get("playChapterNum"));
        d.put("userLearnData", map("isCollect", collected(uid, str(g.get("kind")), num)));
        return ok(d);
    }

    Map<String, Object> study(HttpExchange ex, String num, Map<String, Object> user) {
        Map<String, Object> s = find("studies", "studyNum", num);
        if (s == null) return result(400, "内容不存在", "内容不存在");
        return ok(map("studyNum", num, "studyName", s.get("studyName"), "aiCover", absolute(ex, str(s.get("aiCover"))),
                "aiList", aiList(ex, s, user)));
    }

    Map<String, Object> subTopic(HttpExchange ex, String num, Map<String, Object> user) {
        Map<String, Object> s = find("subTopics", "subTopicNum", num);
        if (s == null) return result(400, "内容不存在", "内容不存在");
        return ok(map("title", s.get("title"), "aiList", aiList(ex, s, user)));
    }

    Map<String, Object> singleAi(HttpExchange ex, String num, Map<String, Object> user) {
        Map<String, Object> a = ai(num);
        if (a == null) return result(400, "内容不存在", "内容不存在");
        Map<String, Object> d = bookShort(ex, a, user == null ? "" : str(user.get("uid")));
        Map<String, Object> b = book(str(a.get("bookNum")));
        if (b != null) {
            Map<String, Object> basic = asMap(b.get("contentBasic"));
            d.put("book", map("contentNum", basic.get("contentNum"), "title", basic.get("title"),
                    "coverUrl", absolute(ex, str(basic.get("verticalCover"))),
                    "aiCount", String.valueOf(b.get("aiContent") == null ? 0 : list(b.get("aiContent")).size()),
                    "personList", basic.get("personList")));
        }
        return ok(d);
    }

    Map<String, Object> bookContent(HttpExchange ex, String num, Map<String, Object> user) {
        Map<String, Object> g = book(num);
        if (g == null) return result(400, "内容不存在", "内容不存在");
        Map<String, Object> basic = asMap(g.get("contentBasic"));
        List<Object> authors = new ArrayList<>();
        for (Object p : list(basic.get("personList"))) authors.add(map("name", asMap(p).get("personName"), "photo", "", "des", ""));
        Map<String, Object> status = new LinkedHashMap<>(asMap(g.get("status")));
        status.put("isStore", collected(user == null ? "" : str(user.get("uid")), "Book", num));
        return ok(map("share", null, "contentInfo", map("productId", num, "name", basic.get("title"),
                "cover", absolute(ex, str(basic.get("verticalCover"))), "typeWord", g.get("kind"), "authors", authors), "status", status));
    }

    List<Object> aiList(HttpExchange ex, Map<String, Object> holder, Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Object r : list(holder.get("aiList"))) out.add(bookShort(ex, ai(str(r)), user == null ? "" : str(user.get("uid"))));
        return out;
    }

    Map<String, Object> bookShort(HttpExchange ex, Map<String, Object> s, String uid) {
        String res = str(s.get("resourceNum"));
        return map("playChapterNum", s.get("playChapterNum"), "chapterList", absolutes(ex, s.get("chapterList")), "resourceNum", res,
                "isAiCollect", collected(uid, "Ai", res), "manuscriptComplete", !mine("manuscripts", uid, "resourceNum", res).isEmpty());
    }

    // ---------------------------------------------------------------- data

    Map<String, Object> book(String num) {
        for (Object o : list(goods.get("books")))
            if (num.equals(asMap(asMap(o).get("contentBasic")).get("contentNum"))) return asMap(o);
        return null;
    }

    Map<String, Object> ai(String num) { return find("ai", "resourceNum", num); }

    Map<String, Object> find(String table, String field, String value) {
        for (Object o : list(goods.get(table))) if (value.equals(asMap(o).get(field))) return asMap(o);
        return null;
    }

    Map<String, Object> userByToken(String token) {
        if (token.isEmpty()) return null;
        for (Object o : list(db.get("users"))) if (token.equals(asMap(o).get("token"))) return asMap(o);
        return null;
    }

    Map<String, Object> orgOf(Map<String, Object> user) {
        return asMap(asMap(goods.get("orgs")).get(str(user.get("org"))));
    }

    boolean collected(String uid, String type, String num) {
        for (Object o : list(db.get("collections"))) {
            Map<String, Object> c = asMap(o);
            if (uid.equals(c.get("uid")) && type.equals(c.get("type")) && num.equals(c.get("contentNum"))) return true;
        }
        return false;
    }

    List<Object> mine(String table, String uid, String field, Object value) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(db.get(table)))
            if (uid.equals(asMap(o).get("uid")) && String.valueOf(value).equals(String.valueOf(asMap(o).get(field)))) out.add(o);
        return out;
    }

    Map<String, Object> insert(String table, String uid, Map<String, Object> row, String idField) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        r.put("uid", uid);
        if (idField != null) r.put(idField, UUID.randomUUID().toString());
        list(db.get(table)).add(r);
        save();
        return ok(idField == null ? null : map(idField, r.get(idField), "locationId", r.get("locationId")));
    }

    /** One row per goods and location: a later post replaces the earlier one and keeps its id. */
    Map<String, Object> replaceAt(String table, String uid, Map<String, Object> row, String idField) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        r.put("uid", uid);
        r.put(idField, UUID.randomUUID().toString());
        list(db.get(table)).removeIf(o -> {
            Map<String, Object> old = asMap(o);
            boolean same = uid.equals(old.get("uid")) && String.valueOf(r.get("bookExtNum")).equals(String.valueOf(old.get("bookExtNum")))
                    && String.valueOf(r.get("locationId")).equals(String.valueOf(old.get("locationId")));
            if (same) r.put(idField, old.get(idField));
            return same;
        });
        list(db.get(table)).add(r);
        save();
        return ok(map(idField, r.get(idField), "locationId", r.get("locationId")));
    }

    boolean removeWhere(String table, String uid, String field, Object value) {
        boolean removed = list(db.get(table)).removeIf(o -> uid.equals(asMap(o).get("uid"))
                && (field == null || String.valueOf(value).equals(String.valueOf(asMap(o).get(field)))));
        save();
        return removed;
    }

    void save() {
        try {
            Files.createDirectories(dataDir);
            Path tmp = dataDir.resolve("db.json.tmp");
            Files.writeString(tmp, Json.write(db));
            Files.move(tmp, dataDir.resolve("db.json"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- files

    void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = dataDir.resolve("files").resolve(name).normalize();
        if (!f.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(f)) {
            send(ex, 404, result(404, "not found", null));
            return;
        }
        long size = Files.size(f), from = 0, to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(size));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            from = Long.parseLong(p[0]);
            if (!p[1].isEmpty()) to = Math.min(Long.parseLong(p[1]), size - 1);
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (RandomAccessFile raf = new RandomAccessFile(f.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(from);
            byte[] buf = new byte[8192];
            long left = to - from + 1;
            while (left > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    void makeFiles() throws Exception {
        Path files = dataDir.resolve("files");
        Map<String, Object> media = asMap(goods.get("media"));
        Files.createDirectories(files.resolve("media"));
        Files.createDirectories(files.resolve("cover"));
        Files.createDirectories(files.resolve("book"));
        for (Map.Entry<String, Object> t : asMap(media.get("tones")).entrySet())
            Files.write(files.resolve("media").resolve(t.getKey()), wav(((Number) t.getValue()).doubleValue()));
        for (Object v : list(media.get("videos")))
            Files.write(files.resolve("media").resolve(str(v)), avi());
        for (Map.Entry<String, Object> c : asMap(media.get("covers")).entrySet())
            Files.write(files.resolve("cover").resolve(c.getKey()), png(Color.decode(str(c.getValue()))));
        for (Map.Entry<String, Object> b : asMap(goods.get("epub")).entrySet()) {
            byte[] epub = epub(b.getKey(), asMap(b.getValue()));
            Files.write(dataDir.resolve(b.getKey() + ".plain.epub"), epub);
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(EBOOK_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            Files.write(files.resolve("book").resolve(b.getKey() + ".epub"), c.doFinal(epub));
        }
    }

    /** Two seconds of a sine tone, 8 kHz 16-bit mono PCM. */
    static byte[] wav(double hz) {
        int rate = 8000, n = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }

    static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 160);
        g.setColor(Color.WHITE);
        g.fillRect(20, 60, 80, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A five-frame, one-second Motion-JPEG AVI of a dot crossing the picture. */
    static byte[] avi() throws IOException {
        int w = 64, h = 48, frames = 5;
        List<byte[]> jpegs = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.DARK_GRAY);
            g.fillRect(0, 0, w, h);
            g.setColor(Color.ORANGE);
            g.fillOval(4 + i * 10, 16, 16, 16);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            byte[] j = out.toByteArray();
            jpegs.add(j.length % 2 == 0 ? j : java.util.Arrays.copyOf(j, j.length + 1));
        }
        int movi = 4;
        for (byte[] j : jpegs) movi += 8 + j.length;
        int hdrl = 4 + (8 + 56) + 8 + 4 + (8 + 56) + (8 + 40);
        int total = 4 + (8 + hdrl) + (8 + movi) + (8 + 16 * frames);
        ByteBuffer b = ByteBuffer.allocate(8 + total).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(total).put("AVI ".getBytes());
        b.put("LIST".getBytes()).putInt(hdrl).put("hdrl".getBytes());
        b.put("avih".getBytes()).putInt(56).putInt(200000).putInt(0).putInt(0).putInt(0x10).putInt(frames).putInt(0).putInt(1)
                .putInt(w * h * 3).putInt(w).putInt(h).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put("LIST".getBytes()).putInt(4 + (8 + 56) + (8 + 40)).put("strl".getBytes());
        b.put("strh".getBytes()).putInt(56).put("vids".getBytes()).put("MJPG".getBytes()).putInt(0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(1).putInt(frames).putInt(0).putInt(frames).putInt(w * h * 3).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
        b.put("strf".getBytes()).putInt(40).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
                .put("MJPG".getBytes()).putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put("LIST".getBytes()).putInt(movi).put("movi".getBytes());
        for (byte[] j : jpegs) b.put("00dc".getBytes()).putInt(j.length).put(j);
        b.put("idx1".getBytes()).putInt(16 * frames);
        int off = 4;
        for (byte[] j : jpegs) {
            b.put("00dc".getBytes()).putInt(0x10).putInt(off).putInt(j.length);
            off += 8 + j.length;
        }
        return b.array();
    }

    /** An EPUB 2 book: mimetype (stored first), container.xml, OPF, NCX and one XHTML file a chapter. */
    static byte[] epub(String id, Map<String, Object> book) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry m = new ZipEntry("mimetype");
            m.setMethod(ZipEntry.STORED);
            m.setSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            m.setCrc(crc.getValue());
            zip.putNextEntry(m);
            zip.write(mime);
            zip.closeEntry();
            entry(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            List<Object> chapters = list(book.get("chapters"));
            StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
            for (int i = 0; i < chapters.size(); i++) {
                Map<String, Object> c = asMap(chapters.get(i));
                String title = xml(str(c.get("title")));
                manifest.append("<item id=\"ch").append(i + 1).append("\" href=\"ch").append(i + 1).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"ch").append(i + 1).append("\"/>");
                nav.append("<navPoint id=\"n").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>").append(title)
                        .append("</text></navLabel><content src=\"ch").append(i + 1).append(".xhtml\"/></navPoint>");
                entry(zip, "OEBPS/ch" + (i + 1) + ".xhtml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + title + "</title></head><body><h1>" + title + "</h1><p>" + xml(str(c.get("text"))) + "</p></body></html>");
            }
            String title = xml(str(book.get("title")));
            entry(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>" + xml(str(book.get("author")))
                    + "</dc:creator><dc:language>en</dc:language><dc:identifier id=\"id\">" + id + "</dc:identifier></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest + "</manifest>"
                    + "<spine toc=\"ncx\">" + spine + "</spine></package>");
            entry(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                    + "<head><meta name=\"dtb:uid\" content=\"" + id + "\"/></head><docTitle><text>" + title + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
        }
        return out.toByteArray();
    }

    static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers

    /** Goods name files by path ("/files/..."); the app gets them as URLs on the host it asked. */
    Object absolutes(HttpExchange ex, Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : asMap(v).entrySet()) out.put(e.getKey(), absolutes(ex, e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : list(v)) out.add(absolutes(ex, o));
            return out;
        }
        return v instanceof String ? absolute(ex, (String) v) : v;
    }

    static String absolute(HttpExchange ex, String v) {
        return v.startsWith("/files/") ? "http://" + ex.getRequestHeaders().getFirst("Host") + v : v;
    }

    static Map<String, Object> ok(Object data) {
        return result(0, "ok", null, data);
    }

    static Map<String, Object> result(int code, String message, String toast) {
        return result(code, message, toast, null);
    }

    static Map<String, Object> result(int code, String message, String toast, Object data) {
        return map("code", code, "message", message, "toastMessage", toast, "data", data);
    }

    static void send(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        byte[] b = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }

    /** Minimal JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s.trim());
            return j.s.isEmpty() ? null : j.value();
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else b.append(c);
            }
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v == null) b.append("null");
            else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) {
                    if (k > 0) b.append(',');
                    write(b, ((List<?>) v).get(k));
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else b.append(v);
        }
    }
}
