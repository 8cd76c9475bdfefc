// Stand-in for the Google Drive v3 service (the real one cannot be reached here): an HTTP server
// on this machine that answers the calls the app makes through the real Drive client (files list
// by name, resumable create and update, media download, delete, about storageQuota), keeping each
// account's files in its own folder. The account comes from the stand-in token (GoogleAuthUtil).
package com.norrilia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {
    private static final String TOKEN_PREFIX = "stand-in-token.";
    private static final Pattern NAME_TERM = Pattern.compile("^name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'$");
    private static final Pattern TRASHED_TERM = Pattern.compile("^trashed\\s*=\\s*(true|false)$");

    private final File folder;
    private final long limitBytes;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private HttpServer server;

    /** An upload begun by a resumable request: the account, file id (null to create) and metadata. */
    private static final class Upload {
        final File account;
        final String fileId;
        final JsonObject metadata;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        Upload(File account, String fileId, JsonObject metadata) {
            this.account = account;
            this.fileId = fileId;
            this.metadata = metadata;
        }
    }

    /** Files are kept under folder; each account may hold limitBytes of file content. */
    public DriveServer(File folder, long limitBytes) {
        this.folder = folder;
        this.limitBytes = limitBytes;
    }

    /** Starts on a free local port and returns the root URL to give the Drive client. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * Because this method is synchronized, requests are answered one at a time, unlike Drive,
     * which serves many requests at once.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) method = override;
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            File account = account(exchange);
            if (account == null) {
                error(exchange, 401, "authError", "Missing or unknown bearer token");
            } else if (path.equals("/drive/v3/about") && method.equals("GET")) {
                about(exchange, account);
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(exchange, account, query.get("q"));
            } else if (path.startsWith("/drive/v3/files/") && method.equals("GET")) {
                get(exchange, account, path.substring("/drive/v3/files/".length()), "media".equals(query.get("alt")));
            } else if (path.startsWith("/drive/v3/files/") && method.equals("DELETE")) {
                delete(exchange, account, path.substring("/drive/v3/files/".length()));
            } else if (path.startsWith("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
                String id = path.startsWith("/upload/drive/v3/files/") ? path.substring("/upload/drive/v3/files/".length()) : null;
                if (query.containsKey("upload_id")) {
                    uploadChunk(exchange, query.get("upload_id"));
                } else if ((id == null && method.equals("POST")) || (id != null && method.equals("PATCH"))) {
                    beginUpload(exchange, account, id);
                } else {
                    error(exchange, 405, "methodNotAllowed", method + " " + path);
                }
            } else {
                error(exchange, 404, "notFound", method + " " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "badRequest", String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    /** The account's folder, named by the token's encoded account name, or null without a valid token. */
    private File account(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer " + TOKEN_PREFIX)) return null;
        String encoded = auth.substring(("Bearer " + TOKEN_PREFIX).length());
        try {
            if (Base64.getUrlDecoder().decode(encoded).length == 0) return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        File dir = new File(folder, encoded);
        dir.mkdirs();
        return dir;
    }

    private void about(HttpExchange exchange, File account) throws IOException {
        JsonObject quota = new JsonObject();
        // The limit is always the fixed limitBytes, and usage counts only the content files in
        // this account's folder. Drive's limit comes from the account's plan, and its usage also
        // counts other Google services such as Gmail and Photos. Drive rejects about requests that
        // lack a fields parameter, while this stub ignores fields and always answers with
        // storageQuota alone.
        quota.addProperty("limit", String.valueOf(limitBytes));
        quota.addProperty("usage", String.valueOf(usage(account)));
        quota.addProperty("usageInDrive", String.valueOf(usage(account)));
        JsonObject about = new JsonObject();
        about.add("storageQuota", quota);
        json(exchange, 200, about);
    }

    private void list(HttpExchange exchange, File account, String q) throws IOException {
        // Every match comes back in one response, oldest-modified first, with no nextPageToken.
        // Drive pages its results and honours pageSize, pageToken, orderBy and fields, and this
        // stub reads none of them.
        JsonArray files = new JsonArray();
        File[] entries = account.listFiles((dir, name) -> name.endsWith(".json"));
        if (entries != null) {
            java.util.Arrays.sort(entries, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File entry : entries) {
                JsonObject meta = readMeta(entry);
                if (matches(meta, q)) files.add(resource(meta));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.addProperty("incompleteSearch", false);
        result.add("files", files);
        json(exchange, 200, result);
    }

    /** Terms joined by "and": name='...' and trashed=true|false. */
    private static boolean matches(JsonObject meta, String q) {
        // Only name equality and trashed terms joined by "and" are understood. Any other term,
        // including "or", "not", "contains", mimeType or parents, throws here and so becomes a 400
        // answer, whereas Drive's query language supports all of these.
        if (q == null || q.trim().isEmpty()) return true;
        for (String term : q.trim().split("\\s+and\\s+")) {
            Matcher name = NAME_TERM.matcher(term.trim());
            Matcher trashed = TRASHED_TERM.matcher(term.trim());
            if (name.matches()) {
                String wanted = name.group(1).replaceAll("\\\\(.)", "$1");
                if (!wanted.equals(meta.get("name").getAsString())) return false;
            } else if (trashed.matches()) {
                if (Boolean.parseBoolean(trashed.group(1)) != meta.get("trashed").getAsBoolean()) return false;
            } else {
                throw new IllegalArgumentException("Unsupported query term: " + term);
            }
        }
        return true;
    }

    private void get(HttpExchange exchange, File account, String id, boolean media) throws IOException {
        File metaFile = new File(account, id + ".json");
        if (!metaFile.isFile()) {
            error(exchange, 404, "notFound", "File not found: " + id);
        } else if (!media) {
            json(exchange, 200, resource(readMeta(metaFile)));
        } else {
            byte[] content = Files.readAllBytes(new File(account, id + ".bin").toPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m != null && m.matches() && content.length > 0) {
                int first = (int) Math.min(Long.parseLong(m.group(1)), content.length - 1);
                int last = m.group(2).isEmpty() ? content.length - 1
                        : (int) Math.min(Long.parseLong(m.group(2)), content.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
                send(exchange, 206, readMeta(metaFile).get("mimeType").getAsString(),
                        java.util.Arrays.copyOfRange(content, first, last + 1));
            } else {
                send(exchange, 200, readMeta(metaFile).get("mimeType").getAsString(), content);
            }
        }
    }

    private void delete(HttpExchange exchange, File account, String id) throws IOException {
        File metaFile = new File(account, id + ".json");
        if (!metaFile.isFile()) {
            error(exchange, 404, "notFound", "File not found: " + id);
            return;
        }
        new File(account, id + ".bin").delete();
        metaFile.delete();
        exchange.sendResponseHeaders(204, -1);
    }

    private void beginUpload(HttpExchange exchange, File account, String fileId) throws IOException {
        if (fileId != null && !new File(account, fileId + ".json").isFile()) {
            error(exchange, 404, "notFound", "File not found: " + fileId);
            return;
        }
        String body = new String(body(exchange), StandardCharsets.UTF_8);
        JsonObject metadata = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String contentType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
        if (contentType != null && !metadata.has("mimeType")) metadata.addProperty("mimeType", contentType);
        String uploadId = UUID.randomUUID().toString();
        uploads.put(uploadId, new Upload(account, fileId, metadata));
        String host = exchange.getRequestHeaders().getFirst("Host");
        exchange.getResponseHeaders().set("Location", "http://" + host + exchange.getRequestURI().getPath()
                + "?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /** Takes the bytes of one Content-Range; answers 308 until the last byte has come, then stores the file. */
    private void uploadChunk(HttpExchange exchange, String uploadId) throws IOException {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            error(exchange, 404, "notFound", "No upload " + uploadId);
            return;
        }
        byte[] chunk = body(exchange);
        upload.received.write(chunk);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = range == null ? null : Pattern.compile("bytes (?:\\d+-\\d+|\\*)/(\\d+|\\*)").matcher(range);
        long total = m != null && m.matches() && !m.group(1).equals("*") ? Long.parseLong(m.group(1)) : -1;
        long have = upload.received.size();
        if (total < 0 || have < total) {
            if (have > 0) exchange.getResponseHeaders().set("Range", "bytes=0-" + (have - 1));
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(uploadId);
        byte[] content = upload.received.toByteArray();
        String id = upload.fileId != null ? upload.fileId : UUID.randomUUID().toString().replace("-", "");
        File contentFile = new File(upload.account, id + ".bin");
        long previous = contentFile.isFile() ? contentFile.length() : 0;
        if (usage(upload.account) - previous + content.length > limitBytes) {
            error(exchange, 403, "storageQuotaExceeded", "The user's Drive storage quota has been exceeded.");
            return;
        }
        File metaFile = new File(upload.account, id + ".json");
        JsonObject meta = metaFile.isFile() ? readMeta(metaFile) : new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : upload.metadata.entrySet()) meta.add(e.getKey(), e.getValue());
        meta.addProperty("id", id);
        if (!meta.has("name")) meta.addProperty("name", "Untitled");
        if (!meta.has("mimeType")) meta.addProperty("mimeType", "application/octet-stream");
        if (!meta.has("trashed")) meta.addProperty("trashed", false);
        Files.write(contentFile.toPath(), content);
        Files.write(metaFile.toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        json(exchange, 200, resource(meta));
    }

    private static long usage(File account) {
        long total = 0;
        File[] entries = account.listFiles((dir, name) -> name.endsWith(".bin"));
        if (entries != null) for (File f : entries) total += f.length();
        return total;
    }

    /** The fields the files resource returns by default. */
    private static JsonObject resource(JsonObject meta) {
        // The fields parameter is never read, so every file comes back with just these four
        // properties. Drive instead returns whichever fields the request names.
        JsonObject file = new JsonObject();
        file.addProperty("kind", "drive#file");
        file.add("id", meta.get("id"));
        file.add("name", meta.get("name"));
        file.add("mimeType", meta.get("mimeType"));
        return file;
    }

    private static JsonObject readMeta(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The request body, unzipped when the client sent it gzip-encoded. */
    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(exchange, code, body);
    }

    private static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
