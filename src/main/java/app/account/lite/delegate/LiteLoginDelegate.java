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
import passport.lite.ui.LoginFragment;
import passport.lite.ui.SmsVerifyFragment;
import passport.module.PassportApiHelper;
import ui.primarydevice.PrimaryDeviceListener;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

/**
 * Hooks that the lite account screens call into; LiteLoginRouter passes each call to one shared
 * implementation.
 */
public interface LiteLoginDelegate {

    void onResume(LiteAccountActivity liteAccountActivity);

    int getLayoutResId(LiteAccountActivity liteAccountActivity);

    /**
     * A false result is treated as the permission not being granted.
     */
    boolean checkPermission(int permissionType, Context context);

    void showErrorMessage(LiteAccountActivity liteAccountActivity, int errorCode, String errorMessage, String errorDetail);

    void onDestroyView(LiteAccountActivity liteAccountActivity);

    void onItemSelected(LiteAccountActivity liteAccountActivity, View view, int position);

    /**
     * LiteLoginRouter returns false for this when no implementation is set.
     */
    boolean isInteractive(LiteAccountActivity liteAccountActivity);

    ThirdPartyLoginListener resolveStyle(LoginActions loginActions);

    IconSelectCheckBox findCheckBox(View view);

    PrimaryDeviceListener createPresenter(LiteAccountActivity liteAccountActivity, LiteVerifyPhoneUI verifyPhoneUI);

    void onOpenPage(LiteAccountActivity liteAccountActivity, int openType, SmsVerifyFragment fragment);

    void onActivityStart(final LiteAccountActivity liteAccountActivity);

    /**
     * The result tells whether the back press was consumed; the router returns false when nothing
     * is set.
     */
    boolean handleBackPress(boolean backPressed, LiteAccountActivity liteAccountActivity, SmsVerifyFragment fragment);

    /**
     * Returns false through the router when no implementation is set.
     */
    boolean canGoBack();

    void restoreState(LiteAccountActivity liteAccountActivity, Bundle bundle);

    void bindAccountInfo(String accountInfo, SimpleCallback simpleCallback);

    void onHostAttached(Activity activity);

    void handleActivityResult(BaseAccountActivity baseAccountActivity, int requestCode, int resultCode, Intent data);

    PhoneVerifyListener buildRequest(BaseAccountActivity baseAccountActivity);

    PhoneTag resolveColors(PhoneVerifyListener accountVerifyListener);

    /**
     * May come back null through the router, so callers must handle null.
     */
    LoginActions createStyle(LiteAccountActivity liteAccountActivity);

    void bindToolbar(LiteAccountActivity liteAccountActivity, View view, ThirdPartyLoginListener thirdPartyLoginData, LoginFragment loginFragment);

    // ---------------------------------------------------------------------------------------
    // Names the lite pages call the hooks above by; each passes to the hook it names.
    // ---------------------------------------------------------------------------------------

    default PhoneVerifyListener createPhoneVerifyListener(BaseAccountActivity baseAccountActivity) {
        return buildRequest(baseAccountActivity);
    }

    default PhoneTag createPhoneTag(PhoneVerifyListener accountVerifyListener) {
        return resolveColors(accountVerifyListener);
    }

    default IconSelectCheckBox getProtocolCheckBox(View view) {
        return findCheckBox(view);
    }

    default int getSmsLoginLayout(LiteAccountActivity liteAccountActivity) {
        return getLayoutResId(liteAccountActivity);
    }

    default PrimaryDeviceListener retrievePhoneVerifyPresenter(LiteAccountActivity liteAccountActivity, LiteVerifyPhoneUI verifyPhoneUI) {
        return createPresenter(liteAccountActivity, verifyPhoneUI);
    }

    default void attachView(LiteAccountActivity liteAccountActivity, View view, ThirdPartyLoginListener thirdPartyLoginData, LoginFragment loginFragment) {
        bindToolbar(liteAccountActivity, view, thirdPartyLoginData, loginFragment);
    }

    // ---------------------------------------------------------------------------------------
    // Steps of the lite login flow. An implementation that takes no part in a step leaves it
    // to the page: nothing happens and, where asked, no further step is needed.
    // ---------------------------------------------------------------------------------------

    /**
     * Submits the verification value (the typed SMS code) to the verify center.
     */
    default void verifyCenter(String value, SimpleCallback callback) {
        PassportApiHelper.verifyCenter(value, callback);
    }

    /**
     * Opens the login page the user last logged in with.
     */
    default void routeByHistory(LiteAccountActivity liteAccountActivity) {
    }

    /**
     * Goes on after the SMS code of the phone was verified.
     */
    default void handleVerifySuccess(LiteAccountActivity liteAccountActivity, int pageAction, String areaCode, String phoneNumber) {
    }

    /**
     * Starts the step that follows the SMS verify page for the page action.
     */
    default void startFlow(LiteAccountActivity liteAccountActivity, int pageAction, SmsVerifyFragment fragment) {
    }

    /**
     * Goes on after an SMS login; true when a further check is needed, so the page stays open.
     */
    default boolean tryLoginFlow(boolean inspectFlag, LiteAccountActivity liteAccountActivity, SmsVerifyFragment fragment) {
        return false;
    }

    /**
     * Opens the other login ways from the third-party authorization page.
     */
    default void handleOtherLogin(Activity activity) {
    }

    /**
     * Whether a page follows a new registration.
     */
    default boolean needsPostLogin() {
        return false;
    }

    /**
     * Opens the page that follows a new registration.
     */
    default void openPostLogin(LiteAccountActivity liteAccountActivity) {
    }
}
