/*
 * Click handler for a single text menu button built by ShowMenuAction. item.email holds the
 * entry's link. If the link equals the online-service router URI, the handler starts a router
 * intent with owner.container as the context: it uses the new route when the launcher's
 * cloudEnabled flag is set and the older route otherwise, and passes a help-page URL as a
 * parameter. Any other link is loaded directly in the owner's web panel, provided the container
 * and panel exist. Unlike the popup handlers, it dismisses nothing.
 */
package app.router.ui;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import app.pingback.WebViewLauncher;
import webview.calendar.CalendarContact;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class MenuRouterListener implements View.OnClickListener {
    public final TitleBarMenu owner;
    public final CalendarContact item;

    public MenuRouterListener(TitleBarMenu owner, CalendarContact item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // email comes from optString, which gives "" rather than null for a missing "link" key, so
        // equals is called on a non-null value.
        if (item.email.equals("iqiyi://router/online_service_new")) { //如果是路由就跳路由
            WebViewLauncher launcher = WebViewLauncher.SingletonHolder.instance;
            QYWebContainer context = owner.container;

            QYIntent qyIntent;
            if (launcher.cloudEnabled) {
                qyIntent = new QYIntent("iqiyi://router/online_service_new");
            } else {
                qyIntent = new QYIntent("iqiyi://router/online_service");
            }

            String key = "ONLINE_SERVICE_URL";
            if (!TextUtils.isEmpty(key)) {
                qyIntent.withParams(key, "https://help.service.example/m/?entry=app-help");
            }
            ActivityRouter.getInstance().start(context, qyIntent);
        } else {
            if (owner.container != null && owner.container.panel != null) {
                owner.container.panel.loadUrlDirect(item.email);
            }
        }
    }
}
