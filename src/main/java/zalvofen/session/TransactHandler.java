package zalvofen.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.passportsdk.zalvofen.core.ZalvofenCallback;
import com.iqiyi.passportsdk.zalvofen.core.ZalvofenObj;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import zalvofen.auth.SignChecker;
import zalvofen.callback.TokenCallback;

/**
 * The service side of the interflow binder (ZalvofenService): holds the callbacks the calling
 * apps registered and answers them on the main thread. Message 1 (obj: the request id) makes an
 * otp token and sends it back encoded with that id (transaction 20); message 2 (obj: the caller's
 * package) answers the game register sign (24); {@link #notifyAgentTypeResult} sends the user info
 * (26). Each answer goes to every registered callback, which then unregisters itself.
 */
public class TransactHandler extends Handler {

    public final RemoteCallbackList<ZalvofenCallback> callbacks = new RemoteCallbackList<>();

    public TransactHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                final long requestId = (Long) msg.obj;
                app.passport.sdk.common.util.PassportUtils.requestOptGeneration(0, new TokenCallback() {
                    @Override
                    public void onToken(String token) {
                        ZalvofenObj obj = new ZalvofenObj();
                        obj.zalvofenToken = PassportUtils.encodeWithKey(token, requestId);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("KEY_ZALVOFEN_OBJ", obj);
                        broadcast(20, bundle);
                    }

                    @Override
                    public void onNetError() {
                        // An answer without the object tells the caller that no token came.
                        broadcast(20, new Bundle());
                    }
                });
                break;
            }
            case 2: {
                // A game is signed when its package is in the game allow list the server sent.
                String callerPackage = (String) msg.obj;
                if (SignChecker.authorizedGameCallers.isEmpty()) {
                    SignChecker.loadAuthorizedCallers();
                }
                Bundle bundle = new Bundle();
                if (callerPackage != null && SignChecker.authorizedGameCallers.containsKey(callerPackage)) {
                    bundle.putInt("code", 200);
                } else {
                    bundle.putInt("code", 0);
                    bundle.putString("msg", "game is not in the authorized list");
                }
                broadcast(24, bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the signed-in user (login state, uid, name, icon) to the waiting callers, with whether
     * the user of this app must authorise the caller first (its agent type is unknown or differs).
     */
    public void notifyAgentTypeResult(boolean needAuth) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INFO_ISLOGIN", PassportHelper.isLogin());
        bundle.putString("KEY_INFO_UID", PassportUtils.getUserId());
        bundle.putString("KEY_INFO_UNAME", PassportUtils.getUserName());
        bundle.putString("KEY_INFO_UICON", PassportUtils.getUserIcon());
        bundle.putBoolean("KEY_NEED_IQIYI_AUTH", needAuth);
        broadcast(26, bundle);
    }

    private void broadcast(int code, Bundle bundle) {
        synchronized (callbacks) {
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                ZalvofenCallback callback = callbacks.getBroadcastItem(i);
                Parcel data = Parcel.obtain();
                try {
                    data.writeBundle(bundle);
                    callback.asBinder().transact(code, data, null, 0);
                } catch (RemoteException e) {
                    PassportHelper.logPassport("TransactHandler", "transact " + code + " failed: " + e);
                } finally {
                    data.recycle();
                }
            }
            callbacks.finishBroadcast();
        }
    }
}
