// Stand-in for the QQ Connect SDK (com.tencent.tauth, served by no Maven registry): Tencent, the
// SDK's entry. There is no QQ app here, so a login or share request is not sent anywhere: it is
// kept (lastRequest: what the app handed to QQ, its kind, and the listener waiting for QQ's
// answer) and answered when QQ's result comes back through onActivityResultData, as with the
// real SDK. A result of RESULT_OK completes the request, RESULT_CANCELED cancels it, any other
// code fails it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** Request codes QQ answers with: login, share to QQ, share to Qzone. */
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    /** The last request made through any instance; null before the first. */
    public static Request lastRequest;

    public final String appId;
    public final Context context;
    public final String fileProviderAuthority;

    private Tencent(String appId, Context context, String fileProviderAuthority) {
        this.appId = appId;
        this.context = context;
        this.fileProviderAuthority = fileProviderAuthority;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context, null);
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return new Tencent(appId, context, fileProviderAuthority);
    }

    /** Asks QQ to sign the user in with the given scope; the answer goes to listener. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        lastRequest = new Request(this, REQUEST_LOGIN, params, listener);
        return 0;
    }

    /** Shares to a QQ chat what params describe (req_type, title, targetUrl, summary, imageUrl...). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastRequest = new Request(this, REQUEST_QQ_SHARE, new Bundle(params), listener);
    }

    /** Shares to Qzone what params describe (req_type, title, targetUrl, summary, imageUrl list). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastRequest = new Request(this, REQUEST_QZONE_SHARE, new Bundle(params), listener);
    }

    /**
     * Delivers QQ's answer to the request it belongs to: listener is told the outcome when
     * requestCode is the pending request's. Returns whether it was one.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Request request = lastRequest;
        if (request == null || request.requestCode != requestCode || listener == null) {
            return false;
        }
        lastRequest = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "QQ answered " + resultCode, null));
        }
        return true;
    }

    /** One request handed to QQ. */
    public static class Request {
        public final Tencent tencent;
        public final int requestCode;
        public final Bundle params;
        public final IUiListener listener;

        Request(Tencent tencent, int requestCode, Bundle params, IUiListener listener) {
            this.tencent = tencent;
            this.requestCode = requestCode;
            this.params = params;
            this.listener = listener;
        }
    }
}
