/*
 * Confirms a request to enable or disable a slot. On A00000 it records in AccountSlot whether the
 * slot of this type is enabled, then signals success with a null value. Other codes fail with the
 * server msg, and a transport failure fails with null.
 */
package passport.account.callbacks;

import app.passport.model.AccountSlot;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class StatusCallback implements ResponseListener {

    public final ResponseListener callback;
    public final int type, mode;

    public StatusCallback(ResponseListener callback, int type, int mode) {
        this.callback = callback;
        this.type = type;
        this.mode = mode;
    }


    @Override
    public void onSuccess(Object object) {

        JSONObject json = (JSONObject) object;
        String code = json.optString("code");
        String msg = json.optString("msg");

        if ("A00000".equals(code)) {
            if (callback != null) {
                // Only mode 50 sets the flag to true; any other mode records the slot as disabled.
                // For example, type 3 with mode 50 marks slot 3 enabled. This record is skipped
                // when no listener is attached.
                AccountSlot.setSlotEnabled(type, mode == 50);
                callback.onSuccess(null);
            }
        } else if (callback != null) {
            callback.onFailed(msg);
        }
    }

    @Override
    public void onFailed(Object object) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }

}
