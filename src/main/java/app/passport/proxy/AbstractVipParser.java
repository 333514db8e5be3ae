package app.passport.proxy;

import app.passport.util.JsonParser;
import app.passport.core.authcheck.JsonHelper;
import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import com.iqiyi.passportsdk.model.UserInfo;
import app.exception.ExceptionReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractVipParser<T> implements JsonParser<T> {
    /**
     * Falls back to 0 when the field is absent.
     */
    public int getInt(JSONObject data, String name) {
        return JsonHelper.optJsonIntOrDefault(data, name, 0);
    }

    /**
     * Falls back to an empty string when the field is absent.
     */
    public String getString(JSONObject data, String name) {
        return JsonHelper.optJsonStringOrDefault(data, name, "");
    }

    /**
     * Rebuilds VIP state from scratch. The list is cleared or created, and all four typed slots
     * are reset to new empty objects before any element is read. A null or empty array leaves the
     * list empty and the slots blank.
     */
    public void parseVipList(JSONArray jSONArray, UserInfo.LoginResponse loginResponse) {
        if (loginResponse.mVipList == null) {
            // A copy-on-write list, so code iterating mVipList while it is refilled sees a stable
            // snapshot.
            loginResponse.mVipList = new CopyOnWriteArrayList<>();
        } else {
            loginResponse.mVipList.clear();
        }
        loginResponse.vip = new UserInfo.Vip();
        loginResponse.tennisVip = new UserInfo.TennisVip();
        loginResponse.funVip = new UserInfo.FunVip();
        loginResponse.sportVip = new UserInfo.SportVip();
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                // A bad element is reported and skipped; the rest of the array is still parsed.
                try {
                    UserInfo.VipListBean vipListBean = new UserInfo.VipListBean();
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // Every entry carries the response-level code and message along with its own
                    // fields.
                    vipListBean.f = loginResponse.code;
                    vipListBean.g = loginResponse.msg;
                    vipListBean.p = getString(jSONObject, "autoRenew");
                    vipListBean.h = getString(jSONObject, "level");
                    vipListBean.r = getString(jSONObject, "padiSign");
                    vipListBean.l = getString(jSONObject, "vipType");
                    vipListBean.j = getString(jSONObject, "payType");
                    vipListBean.i = getString(jSONObject, "status");
                    vipListBean.m = getString(jSONObject, "type");
                    vipListBean.o = getString(jSONObject, "surplus");
                    vipListBean.s = getString(jSONObject, "yearExpire");
                    // The deadline value is read from key t of the nested deadline object.
                    vipListBean.n = getString(JsonHelper.optJsonObject(jSONObject, "deadline"), "t");
                    // longestDeadline is kept as a long, while deadline stays a string in n.
                    vipListBean.u = JsonHelper.optJsonLongOrDefault(JsonHelper.optJsonObject(jSONObject, "longestDeadline"), "t", 0L);
                    vipListBean.t = getString(jSONObject, "superscript");
                    loginResponse.mVipList.add(vipListBean);
                    // Runs after the entry is added, so unknown types still appear in mVipList.
                    parseVip(vipListBean, loginResponse);
                } catch (JSONException e) {
                    ExceptionReporter.reportThrowableWithTag("AbsParser-->", e);
                }
            }
        }
    }

    /**
     * Copies one list entry into the slot for its vipType. An unknown type leaves all slots
     * unchanged.
     */
    public final void parseVip(UserInfo.VipListBean vipListBean, UserInfo.LoginResponse loginResponse) {
        String str = vipListBean.l;
        // 按会员类型写入对应的会员信息，未知类型忽略
        switch (str) {
            // All of these codes share the general vip slot. If several appear in the array, the
            // last one wins.
            case "1":
            case "3":
            case "4":
            case "6":
            case "16":
            case "19":
            case "20":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "26":
            case "27":
            case "28":
            case "29":
            case "30":
            case "31":
            case "32":
            case "33":
            case "34":
            case "35":
            case "36":
            case "37":
            case "38":
            case "39":
            case "40":
            case "41":
            case "42":
            case "43":
            case "44": {
                UserInfo.Vip vip = new UserInfo.Vip();
                vip.f = vipListBean.f;
                vip.h = vipListBean.h;
                vip.i = vipListBean.i;
                vip.j = vipListBean.j;
                vip.k = vipListBean.k;
                vip.l = vipListBean.l;
                vip.m = vipListBean.m;
                // n holds epoch milliseconds as text, with 0L passed as the fallback. A fallback
                // of 0 formats as the epoch start date. Output uses the default locale and time
                // zone, with year, month and day markers.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.n, 0L));
                vip.n = simpleDateFormat.format(date);
                vip.o = vipListBean.o;
                vip.q = vipListBean.q;
                vip.p = vipListBean.p;
                PassportHelper.logPassport("AbsParser-->", vip.toString());
                loginResponse.vip = vip;
                break;
            }
            // Only code 7 fills tennisVip; a later code-7 entry replaces an earlier one.
            case "7": {
                UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
                tennisVip.f = vipListBean.f;
                tennisVip.h = vipListBean.h;
                tennisVip.i = vipListBean.i;
                tennisVip.j = vipListBean.j;
                tennisVip.k = vipListBean.k;
                tennisVip.l = vipListBean.l;
                tennisVip.m = vipListBean.m;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.n, 0L));
                tennisVip.n = simpleDateFormat.format(date);
                tennisVip.o = vipListBean.o;
                tennisVip.q = vipListBean.q;
                tennisVip.p = vipListBean.p;
                PassportHelper.logPassport("AbsParser-->", tennisVip.toString());
                loginResponse.tennisVip = tennisVip;
                break;
            }
            // Only code 13 fills funVip; a later code-13 entry replaces an earlier one.
            case "13": {
                UserInfo.FunVip funVip = new UserInfo.FunVip();
                funVip.f = vipListBean.f;
                funVip.h = vipListBean.h;
                funVip.i = vipListBean.i;
                funVip.j = vipListBean.j;
                funVip.k = vipListBean.k;
                funVip.l = vipListBean.l;
                funVip.m = vipListBean.m;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.n, 0L));
                funVip.n = simpleDateFormat.format(date);
                funVip.o = vipListBean.o;
                funVip.q = vipListBean.q;
                funVip.p = vipListBean.p;
                PassportHelper.logPassport("AbsParser-->", funVip.toString());
                loginResponse.funVip = funVip;
                break;
            }
            // Only code 14 fills sportVip; a later code-14 entry replaces an earlier one.
            case "14": {
                UserInfo.SportVip sportVip = new UserInfo.SportVip();
                sportVip.f = vipListBean.f;
                sportVip.h = vipListBean.h;
                sportVip.i = vipListBean.i;
                sportVip.j = vipListBean.j;
                sportVip.k = vipListBean.k;
                sportVip.l = vipListBean.l;
                sportVip.m = vipListBean.m;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.n, 0L));
                sportVip.n = simpleDateFormat.format(date);
                sportVip.o = vipListBean.o;
                sportVip.q = vipListBean.q;
                sportVip.p = vipListBean.p;
                PassportHelper.logPassport("AbsParser-->", sportVip.toString());
                loginResponse.sportVip = sportVip;
                break;
            }
            // Entries with unmatched types stay in mVipList but set no slot.
            default:
                break;
        }
    }
}
