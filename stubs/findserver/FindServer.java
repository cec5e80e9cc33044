// Replacement for the app's own server (which can't be had), used by the tests and the start
// command: a plain HTTP server on 127.0.0.1 that keeps its data in memory.
//
// Start: FindServer.start(port) in-process (0 = any free port), or
//   java -cp <classes>:gson.jar:zxing-core.jar findserver.FindServer [port]   (default 8080)
// App paths (/App/...): POST, form-encoded UTF-8, headers UserID + UserAuthorization (checked on
// all but the sign-in paths; a bad pair gets resultcode 401); reply {"resultcode","message","data"},
// 200 = success. Chat relay: see Chat.java. Uploads come back by GET /res/<id>/<filename>.
// Debug paths standing in for the outside world (no auth):
//   GET  /debug/sms?mobile=M            the last SMS code sent to M, as plain text (also printed)
//   POST /debug/beacon uuid,major,minor,content   a beacon and its WK:BeaconNtf card content (JSON)
//   POST /debug/groupad id,lefttext,lefturl,righttext,righturl   a group's ad links
//   POST /debug/version channelId,version,url   the newest app version of a channel
//   POST /debug/order userid,title,money,image,platform,ordertype,paystate,paytype[,balance]
//        an order and its trade record (the pay stand-in: only a test's own call pays)
package findserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class FindServer {
    interface Api {
        Object run(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is sent as it is instead of the JSON envelope. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static class Req {
        final Map<String, String> form;
        final Store.User user;

        Req(Map<String, String> form, Store.User user) {
            this.form = form;
            this.user = user;
        }

        String get(String key) {
            return form.get(key);
        }

        String need(String key) {
            String v = form.get(key);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, "missing " + key);
            return v.trim();
        }

        int getInt(String key, int def) {
            String v = form.get(key);
            try {
                return v == null ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + key);
            }
        }

        long needLong(String key) {
            try {
                return Long.parseLong(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + key);
            }
        }

        double getDouble(String key) {
            try {
                return Double.parseDouble(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + key);
            }
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer http;

    public static FindServer start(int port) throws java.io.IOException {
        FindServer s = new FindServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "findserver");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::handle);
        Accounts.register(s);
        Groups.register(s);
        Common.register(s);
        Chat.register(s);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        FindServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("findserver listening on " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a path; {@code auth} paths run only for a user whose UserID and UserAuthorization match. */
    void api(String path, boolean auth, Api api) {
        routes.put(path.toLowerCase(), api);
        if (!auth) open.add(path.toLowerCase());
    }

    static void log(String line) {
        System.out.println("[findserver] " + line);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object out;
        try {
            Map<String, String> form = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), form);
            String body = new String(readAll(ex.getRequestBody()), "UTF-8").trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                    form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                parse(body, form);
            }
            Api api = routes.get(path.toLowerCase());
            if (api == null && path.startsWith("/res/") && (out = resource(path.substring(5))) != null) {
                status = 200;
            } else if (api == null) {
                status = 404;
                out = new Raw("text/plain", ("no such path " + path).getBytes("UTF-8"));
            } else {
                synchronized (store) {
                    Store.User user = null;
                    if (!open.contains(path.toLowerCase())) {
                        user = store.users.get(ex.getRequestHeaders().getFirst("UserID"));
                        if (user == null || !user.auth.equals(ex.getRequestHeaders().getFirst("UserAuthorization")))
                            throw new Fail(401, "not logged in");
                    }
                    out = envelope(200, "ok", api.run(new Req(form, user)));
                }
            }
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, String.valueOf(e), null);
        }
        if (!(out instanceof Raw)) out = new Raw("application/json; charset=UTF-8", GSON.toJson(out).getBytes("UTF-8"));
        Raw raw = (Raw) out;
        String shown = raw.type.startsWith("application/json") ? new String(raw.bytes, "UTF-8") : status + " " + raw.type;
        log(ex.getRequestMethod() + " " + path + " -> " + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    private static Object envelope(int code, String message, Object data) {
        if (data instanceof Raw) return data;
        return Store.map("resultcode", code, "message", message, "data", data);
    }

    private Raw resource(String key) {
        byte[] b;
        synchronized (store) {
            b = store.resources.get(key);
        }
        if (b == null) return null;
        String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
                : key.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        return new Raw(type, b);
    }

    private static void parse(String raw, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
