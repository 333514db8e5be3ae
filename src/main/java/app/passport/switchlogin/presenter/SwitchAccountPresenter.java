/*
 * Drives the account-switch panel. It implements SwitchAccountView and reports back through the
 * SwitchAccountCallback held in listener, which may be null. Saving is delegated to
 * SwitchAccountHelper. Deleting and switching send passport requests through the retrying request
 * queue, with deletion run on a background thread. A switch checks the network, shows loading, and
 * exchanges the switch key for an auth cookie. On success it then fetches the user info with that
 * cookie. Asynchronous callbacks reach the panel only through WeakReferences, so they do not keep
 * it reachable.
 */
package app.passport.switchlogin.presenter;

import androidx.annotation.NonNull;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.device.util.DeviceUtils;
import app.authcheck.PassportHelper;
import agent.response.EmptyJsonCallback;
import agent.response.VerificationManager;
import passport.module.QrTokenLoginHandler;
import app.account.flow.ErrorCallback;
import app.passport.util.HttpRequest;
import app.passport.core.queue.HttpRequestQueue;
import app.passport.api.client.PassportApiFactory;
import passport.login.LoginManager;
import passport.login.model.LoginInfo;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.pingback.SwitchLoginHelper;
import app.jobs.ThreadUtils2;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SwitchAccountPresenter implements SwitchAccountView {
    public final SwitchAccountHelper helper = new SwitchAccountHelper();
    /**
     * Set by the view and null-checked before every use. Asynchronous callbacks capture it at the
     * moment switchAccount runs, so replacing it later does not redirect them.
     */
    public SwitchAccountCallback listener;

    @Override
    public void saveAccountList(@NonNull List<LoginInfo> dataList) {
        Intrinsics.checkParameterIsNotNull(dataList, "dataList");
        helper.saveAccountList(dataList);
    }

    @Override
    public void deleteAccount(@NonNull String optKey) {
        Intrinsics.checkParameterIsNotNull(optKey, "optKey");
        // Fire-and-forget: the deletion result is never reported to the panel.
        ThreadUtils2.execute(new DeleteTokenTask(optKey), "Passport");
    }

    @Override
    public void switchAccount(@NonNull String optKey) {
        Intrinsics.checkParameterIsNotNull(optKey, "optKey");
        // The pingback is sent before the network check, so taps made while offline are counted
        // too.
        PassportStatistics.sendAltPingback("switchclick",
                "switchclick",
                "switchlg",
                "");
        // Offline, the request is never sent and loading is never shown, only the network-error
        // toast.
        if (DeviceUtils.getActiveNetworkInfo(PassportHelper.getAppContext()) == null) {
            if (listener != null) {
                listener.showToast(R.string.psdk_net_err);
            }
            return;
        }
        if (listener != null) {
            listener.showLoading();
        }

        // Captured after loading is shown, so every result path below can hide loading on that
        // same view.
        WeakReference<SwitchAccountCallback> viewRef = new WeakReference<>(listener);
        ErrorCallback callback = new ErrorCallback() {
            @Override
            public void onSuccess(Object authCookie) {
                // A null or empty cookie counts as failure: loading is hidden, onSwitchFailed is
                // called, and no user-info fetch starts.
                if (StringUtils.isNullOrEmpty((String) authCookie)) {
                    SwitchAccountCallback failedListener = viewRef.get();
                    if (failedListener != null) {
                        failedListener.hideLoading();
                        failedListener.onSwitchFailed();
                    }
                    return;
                }
                // copyUserInfo must return non-null. checkNotNull throws otherwise, before the
                // fetch begins.
                UserInfo lastUserInfo = PassportHelper.copyUserInfo();
                Intrinsics.checkNotNull(lastUserInfo, "lastUserInfo");
                fetchUserInfoBySwitch(lastUserInfo, (String) authCookie);
                SwitchAccountCallback switchListener = viewRef.get();
                if (switchListener != null) {
                    // The success toast appears as soon as the fetch is started, before user info
                    // returns. Loading stays visible until WeakSwitchCallback hides it.
                    switchListener.showToast(R.string.psdk_change_account_success);
                }
            }

            @Override
            public void onError(String code, String msg) {
                SwitchAccountCallback switchListener = viewRef.get();
                if (switchListener != null) {
                    switchListener.hideLoading();
                }
                // The reference is read again before each call, so each step is skipped on its own
                // if the view is gone.
                switchListener = viewRef.get();
                if (switchListener != null) {
                    switchListener.onSwitchFailed();
                }
            }

            @Override
            public void onException(Throwable e) {
                // Unlike onError, an exception does not call onSwitchFailed. It hides loading and
                // shows the network-error toast instead.
                SwitchAccountCallback switchListener = viewRef.get();
                if (switchListener != null) {
                    switchListener.hideLoading();
                }
                switchListener = viewRef.get();
                if (switchListener != null) {
                    switchListener.showToast(R.string.psdk_net_err);
                }
            }
        };
        HttpRequest request = PassportApiFactory.getPassportApi().loginBySwitchToken(optKey);
        // device_otp_login answers like the token login: data.authcookie on A00000.
        request.listener = new QrTokenLoginHandler(callback);
        ((HttpRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (listener != null) {
            listener.setLoadingState(isLoading);
        }
    }

    @Override
    public void clearList() {
        if (listener != null) {
            listener.onSwitchFailed();
        }
    }

    @Override
    public void updateProgress(int total, int current) {
        if (listener != null) {
            listener.onProgressChanged(total, current);
        }
    }

    /**
     * The lastUserInfo argument is checked by the caller but is not passed on to the fetch.
     */
    private void fetchUserInfoBySwitch(@NonNull UserInfo lastUserInfo, String authCookie) {
        // An empty cookie returns at once; onSuccess has already hidden loading and reported it.
        if (StringUtils.isNullOrEmpty(authCookie)) {
            return;
        }
        // This flag is set before the fetch and is not reset anywhere in this class.
        SwitchLoginHelper.switchEnabled = true;
        // A fresh weak reference to whatever listener is current at this moment, handed to
        // WeakSwitchCallback.
        WeakReference<SwitchAccountCallback> viewRef = new WeakReference<>(listener);
        LoginManager.getInstance().fetchUserInfo(true,
                authCookie,
                false, false, new WeakSwitchCallback(viewRef));
    }

    /**
     * A static nested class, so the task holds only the key and not the presenter.
     */
    private static final class DeleteTokenTask implements Runnable {
        private final String optKey;

        public DeleteTokenTask(String optKey) {
            this.optKey = optKey;
        }

        @Override
        public final void run() {
            HttpRequest request = PassportApiFactory.getPassportApi().deleteSwitchToken(optKey);
            // The response goes to EmptyJsonCallback, so neither success nor failure reaches the
            // panel.
            request.listener = new EmptyJsonCallback(VerificationManager.getInstance());
            ((HttpRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
        }
    }
}
