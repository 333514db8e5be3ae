/*
 * Methods the account-switch screen implements so SwitchAccountPresenter, SwitchListCallback and
 * WeakSwitchCallback can show the list, loading state, toasts, failures and progress.
 */
package app.passport.switchlogin.presenter;

import passport.login.model.LoginInfo;

import java.util.List;

public interface SwitchAccountCallback {
    void showAccountList(List<LoginInfo> dataList);

    void showLoading();

    void hideLoading();

    void showToast(int toastRes);

    void onSwitchFailed();

    void setLoadingState(boolean isLoading);

    void onProgressChanged(int total, int current);
}
