/*
 * Carries the hooks the pay module is started with: a base interface, a pingback interface, a VIP
 * interface and a context-ready callback. Callers fill it through the chained Builder or the plain
 * setters, then hand it to QYPayManager.init, which copies each value into its singleton. Of the
 * four, only the base interface must be non-null for that copy to happen.
 */
package com.iqiyi.basepay.api;

import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayVipInterface;

import app.pay.listener.ContextCallback;

public class QYPayConfiguration {


    /**
     * Must be set before QYPayManager.init; otherwise init shows a toast, returns early and keeps
     * whatever state it held before.
     */
    public IQYPayBaseInterface baseInterface;

    public IQYPayPingbackInterface pingbackInterface;

    public IQYPayVipInterface vipInterface;

    /**
     * Optional; QYPayManager.init calls it with the init context after storing the other hooks.
     */
    public ContextCallback initCallback;

    public IQYPayBaseInterface getIQYPayBaseInterface() { return baseInterface; }

    public ContextCallback getIQYPayInitCallback() {
        return initCallback;
    }

    public IQYPayPingbackInterface getIQYPayPingbackInterface() { return pingbackInterface; }

    public IQYPayVipInterface getIQYPayVipInterface() {
        return vipInterface;
    }

    public void setIQYPayBaseInterface(IQYPayBaseInterface baseInterface) {
        this.baseInterface = baseInterface;
    }

    public void setIQYPayInitCallback(ContextCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setIQYPayPingbackInterface(IQYPayPingbackInterface pingbackInterface) {
        this.pingbackInterface = pingbackInterface;
    }

    public void setIQYPayVipInterface(IQYPayVipInterface vipInterface) {
        this.vipInterface = vipInterface;
    }

    public static final class Builder {
        /**
         * The one instance every setter writes into. build returns this same object, not a copy,
         * so builder calls made after build still change the configuration already returned.
         */
        private QYPayConfiguration qyPayConfiguration = new QYPayConfiguration();

        public QYPayConfiguration build() {
            if (qyPayConfiguration == null) {
                qyPayConfiguration = new QYPayConfiguration();
            }

            return qyPayConfiguration;
        }

        public Builder setIQYPayBaseInterface(IQYPayBaseInterface IQYPayBaseInterface) {
            qyPayConfiguration.baseInterface = IQYPayBaseInterface;
            return this;
        }

        public Builder setIQYPayInitCallback(ContextCallback initCallback) {

            qyPayConfiguration.initCallback = initCallback;
            return this;
        }

        public Builder setIQYPayPingbackInterface(IQYPayPingbackInterface IQYPayPingbackInterface) {

            qyPayConfiguration.pingbackInterface = IQYPayPingbackInterface;
            return this;
        }

        public Builder setIQYPayVipInterface(IQYPayVipInterface IQYPayVipInterface) {

            qyPayConfiguration.vipInterface = IQYPayVipInterface;
            return this;
        }

    }

}
