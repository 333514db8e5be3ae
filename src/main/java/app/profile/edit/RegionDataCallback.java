package app.profile.edit;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.model.PassportAccount;
import app.passport.model.UserProfile;
import app.passport.util.ResponseListener;
import app.util5.StringUtils;

public class RegionDataCallback implements ResponseListener<JSONObject> {
    public final EditPersonalInfoFragment.UserInfoCallback listener;
    public final UserInfo.LoginResponse loginResponse;

    public RegionDataCallback(EditPersonalInfoFragment.UserInfoCallback userInfoCallback, UserInfo.LoginResponse loginResponse) {
        this.listener = userInfoCallback;
        this.loginResponse = loginResponse;
    }

    @Override // app.passport.util.ResponseListener
    public void onFailed(Object obj) {
        // Failure to load regions still applies the login response, so the caller continues
        // without region data.
        EditPersonalInfoFragment.UserInfoCallback.applyLoginResponse(this.listener, this.loginResponse);
    }

    @Override // app.passport.util.ResponseListener
    public void onSuccess(JSONObject jSONObject) {
        // Provinces are parsed first because the city pass looks up cities by each stored
        // province's id.
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("province");
            if (optJSONObject != null) {
                Iterator<String> keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    UserProfile provider = new UserProfile();
                    provider.userId = keys.next();
                    try {
                        // A non-string value leaves name null; the emptiness check below then
                        // drops that province.
                        provider.name = optJSONObject.getString(provider.userId);
                    } catch (JSONException e2) {
                        PassportHelper.log("Province", e2.getMessage());
                    }
                    if (!StringUtils.isEmpty(provider.userId) && !StringUtils.isEmpty(provider.name)) {
                        // Provinces append to a shared static list; nothing here clears it, so
                        // repeated loads can add duplicates.
                        UserProfile.profiles.add(provider);
                    }
                }
            }
            JSONObject optJSONObject2 = jSONObject.optJSONObject("city");
            if (optJSONObject2 != null) {
                for (UserProfile userProfile : UserProfile.profiles) {
                    JSONObject jSONObject2 = null;
                    try {
                        // A province with no city object is logged and left without an entry in
                        // accountsByKey.
                        jSONObject2 = optJSONObject2.getJSONObject(userProfile.userId);
                    } catch (JSONException e3) {
                        PassportHelper.log("City", e3.getMessage());
                    }
                    if (jSONObject2 != null) {
                        Iterator<String> keys2 = jSONObject2.keys();
                        ArrayList<PassportAccount> arrayList = new ArrayList<>();
                        while (keys2.hasNext()) {
                            String next = keys2.next();
                            PassportAccount passportAccount = new PassportAccount();
                            // Each city stores its province id in uid and its own id in
                            // authCookie, so one city is identified by both.
                            passportAccount.uid = userProfile.userId;
                            passportAccount.authCookie = next;
                            try {
                                passportAccount.nickName = jSONObject2.getString(next);
                            } catch (JSONException e4) {
                                PassportHelper.log("City", e4.getMessage());
                            }
                            if (!StringUtils.isEmpty(passportAccount.authCookie) && !StringUtils.isEmpty(passportAccount.nickName)) {
                                arrayList.add(passportAccount);
                            }
                        }
                        // Overwrites any earlier list for the province, even with an empty one
                        // when all its cities are invalid.
                        PassportAccount.accountsByKey.put(userProfile.userId, arrayList);
                    }
                }
            }
        }
        // Runs whether or not the JSON was null, so the caller always proceeds.
        EditPersonalInfoFragment.UserInfoCallback.applyLoginResponse(this.listener, this.loginResponse);
    }
}
