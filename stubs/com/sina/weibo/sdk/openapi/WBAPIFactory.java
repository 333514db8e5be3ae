// Stand-in for the Weibo SDK (com.sina.weibo.sdk; a share SDK, so a plain stand-in here):
// WBAPIFactory, which makes the IWBAPI. There is no Weibo app here, so a share is not sent
// anywhere: the post is kept (lastShare: the registration and the message handed over) and Weibo's
// answer is read, as with the real SDK, from the result intent's "_weibo_resp_errcode"
// (0 done, 1 cancelled, anything else failed; no intent or no code: cancelled).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static final String KEY_ERR_CODE = "_weibo_resp_errcode";
    public static final String KEY_ERR_STR = "_weibo_resp_errstr";

    /** The last post handed to Weibo through any IWBAPI; null before the first. */
    public static Share lastShare;

    public static IWBAPI createWBAPI(Context context) {
        return new Api();
    }

    /** One post handed to Weibo, with the registration it went under. */
    public static class Share {
        public final AuthInfo authInfo;
        public final WeiboMultiMessage message;

        Share(AuthInfo authInfo, WeiboMultiMessage message) {
            this.authInfo = authInfo;
            this.message = message;
        }
    }

    static class Api implements IWBAPI {
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            if (authInfo == null) {
                throw new IllegalStateException("registerApp first");
            }
            lastShare = new Share(authInfo, message);
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (callback == null) {
                return;
            }
            int code = data == null ? 1 : data.getIntExtra(KEY_ERR_CODE, 1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra(KEY_ERR_STR), null));
            }
        }
    }
}
