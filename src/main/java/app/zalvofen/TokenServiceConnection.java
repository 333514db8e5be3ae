package app.zalvofen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.zalvofen.core.ZalvofenCallback;

import app.exception.ExceptionReporter;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import zalvofen.callback.TokenCallback;

/**
 * Binds to the partner service to request an zalvofen token, and sends the result or failure to
 * the TokenCallback.
 */
public final class TokenServiceConnection implements ServiceConnection {

    public final TokenCallback callback;

    public TokenServiceConnection(TokenCallback callback) {
        this.callback = callback;
    }

    /**
     * Tries to unbind, then always reports onNetError, even when unbinding throws.
     */
    public final void unbindAndFail() {
        try {
            PassportHelper.getAppContext().unbindService(this);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", e);
        } finally {
            callback.onNetError();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Parcel data = Parcel.obtain();
        // A random request id goes to the partner, and the same value is given to
        // ZalvofenCallback.
        long keyId = PassportUtils.randomLong();
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_ZALVOFEN_REQUEST_ID", keyId);
        data.writeBundle(bundle);
        ZalvofenCallback zalvofenCallback = new ZalvofenCallback(this, service, keyId);
        zalvofenCallback.setGetTokenCallback(callback);
        data.writeStrongBinder(zalvofenCallback);
        try {
            // Transaction 19 has no reply parcel. The token arrives through zalvofenCallback, and
            // a false return fails immediately.
            if (!service.transact(19, data, null, 0)) {
                unbindAndFail();
            }
        } catch (RemoteException e) {
            ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", e);
            unbindAndFail();
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unbindAndFail();
    }
}
