/*
 * Sets up the passport SDK in two steps. The static init stores a PassportInit that holds the
 * context and process name as PassportHelper.moduleHost, records the application context, and
 * calls PassportApiHelper.initPassportSdk. realInit, the LazyInitializer hook, builds a
 * RequestConfig from an action handler, marker and parser and passes it to initModules with the
 * stored context and process name.
 */
package com.iqiyi.passportsdk;

import android.content.Context;

import androidx.annotation.Keep;

import app.authcheck.PassportHelper;
import app.user.db.UserTable;
import d.a.k.http.RequestConfig;
import passport.module.LazyInitializer;
import passport.module.PassportApiHelper;
import zalvofen.client.ActionHandler;
import zalvofen.client.ClientMarker;
import zalvofen.client.ClientParser;
import zalvofen.client.NoOpUserListener;

import org.velreren.context.QyContext;

@Keep
public class PassportInit extends LazyInitializer {

    @Override
    public void realInit() {
        // The builder fields are set directly and then consumed by the RequestConfig constructor.
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.handler = new ActionHandler();
        builder.marker = new ClientMarker();
        builder.parser = new ClientParser();
        RequestConfig config = new RequestConfig(builder);

        // Uses the context and processName fields set by the constructors.
        PassportApiHelper.initModules(context, config, new NoOpUserListener(), processName);
    }

    public PassportInit() {
        // Takes its context from QyContext.g() and leaves processName unset.
        context = QyContext.g();
    }

    public PassportInit(Context context, String processName) {
        this.context = context;
        this.processName = processName;
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String processName) {
        // Each call replaces the previous module host.
        PassportHelper.moduleHost = new PassportInit(context, processName);
        // The application context is stored rather than the given one, which may be an Activity.
        app.lite.ui.PassportUtils.appContext = context.getApplicationContext();
        PassportApiHelper.initPassportSdk();

    }

    public static void initDB(Context context) {
        // The UserTable instance is not kept.
        new UserTable(context);
    }

}
