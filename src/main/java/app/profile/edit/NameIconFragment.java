/*
 * First step of the multi-step editor, covering the avatar and the nickname. An AvatarEditor built
 * in onCreateView holds the avatar view and the nickname field; this fragment forwards activity
 * results and view teardown to it and gets progress back through the ProfileEditView callbacks.
 * Tapping save checks the nickname's length and calls saveUserInfo with only the name; a
 * successful save leads to goNext and the gender step. Leaving through the title bar first offers
 * the back action to AvatarEditor and otherwise shows a confirm dialog.
 */
package app.profile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.authcheck.PsdkHelper;
import app.authcheck.PsdkUtils;
import zalvofen.client.ActionHandler;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;
import psdk.view.PTB;
import ui.keyboard.KeyboardUtils;

public class NameIconFragment extends EditInfoFragment implements View.OnClickListener, ProfileEditView {
    public TextView saveButton;
    public AvatarEditor infoHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.psdk_multieditinfo_nameicon, container, false);
        infoHelper = new AvatarEditor(activity, this, this, root, savedInstanceState);
        infoHelper.avatarView = root.findViewById(R.id.iv_avatar);
        infoHelper.nicknameEdit = root.findViewById(R.id.tv_nickname);
        infoHelper.setYouthMode(false);
        infoHelper.avatarView.setOnClickListener(this);
        infoHelper.nicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingback("psprt_nkname", "psprt_nkic");
            }
        });
        PTB titleBar = root.findViewById(R.id.phoneTitleLayout);
        titleBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        View qqImport = root.findViewById(R.id.rl_importqq);
        View wxImport = root.findViewById(R.id.rl_importwx);
        saveButton = root.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        // The QQ import row is wired only when the passport config's install checker reports QQ as
        // installed, and otherwise it is hidden. The cast throws if the config is not an
        // ActionHandler. The WeChat row is always hidden here.
        if (((ActionHandler) PassportHelper.getPassportConfig()).installChecker.isQqInstalled(activity)) {
            qqImport.setOnClickListener(this);
        } else {
            qqImport.setVisibility(View.GONE);
        }
        wxImport.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        infoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AvatarEditor helper = this.infoHelper;
        // Keeps the current avatar path under "mAvatarPath"; onCreateView hands savedInstanceState
        // to the new AvatarEditor.
        outState.putString("mAvatarPath", helper.avatarPath);
        helper.clearTempOnDestroy = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PassportHelper.hideKeyboard(activity);
        // Tearing down the view clears the editor's temporary file and the "qqImgTemp" picture
        // directory.
        infoHelper.clearTempFile();
        PhotoUtils.clearPictureDir(activity, "qqImgTemp");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            PassportHelper.hideKeyboard(activity);
            PassportStatistics.sendPassportPingback("psprt_icon", "psprt_nkic");
            infoHelper.showPopupMenu();
        } else if (id == R.id.rl_importqq) {
            PassportStatistics.sendPassportPingback("psprt_nkic_qq", "psprt_nkic");
            infoHelper.saveProfile();
        } else if (id == R.id.tv_save) {
            PassportStatistics.sendPassportPingback("psprt_nkic_ok", "psprt_nkic");
            String uname = infoHelper.nicknameEdit.getText().toString();
            // Length is counted in GBK bytes, not characters, and 4 to 30 bytes inclusive is
            // accepted. A 2-character Chinese name is 4 bytes and passes. A 2-letter Latin name is
            // 2 bytes and gets the toast instead.
            int byteLength = PsdkUtils.getGbkByteLength(uname);
            boolean checkNickname;
            if (byteLength >= 4 && byteLength <= 30) {
                checkNickname = true;
            } else {
                PassportUtils.showToastResId(activity, R.string.psdk_half_info_nickname_must_be_legal);
                checkNickname = false;
            }
            if (checkNickname) {
                KeyboardUtils.hideKeyboard(infoHelper.nicknameEdit);
                saveUserInfo(uname, "", "");
            }
        } else if (id == R.id.rl_importwx) {
            PassportStatistics.sendPassportPingback("psprt_nkic_wx", "psprt_nkic");
            infoHelper.requestWechatAuth();
        }
    }

    @Override
    public void goNext() {
        PsdkHelper.setNickHidden(false);
        // Sets the static flag AvatarEditor.sessionActive, which is shared by every AvatarEditor,
        // before moving on to the gender step.
        AvatarEditor.sessionActive = true;
        activity.showFragment(new GenderFragment(), "MultiEditInfoGenderUI", true);
    }

    public void showExitDialog() {
        PassportHelper.hideKeyboard(activity);
        // When the avatar editor reports that it has handled the back action, no exit dialog is
        // shown.
        if (infoHelper.onBackPressed()) {
            return;
        }
        // A null user name becomes "", so the formatted tip never contains "null".
        String userName = app.lite.ui.PassportUtils.getUname() == null ? "" : app.lite.ui.PassportUtils.getUname();
        String tips = String.format(getString(R.string.psdk_multieditinfo_exit), userName);
        LoginNavigator.showConfirmDialog(activity, tips,
                getString(R.string.psdk_multieditinfo_exit_y), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming shows the registration-success toast and finishes the
                        // activity, as GenderFragment's title bar does. The negative button has no
                        // listener.
                        PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_reg_success);
                        activity.finish();
                    }
                }, getString(R.string.psdk_multieditinfo_exit_n), null);
    }

    /**
     * In this fragment, showError and dismissLoading re-check the save button, showEmpty hides the
     * activity's loading, showContent shows the avatar-upload loading dialog, and showLoading and
     * setAvatarUrl only log.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
    }

    @Override
    public void showEmpty() {
        activity.dismissLoading();
    }

    @Override
    public void showLoading() {
        PassportHelper.logPassport("MultiEditInfoNameIconUI--> ", "onResultNotOK");
    }

    @Override
    public void showContent() {
        activity.showLoading(getString(R.string.psdk_tips_upload_avator_going), true);
    }

    @Override
    public void dismissLoading() {
        // Save is enabled only when the static AvatarEditor.uploadDone is true and the trimmed
        // nickname is non-empty, so a name made only of spaces keeps it disabled.
        saveButton.setEnabled(AvatarEditor.uploadDone && !TextUtils.isEmpty(infoHelper.nicknameEdit.getText().toString().trim()));
    }

    @Override
    public void setAvatarUrl(String url) {
        PassportHelper.logPassport("MultiEditInfoNameIconUI--> ", "onUploadSuccess");
    }
}
