/*
 * Process-wide settings holder whose private constructor leaves InstanceHolder.instance as the
 * only instance; its client, context and callback fields are public and mutable.
 */
package app.shared;

import android.content.Context;

import app.pay.finance.init.PingbackProvider;

import app.shared.listener.Callback2;

public class SharedSettings {

    public PingbackProvider client;
    public Context context;
    public Callback2 callback;

    private SharedSettings() {
    }

    public static class InstanceHolder {
        //classloader机制，与静态内部类类似
        public static final SharedSettings instance = new SharedSettings();
    }

}
