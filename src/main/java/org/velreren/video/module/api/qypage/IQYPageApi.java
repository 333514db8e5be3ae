package org.velreren.video.module.api.qypage;

import android.app.Activity;

/**
 * The page module ("qypage") as the share panel and the web container reach it through the module
 * manager: reporting a shared video and deciding whether a web address opens in the mini-app
 * container instead.
 */
public interface IQYPageApi {
    void reportMsg(String tvId);

    boolean isForwardToSwan(Activity activity, String url);
}
