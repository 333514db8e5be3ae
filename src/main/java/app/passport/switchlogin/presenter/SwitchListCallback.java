/*
 * Response listener that refreshes the switch panel from records kept by SwitchLoginHelper.
 * Success and failure behave the same: both load the saved LoginInfo list and pass it to the
 * presenter's current listener, if one is set. The response object is ignored, so a failed request
 * still shows the list from earlier saves.
 */
package app.passport.switchlogin.presenter;

import app.passport.util.ResponseListener;
import passport.login.model.LoginInfo;
import passport.pingback.SwitchLoginHelper;

import java.util.List;

public final class SwitchListCallback implements ResponseListener {
    public final SwitchAccountPresenter presenter;

    @Override
    public void onSuccess(Object s) {
        List<LoginInfo> dataList = SwitchLoginHelper.Companion.loadRecords();
        // The listener is read when the response arrives, not when this callback was created.
        SwitchAccountCallback callback = presenter.listener;
        if (callback != null) {
            callback.showAccountList(dataList);
        }
    }

    @Override
    public void onFailed(Object s) {
        List<LoginInfo> dataList = SwitchLoginHelper.Companion.loadRecords();
        SwitchAccountCallback callback = presenter.listener;
        if (callback != null) {
            callback.showAccountList(dataList);
        }
    }

    public SwitchListCallback(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }
}
