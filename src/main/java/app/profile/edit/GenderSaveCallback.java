/*
 * Handles the save reply for a gender change from EditPersonalInfoFragment. It maps genderCode 0
 * to the female label and 1 to the male label, shows the label in sexView, and refreshes the
 * fragment's progress. It also writes the code into a copy of the cached user info. The reply data
 * is never inspected, and a failure is ignored.
 */
package app.profile.edit;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PsdkHelper;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import app.util5.StringUtils;

public class GenderSaveCallback implements ResponseListener<String> {
    public final EditPersonalInfoFragment fragment;
    public final int genderCode;

    public GenderSaveCallback(EditPersonalInfoFragment fragment, int genderCode) {
        this.fragment = fragment;
        this.genderCode = genderCode;
    }

    @Override
    public void onSuccess(String data) {
        String genderResult = "";
        switch (genderCode) {
            case 0:
                genderResult = fragment.getString(R.string.psdk_edit_info_female);
                break;
            case 1:
                genderResult = fragment.getString(R.string.psdk_edit_info_male);
                break;
            // Any other code leaves the label empty, so sexView keeps its old text. The cached
            // gender is still set to that code, so 2 is stored as "2".
            default:
                break;
        }
        if (!StringUtils.isEmpty(genderResult)) {
            fragment.sexView.setText(genderResult);
            fragment.applyTextColor(fragment.sexView, false);
        }
        PsdkHelper.setGenderHidden(false);
        fragment.refreshProgress();
        //更新userInfo
        UserInfo userInfo = PassportHelper.copyUserInfo();
        userInfo.getLoginResponse().gender = String.valueOf(genderCode);
        PassportHelper.refreshUserInfo(userInfo);
    }

    @Override
    public void onFailed(Object error) {
    }
}
