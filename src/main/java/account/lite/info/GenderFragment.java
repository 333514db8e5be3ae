/*
 * Lets the user pick a gender from a radio group and saves it through
 * PassportUtils.updateUserInfo. The choice is held in the gender field until the response callback
 * copies it into the cached user info. The save button is disabled while a request runs and
 * re-enabled on either response. After a successful save the page either continues to
 * BirthdayFragment, when the birthday is still hidden and isAgreed is false, or closes via
 * resetAndFinish.
 */
package account.lite.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.passport.lite.ui.BaseLoginFragment;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class GenderFragment extends BaseLoginFragment {

    /**
     * Starts as -1 and is set to 1 or 0 by the check listener below, which also enables save.
     */
    public String gender = "-1";

    public RadioGroup genderGroup;
    public TextView titleView;
    public ImageView closeButton;
    public TextView saveButton;
    public View rootView;

    @Override
    public View createView(Bundle savedInstanceState) {

        rootView = View.inflate(activity, activity.isPadApp() ? R.layout.psdk_half_info_gender_select_land : R.layout.psdk_half_info_gender_select, null);
        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        genderGroup = rootView.findViewById(R.id.psdk_half_info_gender_group);
        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        titleView.setText(R.string.psdk_half_info_select_gender_title);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The left option maps to 1; any other checked id, including -1 when the group is
                // cleared, maps to 0.
                if (checkedId == R.id.psdk_half_info_images_left) {
                    gender = "1";
                } else {
                    gender = "0";
                }
                saveButton.setEnabled(true);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled before the request so a second tap cannot send a duplicate update while
                // one is pending.
                saveButton.setEnabled(false);
                activity.showLoading(getString(R.string.psdk_tips_saving), true);
                PassportUtils.updateUserInfo("", gender, "", "", "", "", new ResponseListener() {
                    @Override
                    public void onFailed(Object o) {
                        // If the fragment was removed meanwhile nothing is touched, and the button
                        // stays disabled.
                        if (!isAdded()) {
                            return;
                        }
                        saveButton.setEnabled(true);
                        activity.dismissLoading();
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        String result = (String) o;
                        if (!isAdded()) {
                            return;
                        }
                        saveButton.setEnabled(true);
                        activity.dismissLoading();
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            UserInfo userInfo = PassportHelper.copyUserInfo();
                            userInfo.getLoginResponse().gender = gender;
                            PassportHelper.refreshUserInfo(userInfo);
                            PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_success);
                            PassportHelper.setGenderHidden(false);
                            // Chains to the birthday page only when that field is still hidden and
                            // isAgreed is false; otherwise the flow ends here.
                            if (PassportHelper.isBirthdayHidden() && !PassportConfig.Holder.INSTANCE.isAgreed) {
                                BirthdayFragment.launch(activity);
                            } else {
                                resetAndFinish();
                            }
                        } else {
                            // Same handling as the birthday page: a P00181 prefix shows the text
                            // after the first '#' in an alert, and anything else gets a generic
                            // failure toast.
                            if (result.startsWith("P00181")) {
                                int s = result.indexOf("#");
                                PassportHelper.showLoginErrorAlert(activity, result.substring(s + 1), null);
                            } else {
                                PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_failed);
                            }
                        }
                    }
                });
                
                // Sent after updateUserInfo returns, whatever the outcome of the save.
                PassportStatistics.sendPassportPingbackNow("psprt_gend_ok", "psprt_embed_gend");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the birthday page's close button, this one goes through resetAndFinish.
                resetAndFinish();
                PassportStatistics.sendPassportPingbackNow("psprt_close", "psprt_embed_gend");
            }
        });

        PassportStatistics.sendAltActPingbackNow("psprt_embed_gend");

        return rootView;
    }

    @Override
    public void handleBack() {
        resetAndFinish();
    }

    /**
     * Shows a new instance on the activity under the tag LiteGenderUI.
     */
    public static void launch(LiteAccountActivity activity) {
        GenderFragment page = new GenderFragment();
        page.showPage(activity, "LiteGenderUI");
    }
}
