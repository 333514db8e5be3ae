package zalvofen.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.authcheck.AuthCallback;
import app.authcheck.PassportHelper;
import zalvofen.callback.BundleCallback;
import zalvofen.callback.TokenCallback;

/**
 * Hands the answers the main app sends back over the binder (ZalvofenCallback) to the waiting
 * callbacks, on the main thread: 1 no token / 2 the token (obj), 3 game sign-up failed (obj: the
 * message) / 4 game sign-up done, 5 no user info / 6 the user info (obj: a Bundle).
 */
public class CallbackHandler extends Handler {
    public AuthCallback authCallback;
    public TokenCallback tokenCallback;
    public BundleCallback resultCallback;

    public CallbackHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (tokenCallback != null) {
                    tokenCallback.onNetError();
                }
                break;
            case 2:
                if (tokenCallback != null) {
                    tokenCallback.onToken((String) msg.obj);
                }
                break;
            case 3:
                // The sign-up callback carries no members; the answer is only recorded.
                PassportHelper.logPassport("CallbackHandler", "game register sign failed: " + msg.obj);
                break;
            case 4:
                PassportHelper.logPassport("CallbackHandler", "game register sign done");
                break;
            case 5:
                if (resultCallback != null) {
                    resultCallback.onFailed();
                }
                break;
            case 6:
                if (resultCallback != null) {
                    resultCallback.onResult((Bundle) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
