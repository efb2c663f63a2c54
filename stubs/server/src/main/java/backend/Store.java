/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's state: the JSON tree read from data.json, kept in memory and changed in place by
 * the endpoints, plus the SMS codes handed out. Lists are top-level arrays of objects with a
 * string "id" (users, shops, goods, orders, ...); settings is an object of plain values.
 *
 * All methods are synchronized; the server also holds this object's lock for each request.
 */
public class Store {

    /** Lists come in pages of this many items. */
    static final int PAGE_SIZE = 10;

    private final JsonObject root;
    private final String source;
    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private final SecureRandom random = new SecureRandom();
    /** The photos the app uploaded (avatars, reviews, returns) by normalized path. */
    private final Map<String, byte[]> photos = new HashMap<String, byte[]>();

    public Store(JsonObject root, String source) {
        this.root = root;
        this.source = source;
    }

    /**
     * Reads the data file: the path in system property backend.data if set; else
     * stubs/server/data.json or ../stubs/server/data.json from the working directory (the project
     * root or its app/ folder); else backend/data.json on the classpath.
     */
    public static Store load() {
        String property = System.getProperty("backend.data");
        if (property != null && !property.isEmpty()) {
            File file = new File(property);
            if (!file.isFile()) {
                throw new IllegalStateException("backend.data points to no file: " + file.getAbsolutePath());
            }
            return fromFile(file);
        }
        String[] candidates = {"stubs/server/data.json", "../stubs/server/data.json"};
        for (String candidate : candidates) {
            File file = new File(candidate);
            if (file.isFile()) {
                return fromFile(file);
            }
        }
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("data.json not found (set -Dbackend.data=<path>)");
        }
        return new Store(parse(in), "classpath:backend/data.json");
    }

    private static Store fromFile(File file) {
        try {
            return new Store(parse(new FileInputStream(file)), file.getAbsoluteFile().toPath().normalize().toString());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file + ": " + e, e);
        }
    }

    private static JsonObject parse(InputStream in) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json: " + e, e);
        }
    }

    public synchronized String source() {
        return source;
    }

    // ---- generic access -------------------------------------------------------------------------

    /** A top-level list, created empty if the data file has none. */
    public synchronized JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A top-level object (settings, pages, orderStatuses...), created empty if missing. */
    public synchronized JsonObject object(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    public synchronized String setting(String name) {
        return str(object("settings"), name);
    }

    public synchronized int settingInt(String name, int fallback) {
        JsonElement e = object("settings").get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    /** The objects of a list whose field equals the value (compared as strings). */
    public synchronized List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, field))) {
                found.add(o);
            }
        }
        return found;
    }

    public synchronized JsonObject byId(String list, String id) {
        List<JsonObject> found = where(list, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the largest numeric id in the list. */
    public synchronized String nextId(String list) {
        long max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** Appends the object to the list, giving it the next id if it has none. */
    public synchronized JsonObject insert(String list, JsonObject o) {
        if (str(o, "id").isEmpty()) {
            o.addProperty("id", nextId(list));
        }
        list(list).add(o);
        return o;
    }

    /** Keeps a photo the app uploaded, to be served at its path; returns the path. */
    public synchronized String keepPhoto(String path, byte[] data) {
        photos.put(BackendServer.normalize(path), data);
        return path;
    }

    /** The uploaded photo at this normalized path, or null. */
    public synchronized byte[] photo(String path) {
        return photos.get(path);
    }

    public synchronized String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- users ----------------------------------------------------------------------------------

    public synchronized JsonObject userById(String id) {
        return id == null || id.isEmpty() ? null : byId("users", id);
    }

    public synchronized JsonObject userByMobile(String mobile) {
        List<JsonObject> found = where("users", "mobile", mobile);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user bound to this third-party account (type "0" WeChat, "1" QQ, "2" Weibo). */
    public synchronized JsonObject userByUnion(String type, String uid) {
        for (JsonElement e : list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (unionOf(user, type) != null && uid.equals(str(unionOf(user, type), "uid"))) {
                return user;
            }
        }
        return null;
    }

    /** The user's binding for this platform type, or null. */
    public synchronized JsonObject unionOf(JsonObject user, String type) {
        JsonElement unions = user.get("unions");
        if (unions == null || !unions.isJsonArray()) {
            return null;
        }
        for (JsonElement e : unions.getAsJsonArray()) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized void addUnion(JsonObject user, String type, String uid) {
        JsonElement unions = user.get("unions");
        if (unions == null || !unions.isJsonArray()) {
            unions = new JsonArray();
            user.add("unions", unions);
        }
        JsonObject union = new JsonObject();
        union.addProperty("type", type);
        union.addProperty("uid", uid);
        unions.getAsJsonArray().add(union);
    }

    // ---- SMS codes --------------------------------------------------------------------------------

    /** Makes a fresh code for this phone and use (replacing an earlier one) and sends it. */
    public synchronized String issueSmsCode(String mobile, String useType) {
        int length = settingInt("smsCodeLength", 6);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        long minutes = settingInt("smsCodeMinutes", 10);
        smsCodes.put(mobile + "#" + useType,
                new SmsCode(code.toString(), System.currentTimeMillis() + minutes * 60000L));
        BackendServer.sendSms(mobile, useType, code.toString());
        return code.toString();
    }

    /**
     * Checks a code sent for this phone and use. Returns null when it matches (and uses it up), else
     * the message to show.
     */
    public synchronized String useSmsCode(String mobile, String useType, String code) {
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        String key = mobile + "#" + useType;
        SmsCode sent = smsCodes.get(key);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > sent.expiresAt) {
            smsCodes.remove(key);
            return "验证码已过期，请重新获取";
        }
        if (!sent.code.equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(key);
        return null;
    }

    private static class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    // ---- value helpers ----------------------------------------------------------------------------

    /** A field as a string: "" when missing or null; numbers and booleans as written. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static BigDecimal decimal(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return e.getAsBigDecimal();
    }

    /** A money field with two decimals, e.g. "256.80". */
    public static String money(JsonObject o, String field) {
        return money(decimal(o, field));
    }

    /** Money with two decimals, e.g. "109.80". */
    public static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page of PAGE_SIZE items the request asks for ("page" from 1; 1 when missing or not a number). */
    static <T> List<T> page(List<T> all, BackendServer.Request r) {
        return page(all, r, PAGE_SIZE);
    }

    /** The page of size items the request asks for; empty past the end. */
    static <T> List<T> page(List<T> all, BackendServer.Request r, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static boolean bool(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : "1".equals(p.getAsString()) || "true".equals(p.getAsString());
    }
}
