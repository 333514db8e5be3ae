/*
 * Holds the pay module's process-wide state in a lazily created singleton: the app context, the
 * three hook interfaces and the init callback taken from a QYPayConfiguration. init fills these
 * fields once a configuration with a base interface arrives, then sets the logger level from the
 * debug flag. The getters and CashierJump's context fallback read these fields afterwards, so they
 * return null until init has succeeded.
 */
package com.iqiyi.basepay.api;

import android.content.Context;

import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayVipInterface;

import app.util2.AppUtils;
import app.pay.listener.ContextCallback;
import app.pay.info.PayBaseInfoUtils;
import app.imageloader.Logger;

public class QYPayManager {

    /**
     * Holder-class idiom: the instance is built when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen exactly once.
     */
    public static class SingletonHolder {
        public static final QYPayManager instance = new QYPayManager();
    }

    public Context getmContext() {
        return mContext;
    }

    public IQYPayBaseInterface baseInterface;

    public ContextCallback initCallback;

    public IQYPayPingbackInterface pingbackInterface;

    public IQYPayVipInterface vipInterface;

    public Context mContext;

    public IQYPayBaseInterface getIQYPayBaseInterface() {
        return baseInterface;
    }

    public IQYPayPingbackInterface getIQYPayPingbackInterface() {
        return pingbackInterface;
    }

    public IQYPayVipInterface getIQYPayVipInterface() {
        return vipInterface;
    }

    public static QYPayManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context, QYPayConfiguration configuration) {
        if (configuration.getIQYPayBaseInterface() == null) {
            AppUtils.showToast(context, "please init sdk firstly");
            return;
        }
        // Every field is stored before the callback runs, so the callback can already read them
        // through the getters.
        mContext = context;
        vipInterface = configuration.getIQYPayVipInterface();
        baseInterface = configuration.getIQYPayBaseInterface();
        pingbackInterface = configuration.getIQYPayPingbackInterface();
        initCallback = configuration.getIQYPayInitCallback();
        if (initCallback != null) {
            initCallback.onContextReady(context);
        }
        Logger.logLevel = PayBaseInfoUtils.isDebug() ? 2 : 5;
    }

}
