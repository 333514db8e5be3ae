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
import ui.primarydevice.PrimaryDeviceListener;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

// 将每个调用转发给 instance 中设置的实现
public class LiteLoginRouter implements LiteLoginDelegate {

    /**
     * Static, so it is shared by every router; while it is null, every call does nothing and
     * returns 0, false or null.
     */
    public static LiteLoginDelegate instance;

    /**
     * The lite-login implementation the passport module installs at start-up (a LiteLoginUi);
     * the lite pages read it and call it directly. Null until installed.
     */
    public static LiteLoginDelegate delegate;

    @Override
    public void onResume(LiteAccountActivity liteAccountActivity) {
        if (instance != null) {
            instance.onResume(liteAccountActivity);
        }
    }

    @Override
    public int getLayoutResId(LiteAccountActivity liteAccountActivity) {
        // Callers get layout id 0 when no implementation is set, so they must not inflate it
        // blindly.
        return instance != null ? instance.getLayoutResId(liteAccountActivity) : 0;
    }

    @Override
    public boolean checkPermission(int permissionType, Context context) {
        // Without an implementation the permission counts as not granted.
        return instance != null && instance.checkPermission(permissionType, context);
    }

    @Override
    public void showErrorMessage(LiteAccountActivity liteAccountActivity, int errorCode, String errorMessage, String errorDetail) {
        if (instance != null) {
            instance.showErrorMessage(liteAccountActivity, errorCode, errorMessage, errorDetail);
        }
    }

    @Override
    public void onDestroyView(LiteAccountActivity liteAccountActivity) {
        if (instance != null) {
            instance.onDestroyView(liteAccountActivity);
        }
    }

    @Override
    public void onItemSelected(LiteAccountActivity liteAccountActivity, View view, int position) {
        if (instance != null) {
            instance.onItemSelected(liteAccountActivity, view, position);
        }
    }

    @Override
    public boolean isInteractive(LiteAccountActivity liteAccountActivity) {
        // No implementation means the screen reports itself as not interactive.
        return instance != null && instance.isInteractive(liteAccountActivity);
    }

    @Override
    public ThirdPartyLoginListener resolveStyle(LoginActions loginActions) {
        // Every object-returning method gives null when unset, so callers must null-check.
        return instance != null ? instance.resolveStyle(loginActions) : null;
    }

    @Override
    public IconSelectCheckBox findCheckBox(View view) {
        return instance != null ? instance.findCheckBox(view) : null;
    }

    @Override
    public PrimaryDeviceListener createPresenter(LiteAccountActivity liteAccountActivity, LiteVerifyPhoneUI verifyPhoneUI) {
        return instance != null ? instance.createPresenter(liteAccountActivity, verifyPhoneUI) : null;
    }

    @Override
    public void onOpenPage(LiteAccountActivity liteAccountActivity, int openType, SmsVerifyFragment fragment) {
        if (instance != null) {
            instance.onOpenPage(liteAccountActivity, openType, fragment);
        }
    }

    @Override
    public void onActivityStart(LiteAccountActivity liteAccountActivity) {
        if (instance != null) {
            instance.onActivityStart(liteAccountActivity);
        }
    }

    @Override
    public boolean handleBackPress(boolean backPressed, LiteAccountActivity liteAccountActivity, SmsVerifyFragment fragment) {
        // False means the back press was not consumed, so normal back handling goes on.
        return instance != null && instance.handleBackPress(backPressed, liteAccountActivity, fragment);
    }

    @Override
    public boolean canGoBack() {
        // Going back is refused while no implementation is set.
        return instance != null && instance.canGoBack();
    }

    @Override
    public void restoreState(LiteAccountActivity liteAccountActivity, Bundle bundle) {
        if (instance != null) {
            instance.restoreState(liteAccountActivity, bundle);
        }
    }

    @Override
    public void bindAccountInfo(String accountInfo, SimpleCallback simpleCallback) {
        if (instance != null) {
            instance.bindAccountInfo(accountInfo, simpleCallback);
        }
    }

    @Override
    public void onHostAttached(Activity activity) {
        if (instance != null) {
            instance.onHostAttached(activity);
        }
    }

    @Override
    public void handleActivityResult(BaseAccountActivity baseAccountActivity, int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.handleActivityResult(baseAccountActivity, requestCode, resultCode, data);
        }
    }

    @Override
    public PhoneVerifyListener buildRequest(BaseAccountActivity baseAccountActivity) {
        return instance != null ? instance.buildRequest(baseAccountActivity) : null;
    }

    @Override
    public PhoneTag resolveColors(PhoneVerifyListener accountVerifyListener) {
        return instance != null ? instance.resolveColors(accountVerifyListener) : null;
    }

    @Override
    public LoginActions createStyle(LiteAccountActivity liteAccountActivity) {
        return instance != null ? instance.createStyle(liteAccountActivity) : null;
    }

    @Override
    public void bindToolbar(LiteAccountActivity liteAccountActivity, View view, ThirdPartyLoginListener thirdPartyLoginData, LoginFragment loginFragment) {
        if (instance != null) {
            instance.bindToolbar(liteAccountActivity, view, thirdPartyLoginData, loginFragment);
        }
    }
}
