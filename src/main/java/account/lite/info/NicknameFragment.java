/*
 * Collects a nickname and an avatar, with the avatar picked in PhotoSelectFragment, and saves the
 * nickname through PassportUtils.updateUserInfoCompat. createView wires an AvatarEditor and a
 * NicknameEditor to the inflated views. This fragment acts as their ProfileEditView, so calls to
 * showContent, dismissLoading, showEmpty, showError and setAvatarUrl drive the save button and the
 * loading state. iconUrl and iconSaved are restored in onCreate, read in createView and written in
 * onSaveInstanceState. After a successful nickname save the flow calls onLoginSucceed, continues
 * to GenderFragment or BirthdayFragment, or finishes, depending on LoginState and PassportConfig
 * flags.
 */
package account.lite.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import passport.AccountUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import zalvofen.client.ActionHandler;
import app.authcheck.PsdkUtils;
import agent.response.LoginState;
import app.passport.profile.NicknameEditor;
import app.profile.edit.AvatarEditor;
import app.profile.edit.PhotoUtils;
import app.profile.edit.ProfileEditView;
import app.account.phone.LoginNavigator;
import app.passport.lite.ui.BaseLoginFragment;
import psdk.view.PDV;

import java.util.Objects;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class NicknameFragment extends BaseLoginFragment implements ProfileEditView {

    public TextView titleView;
    public PDV avatarView;
    public ImageView iconView;
    public View saveButton;
    public View rootView;

    public AvatarEditor presenter;
    public NicknameEditor nicknameHolder;
    /**
     * True once an avatar is known to be set, whether from a non-empty iconUrl at view creation, a
     * setAvatarUrl call or restored state; dismissLoading needs it to enable save.
     */
    public boolean iconSaved;
    /**
     * Avatar URL taken from the launch arguments or saved state, and refreshed from
     * AccountUtils.getIcon in dismissLoading.
     */
    public String iconUrl;

    @Override
    public View createView(Bundle savedInstanceState) {
        // state.bizToken holds the nickname text last left in the input; dismissLoading writes it,
        // and it is used below to prefill the input.
        LoginState state = LoginState.Holder.INSTANCE;

        rootView = View.inflate(activity, activity.isPadApp() ? R.layout.psdk_half_info_name_and_avater_land : R.layout.psdk_half_info_name_and_avater, null);

        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        String title = StringUtils.getIntentExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        iconView = rootView.findViewById(R.id.psdk_half_info_close);
        avatarView = rootView.findViewById(R.id.psdk_half_info_avatar);
        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        EditText editView = rootView.findViewById(R.id.psdk_half_info_edit_name);
        View mNichangeName = rootView.findViewById(R.id.psdk_half_info_nickanme);
        mNichangeName.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(saveClickListener);
        // Save starts disabled; dismissLoading and showEmpty are what turn it back on.
        saveButton.setEnabled(false);

        nicknameHolder = new NicknameEditor(activity, this);
        // The presenter is handed the avatar and nickname views through its public fields.
        presenter = new AvatarEditor(activity, this, this, rootView, savedInstanceState);
        presenter.avatarView = avatarView;
        presenter.nicknameEdit = editView;

        // A known URL counts as an uploaded avatar, so iconSaved is set here from the iconUrl that
        // onCreate filled.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconSaved = true;
            avatarView.setImageURI(Uri.parse(iconUrl));
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("LitePhotoSelectUI_FROM", 1000);
                PhotoSelectFragment page = new PhotoSelectFragment();
                page.setArguments(bundle);
                page.showPage(activity, "LitePhotoSelectUI");
                PassportStatistics.sendPassportPingbackNow("psprt_icon", "psprt_embed_nkic");
            }
        });

        nicknameHolder.countView = rootView.findViewById(R.id.psdk_half_info_edit_count);
        nicknameHolder.clearButton = rootView.findViewById(R.id.psdk_half_info_edit_delete);
        nicknameHolder.errorView = rootView.findViewById(R.id.psdk_half_info_nickname_already_used);
        nicknameHolder.nicknameInput = editView;
        // Prefills the input with the saved text and moves the cursor to its end.
        if (!StringUtils.isEmptyString(state.bizToken)) {
            nicknameHolder.nicknameInput.setText(state.bizToken);
            nicknameHolder.nicknameInput.setSelection(nicknameHolder.nicknameInput.length());
        }
        nicknameHolder.setupInput();
        nicknameHolder.nicknameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingbackNow("psprt_nkname", "psprt_embed_nkic");
            }
        });

        nicknameHolder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameHolder.nicknameInput.setText("");
                nicknameHolder.clearButton.setVisibility(View.INVISIBLE);
                nicknameHolder.countView.setVisibility(View.INVISIBLE);
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingbackNow("psprt_close", "psprt_embed_nkic");
                confirmExit();
            }
        });

        // The QQ entry is shown only when LoginNavigator reports QQ login as supported; tapping it
        // disables save and asks the presenter to save the profile.
        if (LoginNavigator.isQqLoginSupported(activity)) {
            View qqView = rootView.findViewById(R.id.psdk_half_qq);
            qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportStatistics.sendPassportPingbackNow("psprt_nkic_qq", "psprt_embed_nkic");
                    saveButton.setEnabled(false);
                    presenter.saveProfile();
                }
            });
        } else {
            rootView.findViewById(R.id.psdk_half_qq).setVisibility(View.GONE);
        }

        ActionHandler handler = (ActionHandler) PassportHelper.getPassportConfig();
        // createView throws NullPointerException if the handler's installChecker is null; the
        // psdk_half_wx view is hidden either way.
        Objects.requireNonNull(handler.installChecker);
        rootView.findViewById(R.id.psdk_half_wx).setVisibility(View.GONE);

        PassportStatistics.sendAltActPingbackNow("psprt_embed_nkic");

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate, so a recreated page keeps its avatar state.
        outState.putString("lite_key_url", iconUrl);
        outState.putBoolean("icon_saved", iconSaved);
    }

    @Override
    public void handleBack() {
        confirmExit();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showContent() {
        // Puts the page into its busy state, with save disabled and the activity's loading overlay
        // shown; the save handler calls it before the request.
        saveButton.setEnabled(false);
        activity.showLoading(getString(R.string.psdk_tips_saving), true);
    }

    @Override
    public void dismissLoading() {
        // Remembers the current input in LoginState, refreshes iconUrl from the stored icon, and
        // enables save only when there is both an avatar and non-empty text; for example, text
        // present with iconSaved false keeps save disabled.
        String bizToken = nicknameHolder.nicknameInput.getText().toString();
        LoginState.Holder.INSTANCE.bizToken = bizToken;
        iconUrl = AccountUtils.getIcon();
        saveButton.setEnabled(iconSaved && !TextUtils.isEmpty(bizToken));
    }

    @Override
    public void showEmpty() {
        // Ends the busy state started by showContent by re-enabling save and hiding the overlay;
        // both save callbacks call it.
        saveButton.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void showError(String msg) {
        // Errors only recompute the button state via dismissLoading; no message is shown and the
        // activity overlay is not dismissed here.
        dismissLoading();
    }

    @Override
    public void setAvatarUrl(String result) {
        // Marks the avatar as saved and clears its hidden flag.
        iconSaved = true;
        PassportHelper.setIconHidden(false);
    }

    public final void confirmExit() {
        PassportHelper.hideKeyboard(activity);
        // inputEnabled is set true by a successful nickname save here. Without it, and without
        // isAutoLogin, leaving opens NicknameAvatarFragment with 200 and the current iconUrl.
        // isAutoLogin is cleared so that it applies to a single exit.
        if (nicknameHolder.inputEnabled || PassportConfig.Holder.INSTANCE.isAutoLogin) {
            PassportConfig.Holder.INSTANCE.isAutoLogin = false;
            resetAndFinish();
        } else {
            NicknameAvatarFragment.launch(activity, 200, iconUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads iconUrl from the launch arguments; a recreation takes both iconUrl
        // and iconSaved from the saved state.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                iconUrl = arguments.getString("lite_key_url");
            }
        } else {
            iconUrl = savedInstanceState.getString("lite_key_url");
            iconSaved = savedInstanceState.getBoolean("icon_saved");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deletes the qqImgTemp picture directory when the view goes away.
        PhotoUtils.clearPictureDir(activity, "qqImgTemp");
    }

    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PassportStatistics.sendPassportPingbackNow("psprt_nkic_ok", "psprt_embed_nkic");
            String nickname = nicknameHolder.nicknameInput.getText().toString();
            // The nickname must measure from 4 to 30 inclusive by getGbkByteLength; a value of 3
            // or 31 shows the toast and stops before any request is sent.
            int byteLength = PsdkUtils.getGbkByteLength(nickname);
            boolean correctNickname = byteLength >= 4 && byteLength <= 30;
            if (!correctNickname) {
                PassportUtils.showToastResId(activity, R.string.psdk_half_info_nickname_must_be_legal);
            }
            if (!correctNickname) {
                return;
            }
            // hide the soft keyboard before saving
            Context context = activity;
            EditText input = nicknameHolder.nicknameInput;
            if (context != null && input != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            }
            // Enters the busy state; both callbacks leave it through showEmpty.
            showContent();
            PassportUtils.updateUserInfoCompat(nickname, "", "", "", "", "", new ResponseListener() {
                @Override
                public void onFailed(Object o) {
                    if (!isAdded()) {
                        return;
                    }
                    showEmpty();
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                }

                @Override
                public void onSuccess(Object o) {
                    String result = (String) o;
                    if (!isAdded()) {
                        return;
                    }
                    showEmpty();
                    // Failures are split four ways: a P00181 prefix shows the text after the first
                    // '#' in an alert whose dismissal resets and finishes this page, P00600
                    // reveals nicknameHolder.errorView, an empty result gets the generic toast,
                    // and anything else is shown as the toast text.
                    if (StringUtils.isEmptyString(result) || !"success".equals(result)) {
                        if (result.startsWith("P00181")) {
                            int s = result.indexOf("#");
                            PassportHelper.showLoginErrorAlert(activity, result.substring(s + 1), new DismissCallback(NicknameFragment.this));
                        } else if ("P00600".equals(result)) {
                            nicknameHolder.errorView.setVisibility(View.VISIBLE);
                        } else if (StringUtils.isEmptyString(result)) {
                            PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_failed);
                        } else {
                            PassportUtils.showToastText(activity, result);
                        }
                    } else {
                        // Setting inputEnabled makes a later confirmExit finish the page instead
                        // of opening NicknameAvatarFragment.
                        nicknameHolder.inputEnabled = true;
                        UserInfo userInfo = PassportHelper.copyUserInfo();
                        userInfo.getLoginResponse().uname = nickname;
                        PassportHelper.refreshUserInfo(userInfo);
                        PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_success);
                        PassportHelper.setNickHidden(false);
                        LoginState state = LoginState.Holder.INSTANCE;
                        // The next step is chosen in order: smsSent goes to onLoginSucceed;
                        // otherwise gender is asked when it is hidden and isRememberMe is false,
                        // then birthday when it is hidden and isAgreed is false, and else the page
                        // finishes. For example, gender shown and birthday hidden with isAgreed
                        // false opens BirthdayFragment.
                        if (state.smsSent) {
                            onLoginSucceed();
                        } else if (!PassportHelper.isGenderHidden() || PassportConfig.Holder.INSTANCE.isRememberMe) {
                            if (!PassportHelper.isBirthdayHidden() || PassportConfig.Holder.INSTANCE.isAgreed) {
                                resetAndFinish();
                            } else {
                                BirthdayFragment.launch(activity);
                            }
                        } else {
                            GenderFragment.launch(activity);
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows a new instance under the tag LiteEditInfoUINew, with url stored under lite_key_url,
     * which onCreate reads into iconUrl.
     */
    public static void launch(LiteAccountActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url", url);
        NicknameFragment page = new NicknameFragment();
        page.setArguments(bundle);
        page.showPage(activity, "LiteEditInfoUINew");
    }
}
