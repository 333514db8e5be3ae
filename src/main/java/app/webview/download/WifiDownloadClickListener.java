/*
 * Handles the accepting choice of the mobile-network prompt. It records a type 20 statistics event
 * for the page url, turns the app-wide mobile-network flag on, has the owner send the setting and
 * resumes the owner's stored download bean.
 */
package app.webview.download;

import android.app.Activity;
import android.content.DialogInterface;

import app.download.webview.WebViewDownloadUtils;
import app.message.delivery.DeliveryManager;
import app.statistics.StatisticsEvent;

import org.velreren.context.QyContext;

public class WifiDownloadClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    public final WebDownloadHelper owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticsEvent event = new StatisticsEvent();
        event.type = "20";
        event.page = this.url;
        event.seat = "ad_outwifi_yes";
        DeliveryManager.getInstance().deliver(this.activity, event);
        // Static flag, so every later reader sees mobile use allowed, not only this download.
        QyContext.allowMobileNetwork = true;
        this.owner.sendMobileSetting();
        // Resumes downloadExBean, the bean the owner already holds, rather than starting anew from
        // the url.
        WebViewDownloadUtils.resumeBravoLor(this.owner.downloadExBean, "webview", this.activity);
    }

    public WifiDownloadClickListener(WebDownloadHelper owner, String url, Activity activity) {
        this.owner = owner;
        this.url = url;
        this.activity = activity;
    }
}
