/*
 * Part of the local server (see BeatServer), next to Passport: the sign-in service's account
 * security calls the passport code makes for a signed-in user (shapes of the app's
 * parsers): the environment check before a sensitive change (env_check: level 1
 * goes straight on; a user whose data holds "verifyLevel" 2, or a caller without a session, must first pass an SMS check,
 * auth_type 1, under a token for the phone to verify), the verify center's steps under that token (initpage, sendSms,
 * and verify, whose passing lets the token reset that phone's account's forgotten password once: find_passwd), the signed-in check of an SMS code (sent as its MD5) binding a phone to the account with an SMS code (direct_bind_phone), and the password login of
 * a user whose data holds "newDeviceCheck", stopped as from a new device (P00801), or "slideCheck", sent to the slide
 * check first (P00223) until the login carries the check's sign; who holds a
 * number a signed-in user verifies (verify.action); a new number for the account confirmed by the
 * code sent to its current one (replace_phone); the account's main device (account_device_info, with the
 * device lock's state, user data "deviceProtect"), this device made the main one or dropped as it by the SMS
 * code texted to the account's phone (set_mdevice, unbind_mdevice), the lock's trusted devices (user data
 * "trustDevices", the main device one of them): their list, the online devices that may be added and adding
 * some (list_trust_device, get_online_for_trust, add_trust_device); its
 * third-party bindings (bind_info) and dropping one (unbind_third); its online devices, one device's logins and logging one out
 * (get_online_device, get_online_detail, kick_device); the accounts linked to it (check_acc). Answers
 * are {code, msg, data} like Passport's.
 */
package beat.server;

import static beat.server.Store.num;
import static beat.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import beat.server.BeatServer.Req;
import beat.server.BeatServer.Resp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

final class PassportSecurity {
    /** A phone another account holds already (the bind page then offers to verify it). */
    static final String PHONE_TAKEN = "P00404";
    /** A login from a device the account does not know (agent.response.MobileLoginCallback). */
    static final String NEW_DEVICE = "P00801";
    /** A login that must first pass the slide check (passport.sdk.parser.LoginResponseParser: its token under data.data). */
    static final String SLIDE_CHECK = "P00223";
    /** A change the account must first confirm by an SMS code (passport.account.callbacks.SecondaryTokenStatusCallback). */
    static final String VERIFY_FIRST = "P00703";
    /** Trusted devices of the device lock (app.bravavio.ui.OnlineTrustCallback): no room for more, no online device to add. */
    static final String TRUST_FULL = "P00920", NO_ONLINE = "P00917";
    /** How many trusted devices, besides the main one, an account may hold. */
    static final int TRUST_MAX = 5;

    private PassportSecurity() {}

    /** The answer to a call this part serves, or null for Passport to go on. */
    static Resp handle(Passport passport, Store db, Req r, String name) {
        switch (name) {
            case "env_check.action": {
                // without a session this server handed out, the phone must be verified by SMS (level 2) under an env token
                JsonObject me = passport.userFor(r.token());
                long level = me == null ? 2 : Math.max(1, num(me, "verifyLevel"));
                JsonObject data = new JsonObject();
                data.addProperty("level", level);
                data.addProperty("auth_type", level == 2 ? 1 : 0);
                data.addProperty("secure_page", 0);
                // the token stands for the phone to verify (the user's, or the one a signed-out user typed) in the verify center's steps
                data.addProperty("token", level == 2 ? passport.envToken(me != null ? str(me, "phone") : Passport.plain(r.p("cellphoneNumber"))) : "");
                return ok(data);
            }
            case "initpage": {
                // the verify center's session under an environment check's token (passport.sdk.parser.VerifyCenterInitParser)
                if (passport.envPhone(r.p("token")) == null) return fail(Passport.BAD_PARAMS, "验证已失效");
                JsonObject init = new JsonObject();
                init.addProperty("token", r.p("token"));
                JsonObject data = new JsonObject();
                data.addProperty("captchaType", "sms");
                JsonArray ways = new JsonArray();
                ways.add("sms");
                data.add("availableCaptchaList", ways);
                data.add("initData", init);
                return ok(data);
            }
            case "sendSms": {
                // a code to the phone the environment check's token stands for (written to the log)
                String phone = passport.envPhone(r.p("token"));
                return phone == null ? fail(Passport.BAD_PARAMS, "验证已失效") : passport.sendCode(r, phone);
            }
            case "verify": {
                // the code typed (staticVerifyValue) for that phone: the token then resets its account's forgotten password once (find_passwd)
                String phone = passport.envPhone(r.p("token"));
                if (phone == null || !passport.spendCode(r, phone, r.p("staticVerifyValue"))) return fail(Passport.BAD_CODE, "验证码错误或已过期");
                passport.verified(r.p("token"), phone);
                return ok(new JsonObject());
            }
            case "direct_bind_phone.action": {
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                String phone = Passport.plain(r.p("cellphoneNumber"));
                String code = passport.lastCode(phone);
                if (phone.isEmpty() || code == null || !code.equals(r.p("authCode"))) return fail(Passport.BAD_CODE, "验证码错误或已过期");
                if (!db.all("users", u -> phone.equals(str(u, "phone")) && num(u, "uid") != num(me, "uid")).isEmpty()) {
                    return fail(PHONE_TAKEN, "该手机号已绑定其他账号");
                }
                me.addProperty("phone", phone);
                me.addProperty("mobile", phone);
                if (!r.p("area_code").isEmpty()) me.addProperty("areaCode", r.p("area_code"));
                return ok(new JsonObject());
            }
            case "new_verify_cellphone_authcode.action": {
                // the check of a code sent as its MD5 (LoginManager.verifySmsCode2); a plain code is Passport's.
                // Its token lets a forgotten password of the account holding the phone be reset (new_save_pwd)
                String sent = r.p("authCode");
                if (!sent.matches("[0-9a-f]{32}")) return null;
                String phone = Passport.plain(r.p("cellphoneNumber"));
                String code = passport.lastCode(phone);
                if (code == null || !md5(code).equals(sent)) return fail(Passport.BAD_CODE, "验证码错误或已过期");
                JsonObject data = new JsonObject();
                data.addProperty("token", passport.verifiedToken(phone));
                return ok(data);
            }
            case "mobile_login.action": {
                // a password login of a user whose data holds "newDeviceCheck" is stopped as from a
                // new device (P00801): the app then offers the SMS login to the phone given here
                String account = Passport.plain(r.p("email"));
                String password = Passport.plain(r.p("passwd"));
                for (JsonObject u : db.all("users", u -> Store.bool(u, "slideCheck") && account.equals(str(u, "phone")))) {
                    if (r.p("qd_sf").isEmpty() && !password.isEmpty() && password.equals(str(u, "password"))) {
                        JsonObject check = new JsonObject();
                        check.addProperty("level", 2);
                        check.addProperty("auth_type", 1);
                        check.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                        JsonObject data = new JsonObject();
                        data.add("data", check);
                        return Resp.json(200, Resp.envelope(SLIDE_CHECK, "请完成安全验证", data));
                    }
                }
                for (JsonObject u : db.all("users", u -> Store.bool(u, "newDeviceCheck") && account.equals(str(u, "phone")))) {
                    if (!password.isEmpty() && password.equals(str(u, "password"))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                        data.addProperty("phone", str(u, "phone"));
                        data.addProperty("area_code", str(u, "areaCode"));
                        return Resp.json(200, Resp.envelope(NEW_DEVICE, "新设备登录需验证", data));
                    }
                }
                return null;
            }
            case "verify.action": {
                // who holds the number the user typed (d.a.p.verify.AccountVerifier.dispatchVerify
                // reads newUser/toBind): nobody (0/1: bind it), the user (0/0: verify it), another
                // account (1/0: the user chooses to switch to it, bind or register)
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                String phone = Passport.plain(r.p("cellphoneNumber"));
                if (phone.isEmpty()) return fail(Passport.BAD_PARAMS, "请输入手机号");
                JsonObject holder = db.findText("users", "phone", phone);
                boolean other = holder != null && num(holder, "uid") != num(me, "uid");
                JsonObject result = new JsonObject();
                result.addProperty("newUser", other ? 1 : 0);
                result.addProperty("toBind", holder == null ? 1 : 0);
                result.addProperty("name", str(me, "nickname"));
                result.addProperty("notAllowBindOld", 0);
                result.addProperty("accoutType", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                JsonObject data = new JsonObject();
                data.add("verifyPhoneResult", result);
                return ok(data);
            }
            case "replace_phone.action": {
                // a new number for the account, confirmed by the code sent to its current one (send_by_auth)
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                String code = passport.lastCode(str(me, "phone"));
                if (code == null || !code.equals(r.p("authCode"))) return fail(Passport.BAD_CODE, "验证码错误或已过期");
                String phone = Passport.plain(r.p("cellphoneNumber"));
                if (phone.isEmpty()) return fail(Passport.BAD_PARAMS, "请输入手机号");
                if (!db.all("users", u -> phone.equals(str(u, "phone")) && num(u, "uid") != num(me, "uid")).isEmpty()) {
                    return fail(PHONE_TAKEN, "该手机号已绑定其他账号");
                }
                me.addProperty("phone", phone);
                me.addProperty("mobile", phone);
                if (!r.p("area_code").isEmpty()) me.addProperty("areaCode", r.p("area_code"));
                return ok(new JsonObject());
            }
            case "account_device_info.action": {
                // the account's main device (user data "masterDevice": deviceId, deviceName): this
                // device (1/1), another one (account_state 2 with its name), or none (0/0)
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                JsonObject main = me.has("masterDevice") ? me.getAsJsonObject("masterDevice") : null;
                JsonObject master = new JsonObject();
                boolean here = main != null && str(main, "deviceId").equals(r.p("device_id"));
                master.addProperty("account_state", main == null ? 0 : here ? 1 : 2);
                master.addProperty("device_state", main == null ? 0 : here ? 1 : 0);
                if (main != null) master.addProperty("device_name", str(main, "deviceName"));
                JsonObject online = new JsonObject();
                online.addProperty("is_over_limit", 0);
                JsonObject trust = new JsonObject();
                trust.addProperty("device_protect_status", here && Store.bool(me, "deviceProtect") ? 1 : 0);
                JsonObject data = new JsonObject();
                data.add("master", master);
                data.add("online", online);
                data.add("trust", trust);
                return ok(data);
            }
            case "get_online_device.action":
            case "get_online_detail.action": {
                // the device asking (its common params) and the logins the user's data holds
                // ("onlineDevices"): one row a device, or the logins of the device q_device_id
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                String only = name.startsWith("get_online_detail") ? r.p("q_device_id") : null;
                JsonArray list = new JsonArray();
                java.util.Set<String> listed = new java.util.HashSet<>();
                for (JsonElement e : logins(me, r)) {
                    String id = str(e.getAsJsonObject(), "deviceId");
                    if (only == null ? !listed.add(id) : !id.equals(only)) continue;
                    list.add(row(e.getAsJsonObject(), r, masterId(me)));
                }
                JsonObject data = new JsonObject();
                data.addProperty("max_num", 5);
                data.add("device_list", list);
                return ok(data);
            }
            case "kick_device.action": {
                // logs a device the data holds out of the account; the device asking can't be
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                String id = r.p("kick_device_id");
                JsonArray left = new JsonArray();
                if (me.has("onlineDevices")) {
                    for (JsonElement e : me.getAsJsonArray("onlineDevices")) {
                        if (!str(e.getAsJsonObject(), "deviceId").equals(id)) left.add(e);
                    }
                }
                if (id.equals(r.p("device_id")) || !me.has("onlineDevices") || left.size() == me.getAsJsonArray("onlineDevices").size()) {
                    return fail(Passport.BAD_PARAMS, "该设备不在线");
                }
                me.add("onlineDevices", left);
                return ok(new JsonObject());
            }
            case "set_mdevice.action":
            case "unbind_mdevice.action": {
                // this device becomes the account's main device (set_mdevice: requestType 24 turns one on, 25 takes it
                // over from another device) or, being it, stops being it (unbind_mdevice), once the code texted to the
                // account's phone (send_by_auth) is typed
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                String here = r.p("device_id");
                boolean set = name.startsWith("set_");
                if (here.isEmpty() || !set && !here.equals(masterId(me))) return fail(Passport.BAD_PARAMS, "本机不是主设备");
                if (!passport.spendCode(r, str(me, "phone"), r.p("authCode"))) return fail(Passport.BAD_CODE, "验证码错误或已过期");
                if (set) {
                    JsonObject main = new JsonObject();
                    main.addProperty("deviceId", here);
                    main.addProperty("deviceName", r.p("device_name"));
                    me.add("masterDevice", main);
                } else {
                    me.remove("masterDevice");
                }
                return ok(new JsonObject());
            }
            case "list_trust_device.action":
            case "get_online_for_trust.action":
            case "add_trust_device.action": {
                // the device lock's trusted devices (user data "trustDevices"; the main device is one
                // of them): the list (list_trust_device), the account's online devices that may be
                // added, with how many more may be (get_online_for_trust: P00917 none, P00920 no
                // room), and adding some of those (add_trust_device, ids joined by commas). Only
                // the main device, with the lock on (user data "deviceProtect"), manages them
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                if (!r.p("device_id").equals(masterId(me)) || !Store.bool(me, "deviceProtect")) return fail(Passport.BAD_PARAMS, "请先在主设备上开启设备锁");
                JsonArray trusted = me.has("trustDevices") ? me.getAsJsonArray("trustDevices") : new JsonArray();
                java.util.Set<String> trustedIds = new java.util.HashSet<>();
                trustedIds.add(masterId(me));
                for (JsonElement e : trusted) trustedIds.add(str(e.getAsJsonObject(), "deviceId"));
                if (name.startsWith("list_")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject row : devicesOf(me, r)) if (row.get("isMaster").getAsInt() == 1) list.add(row);
                    for (JsonElement e : trusted) list.add(row(e.getAsJsonObject(), r, masterId(me)));
                    JsonObject data = new JsonObject();
                    data.addProperty("max_num", TRUST_MAX);
                    data.add("device_list", list);
                    return ok(data);
                }
                JsonArray open = new JsonArray();
                for (JsonObject row : devicesOf(me, r)) if (!trustedIds.contains(str(row, "deviceId"))) open.add(row);
                int room = TRUST_MAX - trusted.size();
                if (room <= 0) return fail(TRUST_FULL, "信任设备数已达上限");
                if (name.startsWith("get_")) {
                    if (open.size() == 0) return fail(NO_ONLINE, "没有可添加的在线设备");
                    JsonObject data = new JsonObject();
                    data.addProperty("max_num", room);
                    data.add("device_list", open);
                    return ok(data);
                }
                java.util.List<String> ids = java.util.Arrays.asList(r.p("add_device_id").split(","));
                JsonArray added = new JsonArray();
                for (JsonElement e : open) if (ids.contains(str(e.getAsJsonObject(), "deviceId"))) added.add(e);
                if (added.size() == 0 || added.size() != ids.size()) return fail(Passport.BAD_PARAMS, "设备不在线或已是信任设备");
                if (added.size() > room) return fail(TRUST_FULL, "信任设备数已达上限");
                for (JsonElement e : added) {
                    JsonObject kept = new JsonObject();
                    for (String k : new String[] {"deviceId", "deviceName", "deviceType", "platform", "agenttype"}) kept.add(k, e.getAsJsonObject().get(k));
                    trusted.add(kept);
                }
                me.add("trustDevices", trusted);
                return ok(new JsonObject());
            }
            case "bind_info.action": {
                // the account's third-party bindings (user data "snsBinds": type, nickname) for
                // WeChat (29) and QQ (4), bound or not (passport.account.callbacks.ThirdPartyBindListCallback)
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                JsonArray list = new JsonArray();
                for (int type : new int[] {29, 4}) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("type", type);
                    slot.addProperty("isBind", false);
                    slot.addProperty("nickname", "");
                    if (me.has("snsBinds")) {
                        for (JsonElement e : me.getAsJsonArray("snsBinds")) {
                            if (num(e.getAsJsonObject(), "type") == type) {
                                slot.addProperty("isBind", true);
                                slot.addProperty("nickname", str(e.getAsJsonObject(), "nickname"));
                            }
                        }
                    }
                    list.add(slot);
                }
                return ok(list);
            }
            case "unbind_third.action": {
                // drops the binding of that type; a user whose data holds "verifyLevel" 2 must first
                // verify by SMS (P00703 with a token, passport.account.callbacks.SecondaryTokenStatusCallback)
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                if (num(me, "verifyLevel") == 2) {
                    JsonObject data = new JsonObject();
                    data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                    return Resp.json(200, Resp.envelope(VERIFY_FIRST, "请先验证手机号", data));
                }
                JsonArray left = new JsonArray();
                if (me.has("snsBinds")) {
                    for (JsonElement e : me.getAsJsonArray("snsBinds")) {
                        if (!str(e.getAsJsonObject(), "type").equals(r.p("type"))) left.add(e);
                    }
                }
                if (!me.has("snsBinds") || left.size() == me.getAsJsonArray("snsBinds").size()) {
                    return fail(Passport.BAD_PARAMS, "未绑定该账号");
                }
                me.add("snsBinds", left);
                return ok(new JsonObject());
            }
            case "check_acc.action": {
                // the accounts linked to this one (user data "linkedUids", those the server holds): the
                // account page shows its linked-accounts row with their number when there are any (app.bravavio.ui.AccountManageCallback)
                JsonObject me = passport.userFor(r.token());
                if (me == null) return fail(Passport.BAD_COOKIE, "登录已失效");
                int linked = 0;
                if (me.has("linkedUids")) {
                    for (JsonElement e : me.getAsJsonArray("linkedUids")) if (db.find("users", "uid", e.getAsLong()) != null) linked++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_open", linked > 0);
                data.addProperty("link_acc_num", String.valueOf(linked));
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** The account's main device (user data "masterDevice"), or "". */
    private static String masterId(JsonObject me) {
        return me.has("masterDevice") ? str(me.getAsJsonObject("masterDevice"), "deviceId") : "";
    }

    /** One row of a device list for the device asking (OnlineDeviceInfoParser's fields). */
    private static JsonObject row(JsonObject device, Req r, String master) {
        JsonObject row = device.deepCopy();
        row.addProperty("isCurrent", str(device, "deviceId").equals(r.p("device_id")) ? 1 : 0);
        row.addProperty("isMaster", str(device, "deviceId").equals(master) ? 1 : 0);
        return row;
    }

    /** The account's logins: the device asking (its common params), then those the user's data holds ("onlineDevices"). */
    private static JsonArray logins(JsonObject me, Req r) {
        JsonObject here = new JsonObject();
        here.addProperty("deviceId", r.p("device_id"));
        here.addProperty("deviceName", r.p("device_name"));
        here.addProperty("deviceType", r.p("device_type"));
        here.addProperty("platform", "Android");
        here.addProperty("agenttype", r.p("agenttype"));
        JsonArray logins = new JsonArray();
        logins.add(here);
        if (me.has("onlineDevices")) logins.addAll(me.getAsJsonArray("onlineDevices"));
        return logins;
    }

    /** The account's online devices, one row a device. */
    private static java.util.List<JsonObject> devicesOf(JsonObject me, Req r) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (JsonElement e : logins(me, r)) {
            if (!listed.add(str(e.getAsJsonObject(), "deviceId"))) continue;
            JsonObject row = row(e.getAsJsonObject(), r, masterId(me));
            row.addProperty("isOnline", 1);
            rows.add(row);
        }
        return rows;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Resp ok(Object data) {
        return Resp.json(200, Resp.envelope(Passport.OK, "", data));
    }

    private static Resp fail(String code, String msg) {
        return Resp.json(200, Resp.envelope(code, msg, null));
    }
}
