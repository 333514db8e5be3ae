/*
 * Handles the refusing choice of a mobile-network download prompt. It sends a type 20 statistics
 * event for the page url, turns off the app-wide mobile-network flag and has the owner send the
 * new setting.
 */
package app.webview.download;

import android.app.Activity;
import android.content.DialogInterface;

import app.message.delivery.DeliveryManager;
import app.statistics.StatisticsEvent;

import org.velreren.context.QyContext;

public class NoWifiDownloadClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    public final WebDownloadHelper owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticsEvent event = new StatisticsEvent();
        event.type = "20";
        event.page = this.url;
        event.seat = "ad_outwifi_no";
        DeliveryManager.getInstance().deliver(this.activity, event);
        // The flag is a static field on QyContext, so it holds for every later reader, not only
        // this download.
        QyContext.allowMobileNetwork = false;
        this.owner.sendMobileSetting();
    }

    public NoWifiDownloadClickListener(WebDownloadHelper owner, String url, Activity activity) {
        this.owner = owner;
        this.url = url;
        this.activity = activity;
    }
}
