/*
 * Phone step of the modify-password flow. When a phone and area code are known, the input controls
 * are hidden, a masked bound number is shown and submit is enabled. Otherwise the user enters a
 * number through the inherited PhoneInputFragment views. Submit is handled by GetSmsClickListener
 * in both cases. inspectFlag is read from the host's pending bundle on first creation and from
 * saved state afterwards, as on the email page.
 */
package app.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.passport.common.api.UserInfoHelper;
import passport.pingback.SwitchLoginHelper;
import app.authcheck.PassportHelper;
import passport.phone.account.PhoneInputFragment;

public class ModifyPwdPhoneUI extends PhoneInputFragment {

    public TextView phoneText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // A fresh page reads the flag from the pending bundle and a recreated page reads it from
        // saved state. Pending data that is not a Bundle leaves the flag unchanged.
        if (savedInstanceState == null) {
            Object object = host.pendingData;
            if (object instanceof Bundle) {
                Bundle bundle = (Bundle) object;
                inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            }
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        super.bindViews();

        phoneText = rootView.findViewById(R.id.tv_modifypwd_phone);

        // The phone may come from the account or, failing that, from the parent's getPhone, while
        // the area code always comes from UserInfoHelper. Both must be non-empty for the
        // bound-number view.
        String phone = getPhone();
        String areaCode = UserInfoHelper.getAreaCode();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(areaCode)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            regionText.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_phone).setVisibility(View.GONE);

            String source = String.format(getString(R.string.psdk_modify_pwd_phone_bind),
                    PassportHelper.maskPhoneNumber(areaCode, phone));
            phoneText.setText(Html.fromHtml(source));
            // Submit is enabled without typing because a bound number is already known.
            submitButton.setEnabled(true);
        }

        submitButton.setOnClickListener(new GetSmsClickListener(this));

        loadRegion();

        PassportHelper.showKeyboard(phoneInput, host);
        onPageShown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_modify_pwd_verify_phone_layout;
    }

    @Override
    public String getPageTitle() {
        return "ModifyPwdPhoneUI";
    }

    @Override
    public String getStatName() {
        return "al_findpwd_phone";
    }

    @Override
    public int getAreaType() {
        return 4;
    }

    @Override
    public int getPageAction() {
        return 8;
    }

    @Override
    public String getPhone() {
        // With switchEnabled the parent's value is used. Otherwise the account's phone is
        // preferred, and the parent's value is used only when it is empty.
        if (SwitchLoginHelper.switchEnabled) {
            return super.getPhone();
        }

        String result = UserInfoHelper.getPhone();

        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return super.getPhone();
        }
    }

    /**
     * Runs the same bound-number setup as onViewCreated whenever bindViews is called on this
     * class, and sets GetSmsClickListener on submit again.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        phoneText = rootView.findViewById(R.id.tv_modifypwd_phone);

        String phone = getPhone();
        String areaCode = UserInfoHelper.getAreaCode();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(areaCode)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            regionText.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_phone).setVisibility(View.GONE);

            String source = String.format(getString(R.string.psdk_modify_pwd_phone_bind),
                    PassportHelper.maskPhoneNumber(areaCode, phone));
            phoneText.setText(Html.fromHtml(source));
            submitButton.setEnabled(true);
        }

        submitButton.setOnClickListener(new GetSmsClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is saved under the same key that onViewCreated reads back after recreation.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }
}
