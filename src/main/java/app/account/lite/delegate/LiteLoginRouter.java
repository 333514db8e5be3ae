/*
 * Forwards every call of the delegate interface to one static implementation, so all router
 * instances share whatever was last stored in the delegate field. While that field is null each
 * call does nothing: void hooks are skipped, getLayoutResId returns 0, boolean queries return
 * false and object factories return null, so callers must treat those defaults as no result.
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

// 将每个调用转发给 delegate 中设置的实现
public class LiteLoginRouter implements LiteLoginDelegate {

    /**
     * Shared by every router instance and assigned from outside; replacing it redirects all later
     * calls at once, and leaving it null turns every method into its default.
     */
    public static LiteLoginDelegate delegate;

    @Override
    public void onResume(LiteAccountActivity liteAccountActivity) {
        if (delegate != null) {
            delegate.onResume(liteAccountActivity);
        }
    }

    @Override
    public int getLayoutResId(LiteAccountActivity liteAccountActivity) {
        // 0 stands for no layout when no delegate is set, so a caller inflating this id must check
        // for it first.
        return delegate != null ? delegate.getLayoutResId(liteAccountActivity) : 0;
    }

    @Override
    public boolean checkPermission(int permissionType, Context context) {
        // The && short-circuits, so with no delegate the result is false without any lookup.
        return delegate != null && delegate.checkPermission(permissionType, context);
    }

    @Override
    public void showErrorMessage(LiteAccountActivity liteAccountActivity, int errorCode, String errorMessage, String errorDetail) {
        if (delegate != null) {
            delegate.showErrorMessage(liteAccountActivity, errorCode, errorMessage, errorDetail);
        }
    }

    @Override
    public void onDestroyView(LiteAccountActivity liteAccountActivity) {
        if (delegate != null) {
            delegate.onDestroyView(liteAccountActivity);
        }
    }

    @Override
    public void onItemSelected(LiteAccountActivity liteAccountActivity, View view, int position) {
        if (delegate != null) {
            delegate.onItemSelected(liteAccountActivity, view, position);
        }
    }

    @Override
    public boolean isInteractive(LiteAccountActivity liteAccountActivity) {
        return delegate != null && delegate.isInteractive(liteAccountActivity);
    }

    @Override
    public ThirdPartyLoginListener resolveStyle(LoginActions loginActions) {
        // Null when no delegate is set; bindToolbar would then receive null as thirdPartyLoginData
        // if the caller chains the two.
        return delegate != null ? delegate.resolveStyle(loginActions) : null;
    }

    @Override
    public IconSelectCheckBox findCheckBox(View view) {
        return delegate != null ? delegate.findCheckBox(view) : null;
    }

    @Override
    public PrimaryDeviceListener createPresenter(LiteAccountActivity liteAccountActivity, LiteVerifyPhoneUI verifyPhoneUI) {
        // With no delegate no presenter is built, so callers get null instead of a
        // PrimaryDeviceListener.
        return delegate != null ? delegate.createPresenter(liteAccountActivity, verifyPhoneUI) : null;
    }

    @Override
    public void onOpenPage(LiteAccountActivity liteAccountActivity, int openType, SmsVerifyFragment fragment) {
        if (delegate != null) {
            delegate.onOpenPage(liteAccountActivity, openType, fragment);
        }
    }

    @Override
    public void onActivityStart(LiteAccountActivity liteAccountActivity) {
        if (delegate != null) {
            delegate.onActivityStart(liteAccountActivity);
        }
    }

    @Override
    public boolean handleBackPress(boolean backPressed, LiteAccountActivity liteAccountActivity, SmsVerifyFragment fragment) {
        // False without a delegate, whatever value backPressed carries.
        return delegate != null && delegate.handleBackPress(backPressed, liteAccountActivity, fragment);
    }

    @Override
    public boolean canGoBack() {
        // Also false with no delegate, since the && never reaches the delegate.
        return delegate != null && delegate.canGoBack();
    }

    @Override
    public void restoreState(LiteAccountActivity liteAccountActivity, Bundle bundle) {
        if (delegate != null) {
            delegate.restoreState(liteAccountActivity, bundle);
        }
    }

    @Override
    public void bindAccountInfo(String accountInfo, SimpleCallback simpleCallback) {
        if (delegate != null) {
            // Without a delegate the callback is never invoked, so anything waiting on it gets no
            // answer.
            delegate.bindAccountInfo(accountInfo, simpleCallback);
        }
    }

    @Override
    public void onHostAttached(Activity activity) {
        if (delegate != null) {
            delegate.onHostAttached(activity);
        }
    }

    @Override
    public void handleActivityResult(BaseAccountActivity baseAccountActivity, int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            // Activity results arriving while no delegate is set are dropped, not queued.
            delegate.handleActivityResult(baseAccountActivity, requestCode, resultCode, data);
        }
    }

    @Override
    public PhoneVerifyListener buildRequest(BaseAccountActivity baseAccountActivity) {
        return delegate != null ? delegate.buildRequest(baseAccountActivity) : null;
    }

    @Override
    public PhoneTag resolveColors(PhoneVerifyListener accountVerifyListener) {
        // Null both when no delegate is set and when the delegate itself returns null; the two
        // cases look the same here.
        return delegate != null ? delegate.resolveColors(accountVerifyListener) : null;
    }

    @Override
    public LoginActions createStyle(LiteAccountActivity liteAccountActivity) {
        return delegate != null ? delegate.createStyle(liteAccountActivity) : null;
    }

    @Override
    public void bindToolbar(LiteAccountActivity liteAccountActivity, View view, ThirdPartyLoginListener thirdPartyLoginData, SmsLoginFragment loginFragment) {
        if (delegate != null) {
            // The toolbar is left untouched when no delegate is set.
            delegate.bindToolbar(liteAccountActivity, view, thirdPartyLoginData, loginFragment);
        }
    }
}
