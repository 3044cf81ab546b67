package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the Twitter REST API v1.1 under /twitter/1.1/, the calls twitter4j makes for the
 * app: search/tweets.json (q, count, max_id; with search_metadata), statuses/user_timeline.json
 * (screen_name, count, max_id) and statuses/show/<id>.json. Every request must carry an OAuth
 * Authorization header; its signature is not checked. Tweets come newest first from the seed
 * (seed/tweets.json).
 */
class Twitter {
    private static final int DEFAULT_COUNT = 15;
    private final State mState;

    Twitter(State state) {
        mState = state;
    }

    Backend.Answer handle(String method, String path, Map<String, String> params, Headers headers) {
        String auth = headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("OAuth ")) {
            return error(400, 215, "Bad Authentication data.");
        }
        if ("GET".equals(method) && path.equals("search/tweets.json")) {
            // A missing or empty q matches every tweet here, since splitting an empty string gives
            // one empty word, which every text contains; the real search endpoint answers a
            // missing q with an error.
            String q = params.getOrDefault("q", "").trim();
            List<ObjectNode> found = page(params, tweet -> matches(q, tweet.path("text").asText()));
            ObjectNode answer = State.JSON.createObjectNode();
            ArrayNode statuses = answer.putArray("statuses");
            found.forEach(tweet -> statuses.add(wire(tweet)));
            ObjectNode meta = answer.putObject("search_metadata");
            meta.put("completed_in", 0.01).put("count", found.size()).put("query", q)
                    .put("max_id", found.isEmpty() ? 0 : found.get(0).path("id").asLong())
                    .put("since_id", 0);
            if (!found.isEmpty()) {
                // q goes into next_results as given, while the real API URL-encodes it, so here a
                // query holding spaces or & does not read back as the same query.
                meta.put("next_results", "?max_id=" + (found.get(found.size() - 1).path("id").asLong() - 1) + "&q=" + q);
            }
            return Backend.Answer.json(200, answer);
        }
        if ("GET".equals(method) && path.equals("statuses/user_timeline.json")) {
            String user = params.getOrDefault("screen_name", "");
            if (!mState.tweetUsers.containsKey(user.toLowerCase(Locale.ROOT))) {
                return error(404, 34, "Sorry, that page does not exist.");
            }
            ArrayNode answer = State.JSON.createArrayNode();
            page(params, tweet -> tweet.path("user").asText().equalsIgnoreCase(user)).forEach(tweet -> answer.add(wire(tweet)));
            return Backend.Answer.json(200, answer);
        }
        if ("GET".equals(method) && path.startsWith("statuses/show/") && path.endsWith(".json")) {
            String id = path.substring("statuses/show/".length(), path.length() - ".json".length());
            for (ObjectNode tweet : mState.tweets) {
                if (tweet.path("id").asText().equals(id)) {
                    return Backend.Answer.json(200, wire(tweet));
                }
            }
            return error(404, 144, "No status found with that ID.");
        }
        return error(404, 34, "Sorry, that page does not exist.");
    }

    /** The newest tweets that pass the filter, at or below max_id, at most count of them. */
    private List<ObjectNode> page(Map<String, String> params, java.util.function.Predicate<ObjectNode> filter) {
        long maxId = params.containsKey("max_id") ? Long.parseLong(params.get("max_id")) : Long.MAX_VALUE;
        // Both endpoints default to 15 here and no upper limit is applied; the real user_timeline
        // defaults to 20, and the real API caps count.
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : DEFAULT_COUNT;
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode tweet : mState.tweets) {
            if (found.size() < count && tweet.path("id").asLong() <= maxId && filter.test(tweet)) {
                found.add(tweet);
            }
        }
        return found;
    }

    /** Twitter's plain search: every word of the query is in the text, ignoring case. */
    private static boolean matches(String query, String text) {
        for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    private ObjectNode wire(ObjectNode tweet) {
        ObjectNode status = tweet.deepCopy();
        status.put("id_str", tweet.path("id").asText());
        status.set("user", mState.tweetUsers.get(tweet.path("user").asText().toLowerCase(Locale.ROOT)));
        return status;
    }

    private static Backend.Answer error(int status, int code, String message) {
        ObjectNode answer = State.JSON.createObjectNode();
        answer.putArray("errors").addObject().put("code", code).put("message", message);
        return Backend.Answer.json(status, answer);
    }
}
