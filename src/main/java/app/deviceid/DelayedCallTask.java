/*
 * Wraps one call to DeviceIdManager.persistDeviceInfo as a Runnable, so it can be handed to
 * whatever runs it later. The manager, context, callback, delay and check flag are final fields,
 * so they are fixed when the task is built and the call gets exactly those values.
 */
package app.deviceid;

import android.content.Context;

public class DelayedCallTask implements Runnable {
    public final DeviceIdManager owner;
    public final Context appContext;
    public final DeviceIdManager.DeviceInfo callback;
    public final int delayMillis;
    public final boolean checkFirst;

    public DelayedCallTask(DeviceIdManager owner, Context appContext, DeviceIdManager.DeviceInfo callback, int delayMillis, boolean checkFirst) {
        this.owner = owner;
        this.appContext = appContext;
        this.callback = callback;
        this.delayMillis = delayMillis;
        this.checkFirst = checkFirst;
    }

    @Override
    public void run() {
        owner.persistDeviceInfo(appContext, callback, delayMillis, checkFirst);
    }
}
