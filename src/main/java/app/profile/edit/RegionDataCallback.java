/*
 * Turns a region reply into the static lists CityPickerPopup reads, then continues with the login
 * response. Provinces come from the province object, whose keys are ids and whose values are
 * names, and are appended to UserProfile.profiles. Cities come from the city object, keyed by
 * province id, each an object mapping city id to name, and are stored per province in
 * PassportAccount.accountsByKey. Both success and failure end by calling applyLoginResponse with
 * the saved listener and login response.
 */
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
    public void onFailed(Object error) {
        EditPersonalInfoFragment.UserInfoCallback.applyLoginResponse(this.listener, this.loginResponse);
    }

    @Override // app.passport.util.ResponseListener
    public void onSuccess(JSONObject response) {
        if (response != null) {
            // A null body skips all parsing but still reaches applyLoginResponse below.
            JSONObject provinces = response.optJSONObject("province");
            if (provinces != null) {
                Iterator<String> keys = provinces.keys();
                while (keys.hasNext()) {
                    UserProfile province = new UserProfile();
                    province.userId = keys.next();
                    try {
                        // If getString throws, name stays unset and the empty check below drops
                        // the province.
                        province.name = provinces.getString(province.userId);
                    } catch (JSONException e) {
                        PassportHelper.log("Province", e.getMessage());
                    }
                    if (!StringUtils.isEmpty(province.userId) && !StringUtils.isEmpty(province.name)) {
                        // Provinces are appended, not replaced, so a repeated reply adds them
                        // again; e.g. two replies with 30 provinces each leave 60 entries.
                        UserProfile.profiles.add(province);
                    }
                }
            }
            JSONObject citiesByProvince = response.optJSONObject("city");
            if (citiesByProvince != null) {
                for (UserProfile userProfile : UserProfile.profiles) {
                    JSONObject provinceCities = null;
                    try {
                        // A province with no city entry throws here, is logged, and gets no list
                        // in accountsByKey.
                        provinceCities = citiesByProvince.getJSONObject(userProfile.userId);
                    } catch (JSONException e) {
                        PassportHelper.log("City", e.getMessage());
                    }
                    if (provinceCities != null) {
                        Iterator<String> cityIds = provinceCities.keys();
                        ArrayList<PassportAccount> cities = new ArrayList<>();
                        while (cityIds.hasNext()) {
                            String cityId = cityIds.next();
                            PassportAccount city = new PassportAccount();
                            // City records reuse PassportAccount fields: uid holds the province
                            // id, authCookie the city id and nickName the city name.
                            // CityItemClickListener matches on uid and authCookie.
                            city.uid = userProfile.userId;
                            city.authCookie = cityId;
                            try {
                                city.nickName = provinceCities.getString(cityId);
                            } catch (JSONException e) {
                                PassportHelper.log("City", e.getMessage());
                            }
                            if (!StringUtils.isEmpty(city.authCookie) && !StringUtils.isEmpty(city.nickName)) {
                                cities.add(city);
                            }
                        }
                        // put replaces any earlier list for the same province, so cities do not
                        // pile up the way provinces do.
                        PassportAccount.accountsByKey.put(userProfile.userId, cities);
                    }
                }
            }
        }
        EditPersonalInfoFragment.UserInfoCallback.applyLoginResponse(this.listener, this.loginResponse);
    }
}
