// Stand-in server: one request as the handlers see it (query, form and JSON-body parameters merged; headers; the caller's user).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

class Call {
    /**
     * A failure answered in the envelope: the status the screen checks and the text it shows.
     */
    static class Fail extends Exception {
        final int status;

        Fail(int status, String friendlyMessage) {
            super(friendlyMessage);
            this.status = status;
        }
    }

    static final int MISSING_FIELD = 100000;
    static final int TOKEN_INVALID = 101007;

    final String method;
    final Headers headers;
    final JsonObject p = new JsonObject();
    /** Files of a multipart body: {field, file name, bytes as ISO-8859-1 text}. */
    final java.util.List<String[]> files = new java.util.ArrayList<>();
    final byte[] body;
    final Store store;
    /** The server's own address as the caller reached it, ending with "/". */
    final String base;
    /** The status answered when the AuthToken is wrong (the live-class module uses its own). */
    int tokenInvalidStatus = TOKEN_INVALID;
    /** The friendly message of a success, when the handler has something to say. */
    String said = "";

    Call(String method, Headers headers, String query, byte[] body, Store store) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.store = store;
        this.base = "http://" + headers.getFirst("Host") + "/";
        addForm(query);
        String type = headers.getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addForm(text);
        } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            readParts("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        }
    }

    /** Multipart form data: text fields join the parameters, files are kept as {field, file name, bytes}. */
    private void readParts(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (file.find()) {
                files.add(new String[]{name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content});
            } else {
                p.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    boolean has(String k) {
        return p.has(k) && !p.get(k).isJsonNull();
    }

    String str(String k) {
        return has(k) ? Store.s(p, k) : null;
    }

    String str(String k, String def) {
        String v = str(k);
        return v == null ? def : v;
    }

    /**
     * A field the call cannot do without: absent or blank answers "missing field".
     */
    String need(String k) throws Fail {
        String v = str(k);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(MISSING_FIELD, "未提交相关信息：" + k);
        }
        return v.trim();
    }

    long lng(String k, long def) {
        String v = str(k);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double dbl(String k, double def) {
        String v = str(k);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean bool(String k) {
        return "true".equalsIgnoreCase(str(k)) || "1".equals(str(k));
    }

    /**
     * A list parameter: a JSON array in the body, or its JSON text in the query.
     */
    JsonArray arr(String k) {
        if (!has(k)) {
            return new JsonArray();
        }
        JsonElement e = p.get(k);
        if (e.isJsonPrimitive()) {
            String t = e.getAsString().trim();
            if (t.startsWith("[")) {
                return JsonParser.parseString(t).getAsJsonArray();
            }
            JsonArray a = new JsonArray();
            for (String part : t.split(",")) {
                if (!part.trim().isEmpty()) {
                    a.add(part.trim());
                }
            }
            return a;
        }
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    JsonObject userOrNull() {
        String token = header("AuthToken");
        Long id;
        synchronized (store.tokens) {
            id = token == null ? null : store.tokens.get(token);
        }
        return id == null ? null : store.userById(id);
    }

    /**
     * The logged-in caller; a missing or unknown AuthToken answers the invalid-token status.
     */
    JsonObject user() throws Fail {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new Fail(tokenInvalidStatus, "您所提供的AuthToken无效！");
        }
        return u;
    }

    long userId() throws Fail {
        return Store.l(user(), "userId");
    }

    /**
     * The caller must be a student of a driving school (bound with a student number); otherwise
     * the status the screens read as "not bound" (they then open the binding screen).
     */
    JsonObject student() throws Fail {
        JsonObject u = user();
        if (Store.s(u, "studentNum").isEmpty()) {
            throw new Fail(MISSING_FIELD, "请先绑定学员信息");
        }
        return u;
    }

    void say(String friendlyMessage) {
        said = friendlyMessage;
    }
}
