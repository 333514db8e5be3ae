/*
 * Supplies the pingback base context with a device id read from DeviceIdManager for the
 * application, throwing if that id is null, and with a fixed product id string.
 */
package app.display.stats;

import app.core.AppHolder;

import app.deviceid.DeviceIdManager;
import app.context2.BasePingbackContext;

import kotlin.jvm.internal.Intrinsics;

public final class ReportDeviceConfig extends BasePingbackContext {
    @Override
    public String getDeviceId() {
        String baseIQID = DeviceIdManager.getDeviceId(AppHolder.getApplication());
        Intrinsics.checkNotNullExpressionValue(baseIQID, "DeviceId.getBaseIQID(GlobalContext.get())");
        return baseIQID;
    }

    public String getProductId() {
        return "YOUR_PRODUCT_ID";
    }
}
