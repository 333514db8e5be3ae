/*
 * Handles a tap on the back popup: when the popup info carries an action URI it builds an intent
 * from it and starts the matching activity. It then reports a click statistics event if the
 * manager holds a callback, and finally closes the layer. The launch uses the clicked view's
 * context, while closing uses the context passed to the constructor.
 */
package app.back;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.net.URISyntaxException;

import org.velreren.context.back.BackPopupInfo;

import app.debuglog.DebugLog;
import app.message.delivery.DeliveryManager;
import app.pingback.WebEntryContext;
import app.statistics.StatisticsEvent;
import app.util5.StringUtils;

public class BackJumpClickListener implements View.OnClickListener {
    public final Context context;
    public final BackPopLayerManager manager;

    public BackJumpClickListener(BackPopLayerManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        BackPopupInfo popupInfo = manager.popupInfo;
        Context context = v.getContext();
        if (!StringUtils.isEmpty(popupInfo.action)) {
            Intent intent;
            try {
                // URI_ANDROID_APP_SCHEME exists only from API 22, so older versions parse intent:
                // URIs alone.
                int version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                        ? Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME
                        : Intent.URI_INTENT_SCHEME;
                intent = Intent.parseUri(popupInfo.action, version);
                // Requiring the browsable category and clearing any explicit component or selector
                // named in the URI makes the intent resolve only through intent filters.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                // A string that is not a valid intent URI falls back to a plain view intent on the
                // raw URI.
                intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(popupInfo.action);
                intent.setData(data);
            }
            // An optional package name narrows resolution to that one app.
            if (!TextUtils.isEmpty(popupInfo.packageName)) {
                intent.setPackage(popupInfo.packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DebugLog.infoArgs("BackPopLayerManager", "go back third party,action:", popupInfo.action);
            DebugLog.infoArgs("BackPopLayerManager", "go back third party,packagename:", popupInfo.packageName);
            // Resolving first skips startActivity when nothing matches, instead of letting it
            // throw ActivityNotFoundException.
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                context.startActivity(intent);
                DebugLog.infoObject("BackPopLayerManager", "go back third party success");
            } else {
                DebugLog.infoObject("BackPopLayerManager", "go back third party failed");
            }
        }
        if (manager.callback != null) {
            // The callback is cast to WebEntryContext; its entry name and app context feed the
            // statistics event.
            WebEntryContext entryContext = (WebEntryContext) manager.callback;
            StatisticsEvent event = new StatisticsEvent();
            event.pageName = entryContext.entryName;
            event.eventType = "20";
            event.blockName = "hike_back";
            event.clickName = "hike_clk";
            Context eventContext = entryContext.appContext;
            DeliveryManager.getInstance().deliver(eventContext, event);
        }
        // Runs whether or not an action was present or an activity was started.
        BackPopLayerManager.closeLayer(manager, this.context);
    }
}
