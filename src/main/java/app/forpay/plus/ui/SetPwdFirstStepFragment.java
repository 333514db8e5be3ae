/*
 * First of two screens for setting a new pay password. The entered password is encrypted together
 * with SdkInfoFacade.getDfp() and posted to the server, and SmsCallback, built with the page
 * holder and the password, handles the response. showMessage opens SetPwdSecondStepFragment with
 * the received message under "pwd" and marks isSecondStep, so later enter animations and initViews
 * skip the slide-up and fade-in. Back, from the top bar or when the page is hidden, reports -199
 * to PlusPayHelper.fundCallback, dismisses the keyboard popup and leaves.
 */
package app.forpay.plus.ui;

import app.pay.net.http.request.RequestBuilder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

import net.jalvovia.Request;
import fingerprint.check.BankCardLog;
import app.forpay.plus.PlusPayHelper;
import app.forpay.plus.contract.PlusPayPresenter;
import app.forpay.plus.contract.PlusPayTopView;
import app.forpay.plus.model.ApiResult;
import app.pay.parse.ApiResultParser;
import app.pay.presenter.PayPageHolder;
import app.pay.presenter.SmsCallback;
import pay.support.util.SdkInfoFacade;
import pay.passkeyboard.SecondKeyboardManager;
import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;

public class SetPwdFirstStepFragment extends AbstractPwdInputFragment implements PlusPayPresenter {
    public static final int DEFAULT_FLAG = 0;
    public PlusPayTopView presenter;

    @Override
    public void onResult(PlusPayTopView presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Set by showMessage; onCreate resets it, so a newly created instance always animates in.
     */
    public boolean isSecondStep = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isSecondStep = false;
    }
    
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TranslateAnimation translateAnimation = null;
        // Only the first entry slides up: the view moves from one full own height below (1.0
        // relative to self) to its place over 500 ms; in every other case null is returned.
        if (enter && !isSecondStep) {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            translateAnimation.setDuration(500);
        }
        return translateAnimation;
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public boolean allowsBackPress() {
        return true;
    }

    @Override
    public String getInputDesc() {
        return getString(R.string.f_set_pwd_desc_stepone);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.f_set_pwd_pay_title);
    }

    @Override
    public void initViews() {
        if (!isSecondStep) {
            // The dim backdrop is set after a 500 ms delay, the same length as the slide, then
            // faded in over another 500 ms; isHostReady skips this if the page is gone by then.
            transparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isHostReady()) {
                        transparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(500);
                        transparentLayout.startAnimation(alphaAnimation);
                    }
                }
            }, 500);
        } else {
            // On the second-step path the backdrop is set at once, with no fade.
            transparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
        }
    }

    @Override
    public void showLoading() {
        // Here showLoading reopens the keyboard rather than showing a spinner, and only while the
        // host is ready.
        if (isHostReady()) {
            showKeyboard();
        }
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showResultCode(int resultCode) {
        // resultCode is used as a string resource id and shown as a toast.
        BankCardLog.showToast(getActivity(), getString(resultCode));
    }

    @Override
    public void onPasswordComplete(String pwd) {
        // The presenter must be a PayPageHolder; its view gets the host loading state while the
        // request runs.
        PayPageHolder holder = (PayPageHolder) presenter;
        ((AbstractPwdInputFragment) holder.view).showHostLoading();
        // Check the new password against the server-side password rules
        HashMap<String, String> params = new HashMap<>();
        params.put("password", pwd);
        params.put("device_dfp", SdkInfoFacade.getDfp());
        RequestBuilder request = new RequestBuilder<>();
        BankCardLog.applyDefaultTimeouts(request);
        request.url = "https://wallet.example/security/pwd/rule";
        // The password and the getDfp value travel together, encrypted into one content parameter;
        // w_h carries CryptoToolbox.getVersion().
        request.addParam("content", BankCardLog.encryptParams(params));
        request.addParam("w_h", CryptoToolbox.getVersion());
        request.method = Request.Method.POST;
        request.responseClass = ApiResult.class;
        request.parser = new ApiResultParser();
        // SmsCallback receives the holder and the plain password for use when the response
        // arrives.
        request.build().sendRequest(new SmsCallback(holder, pwd));
    }

    @Override
    public void onTopBackClick() {
        // Same exit as onPageHidden: -199 to fundCallback when one is set, keyboard popup
        // dismissed, then back.
        BankCardLog.logDebug("SetPwdFirstStepFragment", "callBackPayResult:-199");
        
        if (PlusPayHelper.fundCallback != null) {
            BankCardLog.logDebug("SetPwdFirstStepFragment", "resultCode:-199");
            PlusPayHelper.fundCallback.onStatus(-199, "");
        }
        
        SecondKeyboardManager.dismissPopup();
        navigateBack();
    }

    @Override
    public void showMessage(String msg) {
        // msg becomes the first password that the second step compares against; the new page gets
        // its own PayPageHolder presenter before navigateTo pushes it.
        isSecondStep = true;
        SetPwdSecondStepFragment nextFragment = new SetPwdSecondStepFragment();
        nextFragment.presenter = new PayPageHolder(nextFragment);
        
        Bundle args = new Bundle();
        args.putString("pwd", msg);
        nextFragment.setArguments(args);
        navigateTo(nextFragment, true, true);
    }
    
    @Override
    public void onPageHidden() {
        BankCardLog.logDebug("SetPwdFirstStepFragment", "onSupportKeyBack:resultCode:-199");
        if (PlusPayHelper.fundCallback != null) {
            PlusPayHelper.fundCallback.onStatus(-199, "");
        }
        
        SecondKeyboardManager.dismissPopup();
        navigateBack();
    }
}
