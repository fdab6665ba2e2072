/*
 * Stand-in for the two servers the app calls (its own api.example server and
 * api.weibo.com); serves both from stubs/data.json. Not the real servers.
 */
package stub;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import org.json.*;

public class StubServer {
    static final String DIR = "stubs/", PASS = "stubpass", HTML = "text/html; charset=utf-8";

    // State recorded for tests
    public static final List<Map<String, String>> feedback = syncList();
    public static final List<Map<String, String>> shares = syncList();
    /** uid + "/" + sname -> username */
    public static final Map<String, String> bindings = new ConcurrentHashMap<>();
    /** Comments posted since start, per article id, newest first. */
    public static final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>();
    public static final List<String> registered = syncList();

    static JSONObject data;
    static byte[] png;
    static int nextUid = 1001;
    static final Map<String, Integer> pushCursor = new HashMap<>();
    static boolean started;

    public static synchronized void start() {
        if (started) return;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8));
            png = Files.readAllBytes(Paths.get(DIR + "img.png"));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "weibo.p12")) {
                ks.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newFixedThreadPool(4);
            for (HttpServer s : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(pool);
                s.start();
            }
            started = true;
        } catch (Exception e) {
            throw new RuntimeException("stub servers failed to start", e);
        }
    }

    public static void main(String[] a) {
        start();
        System.out.println("stub servers on :80 and :443");
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            JSONObject out = null;
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png);
            } else if (path.equals("/api.php")) {
                out = api(ex, p);
            } else if (path.equals("/2/statuses/user_timeline.json")) {
                // Unlike api.weibo.com, which requires an OAuth access_token and returns the
                // timeline of the user named, this handler checks no token and ignores uid. It
                // serves every caller the same statuses, paged by page and count.
                int page = Math.max(1, num(p.get("page"), 1)), count = num(p.get("count"), 20);
                out = o("statuses", slice(data.optJSONArray("statuses"), (page - 1) * count, count));
            } else if (path.equals("/2/comments/show.json")) {
                // No access_token is checked here either, unlike the real comments/show.json. An
                // id with no entry gets an empty list rather than an error.
                JSONArray c = arr("weibo_comments", str(p.get("id")));
                out = o("comments", c == null ? new JSONArray() : c);
            } else {
                send(ex, 404, HTML, bytes("not found"));
            }
            if (out != null) send(ex, 200, "application/json; charset=utf-8", bytes(out.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, HTML, bytes(String.valueOf(e))); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    // Answers one /api.php request (one at a time); returns the JSON, or null if a page was sent.
    static synchronized JSONObject api(HttpExchange ex, Map<String, String> p) throws Exception {
        String uid = str(p.get("uid")), sname = str(p.get("sname")), id = str(p.get("id"));
        String content = str(p.get("content")), key = uid + "/" + sname;
        int offset = num(p.get("offset"), 0), count = num(p.get("count"), 10);
        String action = str(p.get("action")), name = str(p.get("username")).trim();
        if (action.equals("dobind") && name.isEmpty()) action = "bind"; // ask again
        switch (action) {
            case "reg":
                registered.add("u" + nextUid);
                return o("uid", "u" + nextUid++);
            case "list":
                return o("list", slice(arr("parts", str(p.get("sa"))), offset, count));
            case "article": {
                JSONObject it = item(id);
                if (it == null) return msg("0", "文章不存在");
                String url = "http://api.example/a/" + id;
                return o("title", it.optString("title"))
                        .put("content", "<p>" + esc(it.optString("des")) + "</p>")
                        .put("shortid", it.optString("title") + " " + url).put("shareurl", url);
            }
            case "comments": {
                JSONArray all = new JSONArray(), base = arr("comments", id);
                for (int i = 0; base != null && i < base.length(); i++) all.put(base.get(i));
                List<JSONObject> mine = comments.get(id);
                for (int i = 0; mine != null && i < mine.size(); i++) all.put(mine.get(i));
                return o("total", String.valueOf(all.length())).put("list", slice(all, offset, count));
            }
            case "wzpl": {
                if (content.isEmpty()) return msg("0", "评论内容不能为空");
                if (item(id) == null) return msg("0", "文章不存在");
                JSONObject c = o("name", str(p.get("name"))).put("content", content)
                        .put("adddate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                comments.computeIfAbsent(id, k -> StubServer.<JSONObject>syncList()).add(0, c);
                return msg("1", "评论成功");
            }
            case "bbs": {
                String pw = data.optJSONObject("users").optString(str(p.get("username")), null);
                boolean inQuery = String.valueOf(ex.getRequestURI().getQuery()).contains("password=");
                return pw != null && pw.equals(p.get("password")) && !inQuery ? msg("1", "登陆成功") : msg("0", "用户名或密码错误");
            }
            case "dobind":
                bindings.put(key, name);
                ex.getResponseHeaders().set("Location", "http://api.example/api.php?action=bindok&sname="
                        + enc(sname) + "&userid=" + enc(name) + "&username=" + enc(name));
                send(ex, 302, HTML, new byte[0]);
                return null;
            case "bind":
                html(ex, "<form method=\"get\" action=\"/api.php\">"
                        + "<input type=\"hidden\" name=\"action\" value=\"dobind\">"
                        + "<input type=\"hidden\" name=\"uid\" value=\"" + esc(uid) + "\">"
                        + "<input type=\"hidden\" name=\"sname\" value=\"" + esc(sname) + "\">"
                        + "<p>用户名 <input type=\"text\" name=\"username\" id=\"username\"></p>"
                        + "<input type=\"submit\" id=\"submit\" value=\"登录并绑定\"></form>");
                return null;
            case "bindok":
                html(ex, "ok");
                return null;
            case "unbind":
                return bindings.remove(key) != null ? msg("1", "解除绑定成功") : msg("0", "尚未绑定");
            case "share":
                if (!bindings.containsKey(key)) return msg("0", "请先绑定账号");
                if (content.isEmpty()) return msg("0", "分享内容不能为空");
                shares.add(p);
                return msg("1", "分享成功");
            case "feedback":
                if (content.isEmpty()) return msg("0", "反馈内容不能为空");
                feedback.add(p);
                return msg("1", "感谢反馈");
            case "push": {
                JSONArray all = data.optJSONArray("push");
                int i = pushCursor.containsKey(uid) ? pushCursor.get(uid) : 0;
                if (all == null || i >= all.length()) return new JSONObject();
                pushCursor.put(uid, i + 1);
                return all.getJSONObject(i);
            }
            default:
                return msg("0", "unknown action");
        }
    }

    // Finds the list item with this nid in any part.
    static JSONObject item(String nid) {
        JSONObject parts = data.optJSONObject("parts");
        for (Iterator<String> k = parts.keys(); k.hasNext(); ) {
            JSONArray a = parts.optJSONArray(k.next());
            for (int i = 0; i < a.length(); i++) {
                if (nid.equals(a.optJSONObject(i).optString("nid"))) return a.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONArray slice(JSONArray a, int from, int count) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); a != null && i < a.length() && i < from + count; i++) out.put(a.get(i));
        return out;
    }

    static JSONObject msg(String code, String m) throws Exception { return o("code", code).put("msg", m); }

    static JSONObject o(String k, Object v) throws Exception { return new JSONObject().put(k, v); }

    static JSONArray arr(String obj, String k) { return data.optJSONObject(obj).optJSONArray(k); }

    // Query string plus a form-encoded POST body.
    static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parse(String s, Map<String, String> p) throws Exception {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void html(HttpExchange ex, String body) throws Exception {
        send(ex, 200, HTML, bytes("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>"));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static <T> List<T> syncList() { return Collections.synchronizedList(new ArrayList<T>()); }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static String str(String s) { return s == null ? "" : s; }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String enc(String s) throws Exception { return URLEncoder.encode(s, "UTF-8"); }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
