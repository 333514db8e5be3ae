/*
 * Declares the hooks a lite account activity calls into, most of them taking that activity as
 * their first argument; LiteLoginRouter implements it by forwarding to a static instance. Several
 * methods pass objects along a chain: createStyle yields the LoginActions that resolveStyle turns
 * into a ThirdPartyLoginListener, which bindToolbar takes together with the SMS login fragment,
 * and buildRequest yields the PhoneVerifyListener that resolveColors turns into a PhoneTag.
 */
package app.account.lite.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.account.flow.SimpleCallback;
import app.lite.model.LoginActions;
import app.lite.model.ThirdPartyLoginListener;
import app.lite.ui.base.BaseAccountActivity;
import d.a.k.phone.PhoneTag;
import d.a.k.phone.PhoneVerifyListener;
import passport.lite.ui.LiteVerifyPhoneUI;
import passport.lite.ui.SmsLoginFragment;
import passport.lite.ui.SmsVerifyFragment;
import ui.primarydevice.PrimaryDeviceListener;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

public interface LiteLoginDelegate {

    void onResume(LiteAccountActivity liteAccountActivity);

    int getLayoutResId(LiteAccountActivity liteAccountActivity);

    /**
     * The only check that takes a plain Context rather than an account activity.
     */
    boolean checkPermission(int permissionType, Context context);

    void showErrorMessage(LiteAccountActivity liteAccountActivity, int errorCode, String errorMessage, String errorDetail);

    void onDestroyView(LiteAccountActivity liteAccountActivity);

    void onItemSelected(LiteAccountActivity liteAccountActivity, View view, int position);

    boolean isInteractive(LiteAccountActivity liteAccountActivity);

    ThirdPartyLoginListener resolveStyle(LoginActions loginActions);

    IconSelectCheckBox findCheckBox(View view);

    PrimaryDeviceListener createPresenter(LiteAccountActivity liteAccountActivity, LiteVerifyPhoneUI verifyPhoneUI);

    void onOpenPage(LiteAccountActivity liteAccountActivity, int openType, SmsVerifyFragment fragment);

    void onActivityStart(final LiteAccountActivity liteAccountActivity);

    /**
     * Receives the activity as its second argument, after the backPressed flag, unlike the other
     * activity hooks.
     */
    boolean handleBackPress(boolean backPressed, LiteAccountActivity liteAccountActivity, SmsVerifyFragment fragment);

    boolean canGoBack();

    void restoreState(LiteAccountActivity liteAccountActivity, Bundle bundle);

    void bindAccountInfo(String accountInfo, SimpleCallback simpleCallback);

    void onHostAttached(Activity activity);

    /**
     * One of the two methods typed on BaseAccountActivity rather than LiteAccountActivity;
     * buildRequest is the other.
     */
    void handleActivityResult(BaseAccountActivity baseAccountActivity, int requestCode, int resultCode, Intent data);

    PhoneVerifyListener buildRequest(BaseAccountActivity baseAccountActivity);

    PhoneTag resolveColors(PhoneVerifyListener accountVerifyListener);

    LoginActions createStyle(LiteAccountActivity liteAccountActivity);

    void bindToolbar(LiteAccountActivity liteAccountActivity, View view, ThirdPartyLoginListener thirdPartyLoginData, SmsLoginFragment loginFragment);
}
