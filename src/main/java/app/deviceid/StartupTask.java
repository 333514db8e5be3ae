/*
 * Runnable that calls OaidHelper.getOaid and then GaidProvider.getGaid with the stored context,
 * and ignores both results; the manager argument is not kept.
 */
package app.deviceid;

import android.content.Context;

import identity.gaid.GaidProvider;
import identity.oaid.OaidHelper;

public class StartupTask implements Runnable {
    public final Context context;

    public StartupTask(DeviceIdManager scheduler, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        OaidHelper.getOaid(context);
        GaidProvider.getGaid(context);
    }
}
