/*
 * Part of the local server (see BeatServer): a plain stand-in for the sign-in service the passport
 * code calls (paths under /apis/, shapes of
 * passport.sdk.parser.LoginResponseParser): whether an account holds a phone, phone + SMS code (the code is written to the log),
 * password login against the users it holds, and cookies it hands out, checked on info and renew
 * and ended by logout; profile fields (update_info), the regions a profile's city is picked from
 * (setting_conf) and the avatar (modify_icon); one-time keys
 * (generate_opt) log in another app (opt_login) or switch back to an account (device_otp_login,
 * del_device_otp); a page's access token for the signed-in user (/api/qipa/authorize); QR login
 * tokens (gen_login_token), the QR image of one (image.action: a square whose modules follow the
 * token's digest) and whether the other device has scanned or confirmed it (is_token_login; the
 * other device is a test's call, BeatServer.scanQrLogin); the other half, this device scanning
 * another's code (token_login), confirming (token_login_confirm) or calling it off
 * (token_login_cancel), from the same token state; the carrier one-tap login (silent_login, the
 * carrier's token of a SIM's number being a test's call, BeatServer.carrierToken); a forgotten password set anew
 * (new_save_pwd, find_passwd) under the token of the SMS code check of the account's phone. Every answer is {code, msg, data};
 * "A00000" is ok, "A00005" means the cookie is not (or no longer) good, "P001xx" are its own errors.
 */
package beat.server;

import static beat.server.Store.num;
import static beat.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import beat.server.BeatServer.Req;
import beat.server.BeatServer.Resp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Passport {
    static final String OK = "A00000", BAD_COOKIE = "A00005";
    static final String BAD_PARAMS = "P00100", BAD_CODE = "P00101", UNSUPPORTED = "P00103";
    /** The password login's own codes (app.passport.lite.ui.AbsLitePasswordLoginUI.onError): no such account, wrong password. */
    static final String NO_ACCOUNT = "P00108", BAD_PASSWORD = "P00117";
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /** A QR login token nobody has scanned yet, and one scanned but not yet confirmed (QrPollTask). */
    static final String QR_WAITING = "P00104", QR_SCANNED = "P01006";
    static final long QR_LIFETIME_MS = 2 * 60 * 1000L;

    private final BeatServer server;
    private final Store db;
    private final SecureRandom random = new SecureRandom();
    /** cookie -> uid, for cookies this server handed out and nobody ended. */
    private final Map<String, Long> sessions = new HashMap<>();
    /** phone key (area code + number as sent) and device key -> issued code. */
    private final Map<String, Issued> codes = new HashMap<>();
    /** Login tokens the carriers' gateways gave for a SIM's number (operator:token -> phone; BeatServer.carrierToken). */
    private final Map<String, String> carrierTokens = new HashMap<>();
    /** One-time login keys (opt_key -> uid) handed to a signed-in user for another app or account switch. */
    private final Map<String, Long> optKeys = new HashMap<>();
    /** QR login tokens handed out -> their state; the token whose image was served last. */
    private final Map<String, QrToken> qrTokens = new HashMap<>();
    String shownQrToken;
    /** Tokens a check of an SMS code handed out (PassportSecurity) -> the phone it verified, spent by a password reset. */
    private final Map<String, String> verifiedPhones = new HashMap<>();
    /** Tokens an environment check handed out (PassportSecurity, env_check) -> the phone the verify center's steps under it check. */
    private final Map<String, String> envPhones = new HashMap<>();

    private static final class QrToken {
        final long until = System.currentTimeMillis() + QR_LIFETIME_MS;
        /** The device that asked for the token (the one showing the code). */
        final String deviceId;
        long scannedBy;
        boolean confirmed;

        QrToken(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    private static final class Issued {
        final String phone, code;
        final long until;

        Issued(String phone, String code) {
            this.phone = phone;
            this.code = code;
            this.until = System.currentTimeMillis() + CODE_LIFETIME_MS;
        }
    }

    Passport(BeatServer server) {
        this.server = server;
        this.db = server.store;
    }

    /** The user a cookie belongs to, or null. */
    JsonObject userFor(String cookie) {
        Long uid = cookie == null || cookie.isEmpty() ? null : sessions.get(cookie);
        JsonObject user = uid == null ? null : db.find("users", "uid", uid);
        return user;
    }

    void endSessions(long uid) {
        sessions.values().removeIf(v -> v == uid);
    }

    void expire(String cookie) {
        sessions.remove(cookie);
    }

    String lastCode(String phone) {
        for (Map.Entry<String, Issued> e : codes.entrySet()) if (e.getKey().endsWith(":" + phone)) return e.getValue().code;
        return null;
    }

    Resp handle(Req r) {
        String p = r.path;
        int slash = p.lastIndexOf('/');
        String name = p.substring(slash + 1);
        if (p.startsWith("/apis/toggle/list/")) return ok(db.obj("config").get("passportToggles"));
        Resp security = PassportSecurity.handle(this, db, r, name);
        if (security != null) return security;
        switch (name) {
            case "secure_send_cellphone_authcode.action": return sendCode(r, plain(r.p("cellphoneNumber")));
            case "send_by_auth.action": {
                JsonObject me = userFor(r.token());
                return me == null ? fail(BAD_COOKIE, "请重新登录") : sendCode(r, str(me, "phone"));
            }
            case "new_verify_cellphone_authcode.action": {
                Issued issued = match(r, plain(r.p("cellphoneNumber")), r.p("authCode"));
                return issued == null ? fail(BAD_CODE, "验证码错误或已过期") : ok(new JsonObject());
            }
            case "check_account.action": {
                // data: whether an account holds this phone or e-mail (app.passport.auth.LoginCheckCallback)
                String account = plain(r.p("account"));
                if (account.isEmpty()) return fail(BAD_PARAMS, "请输入手机号");
                return ok(!db.all("users", u -> account.equals(str(u, "phone")) || account.equalsIgnoreCase(str(u, "email"))).isEmpty());
            }
            case "cellphone_authcode_login.action": return smsLogin(r);
            case "silent_login.action": {
                // carrier one-tap login: the number behind the one-time token of the carrier it is sent for
                String phone = carrierTokens.remove(r.p("operator") + ":" + r.p("atoken"));
                if (phone == null) return fail(BAD_CODE, "本机号码认证失败");
                List<JsonObject> holders = db.all("users", u -> phone.equals(str(u, "phone")));
                if (holders.isEmpty()) return fail(NO_ACCOUNT, "账号未注册");
                JsonObject data = new JsonObject();
                data.addProperty("authcookie", issue(num(holders.get(0), "uid")));
                return ok(data);
            }
            case "mobile_login.action": return passwordLogin(r);
            case "info.action": {
                JsonObject me = userFor(r.token());
                return me == null ? fail(BAD_COOKIE, "登录已失效") : ok(loginData(me, r.token()));
            }
            case "renew_authcookie.action": {
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                sessions.remove(r.token());
                return ok(issue(num(me, "uid")));
            }
            case "gen_auth.action": {
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                JsonObject data = new JsonObject();
                data.addProperty("authcookie", issue(num(me, "uid")));
                return ok(data);
            }
            case "verify_status.action":
                return userFor(r.token()) == null ? fail(BAD_COOKIE, "登录已失效") : ok(new JsonObject());
            case "logout.action": {
                Long uid = sessions.remove(r.token());
                if (uid == null) return fail(BAD_COOKIE, "登录已失效");
                JsonObject data = new JsonObject();
                if ("4".equals(r.p("opt_type"))) {
                    // leaving for another account on this device: a one-time key to switch back
                    // (passport.pingback.QuitOldUserCallback keeps it with the account's record)
                    String key = UUID.randomUUID().toString().replace("-", "");
                    optKeys.put(key, uid);
                    data.addProperty("opt_key", key);
                    data.addProperty("expire", 600);
                }
                return ok(data);
            }
            case "get_support_areacode.action": return ok(areaCodes());
            case "chpasswd.action": {
                // New password of the signed-in user (app.modifypwd.SubmitPwdClickListener, page action 11).
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                String password = plain(r.p("newpass"));
                if (password.length() < 8) return fail(BAD_PARAMS, "密码长度应为8-20位");
                me.addProperty("password", password);
                return ok(new JsonObject());
            }
            case "new_save_pwd.action":
                // a forgotten password (app.modifypwd.SubmitPwdClickListener): the account whose phone the token's SMS check verified
                return resetPassword(r.p("token"), "", r.p("newpass"));
            case "find_passwd.action":
                // the same for the account typed (phone or e-mail), under the token of its check (env_token)
                return resetPassword(r.p("env_token"), plain(r.p("account")), r.p("newpass"));
            case "update_info.action": return updateInfo(r);
            case "setting_conf.action": {
                // the regions a profile's city is picked from (app.profile.edit.RegionDataCallback):
                // province id -> name, and under each province id its city id -> name
                if (userFor(r.token()) == null) return fail(BAD_COOKIE, "登录已失效");
                JsonObject provinces = new JsonObject(), cities = new JsonObject();
                for (com.google.gson.JsonElement e : db.obj("config").getAsJsonArray("provinces")) {
                    JsonObject province = e.getAsJsonObject(), names = new JsonObject();
                    provinces.addProperty(str(province, "id"), str(province, "name"));
                    province.getAsJsonArray("cities").forEach(c -> names.addProperty(str(c.getAsJsonObject(), "id"), str(c.getAsJsonObject(), "name")));
                    cities.add(str(province, "id"), names);
                }
                JsonObject data = new JsonObject();
                data.add("province", provinces);
                data.add("city", cities);
                return ok(data);
            }
            case "modify_icon.action": {
                // the signed-in user's avatar becomes the (uploaded) picture the icon names
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                if (r.p("icon").isEmpty()) return fail(BAD_PARAMS, "请选择头像");
                me.addProperty("avatar", r.p("icon"));
                return ok(new JsonObject());
            }
            case "generate_opt.action": {
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                String key = UUID.randomUUID().toString().replace("-", "");
                optKeys.put(key, num(me, "uid"));
                JsonObject data = new JsonObject();
                data.addProperty("opt_key", key);
                data.addProperty("expire", "600");
                return ok(data);
            }
            case "opt_login.action": {
                Long uid = optKeys.remove(r.p("opt_key"));
                JsonObject user = uid == null ? null : db.find("users", "uid", uid);
                return user == null ? fail(BAD_PARAMS, "opt_key 无效") : ok(loginData(user, issue(uid)));
            }
            case "device_otp_login.action": {
                Long uid = optKeys.get(r.p("opt_key"));
                if (uid == null) return fail(BAD_PARAMS, "opt_key 无效");
                JsonObject data = new JsonObject();
                data.addProperty("authcookie", issue(uid));
                return ok(data);
            }
            case "authorize": {
                // an app's page asks for the signed-in user's access token (the user agreed in AuthorizationActivity)
                JsonObject me = userFor(r.p("authtoken"));
                if (me == null || !String.valueOf(num(me, "uid")).equals(r.p("uid"))) return fail(BAD_COOKIE, "登录已失效");
                JsonObject data = new JsonObject();
                data.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("expires_in", 7200);
                return ok(data);
            }
            case "gen_login_token.action": {
                String token = UUID.randomUUID().toString().replace("-", "");
                qrTokens.put(token, new QrToken(r.p("device_id")));
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                data.addProperty("expire", QR_LIFETIME_MS / 1000);
                return ok(data);
            }
            case "image.action": {
                QrToken qr = qrTokens.get(r.p("token"));
                if (qr == null) return Resp.text(404, "text/plain", "no such token");
                shownQrToken = r.p("token");
                return qrImage(r.p("token"), (int) Math.min(Math.max(r.l("width", 240), 21), 1024));
            }
            case "is_token_login.action": {
                QrToken qr = qrTokens.get(r.p("token"));
                if (qr == null || System.currentTimeMillis() > qr.until) return fail(BAD_PARAMS, "二维码已失效");
                if (qr.scannedBy == 0) return fail(QR_WAITING, "等待扫码");
                if (!qr.confirmed) return fail(QR_SCANNED, "已扫码，等待确认");
                qrTokens.remove(r.p("token"));
                JsonObject data = new JsonObject();
                data.addProperty("authcookie", issue(qr.scannedBy));
                return ok(data);
            }
            case "token_login.action": {
                // this device, signed in, scans another device's code: the other device's poll sees it scanned
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                QrToken qr = qrTokens.get(r.p("token"));
                if (qr == null || System.currentTimeMillis() > qr.until) return fail(BAD_PARAMS, "二维码已失效");
                qr.scannedBy = num(me, "uid");
                JsonObject data = new JsonObject();
                data.addProperty("device_id", qr.deviceId);
                return ok(data);
            }
            case "token_login_confirm.action": {
                // the user who scanned the code confirms the login on the device that shows it
                JsonObject me = userFor(r.token());
                if (me == null) return fail(BAD_COOKIE, "登录已失效");
                QrToken qr = qrTokens.get(r.p("token"));
                if (qr == null || System.currentTimeMillis() > qr.until) return fail(BAD_PARAMS, "二维码已失效");
                // (the token names the device; the app's to_device_id is empty once the screen has shown the device)
                if (qr.scannedBy != num(me, "uid")) return fail(BAD_PARAMS, "请重新扫码");
                qr.confirmed = true;
                return ok(new JsonObject());
            }
            case "token_login_cancel.action": {
                // the scan is called off: the code waits for a scan again
                QrToken qr = qrTokens.get(r.p("token"));
                if (qr == null) return fail(BAD_PARAMS, "二维码已失效");
                qr.scannedBy = 0;
                qr.confirmed = false;
                return ok(new JsonObject());
            }
            case "del_device_otp.action":
                optKeys.remove(r.p("opt_key"));
                return ok(new JsonObject());
            default:
                return fail(UNSUPPORTED, "not served: " + p);
        }
    }

    /** A code another device (deviceId) asked for and shows, as gen_login_token hands one out. */
    String qrTokenFor(String deviceId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        qrTokens.put(token, new QrToken(deviceId));
        return token;
    }

    /** What the device showing this code learns at its next poll: "waiting", "scanned by UID", "confirmed by UID" or "gone". */
    String qrStateOf(String token) {
        QrToken qr = qrTokens.get(token);
        if (qr == null || System.currentTimeMillis() > qr.until) return "gone";
        return qr.scannedBy == 0 ? "waiting" : (qr.confirmed ? "confirmed by " : "scanned by ") + qr.scannedBy;
    }

    /** The other device, signed in as uid, scans a token (confirm: and confirms the login); false for no such token. */
    boolean scanQrToken(String token, long uid, boolean confirm) {
        QrToken qr = token == null ? null : qrTokens.get(token);
        if (qr == null || db.find("users", "uid", uid) == null) return false;
        qr.scannedBy = uid;
        qr.confirmed = confirm;
        return true;
    }

    /** A width x width PNG of 21 x 21 modules, dark where the token's SHA-256 bits are set. */
    static Resp qrImage(String token, int width) {
        byte[] bits;
        try {
            bits = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, width, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < width; y++) {
                int module = (y * 21 / width) * 21 + x * 21 / width;
                boolean dark = (bits[module / 8 % bits.length] >> (module % 8) & 1) == 1;
                img.setRGB(x, y, dark ? 0x000000 : 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Resp.of(200, "image/png", out.toByteArray());
    }

    private static Resp ok(Object data) {
        return Resp.json(200, Resp.envelope(OK, "", data));
    }

    private static Resp fail(String code, String msg) {
        return Resp.json(200, Resp.envelope(code, msg, null));
    }

    /**
     * A value the app encrypted before sending (phone, password: passport.crypto.CryptoUtils,
     * AES-CBC with the IV in front, Base64, key from the SHA-256 of the passport preferences
     * name), read back; a value that is not such text is returned as it came.
     */
    static String plain(String value) {
        if (value == null || value.isEmpty() || value.matches("\\d+")) return value == null ? "" : value;
        try {
            byte[] all = Base64.getDecoder().decode(value);
            if (all.length <= 16) return value;
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest("com.iqiyi.passportsdk.SharedPreferences".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(all, 16, all.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    /** The number as sent: plain digits, or an opaque (encrypted) value matched as it came. */
    private static String phoneKey(Req r, String phone) {
        String area = r.p("area_code").isEmpty() ? "86" : r.p("area_code");
        return area + ":" + phone;
    }

    private static String deviceKey(Req r) {
        return "device:" + AppApi.firstNonEmpty(r.p("device_id"), r.p("QC005"), r.p("dfp"), "anonymous");
    }

    Resp sendCode(Req r, String phone) {
        if (phone.isEmpty()) return fail(BAD_PARAMS, "请输入手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        Issued issued = new Issued(phone, code);
        codes.put(phoneKey(r, phone), issued);
        codes.put(deviceKey(r), issued);
        BeatServer.LOG.info("SMS code for +" + phoneKey(r, phone).replace(':', ' ') + ": " + code);
        return ok(new JsonObject());
    }

    /**
     * The code issued for this number; when the number came encrypted and differently each time,
     * the code issued last to the same device.
     */
    private Issued match(Req r, String phone, String code) {
        Issued issued = codes.get(phoneKey(r, phone));
        if (issued == null && !phone.matches("\\d+")) issued = codes.get(deviceKey(r));
        if (issued == null || !issued.code.equals(code) || System.currentTimeMillis() > issued.until) return null;
        return issued;
    }

    private Resp smsLogin(Req r) {
        String phone = plain(r.p("cellphoneNumber"));
        Issued issued = match(r, phone, r.p("authCode"));
        if (issued == null) return fail(BAD_CODE, "验证码错误或已过期");
        codes.values().removeIf(i -> i == issued);
        String area = r.p("area_code").isEmpty() ? "86" : r.p("area_code");
        JsonObject user = null;
        for (JsonObject u : db.all("users", u -> issued.phone.equals(str(u, "phone")))) user = u;
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            long uid = db.nextId("users", "uid");
            user.addProperty("uid", uid);
            user.addProperty("phone", issued.phone);
            user.addProperty("areaCode", area);
            String tail = issued.phone.length() > 4 ? issued.phone.substring(issued.phone.length() - 4) : issued.phone;
            user.addProperty("nickname", "用户" + tail);
            user.addProperty("stageName", "");
            user.addProperty("roleCode", 0);
            user.addProperty("created", System.currentTimeMillis());
            db.add("users", user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("authcookie", issue(num(user, "uid")));
        data.addProperty("isNewUser", isNew);
        data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(data);
    }

    private Resp passwordLogin(Req r) {
        String account = plain(r.p("email"));
        String password = plain(r.p("passwd"));
        if (account.isEmpty() || password.isEmpty()) return fail(BAD_PARAMS, "请输入账号和密码");
        List<JsonObject> holders = db.all("users", u -> account.equals(str(u, "phone")) || account.equalsIgnoreCase(str(u, "email")));
        if (holders.isEmpty()) return fail(NO_ACCOUNT, "账号未注册");
        for (JsonObject u : holders) {
            if (!str(u, "password").isEmpty() && password.equals(str(u, "password"))) {
                String cookie = issue(num(u, "uid"));
                return ok(loginData(u, cookie));
            }
        }
        return fail(BAD_PASSWORD, "账号或密码错误");
    }

    /** A token for a phone whose SMS code was just checked: one password reset of the account holding it. */
    String verifiedToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        verifiedPhones.put(token, phone);
        return token;
    }

    String envToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        envPhones.put(token, phone);
        return token;
    }

    String envPhone(String token) {
        return token == null ? null : envPhones.get(token);
    }

    /** An environment check's token whose phone passed the verify center's SMS check: one password reset. */
    void verified(String token, String phone) {
        verifiedPhones.put(token, phone);
    }

    /** Whether the code is the one issued for the phone, which it then no longer is. */
    boolean spendCode(Req r, String phone, String code) {
        Issued issued = match(r, phone, code);
        if (issued != null) codes.values().removeIf(i -> i == issued);
        return issued != null;
    }

    private Resp resetPassword(String token, String account, String newpass) {
        String password = plain(newpass);
        if (password.length() < 8) return fail(BAD_PARAMS, "密码长度应为8-20位");
        String phone = verifiedPhones.remove(token);
        if (phone == null) return fail(BAD_CODE, "验证已失效，请重新获取验证码");
        JsonObject user = db.findText("users", "phone", phone);
        if (user == null || !account.isEmpty() && !account.equals(phone) && !account.equalsIgnoreCase(str(user, "email"))) {
            return fail(NO_ACCOUNT, "账号未注册");
        }
        user.addProperty("password", password);
        return ok(new JsonObject());
    }

    String carrierToken(String operator, String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        carrierTokens.put(operator + ":" + token, phone);
        return token;
    }

    String issue(long uid) {
        String cookie = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(uid);
        sessions.put(cookie, uid);
        return cookie;
    }

    /** The data part of a LoginResponse. */
    private JsonObject loginData(JsonObject u, String cookie) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(num(u, "uid")));
        info.addProperty("nickname", str(u, "nickname").isEmpty() ? str(u, "stageName") : str(u, "nickname"));
        info.addProperty("phone", str(u, "phone"));
        info.addProperty("area_code", str(u, "areaCode"));
        info.addProperty("email", str(u, "email"));
        info.addProperty("icon", str(u, "avatar"));
        // the data hold the app's own code (1 male, 2 female, 0 not set); the sign-in service's is 1 male, 0 female
        long gender = num(u, "gender");
        info.addProperty("gender", gender == 1 ? "1" : gender == 2 ? "0" : "");
        info.addProperty("self_intro", str(u, "description"));
        info.addProperty("birthday", str(u, "birthday"));
        info.addProperty("province", str(u, "province"));
        info.addProperty("city", str(u, "city"));
        info.addProperty("accountType", "0");
        info.addProperty("activated", "1");
        info.addProperty("jointime", num(u, "created") / 1000);
        JsonObject items = new JsonObject();
        for (String k : new String[] {"NICK", "GENDER", "ICON", "SELF_INTRO", "BIRTHDAY", "CITY", "PROVINCE"}) items.addProperty(k, true);
        // a test's own server may set some false (config.updateItems): the app's info guide then asks for them
        JsonObject asked = db.obj("config").getAsJsonObject("updateItems");
        if (asked != null) asked.entrySet().forEach(e -> items.add(e.getKey(), e.getValue()));
        JsonObject reg = new JsonObject();
        reg.addProperty("ptid", str(db.obj("config").getAsJsonObject("passportToggles"), "ptid"));
        reg.addProperty("agenttype", "539");
        JsonObject data = new JsonObject();
        data.addProperty("authcookie", cookie);
        data.add("userinfo", info);
        data.add("update_items", items);
        data.add("reginfo", reg);
        data.add("vip_list", new JsonArray());
        data.add("auditing", new JsonArray());
        data.add("guid", new JsonObject());
        data.add("icon_pendant", new JsonObject());
        return data;
    }

    /**
     * The regions it holds as passport.sdk.parser.AreaCodeParser reads them: the local one, the
     * hot ones, and all of them grouped by initial ({key, value:[region]}, in initial order).
     */
    private JsonObject areaCodes() {
        JsonObject conf = db.obj("config").getAsJsonObject("areaCodes");
        String local = str(conf, "local");
        java.util.Set<String> hot = new java.util.HashSet<>();
        conf.getAsJsonArray("hot").forEach(e -> hot.add(e.getAsString()));
        JsonObject data = new JsonObject();
        JsonArray hotAreas = new JsonArray();
        Map<String, JsonArray> groups = new java.util.TreeMap<>();
        for (com.google.gson.JsonElement e : conf.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (local.equals(str(region, "rcode"))) {
                data.add("local", region);
                data.addProperty("acode", str(region, "acode"));
            }
            if (hot.contains(str(region, "rcode"))) hotAreas.add(region);
            groups.computeIfAbsent(str(region, "init"), k -> new JsonArray()).add(region);
        }
        JsonArray areas = new JsonArray();
        groups.forEach((init, regions) -> {
            JsonObject group = new JsonObject();
            group.addProperty("key", init);
            group.add("value", regions);
            areas.add(group);
        });
        data.add("hotareas", hotAreas);
        data.add("areas", areas);
        return data;
    }

    private Resp updateInfo(Req r) {
        JsonObject me = userFor(r.token());
        if (me == null) return fail(BAD_COOKIE, "登录已失效");
        if (!r.p("nickname").isEmpty()) me.addProperty("nickname", r.p("nickname"));
        if (!r.p("gender").isEmpty()) me.addProperty("gender", "1".equals(r.p("gender")) ? 1 : "0".equals(r.p("gender")) ? 2 : 0);
        if (!r.p("self_intro").isEmpty()) me.addProperty("description", r.p("self_intro"));
        if (!r.p("birthday").isEmpty()) me.addProperty("birthday", r.p("birthday"));
        if (!r.p("province").isEmpty()) me.addProperty("province", r.p("province"));
        if (!r.p("city").isEmpty()) me.addProperty("city", r.p("city"));
        if (!r.p("icon").isEmpty()) me.addProperty("avatar", r.p("icon"));
        return ok(new JsonObject());
    }
}
