/*
 * Lists what the host app must supply to the pay module: client and platform identifiers, login
 * state, cookie, phone and user ids, device and locale values, and a debug flag. It also declares
 * actions that open login, register, web and phone-change pages or send a business trace map.
 * QYPayManager.init refuses to start without an instance.
 */
package com.iqiyi.basepay.api.interfaces;

import android.app.Activity;
import android.content.Context;

import app.pay.model.BizInfo;

import java.util.HashMap;

public interface IQYPayBaseInterface {

    boolean isGoogleChannel();

    String getClientCode();

    String getClientVersion();

    String getPayPlatform();

    String getPayTheme();

    String getUID();

    boolean isBigDevice();

    void loginUser(Activity activity);

    boolean isDebug();

    String getDfp();

    boolean getUserIsLogin();

    String getUserAuthCookie();

    String getUserPhone();

    String getQiyiId();

    String getAndroidId();

    String getUserName();

    String getAgentType();

    String getPtid();

    String getCountryEn();

    void sendBizTrace(HashMap<String, Object> params);

    void toWebview(Context context, BizInfo bizInfo);

    void toRegisterPage(Context context, String path, String path1);

    String getWeiXinAppId();

    boolean isAppNightMode(Context context);

    String getRSAKey();

    void changePhone(Activity activity);

    void bindPhone(Activity activity);
}
