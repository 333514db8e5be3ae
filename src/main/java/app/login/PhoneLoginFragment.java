/*
 * Password login screen for a phone number and area code. onViewCreated wires the region picker,
 * the clear button and the two text watchers. It then restores the last saved area code and name,
 * or falls back to mainland with code 86. Each call here that enables the login button passes
 * isPasswordEntered combined with isInputValid, and this is recomputed by both watchers, when the
 * page is unhidden and after a region is picked. The picked region comes back through
 * onActivityResult and is saved in LoginRecordStore for the next visit.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import java.util.Objects;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import app.ui.dialog.FadeInAction;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import app.util5.StringUtils;

public class PhoneLoginFragment extends AbsPwdLoginUI {
    public EditText phoneInput;
    public ImageView clearButton;
    public TextView regionNameView;
    /**
     * Updated by AccountInputWatcher on each password edit; it is true while the password field is
     * not empty.
     */
    public boolean isPasswordEntered;
    public String regionCode;

    @Override
    public int getLayoutId() {
        PassportConfig.Holder.INSTANCE.currentPage = "LoginByPhoneUI";
        return R.layout.psdk_login_phone;
    }

    /**
     * Accepts a number that StringUtils.isValidPhone approves; otherwise it falls back to a length
     * rule for the area code. For example, with code 86 an 11-digit input passes even if
     * isValidPhone rejects it, while 10 digits fail; with 886 exactly 10 digits pass; with any
     * other code any non-empty input passes. Empty input fails for every code.
     */
    public final boolean isInputValid() {
        if (phoneInput.length() == 0 || !StringUtils.isValidPhone(phoneInput.getText().toString())) {
            String regionCode = this.regionCode;
            // expected number length per area code
            switch (regionCode) {
                case "86":
                    return phoneInput.length() == 11;
                case "886":
                    return phoneInput.length() == 10;
                default:
                    return phoneInput.length() != 0;
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        regionNameView = (TextView) rootView.findViewById(R.id.phone_my_account_region_choice);
        regionNameView.setOnClickListener(new AreaCodeClickListener(this));
        clearButton = (ImageView) rootView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        TextView protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, protocolView);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        pwdEditText.addTextChangedListener(new AccountInputWatcher(this));
        setupRegisterButton();

        String regionCode = LoginRecordStore.getLastAreaCode();
        String regionName = LoginRecordStore.getLastAreaName();
        // Both saved values must be present; otherwise the mainland label and code 86 are set
        // together, so the label and the code stay paired.
        if (!TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(regionName)) {
            this.regionCode = regionCode;
            regionNameView.setText(regionName);
        } else {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
            regionNameView.setText(R.string.psdk_phone_my_setting_region_mainland);
            this.regionCode = "86";
        }

        ImageView logo = (ImageView) rootView.findViewById(R.id.iv_icon_logo);
        Objects.requireNonNull(PassportHelper.getConfig());
        Context appContext = PassportUtils.appContext;
        logo.setImageDrawable(appContext.getDrawable(R.drawable.psdk_iqiyi_logo));
        // In navigate mode 1 the logo starts transparent, and FadeInAction is posted to run 333 ms
        // later.
        if (LoginNavigator.navigateMode == 1) {
            logo.setAlpha(0.0F);
            logo.postDelayed(new FadeInAction(logo), 333L);
        }
        onPageShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupRegisterButton();
            setLoginButtonEnabled(isPasswordEntered && isInputValid());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = (Region) data.getParcelableExtra("region");
            if (region != null) {
                regionCode = region.areaCode;
                // The button state is recomputed here because the length rule in isInputValid
                // depends on regionCode.
                setLoginButtonEnabled(isPasswordEntered && isInputValid());
                regionNameView.setText(region.regionName);
                LoginRecordStore.saveAreaCode(regionCode);
                LoginRecordStore.saveAreaName(region.regionName);
            }
        }
    }

    @Override
    public String getPageTitle() {
        return "LoginByPhoneUI";
    }

    @Override
    public String getAreaCode() {
        return regionCode;
    }

    @Override
    public String getAreaName() {
        return regionNameView.getText().toString();
    }

    @Override
    public String getPhoneNumber() {
        return phoneInput.getText().toString();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public String getStatName() {
        return "account_login";
    }
}
