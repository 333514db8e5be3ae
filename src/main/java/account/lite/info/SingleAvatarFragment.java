/*
 * Shows a half-screen page where the user previews a chosen local image and uploads it as the
 * account avatar. launch stores the image path and a flag in the fragment arguments, onCreate
 * reads them back, and createView renders the preview. Tapping the avatar opens a photo picker
 * page, and tapping save starts the upload through doAvatarSub. The result comes back to
 * uploadHandler on the main thread, which restores the save button, updates the cached user info,
 * then finishes or moves on to the gender or birthday page.
 */
package account.lite.info;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.passport.lite.ui.BaseLoginFragment;
import app.lite.ui.PassportUtils;
import app.profile.edit.AvatarUploadCallback;
import app.profile.edit.AvatarUploader;
import agent.response.LoginState;
import app.common.text.util.BundleFactory;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import psdk.view.PDV;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.ModuleManager;

public class SingleAvatarFragment extends BaseLoginFragment {
    public ImageView closeButton;
    public TextView saveButton;
    public TextView titleView;
    public PDV avatarView;
    /**
     * Local file path of the image to upload, read from the "lite_key_url" argument; when it is
     * null or empty, save is never enabled by createView and doAvatarSub does nothing.
     */
    public String avatarUrl;
    /**
     * When true, a successful upload finishes this page instead of continuing to the gender or
     * birthday step; the flag is also passed on to the photo picker page.
     */
    public boolean showSingleAvatarPage;

    /**
     * Packs the path and flag into arguments so onCreate can restore them, then shows the page
     * under the tag "LiteSingeAvatarUI", which the handler's log line also uses.
     */
    public static void launch(LiteAccountActivity hostActivity, String iconUrl, boolean showSingleAvatarPage) {
        Bundle args = new Bundle();
        args.putString("lite_key_url", iconUrl);
        args.putBoolean("show_single_avatar_page", showSingleAvatarPage);
        SingleAvatarFragment ui = new SingleAvatarFragment();
        ui.setArguments(args);
        ui.showPage(hostActivity, "LiteSingeAvatarUI");
    }

    public View rootView;

    @Override
    public void handleBack() {
        resetAndFinish();
    }

    @Override
    public View createView(Bundle rootBundle) {
        rootView = View.inflate(activity, activity.isPadApp() ? R.layout.psdk_half_info_single_avatar_land : R.layout.psdk_half_info_single_avatar, null);
        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        avatarView = rootView.findViewById(R.id.psdk_half_info_avatar);
        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        // The title comes from the host intent's "title" extra; a missing or empty extra keeps the
        // layout's own title.
        String title = StringUtils.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        } else {
            avatarView.setImageURI(Uri.parse(BundleFactory.startBuilder("file://").append(avatarUrl).toString()));
            saveButton.setEnabled(true);
        }
        saveButton.setOnClickListener(view -> {
            doAvatarSub(avatarUrl);
            PassportStatistics.sendPassportPingbackNow("psprt_icon_ok", "psprt_embed_icon");
        });
        avatarView.setOnClickListener(view -> {
            Bundle photoArgs = new Bundle();
            photoArgs.putInt("LitePhotoSelectUI_FROM", 102);
            photoArgs.putBoolean("from_single_avatar_show_page", showSingleAvatarPage);
            SingleAvatarPhotoFragment photoUi = new SingleAvatarPhotoFragment();
            photoUi.setArguments(photoArgs);
            photoUi.showPage(activity, "LitePhotoSelectUI");
            PassportStatistics.sendPassportPingbackNow("psprt_icon", "psprt_embed_icon");
        });
        closeButton.setOnClickListener(view -> {
            resetAndFinish();
            PassportStatistics.sendPassportPingbackNow("psprt_close", "psprt_embed_icon");
        });
        PassportStatistics.sendAltActPingbackNow("psprt_embed_icon");
        return rootView;
    }

    /**
     * Returns with no effect for an empty path. Otherwise it disables save, shows the saving
     * dialog, reads cookie_qencry from the cached user for the upload call, and starts the upload
     * with a callback built around an uploader that holds uploadHandler, which is how the result
     * reaches this fragment.
     */
    private void doAvatarSub(String avatarPath) {
        if (StringUtils.isEmpty(avatarPath)) {
            return;
        }
        AvatarUploader uploader = new AvatarUploader();
        uploader.handler = uploadHandler;
        if (!StringUtils.isEmpty(avatarPath)) {
            saveButton.setEnabled(false);
            activity.showLoading(getString(R.string.psdk_tips_saving), true);
            UserInfo user = ModuleManager.getInstance().getPassportModule()
                    .getDataFromModule(PassportExBean.obtainWithAction(101));
            String cookie_qencry = user.getLoginResponse().cookie_qencry;
            AvatarUploadCallback iAvatarUploadCallback = new AvatarUploadCallback(uploader, true);
            AvatarUploader.uploadAvatar(avatarPath, cookie_qencry, iAvatarUploadCallback);
        }
    }


    /**
     * Runs on the main looper so view and toast work happens on the UI thread. what 1 carries the
     * new icon URL as obj, what 2 may carry an error string, and any other value only restores the
     * save button.
     */
    public Handler uploadHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    // Results that arrive after the fragment has lost its activity are dropped.
                    if (activity == null) return;
                    if (msg.what == 1) {
                        restoreSaveButton();
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_success);
                        String url = (String) msg.obj;
                        // A copy of the cached user is edited and written back through
                        // refreshUserInfo; the icon is set only when the copy has a login
                        // response.
                        UserInfo userInfo = PassportHelper.copyUserInfo();
                        if (userInfo.getLoginResponse() != null) {
                            userInfo.getLoginResponse().icon = url;
                        }
                        PassportHelper.refreshUserInfo(userInfo);
                        PassportHelper.setIconHidden(false);

                        if (showSingleAvatarPage) {
                            PassportHelper.logPassport("LiteSingeAvatarUI", "show single page ,so finish");
                            resetAndFinish();
                            return;
                        }

                        // With smsSent set the login flow completes here. Otherwise the gender
                        // page opens if gender is hidden and isRememberMe is off, else the
                        // birthday page under the isAgreed check; if neither applies the page
                        // stays open.
                        if (LoginState.Holder.INSTANCE.smsSent) {
                            onLoginSucceed();
                        } else {
                            if (PassportHelper.isGenderHidden() && !PassportConfig.instance.isRememberMe) {
                                GenderFragment.launch(activity);
                            } else if (PassportHelper.isBirthdayHidden() && !PassportConfig.instance.isAgreed) {
                                BirthdayFragment.launch(activity);
                            }
                        }

                    } else if (msg.what == 2) {
                        restoreSaveButton();
                        if (msg.obj instanceof String) {
                            String errorMsg = (String) msg.obj;
                            // Error strings starting with P00181 carry the text to show after the
                            // first '#', e.g. "P00181#abc" shows "abc" in an alert; other strings
                            // are toasted as they are.
                            if (errorMsg.startsWith("P00181")) {
                                int i = errorMsg.indexOf("#");
                                String loginErrorMsgError = errorMsg.substring(i + 1);
                                PassportHelper.showLoginErrorAlert(activity, loginErrorMsgError, null);
                            } else {
                                PassportUtils.showToastText(activity, errorMsg);
                            }
                        } else {
                            PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_failure);
                        }
                    } else {
                        restoreSaveButton();
                    }
                }
            };

    /**
     * Undoes the disabled button and loading dialog set in doAvatarSub; every handler message
     * calls it.
     */
    public void restoreSaveButton() {
        saveButton.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without launch there are no arguments, and the fields keep their defaults, null and
        // false.
        Bundle args = getArguments();
        if (args != null) {
            avatarUrl = args.getString("lite_key_url");
            showSingleAvatarPage = args.getBoolean("show_single_avatar_page", false);
        }
    }
}
