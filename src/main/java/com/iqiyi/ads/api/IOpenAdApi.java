/*
 * Declares the operations an ad backend exposes: SDK setup by app id, loading and showing ads, and
 * creating banner, interstitial and rewarded-video ads by ad id. It also covers view alpha,
 * background and layout, and pause, resume and destroy hooks. Results reach callers through
 * Callback<String> listeners or the two readiness checks.
 */
package com.iqiyi.ads.api;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import org.velreren.video.module.icommunication.Callback;

@Keep
public interface IOpenAdApi
{
    void destroy();

    void initSDK(String appId);

    boolean isReady();

    void loadAd();

    void loadAdForVideoApp(int width, int height);

    void newBannerAd(String adId, Callback<String> callback);

    void newInterstitialAd(Context context, int adType, String adId);
    void newInterstitialAd(Context context, String adId);

    void newRewardedVideoAd(String adId, Callback<String> callback);

    void pause();

    void resume();

    void setAlpha(float alpha);

    void setAppSid(String appSid);

    void setBackgroundColor(int color);

    void setLayoutParams(RelativeLayout.LayoutParams layoutParams);

    void setListener(Callback<String> listener);

    void showAd();

    void showAd(Activity activity);

    void showAdInParentForVideoApp(Activity activity, RelativeLayout parent);

    void destroyInterstitialAd();

    void loadInterstitialAd();

    boolean isAdReady();
}
