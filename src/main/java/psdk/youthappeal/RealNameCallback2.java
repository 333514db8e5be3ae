package psdk.youthappeal;

import android.os.Bundle;

import com.iqiyi.beat.R;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.lite.ui.PageType;
import app.account.flow.ResultListener;
import passport.sdk.core.http.request.PassportApi;
import framework.core.ui.widget.ToastUtils;
import app.authcheck.PassportHelper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the verification result: errors show a dialog, onResult shows a network-error toast,
 * success returns to the appeal page.
 */
public class RealNameCallback2 implements ResultListener {
    public final RealNameFragment fragment;

    @Override
    public void onError(String code, String message) {
        this.fragment.host.dismissLoading();
        PassportHelper.showLoginErrorDialog(this.fragment.host, message, null);
    }

    @Override
    public void onResult(Object result) {
        this.fragment.host.dismissLoading();
        ToastUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_net_err);
    }

    public RealNameCallback2(RealNameFragment realNameFragment) {
        this.fragment = realNameFragment;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        this.fragment.host.dismissLoading();
        // The returned process id and real name are repackaged under the same "youth_json_data"
        // key the fragments read from pending data.
        String processId = PassportApi.optJsonString(response, "process_id");
        String realName = PassportApi.optJsonString(response, "real_name");
        RealNameFragment realNameFragment = this.fragment;
        Objects.requireNonNull(realNameFragment);
        Bundle bundle = new Bundle();
        JSONObject data = new JSONObject();
        try {
            data.put("process_id", processId);
            data.put("real_name", realName);
            bundle.putString("youth_json_data", String.valueOf(data));
            PageType pageType = PageType.YOUTH_APPEAL_PAGE;
            // 43 is the page id passed to popToFragment; the pageType local is not used.
            realNameFragment.host.popToFragment(43, true, bundle);
        } catch (JSONException e) {
            ExceptionUtils.reportException(e);
        }
    }
}
