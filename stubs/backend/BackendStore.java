/*
 * Holds its records in maps and lists that its synchronized methods share, so a call that touches
 * several of them sees one consistent state. The clock does the work of a real hub or lock. A
 * hub's status and an operation's result are worked out again whenever they are read, by comparing
 * the current time with stored start instants and the configurable delays. Any change to a door's
 * keyholders renews its locks' command lists under a new version. Several seeding methods go
 * through the endpoint methods as the property's owner, so they pass the same checks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own backend REST server (R.string.BACKEND_URL, app/api/SolvomexApi.java):
 * the in-memory store behind {@link BackendServer}. Each public method of the first block does the
 * work of one endpoint for the signed-in user; the "seeding" block at the end holds the plain methods
 * that tests (and device stand-ins) call to set up and read back data. Not served over HTTP:
 * setSubscription, the seeding and read-back methods.
 */
public final class BackendStore {

    public static final String OWNER = "42aab7d6-7326-4f01-a254-8783d41271f2";
    public static final String KEY_MANAGER = "d85de7e2-5582-4a1f-9fc7-ffb3e2008e85";
    public static final String STANDARD_USER = "0da029b4-4b76-4c75-a16b-3f64619219da";
    public static final String GUEST = "37d01e2b-8a59-4d5b-9644-8fec0f06099d";
    private static final List<String> ROLES = List.of(OWNER, KEY_MANAGER, STANDARD_USER, GUEST);
    private static final int KEYS_PER_USER = 5;
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** Thrown by an endpoint to answer with an HTTP error status (and, for sign-in, the refusal's name). */
    public static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String message) {
            this(status, null, message);
        }

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A reply that is a file, not JSON. */
    static final class FileReply {
        final byte[] bytes;
        final String contentType;

        FileReply(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static final class User {
        String id = uuid(), firstName, lastName, email, phone, countryCode, password, iconUrl, code;
        String status = "active", subscription = "standard";
        Instant created = Instant.now(), subscriptionDate;
        boolean phoneConfirmed, emailConfirmed;
        Integer privacyPolicy;
        byte[] icon;
        JsonObject preferences = new JsonObject();
        List<JsonObject> pushRegistrations = new ArrayList<>();
        List<String> notifications = new ArrayList<>();
        Map<String, String[]> phoneChanges = new HashMap<>(); // validation id -> phone, code
    }

    static final class Registration {
        String id = uuid(), validationId, code, phone, countryCode, email, inviteId;
        boolean validated;
        JsonObject details = new JsonObject();
    }

    static final class Property {
        String id = uuid(), name, countryCode, postalCode, ownerId;
    }

    static final class Access {
        String roleId;
        Instant start, end;

        boolean current() {
            Instant now = Instant.now();
            return (start == null || !now.isBefore(start)) && (end == null || now.isBefore(end));
        }
    }

    static final class Invite {
        String id = uuid(), doorId, name, roleId, email, phone, invitedBy;
        Instant created = Instant.now(), start, end;
    }

    static final class Door {
        String id = uuid(), propertyId, name;
        // A new door sends lock notifications and keeps the door-open alert off until its keyholders switch them.
        JsonObject lockNotifications = o("isEnabled", true), doorOpenAlert = o("isEnabled", false);
        Map<String, Access> access = new LinkedHashMap<>();
        List<Invite> invites = new ArrayList<>();
    }

    static final class Key {
        int index;
        String userId, value;
    }

    static final class Lock {
        String id = uuid(), serial, doorId, model, firmware, hardware, hubId, doorStatus = "unknown";
        String commandListId = uuid(), commandList, lastEvent, boltStatus, doorPositionStatus;
        Instant lastEventDate, boltDate, doorPositionDate;
        Integer battery, reportedCommandListVersion;
        Boolean boltCapability, doorPositionEnabled, boltPositionEnabled;
        JsonObject notes;
        int commandListVersion;
        int nextKeyIndex = 1;
        List<Key> keys = new ArrayList<>();
    }

    static final class Hub {
        String id = uuid(), serial, ownerId, status = "created", firmware, hardware, brokerUser, brokerPassword;
        Instant lastCommunication, seenCreated, upgradeStart;
    }

    static final class Operation {
        String id = uuid(), resultId = uuid(), lockId, userId, validFrom, validUntil, command, status, reason;
        Instant created = Instant.now();
    }

    static final class Event {
        String id = uuid(), doorId, type, agentId, deliveryId;
        // Whom a key or invitation event concerns: a user (recipientId), or an invitee by name alone.
        String recipientId, recipientName;
        Instant time = Instant.now();
    }

    static final class Delivery {
        String userId, lockId;
        JsonObject json;
        List<JsonObject> timeline = new ArrayList<>();
        Map<String, byte[]> videos = new LinkedHashMap<>();
        Map<String, String> videoSignatures = new HashMap<>();
    }

    static final class Token {
        String userId, kind;
        Instant expires;
    }

    final String baseUrl;
    /** How long a new hub, once the app has seen it "created", takes to come online. */
    public long hubOnlineMillis = 3000;
    /** How long a hub firmware upgrade takes. */
    public long hubUpgradeMillis = 3000;
    /** How long the hub takes to carry out a lock operation. */
    public long operationMillis = 1500;
    /** Life of an access or id token. */
    public long tokenSeconds = 3600;
    public int privacyPolicyVersion = 1;

    private final SecureRandom random = new SecureRandom();
    private final byte[] tokenSecret = bytes(32);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Registration> registrations = new LinkedHashMap<>();
    private final Map<String, Property> properties = new LinkedHashMap<>();
    private final Map<String, Door> doors = new LinkedHashMap<>();
    private final Map<String, Lock> locks = new LinkedHashMap<>();
    private final Map<String, Hub> hubs = new LinkedHashMap<>();
    private final Map<String, Operation> operations = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Delivery> deliveries = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> firmwareFiles = new HashMap<>();
    private String lockFirmware, lockFirmwareNotes, hubFirmware, hubFirmwareNotes;

    BackendStore(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- sign-in (Cognito stand-in)

    /** POST /stub-auth/login {username, password}: the tokens of a known user with the right password. */
    public synchronized JsonObject signIn(JsonObject body) {
        User user = findUser(str(body, "username"));
        if (user == null) throw new Fail(400, "UserNotFoundException", "User does not exist.");
        if (!user.password.equals(str(body, "password"))) {
            throw new Fail(400, "NotAuthorizedException", "Incorrect username or password.");
        }
        if ("unconfirmed".equals(user.status)) throw new Fail(400, "UserNotConfirmedException", "User is not confirmed.");
        JsonObject reply = issueTokens(user);
        String refresh = token(24);
        tokens.put(refresh, token(user.id, "refresh", Instant.now().plusSeconds(30L * 24 * 3600)));
        reply.addProperty("refreshToken", refresh);
        return reply;
    }

    /** POST /stub-auth/refresh {refreshToken}: new access and id tokens. */
    public synchronized JsonObject refresh(JsonObject body) {
        Token refresh = tokens.get(str(body, "refreshToken"));
        if (refresh == null || !"refresh".equals(refresh.kind) || refresh.expires.isBefore(Instant.now())
                || !users.containsKey(refresh.userId)) {
            throw new Fail(400, "NotAuthorizedException", "Invalid refresh token");
        }
        return issueTokens(users.get(refresh.userId));
    }

    /** POST /stub-auth/signup {username, password, attributes}: an unconfirmed user and a logged code. */
    public synchronized JsonObject signUp(JsonObject body) {
        String username = str(body, "username");
        if (username == null || findUser(username) != null) throw new Fail(400, "UsernameExistsException", "User already exists");
        JsonObject attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
        User user = new User();
        user.status = "unconfirmed";
        user.password = str(body, "password");
        user.email = attributes.has("email") ? str(attributes, "email") : username.contains("@") ? username : null;
        user.phone = attributes.has("phone_number") ? str(attributes, "phone_number") : user.email == null ? username : null;
        user.firstName = str(attributes, "given_name");
        user.lastName = str(attributes, "family_name");
        user.code = sendCode(username);
        users.put(user.id, user);
        return o("userSub", user.id, "userConfirmed", false);
    }

    /** POST /stub-auth/confirm {username, code}. */
    public synchronized void confirmSignUp(JsonObject body) {
        User user = findUser(str(body, "username"));
        if (user == null) throw new Fail(400, "UserNotFoundException", "User does not exist.");
        if (user.code == null || !user.code.equals(str(body, "code"))) {
            throw new Fail(400, "CodeMismatchException", "Invalid verification code");
        }
        user.status = "active";
        user.code = null;
    }

    /** The user that an access or id token in an Authorization header belongs to, or null. */
    synchronized User userOfToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || "refresh".equals(t.kind) || t.expires.isBefore(Instant.now())) return null;
        return users.get(t.userId);
    }

    private JsonObject issueTokens(User user) {
        Instant expires = Instant.now().plusSeconds(tokenSeconds);
        JsonObject reply = new JsonObject();
        for (String kind : new String[]{"access", "id"}) {
            JsonObject claims = o("sub", user.id, "token_use", kind, "username", user.email != null ? user.email : user.phone,
                    "iat", Instant.now().getEpochSecond(), "exp", expires.getEpochSecond(), "jti", uuid());
            // These tokens are HS256-signed with a random secret made for each store, and the
            // store accepts a token only by finding it in its tokens map, never by checking the
            // signature. Cognito signs its ID and access tokens with RS256 keys that clients can
            // verify.
            String jwt = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
            jwt += "." + base64Url(hmac(jwt));
            tokens.put(jwt, token(user.id, kind, expires));
            reply.addProperty(kind + "Token", jwt);
        }
        return reply;
    }

    // ---------------------------------------------------------------- registrations, users

    /** POST v1/registrations {fromInviteId?, email?, phoneNumber?, countryCode?}. */
    public synchronized JsonObject register(JsonObject body) {
        Registration r = new Registration();
        r.inviteId = str(body, "fromInviteId");
        if (r.inviteId != null) {
            Invite invite = findInvite(r.inviteId);
            if (invite == null) throw new Fail(404, "No invite " + r.inviteId);
            r.email = invite.email;
            r.phone = invite.phone;
        }
        registrations.put(r.id, r);
        JsonObject reply = updateRegistration(r, body);
        // A phone invite came by SMS to the invited number: its link proves the number, so no code is asked.
        if (r.inviteId != null && r.phone != null) r.validated = true;
        return reply;
    }

    /** PATCH v1/registrations/{id}: contact fields, then (last step) names, password, policy. */
    public synchronized JsonObject updateRegistration(String id, JsonObject body) {
        return updateRegistration(registration(id), body);
    }

    private JsonObject updateRegistration(Registration r, JsonObject body) {
        String phone = str(body, "phoneNumber");
        if (str(body, "email") != null) r.email = str(body, "email");
        if (str(body, "countryCode") != null) r.countryCode = str(body, "countryCode");
        User existing = findUser(phone != null ? phone : r.phone);
        if (existing == null && r.email != null) existing = findUser(r.email);
        if (existing != null) throw new Fail(409, "Already registered");
        // A new phone number (or the first one) gets a new validation and a new code.
        if (phone != null && (!sameNumber(phone, r.phone) || r.validationId == null) || r.validationId == null && r.phone != null) {
            if (phone != null) r.phone = phone;
            r.validationId = uuid();
            r.validated = false;
            r.code = sendCode(r.phone);
        } else if (r.validationId == null && r.email != null) {
            r.validationId = uuid();
            r.code = sendCode(r.email);
        }
        for (String key : new String[]{"firstName", "lastName", "password", "privacyPolicy", "communicationPreference"}) {
            if (body.has(key)) r.details.add(key, body.get(key));
        }
        return o("id", r.id, "validationId", r.validationId);
    }

    /** POST v1/registrations/validate {id: validationId, code}. */
    public synchronized void validateRegistration(JsonObject body) {
        String validationId = str(body, "id");
        for (Registration r : registrations.values()) {
            if (validationId != null && validationId.equals(r.validationId)) {
                if (!r.code.equals(str(body, "code"))) throw new Fail(400, "Wrong code");
                r.validated = true;
                return;
            }
        }
        throw new Fail(404, "No validation " + validationId);
    }

    /** POST v1/registrations/{id}/activate: the registration becomes a user (and takes up its invite). */
    public synchronized void activate(String id) {
        Registration r = registration(id);
        if (!r.validated) throw new Fail(400, "The code has not been validated");
        if (!r.details.has("password") || !r.details.has("firstName") || r.email == null) {
            throw new Fail(400, "Registration details are missing");
        }
        if (findUser(r.phone) != null || findUser(r.email) != null) throw new Fail(409, "Already registered");
        User user = new User();
        user.firstName = str(r.details, "firstName");
        user.lastName = str(r.details, "lastName");
        user.password = str(r.details, "password");
        user.privacyPolicy = r.details.has("privacyPolicy") ? r.details.get("privacyPolicy").getAsInt() : null;
        if (r.details.has("communicationPreference")) user.preferences = r.details.getAsJsonObject("communicationPreference");
        user.email = r.email;
        user.phone = r.phone;
        user.countryCode = r.countryCode;
        user.phoneConfirmed = r.phone != null;
        user.emailConfirmed = r.phone == null;
        users.put(user.id, user);
        registrations.remove(id);
        Invite invite = r.inviteId == null ? null : findInvite(r.inviteId);
        if (invite != null) {
            Door door = doors.get(invite.doorId);
            door.invites.remove(invite);
            grant(door, user.id, invite.roleId, invite.start, invite.end);
            addEvent(door, "invitationAccepted", user.id, null).recipientId = invite.invitedBy;
        }
    }

    /** GET v1/users?q=: 404 when nobody is registered under that phone number or e-mail. */
    public synchronized void findRegisteredUser(String q) {
        User user = findUser(q);
        if (user == null || !"active".equals(user.status)) throw new Fail(404, "Not registered");
    }

    /** GET v1/privacy-policy. */
    public JsonObject privacyPolicy() {
        return o("version", privacyPolicyVersion, "url", baseUrl + "stub-files/privacy-policy");
    }

    // ---------------------------------------------------------------- current user

    /** GET v1/user. */
    public synchronized JsonObject profile(User u) {
        return o("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "email", u.email, "phoneNumber", u.phone,
                "iconUrl", u.iconUrl, "isPhoneNumberConfirmed", u.phoneConfirmed,
                "isEmailConfirmed", u.emailConfirmed, "privacyPolicy", u.privacyPolicy, "created", iso(u.created),
                "status", u.status, "communicationPreferences", u.preferences,
                "subscription", o("type", u.subscription, "activationDate", iso(u.subscriptionDate)));
    }

    /** PATCH v1/user {firstName, lastName?} or {communicationPreferences}. */
    public synchronized void updateUser(User u, JsonObject body) {
        if (body.has("firstName")) {
            u.firstName = str(body, "firstName");
            u.lastName = str(body, "lastName");
        }
        if (body.has("communicationPreferences")) u.preferences = body.getAsJsonObject("communicationPreferences");
    }

    /** POST v1/user/email {email}. */
    public synchronized void changeEmail(User u, JsonObject body) {
        String email = required(body, "email");
        User other = findUser(email);
        if (other != null && other != u) throw new Fail(409, "E-mail in use");
        u.email = email;
        u.emailConfirmed = false;
    }

    /** POST v1/user/phone-number {phoneNumber}: a validation id, and a code sent to the number. */
    public synchronized JsonObject addPhoneNumber(User u, JsonObject body) {
        String phone = required(body, "phoneNumber");
        User other = findUser(phone);
        if (other != null && other != u) throw new Fail(409, "Phone number in use");
        String id = uuid();
        u.phoneChanges.put(id, new String[]{phone, sendCode(phone)});
        return o("id", id);
    }

    /** POST v1/user/phone-number/validate {id, code}. */
    public synchronized void validatePhoneNumber(User u, JsonObject body) {
        String[] change = u.phoneChanges.get(str(body, "id"));
        if (change == null) throw new Fail(404, "No validation");
        if (!change[1].equals(str(body, "code"))) throw new Fail(400, "Wrong code");
        u.phoneChanges.remove(str(body, "id"));
        u.phone = change[0];
        u.phoneConfirmed = true;
    }

    /** PUT v1/user/password {oldPassword, newPassword}. */
    public synchronized void changePassword(User u, JsonObject body) {
        if (!u.password.equals(str(body, "oldPassword"))) throw new Fail(400, "Wrong password");
        u.password = required(body, "newPassword");
    }

    /** PUT v1/user/icon (multipart, part "image"). */
    public synchronized void setIcon(User u, byte[] body, String contentType) {
        u.icon = multipartContent(body, contentType);
        u.iconUrl = baseUrl + "stub-files/icons/" + u.id + "-" + token(6) + ".jpg";
    }

    /** DELETE v1/user/icon. */
    public synchronized void deleteIcon(User u) {
        u.icon = null;
        u.iconUrl = null;
    }

    /** GET stub-files/icons/{name}: the picture behind an iconUrl. */
    public synchronized FileReply icon(String name) {
        for (User u : users.values()) {
            if (u.iconUrl != null && u.iconUrl.endsWith("/" + name)) return new FileReply(u.icon, "image/jpeg");
        }
        throw new Fail(404, "No icon");
    }

    /** POST v1/user/push-notification-registrations {sandbox, installationId, deviceToken}. */
    public synchronized void registerPush(User u, JsonObject body) {
        deletePush(u, body);
        u.pushRegistrations.add(body);
    }

    /** DELETE v1/user/push-notification-registrations (same body). */
    public synchronized void deletePush(User u, JsonObject body) {
        u.pushRegistrations.removeIf(r -> String.valueOf(str(r, "deviceToken")).equals(str(body, "deviceToken"))
                && String.valueOf(str(r, "installationId")).equals(str(body, "installationId")));
    }

    /** GET v1/notifications. */
    public synchronized JsonArray notifications(User u) {
        JsonArray list = new JsonArray();
        for (String uri : u.notifications) list.add(o("uri", uri));
        return list;
    }

    // ---------------------------------------------------------------- properties, doors, keyholders

    /** GET v1/properties: those the user owns or holds a key to, with the doors the user may see. */
    public synchronized JsonArray properties(User u) {
        JsonArray list = new JsonArray();
        for (Property p : properties.values()) {
            JsonObject json = propertyJson(p, u);
            if (p.ownerId.equals(u.id) || json.getAsJsonArray("doors").size() > 0) list.add(json);
        }
        return list;
    }

    /** POST v1/properties {name, countryCode, postalCode}. */
    public synchronized JsonObject createProperty(User u, JsonObject body) {
        Property p = new Property();
        p.ownerId = u.id;
        p.name = required(body, "name");
        p.countryCode = str(body, "countryCode");
        p.postalCode = str(body, "postalCode");
        properties.put(p.id, p);
        return propertyJson(p, u);
    }

    /** GET v1/properties/{id}. */
    public synchronized JsonObject property(User u, String id) {
        Property p = property(id);
        JsonObject json = propertyJson(p, u);
        if (!p.ownerId.equals(u.id) && json.getAsJsonArray("doors").size() == 0) throw new Fail(403, "No access");
        return json;
    }

    /** PATCH v1/properties/{id} {name} or {countryCode, postalCode}. */
    public synchronized void updateProperty(User u, String id, JsonObject body) {
        Property p = property(id);
        if (!p.ownerId.equals(u.id)) throw new Fail(403, "Only the owner may change a property");
        if (body.has("name")) p.name = str(body, "name");
        if (body.has("countryCode")) p.countryCode = str(body, "countryCode");
        if (body.has("postalCode")) p.postalCode = str(body, "postalCode");
    }

    /** GET v1/doors/{id}. */
    public synchronized JsonObject door(User u, String id) {
        Door d = door(id);
        requireAccess(u, d, false);
        return doorJson(d);
    }

    /** PATCH v1/doors/{id} {name} | {lockNotifications:{isEnabled}} | {doorOpenAlert:{isEnabled}}. */
    public synchronized void updateDoor(User u, String id, JsonObject body) {
        Door d = door(id);
        requireAccess(u, d, body.has("name"));
        if (body.has("name")) d.name = str(body, "name");
        if (body.has("lockNotifications")) d.lockNotifications = body.getAsJsonObject("lockNotifications");
        if (body.has("doorOpenAlert")) d.doorOpenAlert = body.getAsJsonObject("doorOpenAlert");
    }

    /** POST v1/doors/{id}/invites {name, roleId, timeLimit?, phoneNumber?, email?}. */
    public synchronized void invite(User u, String id, JsonObject body) {
        Door d = door(id);
        requireAccess(u, d, true);
        Invite invite = new Invite();
        invite.doorId = d.id;
        invite.name = str(body, "name");
        invite.roleId = role(body);
        invite.email = str(body, "email");
        invite.phone = str(body, "phoneNumber");
        if (invite.email == null && invite.phone == null) throw new Fail(400, "phoneNumber or email required");
        invite.invitedBy = u.id;
        invite.start = timeLimit(body, "startDate");
        invite.end = timeLimit(body, "endDate");
        // A new invite to the same phone number or e-mail address resends it: it replaces the pending one.
        d.invites.removeIf(i -> (invite.phone != null && sameNumber(invite.phone, i.phone)) || (invite.email != null && invite.email.equalsIgnoreCase(i.email)));
        d.invites.add(invite);
        log("invite " + invite.id + " to door " + d.name + " sent to " + (invite.phone != null ? invite.phone : invite.email));
        addEvent(d, "invitationSent", u.id, null).recipientName = invite.name;
    }

    /** DELETE v1/doors/{id}/invites/{inviteId}. */
    public synchronized void deleteInvite(User u, String id, String inviteId) {
        Door d = door(id);
        requireAccess(u, d, true);
        Invite invite = d.invites.stream().filter(i -> i.id.equals(inviteId)).findFirst().orElseThrow(() -> new Fail(404, "No invite " + inviteId));
        d.invites.remove(invite);
        addEvent(d, "invitationWithdrawn", u.id, null).recipientName = invite.name;
    }

    /** POST v1/doors/{id}/users {roleId, timeLimit?, phoneNumber? | email?}: a registered user gets (or changes) a key. */
    public synchronized void addKeyholder(User u, String id, JsonObject body) {
        Door d = door(id);
        requireAccess(u, d, true);
        User keyholder = findUser(str(body, "phoneNumber"));
        if (keyholder == null) keyholder = findUser(str(body, "email"));
        if (keyholder == null) throw new Fail(404, "No such user");
        boolean isNew = !d.access.containsKey(keyholder.id);
        grant(d, keyholder.id, role(body), timeLimit(body, "startDate"), timeLimit(body, "endDate"));
        addEvent(d, isNew ? "accessCreated" : "accessEnabled", u.id, null).recipientId = keyholder.id;
    }

    /** DELETE v1/doors/{id}/users/{userId}: a manager removes a keyholder, or a keyholder leaves. */
    public synchronized void removeKeyholder(User u, String id, String userId) {
        Door d = door(id);
        requireAccess(u, d, !u.id.equals(userId));
        if (d.access.remove(userId) == null) throw new Fail(404, "No keyholder " + userId);
        for (Lock l : locksOf(d)) {
            l.keys.removeIf(k -> k.userId.equals(userId));
            renewCommandList(l);
        }
        addEvent(d, u.id.equals(userId) ? "accessReturned" : "accessWithdrawn", u.id, null).recipientId = userId;
    }

    // ---------------------------------------------------------------- locks

    /** POST v1/glue-osm-devices {serialNumber, doorName, propertyId, firmwareVersion, commandListVersion, batteryStatus}. */
    public synchronized JsonObject createLock(User u, JsonObject body) {
        Lock l = newLock(u, body, "glueOsm", required(body, "serialNumber"));
        l.firmware = str(body, "firmwareVersion");
        l.battery = body.has("batteryStatus") ? body.get("batteryStatus").getAsInt() : null;
        l.reportedCommandListVersion = body.has("commandListVersion") ? body.get("commandListVersion").getAsInt() : null;
        return lockJson(l);
    }

    /** POST v1/pin-pad-devices {doorName, propertyId, notes:{unlock, lock}}. */
    public synchronized JsonObject createPinPadLock(User u, JsonObject body) {
        Lock l = newLock(u, body, "pinPad", "PL" + String.format(Locale.ROOT, "%010d", random.nextInt(Integer.MAX_VALUE)));
        l.notes = body.has("notes") ? body.getAsJsonObject("notes") : null;
        return lockJson(l);
    }

    private Lock newLock(User u, JsonObject body, String model, String serial) {
        Property p = property(required(body, "propertyId"));
        if (!p.ownerId.equals(u.id)) throw new Fail(403, "Only the owner may add a lock");
        for (Lock other : locks.values()) {
            if (other.serial.equals(serial)) throw new Fail(409, "Lock " + serial + " is already installed");
        }
        Door d = new Door();
        d.propertyId = p.id;
        d.name = required(body, "doorName");
        d.access.put(u.id, access(OWNER, null, null));
        doors.put(d.id, d);
        Lock l = new Lock();
        l.serial = serial;
        l.model = model;
        l.doorId = d.id;
        locks.put(l.id, l);
        renewCommandList(l);
        return l;
    }

    /** GET v1/locks/{id}. */
    public synchronized JsonObject lock(User u, String id) {
        Lock l = lock(id);
        requireAccess(u, door(l.doorId), false);
        return lockJson(l);
    }

    /** PATCH v1/glue-osm-devices/{id}, PATCH v1/pin-pad-devices/{id}: what the lock reported, or its notes. */
    public synchronized void updateLock(User u, String id, JsonObject body) {
        Lock l = lock(id);
        requireAccess(u, door(l.doorId), false);
        if (body.has("batteryStatus")) l.battery = body.get("batteryStatus").getAsInt();
        if (body.has("firmwareVersion")) l.firmware = str(body, "firmwareVersion");
        if (body.has("commandListVersion")) l.reportedCommandListVersion = body.get("commandListVersion").getAsInt();
        if (body.has("capabilities")) l.boltCapability = body.getAsJsonObject("capabilities").get("boltPosition").getAsBoolean();
        if (body.has("isDoorPositionEnabled")) l.doorPositionEnabled = body.get("isDoorPositionEnabled").getAsBoolean();
        if (body.has("isBoltPositionEnabled")) l.boltPositionEnabled = body.get("isBoltPositionEnabled").getAsBoolean();
        if (body.has("notes")) {
            if (l.notes == null) l.notes = new JsonObject();
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("notes").entrySet()) l.notes.add(e.getKey(), e.getValue());
        }
    }

    /** DELETE v1/glue-osm-devices/{id}, DELETE v1/pin-pad-devices/{id}: a door goes with its last lock. */
    public synchronized void deleteLock(User u, String id) {
        Lock l = lock(id);
        Door d = door(l.doorId);
        if (!OWNER.equals(roleOf(u, d))) throw new Fail(403, "Only the owner may remove a lock");
        locks.remove(id);
        if (locksOf(d).isEmpty()) {
            doors.remove(d.id);
            events.removeIf(e -> e.doorId.equals(d.id));
        }
    }

    /** GET v1/glue-osm-devices/{id}/firmware-update. */
    public synchronized JsonObject lockFirmwareUpdate(User u, String id) {
        Lock l = lock(id);
        requireAccess(u, door(l.doorId), false);
        if (lockFirmware == null) throw new Fail(404, "No firmware update");
        byte[] file = firmwareFiles.get(lockFirmware);
        return o("firmwareVersion", lockFirmware, "size", (file.length + 1023) / 1024, // in KB, as the app shows it
                "releaseNotes", lockFirmwareNotes, "downloadUrl", baseUrl + "stub-files/firmware/" + lockFirmware + ".zip",
                "checkSum", md5(file));
    }

    /** GET stub-files/firmware/{version}.zip (Bearer token). */
    public synchronized FileReply firmwareFile(String name) {
        byte[] file = firmwareFiles.get(name.replaceFirst("\\.zip$", ""));
        if (file == null) throw new Fail(404, "No file " + name);
        return new FileReply(file, "application/zip");
    }

    /** GET v1/glue-osm-devices/{lockId}/command-list/version. */
    public synchronized JsonObject commandListVersion(User u, String id) {
        Lock l = keyLock(u, id);
        return o("version", l.commandListVersion);
    }

    /** GET v1/glue-osm-devices/{lockId}/command-list. */
    public synchronized JsonObject commandList(User u, String id) {
        Lock l = keyLock(u, id);
        return o("id", l.commandListId, "lockId", l.id, "version", l.commandListVersion, "commandList", l.commandList);
    }

    /** GET v1/glue-osm-devices/{lockId}/keys: the user's unused keys, topped up to a few. */
    public synchronized JsonArray keys(User u, String id) {
        Lock l = keyLock(u, id);
        long held = l.keys.stream().filter(k -> k.userId.equals(u.id)).count();
        for (long i = held; i < KEYS_PER_USER; i++) {
            Key k = new Key();
            k.index = l.nextKeyIndex++;
            k.userId = u.id;
            k.value = Base64.getEncoder().encodeToString(bytes(16));
            l.keys.add(k);
        }
        JsonArray list = new JsonArray();
        for (Key k : l.keys) {
            if (k.userId.equals(u.id)) list.add(o("lockId", l.id, "keyIndex", k.index, "lockOfflineKeyStr", k.value));
        }
        return list;
    }

    /** DELETE v1/glue-osm-devices/{lockId}/keys/{key}: the key was used. */
    public synchronized void deleteKey(User u, String id, String index) {
        Lock l = lock(id);
        if (!l.keys.removeIf(k -> k.userId.equals(u.id) && String.valueOf(k.index).equals(index))) {
            throw new Fail(404, "No key " + index);
        }
    }

    private Lock keyLock(User u, String id) {
        Lock l = lock(id);
        Access a = door(l.doorId).access.get(u.id);
        if (a == null && !OWNER.equals(roleOf(u, door(l.doorId)))) throw new Fail(403, "No access");
        if (a != null && !a.current()) throw new Fail(403, "Access is outside its time window");
        return l;
    }

    /** POST v1/locks/{id}/events {eventTime, type, lockTime?}. */
    public synchronized void lockEvent(User u, String id, JsonObject body) {
        Lock l = lock(id);
        requireAccess(u, door(l.doorId), false);
        Instant time = parseTime(str(body, "eventTime"));
        applyLockEvent(l, required(body, "type"), time != null ? time : Instant.now(), u.id);
    }

    private void applyLockEvent(Lock l, String type, Instant time, String agentId) {
        String t = type.toLowerCase(Locale.ROOT);
        if (t.endsWith("unlatch") || t.endsWith("unlock") || t.equals("pressandgo")) l.doorStatus = "unlocked";
        else if (t.endsWith("latch")) l.doorStatus = "latched";
        else if (t.endsWith("lock")) l.doorStatus = "locked";
        if (t.startsWith("bolt")) {
            l.boltStatus = type;
            l.boltDate = time;
        }
        if (t.equals("dooropened") || t.equals("doorclosed")) {
            l.doorPositionStatus = type;
            l.doorPositionDate = time;
            l.doorStatus = t.equals("dooropened") ? "open" : "closed";
        }
        l.lastEvent = type;
        l.lastEventDate = time;
        Event e = addEvent(door(l.doorId), type, agentId, null);
        e.time = time;
    }

    /** POST v1/glue-osm-devices/{id}/operations {validFrom, validUntil, commands:[{command, lockId}]}: sent through the paired hub. */
    public synchronized JsonObject createOperation(User u, String id, JsonObject body) {
        Lock l = keyLock(u, id);
        JsonArray commands = body.getAsJsonArray("commands");
        if (commands == null || commands.size() != 1) throw new Fail(400, "One command expected");
        Operation op = new Operation();
        op.lockId = l.id;
        op.userId = u.id;
        op.validFrom = str(body, "validFrom");
        op.validUntil = str(body, "validUntil");
        op.command = str(commands.get(0).getAsJsonObject(), "command");
        Hub hub = l.hubId == null ? null : hubs.get(l.hubId);
        if (hub == null || !"active".equals(refresh(hub).status)) {
            op.status = "failed";
            op.reason = "hubOffline";
        }
        operations.put(op.id, op);
        return o("id", op.id);
    }

    /** GET v1/glue-osm-devices/{id}/operations/{operationId}: pending until the hub has done it. */
    public synchronized JsonObject operation(User u, String id, String operationId) {
        Operation op = operations.get(operationId);
        if (op == null || !op.lockId.equals(id) || !op.userId.equals(u.id)) throw new Fail(404, "No operation " + operationId);
        Instant done = op.created.plusMillis(operationMillis);
        if (op.status == null && !Instant.now().isBefore(done)) {
            Instant until = parseTime(op.validUntil);
            if (until != null && done.isAfter(until)) {
                op.status = "timeout";
            } else {
                op.status = "completed";
                String c = op.command.toLowerCase(Locale.ROOT);
                String type = c.contains("unlatch") ? "remoteUnlatch" : c.contains("latch") ? "remoteLatch"
                        : c.contains("unlock") ? "remoteUnlock" : "remoteLock";
                applyLockEvent(lock(op.lockId), type, done, op.userId);
            }
        }
        String status = op.status == null ? "pending" : op.status;
        JsonObject result = o("id", op.resultId, "status", status, "error", op.reason == null ? null : o("reason", op.reason));
        JsonArray results = new JsonArray();
        results.add(result);
        return o("id", op.id, "userId", op.userId, "validFrom", op.validFrom, "validUntil", op.validUntil,
                "status", status, "results", results);
    }

    // ---------------------------------------------------------------- hubs

    /** GET v1/hubs: the user's hubs. */
    public synchronized JsonArray hubs(User u) {
        JsonArray list = new JsonArray();
        for (Hub h : hubs.values()) if (h.ownerId.equals(u.id)) list.add(hubJson(refresh(h)));
        return list;
    }

    /** POST v1/hubs {serialNumber}: a "created" hub and the broker account it is to use. */
    public synchronized JsonObject registerHub(User u, JsonObject body) {
        String serial = required(body, "serialNumber");
        for (Hub other : hubs.values()) if (other.serial.equals(serial)) throw new Fail(409, "Hub " + serial + " is registered");
        Hub h = new Hub();
        h.serial = serial;
        h.ownerId = u.id;
        h.brokerUser = "hub-" + serial.toLowerCase(Locale.ROOT);
        h.brokerPassword = token(12);
        hubs.put(h.id, h);
        return o("id", h.id, "brokerAddress", "localhost", "brokerPort", System.getProperty("backend.brokerPort", "8883"),
                "username", h.brokerUser, "password", h.brokerPassword);
    }

    /** GET v1/hubs/{id}: once the app has seen the hub "created" (and pushed its settings), it comes online. */
    public synchronized JsonObject hub(User u, String id) {
        Hub h = ownHub(u, id);
        if ("created".equals(h.status) && h.seenCreated == null) h.seenCreated = Instant.now();
        return hubJson(refresh(h));
    }

    /** DELETE v1/hubs/{id}. */
    public synchronized void deleteHub(User u, String id) {
        Hub h = ownHub(u, id);
        hubs.remove(h.id);
        for (Lock l : locks.values()) if (h.id.equals(l.hubId)) l.hubId = null;
    }

    /** PUT v1/hubs/{id}/locks/{lockId}. */
    public synchronized void pairHub(User u, String id, String lockId) {
        Hub h = ownHub(u, id);
        Lock l = lock(lockId);
        requireAccess(u, door(l.doorId), true);
        l.hubId = h.id;
    }

    /** GET v1/hubs/{id}/firmware-update. */
    public synchronized JsonObject hubFirmwareUpdate(User u, String id) {
        ownHub(u, id);
        if (hubFirmware == null) throw new Fail(404, "No firmware update");
        return o("firmwareVersion", hubFirmware, "estimatedTime", hubUpgradeMillis / 1000, "releaseNotes", hubFirmwareNotes);
    }

    /** POST v1/hubs/{id}/operations {commands:[{command:"hubFirmwareUpgrade"}]}. */
    public synchronized void hubOperation(User u, String id, JsonObject body) {
        Hub h = refresh(ownHub(u, id));
        JsonArray commands = body.getAsJsonArray("commands");
        for (JsonElement c : commands == null ? new JsonArray() : commands) {
            if (!"hubFirmwareUpgrade".equals(str(c.getAsJsonObject(), "command"))) throw new Fail(400, "Unknown hub command");
            if (hubFirmware == null) throw new Fail(409, "No firmware to upgrade to");
            if (!"active".equals(h.status)) throw new Fail(409, "Hub is " + h.status);
            h.status = "upgrading";
            h.upgradeStart = Instant.now();
        }
    }

    /** A hub of the user by its id, or by its serial number (the lock settings' pairing names a hub by serial). */
    private Hub ownHub(User u, String id) {
        Hub h = hubs.get(id);
        if (h == null) h = hubs.values().stream().filter(x -> x.serial.equals(id)).findFirst().orElse(null);
        if (h == null) throw new Fail(404, "No hub " + id);
        if (!h.ownerId.equals(u.id)) throw new Fail(403, "Not your hub");
        return h;
    }

    /** Moves a hub on in time: online after it was seen created, upgraded after the upgrade time. */
    private Hub refresh(Hub h) {
        Instant now = Instant.now();
        if ("created".equals(h.status) && h.seenCreated != null && !now.isBefore(h.seenCreated.plusMillis(hubOnlineMillis))) {
            h.status = "active";
            h.lastCommunication = now;
        }
        if ("upgrading".equals(h.status) && !now.isBefore(h.upgradeStart.plusMillis(hubUpgradeMillis))) {
            h.status = "active";
            h.firmware = hubFirmware;
            h.lastCommunication = now;
        }
        return h;
    }

    // ---------------------------------------------------------------- deliveries and events

    /** GET v1/deliveries?count=: the newest deliveries, without videos. */
    public synchronized JsonArray deliveries(User u, int count) {
        List<Delivery> own = new ArrayList<>();
        for (Delivery d : deliveries.values()) if (d.userId.equals(u.id)) own.add(d);
        own.sort(Comparator.comparing((Delivery d) -> str(d.json, "createdTime")).reversed());
        JsonArray list = new JsonArray();
        for (Delivery d : own.subList(0, Math.min(count, own.size()))) {
            JsonObject partial = d.json.deepCopy();
            partial.remove("videos");
            list.add(partial);
        }
        return list;
    }

    /** GET v1/deliveries/{id}. */
    public synchronized JsonObject delivery(User u, String id) {
        return ownDelivery(u, id).json;
    }

    /** POST v1/deliveries/{id}/approve {locks:[{id}]}. */
    public synchronized void approveDelivery(User u, String id, JsonObject body) {
        Delivery d = deliveryIn(u, id, "created");
        JsonArray chosen = body.getAsJsonArray("locks");
        if (chosen == null || chosen.size() == 0 || !d.lockId.equals(str(chosen.get(0).getAsJsonObject(), "id"))) {
            throw new Fail(400, "The delivery's lock must be approved");
        }
        changeDelivery(d, "approved", "approved");
    }

    /** POST v1/deliveries/{id}/reject. */
    public synchronized void rejectDelivery(User u, String id) {
        changeDelivery(deliveryIn(u, id, "created"), "rejected", "rejected");
        ownDelivery(u, id).json.addProperty("isActive", false);
    }

    /** POST v1/deliveries/{id}/revoke. */
    public synchronized void revokeDelivery(User u, String id) {
        Delivery d = deliveryIn(u, id, "approved");
        changeDelivery(d, "cancelled", "cancelledByUser");
        d.json.addProperty("isActive", false);
    }

    /** PUT v1/deliveries/{id}/pin-code {locks:[{id, pinCode}]}. */
    public synchronized void deliveryPinCode(User u, String id, JsonObject body) {
        Delivery d = ownDelivery(u, id);
        JsonArray chosen = body.getAsJsonArray("locks");
        if (chosen == null || chosen.size() == 0 || required(chosen.get(0).getAsJsonObject(), "pinCode").isEmpty()) {
            throw new Fail(400, "A pin code is required");
        }
        d.json.addProperty("isPinCodeRequired", "provided");
        d.timeline.add(o("type", "pinCodeProvided", "eventDate", iso(Instant.now())));
    }

    /** GET v1/deliveries/{id}/timeline. */
    public synchronized JsonObject deliveryTimeline(User u, String id) {
        Delivery d = ownDelivery(u, id);
        JsonArray list = new JsonArray();
        d.timeline.forEach(list::add);
        return o("id", str(d.json, "id"), "userId", d.userId, "recipient", d.json.get("recipient"),
                "partner", d.json.get("deliveryPartner"), "createdDate", str(d.json, "createdTime"), "events", list);
    }

    /** GET v1/deliveries/{id}/videos/{videoName}/link: a signed link to the video. */
    public synchronized JsonObject videoLink(User u, String id, String name) {
        Delivery d = ownDelivery(u, id);
        if (!d.videos.containsKey(name)) throw new Fail(404, "No video " + name);
        String signature = token(16);
        d.videoSignatures.put(signature, name);
        return o("link", baseUrl + "stub-files/videos/" + id + "/" + name + "?sig=" + signature);
    }

    /** GET stub-files/videos/{deliveryId}/{name}?sig=: the video behind a link. */
    public synchronized FileReply video(String id, String name, String signature) {
        Delivery d = deliveries.get(id);
        if (d == null || signature == null || !name.equals(d.videoSignatures.get(signature))) throw new Fail(403, "Bad link");
        return new FileReply(d.videos.get(name), "video/mp4");
    }

    private Delivery ownDelivery(User u, String id) {
        Delivery d = deliveries.get(id);
        if (d == null || !d.userId.equals(u.id)) throw new Fail(404, "No delivery " + id);
        return d;
    }

    private Delivery deliveryIn(User u, String id, String state) {
        Delivery d = ownDelivery(u, id);
        if (!state.equals(str(d.json, "state"))) throw new Fail(409, "Delivery is " + str(d.json, "state"));
        return d;
    }

    private void changeDelivery(Delivery d, String state, String timelineType) {
        d.json.addProperty("state", state);
        d.json.remove("approvalData"); // only a delivery awaiting approval carries it
        d.timeline.add(o("type", timelineType, "eventDate", iso(Instant.now())));
        addEvent(door(lock(d.lockId).doorId), state, null, str(d.json, "id"));
    }

    /** GET v1/events?DoorId=: newest first, for one door or for every door the user holds a key to. */
    public synchronized JsonArray events(User u, String doorId) {
        if (doorId != null) requireAccess(u, door(doorId), false);
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            Door d = doors.get(e.doorId);
            if (doorId != null ? e.doorId.equals(doorId) : roleOf(u, d) != null) list.add(e);
        }
        list.sort(Comparator.comparing((Event e) -> e.time).reversed());
        JsonArray json = new JsonArray();
        for (Event e : list) json.add(eventJson(e, u));
        return json;
    }

    private Event addEvent(Door d, String type, String agentId, String deliveryId) {
        Event e = new Event();
        e.doorId = d.id;
        e.type = type;
        e.agentId = agentId;
        e.deliveryId = deliveryId;
        events.add(e);
        return e;
    }

    private JsonObject eventJson(Event e, User viewer) {
        Door d = doors.get(e.doorId);
        if (e.deliveryId != null) {
            Delivery delivery = deliveries.get(e.deliveryId);
            User recipient = users.get(delivery.userId);
            JsonObject partner = delivery.json.getAsJsonObject("deliveryPartner");
            return o("id", e.id, "eventTime", iso(e.time), "eventType", "delivery", "delivery", o("id", e.deliveryId,
                    "status", e.type, "partner", o("name", str(partner, "name")), "recipient", agent(recipient, viewer)));
        }
        User agent = e.agentId == null ? null : users.get(e.agentId), recipient = e.recipientId == null ? null : users.get(e.recipientId);
        JsonObject recipientJson = recipient != null ? agent(recipient, viewer) : e.recipientName != null ? o("name", e.recipientName) : null;
        return o("id", e.id, "eventTime", iso(e.time), "eventType", "door", "door", o("id", d.id, "name", d.name,
                "type", e.type, "agent", agent == null ? null : agent(agent, viewer), "recipient", recipientJson));
    }

    private JsonObject agent(User u, User viewer) {
        return o("name", join(u.firstName, u.lastName), "iconUrl", u.iconUrl, "isCurrentUser", u == viewer);
    }

    // ---------------------------------------------------------------- JSON of the stored things

    private JsonObject propertyJson(Property p, User viewer) {
        JsonArray list = new JsonArray();
        for (Door d : doors.values()) {
            if (d.propertyId.equals(p.id) && roleOf(viewer, d) != null) list.add(doorJson(d));
        }
        return o("id", p.id, "name", p.name, "countryCode", p.countryCode, "postalCode", p.postalCode,
                "isOwner", p.ownerId.equals(viewer.id), "doors", list);
    }

    private JsonObject doorJson(Door d) {
        JsonArray people = new JsonArray(), hubList = new JsonArray(), lockList = new JsonArray(), invites = new JsonArray();
        for (String userId : d.access.keySet()) {
            User u = users.get(userId);
            people.add(o("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "phoneNumber", u.phone, "iconUrl", u.iconUrl));
        }
        List<String> hubIds = new ArrayList<>();
        for (Lock l : locksOf(d)) {
            lockList.add(lockJson(l));
            if (l.hubId != null && !hubIds.contains(l.hubId)) {
                hubIds.add(l.hubId);
                hubList.add(hubJson(refresh(hubs.get(l.hubId))));
            }
        }
        for (Invite i : d.invites) {
            invites.add(o("id", i.id, "name", i.name, "roleId", i.roleId, "email", i.email, "phoneNumber", i.phone,
                    "invitedByUserId", i.invitedBy, "createdTime", iso(i.created), "startTime", iso(i.start), "endTime", iso(i.end)));
        }
        return o("id", d.id, "name", d.name, "lockNotifications", d.lockNotifications, "doorOpenAlert", d.doorOpenAlert,
                "users", people, "hubs", hubList, "locks", lockList, "invites", invites);
    }

    private JsonObject lockJson(Lock l) {
        Door d = doors.get(l.doorId);
        JsonArray keyholders = new JsonArray();
        for (Map.Entry<String, Access> e : d.access.entrySet()) {
            Access a = e.getValue();
            JsonObject time = a.start == null && a.end == null ? null : o("startDate", iso(a.start), "endDate", iso(a.end));
            keyholders.add(o("id", e.getKey(), "role", o("id", a.roleId, "time", time)));
        }
        Hub hub = l.hubId == null ? null : hubs.get(l.hubId);
        String available = "pinPad".equals(l.model) || lockFirmware == null || lockFirmware.equals(l.firmware) ? null : lockFirmware;
        return o("id", l.id, "serialNumber", l.serial, "doorName", d.name, "firmwareVersion", l.firmware,
                "hardwareVersion", l.hardware, "availableFirmwareVersion", available, "batteryStatus", l.battery,
                "capabilities", l.boltCapability == null ? null : o("boltPosition", l.boltCapability),
                "boltPosition", orNull(o("isEnabled", l.boltPositionEnabled, "status", l.boltStatus, "lastStatusDate", iso(l.boltDate))),
                "doorPosition", orNull(o("isEnabled", l.doorPositionEnabled, "status", l.doorPositionStatus, "lastStatusDate", iso(l.doorPositionDate))),
                "lastLockEvent", l.lastEvent == null ? null : o("lastLockEvent", l.lastEvent, "lastLockEventDate", iso(l.lastEventDate)),
                "doorStatus", doorStatus(l, hub), "model", l.model, "users", keyholders,
                "hub", hub == null ? null : o("id", hub.id, "serialNumber", hub.serial), "notes", l.notes);
    }

    /** The door's status as the lock screen is told it: the paired hub's offline or upgrade state comes first. */
    private String doorStatus(Lock l, Hub hub) {
        if (hub == null) return l.doorStatus;
        String status = refresh(hub).status;
        if ("upgrading".equals(status)) return "hubUpgrading";
        if ("communicationLost".equals(status)) return "hubOffline";
        return hubFirmware != null && !hubFirmware.equals(hub.firmware) ? "pendingHubUpgrade" : l.doorStatus;
    }

    private JsonObject hubJson(Hub h) {
        JsonArray paired = new JsonArray();
        for (Lock l : locks.values()) {
            if (h.id.equals(l.hubId)) {
                Door d = doors.get(l.doorId);
                paired.add(o("id", l.id, "serialNumber", l.serial, "doorName", d.name,
                        "propertyName", properties.get(d.propertyId).name, "batteryStatus", l.battery));
            }
        }
        String available = hubFirmware == null || hubFirmware.equals(h.firmware) ? null : hubFirmware;
        return o("id", h.id, "serialNumber", h.serial, "firmwareVersion", h.firmware, "hardwareVersion", h.hardware,
                "availableFirmwareVersion", available, "lastCommunication", iso(h.lastCommunication), "ownerId", h.ownerId,
                "status", h.status, "pairedLocks", paired);
    }

    // ---------------------------------------------------------------- rules and look-ups

    private User findUser(String phoneOrEmail) {
        if (phoneOrEmail == null || phoneOrEmail.isEmpty()) return null;
        String digits = phoneOrEmail.replaceAll("[^0-9]", "");
        for (User u : users.values()) {
            if (phoneOrEmail.equalsIgnoreCase(u.email)) return u;
            if (u.phone != null && !phoneOrEmail.contains("@") && !digits.isEmpty()
                    && u.phone.replaceAll("[^0-9]", "").equals(digits)) return u;
        }
        return null;
    }

    private static boolean sameNumber(String a, String b) {
        return b != null && a.replaceAll("[^0-9]", "").equals(b.replaceAll("[^0-9]", ""));
    }

    private Invite findInvite(String id) {
        for (Door d : doors.values()) for (Invite i : d.invites) if (i.id.equals(id)) return i;
        return null;
    }

    private Registration registration(String id) {
        Registration r = registrations.get(id);
        if (r == null) throw new Fail(404, "No registration " + id);
        return r;
    }

    private Property property(String id) {
        Property p = properties.get(id);
        if (p == null) throw new Fail(404, "No property " + id);
        return p;
    }

    private Door door(String id) {
        Door d = doors.get(id);
        // The lock screens name a door by the id of its lock (one lock a door).
        if (d == null && locks.containsKey(id)) d = doors.get(locks.get(id).doorId);
        if (d == null) throw new Fail(404, "No door " + id);
        return d;
    }

    private Lock lock(String id) {
        Lock l = locks.get(id);
        if (l == null) throw new Fail(404, "No lock " + id);
        return l;
    }

    private List<Lock> locksOf(Door d) {
        List<Lock> list = new ArrayList<>();
        for (Lock l : locks.values()) if (l.doorId.equals(d.id)) list.add(l);
        return list;
    }

    /** The user's role on a door: the owner of its property is its owner. */
    private String roleOf(User u, Door d) {
        if (properties.get(d.propertyId).ownerId.equals(u.id)) return OWNER;
        Access a = d.access.get(u.id);
        return a == null ? null : a.roleId;
    }

    private void requireAccess(User u, Door d, boolean manage) {
        String role = roleOf(u, d);
        if (role == null) throw new Fail(403, "No access to door " + d.id);
        if (manage && !OWNER.equals(role) && !KEY_MANAGER.equals(role)) throw new Fail(403, "Only an owner or key manager may do this");
    }

    private void grant(Door d, String userId, String roleId, Instant start, Instant end) {
        d.access.put(userId, access(roleId, start, end));
        for (Lock l : locksOf(d)) renewCommandList(l);
    }

    /** A new access list for the lock (opaque bytes, hex), under a new version, whenever a door's keyholders change. */
    private void renewCommandList(Lock l) {
        l.commandListVersion++;
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes(16 * Math.max(1, doors.get(l.doorId).access.size()))) hex.append(String.format("%02x", b));
        l.commandList = hex.toString();
    }

    private static Access access(String roleId, Instant start, Instant end) {
        Access a = new Access();
        a.roleId = roleId;
        a.start = start;
        a.end = end;
        return a;
    }

    private static String role(JsonObject body) {
        String role = str(body, "roleId");
        if (!ROLES.contains(role)) throw new Fail(400, "Unknown role " + role);
        return role;
    }

    private static Instant timeLimit(JsonObject body, String key) {
        return body.has("timeLimit") && body.get("timeLimit").isJsonObject() ? parseTime(str(body.getAsJsonObject("timeLimit"), key)) : null;
    }

    private String sendCode(String to) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        lastCodes.put(to, code);
        log("SMS/e-mail to " + to + ": your code is " + code);
        return code;
    }

    // ---------------------------------------------------------------- seeding and read-back (code only, not HTTP)

    /** An active user who can sign in. Returns the user id. */
    public synchronized String addUser(String firstName, String lastName, String email, String phone, String password) {
        if (findUser(email) != null || findUser(phone) != null) throw new Fail(409, "Already registered");
        User u = new User();
        u.firstName = firstName;
        u.lastName = lastName;
        u.email = email;
        u.phone = phone;
        u.password = password;
        u.phoneConfirmed = phone != null;
        u.emailConfirmed = email != null;
        u.privacyPolicy = privacyPolicyVersion;
        users.put(u.id, u);
        return u.id;
    }

    /** A property owned by the user. Returns its id. */
    public synchronized String addProperty(String ownerId, String name, String countryCode, String postalCode) {
        JsonObject p = createProperty(users.get(ownerId), o("name", name, "countryCode", countryCode, "postalCode", postalCode));
        return str(p, "id");
    }

    /** A door with a glue lock (model "glueOsm"), the property's owner holding the owner key. Returns the lock id. */
    public synchronized String addLock(String propertyId, String doorName, String serialNumber, String firmwareVersion) {
        User owner = users.get(property(propertyId).ownerId);
        JsonObject lock = createLock(owner, o("serialNumber", serialNumber, "doorName", doorName, "propertyId", propertyId,
                "firmwareVersion", firmwareVersion, "batteryStatus", 255));
        return str(lock, "id");
    }

    /** A door with a pin-pad lock (model "pinPad"), the property's owner holding the owner key. Returns the lock id. */
    public synchronized String addPinPadLock(String propertyId, String doorName) {
        User owner = users.get(property(propertyId).ownerId);
        return str(createPinPadLock(owner, o("doorName", doorName, "propertyId", propertyId)), "id");
    }

    public synchronized String doorOfLock(String lockId) {
        return lock(lockId).doorId;
    }

    /** Gives a user a key to a door (role: one of the role ids above; start/end only for guests). */
    public synchronized void grantAccess(String doorId, String userId, String roleId, Instant start, Instant end) {
        grant(door(doorId), userId, roleId, start, end);
    }

    /** A pending invite to a door, sent by one of its managers to a phone number or e-mail address. Returns its id. */
    public synchronized String addInvite(String doorId, String senderId, String name, String roleId, String phone, String email) {
        invite(users.get(senderId), doorId, o("name", name, "roleId", roleId, "phoneNumber", phone, "email", email));
        List<Invite> invites = door(doorId).invites;
        return invites.get(invites.size() - 1).id;
    }

    /** A hub of the user, paired with the lock when lockId is given. Returns the hub id. */
    public synchronized String addHub(String ownerId, String serialNumber, String status, String firmwareVersion, String lockId) {
        Hub h = hubs.get(str(registerHub(users.get(ownerId), o("serialNumber", serialNumber)), "id"));
        h.status = status;
        h.firmware = firmwareVersion;
        h.lastCommunication = Instant.now();
        if (lockId != null) lock(lockId).hubId = h.id;
        return h.id;
    }

    /** The lock's bolt-position capability, as the lock's info report (PATCH v1/glue-osm-devices/{id}, capabilities) gives it. */
    public synchronized void setBoltCapability(String lockId, boolean boltPosition) {
        lock(lockId).boltCapability = boltPosition;
    }

    /** A lock event (e.g. "localUnlock") by the user at the given time, as POST v1/locks/{id}/events records it. */
    public synchronized void addLockEvent(String lockId, String type, String agentId, Instant time) {
        applyLockEvent(lock(lockId), type, time, agentId);
    }

    /** Issues the user's keys for the lock now, as GET v1/glue-osm-devices/{lockId}/keys does, and returns them for a lock stand-in to hold. */
    public synchronized List<String> issueKeys(String lockId, String userId) {
        List<String> issued = new ArrayList<>();
        for (JsonElement k : keys(users.get(userId), lockId)) issued.add(str(k.getAsJsonObject(), "lockOfflineKeyStr"));
        return issued;
    }

    /** The battery level (0–255) the lock last reported. */
    public synchronized void setBattery(String lockId, int level) {
        lock(lockId).battery = level;
    }

    public synchronized void setHubStatus(String hubId, String status) {
        hubs.get(hubId).status = status;
    }

    /** The lock firmware on offer, as a zip holding the given image. */
    public synchronized void setLockFirmware(String version, byte[] image, String releaseNotes) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                // A DFU package as Nordic's DFU library reads it: the image, and an init packet (here the version)
                zip.putNextEntry(new ZipEntry("application.bin"));
                zip.write(image);
                zip.putNextEntry(new ZipEntry("application.dat"));
                zip.write(version.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            firmwareFiles.put(version, out.toByteArray());
            lockFirmware = version;
            lockFirmwareNotes = releaseNotes;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The hub firmware on offer. */
    public synchronized void setHubFirmware(String version, String releaseNotes) {
        hubFirmware = version;
        hubFirmwareNotes = releaseNotes;
    }

    /** Sets the user's subscription ("standard" or "premium"); only a test's own call does this. */
    public synchronized void setSubscription(String userId, String type) {
        User u = users.get(userId);
        u.subscription = type;
        u.subscriptionDate = Instant.now();
    }

    /** A delivery (state "created", awaiting approval) by a partner to the user at the lock's door. Returns its id. */
    public synchronized String addDelivery(String userId, String lockId, String partnerName, String orderNumber) {
        User u = users.get(userId);
        Lock l = lock(lockId);
        Door door = door(l.doorId);
        Property p = properties.get(door.propertyId);
        Instant now = Instant.now();
        JsonObject partner = o("id", uuid(), "name", partnerName);
        JsonArray approvalLocks = new JsonArray();
        approvalLocks.add(o("id", l.id, "description", door.name, "serialNumber", l.serial, "propertyName", p.name));
        Delivery d = new Delivery();
        d.userId = userId;
        d.lockId = lockId;
        d.json = o("id", uuid(), "isActive", true, "orderNumber", orderNumber, "state", "created",
                "createdTime", iso(now), "startTime", iso(now.plusSeconds(3600)), "endTime", iso(now.plusSeconds(3 * 3600)),
                "recipient", o("firstName", u.firstName, "iconUrl", u.iconUrl, "isCurrentUser", true),
                "checkoutPartner", partner, "deliveryPartner", partner,
                "address", o("country", p.countryCode, "postalCode", p.postalCode),
                "lock", o("id", l.id, "name", door.name, "serialNumber", l.serial), "property", o("id", p.id, "name", p.name),
                "videos", new JsonArray(), "approvalData", o("cutOffTime", iso(now.plusSeconds(1800)), "isReschedule", false, "locks", approvalLocks),
                "isPinCodeRequired", "pinPad".equals(l.model) ? "requested" : "unknown");
        d.timeline.add(o("type", "created", "eventDate", iso(now)));
        d.timeline.add(o("type", "pendingApproval", "eventDate", iso(now)));
        deliveries.put(str(d.json, "id"), d);
        addEvent(door, "created", null, str(d.json, "id"));
        return str(d.json, "id");
    }

    /** Moves a delivery on as the partner's side would (e.g. "approved", or "completed" and inactive). */
    public synchronized void setDeliveryState(String deliveryId, String state, boolean active) {
        Delivery d = deliveries.get(deliveryId);
        changeDelivery(d, state, state);
        d.json.addProperty("isActive", active);
    }

    /** A video the partner recorded at the door. */
    public synchronized void addDeliveryVideo(String deliveryId, String name, byte[] video) {
        Delivery d = deliveries.get(deliveryId);
        d.videos.put(name, video);
        d.json.getAsJsonArray("videos").add(name);
        JsonArray list = new JsonArray();
        list.add(o("name", name, "videoDate", iso(Instant.now())));
        d.timeline.add(o("type", "video", "eventDate", iso(Instant.now()), "videos", list));
    }

    public synchronized void addNotification(String userId, String uri) {
        users.get(userId).notifications.add(uri);
    }

    /** The last code sent to a phone number or e-mail address. */
    public synchronized String lastCode(String phoneOrEmail) {
        return lastCodes.get(phoneOrEmail);
    }

    public synchronized String userIdOf(String phoneOrEmail) {
        User u = findUser(phoneOrEmail);
        return u == null ? null : u.id;
    }

    /** What the server holds, in the JSON the app reads. */
    public synchronized JsonObject userJson(String userId) {
        return profile(users.get(userId));
    }

    /** The user's properties with their doors and locks, and the user's hubs, as GET v1/properties and GET v1/hubs answer. */
    public synchronized JsonArray propertiesJson(String userId) {
        return properties(users.get(userId));
    }

    public synchronized JsonArray hubsJson(String userId) {
        return hubs(users.get(userId));
    }

    public synchronized JsonObject doorJson(String doorId) {
        return doorJson(door(doorId));
    }

    public synchronized JsonObject lockJson(String lockId) {
        return lockJson(lock(lockId));
    }

    /** The command-list version the app last reported for the lock, or null. */
    public synchronized Integer reportedCommandListVersion(String lockId) {
        return lock(lockId).reportedCommandListVersion;
    }

    public synchronized JsonObject propertyJson(String propertyId) {
        Property p = property(propertyId);
        return propertyJson(p, users.get(p.ownerId));
    }

    public synchronized JsonObject hubJson(String hubId) {
        return hubJson(refresh(hubs.get(hubId)));
    }

    public synchronized JsonObject deliveryJson(String deliveryId) {
        return deliveries.get(deliveryId).json;
    }

    public synchronized JsonArray eventsJson(String doorId) {
        Door d = door(doorId);
        return events(users.get(properties.get(d.propertyId).ownerId), doorId);
    }

    public synchronized List<JsonObject> pushRegistrations(String userId) {
        return new ArrayList<>(users.get(userId).pushRegistrations);
    }

    /** For a lock stand-in: the unused keys (index to Base64 key) and the command list issued for a lock. */
    public synchronized Map<Integer, String> issuedKeys(String lockId) {
        Map<Integer, String> keys = new LinkedHashMap<>();
        for (Key k : lock(lockId).keys) keys.put(k.index, k.value);
        return keys;
    }

    public synchronized String commandList(String lockId) {
        return lock(lockId).commandList;
    }

    // ---------------------------------------------------------------- small helpers

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v == null) continue;
            String k = (String) pairs[i];
            if (v instanceof JsonElement) json.add(k, (JsonElement) v);
            else if (v instanceof Number) json.add(k, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) json.add(k, new JsonPrimitive((Boolean) v));
            else json.addProperty(k, v.toString());
        }
        return json;
    }

    private static JsonObject orNull(JsonObject json) {
        return json.size() == 0 ? null : json;
    }

    static String str(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject json, String key) {
        String value = str(json, key);
        if (value == null) throw new Fail(400, key + " is required");
        return value;
    }

    static String iso(Instant t) {
        return t == null ? null : ISO.format(t);
    }

    /** Reads the date forms a client may send; null when there is none or it can't be read. */
    static Instant parseTime(String s) {
        if (s == null) return null;
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s.endsWith("Z") ? s.substring(0, s.length() - 1) : s).toInstant(ZoneOffset.UTC);
            } catch (RuntimeException e2) {
                try {
                    return OffsetDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z")).toInstant();
                } catch (RuntimeException e3) {
                    return null;
                }
            }
        }
    }

    private static String join(String first, String last) {
        return last == null || last.isEmpty() ? first : first + " " + last;
    }

    static String uuid() {
        return UUID.randomUUID().toString();
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String token(int n) {
        return base64Url(bytes(n));
    }

    private static Token token(String userId, String kind, Instant expires) {
        Token t = new Token();
        t.userId = userId;
        t.kind = kind;
        t.expires = expires;
        return t;
    }

    private static String base64Url(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSecret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first part's content of a multipart body, or the body itself. */
    private static byte[] multipartContent(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return body;
        byte[] boundary = ("\r\n--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) return body;
        start += 4;
        int end = indexOf(body, boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }
}
