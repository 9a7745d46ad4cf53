// Stand-in server's state: the seed data file (stubs/server/seed.json) read into JSON trees and changed in memory by the calls.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {
    static final JsonElement MISSING = new JsonPrimitive("no such path");
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    final JsonObject db;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> fileBytes = new HashMap<>();
    private long nextId = 900000;

    Store(JsonObject seed) {
        db = seed;
    }

    /**
     * Reads the data file: the system property stub.seed, else stubs/server/seed.json under the
     * working directory (the project root under Maven).
     */
    static Store load() throws IOException {
        String path = System.getProperty("stub.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    synchronized long newId() {
        return ++nextId;
    }

    JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    /**
     * The items of a collection whose field equals value (compared as text); a null or empty value
     * keeps every item.
     */
    List<JsonObject> where(String name, String field, String value) {
        return where(items(list(name)), field, value);
    }

    static List<JsonObject> where(List<JsonObject> in, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            if (value == null || value.isEmpty() || value.equals(s(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : items(list(name))) {
            if (value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** The item find gives, or a 404 failure saying missing. */
    JsonObject need(String name, String field, String value, String missing) throws Call.Fail {
        JsonObject o = find(name, field, value);
        if (o == null) {
            throw new Call.Fail(404, missing);
        }
        return o;
    }

    static List<JsonObject> items(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject userById(long userId) {
        return find("users", "userId", String.valueOf(userId));
    }

    String newToken(long userId) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        synchronized (tokens) {
            tokens.put(token, userId);
        }
        return token;
    }

    /**
     * One page of a list, by what the screen sends: page (1-based) and countPerPage, or takenId (the
     * offset this server handed out, "" for the first page) and takeCount. Puts the next takenId
     * into out.
     */
    static JsonArray page(List<JsonObject> all, Call c, JsonObject out) {
        int from;
        int count;
        if (c.has("page")) {
            count = (int) c.lng("countPerPage", 10);
            from = (int) Math.max(0, (c.lng("page", 1) - 1) * count);
        } else {
            count = (int) c.lng("takeCount", c.lng("countPerPage", 10));
            String taken = c.str("takenId");
            from = taken == null || !taken.matches("\\d+") ? 0 : Integer.parseInt(taken);
        }
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            a.add(all.get(i));
        }
        if (out != null) {
            out.addProperty("takenId", String.valueOf(Math.min(all.size(), from + count)));
        }
        return a;
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(j(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonObject copy(JsonObject src, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (src.has(f)) {
                o.add(f, src.get(f).deepCopy());
            }
        }
        return o;
    }

    static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String f) {
        String v = s(o, f);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static double d(JsonObject o, String f) {
        String v = s(o, f);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean b(JsonObject o, String f) {
        return "true".equals(s(o, f));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ dates

    static String date(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
    }

    static String weekDay(String ymd) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate(ymd));
        return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    static Date parseDate(String ymd) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(ymd);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String countTxt(int n) {
        return n > 99 ? "99+" : String.valueOf(n);
    }
}
