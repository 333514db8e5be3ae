package app.profile.edit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.model.PassportAccount;
import app.passport.model.UserProfile;
import app.passport.util.ResponseListener;
import app.ui.page.PageFragment;
import passport.pingback.PassportStatistics;
import psdk.view.PDV;

/**
 * The personal-info page of the account activity (page 22): avatar, nickname, gender, birthday,
 * city and self-introduction rows, each opening its editor. Gender, birthday and city are saved
 * here through update_info; nickname and introduction open their edit pages (41/42); the avatar
 * goes through AvatarEditor once the account's phone is verified.
 */
public class EditPersonalInfoFragment extends PageFragment implements View.OnClickListener, ProfileEditView,
        DatePickerPopup.DatePopupCallback, CityPickerPopup.CitySelectionCallback {
    /** Rows counted by the completion progress: icon, nickname, gender, birthday, city, intro. */
    private static final int FIELD_COUNT = 6;

    /** Told the current login response once the region list is loaded (or failed to load). */
    public interface UserInfoCallback {
        void onUserInfo(UserInfo.LoginResponse loginResponse);

        static void applyLoginResponse(UserInfoCallback callback, UserInfo.LoginResponse loginResponse) {
            if (callback != null) {
                callback.onUserInfo(loginResponse);
            }
        }
    }

    public View topEmptyView;
    public ImageView vipGuideView;
    public View defaultAvatarView;
    public PDV avatarView;
    public ImageView pendantView;
    public TextView nicknameView;
    public TextView sexView;
    public TextView birthdayView;
    public TextView cityView;
    public TextView introView;
    public ProgressBar progressView;
    public TextView progressText;
    public View pointGuideView;
    public View rootView;
    public AvatarEditor avatarEditor;
    public ProfileUserTracker userTracker;
    public SexEditPopup sexPopup;
    public CityPickerPopup cityPopup;
    /** "1" when the avatar was changed on this page, reported with the save pingback. */
    public String iconStatus = "0";
    public boolean vipMissionDone;
    public boolean hasPointTask;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_edit_personal_info;
    }

    public String getPageSource() {
        return "profile_edit";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        topEmptyView = view.findViewById(R.id.psdk_edit_info_top_empty);
        vipGuideView = view.findViewById(R.id.psdk_edit_info_vip_guide);
        defaultAvatarView = view.findViewById(R.id.psdk_edit_info_default_avatar);
        avatarView = view.findViewById(R.id.psdk_edit_info_avatar);
        pendantView = view.findViewById(R.id.psdk_edit_info_pendant);
        nicknameView = view.findViewById(R.id.psdk_edit_info_nickname);
        sexView = view.findViewById(R.id.psdk_edit_info_gender);
        birthdayView = view.findViewById(R.id.psdk_edit_info_birthday);
        cityView = view.findViewById(R.id.psdk_edit_info_city);
        introView = view.findViewById(R.id.psdk_edit_info_intro);
        progressView = view.findViewById(R.id.psdk_edit_info_progress);
        progressText = view.findViewById(R.id.psdk_edit_info_progress_text);
        pointGuideView = view.findViewById(R.id.psdk_edit_info_point_guide);

        view.findViewById(R.id.psdk_edit_info_back).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.psdk_edit_info_complete).setOnClickListener(new CompleteClickListener(this));
        pointGuideView.setOnClickListener(new IntegralTaskClickListener(this));
        pendantView.setOnClickListener(new ProfileRouteClickListener(this));
        view.findViewById(R.id.psdk_edit_info_avatar_row).setOnClickListener(this);
        view.findViewById(R.id.psdk_edit_info_nickname_row).setOnClickListener(this);
        view.findViewById(R.id.psdk_edit_info_gender_row).setOnClickListener(this);
        view.findViewById(R.id.psdk_edit_info_birthday_row).setOnClickListener(this);
        view.findViewById(R.id.psdk_edit_info_city_row).setOnClickListener(this);
        view.findViewById(R.id.psdk_edit_info_intro_row).setOnClickListener(this);

        avatarEditor = new AvatarEditor(host, this, this, view, savedInstanceState);
        avatarEditor.avatarView = avatarView;
        userTracker = new ProfileUserTracker(this);
        PassportStatistics.sendAltActPingback(getPageSource());

        UserInfo.LoginResponse loginResponse = PassportHelper.getUserInfo().getLoginResponse();
        // the city names come from the region list; the rows are filled once it has been asked for
        PassportUtils.fetchCityList(new RegionDataCallback(new RowFiller(this), loginResponse));
    }

    /** Fills the rows from the login response (held as its own class so the region callback keeps no view). */
    static final class RowFiller implements UserInfoCallback {
        final EditPersonalInfoFragment fragment;

        RowFiller(EditPersonalInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onUserInfo(UserInfo.LoginResponse loginResponse) {
            if (fragment.isAdded() && loginResponse != null) {
                fragment.fillRows(loginResponse);
            }
        }
    }

    public void fillRows(UserInfo.LoginResponse response) {
        if (!TextUtils.isEmpty(response.icon)) {
            avatarView.setImageURI(Uri.parse(response.icon));
        }
        defaultAvatarView.setVisibility(TextUtils.isEmpty(response.icon) || PassportHelper.isIconHidden() ? View.VISIBLE : View.GONE);
        setRow(nicknameView, PassportHelper.isNickHidden() ? null : response.uname);
        String gender = null;
        if ("0".equals(response.gender)) {
            gender = getString(R.string.psdk_edit_info_female);
        } else if ("1".equals(response.gender)) {
            gender = getString(R.string.psdk_edit_info_male);
        }
        setRow(sexView, PassportHelper.isGenderHidden() ? null : gender);
        setRow(birthdayView, PassportHelper.isBirthdayHidden() ? null : response.birthday);
        setRow(cityView, PassportHelper.isCityHidden() ? null : regionName(response.province, response.city));
        setRow(introView, PassportHelper.isSelfIntroHidden() ? null : response.self_intro);
        updatePendant();
        refreshProgress();
    }

    /** "province city" of the stored ids, from the region list; empty when the list lacks them. */
    static String regionName(String provinceId, String cityId) {
        String province = null;
        if (UserProfile.profiles != null) {
            for (UserProfile profile : UserProfile.profiles) {
                if (TextUtils.equals(profile.userId, provinceId)) {
                    province = profile.name;
                    UserProfile.current = profile;
                }
            }
        }
        String city = null;
        List<PassportAccount> cities = PassportAccount.accountsByKey == null ? null : PassportAccount.accountsByKey.get(provinceId);
        if (cities != null) {
            for (PassportAccount account : cities) {
                if (TextUtils.equals(account.authCookie, cityId)) {
                    city = account.nickName;
                    PassportAccount.current = account;
                }
            }
        }
        if (province == null) {
            return null;
        }
        return city == null ? province : province + " " + city;
    }

    private void setRow(TextView row, String value) {
        boolean unset = TextUtils.isEmpty(value);
        row.setText(unset ? getString(R.string.psdk_edit_info_unset) : value);
        applyTextColor(row, unset);
    }

    /** Unset rows show their hint in the lighter colour. */
    public void applyTextColor(TextView view, boolean unset) {
        view.setTextColor(unset ? 0xFF999999 : 0xFF333333);
    }

    /** The share of filled rows, as the bar and "n/6". */
    public void refreshProgress() {
        UserInfo.LoginResponse r = PassportHelper.getUserInfo().getLoginResponse();
        if (r == null || progressView == null) {
            return;
        }
        int filled = 0;
        filled += !TextUtils.isEmpty(r.icon) && !PassportHelper.isIconHidden() ? 1 : 0;
        filled += !TextUtils.isEmpty(r.uname) && !PassportHelper.isNickHidden() ? 1 : 0;
        filled += !TextUtils.isEmpty(r.gender) && !PassportHelper.isGenderHidden() ? 1 : 0;
        filled += !TextUtils.isEmpty(r.birthday) && !PassportHelper.isBirthdayHidden() ? 1 : 0;
        filled += !TextUtils.isEmpty(r.city) && !PassportHelper.isCityHidden() ? 1 : 0;
        filled += !TextUtils.isEmpty(r.self_intro) && !PassportHelper.isSelfIntroHidden() ? 1 : 0;
        progressView.setMax(FIELD_COUNT);
        progressView.setProgress(filled);
        progressText.setText(filled + "/" + FIELD_COUNT);
    }

    /** Shows the avatar pendant of the user, if any. */
    public void updatePendant() {
        UserInfo.LoginResponse r = PassportHelper.getUserInfo().getLoginResponse();
        String pendant = r == null ? null : r.pendantInfo;
        if (TextUtils.isEmpty(pendant)) {
            pendantView.setVisibility(View.GONE);
        } else {
            pendantView.setImageURI(Uri.parse(pendant));
            pendantView.setVisibility(View.VISIBLE);
        }
    }

    /** The points-task guide shows while the user has a portrait or nickname task. */
    public void updatePointGuide() {
        if (pointGuideView != null) {
            pointGuideView.setVisibility(hasPointTask ? View.VISIBLE : View.GONE);
        }
    }

    public void hideKeyboard() {
        PassportHelper.hideKeyboard(host);
    }

    public void showAvatarMenu() {
        avatarEditor.showPopupMenu();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_edit_info_avatar_row) {
            // the avatar may only be changed once the account's phone is verified
            host.showLoading(getString(R.string.psdk_loading_wait), true);
            PassportHelper.refreshUserInfo(PassportUtils.getAuthcookie(), new VerifyPhoneCallback(this));
        } else if (id == R.id.psdk_edit_info_nickname_row || id == R.id.psdk_edit_info_intro_row) {
            Bundle bundle = new Bundle();
            boolean nickname = id == R.id.psdk_edit_info_nickname_row;
            bundle.putInt("KEY_EDIT_REAL_INFO_TYPE", nickname ? 1 : 2);
            // 41: nickname page, 42: self-introduction page
            host.showFragmentWithData(nickname ? 41 : 42, bundle);
        } else if (id == R.id.psdk_edit_info_gender_row) {
            showGenderPopup();
        } else if (id == R.id.psdk_edit_info_birthday_row) {
            showBirthdayPopup();
        } else if (id == R.id.psdk_edit_info_city_row) {
            // the popup's OK leaves closing to this listener; onSelected then saves the choice
            cityPopup = new CityPickerPopup(host, this, ok -> cityPopup.dismiss());
            cityPopup.showAtLocation(rootView, android.view.Gravity.BOTTOM, 0, 0);
        }
    }

    private void showGenderPopup() {
        sexPopup = new SexEditPopup(host);
        String gender = PassportHelper.getUserInfo().getLoginResponse().gender;
        sexPopup.boyRadio.setChecked("1".equals(gender));
        sexPopup.girlRadio.setChecked("0".equals(gender));
        sexPopup.cancelView.setOnClickListener(v -> sexPopup.dismiss());
        sexPopup.okView.setOnClickListener(v -> {
            sexPopup.dismiss();
            if (!sexPopup.boyRadio.isChecked() && !sexPopup.girlRadio.isChecked()) {
                return;
            }
            int code = sexPopup.boyRadio.isChecked() ? 1 : 0;
            PassportUtils.updateUserInfo("", String.valueOf(code), "", "", "", "", new GenderSaveCallback(this, code));
        });
        sexPopup.showAtLocation(rootView, android.view.Gravity.BOTTOM, 0, 0);
    }

    private void showBirthdayPopup() {
        Calendar calendar = Calendar.getInstance();
        String birthday = PassportHelper.getUserInfo().getLoginResponse().birthday;
        if (!TextUtils.isEmpty(birthday)) {
            String[] parts = birthday.split("-");
            if (parts.length == 3) {
                try {
                    calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                } catch (NumberFormatException ignored) {
                    // an unreadable stored date opens the picker at today
                }
            }
        }
        DatePickerDialog.OnDateSetListener onDateSet = (picker, year, month, day) -> {
            final String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            saveInfo("", date, "", "", new ResponseListener<String>() {
                @Override
                public void onSuccess(String result) {
                    UserInfo userInfo = PassportHelper.copyUserInfo();
                    userInfo.getLoginResponse().birthday = date;
                    PassportHelper.refreshUserInfo(userInfo);
                    PassportHelper.setBirthdayHidden(false);
                    if (isAdded()) {
                        setRow(birthdayView, date);
                        refreshProgress();
                    }
                }

                @Override
                public void onFailed(Object error) {
                }
            });
        };
        new DatePickerPopup(host, this, onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).showAtLocation(rootView, android.view.Gravity.BOTTOM, 0, 0);
    }

    /** Sends the changed fields (the others empty, so the server keeps them) behind the loading dialog. */
    private void saveInfo(String gender, String birthday, String province, String city, ResponseListener<String> listener) {
        host.showLoading(getString(R.string.psdk_tips_saving), false);
        PassportUtils.updateUserInfo("", gender, birthday, province, city, "", new SaveInfoCallback(this, listener));
    }

    @Override
    public void onResult(boolean confirmed) {
        PassportStatistics.sendAltPingback(confirmed ? "birthday_ok" : "birthday_cancel", "", getPageSource(), "");
    }

    @Override
    public void onSelected(boolean confirmed) {
        if (!confirmed || UserProfile.current == null || PassportAccount.current == null) {
            return;
        }
        final String provinceId = UserProfile.current.userId;
        final String cityId = PassportAccount.current.authCookie;
        saveInfo("", "", provinceId, cityId, new ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                UserInfo userInfo = PassportHelper.copyUserInfo();
                userInfo.getLoginResponse().province = provinceId;
                userInfo.getLoginResponse().city = cityId;
                PassportHelper.refreshUserInfo(userInfo);
                if (isAdded()) {
                    setRow(cityView, regionName(provinceId, cityId));
                    refreshProgress();
                }
            }

            @Override
            public void onFailed(Object error) {
            }
        });
    }

    public static void showSaveSuccess(EditPersonalInfoFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportUtils.showToastResId(fragment.host, R.string.psdk_half_info_save_success);
        fragment.fillRows(PassportHelper.getUserInfo().getLoginResponse());
    }

    public static void showSaveError(EditPersonalInfoFragment fragment, Object error) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        if (error instanceof String && !TextUtils.isEmpty((String) error)) {
            PassportUtils.showToastText(fragment.host, (String) error);
        } else {
            PassportUtils.showToastResId(fragment.host, R.string.psdk_half_info_save_failed);
        }
    }

    // ProfileEditView: the avatar editor reports its upload through these.
    @Override
    public void setAvatarUrl(String iconUrl) {
        iconStatus = "1";
        avatarView.setImageURI(Uri.parse(iconUrl));
        defaultAvatarView.setVisibility(View.GONE);
        refreshProgress();
    }

    @Override
    public void showLoading() {
        host.showLoading(getString(R.string.psdk_loading_wait), true);
    }

    @Override
    public void showError(String msg) {
        host.dismissLoading();
        PassportUtils.showToastText(host, msg);
    }

    @Override
    public void dismissLoading() {
        host.dismissLoading();
    }

    @Override
    public void showContent() {
        host.dismissLoading();
    }

    @Override
    public void showEmpty() {
        host.dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        avatarEditor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userTracker != null) {
            userTracker.stopTracking();
        }
        if (avatarEditor != null) {
            avatarEditor.clearTempFile();
        }
    }
}
