/*
 * Serves the REST endpoints on a JDK HttpServer whose static state (server, executor, store) start
 * sets and stop clears; a second start returns the running store. serve trims slashes and match
 * tries routes in registration order, taking the first whose segments and method agree and
 * collecting decoded {} segments; a path known only under another method gets 405, else 404.
 * Routes made by route need a Bearer token the store maps to a user. A FileReply sends its bytes
 * and type, null gives 204, other results their toString with 200; a Fail keeps its status, other
 * runtime errors give 400 or 500.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend REST server (R.string.BACKEND_URL, the endpoints of
 * app/api/SolvomexApi.java): a plain JDK HTTP server in front of the in-memory {@link BackendStore}, plus the
 * sign-in endpoints that the Cognito stand-in calls (stub-auth/*) and the files it links to (stub-files/*).
 * Every v1 call needs "Authorization: Bearer <token>" (a token from stub-auth/login) except those the
 * API marks "Authorization: NoAuth"; an unknown token gets 401.
 * Port: system property backend.port or environment variable BACKEND_PORT, else 8089.
 * Start: {@link #main} (README), or {@link #start()} / {@link #stop()} from tests, which seed data through {@link #store()}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    private interface Handler {
        Object handle(Call call);
    }

    /** One request: the signed-in user, the path's {} parts, the query, the body. */
    private static final class Call {
        BackendStore.User user;
        final List<String> params = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] bytes;
        String contentType;

        JsonObject body() {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            JsonElement json = JsonParser.parseString(text);
            if (!json.isJsonObject()) throw new BackendStore.Fail(400, "A JSON object is expected");
            return json.getAsJsonObject();
        }

        String p(int i) {
            return params.get(i);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static BackendStore store;
    private static final List<Route> routes = new ArrayList<>();

    static {
        // Marked "Authorization: NoAuth" in the API, and the stand-ins' own endpoints
        open("POST", "v1/registrations", c -> store.register(c.body()));
        open("POST", "v1/registrations/validate", c -> {
            store.validateRegistration(c.body());
            return null;
        });
        open("POST", "v1/registrations/{}/activate", c -> {
            store.activate(c.p(0));
            return null;
        });
        open("PATCH", "v1/registrations/{}", c -> store.updateRegistration(c.p(0), c.body()));
        open("GET", "v1/users", c -> {
            store.findRegisteredUser(c.query.get("q"));
            return new JsonObject();
        });
        open("POST", "stub-auth/login", c -> store.signIn(c.body()));
        open("POST", "stub-auth/refresh", c -> store.refresh(c.body()));
        open("POST", "stub-auth/signup", c -> store.signUp(c.body()));
        open("POST", "stub-auth/confirm", c -> {
            store.confirmSignUp(c.body());
            return null;
        });
        open("GET", "stub-files/privacy-policy", c -> new BackendStore.FileReply(
                "Privacy policy (backend stand-in)".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"));
        open("GET", "stub-files/icons/{}", c -> store.icon(c.p(0)));
        open("GET", "stub-files/videos/{}/{}", c -> store.video(c.p(0), c.p(1), c.query.get("sig")));
        route("GET", "stub-files/firmware/{}", c -> store.firmwareFile(c.p(0)));

        // The registration terms screen reads it before anyone is signed in.
        open("GET", "v1/privacy-policy", c -> store.privacyPolicy());
        route("GET", "v1/user", c -> store.profile(c.user));
        route("PATCH", "v1/user", c -> done(() -> store.updateUser(c.user, c.body())));
        route("POST", "v1/user/email", c -> done(() -> store.changeEmail(c.user, c.body())));
        route("POST", "v1/user/phone-number", c -> store.addPhoneNumber(c.user, c.body()));
        route("POST", "v1/user/phone-number/validate", c -> done(() -> store.validatePhoneNumber(c.user, c.body())));
        route("PUT", "v1/user/password", c -> done(() -> store.changePassword(c.user, c.body())));
        route("PUT", "v1/user/icon", c -> done(() -> store.setIcon(c.user, c.bytes, c.contentType)));
        route("DELETE", "v1/user/icon", c -> done(() -> store.deleteIcon(c.user)));
        route("POST", "v1/user/push-notification-registrations", c -> done(() -> store.registerPush(c.user, c.body())));
        route("DELETE", "v1/user/push-notification-registrations", c -> done(() -> store.deletePush(c.user, c.body())));
        route("GET", "v1/notifications", c -> store.notifications(c.user));

        route("GET", "v1/properties", c -> store.properties(c.user));
        route("POST", "v1/properties", c -> store.createProperty(c.user, c.body()));
        route("GET", "v1/properties/{}", c -> store.property(c.user, c.p(0)));
        route("PATCH", "v1/properties/{}", c -> done(() -> store.updateProperty(c.user, c.p(0), c.body())));
        route("GET", "v1/doors/{}", c -> store.door(c.user, c.p(0)));
        route("PATCH", "v1/doors/{}", c -> done(() -> store.updateDoor(c.user, c.p(0), c.body())));
        route("POST", "v1/doors/{}/invites", c -> done(() -> store.invite(c.user, c.p(0), c.body())));
        route("DELETE", "v1/doors/{}/invites/{}", c -> done(() -> store.deleteInvite(c.user, c.p(0), c.p(1))));
        route("POST", "v1/doors/{}/users", c -> done(() -> store.addKeyholder(c.user, c.p(0), c.body())));
        route("DELETE", "v1/doors/{}/users/{}", c -> done(() -> store.removeKeyholder(c.user, c.p(0), c.p(1))));

        route("GET", "v1/locks/{}", c -> store.lock(c.user, c.p(0)));
        route("POST", "v1/locks/{}/events", c -> done(() -> store.lockEvent(c.user, c.p(0), c.body())));
        route("POST", "v1/glue-osm-devices", c -> store.createLock(c.user, c.body()));
        route("PATCH", "v1/glue-osm-devices/{}", c -> done(() -> store.updateLock(c.user, c.p(0), c.body())));
        route("DELETE", "v1/glue-osm-devices/{}", c -> done(() -> store.deleteLock(c.user, c.p(0))));
        route("GET", "v1/glue-osm-devices/{}/firmware-update", c -> store.lockFirmwareUpdate(c.user, c.p(0)));
        route("GET", "v1/glue-osm-devices/{}/command-list/version", c -> store.commandListVersion(c.user, c.p(0)));
        route("GET", "v1/glue-osm-devices/{}/command-list", c -> store.commandList(c.user, c.p(0)));
        route("GET", "v1/glue-osm-devices/{}/keys", c -> store.keys(c.user, c.p(0)));
        route("DELETE", "v1/glue-osm-devices/{}/keys/{}", c -> done(() -> store.deleteKey(c.user, c.p(0), c.p(1))));
        route("POST", "v1/glue-osm-devices/{}/operations", c -> store.createOperation(c.user, c.p(0), c.body()));
        route("GET", "v1/glue-osm-devices/{}/operations/{}", c -> store.operation(c.user, c.p(0), c.p(1)));
        route("POST", "v1/pin-pad-devices", c -> store.createPinPadLock(c.user, c.body()));
        route("PATCH", "v1/pin-pad-devices/{}", c -> done(() -> store.updateLock(c.user, c.p(0), c.body())));
        route("DELETE", "v1/pin-pad-devices/{}", c -> done(() -> store.deleteLock(c.user, c.p(0))));

        route("GET", "v1/hubs", c -> store.hubs(c.user));
        route("POST", "v1/hubs", c -> store.registerHub(c.user, c.body()));
        route("GET", "v1/hubs/{}", c -> store.hub(c.user, c.p(0)));
        route("DELETE", "v1/hubs/{}", c -> done(() -> store.deleteHub(c.user, c.p(0))));
        route("PUT", "v1/hubs/{}/locks/{}", c -> done(() -> store.pairHub(c.user, c.p(0), c.p(1))));
        route("GET", "v1/hubs/{}/firmware-update", c -> store.hubFirmwareUpdate(c.user, c.p(0)));
        route("POST", "v1/hubs/{}/operations", c -> done(() -> store.hubOperation(c.user, c.p(0), c.body())));

        route("GET", "v1/deliveries", c -> store.deliveries(c.user, Integer.parseInt(c.query.getOrDefault("count", "10"))));
        route("GET", "v1/deliveries/{}", c -> store.delivery(c.user, c.p(0)));
        route("POST", "v1/deliveries/{}/approve", c -> done(() -> store.approveDelivery(c.user, c.p(0), c.body())));
        route("POST", "v1/deliveries/{}/reject", c -> done(() -> store.rejectDelivery(c.user, c.p(0))));
        route("POST", "v1/deliveries/{}/revoke", c -> done(() -> store.revokeDelivery(c.user, c.p(0))));
        route("GET", "v1/deliveries/{}/timeline", c -> store.deliveryTimeline(c.user, c.p(0)));
        route("GET", "v1/deliveries/{}/videos/{}/link", c -> store.videoLink(c.user, c.p(0), c.p(1)));
        route("PUT", "v1/deliveries/{}/pin-code", c -> done(() -> store.deliveryPinCode(c.user, c.p(0), c.body())));
        route("GET", "v1/events", c -> store.events(c.user, c.query.get("DoorId")));
    }

    private static void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    private static void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** Runs an endpoint that answers with no content. */
    private static Object done(Runnable work) {
        work.run();
        return null;
    }

    /** Starts the server on the configured port with an empty store (a running server is kept). */
    public static synchronized BackendStore start() {
        String port = System.getProperty("backend.port", System.getenv().getOrDefault("BACKEND_PORT", "" + DEFAULT_PORT));
        return start(Integer.parseInt(port));
    }

    public static synchronized BackendStore start(int port) {
        if (server != null) return store;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Backend replacement can't listen on port " + port, e);
        }
        store = new BackendStore("http://localhost:" + port + "/");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendServer::serve);
        server.start();
        BackendStore.log("listening on " + store.baseUrl);
        return store;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        store = null;
    }

    /** The running server's store, for seeding and reading back. */
    public static synchronized BackendStore store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        int status;
        byte[] reply = new byte[0];
        String type = "application/json; charset=utf-8";
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call();
            Route route = match(method, path, call);
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            call.bytes = in.readAllBytes();
            call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (route.auth) {
                String header = exchange.getRequestHeaders().getFirst("Authorization");
                BackendStore current = store;
                call.user = header != null && header.startsWith("Bearer ") && current != null
                        ? current.userOfToken(header.substring(7).trim()) : null;
                if (call.user == null) throw new BackendStore.Fail(401, "Unknown or missing token");
            }
            Object result = route.handler.handle(call);
            if (result instanceof BackendStore.FileReply) {
                reply = ((BackendStore.FileReply) result).bytes;
                type = ((BackendStore.FileReply) result).contentType;
            } else if (result != null) {
                reply = result.toString().getBytes(StandardCharsets.UTF_8);
            }
            status = result == null ? 204 : 200;
        } catch (BackendStore.Fail fail) {
            status = fail.status;
            JsonObject error = BackendStore.o("code", fail.code != null ? fail.code : "" + fail.status, "message", fail.getMessage());
            reply = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = e instanceof IllegalStateException || e.getClass().getName().startsWith("com.google.gson") ? 400 : 500;
            reply = BackendStore.o("code", "" + status, "message", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        BackendStore.log(method + " /" + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != 204) out.write(reply);
        }
    }

    private static Route match(String method, String path, Call call) {
        boolean pathKnown = false;
        String[] parts = path.split("/");
        for (Route route : routes) {
            if (route.parts.length != parts.length) continue;
            List<String> params = new ArrayList<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                if (route.parts[i].equals("{}")) params.add(decode(parts[i]));
                else same = route.parts[i].equals(parts[i]);
            }
            if (!same) continue;
            pathKnown = true;
            if (route.method.equals(method)) {
                call.params.addAll(params);
                return route;
            }
        }
        throw new BackendStore.Fail(pathKnown ? 405 : 404, "No endpoint " + method + " /" + path);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
