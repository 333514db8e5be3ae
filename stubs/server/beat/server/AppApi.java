/*
 * Part of the local server that stands in for the app's server (see BeatServer): the app API under
 * /v1/api/ (the paths and fields of app.api.BeatApi, app.player.{BeatApi,AttentionApi,OrderApi},
 * app.feed.publish.FeedApi and app.mine.AuthApi). Every answer is {code, msg, data}; a code
 * starting with "A" is success, "B00006" asks the app to sign in, other "B" codes are errors.
 */
package beat.server;

import static beat.server.Store.bool;
import static beat.server.Store.num;
import static beat.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import beat.server.BeatServer.Req;
import beat.server.BeatServer.Resp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

final class AppApi {
    static final String NEED_LOGIN = "B00006", BAD = "B00001";
    /** A beat taken off sale: its try-out is refused (BeatDownLoadManager marks the beat offLine). */
    static final String OFF_LINE = "B10319";
    static final int CAT_STYLE = 1, CAT_EMOTION = 2, CAT_PITCH = 3, CAT_MODE = 4, CAT_SIGNATURE = 5;

    private final BeatServer server;
    private final Store db;

    AppApi(BeatServer server) {
        this.server = server;
        this.db = server.store;
    }

    Resp handle(Req r) {
        JsonObject me = server.passport.userFor(r.token());
        String p = r.path.substring("/v1/api/".length());
        switch (p) {
            case "app/version_check": return versionCheck(r);
            case "config/list": return Resp.ok(db.obj("config").get("appConfig"));
            case "user/check": // true: the stage name is free (or already the asker's own)
                return Resp.ok(db.all("users", u -> (me == null || uid(u) != uid(me)) && str(u, "stageName").equalsIgnoreCase(r.p("stageName"))).isEmpty());
            case "user/home": return userHome(r, me);
            case "beat/filters": return Resp.ok(filtersV1());
            case "beat/v2filters": return Resp.ok(db.list("tagGroups"));
            case "beat/search": return searchBeats(r, me);
            case "beat_maker/search": return searchProducers(r, me);
            case "beat/producer_beat":
                return Resp.ok(page(beats(b -> num(b, "uid") == r.l("producerUid", -1), "created"), r, b -> beatData(b, me)));
            case "recommend/index": return recommendIndex(me);
            case "rank/sales": return rank(true, r.i("rankType", 0));
            case "rank/interaction": return rank(false, r.i("rankType", 0));
            case "recommend/fresh": return Resp.ok(page(beats(b -> true, "created"), r, b -> beatData(b, me)));
            case "recommend/each_day_rec_list": return dailySelect(me);
            case "recommend/brand":
            case "brand/search": return Resp.ok(page(brands(r.p("keyword")), r, this::brandSearchData));
            case "beat/exclusive": return Resp.ok(page(beats(b -> bool(b, "exclusive"), "created"), r, b -> beatData(b, me)));
            case "beat/detail": return beatDetail(r, me);
            case "beat/sell_style_list": return Resp.ok(db.list("sellStyles"));
            case "beat/list": return beatList(r, me);
            case "beat/try": return beatTry(r);
            case "beat_maker/info": return makerInfo(r, me);
            case "comment/comment_list": return comments("beat", r, me);
            case "comment/replies": return replies("beat", r, me);
            case "feed/comment/comment_list": return comments("feed", r, me);
            case "feed/comment/replies": return replies("feed", r, me);
            case "message/un_read": return me == null ? needLogin() : Resp.ok(db.all("messages", m -> num(m, "toUid") == uid(me) && !bool(m, "viewed")).size());
            case "feed/index": return Resp.ok(page(feeds(f -> true), r, f -> feedData(f, me)));
            case "feed/personal_feed":
                return Resp.ok(page(feeds(f -> num(f, "uid") == r.l("uid", me == null ? -1 : uid(me))), r, f -> feedData(f, me)));
            case "feed/convert": return feedConvert(r, me);
            case "brand/info": return brandInfo(r);
            case "brand/brand_member": return brandMembers(r, me);
            case "brand/brand_beat": {
                Set<Long> members = memberUids(r.l("brandId", -1));
                return Resp.ok(page(beats(b -> members.contains(num(b, "uid")), "created"), r, b -> beatData(b, me)));
            }
            default:
                break;
        }
        if (me == null) {
            return knownLoggedIn(p) ? needLogin() : Resp.json(404, Resp.envelope(BAD, "no such api: " + p, null));
        }
        switch (p) {
            case "user/info": return Resp.ok(userInfo(me));
            case "user/upload_avatar": return uploadAvatar(r, me);
            case "user/user_info": return updateUserInfo(r, me);
            case "user/contact": // the app sends both Base64-encoded (with a trailing line break)
                try {
                    me.addProperty("email", new String(java.util.Base64.getMimeDecoder().decode(r.p("email")), java.nio.charset.StandardCharsets.UTF_8));
                    me.addProperty("mobile", new String(java.util.Base64.getMimeDecoder().decode(r.p("mobile")), java.nio.charset.StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    return Resp.fail(BAD, "参数错误");
                }
                return Resp.ok(true);
            case "user/v2/certification": return Resp.ok(certification(me));
            case "user/certification": return certify(r, me);
            case "user/guardian_info": return guardian(r, me);
            case "user/search": return searchUsers(r, me);
            case "user/delete_account":
                me.addProperty("deleted", true);
                server.passport.endSessions(uid(me));
                return Resp.ok(true);
            case "beat/favorite_list": {
                List<Long> favs = new ArrayList<>(db.ids("favorites", uid(me)));
                java.util.Collections.reverse(favs);
                List<JsonObject> list = new ArrayList<>();
                for (Long id : favs) if (db.find("beats", "beatId", id) != null) list.add(db.find("beats", "beatId", id));
                return Resp.ok(page(list, r, b -> beatData(b, me)));
            }
            case "beat/attention_list": {
                Set<Long> followed = db.ids("follows", uid(me));
                return Resp.ok(page(beats(b -> followed.contains(num(b, "uid")), "created"), r, b -> beatData(b, me)));
            }
            case "beat_maker/attention_list": {
                List<JsonObject> makers = new ArrayList<>();
                for (Long id : db.ids("follows", uid(me))) if (user(id) != null) makers.add(user(id));
                return Resp.ok(page(makers, r, this::makerData));
            }
            case "stat/action": return statAction(r, me);
            case "stat/cancel_favorite":
                for (String id : r.p("beatIds").split(",")) if (!id.trim().isEmpty()) db.set("favorites", uid(me), Long.parseLong(id.trim()), false);
                return Resp.ok(true);
            case "stat/attention_action": return follow(r, me);
            case "beat/get_free": return getFree(r, me);
            case "comment/comment_like": return likeComment("beat", r, me, true);
            case "comment/comment_dislike": return likeComment("beat", r, me, false);
            case "comment/comment_publish": return publishComment("beat", r, me);
            case "comment/report": return reportComment("beat", r);
            case "comment/delete": return deleteComment("beat", r, me);
            case "feed/comment/comment_like": return likeComment("feed", r, me, true);
            case "feed/comment/comment_dislike": return likeComment("feed", r, me, false);
            case "feed/comment/comment_publish": return publishComment("feed", r, me);
            case "feed/comment/report": return reportComment("feed", r);
            case "feed/comment/delete": return deleteComment("feed", r, me);
            case "message/list": {
                List<JsonObject> mine = db.all("messages", m -> num(m, "toUid") == uid(me));
                mine.sort(Comparator.comparingLong((JsonObject m) -> num(m, "created")).reversed());
                return Resp.ok(page(mine, r, this::messageData));
            }
            case "message/post_viewed":
                for (JsonObject m : db.all("messages", m -> num(m, "toUid") == uid(me))) m.addProperty("viewed", true);
                return Resp.ok(true);
            case "feed/publish": return publishFeed(r, me);
            case "feed/follow_list": {
                Set<Long> followed = db.ids("follows", uid(me));
                return Resp.ok(page(feeds(f -> followed.contains(num(f, "uid"))), r, f -> feedData(f, me)));
            }
            case "feed/like_list": {
                Set<Long> liked = db.ids("feedLikes", uid(me));
                return Resp.ok(page(feeds(f -> liked.contains(num(f, "id"))), r, f -> feedData(f, me)));
            }
            case "feed/comment_list": {
                Set<Long> commented = new HashSet<>();
                for (JsonObject c : db.all("comments", c -> "feed".equals(str(c, "target")) && num(c, "uid") == uid(me))) commented.add(num(c, "contentId"));
                return Resp.ok(page(feeds(f -> commented.contains(num(f, "id"))), r, f -> feedData(f, me)));
            }
            case "feed/like": return likeFeed(r, me, true);
            case "feed/cancel_like": return likeFeed(r, me, false);
            case "feed/delete": {
                JsonObject feed = db.find("feeds", "id", r.l("feedId", -1));
                if (feed == null) return Resp.fail(BAD, "动态不存在");
                if (num(feed, "uid") != uid(me)) return Resp.fail(BAD, "只能删除自己的动态");
                feed.addProperty("deleted", true);
                return Resp.ok(true);
            }
            case "brand/mybrand_status": return myBrandStatus(me);
            case "brand/apply_join": return applyJoin(r, me);
            case "brand/handle_apply": return handleApply(r, me);
            case "trade/sniffer": return sniffer(r, me);
            case "trade/order": return order(r, me);
            case "trade/check": {
                JsonObject order = db.order(r.p("orderId"));
                if (order == null || num(order, "uid") != uid(me)) return Resp.fail(BAD, "订单不存在");
                JsonObject data = new JsonObject();
                data.addProperty("orderId", str(order, "orderId"));
                data.addProperty("status", db.orderStatus(order));
                data.addProperty("expire", Math.max(0, (num(order, "expireAt") - System.currentTimeMillis()) / 1000));
                data.add("jumpTexts", JsonNull.INSTANCE);
                return Resp.ok(data);
            }
            case "trade/cancel": {
                JsonObject order = db.order(r.p("orderId"));
                if (order == null || num(order, "uid") != uid(me)) return Resp.fail(BAD, "订单不存在");
                if (db.orderStatus(order) == Store.ORDER_WAITING) order.addProperty("status", Store.ORDER_CANCELLED);
                return Resp.ok(db.orderStatus(order));
            }
            case "trade/purchase": {
                List<JsonObject> paid = db.all("orders", o -> num(o, "uid") == uid(me) && db.orderStatus(o) == Store.ORDER_PAID);
                paid.sort(Comparator.comparingLong((JsonObject o) -> num(o, "paidAt")).reversed());
                return Resp.ok(page(paid, r, this::purchaseData));
            }
            case "trade/order_data": return orderData(me);
            case "trade/supp_info": return supplementInfo(r, me);
            case "trade/supplement": return supplement(r, me);
            default:
                return Resp.json(404, Resp.envelope(BAD, "no such api: " + p, null));
        }
    }

    private static boolean knownLoggedIn(String p) {
        return p.startsWith("user/") || p.startsWith("stat/") || p.startsWith("trade/") || p.startsWith("message/")
            || p.startsWith("comment/") || p.startsWith("feed/") || p.startsWith("brand/")
            || p.equals("beat/favorite_list") || p.equals("beat/attention_list") || p.equals("beat_maker/attention_list")
            || p.equals("beat/get_free");
    }

    static Resp needLogin() {
        return Resp.fail(NEED_LOGIN, "请先登录");
    }

    // ---------------------------------------------------------------- lookups

    static long uid(JsonObject user) {
        return num(user, "uid");
    }

    JsonObject user(long uid) {
        return db.find("users", "uid", uid);
    }

    List<JsonObject> beats(java.util.function.Predicate<JsonObject> keep, String sortField) {
        List<JsonObject> list = db.all("beats", keep);
        list.sort(sorter(sortField));
        return list;
    }

    private Comparator<JsonObject> sorter(String field) {
        switch (field) {
            case "playCount": return Comparator.comparingLong((JsonObject b) -> num(b, "playCount")).reversed();
            case "collectionCount": return Comparator.comparingLong((JsonObject b) -> db.count("favorites", num(b, "beatId"))).reversed();
            case "priceAsc": return Comparator.comparingLong(this::lowestPrice);
            case "priceDesc": return Comparator.comparingLong(this::lowestPrice).reversed();
            default: return Comparator.comparingLong((JsonObject b) -> num(b, "created")).reversed();
        }
    }

    List<JsonObject> feeds(java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> list = db.all("feeds", keep);
        list.sort(Comparator.comparingLong((JsonObject f) -> num(f, "created")).reversed());
        return list;
    }

    List<JsonObject> brands(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return db.all("brands", b -> k.isEmpty() || str(b, "name").toLowerCase(Locale.ROOT).contains(k));
    }

    Set<Long> memberUids(long brandId) {
        Set<Long> out = new HashSet<>();
        for (JsonObject u : db.all("users", u -> num(u, "brandId") == brandId)) out.add(uid(u));
        return out;
    }

    /** tagId -> {category, tagName}, from the filter groups the data file holds. */
    Map<Long, JsonObject> tags() {
        Map<Long, JsonObject> out = new HashMap<>();
        for (JsonElement g : db.list("tagGroups"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject();
                for (JsonElement t : cat.getAsJsonArray("tags")) {
                    JsonObject tag = t.getAsJsonObject().deepCopy();
                    tag.addProperty("category", num(cat, "category"));
                    out.put(num(tag, "tagId"), tag);
                }
            }
        return out;
    }

    long lowestPrice(JsonObject beat) {
        long min = Long.MAX_VALUE;
        for (JsonElement p : beat.getAsJsonArray("prices")) min = Math.min(min, num(p.getAsJsonObject(), "price"));
        return min == Long.MAX_VALUE ? 0 : min;
    }

    /** {current, hasMore, index, list, total, total_pages} for pageNo (from 1) and pageSize. */
    JsonObject page(List<JsonObject> items, Req r, Function<JsonObject, JsonElement> map) {
        int size = Math.max(1, r.i("pageSize", 10));
        int no = Math.max(1, r.i("pageNo", 1));
        return slice(items, (long) (no - 1) * size, size, no, map);
    }

    static JsonObject slice(List<JsonObject> items, long from, int size, long current, Function<JsonObject, JsonElement> map) {
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(items.size(), from + size); i++) list.add(map.apply(items.get((int) i)));
        JsonObject o = new JsonObject();
        o.addProperty("current", current);
        o.addProperty("hasMore", from + size < items.size());
        o.addProperty("index", Math.min(items.size(), from + size));
        o.add("list", list);
        o.addProperty("total", items.size());
        o.addProperty("total_pages", (items.size() + size - 1) / size);
        return o;
    }

    // ---------------------------------------------------------------- shapes the app parses

    JsonObject beatData(JsonObject b, JsonObject me) {
        JsonObject maker = user(num(b, "uid"));
        Map<Long, JsonObject> tags = tags();
        JsonObject o = new JsonObject();
        long beatId = num(b, "beatId");
        o.addProperty("beatId", beatId);
        o.addProperty("uid", num(b, "uid"));
        o.addProperty("beatName", str(b, "beatName"));
        o.addProperty("avatar", str(maker, "avatar"));
        o.addProperty("stageName", str(maker, "stageName"));
        o.addProperty("beatMakerStatus", num(maker, "status"));
        o.addProperty("coverCdnUrl", str(b, "coverCdnUrl"));
        o.addProperty("tryMp3Url", str(b, "tryMp3Url"));
        o.addProperty("realUrl", str(b, "tryMp3Url"));
        o.addProperty("downloadMp3Url", me != null && purchased(uid(me), beatId, -1) ? str(b, "downloadMp3Url") : "");
        String[] names = {"styleTags", "emotionTags", "pitchNameTags", "modeTags", "signatureTags"};
        for (int c = CAT_STYLE; c <= CAT_SIGNATURE; c++) {
            JsonArray arr = new JsonArray();
            for (JsonElement t : b.getAsJsonArray("tagIds")) {
                JsonObject tag = tags.get(t.getAsLong());
                if (tag != null && num(tag, "category") == c) arr.add(str(tag, "tagName"));
            }
            o.add(names[c - 1], arr);
        }
        o.addProperty("price", Store.yuan(lowestPrice(b)));
        o.addProperty("discountPrice", Store.yuan(lowestPrice(b)));
        o.addProperty("fmtDiscount", "");
        o.addProperty("bpm", num(b, "bpm"));
        o.addProperty("duration", num(b, "duration"));
        o.addProperty("freeDownloadId", num(b, "freeDownload"));
        o.addProperty("playCount", num(b, "playCount"));
        o.addProperty("playing", false);
        o.addProperty("deleted", 0);
        o.addProperty("brandId", num(maker, "brandId"));
        JsonObject brand = db.find("brands", "id", num(maker, "brandId"));
        o.addProperty("brandName", brand == null ? null : str(brand, "name"));
        o.addProperty("collectionCount", db.count("favorites", beatId));
        o.addProperty("likeCount", db.count("beatLikes", beatId));
        o.addProperty("commentCount", db.all("comments", c -> "beat".equals(str(c, "target")) && num(c, "contentId") == beatId).size());
        boolean fav = me != null && db.has("favorites", uid(me), beatId);
        o.addProperty("favorite", fav ? 1 : 0);
        o.addProperty("collectioned", fav);
        o.addProperty("liked", me != null && db.has("beatLikes", uid(me), beatId));
        o.addProperty("replenish", 0);
        return o;
    }

    JsonObject producerData(JsonObject u, JsonObject me) {
        JsonObject o = makerData(u);
        o.addProperty("attention", me != null && db.has("follows", uid(me), uid(u)));
        o.addProperty("brandId", num(u, "brandId"));
        o.addProperty("roleCode", num(u, "roleCode"));
        return o;
    }

    /** BeatMakerInfoData; also the base of ProducerData. */
    JsonObject makerData(JsonObject u) {
        long uid = uid(u);
        List<JsonObject> works = db.all("beats", b -> num(b, "uid") == uid);
        long plays = 0;
        for (JsonObject b : works) plays += num(b, "playCount");
        JsonObject brand = db.find("brands", "id", num(u, "brandId"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("stageName", str(u, "stageName"));
        o.addProperty("description", str(u, "description"));
        o.addProperty("level", num(u, "level"));
        o.addProperty("status", num(u, "status"));
        o.addProperty("createdTimeStr", Store.day(num(u, "created")));
        o.addProperty("totalOnlineWork", works.size());
        o.addProperty("totalOnlinePlay", plays);
        o.addProperty("totalAttentionNum", db.count("follows", uid));
        o.addProperty("brandName", brand == null ? "" : str(brand, "name"));
        return o;
    }

    JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"avatar", "description", "email", "mobile", "stageName"}) o.addProperty(k, str(u, k));
        for (String k : new String[] {"certification", "gender", "hasVoice", "level", "roleCode", "uid", "brandId"}) o.addProperty(k, num(u, k));
        JsonObject brand = db.find("brands", "id", num(u, "brandId"));
        o.addProperty("brandName", brand == null ? null : str(brand, "name"));
        return o;
    }

    JsonObject brandSearchData(JsonObject b) {
        long id = num(b, "id");
        Set<Long> members = memberUids(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(b, "name"));
        o.addProperty("logoUrl", str(b, "logoUrl"));
        o.addProperty("description", str(b, "description"));
        o.addProperty("status", num(b, "status"));
        o.addProperty("members", members.size());
        o.addProperty("beats", db.all("beats", x -> members.contains(num(x, "uid"))).size());
        o.addProperty("feed", db.all("feeds", f -> members.contains(num(f, "uid"))).size());
        return o;
    }

    JsonObject feedData(JsonObject f, JsonObject me) {
        JsonObject u = user(num(f, "uid"));
        long id = num(f, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("uid", num(f, "uid"));
        o.addProperty("stageName", str(u, "stageName"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("avatarDistrict", str(u, "avatar"));
        for (String k : new String[] {"content", "coverUrl", "audioUrl", "videoUrl", "description"}) o.addProperty(k, str(f, k));
        for (String k : new String[] {"height", "width", "videoDuration", "audioDuration", "status"}) o.addProperty(k, num(f, k));
        o.add("imageUrls", f.has("imageUrls") ? f.get("imageUrls") : new JsonArray());
        o.add("uidList", f.has("uidList") ? f.get("uidList") : new JsonArray());
        o.addProperty("createdTime", Store.time(num(f, "created")));
        o.addProperty("createdTimeStr", Store.time(num(f, "created")));
        o.addProperty("likeCount", db.count("feedLikes", id));
        o.addProperty("commentCount", db.all("comments", c -> "feed".equals(str(c, "target")) && num(c, "contentId") == id).size());
        o.addProperty("hasLike", me != null && db.has("feedLikes", uid(me), id));
        o.addProperty("hasComment", me != null && !db.all("comments", c -> "feed".equals(str(c, "target")) && num(c, "contentId") == id && num(c, "uid") == uid(me)).isEmpty());
        o.addProperty("brandId", num(u, "brandId"));
        JsonObject brand = db.find("brands", "id", num(u, "brandId"));
        o.addProperty("brandName", brand == null ? null : str(brand, "name"));
        return o;
    }

    JsonObject commentUser(long uid) {
        JsonObject u = user(uid);
        if (u == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("icon", str(u, "avatar"));
        o.addProperty("nickname", str(u, "stageName").isEmpty() ? str(u, "nickname") : str(u, "stageName"));
        return o;
    }

    JsonObject commentData(JsonObject c, JsonObject me, boolean withReplies) {
        long id = num(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("contentId", num(c, "contentId"));
        o.addProperty("rootCommentId", num(c, "rootCommentId"));
        o.addProperty("replyId", num(c, "replyId"));
        o.addProperty("replyCommentId", num(c, "replyId"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("addTime", num(c, "created"));
        o.addProperty("addTimeFormat", Store.time(num(c, "created")));
        o.add("userInfo", commentUser(num(c, "uid")));
        JsonObject replied = db.find("comments", "id", num(c, "replyId"));
        JsonObject repliedUser = replied == null ? null : commentUser(num(replied, "uid"));
        o.add("beRepliedUserInfo", repliedUser);
        o.add("replyUserInfo", repliedUser);
        o.add("picture", c.has("picture") ? c.get("picture") : JsonNull.INSTANCE);
        o.addProperty("likeCount", db.count("commentLikes", id));
        o.addProperty("liked", me != null && db.has("commentLikes", uid(me), id));
        List<JsonObject> replies = db.all("comments", x -> num(x, "rootCommentId") == id && num(x, "id") != id);
        o.addProperty("replyCount", replies.size());
        JsonArray arr = new JsonArray();
        if (withReplies) for (int i = 0; i < Math.min(2, replies.size()); i++) arr.add(commentData(replies.get(i), me, false));
        o.add("replies", arr);
        return o;
    }

    JsonObject messageData(JsonObject m) {
        JsonObject from = user(num(m, "fromUid"));
        // a licence-scope message (trigger 38) is about a supplement: its link opens AddScopeActivity with the
        // content's beatId, which the page sends as supplementId; the name and cover are those of the order's beat
        JsonObject supp = db.find("supplements", "supplementId", num(m, "supplementId"));
        JsonObject beat = db.find("beats", "beatId", supp == null ? num(m, "beatId") : num(db.order(str(supp, "orderId")), "beatId"));
        JsonObject brand = db.find("brands", "id", num(m, "brandId"));
        JsonObject content = new JsonObject();
        content.addProperty("fromUid", num(m, "fromUid"));
        content.addProperty("fromName", from == null ? "" : str(from, "stageName"));
        content.addProperty("avatar", from == null ? "" : str(from, "avatar"));
        content.addProperty("beatId", supp == null ? num(m, "beatId") : num(supp, "supplementId"));
        content.addProperty("beatName", beat == null ? "" : str(beat, "beatName"));
        content.addProperty("coverUrl", beat == null ? "" : str(beat, "coverCdnUrl"));
        content.addProperty("brandId", num(m, "brandId"));
        content.addProperty("brandName", brand == null ? "" : str(brand, "name"));
        content.addProperty("feed", str(m, "feed"));
        content.addProperty("message", str(m, "fullText"));
        JsonObject o = new JsonObject();
        o.addProperty("createTimestamp", num(m, "created"));
        o.addProperty("fullText", str(m, "fullText"));
        o.add("messageContent", content);
        o.addProperty("messageTrigger", num(m, "messageTrigger"));
        o.addProperty("messageType", num(m, "messageType"));
        o.addProperty("redirectInfo", str(m, "redirectInfo"));
        o.addProperty("viewed", bool(m, "viewed"));
        return o;
    }

    JsonObject purchaseData(JsonObject order) {
        JsonObject beat = db.find("beats", "beatId", num(order, "beatId"));
        JsonObject maker = beat == null ? null : user(num(beat, "uid"));
        JsonObject payer = user(num(order, "uid"));
        JsonObject style = sellStyle(num(order, "sellStyle"));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(order, "orderId"));
        o.addProperty("beatId", num(order, "beatId"));
        o.addProperty("beatName", str(beat, "beatName"));
        o.addProperty("beatoffshelf", beat == null);
        o.addProperty("coverCdnUrl", str(beat, "coverCdnUrl"));
        o.addProperty("tryMp3Url", str(beat, "tryMp3Url"));
        o.addProperty("beatMakerUid", num(maker, "uid"));
        o.addProperty("beatMakerAvatar", str(maker, "avatar"));
        o.addProperty("beatMakerStageName", str(maker, "stageName"));
        o.addProperty("payerUid", num(payer, "uid"));
        o.addProperty("payerAvatar", str(payer, "avatar"));
        o.addProperty("payerStageName", str(payer, "stageName"));
        o.addProperty("orderPrice", num(order, "price"));
        o.addProperty("fmtOrderPrice", Store.yuan(num(order, "price")));
        o.addProperty("createdTime", Store.time(num(order, "created")));
        o.addProperty("payTime", Store.time(num(order, "paidAt")));
        o.addProperty("sellStyle", num(order, "sellStyle"));
        o.addProperty("sellStyleName", str(style, "name"));
        o.addProperty("copyright", bool(style, "exclusive") ? 1 : 0);
        o.addProperty("status", db.orderStatus(order));
        return o;
    }

    JsonObject sellStyle(long code) {
        for (JsonElement e : db.list("sellStyles")) if (num(e.getAsJsonObject(), "code") == code) return e.getAsJsonObject();
        return null;
    }

    /** Whether uid has a paid order for the beat (for the sell style, when sellStyle >= 0). */
    boolean purchased(long uid, long beatId, long sellStyle) {
        return !db.all("orders", o -> num(o, "uid") == uid && num(o, "beatId") == beatId
            && (sellStyle < 0 || num(o, "sellStyle") == sellStyle) && db.orderStatus(o) == Store.ORDER_PAID).isEmpty();
    }

    // ---------------------------------------------------------------- handlers

    private Resp versionCheck(Req r) {
        JsonObject v = db.obj("config").getAsJsonObject("version");
        String sent = firstNonEmpty(r.p("versionCode"), r.p("app_version"), r.p("appVersion"), r.headers.getOrDefault("versioncode", ""), r.headers.getOrDefault("appversion", ""));
        JsonObject o = new JsonObject();
        boolean newer = !sent.isEmpty() && compareVersions(str(v, "versionName"), sent) > 0;
        o.addProperty("update", newer);
        o.addProperty("versionName", str(v, "versionName"));
        o.addProperty("versionInfo", str(v, "versionInfo"));
        o.addProperty("redirectUrl", newer ? str(v, "redirectUrl") : "");
        return Resp.ok(o);
    }

    /** A Base64 value as the app encodes it (android.util.Base64.DEFAULT, with line breaks); "" when it is none. */
    static String base64(String value) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(value), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Resp userHome(Req r, JsonObject me) {
        JsonObject u = user(r.l("otherUid", me == null ? -1 : uid(me)));
        return u == null ? Resp.fail(BAD, "用户不存在") : Resp.ok(producerData(u, me));
    }

    private Resp makerInfo(Req r, JsonObject me) {
        JsonObject u = user(r.l("otherUid", -1));
        if (u == null) return Resp.fail(BAD, "用户不存在");
        JsonObject o = makerData(u);
        // whether the asker follows this producer (BeatMakerInfoData reads a missing flag as followed)
        o.addProperty("attention", me != null && db.has("follows", uid(me), uid(u)));
        o.addProperty("brandId", num(u, "brandId"));
        return Resp.ok(o);
    }

    /**
     * The older flat filter list: the beat tab bar's categories with their tags, in the order its
     * buttons read them (CategoryTagsObserver: style 1, mood 2, sort 7; the app adds its own BPM ranges).
     */
    private JsonArray filtersV1() {
        JsonArray out = new JsonArray();
        for (long want : new long[] {1, 2, 7})
        for (JsonElement g : db.list("tagGroups"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject();
                if (num(cat, "category") != want) continue;
                JsonObject o = new JsonObject();
                o.addProperty("category", num(cat, "category"));
                o.addProperty("categoryName", str(cat, "categoryName"));
                JsonArray tags = new JsonArray();
                for (JsonElement t : cat.getAsJsonArray("tags")) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tagId", num(t.getAsJsonObject(), "tagId"));
                    tag.addProperty("tagName", str(t.getAsJsonObject(), "tagName"));
                    tags.add(tag);
                }
                o.add("tags", tags);
                out.add(o);
            }
        return out;
    }

    private Resp searchBeats(Req r, JsonObject me) {
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT);
        List<Set<Long>> tagFilters = new ArrayList<>();
        for (String k : new String[] {"styleTagId", "emotionTagId", "pitchNameTagId", "modeTagId", "signatureTagId"}) {
            Set<Long> ids = idSet(r.p(k));
            if (!ids.isEmpty()) tagFilters.add(ids);
        }
        Set<Long> styles = idSet(r.p("sellStyles"));
        long bpmStart = r.l("bpmStart", 0), bpmEnd = r.l("bpmEnd", 0);
        String sort = "created";
        JsonObject sortTag = tags().get(r.l("orderProperty", 0));
        if (sortTag != null && sortTag.has("sortField")) sort = str(sortTag, "sortField");
        List<JsonObject> hits = beats(b -> {
            JsonObject maker = user(num(b, "uid"));
            if (!keyword.isEmpty() && !str(b, "beatName").toLowerCase(Locale.ROOT).contains(keyword)
                && !str(maker, "stageName").toLowerCase(Locale.ROOT).contains(keyword)) return false;
            Set<Long> has = new HashSet<>();
            for (JsonElement t : b.getAsJsonArray("tagIds")) has.add(t.getAsLong());
            for (Set<Long> any : tagFilters) if (java.util.Collections.disjoint(any, has)) return false;
            if (!styles.isEmpty()) {
                boolean sold = false;
                for (JsonElement p : b.getAsJsonArray("prices")) sold |= styles.contains(num(p.getAsJsonObject(), "sellStyle"));
                if (!sold) return false;
            }
            long bpm = num(b, "bpm");
            return (bpmEnd <= 0 || (bpm >= bpmStart && bpm <= bpmEnd)) && bpm >= bpmStart;
        }, sort);
        return Resp.ok(page(hits, r, b -> beatData(b, me)));
    }

    static Set<Long> idSet(String csv) {
        Set<Long> out = new HashSet<>();
        for (String s : csv.split(",")) {
            try {
                if (!s.trim().isEmpty()) out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                // a tag the app does not hold filters nothing
            }
        }
        return out;
    }

    private Resp searchProducers(Req r, JsonObject me) {
        String k = r.p("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = db.all("users", u -> num(u, "roleCode") == 2
            && (k.isEmpty() || str(u, "stageName").toLowerCase(Locale.ROOT).contains(k)));
        return Resp.ok(page(found, r, u -> producerData(u, me)));
    }

    private Resp searchUsers(Req r, JsonObject me) {
        String k = r.p("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = db.all("users", u -> uid(u) != uid(me) && !str(u, "stageName").isEmpty()
            && (k.isEmpty() || str(u, "stageName").toLowerCase(Locale.ROOT).contains(k)));
        return Resp.ok(page(found, r, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid(u));
            o.addProperty("avatar", str(u, "avatar"));
            o.addProperty("avatarDistrict", str(u, "avatar"));
            o.addProperty("description", str(u, "description"));
            o.addProperty("roleCode", num(u, "roleCode"));
            o.addProperty("stageName", str(u, "stageName"));
            o.addProperty("checked", false);
            return o;
        }));
    }

    /**
     * RankModel: the producers ranked by what their beats took. Sales: rankType 0 by paid orders,
     * otherwise by the amount paid (yuan). Interaction: rankType 0 by the likes, favourites and
     * comments on their beats, otherwise by followers. Producers with nothing to count stay out.
     */
    private Resp rank(boolean sales, int rankType) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject u : db.all("users", u -> num(u, "roleCode") == 2)) {
            long uid = uid(u);
            Set<Long> works = new HashSet<>();
            long loves = 0, favs = 0, comments = 0;
            for (JsonObject b : db.all("beats", b -> num(b, "uid") == uid)) {
                long beatId = num(b, "beatId");
                works.add(beatId);
                loves += db.count("beatLikes", beatId);
                favs += db.count("favorites", beatId);
                comments += db.all("comments", c -> "beat".equals(str(c, "target")) && num(c, "contentId") == beatId).size();
            }
            long orders = 0, paid = 0;
            for (JsonObject o : db.all("orders", o -> works.contains(num(o, "beatId")) && db.orderStatus(o) == Store.ORDER_PAID)) {
                orders++;
                paid += num(o, "price");
            }
            long score = sales ? (rankType == 0 ? orders : paid) : (rankType == 0 ? loves + favs + comments : db.count("follows", uid));
            if (score <= 0) continue;
            JsonObject item = makerData(u);
            item.addProperty("originAvatar", str(u, "avatar"));
            item.addProperty("originAvatarDistrict", str(u, "avatar"));
            item.addProperty("loveCount", loves);
            item.addProperty("favoriteCount", favs);
            item.addProperty("commentCount", comments);
            item.addProperty("score", sales && rankType != 0 ? Store.yuan(score) : String.valueOf(score));
            item.addProperty("sortKey", score);
            items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject i) -> -num(i, "sortKey")));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            item.remove("sortKey");
            item.addProperty("rank", list.size() + 1);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", sales ? (rankType == 0 ? "销量榜 · 单数" : "销量榜 · 金额") : (rankType == 0 ? "互动榜 · 点赞收藏评论" : "互动榜 · 关注"));
        o.add("items", list);
        return Resp.ok(o);
    }

    private Resp recommendIndex(JsonObject me) {
        List<JsonObject> makers = db.all("users", u -> num(u, "roleCode") == 2);
        JsonObject o = new JsonObject();
        o.add("activities", db.list("activities"));
        JsonArray rec = new JsonArray(), good = new JsonArray(), special = new JsonArray(), daily = new JsonArray();
        makers.sort(Comparator.comparingLong((JsonObject u) -> -num(makerData(u), "totalOnlinePlay")));
        for (JsonObject u : makers) rec.add(producerData(u, me));
        makers.sort(Comparator.comparingLong((JsonObject u) -> -db.count("follows", uid(u))));
        for (JsonObject u : makers) good.add(producerData(u, me));
        for (JsonObject b : beats(b -> bool(b, "recommended"), "playCount")) special.add(beatData(b, me));
        for (JsonObject b : beats(b -> bool(b, "daily"), "created")) {
            JsonObject d = new JsonObject();
            d.addProperty("beatId", num(b, "beatId"));
            d.addProperty("uid", num(b, "uid"));
            d.addProperty("coverCdnUrl", str(b, "coverCdnUrl"));
            d.addProperty("coverDistrictUrl", str(b, "coverCdnUrl"));
            daily.add(d);
        }
        o.add("recBeatMakerList", rec);
        o.add("goodBeatMakerList", good);
        o.add("specialRecBeatList", special);
        o.add("eachDayRecImages", daily);
        return Resp.ok(o);
    }

    private Resp dailySelect(JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        JsonArray list = new JsonArray();
        for (JsonObject b : beats(b -> bool(b, "daily"), "created")) list.add(beatData(b, me));
        o.add("list", list);
        return Resp.ok(o);
    }

    private Resp beatDetail(Req r, JsonObject me) {
        JsonObject b = db.find("beats", "beatId", r.l("beatId", -1));
        if (b == null) return Resp.fail(BAD, "作品不存在");
        long beatId = num(b, "beatId");
        JsonObject o = new JsonObject();
        o.addProperty("beatId", beatId);
        o.addProperty("beatName", str(b, "beatName"));
        o.addProperty("praiseCount", db.count("beatLikes", beatId));
        o.addProperty("favoriteCount", db.count("favorites", beatId));
        o.addProperty("commentCount", db.all("comments", c -> "beat".equals(str(c, "target")) && num(c, "contentId") == beatId).size());
        o.addProperty("praise", me != null && db.has("beatLikes", uid(me), beatId) ? 1 : 0);
        o.addProperty("favorite", me != null && db.has("favorites", uid(me), beatId) ? 1 : 0);
        o.add("jumpTexts", JsonNull.INSTANCE);
        o.add("beyondScope", JsonNull.INSTANCE);
        JsonArray files = new JsonArray();
        if (num(b, "freeDownload") > 0) {
            JsonObject free = new JsonObject();
            free.addProperty("category", 10);
            free.addProperty("beatId", beatId);
            free.addProperty("freeDownload", num(b, "freeDownload"));
            free.add("beatFormat", format("MP3"));
            files.add(free);
        }
        JsonObject file = new JsonObject();
        file.addProperty("category", 1);
        file.addProperty("beatId", beatId);
        file.addProperty("freeDownload", 0);
        file.add("beatFormat", format("WAV"));
        JsonArray prices = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("prices")) {
            JsonObject price = e.getAsJsonObject();
            long style = num(price, "sellStyle");
            JsonObject ss = sellStyle(style);
            boolean exclusive = bool(ss, "exclusive");
            boolean soldOut = exclusive && !db.all("orders", x -> num(x, "beatId") == beatId && num(x, "sellStyle") == style
                && db.orderStatus(x) == Store.ORDER_PAID).isEmpty();
            JsonObject p = new JsonObject();
            p.addProperty("beatId", beatId);
            p.addProperty("beatFileId", beatId * 100 + style);
            p.addProperty("sellStyle", style);
            p.addProperty("price", num(price, "price"));
            p.addProperty("realPrice", num(price, "price"));
            p.addProperty("discountPrice", Store.yuan(num(price, "price")));
            p.addProperty("fmtPrice", Store.yuan(num(price, "price")));
            p.addProperty("fmtOriginalPrice", Store.yuan(num(price, "price")));
            p.addProperty("fmtDiscount", "");
            p.addProperty("show", false);
            JsonArray covers = new JsonArray();
            if (exclusive) covers.add(str(b, "coverCdnUrl"));
            p.add("covers", covers);
            p.addProperty("soldOut", soldOut ? 1 : 0);
            p.addProperty("purchased", me != null && purchased(uid(me), beatId, style) ? 1 : 0);
            p.addProperty("replenish", 0);
            p.add("authJumpTexts", new JsonArray());
            prices.add(p);
        }
        file.add("prices", prices);
        files.add(file);
        o.add("files", files);
        return Resp.ok(o);
    }

    private static JsonObject format(String name) {
        JsonObject f = new JsonObject();
        f.addProperty("formatname", name);
        return f;
    }

    private Resp beatList(Req r, JsonObject me) {
        JsonArray out = new JsonArray();
        for (Long id : idSet(r.p("beatIds"))) {
            JsonObject b = db.find("beats", "beatId", id);
            if (b != null) out.add(beatData(b, me));
        }
        return Resp.ok(out);
    }

    private Resp beatTry(Req r) {
        JsonObject b = db.find("beats", "beatId", r.l("beatId", -1));
        if (b != null && b.has("offLine") && b.get("offLine").getAsBoolean()) return Resp.fail(OFF_LINE, "beat已下架");
        return b == null ? Resp.fail(BAD, "作品不存在") : Resp.ok(str(b, "tryMp3Url"));
    }

    private Resp statAction(Req r, JsonObject me) {
        JsonObject b = db.find("beats", "beatId", r.l("beatId", -1));
        if (b == null) return Resp.fail(BAD, "作品不存在");
        long id = num(b, "beatId");
        switch (r.i("action", 0)) {
            case 1: b.addProperty("playCount", num(b, "playCount") + 1); break;
            case 2: db.set("favorites", uid(me), id, true); break;
            case 3: b.addProperty("downloadCount", num(b, "downloadCount") + 1); break;
            case 4: db.set("favorites", uid(me), id, false); break;
            case 7: db.set("beatLikes", uid(me), id, true); break;
            case 8: db.set("beatLikes", uid(me), id, false); break;
            default: return Resp.fail(BAD, "未知操作");
        }
        return Resp.ok(true);
    }

    private Resp follow(Req r, JsonObject me) {
        JsonObject maker = user(r.l("producerUid", -1));
        if (maker == null) return Resp.fail(BAD, "用户不存在");
        if (uid(maker) == uid(me)) return Resp.fail(BAD, "不能关注自己");
        int action = r.i("action", 0);
        if (action != 1 && action != 2) return Resp.fail(BAD, "未知操作");
        if (db.set("follows", uid(me), uid(maker), action == 1) && action == 1) {
            JsonObject msg = new JsonObject();
            msg.addProperty("toUid", uid(maker));
            msg.addProperty("fromUid", uid(me));
            msg.addProperty("messageType", 2);
            msg.addProperty("fullText", str(me, "stageName") + " 关注了你");
            db.message(msg);
        }
        return Resp.ok(true);
    }

    private Resp getFree(Req r, JsonObject me) {
        JsonObject b = db.find("beats", "beatId", r.l("beatId", -1));
        if (b == null) return Resp.fail(BAD, "作品不存在");
        if (num(b, "freeDownload") <= 0) return Resp.fail(BAD, "该作品不提供免费下载");
        String email = base64(r.p("email")); // the app sends it Base64-encoded (GetBeatFreeTask)
        if (!email.contains("@")) return Resp.fail(BAD, "邮箱格式不正确");
        JsonObject sent = new JsonObject();
        sent.addProperty("uid", uid(me));
        sent.addProperty("beatId", num(b, "beatId"));
        sent.addProperty("email", email);
        sent.addProperty("created", System.currentTimeMillis());
        db.add("freeDownloads", sent);
        BeatServer.LOG.info("free download of beat " + num(b, "beatId") + " sent to " + email);
        return Resp.ok(true);
    }

    // ---------------------------------------------------------------- comments

    private Resp comments(String target, Req r, JsonObject me) {
        long contentId = r.l("contentId", -1);
        List<JsonObject> roots = db.all("comments", c -> target.equals(str(c, "target")) && num(c, "contentId") == contentId && num(c, "rootCommentId") == 0);
        roots.sort(Comparator.comparingLong((JsonObject c) -> num(c, "created")).reversed());
        long index = after(roots, r.l("index", 0));
        JsonObject page = slice(roots, index, Math.max(1, r.i("size", 10)), index, c -> commentData(c, me, true));
        // the app counts a content's comments with their replies (a deleted comment takes its replies off the total)
        page.addProperty("total", db.all("comments", c -> target.equals(str(c, "target")) && num(c, "contentId") == contentId).size());
        return Resp.ok(page);
    }

    private Resp replies(String target, Req r, JsonObject me) {
        long root = r.l("commentId", -1);
        List<JsonObject> list = db.all("comments", c -> target.equals(str(c, "target")) && num(c, "rootCommentId") == root);
        list.sort(Comparator.comparingLong((JsonObject c) -> num(c, "created")));
        long index = after(list, r.l("index", 0));
        return Resp.ok(slice(list, index, Math.max(1, r.i("size", 10)), index, c -> commentData(c, me, false)));
    }

    /** Comment pages are keyed by the id of the last comment shown (0: the first page). */
    static long after(List<JsonObject> list, long lastId) {
        for (int i = 0; lastId > 0 && i < list.size(); i++) if (num(list.get(i), "id") == lastId) return i + 1;
        return lastId > 0 ? list.size() : 0;
    }

    private JsonObject comment(String target, Req r) {
        JsonObject c = db.find("comments", "id", r.l("commentId", -1));
        return c != null && target.equals(str(c, "target")) ? c : null;
    }

    private Resp likeComment(String target, Req r, JsonObject me, boolean on) {
        JsonObject c = comment(target, r);
        if (c == null) return Resp.fail(BAD, "评论不存在");
        db.set("commentLikes", uid(me), num(c, "id"), on);
        return Resp.ok(true);
    }

    private Resp publishComment(String target, Req r, JsonObject me) {
        long contentId = r.l("contentId", -1);
        JsonObject owner = "beat".equals(target) ? db.find("beats", "beatId", contentId) : db.find("feeds", "id", contentId);
        if (owner == null) return Resp.fail(BAD, "内容不存在");
        String text = r.p("content");
        JsonElement picture = picture(r);
        if (text.isEmpty() && picture == null) return Resp.fail(BAD, "评论内容不能为空");
        long replyId = r.l("replyId", r.l("replyCommentId", 0));
        JsonObject replied = replyId > 0 ? db.find("comments", "id", replyId) : null;
        if (replyId > 0 && replied == null) return Resp.fail(BAD, "评论不存在");
        JsonObject c = new JsonObject();
        c.addProperty("id", db.nextId("comments", "id"));
        c.addProperty("target", target);
        c.addProperty("contentId", contentId);
        c.addProperty("uid", uid(me));
        c.addProperty("content", text);
        c.addProperty("replyId", replyId);
        c.addProperty("rootCommentId", replied == null ? 0 : num(replied, "rootCommentId") > 0 ? num(replied, "rootCommentId") : num(replied, "id"));
        c.addProperty("created", System.currentTimeMillis());
        if (picture != null) c.add("picture", picture);
        db.add("comments", c);
        long ownerUid = replied != null ? num(replied, "uid") : num(owner, "uid");
        if (ownerUid != uid(me)) {
            JsonObject msg = new JsonObject();
            msg.addProperty("toUid", ownerUid);
            msg.addProperty("fromUid", uid(me));
            msg.addProperty("messageType", 3);
            if ("beat".equals(target)) msg.addProperty("beatId", contentId);
            else msg.addProperty("feed", String.valueOf(contentId));
            msg.addProperty("fullText", str(me, "stageName") + " 评论了你：" + text);
            db.message(msg);
        }
        return Resp.ok(commentData(c, me, false));
    }

    /** A comment picture, from the fields the app sends with it (BeatDetailCommentFragment.uploadComment). */
    private static JsonElement picture(Req r) {
        String url = r.p("picUrl");
        if (url.isEmpty()) return null;
        JsonObject p = new JsonObject();
        p.addProperty("url", url);
        p.addProperty("smallUrl", firstNonEmpty(r.p("picSwiftUrl"), url));
        p.addProperty("fileId", r.p("picFileId"));
        p.addProperty("type", r.p("picTpye"));
        p.addProperty("width", r.l("picWidth", 0));
        p.addProperty("height", r.l("picHeight", 0));
        return p;
    }

    private Resp reportComment(String target, Req r) {
        JsonObject c = comment(target, r);
        if (c == null) return Resp.fail(BAD, "评论不存在");
        c.addProperty("reports", num(c, "reports") + 1);
        return Resp.ok(true);
    }

    private Resp deleteComment(String target, Req r, JsonObject me) {
        JsonObject c = comment(target, r);
        if (c == null) return Resp.fail(BAD, "评论不存在");
        JsonObject owner = "beat".equals(target) ? db.find("beats", "beatId", num(c, "contentId")) : db.find("feeds", "id", num(c, "contentId"));
        if (num(c, "uid") != uid(me) && num(owner, "uid") != uid(me)) return Resp.fail(BAD, "无权删除该评论");
        c.addProperty("deleted", true);
        for (JsonObject reply : db.all("comments", x -> num(x, "rootCommentId") == num(c, "id"))) reply.addProperty("deleted", true);
        return Resp.ok(true);
    }

    // ---------------------------------------------------------------- feed

    private Resp publishFeed(Req r, JsonObject me) {
        JsonArray images = new JsonArray();
        // uploaded files are named by the id the upload service gave them: they become their addresses
        for (String u : r.p("imageUrls").split("[,^]")) if (!u.trim().isEmpty()) images.add(server.outside.urlOf(u.trim()));
        if (r.p("content").isEmpty() && images.size() == 0 && r.p("audioUrl").isEmpty() && r.p("videoUrl").isEmpty())
            return Resp.fail(BAD, "动态内容不能为空");
        JsonObject f = new JsonObject();
        long id = db.nextId("feeds", "id");
        f.addProperty("id", id);
        f.addProperty("uid", uid(me));
        for (String k : new String[] {"content", "coverUrl", "audioUrl", "videoUrl", "description"}) f.addProperty(k, server.outside.urlOf(r.p(k)));
        for (String k : new String[] {"height", "width", "videoDuration", "audioDuration"}) f.addProperty(k, r.l(k, 0));
        f.add("imageUrls", images);
        JsonArray at = new JsonArray();
        for (Long u : idSet(r.p("uidList"))) {
            at.add(u);
            JsonObject msg = new JsonObject();
            msg.addProperty("toUid", u);
            msg.addProperty("fromUid", uid(me));
            msg.addProperty("messageType", 3);
            msg.addProperty("feed", String.valueOf(id));
            msg.addProperty("fullText", str(me, "stageName") + " 在动态中提到了你");
            db.message(msg);
        }
        f.add("uidList", at);
        f.addProperty("status", 0);
        f.addProperty("created", System.currentTimeMillis());
        db.add("feeds", f);
        return Resp.ok(id);
    }

    private Resp feedConvert(Req r, JsonObject me) {
        JsonObject f = db.find("feeds", "id", r.l("feedId", r.l("id", -1)));
        return f == null ? Resp.fail(BAD, "动态不存在") : Resp.ok(feedData(f, me));
    }

    private Resp likeFeed(Req r, JsonObject me, boolean on) {
        JsonObject f = db.find("feeds", "id", r.l("feedId", r.l("id", -1)));
        if (f == null) return Resp.fail(BAD, "动态不存在");
        db.set("feedLikes", uid(me), num(f, "id"), on);
        return Resp.ok(true);
    }

    // ---------------------------------------------------------------- user

    private Resp uploadAvatar(Req r, JsonObject me) {
        if (r.files.isEmpty()) return Resp.fail(BAD, "没有收到图片");
        byte[] image = r.files.values().iterator().next();
        String url = server.outside.keep(image, "image/jpeg");
        me.addProperty("avatar", url);
        return Resp.ok(url);
    }

    private Resp updateUserInfo(Req r, JsonObject me) {
        String name = r.p("stageName");
        if (!name.isEmpty()) {
            boolean taken = !db.all("users", u -> uid(u) != uid(me) && name.equalsIgnoreCase(str(u, "stageName"))).isEmpty();
            if (taken) return Resp.fail(BAD, "艺名已被占用");
            me.addProperty("stageName", name);
        }
        if (!r.p("avatar").isEmpty()) me.addProperty("avatar", r.p("avatar"));
        if (r.params.containsKey("gender")) me.addProperty("gender", r.l("gender", 0));
        return Resp.ok(true);
    }

    /** Age in whole years from an 18-digit id number (birth date at positions 7-14), or -1. */
    static int age(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) return -1;
        java.time.LocalDate birth;
        try {
            birth = java.time.LocalDate.parse(idNumber.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return -1;
        }
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }

    /** RealAuthenticationData: status 0 none, 1 adult, 2 under 8, 3 minor (a guardian may vouch). */
    JsonObject certification(JsonObject me) {
        JsonObject o = new JsonObject();
        int age = bool(me, "certified") ? age(str(me, "idNumber")) : -1;
        int status = age < 0 ? 0 : age >= 18 ? 1 : age < 8 ? 2 : 3;
        o.addProperty("status", status);
        o.addProperty("guardian", bool(me, "guardian") ? 1 : 0);
        o.addProperty("msg", status == 2 ? "未满8周岁不能购买" : status == 3 ? "未成年人购买需监护人同意" : "");
        o.addProperty("realName", str(me, "realName").isEmpty() ? "" : str(me, "realName").charAt(0) + "**");
        return o;
    }

    private Resp certify(Req r, JsonObject me) {
        if (age(r.p("idNumber")) < 0 || r.p("realName").isEmpty()) return Resp.fail(BAD, "身份信息有误");
        me.addProperty("idNumber", r.p("idNumber"));
        me.addProperty("realName", r.p("realName"));
        me.addProperty("certified", true);
        me.addProperty("certification", 1);
        return Resp.ok(certification(me));
    }

    private Resp guardian(Req r, JsonObject me) {
        // the app sends the ID number and the mobile Base64-encoded (ParentInfoActivity)
        String idNumber = base64(r.p("idNumber")), mobile = base64(r.p("mobile"));
        int age = age(idNumber);
        if (age < 18 || r.p("realName").isEmpty() || !mobile.matches("\\d{6,15}")) return Resp.fail(BAD, "监护人信息有误");
        me.addProperty("guardian", true);
        JsonObject g = new JsonObject();
        g.addProperty("idNumber", idNumber);
        g.addProperty("realName", r.p("realName"));
        g.addProperty("mobile", mobile);
        g.addProperty("relation", r.p("relation"));
        me.add("guardianInfo", g);
        return Resp.ok(true);
    }

    // ---------------------------------------------------------------- brands

    private Resp brandInfo(Req r) {
        JsonObject b = db.find("brands", "id", r.l("brandId", -1));
        if (b == null) return Resp.fail(BAD, "厂牌不存在");
        JsonObject o = brandSearchData(b);
        JsonObject owner = user(num(b, "ownerUid"));
        o.addProperty("createdBy", str(owner, "stageName"));
        o.addProperty("createdTime", Store.time(num(b, "created")));
        o.addProperty("modifiedBy", str(owner, "stageName"));
        o.addProperty("modifiedTime", Store.time(Math.max(num(b, "created"), num(b, "modified"))));
        return Resp.ok(o);
    }

    private Resp brandMembers(Req r, JsonObject me) {
        long brandId = r.l("brandId", -1);
        JsonObject b = db.find("brands", "id", brandId);
        if (b == null) return Resp.fail(BAD, "厂牌不存在");
        List<JsonObject> members = db.all("users", u -> num(u, "brandId") == brandId);
        members.sort(Comparator.comparingLong((JsonObject u) -> uid(u) == num(b, "ownerUid") ? 0 : 1));
        return Resp.ok(page(members, r, u -> {
            JsonObject o = producerData(u, me);
            o.addProperty("isOwner", uid(u) == num(b, "ownerUid"));
            o.addProperty("isMyself", me != null && uid(u) == uid(me));
            o.addProperty("deleted", 0);
            return o;
        }));
    }

    /** BrandStatus of the signed-in user: the brand joined, else the latest application. */
    private Resp myBrandStatus(JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid(me));
        JsonObject brand = db.find("brands", "id", num(me, "brandId"));
        // the role BrandStatusObserver reads: 1 in a brand (entered), 0 not (the application decides)
        o.addProperty("roleCode", brand != null ? 1 : 0);
        List<JsonObject> applies = db.all("applies", a -> num(a, "uid") == uid(me) && "apply".equals(str(a, "kind")));
        JsonObject last = applies.isEmpty() ? null : applies.get(applies.size() - 1);
        if (brand != null) {
            o.addProperty("id", last == null ? 0 : num(last, "id"));
            o.addProperty("brandId", num(brand, "id"));
            o.addProperty("brandName", str(brand, "name"));
            o.addProperty("auditStatus", 1);
        } else if (last != null) {
            JsonObject b = db.find("brands", "id", num(last, "brandId"));
            o.addProperty("id", num(last, "id"));
            o.addProperty("brandId", num(last, "brandId"));
            o.addProperty("brandName", str(b, "name"));
            o.addProperty("auditStatus", num(last, "status") == 0 ? 0 : num(last, "status") == 1 ? 1 : 2);
            o.addProperty("createdTime", Store.time(num(last, "created")));
        } else {
            o.addProperty("id", 0);
            o.addProperty("brandId", 0);
            o.addProperty("auditStatus", -1);
        }
        o.addProperty("createdBy", str(me, "stageName"));
        o.addProperty("auditMemo", "");
        return Resp.ok(o);
    }

    /** InviteResult{status, message}: 1 applied and waiting, 2 already a member, 3 in another brand. */
    private Resp applyJoin(Req r, JsonObject me) {
        JsonObject b = db.find("brands", "id", r.l("brandId", -1));
        if (b == null) return Resp.fail(BAD, "厂牌不存在");
        JsonObject o = new JsonObject();
        if (num(me, "brandId") == num(b, "id")) {
            o.addProperty("status", 2);
            o.addProperty("message", "你已是" + str(b, "name") + "的成员");
        } else if (num(me, "brandId") > 0) {
            o.addProperty("status", 3);
            o.addProperty("message", "你已加入其他厂牌");
        } else {
            boolean waiting = !db.all("applies", a -> num(a, "uid") == uid(me) && num(a, "brandId") == num(b, "id") && num(a, "status") == 0).isEmpty();
            if (!waiting) {
                JsonObject a = new JsonObject();
                a.addProperty("id", db.nextId("applies", "id"));
                a.addProperty("brandId", num(b, "id"));
                a.addProperty("uid", uid(me));
                a.addProperty("kind", "apply");
                a.addProperty("status", 0);
                a.addProperty("created", System.currentTimeMillis());
                db.add("applies", a);
                JsonObject msg = new JsonObject();
                msg.addProperty("toUid", num(b, "ownerUid"));
                msg.addProperty("fromUid", uid(me));
                msg.addProperty("messageType", 4);
                msg.addProperty("brandId", num(b, "id"));
                msg.addProperty("redirectInfo", String.valueOf(num(a, "id")));
                msg.addProperty("fullText", str(me, "stageName") + " 申请加入" + str(b, "name"));
                db.message(msg);
            }
            o.addProperty("status", 1);
            o.addProperty("message", "申请已提交，等待厂牌审核");
        }
        return Resp.ok(o);
    }

    /**
     * action 1 accepts, 2 refuses. id is an application to a brand the signed-in user owns, or
     * the id of a brand that invited the signed-in user.
     */
    private Resp handleApply(Req r, JsonObject me) {
        int action = r.i("action", 0);
        if (action != 1 && action != 2) return Resp.fail(BAD, "未知操作");
        long id = r.l("id", -1);
        JsonObject apply = db.find("applies", "id", id);
        JsonObject brand = apply == null ? null : db.find("brands", "id", num(apply, "brandId"));
        long joiner;
        if (apply != null && brand != null && num(brand, "ownerUid") == uid(me) && "apply".equals(str(apply, "kind"))) {
            joiner = num(apply, "uid");
        } else {
            List<JsonObject> invites = db.all("applies", a -> "invite".equals(str(a, "kind")) && num(a, "brandId") == id && num(a, "uid") == uid(me) && num(a, "status") == 0);
            if (invites.isEmpty()) return Resp.fail(BAD, "没有待处理的申请");
            apply = invites.get(invites.size() - 1);
            brand = db.find("brands", "id", id);
            joiner = uid(me);
        }
        if (num(apply, "status") != 0) return Resp.fail(BAD, "申请已处理");
        apply.addProperty("status", action);
        JsonObject user = user(joiner);
        if (action == 1 && user != null) {
            if (num(user, "brandId") > 0 && num(user, "brandId") != num(brand, "id")) return Resp.fail(BAD, "对方已加入其他厂牌");
            user.addProperty("brandId", num(brand, "id"));
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("toUid", joiner == uid(me) ? num(brand, "ownerUid") : joiner);
        msg.addProperty("fromUid", uid(me));
        msg.addProperty("messageType", 4);
        msg.addProperty("brandId", num(brand, "id"));
        msg.addProperty("fullText", (action == 1 ? "已同意加入" : "已拒绝加入") + str(brand, "name"));
        db.message(msg);
        return Resp.ok(true);
    }

    // ---------------------------------------------------------------- trade

    /** Age check before buying: B10220 under 8, B10221 minor without a guardian, B10222 minor over the limit. */
    private Resp sniffer(Req r, JsonObject me) {
        JsonObject b = db.find("beats", "beatId", r.l("beatId", -1));
        if (b == null) return Resp.fail(BAD, "作品不存在");
        JsonObject cert = certification(me);
        int status = (int) num(cert, "status");
        long price = priceOf(b, r.l("sellStyle", -1));
        if (price < 0) return Resp.fail(BAD, "该授权方式不可购买");
        if (status == 2) return Resp.fail("B10220", str(cert, "msg"));
        if (status == 3 && !bool(me, "guardian")) return Resp.fail("B10221", str(cert, "msg"));
        long limit = num(db.obj("config"), "minorPriceLimit");
        if (status == 3 && price > limit) return Resp.fail("B10222", "未成年人单笔购买不能超过" + Store.yuan(limit) + "元");
        return Resp.ok(true);
    }

    long priceOf(JsonObject beat, long sellStyle) {
        for (JsonElement e : beat.getAsJsonArray("prices"))
            if (num(e.getAsJsonObject(), "sellStyle") == sellStyle) return num(e.getAsJsonObject(), "price");
        return -1;
    }

    private Resp order(Req r, JsonObject me) {
        JsonObject b = db.find("beats", "beatId", r.l("beatId", -1));
        if (b == null) return Resp.fail(BAD, "作品不存在");
        long style = r.l("sellStyle", -1);
        long price = priceOf(b, style);
        if (price < 0) return Resp.fail(BAD, "该授权方式不可购买");
        if (bool(sellStyle(style), "exclusive") && !db.all("orders", o -> num(o, "beatId") == num(b, "beatId")
            && num(o, "sellStyle") == style && db.orderStatus(o) == Store.ORDER_PAID).isEmpty()) return Resp.fail(BAD, "该作品已被买断");
        if (purchased(uid(me), num(b, "beatId"), style)) return Resp.fail(BAD, "你已购买过该授权");
        if (!r.p("email").contains("@")) return Resp.fail(BAD, "请填写正确的邮箱");
        JsonObject o = new JsonObject();
        String orderId = "BT" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 4);
        o.addProperty("orderId", orderId);
        o.addProperty("uid", uid(me));
        o.addProperty("beatId", num(b, "beatId"));
        o.addProperty("beatFileId", r.l("beatFileId", 0));
        o.addProperty("sellStyle", style);
        o.addProperty("price", price);
        o.addProperty("email", r.p("email"));
        o.addProperty("mobile", r.p("mobile"));
        long now = System.currentTimeMillis();
        o.addProperty("created", now);
        o.addProperty("expireAt", now + Store.ORDER_LIFETIME_MS);
        // billing is a stand-in that never pays: a priced order waits until a test marks it paid
        o.addProperty("status", price == 0 ? Store.ORDER_PAID : Store.ORDER_WAITING);
        if (price == 0) o.addProperty("paidAt", now);
        db.add("orders", o);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("pay", price > 0 ? 1 : 0);
        return Resp.ok(data);
    }

    private Resp orderData(JsonObject me) {
        Set<Long> mine = new HashSet<>();
        long plays = 0, favs = 0;
        for (JsonObject b : db.all("beats", b -> num(b, "uid") == uid(me))) {
            mine.add(num(b, "beatId"));
            plays += num(b, "playCount");
            favs += db.count("favorites", num(b, "beatId"));
        }
        long income = 0, season = 0, trades = 0;
        long seasonStart = System.currentTimeMillis() - 90L * 24 * 3600 * 1000;
        for (JsonObject o : db.all("orders", o -> mine.contains(num(o, "beatId")) && db.orderStatus(o) == Store.ORDER_PAID)) {
            income += num(o, "price");
            trades++;
            if (num(o, "paidAt") >= seasonStart) season += num(o, "price");
        }
        JsonObject o = new JsonObject();
        o.addProperty("income", income);
        o.addProperty("fmtIncome", Store.yuan(income));
        o.addProperty("seasonIncome", season);
        o.addProperty("fmtSeasonIncome", Store.yuan(season));
        o.addProperty("availableWithdraw", income);
        o.addProperty("fmtAvailableWithdraw", Store.yuan(income));
        o.addProperty("playCount", plays);
        o.addProperty("tradeCount", trades);
        o.addProperty("favoriteCount", favs);
        return Resp.ok(o);
    }

    private Resp supplementInfo(Req r, JsonObject me) {
        JsonObject s = db.find("supplements", "supplementId", r.l("supplementId", -1));
        if (s == null || num(s, "payerUid") != uid(me)) return Resp.fail(BAD, "补充协议不存在");
        JsonObject o = new JsonObject();
        o.addProperty("supplementId", String.valueOf(num(s, "supplementId")));
        o.addProperty("orderId", str(s, "orderId"));
        o.addProperty("payerUid", String.valueOf(num(s, "payerUid")));
        o.addProperty("contractUrl", str(s, "contractUrl"));
        o.addProperty("fmtPrice", Store.yuan(num(s, "price")));
        o.addProperty("status", String.valueOf(num(s, "status")));
        o.addProperty("createdTimeStr", Store.time(num(s, "created")));
        o.addProperty("userHandleTimeStr", num(s, "handled") > 0 ? Store.time(num(s, "handled")) : "");
        return Resp.ok(o);
    }

    /** status 3 accepts the supplement (a new order to pay), 4 refuses it: AddScopeActivity's agree and again. */
    private Resp supplement(Req r, JsonObject me) {
        JsonObject s = db.find("supplements", "supplementId", r.l("supplementId", -1));
        if (s == null || num(s, "payerUid") != uid(me)) return Resp.fail(BAD, "补充协议不存在");
        if (num(s, "status") != 0) return Resp.fail(BAD, "补充协议已处理");
        int status = r.i("status", 0);
        if (status != 3 && status != 4) return Resp.fail(BAD, "未知操作");
        s.addProperty("status", status);
        s.addProperty("handled", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("pay", 0);
        data.addProperty("orderId", "");
        if (status == 3) {
            JsonObject original = db.order(str(s, "orderId"));
            JsonObject o = new JsonObject();
            String orderId = "BS" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 4);
            long now = System.currentTimeMillis();
            o.addProperty("orderId", orderId);
            o.addProperty("uid", uid(me));
            o.addProperty("beatId", num(original, "beatId"));
            o.addProperty("sellStyle", num(original, "sellStyle"));
            o.addProperty("price", num(s, "price"));
            o.addProperty("supplementId", num(s, "supplementId"));
            o.addProperty("created", now);
            o.addProperty("expireAt", now + Store.ORDER_LIFETIME_MS);
            o.addProperty("status", Store.ORDER_WAITING);
            db.add("orders", o);
            data.addProperty("orderId", orderId);
            data.addProperty("pay", num(s, "price") > 0 ? 1 : 0);
        }
        return Resp.ok(data);
    }
}
