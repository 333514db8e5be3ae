/*
 * Lets the pay module reach the host's VIP and account features: login type and icon, auth, mobile
 * and register login, user switching, sharing, location, and the online-service pages. It also
 * refreshes user info after payment. Calls that finish later, such as auth login or mobile
 * prefetch, report through a PayCallback.
 */
package com.iqiyi.basepay.api.interfaces;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.api.PayCallback;

import app.pay.model.BaseModel;

public interface IQYPayVipInterface {

    int getUserLoginType();

    String getUserIcon();

    void loginByAuth(String loginType, PayCallback authorizationLoginProcess);

    void loginByAuth();

    void doMobileLogin(Activity activity);

    void registerUser(Activity activity);

    String getBossPlatform();

    void updateUserInfoAfterPay();

    String getCardCommonParams(String qyid);

    String getLongtitude(Context mContext);

    String getLatitude(Context mContext);

    void toShare(Context mContext, BaseModel shareModel);

    void changeUser(Activity activity);

    void toSuspendActivity();

    boolean isVipSuspended();

    void getWxMiniProgramPayQualified(PayCallback callback);

    void prefetchMoiblePhone(PayCallback callback);

    void toOnlineService(Activity activity, String clickFrom);
}
