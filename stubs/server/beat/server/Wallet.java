/*
 * Part of the local server (see BeatServer): the wallet's pay-password service. Its calls carry
 * their fields encrypted in "content" by the white-box crypto library, whose stand-in is
 * stubs/native/whitebox.c; open() reads them back the same way (and w_h must name that library's
 * version where it is sent). It serves the card-verify page's card (security/card/get), the SMS
 * code of a check by identity, bank card or old password (security/sendsms) and its check
 * (security/verifyCode, which gives a one-time phone token), the identity check
 * (security/id/valid), the password rule (security/pwd/rule), setting, modifying or retrieving
 * the pay password with the phone token (security/info/set, pwd/modify, pwd/retrieve, signed),
 * and a wallet user's first pay password from the small-change pages
 * (pay-web-wallet/upgrade/setUserPwd). Each field is checked against what the server holds: the
 * certified holder's name and ID number, the card bound, the phone and the code texted to it.
 */
package beat.server;

import static beat.server.Store.num;
import static beat.server.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import beat.server.BeatServer.Req;
import beat.server.BeatServer.Resp;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class Wallet {
    /** The type the app's CryptoToolbox encrypts with, and the version the library names for it. */
    static final int TYPE = 0x65;
    static final String VERSION = "wb1-" + TYPE;
    /** The key the set/modify/retrieve calls are signed with (PayCodePresenter.encryptPassword). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private final BeatServer server;
    private final Store db;
    private final SecureRandom random = new SecureRandom();
    /** Full numbers of the cards bound in the wallet (card id to number); the card lists show the last four only. */
    final Map<String, String> cardNumbers = new HashMap<>();
    /** SMS keys handed out: the user, the phone and the code texted to it. */
    private final Map<String, JsonObject> smsKeys = new HashMap<>();
    /** One-time phone tokens of a passed SMS check, to the user's uid. */
    private final Map<String, Long> phoneTokens = new HashMap<>();

    Wallet(BeatServer server) {
        this.server = server;
        this.db = server.store;
    }

    /** The code last texted to a phone for a wallet check, or null. */
    String lastCode(String phone) {
        String code = null;
        for (JsonObject o : smsKeys.values()) if (str(o, "phone").equals(phone)) code = str(o, "code");
        return code;
    }

    /** The answer of a wallet pay-password call, or null when the path is none of them. */
    Resp handle(Req r) {
        String p = r.path;
        if (!p.startsWith("/security/") && !p.equals("/pay-web-wallet/upgrade/setUserPwd")) return null;
        String op = p.substring(p.indexOf('/', 1) + 1);
        if (!java.util.Arrays.asList("card/get", "sendsms", "verifyCode", "id/valid", "pwd/rule", "info/set", "pwd/modify",
                "pwd/retrieve", "upgrade/setUserPwd").contains(op)) return null;
        JsonObject c = open(r);
        if (c == null) return answer("ERR00000", "参数错误", null);
        JsonObject me = server.passport.userFor(str(c, "authcookie"));
        if (me == null) return answer("Q00002", "请先登录", null);
        long uid = num(me, "uid");
        JsonObject o = new JsonObject();
        switch (op) {
            case "card/get": {
                // the card-verify page: the cards to verify with, the number and the holder's ID typed in, the certified name shown
                com.google.gson.JsonArray cards = server.outside.boundCards.getOrDefault(String.valueOf(uid), new com.google.gson.JsonArray());
                if (cards.size() == 0) return answer("CARD00005", "未绑定银行卡", null);
                o.addProperty("card_num_display", true);
                o.addProperty("real_name_display", true);
                o.addProperty("real_name", str(me, "realName"));
                o.addProperty("cert_num_display", true);
                o.addProperty("cert_num", "");
                o.addProperty("card_cvv2_display", false);
                o.addProperty("card_validity_display", false);
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (JsonElement e : cards) {
                    JsonObject card = e.getAsJsonObject().deepCopy();
                    card.addProperty("card_type", "1");
                    card.addProperty("bank_code", cardNumbers.getOrDefault(str(card, "card_id"), "").replaceAll("^(\\d{6}).*", "$1"));
                    list.add(card);
                }
                o.add("card_list", list);
                return answer("SUC00000", "", o);
            }
            case "id/valid":
                if (!holder(me, str(c, "real_name"), str(c, "card_id"))) return answer("ERR00101", "姓名或身份证号有误", null);
                return answer("SUC00000", "", null);
            case "sendsms": {
                String type = str(c, "verifyType");
                if (type.equals("1") && !holder(me, str(c, "real_name"), str(c, "card_id"))) {
                    return answer("ERR00101", "姓名或身份证号有误", null);
                }
                if (type.equals("0")) {
                    // the card page: the bound card chosen, its number typed, the holder's ID number (sent under real_name), the phone
                    String cardId = str(c, "user_card_id");
                    if (!cardId.startsWith(uid + "-") || !str(c, "card_num").equals(cardNumbers.get(cardId))) {
                        return answer("CARD00004", "银行卡信息有误", null);
                    }
                    if (!holder(me, str(me, "realName"), str(c, "real_name"))) return answer("ERR00101", "姓名或身份证号有误", null);
                    if (!str(c, "user_mobile").equals(str(me, "phone"))) return answer("ERR00102", "手机号与银行预留手机号不符", null);
                }
                if (type.equals("2") && (str(me, "payPassword").isEmpty() || !str(c, "password").equals(str(me, "payPassword")))) {
                    return answer("ERR00004", "支付密码错误", null);
                }
                if (!type.matches("[012]")) return answer("ERR00000", "参数错误", null);
                if (str(me, "phone").isEmpty()) return answer("ERR00102", "请先绑定手机号", null);
                JsonObject sent = new JsonObject();
                sent.addProperty("uid", uid);
                sent.addProperty("phone", str(me, "phone"));
                sent.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
                String key = UUID.randomUUID().toString().replace("-", "");
                smsKeys.put(key, sent);
                BeatServer.LOG.info("SMS code for the wallet check of " + str(me, "phone") + ": " + str(sent, "code"));
                o.addProperty("sms_key", key);
                return answer("SUC00000", "", o);
            }
            case "verifyCode": {
                JsonObject sent = smsKeys.get(str(c, "sms_key"));
                if (sent == null || num(sent, "uid") != uid) return answer("SMS00001", "请先获取验证码", null);
                if (!str(sent, "code").equals(str(c, "sms_code"))) return answer("SMS00002", "验证码错误", null);
                smsKeys.remove(str(c, "sms_key"));
                String token = UUID.randomUUID().toString().replace("-", "");
                phoneTokens.put(token, uid);
                o.addProperty("phone_token", token);
                return answer("SUC00000", "", o);
            }
            case "pwd/rule":
                return ruleBroken(str(c, "password")) ? answer("ERR00104", "密码过于简单，请重新设置", null) : answer("SUC00000", "", null);
            case "upgrade/setUserPwd":
                // a wallet user's first pay password, set after paying (the small-change pages)
                if (!Store.bool(me, "wallet")) return answer("ERR00107", "未开通钱包", null);
                if (!str(me, "payPassword").isEmpty()) return answer("ERR00105", "已设置支付密码", null);
                if (ruleBroken(str(c, "pwd"))) return answer("ERR00104", "密码过于简单，请重新设置", null);
                me.addProperty("payPassword", str(c, "pwd"));
                return answer("SUC00000", "", null);
            default: {
                // info/set, pwd/modify, pwd/retrieve: the new password, with the phone token of the SMS check just passed, signed
                TreeMap<String, String> signed = new TreeMap<>();
                for (Map.Entry<String, JsonElement> e : c.entrySet()) if (!e.getKey().equals("sign")) signed.put(e.getKey(), e.getValue().getAsString());
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    if (!e.getValue().isEmpty()) text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                }
                if (!Outside.md5((text + SIGN_KEY).getBytes(StandardCharsets.UTF_8)).equals(str(c, "sign"))) return answer("ERR00000", "签名错误", null);
                Long tokenUid = phoneTokens.remove(str(c, "phone_token"));
                if (tokenUid == null || tokenUid != uid) return answer("ERR00103", "验证已失效，请重新验证", null);
                if (ruleBroken(str(c, "password"))) return answer("ERR00104", "密码过于简单，请重新设置", null);
                me.addProperty("payPassword", str(c, "password"));
                return answer("SUC00000", "", null);
            }
        }
    }

    /** The certified holder's own name and ID number (the check letter in either case). */
    private static boolean holder(JsonObject me, String name, String idNumber) {
        return Store.bool(me, "certified") && !name.isEmpty() && name.equals(str(me, "realName"))
            && idNumber.equalsIgnoreCase(str(me, "idNumber"));
    }

    /** A pay password is six digits, not all one digit nor a run up or down (123456, 987654). */
    static boolean ruleBroken(String password) {
        if (!password.matches("\\d{6}")) return true;
        boolean same = true, up = true, down = true;
        for (int i = 1; i < 6; i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    private static Resp answer(String code, String msg, JsonObject data) {
        return Resp.json(200, Resp.envelope(code, msg, data));
    }

    /** The call's encrypted content read back as JSON; null when it doesn't decode (or w_h names another library). */
    private static JsonObject open(Req r) {
        if (r.params.containsKey("w_h") && !r.p("w_h").equals(VERSION)) return null;
        String text = decrypt(r.p("content"));
        if (text == null) return null;
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** stubs/native/whitebox.c's decryptData: "wb1." + base64url(nonce 8, the encoded bytes, tag 4). */
    static String decrypt(String content) {
        if (!content.startsWith("wb1.")) return null;
        byte[] all;
        try {
            all = Base64.getUrlDecoder().decode(content.substring(4));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (all.length < 12) return null;
        int n = all.length - 12;
        long key = typeKey(), seed = 0, word = 0;
        for (int i = 0; i < 8; i++) seed = seed << 8 | (all[i] & 0xff);
        long[] state = {seed ^ key};
        int prev = (int) (key & 0xff);
        byte[] plain = new byte[n];
        for (int i = 0; i < n; i++) {
            if (i % 8 == 0) word = splitmix(state);
            int k = (int) (word >>> (8 * (i % 8))) & 0xff;
            int c = all[8 + i] & 0xff;
            plain[i] = (byte) (((c - prev) & 0xff) ^ k);
            prev = c;
        }
        int mask = (int) splitmix(state);
        int sent = 0;
        for (int i = 0; i < 4; i++) sent = sent << 8 | (all[8 + n + i] & 0xff);
        if ((fnv32(fnv32(0x811c9dc5, all, 0, 8), plain, 0, n) ^ mask) != sent) return null;
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static long typeKey() {
        long h = 0xcbf29ce484222325L;
        for (byte b : "beat whitebox stand-in".getBytes(StandardCharsets.US_ASCII)) h = (h ^ (b & 0xff)) * 0x100000001b3L;
        return h ^ TYPE;
    }

    private static long splitmix(long[] state) {
        long z = (state[0] += 0x9E3779B97F4A7C15L);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private static int fnv32(int h, byte[] p, int from, int n) {
        for (int i = from; i < from + n; i++) h = (h ^ (p[i] & 0xff)) * 16777619;
        return h;
    }
}
