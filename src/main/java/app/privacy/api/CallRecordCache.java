package app.privacy.api;

import android.Manifest;

import app.privacy.api.core.record.IntCallRecord;
import app.privacy.api.core.record.StringCallRecord;

/**
 * One record for each system read PrivacyApi guards. Interval levels as PrivacyConfig reads them:
 * 1 block (fixed identifiers, read once), 2 major, 0 normal (values that change, read each time).
 */
final class CallRecordCache {

    static final StringCallRecord deviceIdRecord =
            new StringCallRecord("getDeviceId", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    static final StringCallRecord imeiRecord =
            new StringCallRecord("getImei", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    static final StringCallRecord subscriberIdRecord =
            new StringCallRecord("getSubscriberId", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    static final IntCallRecord networkTypeRecord =
            new IntCallRecord("getNetworkType", Manifest.permission.READ_PHONE_STATE, false, 0, 0);
    static final StringCallRecord androidIdRecord =
            new StringCallRecord("getAndroidId", null, false, 1, "");
    static final StringCallRecord simSerialRecord =
            new StringCallRecord("getSimSerialNumber", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    static final StringCallRecord wifiMacRecord =
            new StringCallRecord("getMacAddress", Manifest.permission.ACCESS_WIFI_STATE, false, 1, "");
    static final StringCallRecord macAddressRecord =
            new StringCallRecord("getHardwareAddress", null, true, 1, "");

    private CallRecordCache() {
    }
}
