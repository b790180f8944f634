// Backend replacement: a stand-in for the app's backend, which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's API paths from state it keeps in memory
 * (see RunnerApi, seeded from /seed.json). Set NetworkConstant.BASE to baseUrl(); the app then
 * calls BASE + "/runner_v1/..." and, for a store, BASE + storeId + "/runner_v1/...". Uploaded
 * pictures are served under /uploads/.
 */
public class BackendServer {
    private static final Pattern API_PATH = Pattern.compile("/0([^/]*)/runner_v1(/.*)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final RunnerApi api;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswered;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.api = new RunnerApi("http://127.0.0.1:" + port());
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            busy.incrementAndGet();
            try {
                exchange(exchange);
            } finally {
                lastAnswered = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for NetworkConstant.BASE. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/0";
    }

    /** Puts the state back to the seed data. */
    public synchronized void reset() {
        api.reset();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Milliseconds since the last request was answered, or 0 while one is being answered. */
    public long quietFor() {
        return busy.get() > 0 ? 0 : System.currentTimeMillis() - lastAnswered;
    }

    /** The last OTP issued for the phone, or null. */
    public synchronized String lastOtp(String phone) {
        return api.lastOtps.get(phone);
    }

    /**
     * The live state (runners, stores, orders, ...): read it, or change it between requests to
     * arrange a case. Orders keep "status", "runner_delivery_accepted", "pickup_time" and
     * "delivery_time"; each device's token of /version is under "devices".
     */
    public synchronized JsonObject state() {
        return api.state;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = readAll(exchange.getRequestBody());
            RunnerApi.Upload upload;
            synchronized (this) {
                upload = path.startsWith("/uploads/") ? api.uploads.get(path.substring("/uploads/".length())) : null;
            }
            if (upload != null) {
                String name = upload.fileName == null ? "" : upload.fileName.toLowerCase();
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
                send(exchange, 200, upload.bytes);
                return;
            }
            Matcher m = API_PATH.matcher(path);
            if (!m.matches()) throw new RunnerApi.NotFound("Unknown path " + path);
            Map<String, String> params = new HashMap<>();
            Map<String, RunnerApi.Upload> files = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                reply = api.handle(m.group(1), m.group(2), params, files);
            }
        } catch (RunnerApi.NotFound e) {
            code = 404;
            reply = error(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = error(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Reads "a=1&b=2" (form body or query string) into params. */
    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Reads a multipart/form-data body: text parts into params, parts with a file name into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, RunnerApi.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) return;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) return;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceFirst("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.put(name, new RunnerApi.Upload(headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Starts the server alone: port from the first argument, else 8080. */
    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening; NetworkConstant.BASE = " + backend.baseUrl());
    }
}
