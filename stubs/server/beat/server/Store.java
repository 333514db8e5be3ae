/*
 * Part of the local server that stands in for the app's server (see BeatServer): what it holds.
 * Loaded from beat-data.json (users, producers, brands, beats, tags, sell styles, comments, feeds,
 * orders, messages, follows, favourites) and changed in memory by the calls that change it.
 */
package beat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class Store {
    static final int ORDER_NONE = -1, ORDER_WAITING = 1, ORDER_CANCELLED = 2, ORDER_PAID = 3;
    static final long ORDER_LIFETIME_MS = 15 * 60 * 1000L;

    final JsonObject root;

    private Store(JsonObject root) {
        this.root = root;
    }

    static Store load(Path file) {
        try {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    List<JsonObject> all(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (!bool(o, "deleted") && keep.test(o)) out.add(o);
        }
        return out;
    }

    JsonObject find(String name, String idField, long id) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, idField) == id && !bool(o, "deleted")) return o;
        }
        return null;
    }

    JsonObject findText(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, field)) && !bool(o, "deleted")) return o;
        }
        return null;
    }

    long nextId(String name, String idField) {
        long max = 0;
        for (JsonElement e : list(name)) max = Math.max(max, num(e.getAsJsonObject(), idField));
        return max + 1;
    }

    JsonObject add(String name, JsonObject record) {
        list(name).add(record);
        return record;
    }

    // --- relations held as {"<uid>": [ids]}: follows, favourites, likes ---

    Set<Long> ids(String relation, long uid) {
        Set<Long> out = new LinkedHashSet<>();
        JsonObject rel = obj(relation);
        if (rel.has(String.valueOf(uid))) for (JsonElement e : rel.getAsJsonArray(String.valueOf(uid))) out.add(e.getAsLong());
        return out;
    }

    boolean has(String relation, long uid, long id) {
        return ids(relation, uid).contains(id);
    }

    /** Adds or removes id under uid; answers whether anything changed. */
    boolean set(String relation, long uid, long id, boolean on) {
        Set<Long> now = ids(relation, uid);
        boolean changed = on ? now.add(id) : now.remove(id);
        JsonArray arr = new JsonArray();
        for (Long v : now) arr.add(v);
        obj(relation).add(String.valueOf(uid), arr);
        return changed;
    }

    /** How many users hold id under a relation (followers of a producer, likes of a feed ...). */
    long count(String relation, long id) {
        long n = 0;
        for (String key : obj(relation).keySet()) if (has(relation, Long.parseLong(key), id)) n++;
        return n;
    }

    // --- orders ---

    JsonObject order(String orderId) {
        return findText("orders", "orderId", orderId);
    }

    /** Waiting orders past their lifetime become cancelled when next looked at. */
    int orderStatus(JsonObject order) {
        if (order == null) return ORDER_NONE;
        int status = (int) num(order, "status");
        if (status == ORDER_WAITING && System.currentTimeMillis() > num(order, "expireAt")) {
            order.addProperty("status", ORDER_CANCELLED);
            status = ORDER_CANCELLED;
        }
        return status;
    }

    void markPaid(String orderId) {
        JsonObject order = order(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.addProperty("status", ORDER_PAID);
        order.addProperty("paidAt", System.currentTimeMillis());
        // a paid recharge adds its amount (a coin a fen) to the buyer's coin balance
        JsonObject buyer = str(order, "kind").equals("recharge") ? find("users", "uid", num(order, "uid")) : null;
        if (buyer != null) buyer.addProperty("coins", num(buyer, "coins") + num(order, "price"));
        JsonObject beat = find("beats", "beatId", num(order, "beatId"));
        if (beat != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("toUid", num(beat, "uid"));
            msg.addProperty("fromUid", num(order, "uid"));
            msg.addProperty("messageType", 5);
            msg.addProperty("beatId", num(beat, "beatId"));
            msg.addProperty("fullText", "购买了你的作品《" + str(beat, "beatName") + "》");
            msg.addProperty("redirectInfo", orderId);
            message(msg);
        }
    }

    JsonObject message(JsonObject msg) {
        msg.addProperty("id", nextId("messages", "id"));
        msg.addProperty("created", System.currentTimeMillis());
        msg.addProperty("viewed", false);
        return add("messages", msg);
    }

    // --- field helpers ---

    static long num(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Prices are held in cents and shown in yuan with two decimals. */
    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
