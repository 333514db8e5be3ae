/*
 * Confirm button of the phone input dialog. It checks the typed number with the manager's
 * isValidPhone, saves a valid number so showPhoneDialog can prefill it next time, and dismisses
 * the dialog. It then sends a GET request carrying the manager's interfaceCode and the number, and
 * hands the JSON reply to SubscribeResponseListener, which reports the outcome.
 */
package app.pingback;

import android.content.DialogInterface;
import android.widget.EditText;

import com.iqiyi.beat.R;

import net.jalvovia.Request;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.ui.widgets.ToastHelper;

import java.util.Objects;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class ConfirmPhoneListener implements DialogInterface.OnClickListener {
    public final EditText phoneInput;

    public final SubscribeManager manager;

    public ConfirmPhoneListener(SubscribeManager subscribeManager, EditText editText) {
        this.manager = subscribeManager;
        this.phoneInput = editText;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        final String phone = this.phoneInput.getText().toString();
        // An invalid number only shows a toast and returns before the dismiss, so the dialog stays
        // open for correction.
        if (!this.manager.isValidPhone(phone)) {
            ToastHelper.show(this.manager.activity, R.string.phone_phone_num_is_invalid);
            return;
        }
        // Stored under the same key and file that showPhoneDialog reads back.
        PassportUtils.putStringInFile(QyContext.getAppContext(), "SP_USER_PHONE_FOR_SUBSCRIBE", phone, "webview_sp", false);
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        SubscribeManager subscribeManager = this.manager;
        Objects.requireNonNull(subscribeManager);
        Request.Builder builder = new Request.Builder();
        builder.url = "https://act.vip.example/api/process.action";
        builder.method = Request.Method.GET;
        builder.param("interfaceCode", subscribeManager.interfaceCode);
        builder.param("uid", phone);
        builder.responseClass = JSONObject.class;
        Request<JSONObject> request = builder.build();
        DebugLog.debugFormatted("PhoneSubscribeMarketing", "营销后台URL：", request.url);
        request.enqueue(new SubscribeResponseListener(subscribeManager));
    }
}
