// Stand-in of the app's backend (its servers cannot be had): a small HTTP server over an in-memory store.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend on this machine. The app reaches it through OnAirConsts, whose hosts all come from
 * the system property {@code firsteye.server} ({@code http://127.0.0.1:PORT/}).
 * <p>
 * Endpoints are a map path -> {@link Handler}. A path is written without its leading slash
 * ("api/xy/toc/v1/addActionLogByFans"); a path starting with "*&#47;" matches any url ending in
 * the rest, for urls with a {@code OnAirConsts.pathCommonParam()} segment in front
 * ("companyId/appCode/userId/serviceCode/v2/..."); that segment is then {@link Request#prefix}.
 * A path ending in "/*" matches any url under the rest (files by their path).
 * Query parameters and a JSON (or form) body are merged into {@link Request#params}.
 * A handler returns the answer: a String as is (HTML when it starts with "<"), a byte[] as a file
 * of the path's type, anything else as JSON.
 * <p>
 * Areas register their endpoints in {@link #BackendServer(Store)}; add a line there for a new area.
 */
public class BackendServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        /** Path without leading slash, repeated slashes collapsed. */
        public final String path;
        /** For "*&#47;" routes: what stands before the matched part (no slashes at its ends). */
        public final String prefix;
        public final Map<String, String> query;
        /** Query and body fields; a body field wins over a query one of the same name. */
        public final Map<String, Object> params;
        public final String body;
        /** The body's bytes as sent (for a multipart file). */
        public byte[] raw;
        public final Headers headers;
        final Handler handler;

        Request(Handler handler, String method, String path, String prefix, Map<String, String> query,
                Map<String, Object> params, String body, Headers headers) {
            this.method = method;
            this.path = path;
            this.prefix = prefix;
            this.query = query;
            this.params = params;
            this.body = body;
            this.headers = headers;
            this.handler = handler;
        }

        /** A parameter as text, "" when absent. */
        public String param(String name) {
            Object value = params.get(name);
            return value == null ? "" : String.valueOf(value);
        }

        /** A parameter as a number, def when absent or not a number. */
        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Segment i (from 0) of the prefix, "" when there is none. */
        public String prefixSegment(int i) {
            String[] segments = prefix.split("/", -1);
            return i < segments.length ? segments[i] : "";
        }
    }

    /** The usual answer: {"code":0,"message":"success","data":data} ("data" left out when null). */
    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("message", "success");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    /** A failure answer in the same envelope. */
    public static JSONObject fail(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", msg);
        return answer;
    }

    private static final String DATA_PROPERTY = "firsteye.backend.data";
    private static final String DATA_FILE = "stubs/backend/data.json";

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswer;
    private ExecutorService executor;

    BackendServer(Store store) {
        this.store = store;
        ActionLogEndpoints.register(this);
        InteractEndpoints.register(this);
        FeedEndpoints.register(this);
        UserEndpoints.register(this);
        CommentEndpoints.register(this);
        DetailEndpoints.register(this);
        ReportEndpoints.register(this);
        HomeEndpoints.register(this);
        MineEndpoints mine = MineEndpoints.register(this);
        IntegralEndpoints.register(this, mine);
        ProfileEndpoints.register(this, mine);
        FollowEndpoints.register(this);
        MediaEndpoints.register(this);
        LiveEndpoints.register(this, routes::get);
        GatewayEndpoints.register(this);
        ShellEndpoints.register(this);
        PushEndpoints.register(this);
        FrequencyEndpoints.register(this, routes::get);
        UgcEndpoints.register(this);
        UgcUploadEndpoints.register(this);
        NewTimesEndpoints.register(this, routes::get);
        TvEndpoints.register(this);
        CircleEndpoints.register(this, mine, routes::get);
        LegacyEndpoints.register(this);
    }

    /** Adds an endpoint (see the class comment for the path forms). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * Starts on 127.0.0.1:port (0 = a free port) with a store seeded from data.json: the file
     * named by the property {@code firsteye.backend.data}, else stubs/backend/data.json under the
     * working directory, with the data-*.json files beside it.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(new Store(readData()));
        backend.listen(port);
        return backend;
    }

    private static JSONObject readData() throws IOException {
        File file = new File(System.getProperty(DATA_PROPERTY, DATA_FILE));
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // An area may keep its seed in a file of its own beside it (data-<area>.json).
        File[] areas = file.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("data-") && name.endsWith(".json"));
        if (areas != null) {
            for (File area : areas) {
                data.putAll(JSON.parseObject(new String(Files.readAllBytes(area.toPath()), StandardCharsets.UTF_8)));
            }
        }
        return data;
    }

    /** The bytes of a file beside the data file (a placeholder image the server hands out). */
    static byte[] readFile(String name) throws IOException {
        File dir = new File(System.getProperty(DATA_PROPERTY, DATA_FILE)).getAbsoluteFile().getParentFile();
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "backend");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("backend listening on http://127.0.0.1:" + backend.port() + "/");
        Thread.currentThread().join();
    }

    /** True when no request has been in progress for the given time. */
    public boolean idleFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswer = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Request request = parse(exchange);
            if (request == null) {
                status = 404;
                answer = fail(404, "no endpoint " + exchange.getRequestURI()).toJSONString();
            } else {
                Object result;
                synchronized (store) {
                    result = request.handler.handle(request);
                }
                if (result instanceof byte[]) {
                    String type = URLConnection.guessContentTypeFromName(request.path);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, (byte[]) result);
                    return;
                }
                answer = result instanceof String ? (String) result : JSON.toJSONString(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail(500, String.valueOf(e)).toJSONString();
        }
        if (status == 404) {
            System.err.println("backend: no endpoint for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        send(exchange, status, (answer.startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8",
                answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Finds the route and reads the request; null when no route matches. */
    private Request parse(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // A url such as host + "/api/..." after a host ending in "/" arrives as "//api/...",
        // which URI reads as an authority: put it back into the path.
        String rawPath = (uri.getRawAuthority() != null ? "//" + uri.getAuthority() : "") + uri.getPath();
        String trimmed = rawPath.replaceAll("^/+", "").replaceAll("/+$", "");
        String path = trimmed.replaceAll("/{2,}", "/");

        Handler handler = routes.get(path);
        String prefix = "";
        if (handler == null) {
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                String key = route.getKey();
                if (key.startsWith("*/") && trimmed.endsWith(key.substring(1))) {
                    handler = route.getValue();
                    prefix = trimmed.substring(0, trimmed.length() - key.length() + 1).replaceAll("^/+", "");
                    break;
                }
                if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                    handler = route.getValue();
                    break;
                }
            }
        }
        if (handler == null) {
            return null;
        }

        Map<String, String> query = decodeForm(uri.getRawQuery());
        byte[] raw = readBytes(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, Object> params = new LinkedHashMap<String, Object>(query);
        String trimmedBody = body.trim();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (trimmedBody.startsWith("{")) {
            params.putAll(JSON.parseObject(trimmedBody));
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(decodeForm(trimmedBody));
        }
        Request request = new Request(handler, exchange.getRequestMethod(), path, prefix, query, params, body,
                exchange.getRequestHeaders());
        request.raw = raw;
        return request;
    }

    private static Map<String, String> decodeForm(String form) throws UnsupportedEncodingException {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
