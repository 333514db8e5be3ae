/*
 * Second screen for setting a pay password: the user types the password again, and it is compared
 * with the one the first screen passed under "pwd". A match is encrypted and posted to the server,
 * with PayCallback2 handling the reply; a mismatch clears the input, reopens the keyboard and
 * shows a toast. dismissLoading ends the whole flow by reporting 1 to PlusPayHelper.fundCallback
 * and finishing the activity.
 */
package app.forpay.plus.ui;

import app.pay.net.http.request.RequestBuilder;
import android.os.Bundle;

import androidx.annotation.Nullable;

import net.jalvovia.Request;
import fingerprint.check.BankCardLog;
import app.forpay.plus.PlusPayHelper;
import app.forpay.plus.contract.PlusPayPresenter;
import app.forpay.plus.contract.PlusPayTopView;
import app.forpay.plus.model.ApiResult;
import app.pay.parse.ApiResultParser;
import app.pay.presenter.PayCallback2;
import app.pay.presenter.PayPageHolder;
import pay.passkeyboard.SecondKeyboardManager;
import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;

public class SetPwdSecondStepFragment extends AbstractPwdInputFragment implements PlusPayPresenter {
    public PlusPayTopView presenter;

    @Override
    public void onResult(PlusPayTopView presenter) {
        this.presenter = presenter;
    }
    /**
     * Stays empty unless arguments exist; onCreate overwrites it with the first step's "pwd"
     * value.
     */
    public String firstPassword = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null) {
            firstPassword = getArguments().getString("pwd");
        }
    }

    @Override
    public String getInputDesc() {
        return getString(R.string.f_set_pwd_desc_steptwo);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.f_set_pwd_pay_title);
    }

    @Override
    public void initViews() {
        // 二次设置密码时，不透明度固定
        transparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
    }

    @Override
    public void showLoading() {
        if (isHostReady()) {
            showKeyboard();
        }
    }

    @Override
    public void dismissLoading() {
        // Reports 1 to fundCallback when one is set, dismisses the keyboard popup and finishes the
        // host activity instead of navigating back; the finish is skipped when the host is not
        // ready.
        BankCardLog.logDebug("SetPwdFirstStepFragment", "callBackPayResult:1");

        if (PlusPayHelper.fundCallback != null) {
            BankCardLog.logDebug("SetPwdFirstStepFragment", "resultCode:1");
            PlusPayHelper.fundCallback.onStatus(1, "");
        }

        SecondKeyboardManager.dismissPopup();
        if (isHostReady()) {
            getActivity().finish();
        }
    }

    @Override
    public void showResultCode(int resultCode) {
        BankCardLog.showToast(getActivity(), getString(resultCode));
    }

    @Override
    public void onPasswordComplete(String pwd) {
        // Example: a first entry "123456" and a second "123456" submit; a second "123457" takes
        // the reset branch.
        if (firstPassword.equals(pwd)) {
            // Both entries match: submit the new password
            PayPageHolder holder = (PayPageHolder) presenter;
            ((AbstractPwdInputFragment) holder.view).showHostLoading();
            HashMap<String, String> params = new HashMap<>();
            // Only the password is sent here, while the first step also adds the getDfp value.
            params.put("pwd", pwd);
            RequestBuilder request = new RequestBuilder<>();
            BankCardLog.applyDefaultTimeouts(request);
            request.url = "https://wallet.example/" + "pay-web-wallet/upgrade/setUserPwd";
            request.addParam("content", BankCardLog.encryptParams(params));
            request.addParam("w_h", CryptoToolbox.getVersion());
            request.parser = new ApiResultParser();
            request.responseClass = ApiResult.class;
            request.method = Request.Method.POST;
            request.build().sendRequest(new PayCallback2(holder));
        } else {
            // Clearing before reopening the keyboard lets the user redo the second entry without
            // leaving the page.
            resetPassword();
            showKeyboard();
            BankCardLog.showToast(getContext(), getString(R.string.p_w_pwd_not_same));
        }
    }

    @Override
    public void onTopBackClick() {
        // Back only pops this page and reports no code to fundCallback.
        navigateBack();
    }
    
    @Override
    public void showMessage(String msg) {
        
    }
}
