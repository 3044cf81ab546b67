/*
 * Answers the app's server calls from one HttpServer bound to the loopback address, with all data
 * held in memory as loaded from the seed, so anything stored while running, such as uploaded
 * images or demo requests, is gone when the process stops, unlike on the real services. handle
 * reads the whole request body, runs route while holding the state's lock so requests go through
 * one at a time, and turns any exception into a 500 answer with a JSON error.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the app's servers: the hub (POST /hub: hub.snapshot.fetch, hub.snapshot.eventCard,
 * hub.requestDemo; bare results, failures as HTTP codes), the social JSON-RPC 2.0 API (POST /rpc,
 * see Rpc), the app builder's settings (GET /builder/...), the RSS-to-JSON feed service
 * (GET /rss/load?q=&num=), Twitter's REST API as twitter4j calls it (/twitter/1.1/..., see Twitter)
 * the image store the app uploads to (POST /images, GET /images/<name>) and the seed's files
 * (GET /files/<name>, from seed/files; the snapshots and the social seed name them
 * "{backend}/files/<name>").
 * All state lives in memory, loaded from the seed JSON under seed/ on the class path (State).
 * Start: java -cp <test classes>:<libs> backend.Backend 8080
 */
public class Backend {
    private final HttpServer mServer;
    final State state;
    private final Rpc mRpc;
    private final Twitter mTwitter;

    private Backend(HttpServer server) throws IOException {
        mServer = server;
        state = State.load();
        mRpc = new Rpc(state);
        mTwitter = new Twitter(state);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port) {
        try {
            // Loopback only, so unlike the public services this server cannot be reached from
            // another machine; port 0 lets the system pick a free port, which url() then reports.
            Backend backend = new Backend(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            backend.mServer.start();
            return backend;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on " + backend.url());
    }

    /** What goes back over HTTP. */
    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, JsonNode node) {
            try {
                return new Answer(status, "application/json; charset=utf-8", State.JSON.writeValueAsBytes(node));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        static Answer error(int status, String message) {
            return json(status, State.JSON.createObjectNode().put("error", message));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = read(exchange.getRequestBody());
            // one request at a time: the state needs no further locking
            synchronized (state) {
                answer = route(method, path, exchange, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.error(500, String.valueOf(e));
        }
        if (answer.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        }
        boolean empty = answer.body == null || answer.status == 304;
        exchange.sendResponseHeaders(answer.status, empty ? -1 : answer.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        }
        exchange.close();
    }

    private Answer route(String method, String path, HttpExchange exchange, byte[] body) throws IOException {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if ("POST".equals(method) && path.equals("/rpc")) {
            return withOwnUrl(mRpc.handle(body, exchange.getRequestHeaders()));
        }
        if ("POST".equals(method) && path.equals("/hub")) {
            return hub((ObjectNode) State.JSON.readTree(body), exchange.getRequestHeaders());
        }
        if ("GET".equals(method) && parts.length == 5 && parts[0].equals("builder") && parts[3].equals("settings")) {
            return builderSettings(parts[1], parts[2], parts[4]);
        }
        if ("GET".equals(method) && path.equals("/rss/load")) {
            return rss(query(exchange.getRequestURI().getRawQuery()));
        }
        if (path.startsWith("/twitter/1.1/")) {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            return mTwitter.handle(method, path.substring("/twitter/1.1/".length()), params, exchange.getRequestHeaders());
        }
        if ("POST".equals(method) && path.equals("/images")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String name = state.storeImage(body, type);
            // The answered URL points back at this server over plain HTTP rather than at a storage
            // bucket, so the image can be fetched only while this process runs.
            return Answer.json(201, State.JSON.createObjectNode().put("url", url() + "images/" + name));
        }
        if ("GET".equals(method) && parts.length == 2 && parts[0].equals("files")) {
            try (InputStream in = State.class.getClassLoader().getResourceAsStream("seed/files/" + parts[1])) {
                return in == null ? Answer.error(404, "No such file") : new Answer(200, "image/png", read(in));
            }
        }
        if ("GET".equals(method) && parts.length == 2 && parts[0].equals("images")) {
            State.Image image = state.images.get(parts[1]);
            return image == null ? Answer.error(404, "No such image") : new Answer(200, image.type, image.bytes);
        }
        return Answer.error(404, "No route for " + method + " " + path);
    }

    // --- hub ------------------------------------------------------------------------------------

    private Answer hub(ObjectNode request, com.sun.net.httpserver.Headers headers) {
        ObjectNode app = state.apps.get(headers.getFirst("X-Api-Key"));
        String method = request.path("method").asText();
        JsonNode params = request.path("params");
        switch (method) {
            case "hub.snapshot.fetch": {
                if (app == null) {
                    return Answer.error(403, "Unknown api key");
                }
                String eventId = headers.getFirst("X-Event-Id");
                JsonNode snapshot;
                if (eventId == null) {
                    snapshot = app.get("snapshot");
                } else {
                    ObjectNode event = state.events.get(eventId);
                    if (event == null || !app.path("apiKey").asText().equals(event.path("apiKey").asText())) {
                        return Answer.error(404, "No event " + eventId);
                    }
                    snapshot = event.get("snapshot");
                }
                long known = parseLong(headers.getFirst("X-Snapshot-Version"));
                if (snapshot.path("snapshot").asLong() <= known) {
                    return new Answer(304, null, null);
                }
                return withOwnUrl(Answer.json(200, snapshot));
            }
            case "hub.snapshot.eventCard": {
                if (app == null) {
                    return Answer.error(403, "Unknown api key");
                }
                JsonNode wanted = params.path(0);
                if (wanted.size() > 10) {
                    return Answer.error(400, "At most 10 event cards per request");
                }
                ObjectNode cards = State.JSON.createObjectNode();
                for (Iterator<Map.Entry<String, JsonNode>> it = wanted.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> entry = it.next();
                    ObjectNode event = state.events.get(entry.getKey());
                    if (event == null || !app.path("apiKey").asText().equals(event.path("apiKey").asText())) {
                        continue;
                    }
                    JsonNode card = event.get("card");
                    ObjectNode answer = cards.putObject(entry.getKey());
                    if (card.path("version").asInt() == entry.getValue().asInt()) {
                        answer.put("code", 304);
                    } else {
                        answer.put("code", 200).set("data", card);
                    }
                }
                return Answer.json(200, cards);
            }
            case "hub.requestDemo": {
                String name = params.path(0).asText("").trim();
                String email = params.path(1).asText("").trim();
                if (name.isEmpty() || email.isEmpty()) {
                    return Answer.error(400, "name and email are required");
                }
                ObjectNode demo = state.demoRequests.addObject().put("name", name).put("email", email);
                demo.set("company", params.path(2));
                demo.set("message", params.path(3));
                return Answer.json(200, State.JSON.createObjectNode().put("status", "received"));
            }
            default:
                return Answer.error(400, "Unknown hub method " + method);
        }
    }

    // --- builder, rss ---------------------------------------------------------------------------

    private Answer builderSettings(String kind, String id, String which) {
        JsonNode settings = state.builderSettings.path(kind).path(id).path(which);
        return settings.isMissingNode() ? Answer.error(404, "No " + which + " settings for " + id) : Answer.json(200, settings);
    }

    private Answer rss(Map<String, String> query) {
        JsonNode feed = state.feeds.get(query.get("q"));
        ObjectNode answer = State.JSON.createObjectNode();
        if (feed == null) {
            answer.putNull("responseData");
            answer.put("responseDetails", "Feed could not be loaded.");
            answer.put("responseStatus", 400);
            return Answer.json(200, answer);
        }
        int num = query.containsKey("num") ? Integer.parseInt(query.get("num")) : 4;
        ObjectNode copy = feed.deepCopy();
        ArrayNode entries = copy.putArray("entries");
        for (JsonNode entry : feed.path("entries")) {
            if (entries.size() < num) {
                entries.add(entry);
            }
        }
        answer.putObject("responseData").set("feed", copy);
        answer.putNull("responseDetails");
        answer.put("responseStatus", 200);
        return Answer.json(200, answer);
    }

    // --- helpers --------------------------------------------------------------------------------

    /** Files of the seed (seed/files) are named "{backend}/files/<name>" there: served here. */
    private Answer withOwnUrl(Answer answer) {
        return new Answer(answer.status, answer.contentType,
                new String(answer.body, StandardCharsets.UTF_8).replace("{backend}/", url()).getBytes(StandardCharsets.UTF_8));
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
