/*
 * A stand-in for the app's backend API, written from the app's callers (app/api/ApiService,
 * app/api/RequestParams, the response callbacks and the Gson models in src/main/java).
 *
 * It serves the 47 ApiService endpoints under api/v1/ and keeps all state in memory: accounts,
 * one-time codes (printed on the console in place of an SMS/e-mail), access tokens that expire,
 * favourites, notifications, feedback and online requests. The catalogue (categories, content
 * items, subscriptions, about us, seed accounts) is read from <data>/catalogue.json, and the files
 * the items point to are served from <data>/media and <data>/pages. <data> defaults to
 * stubs/api-server/data relative to the working directory; the system property "api.data" or the
 * constructor overrides it. The placeholder media are tiny: a PNG, a one-page PDF, a 1-second WAV,
 * and an MP4 that is only a valid container with no tracks (no encoder was at hand; the app's
 * player on the test host does not decode).
 *
 * Envelope: {"message": ..., "data": ...}; errors use the same shape with a non-2xx status
 * (401 bad/expired/revoked token, 422 bad input, 404/405 unknown path or method).
 * Run alone: java -Dport=8080 -cp <test classes>:<gson jar> stubserver.ApiServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    public static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** Link fields the app opens as web pages: handed out as absolute URLs on this server. */
    private static final Set<String> ABSOLUTE_LINKS = Set.of("newsletter_link", "knowledge_package_link", "subscription_link");

    /**
     * A listed content type: its path segment, catalogue key, the id key its favourite calls and
     * models use, its key in the profile's favoriteItems, and the fields searched and sorted on.
     */
    private record Kind(String path, String catalogueKey, String idKey, String favKey, String nameKey, String dateKey) {}

    private static final List<Kind> KINDS = List.of(
            new Kind("newsletter", "newsletters", null, null, "title", "published_at"),
            new Kind("knowledge-package", "knowledge_packages", null, null, "title", "published_at"),
            new Kind("ebook", "ebooks", "e_book_id", "eBooks", "name", "created_at"),
            new Kind("audio", "audios", "audio_id", "audios", "name", "created_at"),
            new Kind("video", "videos", "video_id", "videos", "name", "created_at"),
            new Kind("book-summary", "book_summaries", "book_summary_id", "bookSummaries", "name", "created_at"),
            new Kind("presentation", "presentations", "presentation_id", "presentations", "name", "created_at"),
            new Kind("magazine", "magazines", "magazine_id", "magazines", "name", "created_at"),
            new Kind("report", "reports", "report_id", "reports", "name", "created_at"));

    private static final class User {
        final int id;
        String name, email, dialCode, mobile, image = "";
        String pushToken;   // the fcm_id sent with the last verify/otp
        final Map<String, Set<Integer>> favourites = new HashMap<>();   // favKey -> content ids, in the order added
        final Map<Integer, Map<String, Object>> notifications = new LinkedHashMap<>();
        User(int id) { this.id = id; }
    }

    private record Token(int userId, long issuedAt) {}

    /** An outstanding one-time code: a login/registration (newEmail null) or an email change. */
    private static final class Pending {
        final int userId; final String newEmail; String code;
        Pending(int userId, String newEmail) { this.userId = userId; this.newEmail = newEmail; }
    }

    private record Reply(int status, String message, Object data) {}

    private static final class ApiError extends RuntimeException {
        final int status;
        private static final long serialVersionUID = 1L;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private interface Handler { Reply handle(Req r); }

    // ---- state ----
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Path dataDir;
    private final JsonObject catalogue;
    private final Map<String, Handler> postRoutes = new HashMap<>();
    private final Map<String, Handler> deleteRoutes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Pending> pendings = new HashMap<>();          // by hash_token
    private final Map<String, String> latestOtp = new HashMap<>();          // by lower-case email
    private final Map<String, byte[]> uploads = new HashMap<>();            // relative path -> bytes
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<Map<String, String>> onlineRequests = new ArrayList<>();
    private final List<Map.Entry<String, Map<String, String>>> requestLog = new ArrayList<>();   // route -> form fields
    private final Random random = new Random();
    private long tokenLifetimeSeconds = 3600;
    private int nextUserId = 1, nextNotificationId = 1, nextUpload = 1;

    public ApiServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("api.data", "stubs/api-server/data")));
    }

    public ApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        Path file = this.dataDir.resolve("catalogue.json");
        if (!Files.isRegularFile(file)) {
            throw new IOException("catalogue not found: " + file + " (run from the repository root or set -Dapi.data)");
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : catalogue.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            createUser(str(u, "name"), str(u, "email"), str(u, "dial_code"), str(u, "mobile"));
        }
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); executor.shutdownNow(); }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(System.getProperty("port", "8080")));
        server.start();
        System.out.println("[api-server] listening on " + server.baseUrl() + " (data: " + server.dataDir + ")");
        for (User u : server.users.values()) System.out.println("[api-server] account: " + u.email);
    }

    // ---- views for tests ----

    /** The latest one-time code generated for this email (login, register, email change), or null. */
    public synchronized String otpFor(String email) { return latestOtp.get(email.trim().toLowerCase(Locale.ROOT)); }

    /** Access tokens expire this many seconds after they were issued (applies to tokens already issued too). */
    public synchronized void setTokenLifetimeSeconds(long seconds) { tokenLifetimeSeconds = seconds; }

    /** The push token (fcm_id) sent with this email's last verify/otp, or null. */
    public synchronized String pushToken(String email) {
        User u = userByEmail(email);
        return u == null ? null : u.pushToken;
    }

    /** Feedback received: user, name, email, message. */
    public synchronized List<Map<String, String>> feedback() { return List.copyOf(feedback); }

    /** Online requests received: user, report_name, report_source_id, report_link, comment. */
    public synchronized List<Map<String, String>> onlineRequests() { return List.copyOf(onlineRequests); }

    /** Favourite content ids of a user; type is a path segment ("ebook", "book-summary") or a favoriteItems key ("eBooks"). */
    public synchronized List<Integer> favourites(String email, String type) {
        User u = userByEmail(email);
        for (Kind k : KINDS) {
            if (k.favKey != null && (k.path.equals(type) || k.favKey.equals(type))) {
                return u == null ? List.of() : List.copyOf(favs(u, k));
            }
        }
        throw new IllegalArgumentException("unknown favourite type " + type);
    }

    /** Notifications left for a user: id -> message, oldest first. */
    public synchronized Map<Integer, String> notifications(String email) {
        Map<Integer, String> out = new LinkedHashMap<>();
        User u = userByEmail(email);
        if (u != null) u.notifications.forEach((id, n) -> out.put(id, (String) n.get("message")));
        return out;
    }

    /** The stored profile (name, email, dial_code, mobile, image), or null for an unknown email. */
    public synchronized Map<String, String> profile(String email) {
        User u = userByEmail(email);
        return u == null ? null : map("name", u.name, "email", u.email, "dial_code", u.dialCode, "mobile", u.mobile, "image", u.image);
    }

    /** The form fields of every API request to route (e.g. "ebook/listings") received so far, oldest first. */
    public synchronized List<Map<String, String>> requests(String route) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : requestLog) if (e.getKey().equals(route)) out.add(e.getValue());
        return out;
    }

    /** The bytes of the user's uploaded profile image, or null if none is stored. */
    public synchronized byte[] profileImage(String email) {
        User u = userByEmail(email);
        return u == null || u.image.isEmpty() ? null : uploads.get(u.image);
    }

    /** Adds a notification for the user, as a push would leave one (created now, newest). */
    public synchronized void addNotification(String email, String message) {
        User u = userByEmail(email);
        int id = nextNotificationId++;
        u.notifications.put(id, map("id", id, "message", message,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())));
    }

    /** Empties a catalogue list (e.g. "subscriptions"), so its listings come back empty. */
    public synchronized void clearCatalogue(String key) {
        catalogue.add(key, new JsonArray());
    }

    // ---- routes ----

    private void registerRoutes() {
        postRoutes.put("login", this::login);
        postRoutes.put("register", this::register);
        postRoutes.put("verify/otp", this::verifyOtp);
        postRoutes.put("resend/otp", this::resendOtp);
        postRoutes.put("change-email-with-otp", this::changeEmailWithOtp);
        postRoutes.put("refresh/token", this::refreshToken);
        postRoutes.put("logout", this::logout);
        postRoutes.put("update/profile", this::updateProfile);
        postRoutes.put("update/profile/image", this::updateProfileImage);
        postRoutes.put("submit/feedback", this::submitFeedback);
        postRoutes.put("submit/online-request", this::submitOnlineRequest);
        postRoutes.put("about-us", r -> ok("", localized(catalogue.getAsJsonObject("about_us"), r)));
        postRoutes.put("category/listings", r -> ok("", localizedAll(catalogue.getAsJsonArray("categories"), r)));
        postRoutes.put("subscription/listings", r -> ok("", localizedAll(catalogue.getAsJsonArray("subscriptions"), r)));
        postRoutes.put("notification/listings", this::notificationListings);
        deleteRoutes.put("delete/notification", this::deleteNotification);
        for (Kind k : KINDS) {
            postRoutes.put(k.path + "/listings", r -> contentListings(k, r));
            if (k.favKey != null) {
                postRoutes.put(k.path + "/add-to-favorite", r -> addFavourite(k, r));
                postRoutes.put("favorite/" + k.path + "/listings", r -> favouriteListings(k, r));
                deleteRoutes.put(k.path + "/remove-from-favorite", r -> removeFavourite(k, r));
            }
        }
    }

    private static final Set<String> PUBLIC = Set.of("login", "register", "verify/otp", "resend/otp", "refresh/token");

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") || path.startsWith("/pages/")) {
                serveFile(ex, path.substring(1));
                return;
            }
            Reply reply;
            try {
                reply = dispatch(ex, path);
            } catch (ApiError e) {
                reply = new Reply(e.status, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "Server error: " + e, null);
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("message", reply.message);
            envelope.put("data", reply.data);
            send(ex, reply.status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply dispatch(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("/api/v1/")) throw new ApiError(404, "Not found");
        String route = path.substring("/api/v1/".length());
        Map<String, Handler> routes = switch (ex.getRequestMethod()) {
            case "POST" -> postRoutes;
            case "DELETE" -> deleteRoutes;
            default -> Map.of();
        };
        Handler handler = routes.get(route);
        if (handler == null) {
            boolean known = postRoutes.containsKey(route) || deleteRoutes.containsKey(route);
            throw new ApiError(known ? 405 : 404, known ? "Method not allowed" : "Not found");
        }
        Req r = Req.read(ex);
        synchronized (this) {
            requestLog.add(Map.entry(route, Map.copyOf(r.fields)));
            if (!PUBLIC.contains(route)) r.user = authenticate(r);
            if (!"en".equals(r.field("locale")) && !"ar".equals(r.field("locale"))) throw invalid("locale must be en or ar");
            if (blank(r.field("device_id"))) throw invalid("device_id is required");
            if (!"android".equals(r.field("device_type"))) throw invalid("device_type must be android");
            return handler.handle(r);
        }
    }

    // ---- accounts and tokens ----

    private Reply login(Req r) {
        User u = userByEmail(required(r, "email"));
        if (u == null) throw invalid("No account is registered with this email");
        return ok("A one-time code has been sent", codeSession(u, null, "login"));
    }

    private Reply register(Req r) {
        String name = required(r, "name"), email = validEmail(required(r, "email"));
        if (userByEmail(email) != null) throw invalid("This email is already registered");
        User u = createUser(name, email, "1", String.format("555%07d", nextUserId));
        if (r.files.containsKey("image")) u.image = storeImage(u, r.files.get("image"));
        return ok("Registered. A one-time code has been sent", codeSession(u, null, "register"));
    }

    /**
     * Starts a code session, for signing in (newEmail null) or for an email change, in place of the
     * user's earlier one of that kind. The answer is what the code screen is started with
     * (LoginResponseCallback, RegisterResponseCallback, EditProfileCallback): the user's id, the
     * session and the masked number's parts.
     */
    private Map<String, Object> codeSession(User u, String newEmail, String purpose) {
        pendings.values().removeIf(p -> p.userId == u.id && (p.newEmail == null) == (newEmail == null));
        Pending p = new Pending(u.id, newEmail);
        String hash = UUID.randomUUID().toString().replace("-", "");
        pendings.put(hash, p);
        newCode(p, newEmail != null ? newEmail : u.email, purpose);
        return map("id", u.id, "hash_token", hash,
                "last4Digits", u.mobile.substring(Math.max(0, u.mobile.length() - 4)), "totalDigits", u.mobile.length());
    }

    private void newCode(Pending p, String email, String purpose) {
        String code;
        do { code = String.format("%04d", random.nextInt(10000)); } while (code.equals(p.code));
        p.code = code;
        latestOtp.put(email.toLowerCase(Locale.ROOT), code);
        System.out.println("[api-server] one-time code " + code + " for " + email + " (" + purpose + ")");
    }

    private Pending pending(Req r) {
        Pending p = pendings.get(required(r, "hash_token"));
        if (p == null) throw invalid("Unknown or used hash_token");
        return p;
    }

    private Reply verifyOtp(Req r) {
        Pending p = pending(r);
        if (p.newEmail != null || !String.valueOf(p.userId).equals(required(r, "id"))) throw invalid("hash_token does not belong to this id");
        if (!p.code.equals(required(r, "otp"))) throw invalid("The code is not correct");
        pendings.values().remove(p);
        User u = users.get(p.userId);
        u.pushToken = r.field("fcm_id");
        String token = issueToken(u);
        return ok("Verified", map("access_token", token, "token_type", "Bearer", "expires_in", tokenLifetimeSeconds, "data", profileJson(u)));
    }

    private Reply resendOtp(Req r) {
        Pending p = pending(r);
        if (!String.valueOf(p.userId).equals(required(r, "id"))) throw invalid("hash_token does not belong to this id");
        newCode(p, p.newEmail != null ? p.newEmail : users.get(p.userId).email, "resend");
        return ok("A new code has been sent", null);
    }

    private Reply changeEmailWithOtp(Req r) {
        Pending p = pending(r);
        if (p.newEmail == null || p.userId != r.user.id) throw invalid("No email change is pending for this hash_token");
        String email = r.field("email");
        if (!blank(email) && !email.trim().equalsIgnoreCase(p.newEmail)) throw invalid("The email does not match the pending change");
        if (!p.code.equals(required(r, "otp"))) throw invalid("The code is not correct");
        if (userByEmail(p.newEmail) != null) throw invalid("This email is already registered");
        pendings.values().remove(p);
        r.user.email = p.newEmail;
        return ok("Email changed", profileJson(r.user));
    }

    private User authenticate(Req r) {
        Token t = tokens.get(bearer(r));
        if (t == null) throw new ApiError(401, "Unauthenticated");
        if (System.currentTimeMillis() >= t.issuedAt + tokenLifetimeSeconds * 1000) throw new ApiError(401, "Token expired");
        return users.get(t.userId);
    }

    /** Renews a token, expired or not, as long as it was issued and not revoked; the old one is revoked. */
    private Reply refreshToken(Req r) {
        Token old = tokens.remove(bearer(r));
        if (old == null) throw new ApiError(401, "Unauthenticated");
        return ok("Token refreshed", map("access_token", issueToken(users.get(old.userId)), "token_type", "Bearer", "expires_in", tokenLifetimeSeconds));
    }

    private Reply logout(Req r) {
        tokens.remove(bearer(r));
        return ok("Logged out", null);
    }

    private String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
        tokens.put(token, new Token(u.id, System.currentTimeMillis()));
        return token;
    }

    private static String bearer(Req r) {
        String h = r.headers.getOrDefault("authorization", "");
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : "";
    }

    // ---- profile ----

    private Reply updateProfile(Req r) {
        String name = required(r, "name"), email = validEmail(required(r, "email"));
        boolean sameEmail = email.equalsIgnoreCase(r.user.email);
        if (!sameEmail && userByEmail(email) != null) throw invalid("This email is already registered");
        r.user.name = name;
        if (sameEmail) return ok("Profile updated", null);
        Map<String, Object> answer = codeSession(r.user, email, "email change");
        answer.put("email", email);
        return ok("A one-time code has been sent to the new email", answer);
    }

    private Reply updateProfileImage(Req r) {
        if (!r.user.image.isEmpty()) uploads.remove(r.user.image);
        Part part = r.files.get("image");
        r.user.image = part == null ? "" : storeImage(r.user, part);
        return ok(part == null ? "Profile photo removed" : "Profile photo updated", map("image", r.user.image));
    }

    private String storeImage(User u, Part part) {
        if (part.bytes.length == 0 || !part.contentType.startsWith("image/")) throw invalid("image must be a non-empty image file");
        Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(part.fileName);
        String path = "media/uploads/user-" + u.id + "-" + nextUpload++ + "." + (m.find() ? m.group(1).toLowerCase(Locale.ROOT) : "jpg");
        uploads.put(path, part.bytes);
        return path;
    }

    private Map<String, Object> profileJson(User u) {
        Map<String, Object> favs = new LinkedHashMap<>();
        for (Kind k : KINDS) if (k.favKey != null) favs.put(k.favKey, new ArrayList<>(favs(u, k)));
        return map("id", u.id, "name", u.name, "email", u.email, "dial_code", u.dialCode, "mobile", u.mobile,
                "image", u.image, "expires_in", tokenLifetimeSeconds, "favoriteItems", favs);
    }

    // ---- feedback and online requests ----

    private Reply submitFeedback(Req r) {
        Map<String, String> f = map("user", r.user.email, "name", required(r, "name"), "email", validEmail(required(r, "email")),
                "message", required(r, "message"));
        feedback.add(f);
        System.out.println("[api-server] feedback: " + f);
        return ok("Thank you for your feedback", null);
    }

    private Reply submitOnlineRequest(Req r) {
        int source = intField(r, "report_source_id");
        if (source != 0 && find(catalogue.getAsJsonArray("subscriptions"), source) == null) throw invalid("Unknown report_source_id");
        Map<String, String> q = map("user", r.user.email, "report_name", required(r, "report_name"), "report_source_id", String.valueOf(source),
                "report_link", r.field("report_link") == null ? "" : r.field("report_link"),
                "comment", r.field("comment") == null ? "" : r.field("comment"));
        onlineRequests.add(q);
        System.out.println("[api-server] online request: " + q);
        return ok("Your request has been submitted", null);
    }

    // ---- notifications ----

    private Reply notificationListings(Req r) {
        List<Object> list = new ArrayList<>(r.user.notifications.values());
        Collections.reverse(list);   // newest first
        return ok("", page(list, r));
    }

    private Reply deleteNotification(Req r) {
        if (r.field("notification_id") == null) {
            r.user.notifications.clear();
            return ok("All notifications deleted", null);
        }
        if (r.user.notifications.remove(intField(r, "notification_id")) == null) throw invalid("Unknown notification_id");
        return ok("Notification deleted", null);
    }

    // ---- content and favourites ----

    private Reply contentListings(Kind k, Req r) {
        String terms = r.field("terms") == null ? "" : r.field("terms").trim().toLowerCase(Locale.ROOT);
        String order = blank(r.field("order_by")) ? "newest" : r.field("order_by");
        if (!order.equals("newest") && !order.equals("oldest")) throw invalid("order_by must be newest or oldest");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray(k.catalogueKey)) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, k.nameKey).toLowerCase(Locale.ROOT).contains(terms)) items.add(item);
        }
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject o) -> str(o, k.dateKey)).thenComparingInt(o -> o.get("id").getAsInt());
        items.sort(order.equals("newest") ? byDate.reversed() : byDate);
        List<Object> out = new ArrayList<>();
        for (JsonObject item : items) out.add(itemJson(k, item, r));
        return ok("", page(out, r));
    }

    private Reply favouriteListings(Kind k, Req r) {
        List<Integer> ids = new ArrayList<>(favs(r.user, k));
        Collections.reverse(ids);   // most recently added first
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(itemJson(k, find(catalogue.getAsJsonArray(k.catalogueKey), id), r));
        return ok("", page(out, r));
    }

    private Reply addFavourite(Kind k, Req r) {
        int id = intField(r, k.idKey);
        if (find(catalogue.getAsJsonArray(k.catalogueKey), id) == null) throw invalid("Unknown " + k.idKey);
        favs(r.user, k).add(id);
        return ok("Added to favourites", map("id", id, k.idKey, id));
    }

    private Reply removeFavourite(Kind k, Req r) {
        favs(r.user, k).remove(intField(r, k.idKey));
        return ok("Removed from favourites", null);
    }

    private Set<Integer> favs(User u, Kind k) { return u.favourites.computeIfAbsent(k.favKey, x -> new LinkedHashSet<>()); }

    /** A catalogue item as the models read it: <type>_id equal to id, web links absolute, localized. */
    private JsonObject itemJson(Kind k, JsonObject item, Req r) {
        JsonObject o = localized(item, r);
        if (k.idKey != null) o.addProperty(k.idKey, o.get("id").getAsInt());
        return o;
    }

    private Map<String, Object> page(List<Object> all, Req r) {
        int page = r.field("page") == null ? 1 : intField(r, "page");
        if (page < 1) throw invalid("page must be 1 or more");
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return map("data", new ArrayList<>(all.subList(from, to)), "total", all.size(), "current_page", page,
                "per_page", PAGE_SIZE, "last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    /** A copy where "key_ar" replaces "key" when locale is ar (and is dropped otherwise), with web links made absolute. */
    private JsonObject localized(JsonObject source, Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            if (!e.getKey().endsWith("_ar")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        if ("ar".equals(r.field("locale"))) {
            for (Map.Entry<String, JsonElement> e : source.entrySet()) {
                if (e.getKey().endsWith("_ar")) o.add(e.getKey().substring(0, e.getKey().length() - 3), e.getValue().deepCopy());
            }
        }
        for (String key : ABSOLUTE_LINKS) {
            if (o.has(key)) o.addProperty(key, r.origin() + o.get(key).getAsString());
        }
        return o;
    }

    private JsonArray localizedAll(JsonArray source, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) out.add(localized(e.getAsJsonObject(), r));
        return out;
    }

    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement e : items) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    // ---- users ----

    private User createUser(String name, String email, String dialCode, String mobile) {
        User u = new User(nextUserId++);
        u.name = name; u.email = email; u.dialCode = dialCode; u.mobile = mobile;
        users.put(u.id, u);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        JsonArray welcome = catalogue.getAsJsonArray("welcome_notifications");
        for (int i = 0; i < welcome.size(); i++) {
            int id = nextNotificationId++;
            Date at = new Date(System.currentTimeMillis() - (welcome.size() - i) * 60_000L);
            u.notifications.put(id, map("id", id, "message", welcome.get(i).getAsString(), "created_at", format.format(at)));
        }
        return u;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    // ---- request fields ----

    private static ApiError invalid(String message) { return new ApiError(422, message); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String required(Req r, String key) {
        String v = r.field(key);
        if (blank(v)) throw invalid(key + " is required");
        return v.trim();
    }

    private static String validEmail(String email) {
        if (!EMAIL.matcher(email).matches()) throw invalid("email is not valid");
        return email;
    }

    private static int intField(Req r, String key) {
        try {
            return Integer.parseInt(required(r, key));
        } catch (NumberFormatException e) {
            throw invalid(key + " must be a number");
        }
    }

    private static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : ""; }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        return m;
    }

    // ---- HTTP plumbing ----

    private void serveFile(HttpExchange ex, String relative) throws IOException {
        byte[] body;
        synchronized (this) { body = uploads.get(relative); }
        Path file = dataDir.resolve(relative).normalize();
        Path top = dataDir.resolve(relative.substring(0, relative.indexOf('/')));   // media/ or pages/
        if (body == null && file.startsWith(top) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
        if (body == null || !(ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD"))) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = relative.substring(relative.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif", "webp" -> "image/" + ext;
            case "pdf" -> "application/pdf";
            case "wav" -> "audio/wav";
            case "mp4" -> "video/mp4";
            case "html" -> "text/html; charset=utf-8";
            default -> "application/octet-stream";
        };
        send(ex, 200, type, ex.getRequestMethod().equals("HEAD") ? null : body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private record Part(String fileName, String contentType, byte[] bytes) {}

    /** A request's headers (lower-case names) and its form fields and file parts, from a urlencoded or multipart body. */
    private static final class Req {
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        User user;

        String field(String key) { return fields.get(key); }

        /** Scheme and host the client used, so the links handed out point back at this server. */
        String origin() { return "http://" + headers.getOrDefault("host", "localhost") + "/"; }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String type = r.headers.getOrDefault("content-type", "");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.startsWith("multipart/form-data") && boundary.find()) {
                r.parseMultipart(body, boundary.group(1));
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    r.fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return r;
        }

        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 maps bytes 1:1 to chars, so string indexes are byte offsets.
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int pos = raw.indexOf(delimiter);
            while (pos >= 0) {
                int start = pos + delimiter.length();
                if (raw.startsWith("--", start)) break;
                int headerEnd = raw.indexOf("\r\n\r\n", start);
                int next = raw.indexOf("\r\n" + delimiter, headerEnd < 0 ? start : headerEnd);
                if (headerEnd < 0 || next < 0) break;
                String head = raw.substring(start, headerEnd);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
                Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), new Part(file.group(1), ctype.find() ? ctype.group(1).trim() : "", content));
                    } else {
                        fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next + 2;
            }
        }
    }

    private static Reply ok(String message, Object data) { return new Reply(200, message, data); }
}
