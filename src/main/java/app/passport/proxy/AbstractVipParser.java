/*
 * Base for JSON parsers of login responses. It turns a VIP array into a list of VipListBean
 * records and fills four per-category VIP objects on the same LoginResponse. parseVipList first
 * empties the list and puts fresh objects in the four category slots. It then reads each array
 * element into a bean, appends it, and hands it to parseVip, which copies its fields into the slot
 * chosen by vType. The LoginResponse is shared state that both methods write into, and its code
 * and msg must already be set before parsing.
 */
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

/**
 * Subclasses still supply parse; this class adds only the field helpers and the VIP parsing they
 * share.
 */
public abstract class AbstractVipParser<T> implements JsonParser<T> {
    /**
     * Passes 0 as the fallback for an absent or unreadable integer field.
     */
    public int getInt(JSONObject data, String name) {
        return JsonHelper.optJsonIntOrDefault(data, name, 0);
    }

    /**
     * parseVipList reads every string field through this helper, so "" is the fallback passed for
     * each of them.
     */
    public String getString(JSONObject data, String name) {
        return JsonHelper.optJsonStringOrDefault(data, name, "");
    }

    /**
     * Rebuilds the VIP state of loginResponse from jSONArray; a null or empty array leaves an
     * empty list and four fresh, unfilled category objects. Entries keep array order, and in each
     * category the last matching entry is the one left in its slot.
     */
    public void parseVipList(JSONArray jSONArray, UserInfo.LoginResponse loginResponse) {
        // Reusing and clearing the existing list keeps repeated calls from piling up entries from
        // earlier responses; a CopyOnWriteArrayList lets readers iterate while entries are added.
        if (loginResponse.mVipList == null) {
            loginResponse.mVipList = new CopyOnWriteArrayList<>();
        } else {
            loginResponse.mVipList.clear();
        }
        // Fresh category objects are set up front so a category absent from this array does not
        // keep data from a previous parse.
        loginResponse.vip = new UserInfo.Vip();
        loginResponse.tennisVip = new UserInfo.TennisVip();
        loginResponse.funVip = new UserInfo.FunVip();
        loginResponse.sportVip = new UserInfo.SportVip();
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                // A JSONException from one element, such as an element that is not an object, is
                // reported and skips only that element; the loop goes on with the next index.
                try {
                    UserInfo.VipListBean vipListBean = new UserInfo.VipListBean();
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // Every bean carries the response-level code and msg, so these must be on
                    // loginResponse before this call.
                    vipListBean.code = loginResponse.code;
                    vipListBean.msg = loginResponse.msg;
                    vipListBean.autoRenew = getString(jSONObject, "autoRenew");
                    vipListBean.level = getString(jSONObject, "level");
                    vipListBean.paidSign = getString(jSONObject, "padiSign");
                    vipListBean.vType = getString(jSONObject, "vipType");
                    vipListBean.payType = getString(jSONObject, "payType");
                    vipListBean.status = getString(jSONObject, "status");
                    vipListBean.type = getString(jSONObject, "type");
                    vipListBean.channel = getString(jSONObject, "surplus");
                    vipListBean.yearExpire = getString(jSONObject, "yearExpire");
                    // deadline is the "t" field of a nested "deadline" object, kept as a string
                    // here and formatted as a date in parseVip; longestDeadline is read the same
                    // way but stored as a long with 0 as fallback.
                    vipListBean.deadline = getString(JsonHelper.optJsonObject(jSONObject, "deadline"), "t");
                    vipListBean.longestDeadline = JsonHelper.optJsonLongOrDefault(JsonHelper.optJsonObject(jSONObject, "longestDeadline"), "t", 0L);
                    vipListBean.remark = getString(jSONObject, "superscript");
                    // The bean is added before parseVip runs, so the list also holds entries whose
                    // vipType matches no category.
                    loginResponse.mVipList.add(vipListBean);
                    parseVip(vipListBean, loginResponse);
                } catch (JSONException e) {
                    ExceptionReporter.reportThrowableWithTag("AbsParser-->", e);
                }
            }
        }
    }

    /**
     * Copies one bean into the category slot its vType selects, replacing what that slot held.
     * Example: entries with vipType "1" then "4" both map to vip, so vip ends with the "4" entry's
     * fields while mVipList holds both. vType must not be null, since a switch on a null String
     * throws NullPointerException.
     */
    public final void parseVip(UserInfo.VipListBean vipListBean, UserInfo.LoginResponse loginResponse) {
        String str = vipListBean.vType;
        // 按会员类型写入对应的会员信息，未知类型忽略
        switch (str) {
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
                // All of these codes share the general vip slot; each case builds a new object
                // rather than updating the old one.
                UserInfo.Vip vip = new UserInfo.Vip();
                vip.code = vipListBean.code;
                vip.level = vipListBean.level;
                vip.status = vipListBean.status;
                vip.payType = vipListBean.payType;
                vip.name = vipListBean.name;
                vip.vType = vipListBean.vType;
                vip.type = vipListBean.type;
                // A formatter per call avoids sharing one SimpleDateFormat, which is not
                // thread-safe; the pattern gives a four-digit year, two-digit month and day, each
                // followed by its Chinese unit character, in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                // deadline is read as milliseconds since the epoch, with 0 passed to parseLong as
                // the fallback; a value of 0 formats as the epoch day in the device time zone.
                date.setTime(StringUtils.parseLong(vipListBean.deadline, 0L));
                vip.deadline = simpleDateFormat.format(date);
                vip.channel = vipListBean.channel;
                vip.validUntil = vipListBean.validUntil;
                vip.autoRenew = vipListBean.autoRenew;
                // Logs the whole resulting object through its toString under the same tag used for
                // error reports.
                PassportHelper.logPassport("AbsParser-->", vip.toString());
                loginResponse.vip = vip;
                break;
            }
            case "7": {
                // Code "7" alone fills tennisVip; the field copying and date formatting match the
                // general case.
                UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
                tennisVip.code = vipListBean.code;
                tennisVip.level = vipListBean.level;
                tennisVip.status = vipListBean.status;
                tennisVip.payType = vipListBean.payType;
                tennisVip.name = vipListBean.name;
                tennisVip.vType = vipListBean.vType;
                tennisVip.type = vipListBean.type;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.deadline, 0L));
                tennisVip.deadline = simpleDateFormat.format(date);
                tennisVip.channel = vipListBean.channel;
                tennisVip.validUntil = vipListBean.validUntil;
                tennisVip.autoRenew = vipListBean.autoRenew;
                PassportHelper.logPassport("AbsParser-->", tennisVip.toString());
                loginResponse.tennisVip = tennisVip;
                break;
            }
            case "13": {
                // Code "13" alone fills funVip, built the same way.
                UserInfo.FunVip funVip = new UserInfo.FunVip();
                funVip.code = vipListBean.code;
                funVip.level = vipListBean.level;
                funVip.status = vipListBean.status;
                funVip.payType = vipListBean.payType;
                funVip.name = vipListBean.name;
                funVip.vType = vipListBean.vType;
                funVip.type = vipListBean.type;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.deadline, 0L));
                funVip.deadline = simpleDateFormat.format(date);
                funVip.channel = vipListBean.channel;
                funVip.validUntil = vipListBean.validUntil;
                funVip.autoRenew = vipListBean.autoRenew;
                PassportHelper.logPassport("AbsParser-->", funVip.toString());
                loginResponse.funVip = funVip;
                break;
            }
            case "14": {
                // Code "14" alone fills sportVip, built the same way.
                UserInfo.SportVip sportVip = new UserInfo.SportVip();
                sportVip.code = vipListBean.code;
                sportVip.level = vipListBean.level;
                sportVip.status = vipListBean.status;
                sportVip.payType = vipListBean.payType;
                sportVip.name = vipListBean.name;
                sportVip.vType = vipListBean.vType;
                sportVip.type = vipListBean.type;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date date = new Date();
                date.setTime(StringUtils.parseLong(vipListBean.deadline, 0L));
                sportVip.deadline = simpleDateFormat.format(date);
                sportVip.channel = vipListBean.channel;
                sportVip.validUntil = vipListBean.validUntil;
                sportVip.autoRenew = vipListBean.autoRenew;
                PassportHelper.logPassport("AbsParser-->", sportVip.toString());
                loginResponse.sportVip = sportVip;
                break;
            }
            default:
                break;
        }
    }
}
