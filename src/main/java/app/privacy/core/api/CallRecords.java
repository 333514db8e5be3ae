package app.privacy.core.api;

import android.Manifest;

import app.privacy.api.core.record.StringCallRecord;

/**
 * Records of the TelephonyManager reads the privacy content provider answers (one per method;
 * the per-SIM ones keep a value for each slot). Interval levels as in PrivacyApi's records:
 * 1 block (fixed identifiers), 2 major.
 */
public final class CallRecords {

    public static final StringCallRecord deviceIdIndex =
            new StringCallRecord("getDeviceId", Manifest.permission.READ_PHONE_STATE, true, 1, "");
    public static final StringCallRecord softwareVersion =
            new StringCallRecord("getDeviceSoftwareVersion", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    public static final StringCallRecord imeiIndex =
            new StringCallRecord("getImei", Manifest.permission.READ_PHONE_STATE, true, 1, "");
    public static final StringCallRecord lineNumber =
            new StringCallRecord("getLine1Number", Manifest.permission.READ_PHONE_STATE, false, 2, "");
    public static final StringCallRecord meid =
            new StringCallRecord("getMeid", Manifest.permission.READ_PHONE_STATE, false, 1, "");
    public static final StringCallRecord meidIndex =
            new StringCallRecord("getMeid", Manifest.permission.READ_PHONE_STATE, true, 1, "");
    public static final StringCallRecord subscriberIdIndex =
            new StringCallRecord("getSubscriberId", Manifest.permission.READ_PHONE_STATE, true, 1, "");
    public static final StringCallRecord voiceMailNumber =
            new StringCallRecord("getVoiceMailNumber", Manifest.permission.READ_PHONE_STATE, false, 2, "");

    private CallRecords() {
    }
}
