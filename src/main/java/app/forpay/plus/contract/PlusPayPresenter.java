package app.forpay.plus.contract;

import api.callback.ResultCallback;

/**
 * A result callback for a PlusPayTopView that also lets callers show messages, result codes and
 * loading.
 */
public interface PlusPayPresenter extends ResultCallback<PlusPayTopView> {

    void showMessage(String value);

    void showResultCode(int code);

    void showLoading();

    void dismissLoading();
}
