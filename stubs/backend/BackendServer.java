// Stand-in for the app's REST backend (not available here): a small HTTP server answering every
// endpoint the app calls under http://chat-server.example/api/... (and the terms page of
// terms.example), serving uploaded files under /uploads/, and creating the XMPP account of each
// user on the local ejabberd. Logic and state are in State; multipart parsing in Multipart.
// Run: java -cp target/classes:<gson jar> [-Dbackend.port=80] [-Dbackend.files=/tmp/app-servers/files]
//      [-Dbackend.seed=stubs/backend/seed.json] [-Dbackend.ejabberdctl="ejabberdctl ..."] backend.BackendServer
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One parsed request. json holds the JSON body, or the form / multipart text fields. */
    static final class Req {
        Map<String, String> query = new HashMap<>();
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Multipart.Part> files = new HashMap<>();
        JsonObject json = new JsonObject();
        String token;
        State.User user;
    }

    interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final boolean open;
        final Handler handler;

        Route(String method, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
        }
    }

    private static final String TERMS_PATH = "/api/users/terms-and-conditions";
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private final State state;

    private BackendServer(State state) {
        this.state = state;
        open("POST", "/api/users/check-company", r -> state.checkCompany(r.json));
        open("POST", "/api/users/sign-in", r -> state.signIn(r.json));
        open("POST", "/api/users/request-new-password", r -> state.requestNewPassword(r.json));
        // sent without the auth header on purpose; the token travels in the body
        open("POST", "/api/users/update-device-token", r -> state.updateDeviceToken(
                state.userForToken(State.blank(State.str(r.json, "accessToken")) ? r.token
                        : State.str(r.json, "accessToken")), r.json));

        auth("POST", "/api/users/verify-mobile-and-public-sector-number", r -> state.verifyMobile(r.user, r.json));
        auth("POST", "/api/users/verify-pin", r -> state.verifyPin(r.user, r.json));
        auth("POST", "/api/users/check-if-someone-else-logged-in", r -> State.ok("You are signed in only here."));
        auth("POST", "/api/encrypt/save-public-key", r -> state.savePublicKey(r.user, r.json));
        auth("POST", "/api/encrypt/save-ssk", r -> state.saveSsk(r.user, r.json));
        auth("POST", "/api/users/request-new-pin", r -> state.requestNewPin(r.user, r.json));
        auth("GET", "/api/users/logout", r -> state.logout(r.user));

        auth("POST", "/api/users/upload-profile-picture", r -> {
            Multipart.Part file = r.files.get("picture");
            return file == null ? State.fail("No picture was uploaded.")
                    : state.uploadProfilePicture(r.user, state.storeFile(file));
        });
        auth("POST", "/api/mediafiles/upload", r -> {
            Multipart.Part file = r.files.get("picture");
            if (file == null) {
                return State.fail("No file was uploaded.");
            }
            String url = state.storeFile(file);
            return State.ok("File uploaded.", "user", State.obj("file", url, "thumbFile", url));
        });
        auth("POST", "/api/users/update-lat-long", r -> state.updateLocation(r.user, r.json));
        auth("POST", "/api/users/change-password", r -> state.changePassword(r.user, r.json));
        auth("POST", "/api/users/change-pin", r -> state.changePin(r.user, r.json));
        auth("POST", "/api/users/contact-admin", r -> state.contactAdmin(r.user, r.json));

        auth("POST", "/api/users/contact-list", r -> state.contactList(r.user, r.json));

        auth("POST", "/api/users/create-group-chat", r -> state.createGroup(r.user, r.json));
        auth("GET", "/api/users/get-group-info", r -> state.groupInfo(r.user, r.query.get("groupJid")));
        auth("POST", "/api/users/upload-group-picture", r -> {
            Multipart.Part file = r.files.get("picture");
            return file == null ? State.fail("No picture was uploaded.")
                    : state.groupPicture(r.user, r.query.get("groupJid"), state.storeFile(file));
        });
        auth("POST", "/api/users/add-members", r -> state.addMembers(r.user, r.json));
        auth("POST", "/api/users/remove-members", r -> state.removeMembers(r.user, r.json));
        auth("POST", "/api/users/rename-group-name", r -> state.renameGroup(r.user, r.query.get("groupJid"),
                r.query.get("groupNewName")));
        auth("POST", "/api/users/grant-role-to-members", r -> state.grantRole(r.user, r.json));
        auth("GET", "/api/users/groups-list", r -> state.groupsList(r.user, r.query.get("userJid")));
        auth("POST", "/api/users/leave-group", r -> state.leaveGroup(r.user, r.json));

        auth("POST", "/api/users/broadcast-message", r -> state.saveBroadcastMessage(r.user, r.json));
        auth("POST", "/api/users/create-broadcast", r -> state.createBroadcast(r.user, r.json));
        auth("GET", "/api/users/all-broadcasts-list", r -> state.allBroadcasts(r.user, r.query.get("userJid")));
        auth("POST", "/api/users/broadcast-messages", r -> state.broadcastMessages(r.user, r.query.get("broadcastId")));
        auth("POST", "/api/users/delete-broadcast", r -> state.deleteBroadcasts(r.user, r.json));
        auth("POST", "/api/users/delete-broadcast-messages", r -> state.deleteBroadcastMessages(r.user, r.json));
        auth("POST", "/api/users/remove-broadcast-member", r -> state.removeBroadcastMember(r.user, r.json));
        auth("POST", "/api/users/list-of-deleted", r -> state.listOfDeleted(r.user, r.json));

        auth("POST", "/api/users/delete-chat-message", r -> state.deleteChatMessages(r.user, r.json));
        auth("POST", "/api/users/delete-chat-thread", r -> state.deleteChatThread(r.user, r.json));

        auth("POST", "/api/users/create-report", r -> {
            Multipart.Part file = r.files.get("picture");
            return state.createReport(r.user, r.fields, file == null ? null : file.fileName,
                    file == null ? null : state.storeFile(file));
        });
        auth("POST", "/api/users/delete-report", r -> state.deleteReports(r.user, r.json));
        auth("GET", "/api/users/report-user-details", r -> state.reportRecipients(r.user, r.query.get("reportId")));
        auth("GET", "/api/users/all-reports", r -> state.allReports(r.user,
                (int) State.toLong(r.query.get("page"), 1), (int) State.toLong(r.query.get("limit"), 10)));
    }

    private void open(String method, String path, Handler handler) {
        routes.put(path, new Route(method, true, handler));
    }

    private void auth(String method, String path, Handler handler) {
        routes.put(path, new Route(method, false, handler));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        int code = 500;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String method = exchange.getRequestMethod().toUpperCase(Locale.US);
            if (path.equals(TERMS_PATH) && method.equals("GET")) {
                code = send(exchange, 200, "text/html; charset=utf-8", termsPage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/uploads/") && method.equals("GET")) {
                File f = state.file(path.substring("/uploads/".length()));
                code = f == null ? sendJson(exchange, 404, State.fail("No such file."))
                        : send(exchange, 200, contentType(f), readFile(f));
                return;
            }
            // serves the tests only, outside the app's API (the app never calls it): what the stand-in
            // keeps of a user that no endpoint returns
            if (path.startsWith("/stub/users/") && method.equals("GET")) {
                code = sendJson(exchange, 200, state.kept(path.substring("/stub/users/".length())));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                code = sendJson(exchange, 404, State.fail("Unknown endpoint " + path));
                return;
            }
            if (!route.method.equals(method)) {
                code = sendJson(exchange, 405, State.fail(path + " expects " + route.method));
                return;
            }
            Req r = parse(exchange);
            try {
                if (!route.open) {
                    r.user = state.userForToken(r.token);
                }
                code = sendJson(exchange, 200, route.handler.handle(r));
            } catch (State.Unauthorized e) {
                code = sendJson(exchange, 401, State.fail(e.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = sendJson(exchange, 500, State.fail("Server error: " + e));
        } finally {
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
            exchange.close();
        }
    }

    private Req parse(HttpExchange exchange) throws IOException {
        Req r = new Req();
        r.token = exchange.getRequestHeaders().getFirst("token");
        r.query = Multipart.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = Multipart.readAll(in);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.US);
        if (lower.startsWith("multipart/")) {
            for (Multipart.Part part : Multipart.parse(body, type)) {
                if (part.fileName != null) {
                    r.files.put(part.name, part);
                } else {
                    r.fields.put(part.name, part.text());
                }
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            r.fields = Multipart.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                r.json = parsed.getAsJsonObject();
            }
        }
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            r.json.addProperty(e.getKey(), e.getValue());
        }
        return r;
    }

    private int sendJson(HttpExchange exchange, int code, Map<String, Object> body) throws IOException {
        return send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
        return code;
    }

    private static byte[] readFile(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return Multipart.readAll(in);
        }
    }

    private static String contentType(File f) {
        String type = URLConnection.guessContentTypeFromName(f.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private static String termsPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Terms and Conditions</title></head><body>"
                + "<h1>Terms and Conditions</h1>"
                + "<p>This messenger is provided by your company for work communication only.</p>"
                + "<ol><li>Keep your password and PIN secret; you are responsible for activity on your account.</li>"
                + "<li>Messages are encrypted end to end; the company may still keep reports, broadcasts and "
                + "uploaded files for its records.</li>"
                + "<li>Your location is sent to the company while you are signed in.</li>"
                + "<li>Do not share content that is unlawful or violates company policy.</li></ol>"
                + "</body></html>";
    }

    // ---------------------------------------------------------------- start

    /** Registers the XMPP account (or resets its password to the current jkey when it exists). */
    static void createXmppAccount(List<String> ctl, State.User u) {
        try {
            String out = run(ctl, "register", u.username, State.XMPP_DOMAIN, u.jkey);
            if (out != null && out.contains("already registered")) {
                out = run(ctl, "change_password", u.username, State.XMPP_DOMAIN, u.jkey);
            }
            System.out.println("[backend] XMPP account " + u.jid() + (out == null ? ": ok" : ": " + out.trim()));
        } catch (IOException | InterruptedException e) {
            System.out.println("[backend] XMPP account " + u.jid() + " not created: " + e);
        }
    }

    /** Runs one ejabberdctl command; null on success, else its output. */
    private static String run(List<String> ctl, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(ctl);
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(Multipart.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        return p.waitFor() == 0 ? null : out;
    }

    private static String readSeed() throws IOException {
        String path = System.getProperty("backend.seed");
        InputStream in = path == null ? BackendServer.class.getResourceAsStream("seed.json") : null;
        if (in == null) {
            in = new FileInputStream(path == null ? "stubs/backend/seed.json" : path);
        }
        try (InputStream seed = in) {
            return new String(Multipart.readAll(seed), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("backend.port", "80"));
        File files = new File(System.getProperty("backend.files", "/tmp/app-servers/files"));
        String publicUrl = System.getProperty("backend.publicUrl", "http://chat-server.example");
        List<String> ctl = Arrays.asList(System.getProperty("backend.ejabberdctl", "ejabberdctl").trim().split("\\s+"));
        State state = new State(readSeed(), files, publicUrl);
        for (State.User u : state.allUsers()) {
            createXmppAccount(ctl, u);
        }
        final BackendServer backend = new BackendServer(state);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", backend::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("[backend] listening on port " + port + ", files in " + files);
    }
}
