/*
 * Shows a half-screen page for editing and saving the account nickname. The fragment is the
 * NicknameEditor's ProfileEditView, so the editor's calls to dismissLoading, showContent and
 * showEmpty drive the save button and loading dialog. The draft nickname is kept in LoginState's
 * bizToken field, which refills the input when the page is built again. Saving checks the GBK byte
 * length, sends the update, and on success refreshes the cached user and then completes login,
 * opens the gender or birthday page, or finishes.
 */
package account.lite.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;
import app.passport.lite.ui.BaseLoginFragment;
import app.passport.profile.NicknameEditor;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.profile.edit.ProfileEditView;
import agent.response.LoginState;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SingleNicknameFragment extends BaseLoginFragment implements ProfileEditView {
    public ImageView closeButton;
    public TextView saveButton;
    public TextView titleView;
    public NicknameEditor nicknameEditor;
    public View rootView;

    @Override
    public View createView(Bundle rootBundle) {
        // LoginState is a shared singleton; bizToken is written in dismissLoading and read here to
        // restore the draft with the cursor at its end.
        LoginState loginState = LoginState.Holder.INSTANCE;
        rootView = View.inflate(activity, activity.isPadApp() ? R.layout.psdk_half_info_single_nickname_land : R.layout.psdk_half_info_single_nickname, null);

        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        String title = StringUtils.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        saveButton.setOnClickListener(saveClickListener);
        closeButton.setOnClickListener(view -> {
            confirmExit();
            PassportStatistics.sendPassportPingbackNow("psprt_close", "psprt_embed_nkname");
        });

        nicknameEditor = new NicknameEditor(activity, this);
        nicknameEditor.countView = rootView.findViewById(R.id.psdk_half_info_edit_count);
        nicknameEditor.clearButton = rootView.findViewById(R.id.psdk_half_info_edit_delete);
        nicknameEditor.errorView = rootView.findViewById(R.id.psdk_half_info_nickname_already_used);
        nicknameEditor.nicknameInput = rootView.findViewById(R.id.psdk_half_info_edit_name);
        if (!StringUtils.isEmpty(loginState.bizToken)) {
            nicknameEditor.nicknameInput.setText(loginState.bizToken);
            nicknameEditor.nicknameInput.setSelection(nicknameEditor.nicknameInput.length());
        }
        nicknameEditor.setupInput();
        nicknameEditor.nicknameInput.setOnClickListener(view -> {
            PassportStatistics.sendPassportPingbackNow("psprt_nkname", "psprt_embed_nkname");
        });


        nicknameEditor.clearButton.setOnClickListener(view -> {
            nicknameEditor.nicknameInput.setText("");
            nicknameEditor.clearButton.setVisibility(View.INVISIBLE);
            nicknameEditor.countView.setVisibility(View.INVISIBLE);
        });
        PassportStatistics.sendAltActPingbackNow("psprt_embed_nkname");
        return rootView;
    }

    /**
     * While inputEnabled is false and isAutoLogin is off, leaving opens the combined nickname and
     * avatar page with code 201 rather than finishing.
     */
    public final void confirmExit() {
        if (!nicknameEditor.inputEnabled && !PassportConfig.instance.isAutoLogin) {
            NicknameAvatarFragment.launch(activity, 201, null);
        } else {
            resetAndFinish();
        }
    }

    @Override
    public void handleBack() {
        confirmExit();
    }

    /**
     * Syncs state from the input rather than closing a dialog: the current text goes into bizToken
     * and save is enabled only for non-empty text.
     */
    @Override
    public void dismissLoading() {
        String nickName = nicknameEditor.nicknameInput.getText().toString();
        LoginState loginState = LoginState.Holder.INSTANCE;
        loginState.bizToken = nickName;
        saveButton.setEnabled(!TextUtils.isEmpty(nickName));
    }

    /**
     * The passed text is ignored; only the draft and save button are re-synced.
     */
    @Override
    public void showError(String maxLength) {
        dismissLoading();
    }

    /**
     * Reverses showContent, re-enabling save and closing the loading dialog; both request outcomes
     * call it.
     */
    @Override
    public void showEmpty() {
        saveButton.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        // nothing to do
    }

    @Override
    public void showLoading() {

    }

    /**
     * Disables save and shows the saving dialog while the update request runs.
     */
    @Override
    public void showContent() {
        saveButton.setEnabled(false);
        activity.showLoading(getString(R.string.psdk_tips_saving), true);
    }

    public static void launch(LiteAccountActivity hostActivity) {
        SingleNicknameFragment ui = new SingleNicknameFragment();
        ui.showPage(hostActivity, "LiteSingleNicknameUI");
    }

    public View.OnClickListener saveClickListener = v -> {

        String nickname = nicknameEditor.nicknameInput.getText().toString();
        // Length is counted in GBK bytes, where a Chinese character takes 2 and an ASCII letter 1:
        // "abc" (3) is rejected, while "abcd" or two Chinese characters (4) pass, up to 30.
        int length = PsdkUtils.getGbkByteLength(nickname);
        boolean isNickNameOK = length >= 4 && length <= 30;
        if (!isNickNameOK) {
            PassportUtils.showToastResId(activity, R.string.psdk_half_info_nickname_must_be_legal);
            return;
        }
        showContent();
        // Only the nickname is sent; the other five fields are empty strings.
        app.lite.ui.PassportUtils.updateUserInfoCompat(nickname, "", "", "", "", "", new ResponseListener() {
            @Override
            public void onFailed(Object error) {
                // The response can arrive after the fragment is detached; then no view is touched.
                if (!isAdded()) {
                    return;
                }
                showEmpty();
                PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess(Object response) {
                String resultCode = (String) response;
                if (!isAdded()) {
                    return;
                }
                showEmpty();
                // Only the exact string "success" counts as saved. P00600 reveals the editor's
                // error view, codes starting with P00181 show the text after '#' in an alert,
                // other codes are toasted, and an empty code shows a generic failure.
                if (TextUtils.isEmpty(resultCode) || !"success".equals(resultCode)) {
                    if ("P00600".equals(resultCode)) {
                        nicknameEditor.errorView.setVisibility(View.VISIBLE);
                    } else if (resultCode != null && resultCode.startsWith("P00181")) {
                        int i = resultCode.indexOf('#');
                        String loginErrorMsgError = resultCode.substring(i + 1);
                        PassportHelper.showLoginErrorAlert(activity, loginErrorMsgError, null);
                    } else {
                        if (TextUtils.isEmpty(resultCode)) {
                            PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_failed);
                        } else {
                            PassportUtils.showToastText(activity, resultCode);
                        }
                    }
                    return;
                }
                // After a successful save, confirmExit finishes the page instead of opening the
                // combined page.
                nicknameEditor.inputEnabled = true;
                // refresh user info
                UserInfo userInfo = PassportHelper.copyUserInfo();
                userInfo.getLoginResponse().uname = nickname;
                PassportHelper.refreshUserInfo(userInfo);

                PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_success);
                PassportHelper.setNickHidden(false);
                if (LoginState.Holder.INSTANCE.smsSent) {
                    onLoginSucceed();
                    return;
                }
                // Unlike the avatar page, this falls through to resetAndFinish when neither gender
                // nor birthday needs asking.
                if (PassportHelper.isGenderHidden() && !PassportConfig.instance.isRememberMe) {
                    GenderFragment.launch(activity);
                } else if (PassportHelper.isBirthdayHidden() && !PassportConfig.instance.isAgreed) {
                    BirthdayFragment.launch(activity);
                } else {
                    resetAndFinish();
                }
            }
        });
        // Sent once validation passes and the request has started, before any response.
        PassportStatistics.sendPassportPingbackNow("psprt_nkname_ok", "psprt_embed_nkname");
    };
}
