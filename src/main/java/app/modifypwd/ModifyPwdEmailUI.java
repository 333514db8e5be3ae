/*
 * Email step of the modify-password flow. On view creation it reads the logged-in user's bound
 * email. If there is one, the input area is hidden, a masked form of the address is shown and send
 * is enabled at once; otherwise the user types an address that EmailTextWatcher validates.
 * getInputEmail prefers typed text over the bound address. SendEmailClickListener uses that value
 * together with inspectFlag, which comes from the host's pending bundle on first creation and from
 * saved state afterwards.
 */
package app.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import psdk.view.EAC;
import app.passport.common.api.UserInfoHelper;
import app.authcheck.PassportHelper;
import app.ui.page.PhoneAccountPage;

public class ModifyPwdEmailUI extends PhoneAccountPage {

    public static final int DEFAULT_ACTION;
    public EAC emailInput;
    public String bindEmail;
    public View emailLayout;
    public TextView bindEmailText;
    public TextView sendEmailButton;
    public ImageView clearButton;
    public boolean inspectFlag;

    static {
        DEFAULT_ACTION = 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // bindEmail stays null when the user is not logged in, so the masked display below is
        // skipped.
        if (PassportHelper.isLoggedIn()) bindEmail = UserInfoHelper.getEmail();
        emailLayout = rootView.findViewById(R.id.rl_modifypwd_emailaddress);
        bindEmailText = rootView.findViewById(R.id.tv_modifypwd_bindemail);
        emailInput = rootView.findViewById(R.id.phoneMyAccountEmail);
        sendEmailButton = rootView.findViewById(R.id.tv_sendemail);

        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        sendEmailButton.setOnClickListener(new SendEmailClickListener(this));

        if (!TextUtils.isEmpty(bindEmail)) {
            emailLayout.setVisibility(View.GONE);
            bindEmailText.setVisibility(View.VISIBLE);

            // mask the name part of the bound email, keeping its first and last character
            String emailName = bindEmail.split("@")[0];
            int length = emailName.length();
            char first = emailName.charAt(0);
            char end = emailName.charAt(length - 1);
            StringBuilder builder = new StringBuilder().append(first);
            // The loop adds length minus two stars: the name alice gives a***e. A two-letter name
            // gets no stars. A one-letter name, where the count is negative, yields just that
            // letter because the end character is also skipped.
            for (int i = 0; i < length - 2; i++) {
                builder.append("*");
            }
            if (length > 1) builder.append(end);
            String source = String.format(getString(R.string.psdk_modify_pwd_email_bind),
                            builder.toString() + bindEmail.substring(emailName.length()));

            bindEmailText.setText(Html.fromHtml(source));
            // Send is enabled without typing because getInputEmail falls back to bindEmail while
            // the field is empty.
            sendEmailButton.setEnabled(true);
            rootView.findViewById(R.id.phoneMyAccountDividerImage).setVisibility(View.GONE);
        }

        clearButton = rootView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new ClearInputClickListener(this));

        // A fresh page reads the flag from the host's pending bundle, and a recreated page reads
        // the value onSaveInstanceState stored under the same key. Pending data that is not a
        // Bundle leaves the flag false.
        if (savedInstanceState == null) {
            Object object = host.pendingData;
            if (object instanceof Bundle) {
                Bundle bundle = (Bundle) object;
                inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            }
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        PassportHelper.showKeyboard(emailInput, host);
        onPageShown();
    }

    /**
     * Typed text wins. An empty field returns bindEmail, which is null if the user was not logged
     * in when the view was created.
     */
    public final String getInputEmail() {
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            email = bindEmail;
        }
        return email;
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    @Override
    public String getPageTitle() {
        return "ModifyPwdEmailUI";
    }

    @Override
    public String getStatName() {
        return "al_findpwd_mil";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }
}
