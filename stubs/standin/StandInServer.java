// Part of the stand-in for the app's server (stubs/standin): the HTTP server, its routes and sessions.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in for the app's server: answers the endpoints that the app calls, on 127.0.0.1, from
 * state kept in memory. The state is built from small seed files ({@code /standin/<area>.json}) and
 * changed by requests; nothing is a canned reply.
 *
 * <p>Use: {@link #start()} once per JVM, before {@code NetApi} is first loaded (it sets the system
 * property {@code netapi.base} that NetApi reads); {@link #reset()} between tests to go back to the
 * seed. {@code main} starts it on its own and prints the base URL. With {@code -Dstandin.log=true}
 * every request is logged to stderr; a path without a route is always logged and answered 404.
 *
 * <p>Each area of the app is one {@link Area} class, listed once in {@link #AREAS}.
 */
public final class StandInServer {

    /**
     * The areas that the stand-in answers. To add one, write a class implementing {@link Area}
     * (its routes and its state), put its seed in {@code stubs/standin/<name>.json}, and add one line
     * here.
     */
    private static final Area[] AREAS = {
            new LoginRoutes(),
            new MainRoutes(),
            new WalletRoutes(),
            new OrderRoutes(),
            new ProfileRoutes(),
            new SettingsRoutes(),
    };

    /** Handles the requests of one path. */
    public interface Handler {
        /**
         * Returns the reply: usually {@link #ok}, {@link #fail} or {@link #expired}; any other
         * object is written as JSON with Gson.
         */
        Object handle(Request request) throws Exception;
    }

    /** Every handler and every state change runs under this lock, one request at a time. */
    static final Object LOCK = new Object();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final boolean LOG = Boolean.getBoolean("standin.log");

    private static StandInServer sInstance;
    /** Set by {@link #down}: every request is then answered 503. */
    private static volatile boolean sDown;

    private final Map<String, Handler> mRoutes = new HashMap<>();
    /** The one handler of the paths outside {@code /app}, or null (they are answered 404). */
    private Handler mOutside;
    private final Map<String, JsonObject> mSessions = new HashMap<>();
    private HttpServer mHttp;
    private String mBaseUrl;

    private StandInServer() {
    }

    // ------------------------------------------------------------------ starting and resetting

    /**
     * Starts the server once per JVM (later calls return the same URL) and sets the system property
     * {@code netapi.base} to its base URL, {@code http://127.0.0.1:PORT/app}.
     */
    public static synchronized String start() {
        if (sInstance == null) {
            StandInServer server = new StandInServer();
            for (Area area : AREAS) {
                area.register(server);
            }
            try {
                server.listen();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            sInstance = server;
            server.loadAll();
        }
        System.setProperty("netapi.base", sInstance.mBaseUrl);
        return sInstance.mBaseUrl;
    }

    /** Reloads every area's state from its seed and ends every session. Starts the server if needed. */
    public static void reset() {
        start();
        sDown = false;
        sInstance.loadAll();
    }

    /**
     * For tests: while {@code down} is true the server answers every request with 503, as a server
     * that is down, and changes no state.
     */
    public static void down(boolean down) {
        sDown = down;
    }

    /** The base URL, {@code http://127.0.0.1:PORT/app}; null before {@link #start()}. */
    public static synchronized String baseUrl() {
        return sInstance == null ? null : sInstance.mBaseUrl;
    }

    /** The running instance of an area class from {@link #AREAS}, e.g. for test helpers. */
    public static <T extends Area> T area(Class<T> type) {
        for (Area area : AREAS) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException("no stand-in area " + type.getName());
    }

    public static void main(String[] args) throws InterruptedException {
        String url = start();
        System.out.println(url);
        System.out.flush();
        Thread.currentThread().join();
    }

    private void loadAll() {
        synchronized (LOCK) {
            mSessions.clear();
            for (Area area : AREAS) {
                area.load(seed(area.name()));
            }
        }
    }

    /** Reads {@code /standin/<name>.json} from the class path; an empty object when it is missing. */
    static JsonObject seed(String name) {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name + ".json");
        if (in == null) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(reader);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("bad stand-in seed /standin/" + name + ".json", e);
        }
    }

    // ------------------------------------------------------------------ routes and sessions

    /**
     * Registers the handler for a path after {@code /app}, e.g. {@code /service/portal/login}, for
     * every method. The path is trimmed (some of NetApi's URLs end in a space). A path can have
     * only one handler: two areas claiming one path is an error.
     */
    public void route(String path, Handler handler) {
        String key = path.trim();
        if (mRoutes.containsKey(key)) {
            throw new IllegalStateException("stand-in route registered twice: " + key);
        }
        mRoutes.put(key, handler);
    }

    /**
     * Registers the one handler for every path outside {@code /app} (the OSS stand-in: an upload's
     * path is its object key); its {@link Request#path} is the whole path.
     */
    public void routeOutside(Handler handler) {
        if (mOutside != null) {
            throw new IllegalStateException("stand-in outside route registered twice");
        }
        mOutside = handler;
    }

    /** Opens a session for the doctor and returns its new random token. */
    public String signIn(JsonObject doctor) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        mSessions.put(token.toString(), doctor);
        return token.toString();
    }

    /** Ends the session of this token; nothing happens for an unknown one. */
    public void signOut(String token) {
        if (token != null) {
            mSessions.remove(token);
        }
    }

    /** The doctor signed in with this token, or null. */
    public JsonObject doctorFor(String token) {
        return token == null ? null : mSessions.get(token);
    }

    // ------------------------------------------------------------------ replies

    /** {@code {"code":"0","message":"操作成功","success":true,"data":data}}; a null data is left out. */
    public static JsonObject ok(Object data) {
        return ok(data, "操作成功");
    }

    /**
     * A success with the given message; a null message (or data) is left out of the reply, which
     * some screens read as "no message" (e.g. the SMS screens then show their own text).
     */
    public static JsonObject ok(Object data, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        if (message != null) {
            reply.addProperty("message", message);
        }
        reply.addProperty("success", true);
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return reply;
    }

    /** {@code {"code":"1","message":message,"success":false}}. */
    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("message", message);
        reply.addProperty("success", false);
        return reply;
    }

    /**
     * {@code {"code":"-1","message":"登录已过期,请重新登录","success":true}}: the app goes to login.
     * The flag is true because most screens read the code only inside {@code isSuccess()}.
     */
    public static JsonObject expired() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "-1");
        reply.addProperty("message", "登录已过期,请重新登录");
        reply.addProperty("success", true);
        return reply;
    }

    /**
     * Page {@code number} (from 0) of {@code size} rows, as the app's list replies carry it:
     * {@code {content, number, size, totalElements, totalPages}}.
     */
    public static JsonObject page(List<? extends JsonElement> rows, Request req) {
        int number = Math.max(0, intOf(req.get("number"), 0));
        int size = intOf(req.get("size"), 10);
        if (size <= 0) {
            size = 10;
        }
        JsonArray content = new JsonArray();
        for (int i = number * size; i < Math.min(rows.size(), (number + 1) * size); i++) {
            content.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("number", number);
        result.addProperty("size", size);
        result.addProperty("totalElements", rows.size());
        result.addProperty("totalPages", (rows.size() + size - 1) / size);
        return result;
    }

    /** The number in {@code value}, or {@code def} when there is none. */
    public static int intOf(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void listen() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "standin-http");
            t.setDaemon(true);
            return t;
        });
        mHttp.setExecutor(pool);
        mHttp.createContext("/", this::exchange);
        mHttp.start();
        mBaseUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/app";
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if (sDown) {
                send(ex, 503, fail("服务器异常"));
                return;
            }
            URI uri = ex.getRequestURI();
            String fullPath = uri.getPath() == null ? "" : uri.getPath().trim();
            boolean inApp = fullPath.equals("/app") || fullPath.startsWith("/app/");
            if (!inApp && mOutside == null) {
                notFound(ex, fullPath);
                return;
            }
            String path = inApp ? fullPath.substring("/app".length()).trim() : fullPath;
            Request request = new Request(ex.getRequestMethod(), path);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    request.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            Request.parseUrlEncoded(uri.getRawQuery(), request.params);
            readBody(ex, request);

            String token = request.header("token");
            if (token == null || token.isEmpty()) {
                token = request.param("token");
            }
            request.token = token == null || token.isEmpty() ? null : token;

            Handler handler = inApp ? mRoutes.get(path) : mOutside;
            if (handler == null) {
                notFound(ex, ex.getRequestMethod() + " " + fullPath);
                return;
            }
            Object reply;
            synchronized (LOCK) {
                request.doctor = doctorFor(request.token);
                try {
                    reply = handler.handle(request);
                } catch (Exception e) {
                    System.err.println("standin: " + path + " failed: " + e);
                    e.printStackTrace();
                    send(ex, 500, fail("服务器异常"));
                    return;
                }
            }
            if (LOG) {
                System.err.println("standin: " + request.method + " " + path + " " + request.params
                        + (request.json != null ? " " + request.json : "") + " -> " + GSON.toJson(reply));
            }
            send(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private static void readBody(HttpExchange ex, Request request) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        request.bytes = body;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            String boundary = Request.attribute(type, "boundary");
            if (boundary != null) {
                Request.parseMultipart(body, boundary, request.params, request.files);
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            Request.parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request.params);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (lower.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    request.json = JsonParser.parseString(text);
                } catch (JsonParseException e) {
                    request.json = null;
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void notFound(HttpExchange ex, String what) throws IOException {
        System.err.println("standin: no route for " + what);
        byte[] bytes = ("no stand-in route for " + what).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(404, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A reply that is a {@link Request.Upload} is sent as the file itself (a stored upload). */
    private static void send(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] bytes;
        if (reply instanceof Request.Upload) {
            Request.Upload file = (Request.Upload) reply;
            bytes = file.bytes;
            ex.getResponseHeaders().set("Content-Type", file.contentType == null ? "application/octet-stream" : file.contentType);
        } else {
            String json = reply instanceof JsonElement ? GSON.toJson((JsonElement) reply) : GSON.toJson(reply);
            bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
