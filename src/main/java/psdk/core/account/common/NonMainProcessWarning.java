package psdk.core.account.common;

import app.authcheck.AuthCallback;
import framework.core.ui.widget.ToastUtils;
import app.account.phone.PhoneAccountStub;
import app.authcheck.PassportHelper;

import java.util.Objects;

public final class NonMainProcessWarning implements Runnable {
    @Override
    public void run() {
        // Throws NullPointerException if sessionHelper is not set, before any toast is shown.
        AuthCallback authCallback = PassportHelper.sessionHelper;
        Objects.requireNonNull(authCallback);
        PhoneAccountStub phoneAccountStub = (PhoneAccountStub) authCallback;
        // The toast text says that a login API was called illegally outside the main process.
        ToastUtils.showToastText(PassportHelper.getAppContext(), "非主进程中非法调用登录API");
    }
}
