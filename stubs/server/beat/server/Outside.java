/*
 * Part of the local server (see BeatServer): plain stand-ins for the outside services the app
 * calls over HTTP besides its own API and sign-in: upload tokens and the OSS/S3/BOS-style upload
 * targets (multipart and single PUT/POST, objects served back by GET), the comment-image upload
 * (open API token + common_upload), the passport's head-picture upload, a picture host for
 * covers and avatars, billing (cashier info and order query; it never pays: only
 * BeatServer.markPaid does) and the statistics and crash collectors (accepted and counted).
 */
package beat.server;

import static beat.server.Store.num;
import static beat.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import beat.server.BeatServer.Req;
import beat.server.BeatServer.Resp;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

final class Outside {
    private final BeatServer server;
    private final Store db;
    /** Stored objects by "host/path" (upload targets) or "/files/id" (kept by this server). */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    /** uploadId -> parts by number. */
    private final Map<String, TreeMap<Integer, byte[]>> multiparts = new HashMap<>();
    /** fileId -> the upload it was issued for. */
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private final Map<String, Integer> collected = new ConcurrentHashMap<>();
    /** What each collector path took: each report's query and body, decoded. */
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    private final Map<String, Long> openApiTokens = new HashMap<>();
    /** Reminder subscriptions: activity code -> the phone numbers subscribed to it. */
    private final Map<String, java.util.Set<String>> reminders = new ConcurrentHashMap<>();

    Outside(BeatServer server) {
        this.server = server;
        this.db = server.store;
    }

    /** The address of a finished upload named by its file id; anything else comes back as it is. */
    String urlOf(String fileIdOrUrl) {
        JsonObject up = uploads.get(fileIdOrUrl);
        if (up == null) return fileIdOrUrl;
        String key = str(up, "host") + "/" + str(up, "bucket") + "/" + str(up, "objectKey");
        return objects.containsKey(key) ? "https://" + key : fileIdOrUrl;
    }

    int collected(String path) {
        return collected.getOrDefault(path, 0);
    }

    boolean reminded(String code, String phone) {
        return reminders.getOrDefault(code, Collections.emptySet()).contains(phone);
    }

    List<String> reports(String path) {
        return new ArrayList<>(reports.getOrDefault(path, Collections.emptyList()));
    }

    /** Keeps bytes under a new /files/ path on this server and answers their URL. */
    String keep(byte[] bytes, String type) {
        String path = "/files/" + UUID.randomUUID().toString().replace("-", "");
        objects.put(path, bytes);
        types.put(path, type);
        return server.baseUrl() + path;
    }

    Resp handle(Req r) {
        String p = r.path;
        String host = r.host.replaceAll(":\\d+$", "").toLowerCase();
        JsonObject stores = db.obj("config").getAsJsonObject("uploadStores");
        for (Map.Entry<String, JsonElement> e : stores.entrySet()) {
            String store = e.getValue().getAsString();
            if (host.equals(store)) return objectStore(e.getKey(), host, r.path, r);
            // virtual-host style (bucket.store): the bucket moves into the path
            if (host.endsWith("." + store)) return objectStore(e.getKey(), store, "/" + host.substring(0, host.length() - store.length() - 1) + r.path, r);
        }
        if (p.startsWith("/files/")) return served(p);
        JsonObject trial = db.findText("beats", "tryMp3Url", "https://" + host + p);
        if (trial != null) return trialAudio(trial, r);
        if (host.equals(str(db.obj("config"), "pictureHost"))) return picture(p);
        if (p.startsWith("/v1/upload/auth/")) return uploadAuth(r);
        if (p.equals("/api/person/authorize")) return openApiToken(r);
        if (p.equals("/common_upload")) return commonUpload(r);
        if (p.equals("/passport_headpic_upload")) return headPicture(r);
        if (p.startsWith("/recharge/") || p.equals("/services/account/data.action")) return phoneRecharge(r);
        if (p.startsWith("/cashier/") || host.contains("pay") || host.contains("cashier") || host.contains("wallet")) return billing(r);
        if (isCollector(p)) {
            collected.merge(p, 1, Integer::sum);
            reports.computeIfAbsent(p, k -> new CopyOnWriteArrayList<>())
                .add(r.params + " " + BeatServer.Req.decode(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
            return Resp.text(200, "text/plain", "");
        }
        if (p.equals("/fusion/3.0/switch/ext")) return cloudSwitches(r);
        if (p.equals("/api/process.action")) return reminder(r);
        if (p.equals("/security/dfp/sign") || p.equals("/security/dfp/sign_mix")) return deviceFingerprint(r);
        if (p.endsWith("/openapi/v2/frontend/listEvent")) return pingbackSchema(r);
        return Resp.json(404, Resp.envelope("B00001", "not served: " + r.host + p, null));
    }

    /**
     * The marketing reminder service: a phone number (uid) subscribes to the reminder of the
     * activity interfaceCode names, once; again gives Q00382 (already subscribed).
     */
    private Resp reminder(Req r) {
        String code = r.p("interfaceCode");
        String phone = r.p("uid");
        if (code.isEmpty() || !phone.matches("\\d{11}")) return Resp.json(200, Resp.envelope("Q00301", "参数错误", null));
        boolean added = reminders.computeIfAbsent(code, k -> ConcurrentHashMap.newKeySet()).add(phone);
        JsonObject data = new JsonObject();
        data.addProperty("ruleId", code);
        return Resp.json(200, Resp.envelope(added ? "A00000" : "Q00382", added ? "" : "已预约", data));
    }

    /**
     * The pingback schema service: the events of the data's pingback schema (each event type "t"
     * with the fields "nf" its pingbacks may carry) and its version "v". An app that sends no
     * version (pv) or another one gets the full list (E0001); one that sends the current version
     * gets the diff against it (E0000), which holds no event.
     */
    private Resp pingbackSchema(Req r) {
        reports.computeIfAbsent("listEvent", k -> new CopyOnWriteArrayList<>()).add(r.params.toString());
        JsonObject held = db.obj("config").getAsJsonObject("pingbackSchema");
        boolean current = r.p("pv").equals(str(held, "version"));
        JsonArray events = new JsonArray();
        if (!current) {
            for (Map.Entry<String, JsonElement> e : held.getAsJsonObject("events").entrySet()) {
                JsonObject event = new JsonObject();
                JsonArray fields = new JsonArray();
                for (JsonElement k : e.getValue().getAsJsonArray()) {
                    JsonObject field = new JsonObject();
                    field.add("k", k);
                    fields.add(field);
                }
                event.addProperty("t", e.getKey());
                event.addProperty("url", "");
                event.add("nf", fields);
                events.add(event);
            }
        }
        JsonObject data = new JsonObject(), ext = new JsonObject(), answer = new JsonObject();
        data.addProperty("v", str(held, "version"));
        data.add("e", events);
        ext.addProperty("bv", r.p("bv"));
        ext.addProperty("test", r.path.startsWith("/test/"));
        ext.addProperty("schema_v", "2");
        answer.addProperty("code", current ? "E0000" : "E0001");
        answer.add("data", data);
        answer.add("ext", ext);
        return Resp.json(200, answer);
    }

    /** The cloud switch service: each section the request names in content, from the data's cloud switches. */
    private Resp cloudSwitches(Req r) {
        JsonObject all = db.obj("config").getAsJsonObject("cloudSwitches");
        JsonObject content = new JsonObject();
        for (String name : r.p("content").split(",")) {
            if (all.has(name)) content.add(name, all.get(name));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "A00000");
        answer.add("content", content);
        return Resp.json(200, answer);
    }

    /**
     * The device-fingerprint sign server: a fingerprint for the collected environment (the same
     * envinfo gets the same fingerprint; one the app already holds is kept), valid for a day.
     */
    private Resp deviceFingerprint(Req r) {
        String held = r.p("dfp");
        String dfp = held != null && !held.isEmpty() ? held
            : "dfp" + Integer.toHexString(String.valueOf(r.p("envinfo")).hashCode());
        JsonObject result = new JsonObject();
        result.addProperty("dfp", dfp);
        result.addProperty("expireAt", System.currentTimeMillis() + 86_400_000L);
        result.addProperty("ttl", 86_400L);
        JsonObject extend = new JsonObject();
        extend.addProperty("smid", "");
        result.add("extend", extend);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("result", result);
        return Resp.json(200, answer);
    }

    /** The statistics and crash paths the code sends to (act, qos, evt, b, g, v5/..., mobile_qos_...). */
    static boolean isCollector(String p) {
        return p.equals("/act") || p.equals("/qos") || p.equals("/evt") || p.equals("/b") || p.equals("/g")
            || p.startsWith("/v5/") || p.startsWith("/mobile_qos_") || p.startsWith("/crash");
    }

    private Resp served(String key) {
        byte[] bytes = objects.get(key);
        return bytes == null ? Resp.text(404, "text/plain", "no such object")
            : Resp.of(200, types.getOrDefault(key, "application/octet-stream"), bytes);
    }

    /**
     * A beat's try-out audio: 128 kbit/s (16,000 bytes a second) for the beat's duration, bytes
     * that follow the beat id; a "Range: bytes=N-" request gets the rest from N (206).
     */
    private Resp trialAudio(JsonObject beat, Req r) {
        long id = num(beat, "beatId");
        int length = (int) Math.max(16_000L, num(beat, "duration") * 16);
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-").matcher(r.headers.getOrDefault("range", ""));
        int from = range.find() ? (int) Math.min(Long.parseLong(range.group(1)), length) : 0;
        byte[] body = new byte[length - from];
        for (int i = 0; i < body.length; i++) body[i] = (byte) ((from + i) * 7 + id);
        Resp out = Resp.of(from > 0 ? 206 : 200, "audio/mpeg", body).header("Accept-Ranges", "bytes");
        return from > 0 ? out.header("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length) : out;
    }

    /** A square picture whose colour follows its path: covers and avatars the data file names. */
    private Resp picture(String path) {
        int hash = path.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(96 + (hash & 0x7f), 96 + ((hash >> 8) & 0x7f), 96 + ((hash >> 16) & 0x7f));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Resp.of(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- uploads

    /** get_openapi_access_token, get_upload_params, upload_user_meta, finish. */
    private Resp uploadAuth(Req r) {
        String name = r.path.substring("/v1/upload/auth/".length());
        JsonObject me = server.passport.userFor(r.token());
        if (me == null) return Resp.fail("B00006", "请先登录");
        switch (name) {
            case "get_openapi_access_token": {
                JsonObject o = new JsonObject();
                o.addProperty("access_token", openApiToken(num(me, "uid")));
                o.addProperty("expires_in", 7200);
                return Resp.ok(o);
            }
            case "get_upload_params": {
                // The app offers every store type it can use; this server answers with the one its
                // config names (uploadOssType: 5 OSS-style, 2 S3-style, 0 BOS-style, 4 file service).
                JsonObject config = db.obj("config");
                int ossType = config.has("uploadOssType") ? config.get("uploadOssType").getAsInt() : 5;
                String fileType = r.p("file_type").isEmpty() ? "bin" : r.p("file_type");
                String fileId = UUID.randomUUID().toString().replace("-", "");
                String kind = ossType == 2 ? "s3" : ossType == 0 ? "bos" : "oss";
                JsonObject stores = config.getAsJsonObject("uploadStores");
                String objectKey = "u" + num(me, "uid") + "/" + fileId + "." + fileType;
                long expire = System.currentTimeMillis() + 3600_000L;
                JsonObject params = new JsonObject();
                params.addProperty("file_id", fileId);
                params.add("part_info_list", new JsonArray());
                if (ossType == 4) {
                    JsonObject cred = new JsonObject();
                    cred.addProperty("access_token", openApiToken(num(me, "uid")));
                    params.add("credential", cred);
                    params.addProperty("split_upload", 0);
                    JsonArray urls = new JsonArray();
                    urls.add(server.baseUrl());
                    params.add("upload_urls", urls);
                } else {
                    params.addProperty("bucket", "beat-media");
                    params.addProperty("endpoint", str(stores, kind));
                    params.addProperty("object_id", objectKey);
                    JsonObject cred = new JsonObject();
                    cred.addProperty("access_key_id", "local-" + num(me, "uid"));
                    cred.addProperty("secret_access_key", UUID.randomUUID().toString());
                    cred.addProperty("session_token", UUID.randomUUID().toString());
                    cred.addProperty("expire_time", expire / 1000);
                    params.add("credential", cred);
                }
                JsonObject master = new JsonObject();
                master.addProperty("oss_type", ossType);
                master.addProperty("current_time", expire);
                master.add("params", params);
                JsonObject o = new JsonObject();
                o.addProperty("upload_type", "hybridcloud");
                o.addProperty("parallel_upload", 0);
                o.add("master", master);
                JsonObject held = new JsonObject();
                held.addProperty("uid", num(me, "uid"));
                held.addProperty("kind", kind);
                held.addProperty("host", str(stores, kind));
                held.addProperty("bucket", "beat-media");
                held.addProperty("objectKey", objectKey);
                uploads.put(fileId, held);
                return Resp.ok(o);
            }
            case "upload_user_meta":
                return Resp.ok(true);
            case "finish": {
                String fileId = AppApi.firstNonEmpty(r.p("file_id"), r.p("fileId"));
                JsonObject up = uploads.get(fileId);
                if (up == null || num(up, "uid") != num(me, "uid")) return Resp.fail("B00001", "unknown file_id");
                String key = str(up, "host") + "/" + str(up, "bucket") + "/" + str(up, "objectKey");
                if (!objects.containsKey(key) && !up.has("commonUrl")) return Resp.fail("B00001", "file not uploaded");
                String url = up.has("commonUrl") ? str(up, "commonUrl") : "https://" + key;
                JsonObject o = new JsonObject();
                o.addProperty("file_id", fileId);
                o.addProperty("url", url);
                o.addProperty("yunpan_path", url);
                return Resp.ok(o);
            }
            default:
                return Resp.fail("B00001", "not served: " + r.path);
        }
    }

    private String openApiToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        openApiTokens.put(token, uid);
        return token;
    }

    /** The comment-image service's token, for a signed-in user. */
    private Resp openApiToken(Req r) {
        JsonObject me = server.passport.userFor(r.token());
        if (me == null) me = server.passport.userFor(r.p("authcookie"));
        // an app client (client_id) asks on behalf of a user it names by uid
        if (me == null && !r.p("client_id").isEmpty()) me = db.find("users", "uid", r.l("uid", -1));
        if (me == null) return Resp.fail("B00006", "请先登录");
        JsonObject o = new JsonObject();
        o.addProperty("access_token", openApiToken(num(me, "uid")));
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        return Resp.ok(o);
    }

    /** A multipart image with access_token: kept and answered as CalviLinData. */
    private Resp commonUpload(Req r) {
        if (!openApiTokens.containsKey(r.p("access_token"))) return Resp.fail("B00006", "access_token invalid");
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return Resp.fail("B00001", "no file");
        String url = keep(file, "image/" + (r.p("file.filename").endsWith(".png") ? "png" : "jpeg"));
        String id = url.substring(url.lastIndexOf('/') + 1);
        JsonObject o = new JsonObject();
        o.addProperty("file_id", id);
        o.addProperty("file_path", url);
        o.addProperty("httpInnerUrl", url);
        o.addProperty("share_url", url);
        return Resp.ok(o);
    }

    /** The passport's head-picture upload: a multipart icon with the user's authcookie, kept; data.picurl is its URL. */
    private Resp headPicture(Req r) {
        if (server.passport.userFor(r.p("authcookie")) == null) return Resp.fail(Passport.BAD_COOKIE, "登录已失效");
        byte[] icon = r.files.get("icon");
        if (icon == null || icon.length == 0) return Resp.fail(Passport.BAD_PARAMS, "no icon");
        JsonObject o = new JsonObject();
        o.addProperty("picurl", keep(icon, "image/jpeg"));
        return Resp.ok(o);
    }

    /**
     * OSS/S3 (XML answers) and BOS (JSON answers) object stores: POST ?uploads starts a multipart
     * upload, PUT ?partNumber&uploadId takes a part, POST ?uploadId completes it, GET ?uploadId
     * lists parts, a plain PUT or POST stores an object, GET serves it.
     */
    private Resp objectStore(String kind, String host, String path, Req r) {
        // BOS-style addresses carry the API version first (/v1/bucket/key)
        if (path.startsWith("/v1/")) path = path.substring(3);
        String key = host + path;
        String[] bucketKey = path.replaceFirst("^/", "").split("/", 2);
        String bucket = bucketKey[0], object = bucketKey.length > 1 ? bucketKey[1] : "";
        boolean json = "bos".equals(kind);
        String uploadId = r.params.get("uploadId");
        if ("POST".equals(r.method) && r.params.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            multiparts.put(id, new TreeMap<>());
            return json ? Resp.json(200, fields("bucket", bucket, "key", object, "uploadId", id))
                : xml("InitiateMultipartUploadResult", "Bucket", bucket, "Key", object, "UploadId", id);
        }
        if (uploadId != null && !multiparts.containsKey(uploadId)) {
            return json ? Resp.json(404, fields("code", "NoSuchUpload", "message", "no such upload"))
                : xml(404, "Error", "Code", "NoSuchUpload", "Message", "no such upload");
        }
        if ("PUT".equals(r.method) && uploadId != null) {
            int part = r.i("partNumber", 0);
            if (part < 1) return Resp.text(400, "text/plain", "partNumber");
            multiparts.get(uploadId).put(part, r.body);
            return Resp.text(200, "text/plain", "").header("ETag", "\"" + md5(r.body) + "\"").header("Content-MD5", md5Base64(r.body));
        }
        if ("GET".equals(r.method) && uploadId != null) {
            StringBuilder parts = new StringBuilder();
            for (Map.Entry<Integer, byte[]> e : multiparts.get(uploadId).entrySet())
                parts.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><ETag>\"").append(md5(e.getValue()))
                    .append("\"</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
            return Resp.text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListPartsResult><Bucket>" + bucket
                + "</Bucket><Key>" + object + "</Key><UploadId>" + uploadId + "</UploadId>" + parts + "</ListPartsResult>");
        }
        if ("POST".equals(r.method) && uploadId != null) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : multiparts.remove(uploadId).values()) all.write(part, 0, part.length);
            byte[] bytes = all.toByteArray();
            objects.put(key, bytes);
            String location = "https://" + key;
            return json ? Resp.json(200, fields("location", location, "bucket", bucket, "key", object, "eTag", md5(bytes)))
                : xml("CompleteMultipartUploadResult", "Location", location, "Bucket", bucket, "Key", object, "ETag", "\"" + md5(bytes) + "\"");
        }
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            objects.put(key, r.body);
            types.put(key, r.headers.getOrDefault("content-type", "application/octet-stream"));
            return Resp.text(200, "text/plain", "").header("ETag", "\"" + md5(r.body) + "\"").header("Content-MD5", md5Base64(r.body));
        }
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) return served(key);
        if ("DELETE".equals(r.method)) {
            objects.remove(key);
            return Resp.text(204, "text/plain", "");
        }
        return Resp.text(405, "text/plain", r.method);
    }

    private static JsonObject fields(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static Resp xml(String rootName, String... kv) {
        return xml(200, rootName, kv);
    }

    private static Resp xml(int status, String rootName, String... kv) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(rootName).append('>');
        for (int i = 0; i + 1 < kv.length; i += 2) sb.append('<').append(kv[i]).append('>').append(kv[i + 1]).append("</").append(kv[i]).append('>');
        return Resp.text(status, "application/xml", sb.append("</").append(rootName).append('>').toString());
    }

    static String md5Base64(byte[] bytes) {
        try {
            return java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- coin recharge on the phone bill

    /** Phone-bill recharges begun: partner order no -> the phone, the amount and the code texted to it. */
    private final Map<String, JsonObject> phoneRecharges = new HashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    /** The code last texted to a phone for a phone-bill recharge. */
    String phoneRechargeCode(String mobile) {
        String code = null;
        for (JsonObject o : phoneRecharges.values()) if (str(o, "mobile").equals(mobile)) code = str(o, "code");
        return code;
    }

    /**
     * Recharging coins on the phone bill: the offer to a user (services/account/data.action: the
     * amounts of the recharge config, the phone-bill channel), starting a payment, which texts a
     * code to the phone, or, for the numbers of a carrier that takes payments on its own web page,
     * answers that page (recharge/mobilePay.action), and the check of the code
     * (recharge/verifyCode.action). The client reads this service's success code as blank (its own
     * is hidden there), so success answers a blank code. No carrier bills anything here: the
     * right code answers that the payment is still being processed.
     */
    private Resp phoneRecharge(Req r) {
        JsonObject config = db.obj("config").getAsJsonObject("recharge");
        if (r.path.equals("/services/account/data.action")) {
            if (db.find("users", "uid", r.l("uid", -1)) == null) return phoneAnswer("Q00002", "请先登录", null);
            JsonObject o = new JsonObject();
            o.add("qds", config.get("amounts"));
            JsonObject channel = new JsonObject();
            channel.addProperty("payType", "MOBILEFEE");
            channel.addProperty("channelName", "话费支付");
            // yuan of phone bill a coin-yuan costs
            channel.addProperty("exchargeRatio", "1");
            JsonArray channels = new JsonArray();
            channels.add(channel);
            o.add("channels", channels);
            return phoneAnswer("", "", o);
        }
        if (r.path.equals("/recharge/mobilePay.action")) {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) return phoneAnswer("Q00301", "请输入正确的手机号", null);
            if (r.l("amount", -1) <= 0) return phoneAnswer("Q00301", "请选择充值金额", null);
            String orderNo = "PH" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10_000));
            JsonObject order = new JsonObject();
            order.addProperty("mobile", mobile);
            order.addProperty("amount", r.l("amount", -1));
            JsonObject data = new JsonObject();
            data.addProperty("pay_type", r.p("payType"));
            data.addProperty("partner_order_no", orderNo);
            boolean onCarrierPage = false;
            for (JsonElement prefix : config.getAsJsonArray("carrierPagePrefixes")) onCarrierPage |= mobile.startsWith(prefix.getAsString());
            if (onCarrierPage) {
                data.addProperty("redirect_url", "https://carrier.local.example/billpay?order=" + orderNo);
            } else {
                order.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
                BeatServer.LOG.info("SMS code for the phone-bill recharge of " + mobile + ": " + str(order, "code"));
            }
            phoneRecharges.put(orderNo, order);
            return phoneAnswer("", "", data);
        }
        if (r.path.equals("/recharge/verifyCode.action")) {
            JsonObject order = phoneRecharges.get(r.p("partner_order_no"));
            if (order == null || !str(order, "mobile").equals(r.p("mobile"))) return phoneAnswer("Q00001", "订单不存在", null);
            if (!str(order, "code").equals(r.p("verify_code"))) return phoneAnswer("Q00302", "验证码错误", null);
            return phoneAnswer("Q00310", "话费支付处理中，请稍后查看余额", null);
        }
        return Resp.json(404, Resp.envelope("B00001", "not served: " + r.path, null));
    }

    /** This service's answers carry their text under "message". */
    private static Resp phoneAnswer(String code, String message, JsonObject data) {
        JsonObject o = Resp.envelope(code, message, data);
        o.addProperty("message", message);
        return Resp.json(200, o);
    }

    // ---------------------------------------------------------------- billing

    /**
     * The cashier of an app order: its info with the pay types (cashier/info), the submit that
     * makes the pay order of a pay type (cashier/easy/submit), the order query (order/query), the
     * minor check and the result page's marketing (cashier/newMarket). No call here pays an
     * order: the query finds it unpaid unless a test marked it paid (BeatServer.markPaid). The
     * cashier's own codes: SUC00000 for the info and the submit, A00000 for the query.
     */
    /** The cards each user bound through the wallet's bind-card pages (user id to cards). */
    final Map<String, JsonArray> boundCards = new HashMap<>();

    /**
     * The wallet's bank cards: the holder's bind info (bindCardInfo), the bank of a card number
     * (cardBin: a number must pass the Luhn check), the check of a card for binding (checkCard),
     * binding it (bindCard: the holder's name and id must be the certified ones), the user's
     * cards (cardList), and reading a card picture (cardOcr: there is no reader here, so no
     * number is ever found). Binding moves no money.
     */
    private Resp bank(Req r, String op, JsonObject me, String orderId) {
        if (me == null) return Resp.json(200, Resp.envelope("Q00002", "请先登录", null));
        String uid = String.valueOf(num(me, "uid"));
        JsonArray cards = boundCards.computeIfAbsent(uid, k -> new JsonArray());
        String cardNum = r.p("card_num").replace(" ", "");
        JsonObject o = new JsonObject();
        switch (op) {
            case "bindCardInfo":
                o.addProperty("userName", str(me, "realName"));
                // the scan's recognition call is made with the holder's own session
                o.addProperty("accessToken", r.token());
                o.addProperty("bindMobile", !str(me, "phone").isEmpty());
                o.addProperty("display", false);
                return Resp.json(200, Resp.envelope("A00000", "", o));
            case "cardBin":
                if (!luhn(cardNum)) return Resp.json(200, Resp.envelope("CARD00001", "卡号有误", null));
                o.addProperty("bank_name", "Bank " + cardNum.substring(0, 4));
                o.addProperty("bank_code", cardNum.substring(0, 6));
                o.addProperty("icon_link", "");
                return Resp.json(200, Resp.envelope("A00000", "", o));
            case "checkCard":
                if (!luhn(cardNum)) return Resp.json(200, Resp.envelope("CARD00001", "卡号有误", null));
                o.addProperty("bank_code", cardNum.substring(0, 6));
                o.addProperty("bank_name", "Bank " + cardNum.substring(0, 4));
                o.addProperty("card_type", "1");
                o.addProperty("card_type_string", "储蓄卡");
                o.addProperty("card_num_last", cardNum.substring(cardNum.length() - 4));
                o.addProperty("user_name", str(me, "realName"));
                o.addProperty("id_card", "");
                // a certified holder is known: only the bank's phone is asked, filled with the account's
                o.addProperty("id_card_display", !Store.bool(me, "certified"));
                o.addProperty("mobile_phone", str(me, "phone"));
                o.addProperty("order_code", orderId);
                o.addProperty("uid", uid);
                return Resp.json(200, Resp.envelope("A00000", "", o));
            case "bindCard":
                if (!luhn(cardNum)) return Resp.json(200, Resp.envelope("CARD00001", "卡号有误", null));
                // the page sends no id number where it showed none (a certified holder's own is taken)
                String idCard = r.p("id_card").isEmpty() ? str(me, "idNumber") : r.p("id_card");
                if (!Store.bool(me, "certified") || !r.p("user_name").equals(str(me, "realName"))
                        || !idCard.equals(str(me, "idNumber"))) {
                    return Resp.json(200, Resp.envelope("CARD00002", "持卡人信息与实名信息不符", null));
                }
                JsonObject card = new JsonObject();
                card.addProperty("card_id", uid + "-" + cardNum.substring(cardNum.length() - 4));
                card.addProperty("bank_name", "Bank " + cardNum.substring(0, 4));
                card.addProperty("card_num_last", cardNum.substring(cardNum.length() - 4));
                card.addProperty("card_type", "储蓄卡");
                cards.add(card);
                server.wallet.cardNumbers.put(str(card, "card_id"), cardNum);
                return Resp.json(200, Resp.envelope("A00000", "", card));
            case "cardList":
                o.addProperty("uid", uid);
                o.add("cards", cards);
                return Resp.json(200, Resp.envelope("A00000", "", o));
            case "pay": {
                // paying an order with a bound card and the wallet's pay password; no bank takes money here
                boolean bound = false;
                for (JsonElement e : cards) bound |= str(e.getAsJsonObject(), "card_id").equals(r.p("card_id"));
                if (!bound) return Resp.json(200, Resp.envelope("CARD00003", "该银行卡不可用", null));
                if (str(me, "payPassword").isEmpty() || !r.p("password").equals(str(me, "payPassword"))) {
                    return Resp.json(200, Resp.envelope("ERR00004", "支付密码错误", null));
                }
                if (db.order(orderId) == null) return Resp.json(200, Resp.envelope("Q00001", "订单不存在", null));
                return Resp.json(200, Resp.envelope("ERR00020", "银行处理中，请稍后查看支付结果", null));
            }
            case "cardOcr":
                return Resp.json(200, Resp.envelope("OCR00001", "未识别到卡号", null));
            default:
                return Resp.json(200, Resp.envelope("Q00404", "not served: " + op, null));
        }
    }

    /** A card number's own check digit (Luhn), on 16 to 19 digits. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * The coin recharge cashier (cashier_type garranix) of a recharge order: the buyer's coin
     * balance, the amounts (coins, a coin a fen) and limits of the recharge config, the pay types.
     */
    private Resp recharge(JsonObject me) {
        if (me == null) return Resp.json(200, Resp.envelope("Q00002", "请先登录", null));
        JsonObject config = db.obj("config").getAsJsonObject("recharge");
        JsonObject o = new JsonObject();
        o.addProperty("cashier_type", "garranix");
        o.addProperty("rest_balance", String.valueOf(num(me, "coins")));
        o.add("amount_list", config.get("amounts"));
        o.add("recharge_limit", config.get("limit"));
        // coins may also be bought on the phone bill (phoneRecharge)
        o.addProperty("show_mobile_recharge", 1);
        JsonArray channels = new JsonArray();
        for (JsonElement e : db.obj("config").getAsJsonArray("payTypes")) {
            JsonObject type = e.getAsJsonObject(), channel = new JsonObject();
            channel.addProperty("pay_type", str(type, "pay_type"));
            channel.addProperty("channel_name", str(type, "displayed_name"));
            channel.addProperty("checked", str(type, "is_checked"));
            channel.addProperty("by_sort", num(type, "bySort"));
            channels.add(channel);
        }
        // each card the buyer bound in the wallet can pay too; without one, a card is bound on the way (no card id)
        JsonArray cards = boundCards.getOrDefault(String.valueOf(num(me, "uid")), new JsonArray());
        if (cards.size() == 0) {
            JsonObject channel = new JsonObject();
            channel.addProperty("pay_type", "CARDPAY");
            channel.addProperty("channel_name", "银行卡支付");
            channel.addProperty("checked", "0");
            channel.addProperty("by_sort", channels.size() + 1);
            channels.add(channel);
        }
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject(), channel = new JsonObject();
            channel.addProperty("pay_type", "CARDPAY");
            channel.addProperty("channel_name", str(card, "bank_name") + " " + str(card, "card_type") + "(" + str(card, "card_num_last") + ")");
            channel.addProperty("card_id", str(card, "card_id"));
            channel.addProperty("checked", "0");
            channels.add(channel);
        }
        o.add("channel_list", channels);
        o.add("wallet_info", walletInfo(me));
        return Resp.json(200, Resp.envelope("SUC00000", "", o));
    }

    /** The buyer's wallet as the cashier tells it: whether fingerprint pay is on and a pay password set. */
    private static JsonObject walletInfo(JsonObject me) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("is_fp_open", Store.bool(me, "fpOpen") ? 1 : 0);
        wallet.addProperty("is_pwd_set", str(me, "payPassword").isEmpty() ? 0 : 1);
        return wallet;
    }

    private Resp billing(Req r) {
        String p = r.path;
        String orderId = AppApi.firstNonEmpty(r.p("partner_order_no"), r.p("order_code"), r.p("orderId"), r.p("order_no"));
        JsonObject order = orderId.isEmpty() ? null : db.order(orderId);
        JsonObject me = server.passport.userFor(r.token());
        if (p.equals("/cashier/info")) {
            if (order == null) return Resp.json(200, Resp.envelope("Q00001", "订单不存在", null));
            if (str(order, "kind").equals("recharge")) return recharge(me);
            JsonObject o = new JsonObject();
            o.addProperty("cashier_type", "common");
            o.add("wallet_info", walletInfo(me));
            // only the buyer's own order, and only while it waits to be paid (the cashier reads the code with its type and wallet)
            if (me == null) return Resp.json(200, Resp.envelope("Q00002", "请先登录", o));
            if (num(order, "uid") != num(me, "uid")) return Resp.json(200, Resp.envelope("Q00001", "订单不存在", o));
            if (db.orderStatus(order) != Store.ORDER_WAITING) return Resp.json(200, Resp.envelope("Q00003", "订单已关闭", o));
            JsonObject beat = db.find("beats", "beatId", num(order, "beatId"));
            o.addProperty("partner_order_no", orderId);
            o.addProperty("fee", num(order, "price"));
            o.addProperty("subject", str(beat, "beatName"));
            // seconds left to pay; 0 once the order ran out
            o.addProperty("expire_time", Math.max(0, (num(order, "expireAt") - System.currentTimeMillis()) / 1000));
            o.addProperty("no_expire_time", "");
            o.addProperty("market_display", "false");
            // a pad's cashier is paid by scanning its QR code with a phone: the pay types that take a scan
            boolean pad = r.p("gpad_platform_status").equals("1");
            JsonArray payTypes = db.obj("config").getAsJsonArray(pad ? "padPayTypes" : "payTypes").deepCopy();
            // a buyer with a wallet (a pay password) may pay from its small change
            if (!pad && !str(me, "payPassword").isEmpty()) {
                JsonObject plus = new JsonObject();
                plus.addProperty("pay_type", "MONEY_PLUS_PAY");
                plus.addProperty("displayed_name", "零钱支付");
                plus.addProperty("bySort", payTypes.size() + 1);
                plus.addProperty("is_checked", "0");
                payTypes.add(plus);
            }
            o.add("pay_type_list", payTypes);
            return Resp.json(200, Resp.envelope("SUC00000", "", o));
        }
        if (p.equals("/cashier/minorCertCheck")) {
            // the real-name check a recharge asks for (sent with the user id, no cookie): an adult's
            // name and id number become the buyer's real name
            if (me == null) me = db.find("users", "uid", r.l("userId", -1));
            if (me == null) return Resp.json(200, Resp.envelope("Q00002", "请先登录", null));
            int age = AppApi.age(r.p("idNo"));
            boolean adult = age >= 18 && !r.p("idName").isEmpty();
            if (adult) {
                me.addProperty("realName", r.p("idName"));
                me.addProperty("idNumber", r.p("idNo"));
                me.addProperty("certified", true);
                me.addProperty("certification", 1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("checkStatus", adult ? "SUCC" : "FAIL");
            o.addProperty("msg", adult ? "" : age >= 0 ? "未成年人不能充值" : "身份信息有误");
            return Resp.ok(o);
        }
        if (p.equals("/cashier/newMarket")) {
            // the result page of a paid order asks with its buyer's user id (no cookie): the data's
            // marketing items (config.market) the buyer can take up, each opening the common cashier
            // (biz sub id 3) of the buyer's own order of its kind that waits to be paid
            JsonArray items = new JsonArray();
            long uid = me != null ? num(me, "uid") : r.l("uid", -1);
            for (JsonElement e : db.obj("config").getAsJsonArray("market")) {
                JsonObject held = e.getAsJsonObject();
                List<JsonObject> waiting = order == null || num(order, "uid") != uid ? Collections.emptyList() : db.all("orders", w -> num(w, "uid") == uid
                    && str(w, "kind").equals(str(held, "orderKind")) && !str(w, "orderId").equals(orderId)
                    && db.orderStatus(w) == Store.ORDER_WAITING);
                if (waiting.isEmpty()) continue;
                JsonObject item = new JsonObject(), biz = new JsonObject(), params = new JsonObject();
                for (String k : new String[] {"title", "descp_1", "descp_2", "btn_name"}) item.addProperty(k, str(held, k));
                item.addProperty("type", "biz");
                params.addProperty("biz_sub_id", "3");
                params.addProperty("biz_params", "partner_order_no=" + str(waiting.get(0), "orderId")
                    + "&partner=" + str(held, "partner") + "&commonCashierType=" + str(held, "cashierType"));
                biz.addProperty("biz_id", "101");
                biz.addProperty("biz_plugin", "qiyipay");
                biz.add("biz_params", params);
                item.add("biz_data", biz);
                items.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("market_info", items);
            return Resp.json(200, Resp.envelope("SUC00000", "", o));
        }
        if (p.equals("/cashier/easy/submit")) {
            if (order == null) return Resp.json(200, Resp.envelope("Q00001", "订单不存在", null));
            if (db.orderStatus(order) != Store.ORDER_WAITING) return Resp.json(200, Resp.envelope("Q00003", "订单已关闭", null));
            String payType = r.p("pay_type");
            if (str(order, "kind").equals("recharge")) {
                // only an adult on record may recharge: anyone else is asked for their real name first
                if ((Store.bool(me, "certified") ? AppApi.age(str(me, "idNumber")) : -1) < 18) {
                    return Resp.json(200, Resp.envelope("MINOR_CHECK_IDNO", "请完成实名认证", null));
                }
                // a recharge order costs the amount chosen on the recharge page
                order.addProperty("price", r.l("amount", 0));
            }
            JsonObject o = new JsonObject();
            o.addProperty("partner_order_no", orderId);
            o.addProperty("order_code", orderId);
            o.addProperty("partner", r.p("partner"));
            o.addProperty("pay_type", payType);
            o.addProperty("fee", num(order, "price"));
            // what the pay channel is handed: the Alipay order string, or the WeChat pay request
            o.addProperty("content", "out_trade_no=" + orderId + "&total_fee=" + Store.yuan(num(order, "price")));
            JsonObject business = new JsonObject();
            business.addProperty("appid", "");
            business.addProperty("partnerid", r.p("partner"));
            business.addProperty("prepayid", "wx" + orderId);
            business.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            business.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            business.addProperty("package", "Sign=WXPay");
            business.addProperty("sign", "");
            o.add("business_data", business);
            // the small change pays in the wallet's page, with the pay password (or an SMS code without one)
            if (payType.equals("MONEY_PLUS_PAY")) {
                JsonObject plus = new JsonObject();
                plus.addProperty("order_code", orderId);
                plus.addProperty("fee", num(order, "price"));
                plus.addProperty("is_wallet_pwd_set", str(me, "payPassword").isEmpty() ? 0 : 1);
                plus.addProperty("is_fp_open", Store.bool(me, "fpOpen") ? 1 : 0);
                plus.addProperty("mobile", str(me, "phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                o.addProperty("content", plus.toString());
            }
            // a card payment goes on in the wallet's pay page, over the buyer's bound cards
            if (payType.equals("CARDPAY")) o.add("cards", boundCards.getOrDefault(String.valueOf(num(me, "uid")), new JsonArray()));
            return Resp.json(200, Resp.envelope("SUC00000", "", o));
        }
        if (p.equals("/cashier/errorCode")) {
            // a pay channel's failure the app reports (its code and the order), kept with the statistics
            collected.merge(p + "?error_code=" + r.p("error_code") + "&order_code=" + r.p("order_code"), 1, Integer::sum);
            return Resp.ok(null);
        }
        if (p.equals("/security/card/pwd")) {
            // the wallet's pay-password page asks whether the signed-in user has bound cards and a pay password
            if (me == null) return Resp.json(200, Resp.envelope("Q00002", "请先登录", null));
            JsonObject o = new JsonObject();
            o.addProperty("hasCards", boundCards.getOrDefault(String.valueOf(num(me, "uid")), new JsonArray()).size() > 0);
            o.addProperty("hasPwd", !str(me, "payPassword").isEmpty());
            return Resp.json(200, Resp.envelope("SUC00000", "", o));
        }
        if (p.equals("/cashier/gen_qr_code")) {
            // the QR code a pad's cashier shows for the buyer's own order while it waits to be paid (the cookie rides as P00001)
            JsonObject buyer = server.passport.userFor(r.p("P00001"));
            if (order == null || buyer == null || num(order, "uid") != num(buyer, "uid") || db.orderStatus(order) != Store.ORDER_WAITING) {
                return Resp.text(404, "text/plain", "no such order to pay");
            }
            return Passport.qrImage("pay:" + orderId, (int) Math.min(Math.max(r.l("width", 384), 21), 1024));
        }
        if (p.startsWith("/pay-web-frontend/bank/")) return bank(r, p.substring("/pay-web-frontend/bank/".length()), me, orderId);
        if (p.equals("/pay-web-bank-pay/money_plus/pay")) {
            // paying an order from the wallet's small change with the pay password; the change must cover the fee
            if (me == null) return Resp.json(200, Resp.envelope("Q00002", "请先登录", null));
            if (str(me, "payPassword").isEmpty() || !r.p("password").equals(str(me, "payPassword"))) {
                return Resp.json(200, Resp.envelope("ERR00004", "支付密码错误", null));
            }
            if (order == null) return Resp.json(200, Resp.envelope("Q00001", "订单不存在", null));
            if (num(me, "change") < num(order, "price")) return Resp.json(200, Resp.envelope("ERR00012", "零钱余额不足", null));
            return Resp.json(200, Resp.envelope("ERR00020", "支付处理中，请稍后查看支付结果", null));
        }
        if (p.contains("query") || p.contains("status")) {
            if (order == null) return Resp.json(200, Resp.envelope("Q00001", "订单不存在", null));
            boolean paid = db.orderStatus(order) == Store.ORDER_PAID;
            JsonObject o = new JsonObject();
            o.addProperty("order_code", orderId);
            o.addProperty("partner_order_no", orderId);
            o.addProperty("partner", r.p("partner"));
            o.addProperty("pay_type", r.p("pay_type"));
            o.addProperty("fee", num(order, "price"));
            o.addProperty("order_status", paid ? "1" : "0");
            o.addProperty("status", paid ? "1" : "0");
            o.addProperty("pay_status", paid ? "PAID" : "UNPAID");
            // a buyer with a wallet (a pay password): whether fingerprint pay is on, which the result page offers while off
            if (me != null && !str(me, "payPassword").isEmpty()) o.addProperty("is_fp_open", String.valueOf(Store.bool(me, "fpOpen")));
            // a wallet user without a pay password, which the result page then asks to set (the client reads this flag under a blank key; left out, it counts as set)
            if (me != null && Store.bool(me, "wallet") && str(me, "payPassword").isEmpty()) o.addProperty("", "false");
            // asked by the partner's order number alone (a pad's cashier, which submitted nothing), it answers as the cashier does
            if (p.equals("/cashier/order/query") && r.p("order_code").isEmpty()) return Resp.json(200, Resp.envelope("SUC00000", "", o));
            return Resp.ok(o);
        }
        return Resp.json(200, Resp.envelope("Q00404", "not served: " + p, null));
    }
}
