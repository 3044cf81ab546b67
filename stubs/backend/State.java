/*
 * Builds the fake backend's whole state in memory. load() reads the seed resources in a fixed
 * order (apps, events, builder settings, feeds, people, social, tweets), deep-copies each record
 * into keyed maps, and stamps revs from the shared counter, so seed order decides every starting
 * rev. A missing resource throws IOException. The lookup helpers scan every record and return the
 * first match, or null. snapshotOf() falls back to the app keyed by the event key minus its first
 * two characters, and to an empty object when neither exists. Nothing is ever written back to the
 * seed files.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's data, in memory, loaded from the class-path resources seed/*.json (stubs/seed in
 * the tree). Records are kept as JSON objects in the app's wire form; fields the app never gets
 * (passwords, owners) are kept beside them. Ids and revs come from one sequence, zero-padded so
 * that string order is creation order, as the app's paging compares them as strings.
 */
class State {
    static final ObjectMapper JSON = new ObjectMapper();

    /** apiKey -> {apiKey, appId, snapshot, events: [ids], hubSettings, badgeTags: [..]} */
    final Map<String, ObjectNode> apps = new LinkedHashMap<>();
    /** event id -> {id, apiKey, snapshot, card} */
    final Map<String, ObjectNode> events = new LinkedHashMap<>();
    /** builder settings: {"apps": {appId: {social, common}}, "stages": {appStageId: {feedback}}} */
    JsonNode builderSettings;
    /** feed url -> feed {title, link, description, entries: [...]} */
    final Map<String, JsonNode> feeds = new HashMap<>();

    final Map<String, ObjectNode> devices = new HashMap<>();
    /** profile id -> Profile {id, isBanned, settings, social} */
    final Map<String, ObjectNode> profiles = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** "network:token" -> account name, what the social network would answer for a token */
    JsonNode socialTokens;
    final Map<String, String> resetTokens = new HashMap<>();
    /** badge id -> Badge {id, rev, attrs}; owner in badgeOwners */
    final Map<String, ObjectNode> badges = new LinkedHashMap<>();
    final Map<String, String> badgeOwners = new HashMap<>();
    /** attendee id -> {id, rev, event, profile, badge, checkedIn, createdAt} (stored form) */
    final Map<String, ObjectNode> attendees = new LinkedHashMap<>();
    /** content id -> {id, rev, type: post|photo, event, owner, attrs, attachments, createdAt, likes, replies, hidden} */
    final Map<String, ObjectNode> content = new LinkedHashMap<>();
    /** poll id -> QuickPollEntry-like record, plus event, linkedTo, answers per profile */
    final Map<String, ObjectNode> polls = new LinkedHashMap<>();
    /** ad id -> Advertisement, plus event */
    final Map<String, ObjectNode> ads = new LinkedHashMap<>();
    /** chat messages in order: {id, event, from (badge id), to (badge id), text, createdAt} */
    final List<ObjectNode> messages = new ArrayList<>();
    /** notifications in order: {id, profile (receiver), event, verb, actor (attendee id), object (reply/like id), target (content id), createdAt} */
    final List<ObjectNode> notifications = new ArrayList<>();
    /** owner (profile or device id) -> briefcase id -> Briefcase */
    final Map<String, Map<String, ObjectNode>> briefcases = new HashMap<>();
    /** Eventbrite tickets: {barcode, orderId, email, name, event, used} */
    final List<ObjectNode> tickets = new ArrayList<>();
    /** session id -> [ratings] */
    JsonNode ratings;
    final ArrayNode demoRequests = JSON.createArrayNode();
    final Map<String, Image> images = new HashMap<>();
    /** tweets newest first: {id, user (screen name), text, created_at} */
    final List<ObjectNode> tweets = new ArrayList<>();
    /** lower-case screen name -> Twitter user {id, screen_name, name} */
    final Map<String, JsonNode> tweetUsers = new HashMap<>();

    private long mSequence;

    static final class Image {
        final byte[] bytes;
        final String type;

        Image(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static State load() throws IOException {
        State state = new State();
        for (JsonNode app : seed("apps.json")) {
            ObjectNode copy = app.deepCopy();
            copy.set("snapshot", seed(app.path("snapshot").asText()));
            state.apps.put(app.path("apiKey").asText(), copy);
        }
        for (JsonNode event : seed("events.json")) {
            ObjectNode copy = event.deepCopy();
            copy.set("snapshot", seed(event.path("snapshot").asText()));
            ((ObjectNode) copy.path("snapshot").path("data")).set("card", event.get("card"));
            state.events.put(event.path("id").asText(), copy);
        }
        state.builderSettings = seed("builder.json");
        for (Iterator<Map.Entry<String, JsonNode>> it = seed("feeds.json").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> feed = it.next();
            state.feeds.put(feed.getKey(), feed.getValue());
        }

        JsonNode people = seed("people.json");
        for (JsonNode profile : people.path("profiles")) {
            ObjectNode copy = profile.deepCopy();
            state.passwords.put(copy.path("id").asText(), copy.remove("password").asText());
            state.profiles.put(copy.path("id").asText(), copy);
        }
        for (JsonNode badge : people.path("badges")) {
            ObjectNode copy = badge.deepCopy();
            state.badgeOwners.put(copy.path("id").asText(), copy.remove("profile").asText());
            copy.put("rev", state.rev());
            state.badges.put(copy.path("id").asText(), copy);
        }
        for (JsonNode attendee : people.path("attendees")) {
            ObjectNode copy = ((ObjectNode) attendee.deepCopy()).put("rev", state.rev());
            state.attendees.put(copy.path("id").asText(), copy);
        }
        state.socialTokens = people.path("socialTokens");
        for (JsonNode ticket : people.path("tickets")) {
            state.tickets.add(ticket.deepCopy());
        }

        JsonNode social = seed("social.json");
        for (JsonNode item : social.path("content")) {
            ObjectNode copy = ((ObjectNode) item.deepCopy()).put("rev", state.rev());
            state.content.put(copy.path("id").asText(), copy);
        }
        for (JsonNode poll : social.path("polls")) {
            state.polls.put(poll.path("id").asText(), poll.deepCopy());
        }
        for (JsonNode ad : social.path("ads")) {
            ObjectNode copy = ((ObjectNode) ad.deepCopy()).put("rev", state.rev());
            state.ads.put(copy.path("id").asText(), copy);
        }
        for (JsonNode message : social.path("messages")) {
            state.messages.add(((ObjectNode) message.deepCopy()).put("id", state.id("msg")));
        }
        state.ratings = social.path("ratings");

        JsonNode twitter = seed("tweets.json");
        for (JsonNode user : twitter.path("users")) {
            state.tweetUsers.put(user.path("screen_name").asText().toLowerCase(), user);
        }
        for (JsonNode tweet : twitter.path("tweets")) {
            state.tweets.add(tweet.deepCopy());
        }
        return state;
    }

    private static JsonNode seed(String name) throws IOException {
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("seed/" + name)) {
            if (in == null) {
                throw new IOException("seed/" + name + " is not on the class path");
            }
            return JSON.readTree(in);
        }
    }

    /** A new revision: later ones sort after earlier ones as strings. */
    String rev() {
        return String.format("%012d", ++mSequence);
    }

    /** A new id with the given prefix, e.g. "post-000000000042". */
    String id(String prefix) {
        return prefix + "-" + rev();
    }

    String storeImage(byte[] bytes, String type) {
        String name = id("img") + (type != null && type.contains("png") ? ".png" : ".jpg");
        images.put(name, new Image(bytes, type == null ? "image/jpeg" : type));
        return name;
    }

    /** The snapshot of an event key: the app's own for "s_" + api key. */
    JsonNode snapshotOf(String eventKey) {
        ObjectNode event = events.get(eventKey);
        if (event != null) {
            return event.get("snapshot");
        }
        ObjectNode app = apps.get(eventKey.substring(2));
        return app == null ? JSON.createObjectNode() : app.get("snapshot");
    }

    String profileByEmail(String email) {
        for (ObjectNode profile : profiles.values()) {
            if (profile.path("social").path("brivivel").asText().equalsIgnoreCase(email)) {
                return profile.path("id").asText();
            }
        }
        return null;
    }

    String profileBySocial(String network, String account) {
        for (ObjectNode profile : profiles.values()) {
            if (profile.path("social").path(network).asText().equals(account)) {
                return profile.path("id").asText();
            }
        }
        return null;
    }

    ObjectNode attendeeOf(String profileId, String event) {
        for (ObjectNode attendee : attendees.values()) {
            if (attendee.path("profile").asText().equals(profileId) && attendee.path("event").asText().equals(event)) {
                return attendee;
            }
        }
        return null;
    }

    Map<String, ObjectNode> briefcasesOf(String owner) {
        Map<String, ObjectNode> own = briefcases.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            briefcases.put(owner, own);
        }
        return own;
    }
}
