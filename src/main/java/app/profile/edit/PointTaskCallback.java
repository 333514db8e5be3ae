package app.profile.edit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.flow.ErrorCallback;
import app.passport.core.authcheck.JsonHelper;
import app.common.text.util.BundleFactory;
import app.authcheck.PassportHelper;

public class PointTaskCallback implements ErrorCallback {
    public final EditPersonalInfoFragment fragment;

    public PointTaskCallback(EditPersonalInfoFragment editPersonalInfoFragment) {
        this.fragment = editPersonalInfoFragment;
    }

    @Override // app.account.flow.ErrorCallback
    public void onError(String str, String str2) {
        BundleFactory.logConcat("judgeIfHasPointTask failed : ", str2, "PhoneEditPersonalInfoUI");
        this.fragment.hasPointTask = false;
    }

    @Override // app.account.flow.ErrorCallback
    public void onException(Throwable th) {
        PassportHelper.log("PhoneEditPersonalInfoUI", "onNetworkError, so not guide point task");
        this.fragment.hasPointTask = false;
    }

    @Override // app.account.flow.ErrorCallback
    public void onSuccess(Object obj) {
        // Expects data as an array of arrays of objects with channelCode.
        JSONArray optJsonArray = JsonHelper.optJsonArray((JSONObject) obj, "data");
        if (optJsonArray == null || optJsonArray.length() == 0) {
            this.fragment.hasPointTask = false;
            PassportHelper.log("PhoneEditPersonalInfoUI", "jsonArray is Null ,so not guide point task");
            return;
        }
        for (int i2 = 0; i2 < optJsonArray.length(); i2++) {
            JSONArray jSONArray = null;
            // This check always holds inside the loop.
            if (i2 >= 0 && i2 < optJsonArray.length()) {
                jSONArray = optJsonArray.optJSONArray(i2);
            }
            if (!(jSONArray == null || jSONArray.length() == 0)) {
                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                    String channelCode = JsonHelper.optJsonString(JsonHelper.optJsonObjectAt(jSONArray, i3), "channelCode");
                    // A Portrait or Nickname task turns the guide on; the break only leaves the
                    // inner array, so later arrays can trigger the update again.
                    if ("Portrait".equals(channelCode) || "Nickname".equals(channelCode)) {
                        this.fragment.hasPointTask = true;
                        this.fragment.updatePointGuide();
                        break;
                    }
                }
            }
        }
    }
}
