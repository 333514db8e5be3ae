package app.pingback3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.pingback.log.PingbackLogger;
import app.pingback.net.NetworkTypeUtils;

/**
 * Network state changes are passed on to the default pingback manager. When the network becomes
 * available, the manager schedules a check of the pending pingbacks.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity broadcasts are handled; going offline does nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            PingbackLogger.info("PbNetChgRcv", "Received!");

            if (!NetworkTypeUtils.isNetworkAvailable(context)) {
                return;
            }

            // find default pingback manager
            final PingbackDispatcher dispatcher = PingbackManagerFactory.findManager(PingbackGlobal.getDefaultBizKey());
            // Managers of another type are ignored.
            if (dispatcher instanceof PingbackManagerImpl) {
                ((PingbackManagerImpl) dispatcher).pingbackService.scheduler.scheduleCheck();
            }
        }
    }
}
