/*
 * Binder used on both sides of the cross-process link. When built around a remote IBinder, it only
 * forwards every transaction to that binder; the service wraps each caller's callback binder this
 * way. When built with a ServiceConnection and the service binder, it receives results on the
 * caller side. Codes 20, 24 and 26 become messages on a CallbackHandler, whose listeners the three
 * setters install. After handling one of those codes it sends code 21 to unregister itself and
 * then unbinds, so each connection serves a single result.
 */
package com.iqiyi.passportsdk.zalvofen.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Keep;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.authcheck.AuthCallback;
import zalvofen.callback.BundleCallback;
import zalvofen.callback.TokenCallback;
import zalvofen.session.CallbackHandler;

import app.exception.ExceptionReporter;

@Keep
public class ZalvofenCallback extends Binder implements IInterface {

    /**
     * When non-null, every incoming transaction is passed straight to this binder and none of the
     * local handling below runs.
     */
    private IBinder mRemoteCallback;
    private IBinder service;
    /**
     * Key used in case 20 to decode the token. It is 0 when the two-argument constructor is used.
     */
    private long requestKey;
    private ServiceConnection serviceConnection;

    /**
     * Receives what codes: 1 token failure, 2 decoded token, 3 sign failure with optional msg, 4
     * sign success, 5 user-info failure, 6 user-info bundle.
     */
    private CallbackHandler mHandler = new CallbackHandler();

    public void setGameRegisterSignCallback(AuthCallback authCallback) {
        mHandler.authCallback = authCallback;
    }

    public void setGetTokenCallback(TokenCallback tokenCallback) {
        mHandler.tokenCallback = tokenCallback;
    }

    public void setUserInfoWithIqiyiAuthCallback(BundleCallback bundleResultCallback) {
        mHandler.resultCallback = bundleResultCallback;
    }

    public ZalvofenCallback(ServiceConnection serviceConnection, IBinder service) {
        this(serviceConnection, service, 0L);
    }

    public ZalvofenCallback(ServiceConnection serviceConnection, IBinder service, long requestKey) {
        this.serviceConnection = serviceConnection;
        this.service = service;
        this.requestKey = requestKey;
    }

    /**
     * Forwarding-only instance. serviceConnection and service stay null, but onTransact returns
     * before reaching the finish/unbind path, so they are never used.
     */
    public ZalvofenCallback(IBinder callback) {
        mRemoteCallback = callback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (mRemoteCallback != null) {
            return mRemoteCallback.transact(code, data, reply, flags);
        }
        // Codes other than 20, 24 and 26 skip the switch, do not finish or unbind, and still
        // return true.
        boolean needTransactFinish = false;
        switch (code) {
            case 20: {
                // token result
                if (data != null) {
                    // The class loader is needed so the bundle can unparcel the ZalvofenObj stored
                    // under KEY_ZALVOFEN_OBJ.
                    ZalvofenObj obj = (ZalvofenObj) data.readBundle(ZalvofenObj.class.getClassLoader())
                            .getParcelable("KEY_ZALVOFEN_OBJ");
                    if (obj != null) {
                        Message.obtain(mHandler, 2, PassportUtils.decodeWithKey(obj.zalvofenToken, requestKey))
                                .sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                needTransactFinish = true;
                break;
            }
            case 24:
                // game register sign result
                if (data == null) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    Bundle bundle = data.readBundle(ZalvofenObj.class.getClassLoader());
                    // Only code 200 counts as success (message 4). Any other value sends message 3
                    // with the bundle's msg text.
                    if (bundle.getInt("code") == 200) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        Message.obtain(mHandler, 3, bundle.getString("msg")).sendToTarget();
                    }
                }
                needTransactFinish = true;
                break;
            case 26:
                // user info result
                if (data == null) {
                    mHandler.sendEmptyMessage(5);
                } else {
                    Message.obtain(mHandler, 6, data.readBundle(ZalvofenObj.class.getClassLoader()))
                            .sendToTarget();
                }
                needTransactFinish = true;
                break;
        }
        // The order is fixed: unregister on the service first, while the connection is still
        // bound, then unbind.
        if (needTransactFinish)
            transactFinishAndUnBindService();
        return true;
    }

    private void transactFinishAndUnBindService() {
        onCallbackFinish();
        Context context = PassportHelper.getAppContext();
        context.unbindService(serviceConnection);
    }

    private void onCallbackFinish() {
        Parcel data = Parcel.obtain();
        // The service reads this binder back with readStrongBinder in its code 21 branch.
        data.writeStrongBinder(this);
        try {
            // 21: unregister this callback on the service side
            service.transact(21, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // A failed unregister is only reported; unbindService still runs afterwards.
            ExceptionReporter.reportThrowableWithTag("ZalvofenCallback", e);
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the forwarded binder, which is null for instances built with the caller-side
        // constructors.
        return mRemoteCallback;
    }
}
