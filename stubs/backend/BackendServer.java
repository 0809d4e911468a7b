// Stand-in for the game's servers (content server, Firebase callables, public gallery store): see
// the class comment.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the game's servers, which cannot be had: the content server (the template and
 * thumbnail PNGs, and the content list that NewContentActivity reads through JSONService) and the
 * Firebase backend (the callables checkContentCall and checkContentCallTester, which the Functions
 * stand-in posts to, and the public gallery's store under /gallery/). One small program on the
 * JDK's HttpServer at http://localhost:PORT, where PORT is the system property backend.port (8089
 * when unset).
 * <p>
 * Every content answer is built from the files it holds: stubs/backend/files/CATEGORY/NAME.png with
 * NAME_thumb.png beside it, read from the working directory (the checkout's root), or from the
 * folder that the system property backend.files names.
 */
public class BackendServer {

    /** The categories as the game names them; the index is the category id of the content list. */
    static final String[] CATEGORIES = {"abstract", "animals", "florals", "hearts", "mandala", "others"};

    static final int PORT = Integer.getInteger("backend.port", 8089);
    static final String BASE_URL = "http://localhost:" + PORT;
    static final File FILES = new File(System.getProperty("backend.files", "stubs/backend/files"));

    /** The newest template of each category is from 2024-01-01 00:00 UTC, each later file a day older. */
    private static final long NEWEST_TIMESTAMP = 1704067200000L;
    private static final long DAY = 24 * 3600000L;

    /** Callable functions by name: each takes the request's data and gives the result. */
    static final Map<String, Function<Object, Object>> FUNCTIONS = new HashMap<>();

    private static final Gson gson = new Gson();
    private static HttpServer server;

    /** Serves the port unless this program or another one serves it already. */
    public static synchronized void start() {
        if (server != null)
            return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            // Another instance serves the port: that one stays.
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FUNCTIONS.put("checkContentCall", data -> contentList());
        FUNCTIONS.put("checkContentCallTester", data -> contentList());

        server.createContext("/files/", BackendServer::serveFile);
        server.createContext("/functions/", BackendServer::callFunction);
        server.createContext("/content/list", BackendServer::serveNewContent);
        server.createContext("/api/testcontent/list", BackendServer::serveNewContent);
        server.createContext("/gallery/", BackendServer::serveGallery);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) {
            System.out.println("Port " + PORT + " is served already, by another instance.");
            return;
        }
        System.out.println("Backend stand-in at " + BASE_URL + "/ with the files of " + FILES.getAbsolutePath());
        Thread.currentThread().join();
    }

    /** The template names of a category, without ".png", in file name order; each has its thumbnail. */
    private static List<String> templates(String category) {
        List<String> names = new ArrayList<>();
        String[] files = new File(FILES, category).list();
        if (files == null)
            return names;
        Arrays.sort(files);
        for (String file : files) {
            String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : null;
            if (name != null && !name.endsWith("_thumb") && new File(FILES, category + "/" + name + "_thumb.png").isFile())
                names.add(name);
        }
        return names;
    }

    private static String fileUrl(String category, String file) {
        return BASE_URL + "/files/" + category + "/" + file;
    }

    /**
     * The list that the callables answer: id -> DownloadableContentData's fields. The first
     * template of a category is the newest and flagged new; its last one is locked.
     */
    static Map<String, Object> contentList() {
        Map<String, Object> list = new LinkedHashMap<>();
        for (String category : CATEGORIES) {
            List<String> names = templates(category);
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("templateThumbUrl", fileUrl(category, name + "_thumb.png"));
                content.put("templateUrl", fileUrl(category, name + ".png"));
                content.put("key", name);
                content.put("category", category);
                content.put("isNewTemplate", i == 0);
                content.put("isTemplateLockedByAdrewards", false);
                content.put("unlockValue", i == names.size() - 1 ? 1 : 0);
                content.put("isCMAd", false);
                content.put("timestamp", NEWEST_TIMESTAMP - i * DAY);
                list.put(name, content);
            }
        }
        return list;
    }

    /** The list that JSONService reads: NewContentData's fields, content by category id. */
    static List<Object> newContentList() {
        List<Object> list = new ArrayList<>();
        for (int id = 0; id < CATEGORIES.length; id++) {
            String category = CATEGORIES[id];
            List<String> names = templates(category);
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("key", name);
                content.put("timestamp", NEWEST_TIMESTAMP - i * DAY);
                content.put("thumbnail", fileUrl(category, name + "_thumb.png"));
                content.put("sortOrder", 0);
                content.put("content", Map.of(String.valueOf(id), fileUrl(category, name + ".png")));
                list.add(content);
            }
        }
        return list;
    }

    /** GET /files/CATEGORY/NAME.png: the file, or 404 for one it lacks. */
    private static void serveFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/files/".length()).split("/");
        File file = parts.length == 2 ? new File(FILES, parts[0] + "/" + parts[1]) : null;
        if (file == null || !Arrays.asList(CATEGORIES).contains(parts[0]) || !parts[1].endsWith(".png") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    /** POST /functions/NAME with {"data": ...}: {"result": ...}, or {"error": ...} as a callable fails. */
    private static void callFunction(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/functions/".length());
        Function<Object, Object> function = FUNCTIONS.get(name);
        if (function == null) {
            sendError(exchange, 404, "NOT_FOUND", "No function " + name);
            return;
        }
        JsonElement body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader);
        } catch (JsonSyntaxException e) {
            body = null;
        }
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("data")) {
            sendError(exchange, 400, "INVALID_ARGUMENT", "The request body is not {\"data\": ...}");
            return;
        }
        Object result = function.apply(gson.fromJson(body.getAsJsonObject().get("data"), Object.class));
        sendJson(exchange, 200, Map.of("result", result));
    }

    /** GET /content/list and /api/testcontent/list: the JSON array of NewContentData. */
    private static void serveNewContent(HttpExchange exchange) throws IOException {
        sendJson(exchange, 200, newContentList());
    }

    private static void sendError(HttpExchange exchange, int code, String status, String message) throws IOException {
        sendJson(exchange, code, Map.of("error", Map.of("status", status, "message", message)));
    }

    private static void sendJson(HttpExchange exchange, int code, Object answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- The public gallery's store: users, paintings, likes and uploaded files, kept while the
    // program runs. Paths are /gallery/DATABASE/..., one store per database directory.

    private static final long MONTH = 30 * DAY;
    private static final Map<String, GalleryStore> GALLERIES = new HashMap<>();

    /** A shared painting, with the fields of the library's FirebasePaintingData; status 2 is accepted. */
    static class Painting {
        String dataKey, projectName, projectAuthor, projectAuthorUID, templateUrl, projectJsonUrl, thumbnailUrl;
        long likesCount, downloadsCount, date;
        int projectStatusId;
    }

    static class User {
        String userName, userUID;
    }

    static class GalleryStore {
        final Map<String, String> uidsByName = new HashMap<>();
        final Map<String, String> namesByUid = new HashMap<>();
        final Map<String, Painting> paintings = new LinkedHashMap<>();
        // each user's liked painting keys, in the order liked
        final Map<String, List<String>> likes = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    /**
     * GET minAppVersion: {"value": N} (system property backend.minAppVersion, 0 when unset).
     * POST users {userName, userUID}: takes the name for that uid, 409 when another uid has it.
     * GET paintings?orderBy=new|top|month, ?author=UID[&all=true], ?likedBy=UID, each with an
     * optional &limit=N; GET paintings/KEY: a JSON array of paintings.
     * POST paintings {projectName, projectAuthorUID, templateUrl, thumbnailUrl}: a registered user
     * shares a painting. POST paintings/KEY/likes {userUID}: one like per user; POST
     * paintings/KEY/views: one more view. Each answers the painting.
     * PUT files/NAME with the file's bytes, then GET files/NAME.
     */
    private static void serveGallery(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/gallery/".length()).split("/");
        String method = exchange.getRequestMethod();
        GalleryStore store;
        synchronized (GALLERIES) {
            store = GALLERIES.computeIfAbsent(path[0], name -> new GalleryStore());
        }
        String part = path.length > 1 ? path[1] : "";
        byte[] body = exchange.getRequestBody().readAllBytes();
        synchronized (store) {
            if (part.equals("minAppVersion") && method.equals("GET")) {
                sendJson(exchange, 200, Map.of("value", Long.getLong("backend.minAppVersion", 0)));
            } else if (part.equals("users") && path.length == 2 && method.equals("POST")) {
                takeUserName(exchange, store, gson.fromJson(new String(body, StandardCharsets.UTF_8), User.class));
            } else if (part.equals("paintings") && path.length == 2 && method.equals("GET")) {
                sendJson(exchange, 200, listPaintings(store, query(exchange)));
            } else if (part.equals("paintings") && path.length == 2 && method.equals("POST")) {
                sharePainting(exchange, store, gson.fromJson(new String(body, StandardCharsets.UTF_8), Painting.class));
            } else if (part.equals("paintings") && path.length == 3 && method.equals("GET")) {
                Painting painting = store.paintings.get(path[2]);
                sendJson(exchange, 200, painting == null ? List.of() : List.of(painting));
            } else if (part.equals("paintings") && path.length == 4 && method.equals("POST") && store.paintings.containsKey(path[2])) {
                Painting painting = store.paintings.get(path[2]);
                if (path[3].equals("views")) {
                    painting.downloadsCount++;
                    sendJson(exchange, 200, painting);
                } else if (path[3].equals("likes")) {
                    like(exchange, store, painting, gson.fromJson(new String(body, StandardCharsets.UTF_8), User.class));
                } else {
                    sendError(exchange, 404, "NOT_FOUND", "No such action");
                }
            } else if (part.equals("files") && path.length == 3 && method.equals("PUT")) {
                store.files.put(path[2], body);
                sendJson(exchange, 200, Map.of());
            } else if (part.equals("files") && path.length == 3 && method.equals("GET") && store.files.containsKey(path[2])) {
                send(exchange, 200, "image/png", store.files.get(path[2]));
            } else {
                sendError(exchange, 404, "NOT_FOUND", "Not found");
            }
        }
    }

    private static void takeUserName(HttpExchange exchange, GalleryStore store, User user) throws IOException {
        if (user == null || user.userName == null || user.userName.isEmpty() || user.userUID == null) {
            sendError(exchange, 400, "INVALID_ARGUMENT", "A user needs a name and a uid");
            return;
        }
        String owner = store.uidsByName.get(user.userName);
        if (owner != null && !owner.equals(user.userUID)) {
            sendError(exchange, 409, "ALREADY_EXISTS", "The name is taken");
            return;
        }
        String oldName = store.namesByUid.put(user.userUID, user.userName);
        if (oldName != null) store.uidsByName.remove(oldName);
        store.uidsByName.put(user.userName, user.userUID);
        sendJson(exchange, 200, user);
    }

    /** A new painting is accepted at once (there is no moderation here) under its author's name. */
    private static void sharePainting(HttpExchange exchange, GalleryStore store, Painting shared) throws IOException {
        String author = shared == null ? null : store.namesByUid.get(shared.projectAuthorUID);
        if (author == null || shared.projectName == null || shared.projectName.isEmpty() || shared.templateUrl == null || shared.thumbnailUrl == null) {
            sendError(exchange, 400, "INVALID_ARGUMENT", "A painting needs a registered author, a name and its files");
            return;
        }
        Painting painting = new Painting();
        painting.dataKey = String.format("p%06d", store.paintings.size() + 1);
        painting.projectName = shared.projectName;
        painting.projectAuthor = author;
        painting.projectAuthorUID = shared.projectAuthorUID;
        painting.templateUrl = shared.templateUrl;
        painting.thumbnailUrl = shared.thumbnailUrl;
        painting.date = System.currentTimeMillis();
        painting.projectStatusId = 2;
        store.paintings.put(painting.dataKey, painting);
        sendJson(exchange, 200, painting);
    }

    /** A user's second like of a painting changes nothing. */
    private static void like(HttpExchange exchange, GalleryStore store, Painting painting, User user) throws IOException {
        if (user == null || user.userUID == null) {
            sendError(exchange, 400, "INVALID_ARGUMENT", "A like needs the user's uid");
            return;
        }
        List<String> liked = store.likes.computeIfAbsent(user.userUID, uid -> new ArrayList<>());
        if (!liked.contains(painting.dataKey)) {
            liked.add(painting.dataKey);
            painting.likesCount++;
        }
        sendJson(exchange, 200, painting);
    }

    /** Accepted paintings in the order asked; an author's own list may hold all of theirs. */
    static List<Painting> listPaintings(GalleryStore store, Map<String, String> query) {
        Comparator<Painting> newest = Comparator.comparingLong((Painting p) -> p.date).thenComparing(p -> p.dataKey).reversed();
        Comparator<Painting> mostLiked = Comparator.comparingLong((Painting p) -> p.likesCount).reversed().thenComparing(newest);
        List<Painting> list = new ArrayList<>();
        if (query.containsKey("likedBy")) {
            List<String> liked = new ArrayList<>(store.likes.getOrDefault(query.get("likedBy"), List.of()));
            Collections.reverse(liked);
            for (String key : liked) list.add(store.paintings.get(key));
        } else {
            list.addAll(store.paintings.values());
        }
        boolean all = query.containsKey("author") && "true".equals(query.get("all"));
        String order = query.getOrDefault("orderBy", "");
        long monthAgo = System.currentTimeMillis() - MONTH;
        list.removeIf(p -> (!all && p.projectStatusId != 2)
                || (query.containsKey("author") && !p.projectAuthorUID.equals(query.get("author")))
                || (order.equals("month") && p.date < monthAgo));
        if (order.equals("top") || order.equals("month"))
            list.sort(mostLiked);
        else if (!query.containsKey("likedBy"))
            list.sort(newest);
        int limit = Integer.parseInt(query.getOrDefault("limit", "0"));
        return limit > 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null)
            return query;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
