/*
 * Base fragment for the steps of the multi-step info editor. It binds to the hosting
 * MultiEditInfoActivity on attach and sets up that activity's title bar once the view exists.
 * saveUserInfo sends a name, gender and birthday to the passport API, and a "success" reply
 * patches the cached login response and shows a success state whose callback calls goNext. Each
 * subclass picks the next step by implementing goNext.
 */
package app.profile.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;

import app.account.phone.LoginNavigator;
import passport.sdk.core.http.request.PassportApi;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import app.util5.StringUtils;

public abstract class EditInfoFragment extends Fragment {
    public MultiEditInfoActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // these fragments only work inside MultiEditInfoActivity.
        activity = (MultiEditInfoActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginNavigator.initTitleBar(activity);
    }

    public void saveUserInfo(final String uname, final String birthday, final String gender) {
        if (StringUtils.isActivityAvailable(activity)) {
            activity.showLoading(activity.getString(R.string.psdk_tips_saving), false);
        }
        // Empty strings stand for fields left unchanged; GenderFragment, for example, calls
        // saveUserInfo("", "", "1") to change gender only. The API takes the arguments in the
        // order uname, gender, birthday, which differs from this method's own order.
        PassportApi.updateUserInfo(uname, gender, birthday, "", "", "", new ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the fragment is detached, and returning here keeps
                // the callback away from the activity and from resources.
                if (!isAdded()) return;
                if (!TextUtils.isEmpty(response) && response.equals("success")) {
                    activity.updateLoadingCallback(true, "保存成功", new SaveResultCallback(EditInfoFragment.this));
                    UserInfo userInfo = PassportHelper.copyUserInfo();
                    // Only non-empty arguments overwrite the copied user info, so an empty field
                    // keeps its cached value.
                    if (!TextUtils.isEmpty(uname)) {
                        userInfo.getLoginResponse().uname = uname;
                    }
                    if (!TextUtils.isEmpty(birthday)) {
                        userInfo.getLoginResponse().birthday = birthday;
                    }
                    if (!TextUtils.isEmpty(gender)) {
                        userInfo.getLoginResponse().gender = gender;
                    }
                    PassportHelper.refreshUserInfo(userInfo);
                } else if (response.startsWith("P00181")) {
                    int index = response.indexOf('#');
                    activity.dismissLoading();
                    PassportHelper.showLoginErrorAlert(activity, response.substring(index + 1), null);
                } else {
                    activity.updateLoadingCallback(false, response, null);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (!isAdded()) return;
                activity.updateLoadingCallback(false, getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        });
    }

    public abstract void goNext();
}
