/*
 * Runs a page where the user binds a phone number to the account. On first creation it reads the
 * inspect flag and page action code from the host's pending Bundle; on recreation it reads them
 * from the saved state, and onSaveInstanceState writes both back so the page keeps the same path.
 * It then either shows loading and runs the automatic check with a BindPhoneVerifyCallback, or
 * opens the manual entry layout at once through changeAccount. Submit clicks go to submitPhone or
 * resend depending on the inspect flag. The one-key verify view starts fetchEnvAndVerify in mode
 * 4.
 */
package passport.phone.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.auth.AuthHelper;
import app.lite.ui.PageType;
import app.security.inspect.VerifyContext;
import app.account.phone.LoginNavigator;
import d.a.p.verify.AccountVerifier;
import passport.pingback.PassportStatistics;

public class BindPhoneNumberUI extends PhoneInputFragment implements View.OnClickListener {

    public TextView onKeyVerifyText;

    public TextView securePhoneText;

    public View mobileVerifyLayout;
    public String inputText;

    public ViewStub forbiddenLayout;
    public View normalVerifyLayout;
    public AccountVerifier verifyManager;
    public TextView tipsText;
    public TextView protocolText;
    public TextView changeAccountText;
    /**
     * Read from "KEY_INSPECT_FLAG". It decides whether submit calls submitPhone or resend, and
     * whether changeAccount relabels the submit button.
     */
    public boolean inspectFlag3;
    public static final int defaultValue = 0x0;
    /**
     * Read from and saved under "page_action_vcode", so it survives the fragment being recreated.
     */
    public int pageActionVcode;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            PassportStatistics.sendPassportPingback("ar_register", "bind_number");
            // With the flag set, submit goes straight to phone verification with an empty auth
            // code, page action 2 and no verify context.
            if (inspectFlag3) {
                submitPhone("", 2, null);
            } else {
                resend();
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            changeAccount();
        } else if (id == R.id.psdk_on_key_verify) {
            // Loading stays shown until the BindErrorCallback reacts to fetchEnvAndVerify
            // with mode 4.
            host.showLoading(null, true);
            verifyManager.fetchEnvAndVerify(host, 4, new BindErrorCallback(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the lookups below, which all search for views under rootView.
        rootView = view;
        bindViews();
        submitButton.setOnClickListener(this);
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenLayout = rootView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsText = rootView.findViewById(R.id.psdk_tips);
        securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyText = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = rootView.findViewById(R.id.psdk_tv_change_accout);

        // Both layouts start hidden; changeAccount later shows the normal one.
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);

        loadRegion();

        // A null savedInstanceState means first creation. If pendingData is not a Bundle, the flag
        // stays false and the code stays 0.
        if (savedInstanceState == null) {
            if (host.pendingData instanceof Bundle) {
                Bundle args = (Bundle) host.pendingData;
                inspectFlag3 = args.getBoolean("KEY_INSPECT_FLAG");
                pageActionVcode = args.getInt("page_action_vcode");
            }
        } else {
            inspectFlag3 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
        }

        onPageShown();

        verifyManager = new AccountVerifier();

        // Action 5 skips the automatic environment check and shows the manual entry layout; any
        // other action shows loading and runs checkAndVerify at once.
        int verifyAction = FingerprintManager2.getInstance().getModifyPwdCall().type;
        // The type is read fresh on each view creation, so a recreated page runs the check again
        // unless the type is 5.
        if (verifyAction != 5) {
            host.showLoading(null, true);
            verifyManager.checkAndVerify(host, new BindPhoneVerifyCallback(this));
        } else {
            changeAccount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag3);
        outState.putInt("page_action_vcode", pageActionVcode);
    }

    @Override
    public String getStatName() {
        return "bind_number";
    }

    @Override
    public String getPageTitle() {
        return "PhoneBindPhoneNumberUI";
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public int getAreaType() {
        return 3;
    }

    @Override
    public int getPageAction() {
        return 2;
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Every back press sends the pingback. The key is consumed only when autht is -2, which
        // pops to the under-login page; otherwise false lets default back handling run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            PassportStatistics.sendPassportPingback("psprt_back", "bind_number");
            if (AuthHelper.state.autht == -2) {
                host.popToFragment(PageType.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the stored input, swaps in the manual layout and opens the keyboard on phoneInput.
     * Called from the change-account click and from onViewCreated when the action type is 5.
     */
    public final void changeAccount() {
        inputText = "";
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);

        app.authcheck.PassportHelper.showKeyboard(phoneInput, host);

        if (inspectFlag3) {
            submitButton.setText(R.string.psdk_inspect_bind_phone);
        }
    }

    /**
     * The phone number comes from getPhone() and the area code from the inherited areaCode field,
     * always tagged with the "bind_number" stat name.
     */
    public final void submitPhone(String authCode, int pageAction, VerifyContext verifyContext) {
        LoginNavigator.startPhoneVerify(host, authCode, getPhone(), areaCode, pageAction, true,
                "bind_number", verifyContext);
    }

}
