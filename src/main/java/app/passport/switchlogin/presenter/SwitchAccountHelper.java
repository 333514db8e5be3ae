/*
 * Persists the switch-account list. Each LoginInfo becomes a JSON object with eight fixed keys,
 * the objects are added to one JSONArray in list order, and the array's text is saved under
 * psdk_switch_key in a named store through PassportHelper.saveString.
 */
package app.passport.switchlogin.presenter;

import androidx.annotation.NonNull;

import app.authcheck.PassportHelper;
import app.authcheck.PsdkUtils;
import passport.login.model.LoginInfo;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 切换账号数据工具类
 */
public final class SwitchAccountHelper {

    public SwitchAccountHelper() {

    }
    /**
     * 保存账号列表详细数据
     * @param dataList LoginInfo对象列表
     */
    void saveAccountList(@NonNull List<LoginInfo> dataList) {
        // A null list throws before anything is written. An empty list is still saved, as the text
        // of an empty array.
        Intrinsics.checkParameterIsNotNull(dataList, "dataList");

        JSONArray jsArray = new JSONArray();

        for (LoginInfo loginInfo : dataList) {
            JSONObject object = new JSONObject();
            PassportHelper.putJsonValue(object, "user_icon", loginInfo.userIconUrl);
            PassportHelper.putJsonValue(object, "user_name", loginInfo.userNickname);
            PassportHelper.putJsonValue(object, "user_vip_level", loginInfo.userVipLevel);
            PassportHelper.putJsonValue(object, "user_phone_num", loginInfo.userPhoneNum);
            PassportHelper.putJsonValue(object, "user_id", loginInfo.userId);
            PassportHelper.putJsonValue(object, "user_token", loginInfo.userToken);
            PassportHelper.putJsonValue(object, "user_add_time", loginInfo.addTime);
            PassportHelper.putJsonValue(object, "user_expire_time", loginInfo.expireTime);
            jsArray.put(object);
        }
        // There is a single save after the loop, so an exception thrown while building the objects
        // means nothing is saved.
        PassportHelper.saveString("psdk_switch_key",
                jsArray.toString(),
                "com.velreren.video.psdk.switch");
    }
}
