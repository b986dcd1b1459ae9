// Stands in for the mall API server the app posts to (real server not available).
// Answers form POSTs with the envelope the app parses: {"code","message":{"msg"},"businessObj","page"}.
package mallserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class MallServer {

    /** One received request: path without leading '/', form (and query) params, headers (case-insensitive keys). */
    public record Request(String path, Map<String, String> params, Map<String, String> headers) {
    }

    private static final Gson GSON = new Gson();
    private static final JsonObject SEED = readSeed();
    private static volatile String latestVersion = SEED.getAsJsonObject("latestVersion").get("newestVersion").getAsString();

    /** path (as in ApiUrls, after baseUrl) → handler returning the whole envelope. */
    private static final Map<String, Function<Map<String, String>, JsonObject>> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("api/mini/program/getlanuchId", p -> ok(SEED.get("miniProgramIds").deepCopy()));
        HANDLERS.put("api/app/check", MallServer::appCheck);
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private MallServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", 18080);
        start(port);
        System.out.println("mall stub server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public static MallServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MallServer mall = new MallServer(http);
        http.createContext("/", mall::handle);
        http.start();
        return mall;
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Version the upgrade check reports as newest; tests set it above or equal to the app's version. */
    public static void setLatestVersion(String version) {
        latestVersion = version;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        try {
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(body));
            requests.add(new Request(path, params, headers));
            Function<Map<String, String>, JsonObject> handler = HANDLERS.get(path);
            if (!"POST".equals(ex.getRequestMethod())) {
                answer = envelope(405, "method not allowed: " + ex.getRequestMethod());
            } else if (handler == null) {
                answer = envelope(404, "unknown path: " + path);
            } else {
                answer = handler.apply(params);
            }
        } catch (IllegalArgumentException e) {
            requests.add(new Request(path, Map.of(), headers));
            answer = envelope(400, "bad request: " + e.getMessage());
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject appCheck(Map<String, String> params) {
        String v = params.get("v");
        if (v == null || !v.matches("\\d+(\\.\\d+)*")) {
            throw new IllegalArgumentException("v must be a dotted version, got " + v);
        }
        JsonObject version = SEED.getAsJsonObject("latestVersion").deepCopy();
        String latest = latestVersion;
        boolean newer = compareVersions(latest, v) > 0;
        version.addProperty("newestVersion", latest);
        version.addProperty("isPromptUpgrade", newer ? "1" : "0");
        if (!newer) {
            version.addProperty("isForceUpgrade", "0");
        }
        return ok(version);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i]) : -1;
            int n = i < y.length ? Integer.parseInt(y[i]) : -1;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonObject ok(JsonElement businessObj) {
        JsonObject answer = envelope(200, "success");
        answer.add("businessObj", businessObj);
        answer.add("page", new JsonObject());
        return answer;
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject message = new JsonObject();
        message.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("message", message);
        return answer;
    }

    private static JsonObject readSeed() {
        try {
            return JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath(), e);
        }
    }
}
