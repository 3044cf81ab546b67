package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The social JSON-RPC 2.0 API (POST /rpc, one request or a batch array). Headers: X-Api-Key (the
 * app), X-Event-Id (event key: "s_" + api key for a single app, else an event id of the app),
 * X-Device-Id (from device.register) and X-Signature (hex HMAC-SHA1 of the body, keyed
 * "app." + app id). Method a.b.c is served by the Java method a_b_c.
 */
class Rpc {
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final int PAGE = 20;

    private final State mState;
    private final Random mRandom = new Random();

    Rpc(State state) {
        mState = state;
    }

    /** An error answer with the message the app shows or matches. */
    static final class Fault extends RuntimeException {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }

        Fault(String message) {
            this(-32000, message);
        }
    }

    /** One request with what the headers say about its sender. */
    final class Call {
        final JsonNode params;
        final ObjectNode app;
        final String event;
        final ObjectNode device;

        Call(JsonNode params, ObjectNode app, String event, ObjectNode device) {
            this.params = params;
            this.app = app;
            this.event = event;
            this.device = device;
        }

        String text(int i) {
            JsonNode node = params.path(i);
            return node.isNull() || node.isMissingNode() ? null : node.asText();
        }

        String required(int i, String what) {
            String value = text(i);
            if (value == null || value.trim().isEmpty()) {
                throw new Fault(-32602, what + " is required");
            }
            return value.trim();
        }

        String event() {
            if (event == null) {
                throw new Fault(-32602, "Event is required");
            }
            return event;
        }

        String profileId() {
            String id = device.path("profile").asText(null);
            if (id == null) {
                throw new Fault("Permission denied: log in first");
            }
            return id;
        }

        ObjectNode profile() {
            return mState.profiles.get(profileId());
        }

        /** My attendee at the call's event, or null. */
        ObjectNode attendee() {
            String profile = device.path("profile").asText(null);
            return profile == null ? null : mState.attendeeOf(profile, event());
        }

        ObjectNode requireAttendee() {
            ObjectNode attendee = attendee();
            if (attendee == null) {
                throw new Fault("Permission denied: check in to the event first");
            }
            return attendee;
        }

        /** Briefcases and votes belong to the profile, or to the device before login. */
        String owner() {
            return device.path("profile").asText(device.path("id").asText());
        }
    }

    Backend.Answer handle(byte[] body, Headers headers) throws IOException {
        JsonNode request;
        try {
            request = State.JSON.readTree(body);
        } catch (IOException e) {
            return Backend.Answer.json(200, error(NODES.nullNode(), -32700, "Parse error"));
        }
        ObjectNode app = mState.apps.get(headers.getFirst("X-Api-Key"));
        String problem = null;
        if (app == null) {
            problem = "Unknown api key";
        } else if (!sign(body, "app." + app.path("appId").asText()).equals(headers.getFirst("X-Signature"))) {
            problem = "Bad signature";
        }
        String event = headers.getFirst("X-Event-Id");
        if (problem == null && event != null && !event.equals("s_" + app.path("apiKey").asText())
                && !mState.events.containsKey(event)) {
            problem = "Unknown event " + event;
        }
        ObjectNode device = mState.devices.get(headers.getFirst("X-Device-Id"));
        if (device != null && app != null && !device.path("apiKey").asText().equals(app.path("apiKey").asText())) {
            device = null;
        }
        // A batch that is an empty array gets an empty array back from this stub, unlike JSON-RPC
        // 2.0, which answers an empty batch with one Invalid Request error (-32600) instead of an
        // array.
        if (!request.isArray()) {
            return Backend.Answer.json(200, answer(request, problem, app, event, device));
        }
        ArrayNode answers = NODES.arrayNode();
        // Every member of a batch gets an answer here, including one with no id, unlike JSON-RPC
        // 2.0, which sends no reply for such a notification. The same holds for a single request.
        for (JsonNode one : request) {
            answers.add(answer(one, problem, app, event, device));
        }
        return Backend.Answer.json(200, answers);
    }

    private ObjectNode answer(JsonNode request, String problem, ObjectNode app, String event, ObjectNode device) {
        // The request's "jsonrpc" member is never read here, so a request without "2.0" is served,
        // unlike JSON-RPC 2.0, which requires that member.
        JsonNode id = request.path("id");
        // A request with no method string, or one that is not an object, is not rejected with
        // Invalid Request (-32600) as JSON-RPC 2.0 requires. Its method becomes the empty name,
        // which matches no handler and gets -32601. It gets -32001 instead when the headers
        // already failed, or -32002 when no device is known.
        String method = request.path("method").asText("");
        if (problem != null) {
            return error(id, -32001, problem);
        }
        if (device == null && !method.equals("device.register")) {
            return error(id, -32002, "Unknown device");
        }
        Method handler;
        try {
            handler = Rpc.class.getDeclaredMethod(method.replace('.', '_'), Call.class);
        } catch (NoSuchMethodException e) {
            return error(id, -32601, "Method not found: " + method);
        }
        try {
            Object result = handler.invoke(this, new Call(request.path("params"), app, event, device));
            ObjectNode answer = NODES.objectNode().put("jsonrpc", "2.0");
            answer.set("result", State.JSON.valueToTree(result));
            answer.set("id", id);
            return answer;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Fault) {
                return error(id, ((Fault) e.getCause()).code, e.getCause().getMessage());
            }
            e.getCause().printStackTrace();
            return error(id, -32603, "Internal error: " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static ObjectNode error(JsonNode id, int code, String message) {
        ObjectNode answer = NODES.objectNode().put("jsonrpc", "2.0");
        answer.putObject("error").put("code", code).put("message", message);
        answer.set("id", id);
        return answer;
    }

    static String sign(byte[] body, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // --- device and account ---------------------------------------------------------------------

    String device_register(Call c) {
        JsonNode info = c.params.path(0);
        ObjectNode device = NODES.objectNode().put("id", mState.id("device"))
                .put("apiKey", c.app.path("apiKey").asText())
                .put("platform", info.path(0).asText())
                .put("instanceId", info.path(3).asText(null));
        mState.devices.put(device.path("id").asText(), device);
        return device.path("id").asText();
    }

    String device_subscribe(Call c) {
        c.device.putObject("push").put("service", c.required(0, "Service")).put("token", c.required(1, "Token"));
        return "ok";
    }

    ObjectNode device_login(Call c) {
        String network = c.required(0, "Network");
        String account = socialAccount(network, c.required(1, "Token"));
        String profile = mState.profileBySocial(network, account);
        boolean created = profile == null;
        if (created) {
            profile = newProfile();
            ((ObjectNode) mState.profiles.get(profile).get("social")).put(network, account);
        }
        return login(c, profile, created);
    }

    ObjectNode device_loginIntoProfile(Call c) {
        String profile = mState.profileByEmail(c.required(1, "Email"));
        if (profile == null) {
            throw new Fault("Email not found");
        }
        if (!mState.passwords.get(profile).equals(c.text(2))) {
            throw new Fault("wrong_email_pass");
        }
        return login(c, profile, false);
    }

    ObjectNode device_createProfile(Call c) {
        String email = c.required(1, "Email");
        String password = c.required(2, "Password");
        if (mState.profileByEmail(email) != null) {
            throw new Fault("Email is already used");
        }
        String profile = newProfile();
        ((ObjectNode) mState.profiles.get(profile).get("social")).put("brivivel", email);
        mState.passwords.put(profile, password);
        return login(c, profile, true);
    }

    String device_logout(Call c) {
        c.profileId();
        c.device.remove("profile");
        return "ok";
    }

    /** The briefcases the device saved before it had a profile go to the profile, with new revs. */
    private ObjectNode login(Call c, String profile, boolean created) {
        Map<String, ObjectNode> saved = mState.briefcases.remove(c.device.path("id").asText());
        if (saved != null) {
            saved.values().forEach(briefcase -> briefcase.put("rev", mState.rev()));
            mState.briefcasesOf(profile).putAll(saved);
        }
        c.device.put("profile", profile);
        return NODES.objectNode().put("action", created ? "register" : "login");
    }

    private String newProfile() {
        ObjectNode profile = NODES.objectNode().put("id", mState.id("profile")).put("isBanned", false);
        profile.putObject("social");
        profile.putObject("settings");
        mState.profiles.put(profile.path("id").asText(), profile);
        return profile.path("id").asText();
    }

    /** The account name a social network gives for a token (seeded), else the token itself. */
    private String socialAccount(String network, String token) {
        return mState.socialTokens.path(network + ":" + token).asText(token);
    }

    String profile_connect(Call c) {
        ObjectNode profile = c.profile();
        String network = c.required(0, "Network");
        ObjectNode social = (ObjectNode) profile.get("social");
        if (network.equals("brivivel")) {
            String email = c.required(1, "Email");
            String owner = mState.profileByEmail(email);
            if (owner != null && !owner.equals(c.profileId())) {
                throw new Fault("Email is already used");
            }
            social.put("brivivel", email);
            mState.passwords.put(c.profileId(), c.required(2, "Password"));
        } else {
            String account = socialAccount(network, c.required(1, "Token"));
            String owner = mState.profileBySocial(network, account);
            if (owner != null && !owner.equals(c.profileId())) {
                throw new Fault("Social network is linked to another account");
            }
            social.put(network, account);
        }
        touchAttendees(c.profileId());
        return "ok";
    }

    String profile_disconnect(Call c) {
        ObjectNode social = (ObjectNode) c.profile().get("social");
        String network = c.required(0, "Network");
        if (social.size() == 1 && social.has(network)) {
            throw new Fault("Permission denied: the last login of a profile stays");
        }
        social.remove(network);
        touchAttendees(c.profileId());
        return "ok";
    }

    String profile_settings(Call c) {
        ((ObjectNode) c.profile().get("settings")).put(c.required(0, "Key"), c.params.path(1).asText());
        touchAttendees(c.profileId());
        return "ok";
    }

    ObjectNode profile_me(Call c) {
        return c.profile();
    }

    String account_forgotPassword(Call c) {
        String email = c.required(0, "Email");
        if (mState.profileByEmail(email) == null) {
            throw new Fault("Email not found");
        }
        String token = String.format("%06d", mRandom.nextInt(1000000));
        mState.resetTokens.put(email.toLowerCase(), token);
        // stands in for the e-mail with the reset code
        System.out.println("backend mail to " + email + ": password reset code " + token);
        return "sent";
    }

    String account_resetPassword(Call c) {
        String email = c.required(0, "Email");
        String profile = mState.profileByEmail(email);
        if (profile == null) {
            throw new Fault("Email not found");
        }
        if (!c.required(1, "Code").equals(mState.resetTokens.get(email.toLowerCase()))) {
            throw new Fault("Wrong or expired code");
        }
        mState.resetTokens.remove(email.toLowerCase());
        mState.passwords.put(profile, c.required(2, "Password"));
        return "ok";
    }

    String account_changePassword(Call c) {
        String profile = c.profileId();
        if (!String.valueOf(mState.passwords.get(profile)).equals(c.text(0))) {
            throw new Fault("wrong_email_pass");
        }
        mState.passwords.put(profile, c.required(1, "Password"));
        return "ok";
    }

    String account_changeCredentials(Call c) {
        String profile = c.profileId();
        String email = c.required(0, "Email");
        if (!String.valueOf(mState.passwords.get(profile)).equals(c.text(1))) {
            throw new Fault("wrong_email_pass");
        }
        String owner = mState.profileByEmail(email);
        if (owner != null && !owner.equals(profile)) {
            throw new Fault("Email is already used");
        }
        ((ObjectNode) c.profile().get("social")).put("brivivel", email);
        return "ok";
    }

    JsonNode hub_settings(Call c) {
        return c.app.path("hubSettings");
    }

    // --- badges, events, attendees --------------------------------------------------------------

    ObjectNode badge_list(Call c) {
        String profile = c.profileId();
        ObjectNode answer = NODES.objectNode();
        ArrayNode items = answer.putArray("items");
        for (ObjectNode badge : mState.badges.values()) {
            if (profile.equals(mState.badgeOwners.get(badge.path("id").asText()))) {
                items.add(badge);
            }
        }
        return answer;
    }

    String[] badge_new(Call c) {
        String profile = c.profileId();
        JsonNode attrs = c.params.path(0);
        if (attrs.path("name").asText("").trim().isEmpty()) {
            throw new Fault(-32602, "Name is required");
        }
        ObjectNode badge = NODES.objectNode().put("id", mState.id("badge")).put("rev", mState.rev());
        badge.set("attrs", attrs);
        mState.badges.put(badge.path("id").asText(), badge);
        mState.badgeOwners.put(badge.path("id").asText(), profile);
        return new String[]{badge.path("id").asText(), badge.path("rev").asText()};
    }

    String[] badge_save(Call c) {
        ObjectNode badge = myBadge(c, c.required(0, "Badge id"));
        if (!badge.path("rev").asText().equals(c.text(1))) {
            throw new Fault("Conflict: the badge was changed meanwhile");
        }
        JsonNode attrs = c.params.path(2);
        if (attrs.path("name").asText("").trim().isEmpty()) {
            throw new Fault(-32602, "Name is required");
        }
        badge.set("attrs", attrs);
        badge.put("rev", mState.rev());
        for (ObjectNode attendee : mState.attendees.values()) {
            if (attendee.path("badge").asText().equals(badge.path("id").asText())) {
                attendee.put("rev", mState.rev());
            }
        }
        return new String[]{badge.path("id").asText(), badge.path("rev").asText()};
    }

    String badge_settings(Call c) {
        ObjectNode settings = (ObjectNode) c.profile().get("settings");
        settings.put("badge." + c.required(0, "Badge type") + "." + c.required(1, "Key"), c.params.path(2).asText());
        return "ok";
    }

    ObjectNode badge_listTags(Call c) {
        ObjectNode answer = NODES.objectNode();
        answer.set("items", c.app.path("badgeTags"));
        return answer;
    }

    private ObjectNode myBadge(Call c, String badgeId) {
        ObjectNode badge = mState.badges.get(badgeId);
        if (badge == null || !c.profileId().equals(mState.badgeOwners.get(badgeId))) {
            throw new Fault("Badge not found");
        }
        return badge;
    }

    ObjectNode event_list(Call c) {
        String profile = c.device.path("profile").asText(null);
        ObjectNode answer = NODES.objectNode();
        ArrayNode items = answer.putArray("items");
        for (JsonNode eventId : c.app.path("events")) {
            ObjectNode event = items.addObject().put("id", eventId.asText());
            ObjectNode attendee = profile == null ? null : mState.attendeeOf(profile, eventId.asText());
            event.put("attended", attendee != null);
            if (attendee != null) {
                ObjectNode attendance = event.putObject("attendee").put("checkedIn", attendee.path("checkedIn").asBoolean());
                attendance.set("badge", mState.badges.get(attendee.path("badge").asText()));
            }
            String visibility = mState.events.get(eventId.asText()).path("card").path("visibility").asText();
            event.putObject("hidden").put("status", visibility.equals("hidden"));
        }
        return answer;
    }

    String[] event_checkin(Call c) {
        ObjectNode attendee = checkin(c, myBadge(c, c.required(0, "Badge id")));
        return new String[]{attendee.path("id").asText(), attendee.path("rev").asText()};
    }

    private ObjectNode checkin(Call c, ObjectNode badge) {
        ObjectNode card = mState.events.containsKey(c.event()) ? (ObjectNode) mState.events.get(c.event()).get("card") : null;
        if (card != null && "date".equals(card.path("endCheckins").asText())
                && card.path("endCheckinsDate").asLong() < System.currentTimeMillis()) {
            throw new Fault("Check-in is closed");
        }
        ObjectNode attendee = c.attendee();
        if (attendee == null) {
            attendee = NODES.objectNode().put("id", mState.id("attendee")).put("event", c.event())
                    .put("profile", c.profileId()).put("createdAt", System.currentTimeMillis());
            mState.attendees.put(attendee.path("id").asText(), attendee);
        }
        attendee.put("badge", badge.path("id").asText()).put("checkedIn", true).put("rev", mState.rev());
        return attendee;
    }

    String event_checkout(Call c) {
        c.requireAttendee().put("checkedIn", false).put("rev", mState.rev());
        return "ok";
    }

    ObjectNode attendee_all(Call c) {
        String event = c.event();
        List<ObjectNode> page = after(mState.attendees.values(), c.text(0), a -> a.path("event").asText().equals(event));
        ObjectNode answer = NODES.objectNode();
        ArrayNode items = answer.putArray("items");
        for (ObjectNode attendee : page) {
            items.add(attendee(attendee.path("id").asText()));
        }
        return answer;
    }

    ObjectNode attendee_me(Call c) {
        return attendee(c.requireAttendee().path("id").asText());
    }

    ObjectNode attendee_fetch(Call c) {
        String id = c.required(0, "Attendee id");
        ObjectNode attendee = mState.attendees.get(id);
        if (attendee == null || !attendee.path("event").asText().equals(c.event())) {
            throw new Fault("Attendee not found");
        }
        return attendee(id);
    }

    ObjectNode recent_attendees(Call c) {
        String event = c.event();
        List<ObjectNode> recent = new ArrayList<>();
        for (ObjectNode attendee : mState.attendees.values()) {
            if (attendee.path("event").asText().equals(event) && attendee.path("checkedIn").asBoolean()) {
                recent.add(attendee);
            }
        }
        recent.sort(Comparator.comparing((ObjectNode a) -> a.path("createdAt").asLong()).reversed());
        ObjectNode answer = NODES.objectNode();
        ArrayNode items = answer.putArray("items");
        for (ObjectNode attendee : recent.subList(0, Math.min(10, recent.size()))) {
            items.add(attendee(attendee.path("id").asText()));
        }
        return answer;
    }

    /** The Attendee as the app reads it: badge and the public part of the profile. */
    private ObjectNode attendee(String id) {
        ObjectNode stored = mState.attendees.get(id);
        if (stored == null) {
            return null;
        }
        ObjectNode profile = mState.profiles.get(stored.path("profile").asText());
        ObjectNode attendee = NODES.objectNode().put("id", id).put("rev", stored.path("rev").asText());
        attendee.set("badge", mState.badges.get(stored.path("badge").asText()));
        ObjectNode visible = attendee.putObject("profile").put("id", profile.path("id").asText());
        ObjectNode social = profile.get("social").deepCopy();
        social.remove("brivivel");
        visible.set("social", social);
        visible.set("settings", profile.get("settings"));
        attendee.put("isBanned", profile.path("isBanned").asBoolean());
        attendee.putObject("accessPoliciesInfo").put("tags", !"true".equals(profile.path("settings").path("hide_tags").asText()));
        return attendee;
    }

    private void touchAttendees(String profile) {
        for (ObjectNode attendee : mState.attendees.values()) {
            if (attendee.path("profile").asText().equals(profile)) {
                attendee.put("rev", mState.rev());
            }
        }
    }

    // --- Eventbrite -----------------------------------------------------------------------------

    ArrayNode eventbrite_verifyBarcode(Call c) {
        String barcode = c.required(0, "Barcode");
        return verified(c, ticket(c, t -> t.path("barcode").asText().equals(barcode)));
    }

    ArrayNode eventbrite_verifyOrder(Call c) {
        String email = c.required(0, "Email");
        String order = c.required(1, "Order");
        return verified(c, ticket(c, t -> t.path("email").asText().equalsIgnoreCase(email)
                && t.path("orderId").asText().equals(order)));
    }

    String[] eventbrite_checkin(Call c) {
        String barcode = c.text(3);
        String email = c.text(1);
        String order = c.text(2);
        ObjectNode ticket = ticket(c, t -> barcode != null ? t.path("barcode").asText().equals(barcode)
                : t.path("email").asText().equalsIgnoreCase(email) && t.path("orderId").asText().equals(order));
        if (ticket.path("used").asBoolean()) {
            throw new Fault("Ticket already used");
        }
        ObjectNode attendee = checkin(c, myBadge(c, c.required(0, "Badge id")));
        ticket.put("used", true).put("attendee", attendee.path("id").asText());
        return new String[]{attendee.path("id").asText(), attendee.path("rev").asText()};
    }

    private ObjectNode ticket(Call c, java.util.function.Predicate<ObjectNode> match) {
        for (ObjectNode ticket : mState.tickets) {
            if (ticket.path("event").asText().equals(c.event()) && match.test(ticket)) {
                return ticket;
            }
        }
        throw new Fault("Ticket not found");
    }

    private ArrayNode verified(Call c, ObjectNode ticket) {
        String status = ticket.path("used").asBoolean() ? "used"
                : mState.profileByEmail(ticket.path("email").asText()) != null ? "exists" : "verified";
        ArrayNode answer = NODES.arrayNode().add(status);
        ObjectNode holder = answer.addObject();
        for (String field : new String[]{"name", "email", "company", "jobTitle", "orderId", "barcode"}) {
            holder.set(field, ticket.path(field));
        }
        return answer;
    }

    // --- timeline content -----------------------------------------------------------------------

    String[] content_post_create(Call c) {
        ObjectNode attrs = NODES.objectNode().put("text", c.required(0, "Text"));
        return created(c, "post", attrs, c.params.path(1));
    }

    String[] content_photo_create(Call c) {
        ObjectNode attrs = NODES.objectNode().put("title", c.text(0)).put("url", c.required(1, "Photo url"));
        return created(c, "photo", attrs, c.params.path(2));
    }

    String[] content_post_edit(Call c) {
        ObjectNode content = myContent(c, c.required(0, "Post id"));
        ((ObjectNode) content.get("attrs")).put("text", c.required(1, "Text"));
        return edited(content, c.params.path(3));
    }

    String[] content_photo_edit(Call c) {
        ObjectNode content = myContent(c, c.required(0, "Photo id"));
        ((ObjectNode) content.get("attrs")).put("title", c.text(1));
        if (c.text(2) != null) {
            ((ObjectNode) content.get("attrs")).put("url", c.text(2));
        }
        return edited(content, c.params.path(3));
    }

    private String[] created(Call c, String type, ObjectNode attrs, JsonNode attachments) {
        ObjectNode content = NODES.objectNode().put("id", mState.id(type)).put("type", type).put("event", c.event())
                .put("owner", c.requireAttendee().path("id").asText()).put("createdAt", System.currentTimeMillis());
        content.set("attrs", attrs);
        content.putObject("hidden").put("status", false);
        content.putArray("likes");
        content.putArray("replies");
        mState.content.put(content.path("id").asText(), content);
        return edited(content, attachments);
    }

    private String[] edited(ObjectNode content, JsonNode attachments) {
        content.set("attachments", attachments.isArray() ? attachments : NODES.arrayNode());
        content.put("rev", mState.rev());
        return new String[]{content.path("id").asText(), content.path("rev").asText()};
    }

    private ObjectNode content(Call c, String id) {
        ObjectNode content = mState.content.get(id);
        if (content == null || !content.path("event").asText().equals(c.event())) {
            throw new Fault("Content not found");
        }
        return content;
    }

    private ObjectNode myContent(Call c, String id) {
        ObjectNode content = content(c, id);
        if (!content.path("owner").asText().equals(c.requireAttendee().path("id").asText())) {
            throw new Fault("Permission denied: not your content");
        }
        return content;
    }

    String content_like(Call c) {
        ObjectNode content = content(c, c.required(0, "Content id"));
        String me = c.requireAttendee().path("id").asText();
        if (find(content.path("likes"), me) == null) {
            ((ArrayNode) content.get("likes")).addObject().put("id", mState.id("like")).put("owner", me)
                    .put("createdAt", System.currentTimeMillis());
            content.put("rev", mState.rev());
        }
        return "ok";
    }

    String content_unlike(Call c) {
        ObjectNode content = content(c, c.required(0, "Content id"));
        String me = c.requireAttendee().path("id").asText();
        for (Iterator<JsonNode> it = content.get("likes").elements(); it.hasNext(); ) {
            if (it.next().path("owner").asText().equals(me)) {
                it.remove();
                content.put("rev", mState.rev());
            }
        }
        return "ok";
    }

    String[] content_replyTo(Call c) {
        ObjectNode content = content(c, c.required(0, "Content id"));
        ObjectNode reply = ((ArrayNode) content.get("replies")).addObject().put("id", mState.id("reply")).put("rev", mState.rev())
                .put("owner", c.requireAttendee().path("id").asText()).put("text", c.required(1, "Text"))
                .put("createdAt", System.currentTimeMillis());
        reply.putObject("hidden").put("status", false);
        content.put("rev", mState.rev());
        return new String[]{reply.path("id").asText(), reply.path("rev").asText()};
    }

    String[] content_editReply(Call c) {
        String id = c.required(0, "Reply id");
        for (ObjectNode content : mState.content.values()) {
            for (JsonNode node : content.path("replies")) {
                ObjectNode reply = (ObjectNode) node;
                if (!reply.path("id").asText().equals(id)) {
                    continue;
                }
                if (!reply.path("owner").asText().equals(c.requireAttendee().path("id").asText())) {
                    throw new Fault("Permission denied: not your reply");
                }
                if (!reply.path("rev").asText().equals(c.text(1))) {
                    throw new Fault("Conflict: the reply was changed meanwhile");
                }
                reply.put("text", c.required(2, "Text")).put("rev", mState.rev());
                content.put("rev", mState.rev());
                return new String[]{id, reply.path("rev").asText()};
            }
        }
        throw new Fault("Reply not found");
    }

    String content_hide(Call c) {
        ObjectNode content = myContent(c, c.required(0, "Content id"));
        ((ObjectNode) content.get("hidden")).put("status", true).put("by", "owner");
        content.put("rev", mState.rev());
        return "ok";
    }

    String content_unhide(Call c) {
        ObjectNode content = myContent(c, c.required(0, "Content id"));
        if (!"owner".equals(content.path("hidden").path("by").asText("owner"))) {
            throw new Fault("Permission denied: hidden by a moderator");
        }
        ((ObjectNode) content.get("hidden")).put("status", false).remove("by");
        content.put("rev", mState.rev());
        return "ok";
    }

    String content_markAsInappropriate(Call c) {
        ObjectNode content = content(c, c.required(0, "Content id"));
        ArrayNode flags = content.has("flags") ? (ArrayNode) content.get("flags") : content.putArray("flags");
        if (find(flags, c.owner()) == null) {
            flags.addObject().put("owner", c.owner());
        }
        return "ok";
    }

    ObjectNode content_post_fetchThread(Call c) {
        return thread(c, "post");
    }

    ObjectNode content_photo_fetchThread(Call c) {
        return thread(c, "photo");
    }

    private ObjectNode thread(Call c, String type) {
        ObjectNode content = content(c, c.required(0, "Content id"));
        if (!content.path("type").asText().equals(type)) {
            throw new Fault("Content not found");
        }
        ObjectNode details = entry(c, content);
        details.remove("type");
        details.remove("rev");
        return details;
    }

    ObjectNode timeline_fetch(Call c) {
        String event = c.event();
        ObjectNode me = c.attendee();
        String myId = me == null ? null : me.path("id").asText();
        List<ObjectNode> visible = new ArrayList<>();
        for (ObjectNode content : mState.content.values()) {
            if (content.path("event").asText().equals(event)
                    && (!content.path("hidden").path("status").asBoolean() || content.path("owner").asText().equals(myId))) {
                visible.add(contentItem(c, content));
            }
        }
        return page(visible, c.text(0));
    }

    ObjectNode activity_fetch(Call c) {
        String attendee = c.required(0, "Attendee id");
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode content : mState.content.values()) {
            if (!content.path("event").asText().equals(c.event()) || content.path("hidden").path("status").asBoolean()) {
                continue;
            }
            if (content.path("owner").asText().equals(attendee)) {
                items.add(contentItem(c, content));
            }
            for (JsonNode like : content.path("likes")) {
                if (like.path("owner").asText().equals(attendee)) {
                    items.add(story(c, "like", like, content));
                }
            }
            for (JsonNode reply : content.path("replies")) {
                if (reply.path("owner").asText().equals(attendee)) {
                    items.add(story(c, "reply", reply, content));
                }
            }
            if (find(content.path("attachments"), attendee) != null) {
                items.add(story(c, "mention", mention(content, attendee), content));
            }
        }
        return page(items, c.text(1));
    }

    ObjectNode notify_fetch(Call c) {
        String me = c.requireAttendee().path("id").asText();
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode content : mState.content.values()) {
            if (!content.path("event").asText().equals(c.event())) {
                continue;
            }
            boolean mine = content.path("owner").asText().equals(me);
            for (JsonNode like : content.path("likes")) {
                if (mine && !like.path("owner").asText().equals(me)) {
                    items.add(story(c, "like", like, content));
                }
            }
            for (JsonNode reply : content.path("replies")) {
                if (mine && !reply.path("owner").asText().equals(me)) {
                    items.add(story(c, "reply", reply, content));
                }
            }
            if (!mine && find(content.path("attachments"), me) != null) {
                items.add(story(c, "mention", mention(content, me), content));
            }
        }
        return page(items, c.text(0));
    }

    private ObjectNode mention(ObjectNode content, String attendee) {
        return NODES.objectNode().put("id", content.path("id").asText() + ":mention:" + attendee)
                .put("owner", content.path("owner").asText()).put("createdAt", content.path("createdAt").asLong());
    }

    private ObjectNode contentItem(Call c, ObjectNode content) {
        ObjectNode item = NODES.objectNode().put("type", content.path("type").asText()).put("id", content.path("id").asText());
        item.set("entry", entry(c, content));
        return item;
    }

    private ObjectNode story(Call c, String verb, JsonNode object, ObjectNode content) {
        ObjectNode story = NODES.objectNode().put("type", "story." + verb).put("id", object.path("id").asText())
                .put("event", content.path("event").asText());
        ObjectNode entry = story.putObject("entry").put("verb", verb);
        entry.set("object", likeOrReply(object));
        entry.set("target", entry(c, content));
        return story;
    }

    /** A post or photo entry: owner and the owners of likes and replies as attendees. */
    private ObjectNode entry(Call c, ObjectNode content) {
        ObjectNode me = c.attendee();
        String myId = me == null ? null : me.path("id").asText();
        ObjectNode entry = NODES.objectNode();
        for (String field : new String[]{"type", "id", "rev", "createdAt", "hidden", "attachments", "attrs"}) {
            entry.set(field, content.get(field));
        }
        entry.set("owner", attendee(content.path("owner").asText()));
        entry.put("isLiked", myId != null && find(content.path("likes"), myId) != null);
        entry.put("isReplied", myId != null && find(content.path("replies"), myId) != null);
        ArrayNode likes = entry.putArray("likes");
        for (JsonNode like : content.path("likes")) {
            likes.add(likeOrReply(like));
        }
        ArrayNode replies = entry.putArray("replies");
        for (JsonNode reply : content.path("replies")) {
            replies.add(likeOrReply(reply));
        }
        return entry;
    }

    private ObjectNode likeOrReply(JsonNode stored) {
        ObjectNode node = stored.deepCopy();
        node.remove("owner");
        node.put("ownerId", stored.path("owner").asText());
        node.set("owner", attendee(stored.path("owner").asText()));
        if (!node.has("hidden")) {
            node.putObject("hidden").put("status", false);
        }
        return node;
    }

    /** The first element of list whose owner (or id) is the given id. */
    private static JsonNode find(JsonNode list, String id) {
        for (JsonNode node : list) {
            if (node.path("owner").asText().equals(id) || node.path("id").asText().equals(id)) {
                return node;
            }
        }
        return null;
    }

    /**
     * A page of a stream, newest first: items older than the cursor (the id of the last item of
     * the previous page); the answer's cursor is null when nothing older is left.
     */
    private static ObjectNode page(List<ObjectNode> items, String cursor) {
        items.sort(Comparator.comparing((ObjectNode n) -> timeOf(n)).thenComparing(n -> n.path("id").asText()).reversed());
        int from = 0;
        if (cursor != null) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).path("id").asText().equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(items.size(), from + PAGE);
        ObjectNode answer = NODES.objectNode();
        ArrayNode page = answer.putArray("items");
        page.addAll(items.subList(from, to));
        answer.put("cursor", to < items.size() ? items.get(to - 1).path("id").asText() : null);
        return answer;
    }

    private static long timeOf(ObjectNode item) {
        JsonNode entry = item.path("entry");
        return entry.has("object") ? entry.path("object").path("createdAt").asLong()
                : entry.has("createdAt") ? entry.path("createdAt").asLong() : item.path("createdAt").asLong();
    }

    /** The items with rev after the cursor, in rev order, one page. */
    private static List<ObjectNode> after(Iterable<ObjectNode> all, String cursor,
                                          java.util.function.Predicate<ObjectNode> filter) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode item : all) {
            if (filter.test(item) && (cursor == null || item.path("rev").asText().compareTo(cursor) > 0)) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparing(n -> n.path("rev").asText()));
        return items.subList(0, Math.min(PAGE, items.size()));
    }

    // --- chat -----------------------------------------------------------------------------------

    String[] chat_send(Call c) {
        ObjectNode me = c.requireAttendee();
        String to = c.required(0, "Chat id");
        if (!mState.badges.containsKey(to)) {
            throw new Fault("Badge not found");
        }
        if ("true".equals(mState.profiles.get(mState.badgeOwners.get(to)).path("settings").path("disable_messaging").asText())) {
            throw new Fault("Permission denied: messaging is disabled");
        }
        ObjectNode message = NODES.objectNode().put("id", mState.id("msg")).put("event", c.event())
                .put("from", me.path("badge").asText()).put("to", to).put("text", c.required(1, "Text"))
                .put("initial", c.text(2)).put("createdAt", System.currentTimeMillis());
        mState.messages.add(message);
        return new String[]{message.path("id").asText(), message.path("createdAt").asText()};
    }

    ObjectNode chat_fetch(Call c) {
        List<String> mine = new ArrayList<>();
        for (Map.Entry<String, String> owner : mState.badgeOwners.entrySet()) {
            if (owner.getValue().equals(c.profileId())) {
                mine.add(owner.getKey());
            }
        }
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode stored : mState.messages) {
            if (stored.path("event").asText().equals(c.event())
                    && (mine.contains(stored.path("from").asText()) || mine.contains(stored.path("to").asText()))) {
                ObjectNode message = NODES.objectNode().put("id", stored.path("id").asText())
                        .put("createdAt", stored.path("createdAt").asLong());
                ObjectNode entry = message.putObject("entry").put("event", stored.path("event").asText())
                        .put("text", stored.path("text").asText());
                entry.set("fromBadge", mState.badges.get(stored.path("from").asText()));
                entry.set("toBadge", mState.badges.get(stored.path("to").asText()));
                items.add(message);
            }
        }
        return page(items, c.text(0));
    }

    // --- briefcases, polls, ads, ratings --------------------------------------------------------

    String[] briefcase_save(Call c) {
        ObjectNode briefcase = c.params.path(0).deepCopy();
        if (!briefcase.hasNonNull("type")) {
            throw new Fault(-32602, "Briefcase type is required");
        }
        if (briefcase.path("id").asText("").isEmpty()) {
            briefcase.put("id", mState.id(briefcase.path("type").asText()));
        }
        // the newest timestamp wins: an older copy leaves the stored one, whose ids are answered
        ObjectNode stored = mState.briefcasesOf(c.owner()).get(briefcase.path("id").asText());
        if (stored != null && stored.path("timestamp").asLong() > briefcase.path("timestamp").asLong()) {
            return new String[]{stored.path("id").asText(), stored.path("rev").asText()};
        }
        briefcase.put("rev", mState.rev());
        mState.briefcasesOf(c.owner()).put(briefcase.path("id").asText(), briefcase);
        return new String[]{briefcase.path("id").asText(), briefcase.path("rev").asText()};
    }

    ObjectNode briefcase_sync(Call c) {
        ObjectNode answer = NODES.objectNode();
        answer.putArray("items").addAll(after(mState.briefcasesOf(c.owner()).values(), c.text(0), b -> true));
        return answer;
    }

    String[] poll_vote(Call c) {
        ObjectNode poll = mState.polls.get(c.required(0, "Poll id"));
        if (poll == null || !poll.path("event").asText().equals(c.event())) {
            throw new Fault("Poll not found");
        }
        if (!"open".equals(poll.path("status").asText())) {
            throw new Fault("The poll is closed");
        }
        int answer = c.params.path(1).asInt();
        if (answer < 1 || answer > poll.path("options").size()) {
            throw new Fault(-32602, "No such answer");
        }
        ObjectNode votes = poll.has("votes") ? (ObjectNode) poll.get("votes") : poll.putObject("votes");
        if (votes.has(c.owner())) {
            throw new Fault("Already voted");
        }
        votes.putObject(c.owner()).put("answer", answer).put("at", System.currentTimeMillis());
        return new String[]{poll.path("id").asText(), String.valueOf(answer)};
    }

    ObjectNode poll_linkedTo(Call c) {
        return polls(c, c.required(0, "Session id"));
    }

    ObjectNode poll_linkedToTimeline(Call c) {
        return polls(c, "timeline");
    }

    private ObjectNode polls(Call c, String linkedTo) {
        ObjectNode answer = NODES.objectNode();
        ArrayNode items = answer.putArray("items");
        for (ObjectNode poll : mState.polls.values()) {
            if (!poll.path("event").asText().equals(c.event()) || !poll.path("linkedTo").asText().equals(linkedTo)
                    || poll.path("status").asText().equals("draft")) {
                continue;
            }
            ObjectNode entry = items.addObject().putObject("entry");
            for (String field : new String[]{"id", "question", "options", "status", "isPublic", "createdAt", "hidden"}) {
                entry.set(field, poll.get(field));
            }
            ObjectNode stat = entry.putObject("stat");
            JsonNode votes = poll.path("votes");
            for (Iterator<JsonNode> it = votes.elements(); it.hasNext(); ) {
                String option = it.next().path("answer").asText();
                stat.put(option, stat.path(option).asInt() + 1);
            }
            entry.put("votes", votes.size());
            entry.put("voted", votes.path(c.owner()).path("answer").asInt());
            entry.put("votedAt", votes.path(c.owner()).path("at").asLong());
        }
        return answer;
    }

    ObjectNode ads_all(Call c) {
        String event = c.event();
        ObjectNode answer = NODES.objectNode();
        ArrayNode items = answer.putArray("items");
        for (ObjectNode ad : after(mState.ads.values(), c.text(0), a -> a.path("event").asText().equals(event))) {
            ObjectNode item = ad.deepCopy();
            item.remove("event");
            ObjectNode entities = item.putObject("entities");
            // the promoted speaker, sponsor or exhibitor, as the event's snapshot has it
            for (JsonNode target : mState.snapshotOf(event).path("data").findParents("id")) {
                if (target.path("id").asText().equals(ad.path("targetId").asText())
                        && target.path("type").asText().matches("speaker|sponsor|exhibitor")) {
                    entities.set("target", target);
                }
            }
            items.add(item);
        }
        return answer;
    }

    ObjectNode rating_fetch(Call c) {
        String id = c.required(0, "Session id");
        JsonNode votes = mState.ratings.path(id);
        double sum = 0;
        for (JsonNode vote : votes) {
            sum += vote.asDouble();
        }
        ObjectNode rating = NODES.objectNode().put("id", id).put("count", votes.size());
        rating.put("average", votes.size() == 0 ? 0 : sum / votes.size());
        rating.put("my", votes.path(c.owner()).asInt());
        return rating;
    }

    /** params: object id, the vote (1-5), then the object's and its feature's type and id. */
    ObjectNode rating_save(Call c) {
        String id = c.required(0, "Object id");
        int vote = Integer.parseInt(c.required(1, "Rating"));
        if (vote < 1 || vote > 5) {
            throw new Fault(-32602, "Rating must be 1 to 5");
        }
        ObjectNode votes = mState.ratings.has(id) ? (ObjectNode) mState.ratings.get(id) : ((ObjectNode) mState.ratings).putObject(id);
        votes.put(c.owner(), vote);
        return rating_fetch(c);
    }
}
