/*
 * Reads device identifiers (device id, IMEI, subscriber id, SIM serial number, network type,
 * Android id and MAC addresses) from Android system services, with each kind bound to one shared
 * record in CallRecordCache. Most getters run the same sequence. They refresh the record's
 * strategy from DeviceUtils.getPrivacyStatus and return the stored or default value when
 * DeviceUtils.isAllowedType rejects it. Otherwise they check the permission, call the system API,
 * count the call through recordCall, and write value, permission flag and timestamp back before
 * answering through resolveValue. The getters are static synchronized, so they share the class
 * lock and their record writes do not interleave. The MAC wrappers at the end add every non-empty
 * result to the public macAddresses list.
 */
package app.privacy.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.text.util.BundleFactory;
import app.device.util.DeviceUtils;
import app.privacy.api.core.record.IntCallRecord;
import app.privacy.api.core.record.StringCallRecord;
import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;
import org.velreren.context.QyContext;

/**
 * Gateway for privacy-sensitive reads (device id, MAC, IMEI, etc.).
 */
public class PrivacyApi {

    private static final String TAG_THIS_API = "PrivacyApi";

    /**
     * Increments the record's counter for each real system read, whether or not debug logging is
     * on, and logs the value only when DebugLog.debugEnabled. The getters here call it while
     * holding the class lock.
     */
    public static void recordCall(IntCallRecord entry, String value) {
        entry.callNumber++;
        if (DebugLog.debugEnabled) {
            DebugLog.errorFormatted(TAG_THIS_API, "callSystemApi:", entry.visitName, " callNumber:",
                    entry.callNumber, " value:", value, "   " + Thread.currentThread());
        }
    }

    /**
     * String-record counterpart of the overload above, used by the string getters; getMacAddress
     * passes a key=value text as the value.
     */
    public static void recordCall(StringCallRecord entry, String value) {
        entry.callNumber++;
        if (DebugLog.debugEnabled) {
            DebugLog.errorFormatted(TAG_THIS_API, "callSystemApi:", entry.visitName, " callNumber:",
                    entry.callNumber, " value:", value, "   " + Thread.currentThread());
        }
    }

    /**
     * Builds the log text for getMacAddress by passing key, "=" and value to BundleFactory.concat.
     */
    public static String joinKeyValue(String key, String value) {
        return BundleFactory.concat(key, "=", value);
    }

    /**
     * Returns the telephony device id, or the record's stored or default value when the strategy
     * forbids a fresh read. Without READ_PHONE_STATE, or when the read throws, "" is stored, and
     * readWithPermission records whether permission was there.
     */
    @SuppressLint("MissingPermission")
    public synchronized static String getDeviceId(Context context) {
        String value = "";
        StringCallRecord record = CallRecordCache.deviceIdRecord;
        // The strategy is looked up afresh on every call, so a change in privacy status takes
        // effect on the next read; resolveValue then picks value or defaultValue from it.
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            // No system call and no counter change on this path: the answer is whatever the last
            // allowed read stored, or defaultValue when the strategy is 2.
            return record.resolveValue();
        }
        boolean hasReadPermission = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasReadPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // An exception from the telephony call leaves value at its initial "", and the
                // call is still counted and logged below.
                try {
                    value = telephonyManager.getDeviceId();
                } catch (Exception e) {
                }
                recordCall(record, value);
            }
        }
        // Null and the text "unknown" in any letter case are both stored as "".
        if (value == null || "unknown".equalsIgnoreCase(value)) {
            value = "";
        }

        // Storing happens before resolveValue, which for strategy 2 returns defaultValue instead
        // of what was just read.
        record.readWithPermission = hasReadPermission;
        record.value = value;
        record.timeStamp = System.currentTimeMillis();
        return record.resolveValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getImei(Context context) {
        String value = "";
        StringCallRecord record = CallRecordCache.imeiRecord;
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            return record.resolveValue();
        }
        boolean hasReadPermission = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasReadPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // android 8.0及以上才有用
            if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    value = telephonyManager.getImei();
                } catch (Exception e) {
                }
                recordCall(record, value);
            }
        }

        if (value == null) {
            value = "";
        }
        record.readWithPermission = hasReadPermission;
        record.value = value;
        record.timeStamp = System.currentTimeMillis();
        return record.resolveValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getSubscriberId(Context context) {
        String value = "";
        StringCallRecord record = CallRecordCache.subscriberIdRecord;
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            return record.resolveValue();
        }
        boolean hasReadPermission = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasReadPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    value = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                }
                recordCall(record, value);
            }
        }

        if (value == null) {
            value = "";
        }
        record.readWithPermission = hasReadPermission;
        record.value = value;
        record.timeStamp = System.currentTimeMillis();
        return record.resolveValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static int getNetworkType(Context context) {
        // -1 is what adjustNetworkType receives when permission is missing, the manager is null or
        // getNetworkType throws.
        int value = -1;
        IntCallRecord record = CallRecordCache.networkTypeRecord;
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            return record.resolveValue();
        }
        boolean hasReadPermission = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasReadPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    value = telephonyManager.getNetworkType();
                } catch (Exception e) {
                }
                recordCall(record, value + "");
            }
        }

        // DeviceUtils.adjustNetworkType runs on every allowed call, with or without permission,
        // and its result, not the raw telephony value, is what gets stored.
        value = DeviceUtils.adjustNetworkType(context, value);
        record.readWithPermission = hasReadPermission;
        record.value = value;
        record.timeStamp = System.currentTimeMillis();
        return record.resolveValue();
    }


    /**
     * Unlike the telephony getters, no permission is checked: a non-empty Settings.Secure value is
     * stored as a read with permission.
     */
    public synchronized static String getAndroidId(Context context) {
        StringCallRecord record = CallRecordCache.androidIdRecord;
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            return record.resolveValue();
        }
        String value = "";
        try {
            value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            ExceptionUtils.reportException(e);
        }
        if (!TextUtils.isEmpty(value)) {
            recordCall(record, value);
            record.readWithPermission = true;
            record.value = value;
            record.timeStamp = System.currentTimeMillis();
            return record.resolveValue();
        } else {
            String methodName = record.visitName;
            if (DebugLog.debugEnabled) {
                DebugLog.errorFormatted(TAG_THIS_API, "callInValidValue, methodName:", methodName);
            }
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getSimSerialNumber(Context context) {
        String value = "";
        StringCallRecord record = CallRecordCache.simSerialRecord;
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            return record.resolveValue();
        }
        boolean hasReadPermission = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasReadPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    value = telephonyManager.getSimSerialNumber();
                } catch (Exception e) {
                }
                recordCall(record, value);
            }
        }

        if (value == null) {
            value = "";
        }
        record.readWithPermission = hasReadPermission;
        record.value = value;
        record.timeStamp = System.currentTimeMillis();
        return record.resolveValue();
    }

    @SuppressLint("MissingPermission")
    public synchronized static String getWifiMacAddress(Context context) {
        String value = "";
        StringCallRecord record = CallRecordCache.wifiMacRecord;
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            return record.resolveValue();
        }
        // The Wi-Fi read needs ACCESS_WIFI_STATE rather than READ_PHONE_STATE.
        boolean hasReadPermission = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);
        if (hasReadPermission) {
            // Looked up from the application context, whereas the telephony managers come from the
            // passed context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    value = wifiInfo.getMacAddress();
                }
                // Counted whenever a WifiManager exists, even if getConnectionInfo gave null and
                // value is still ""; the manager calls here are not wrapped in try/catch.
                recordCall(record, value);
            }
        }

        if (value == null) {
            value = "";
        }
        record.readWithPermission = hasReadPermission;
        record.value = value;
        record.timeStamp = System.currentTimeMillis();
        return record.resolveValue();
    }

    /**
     * @throws SocketException
     */
    public synchronized static String getMacAddress(String interfaceName) throws SocketException {
        // Answers in three stages. First comes a cached non-placeholder address from any earlier
        // read, then the strategy check keyed by the interface name. Last is a live
        // NetworkInterface scan whose result is appended to the record's extras and read back
        // through lookupExtra.
        StringCallRecord record = CallRecordCache.macAddressRecord;
        List<Map<String, String>> extrasValue = record.extrasValue;
        // Any cached non-empty entry that is not a placeholder MAC (DeviceInfo.FALLBACK_MACS) is returned before the strategy
        // check, and it may belong to a different interface name than the one asked for.
        if (null != extrasValue) {
            // 尝试重用缓存的值
            if (DebugLog.debugEnabled) {
                DebugLog.infoFormatted(TAG_THIS_API, "interfaceName:", interfaceName, " extrasValue:", extrasValue);
            }
            // Null maps are skipped and the first qualifying value in list order wins, so the
            // oldest stored address is preferred.
            for (ListIterator<Map<String, String>> iter = extrasValue.listIterator(); (iter != null) && iter.hasNext(); ) {
                Map<String, String> item = iter.next();
                if (item == null) {
                    continue;
                }
                Collection<String> values = item.values();
                for (String data : values) {
                    // 有一个值就pass
                    if (!TextUtils.isEmpty(data)) {
                        // Addresses listed in FALLBACK_MACS fall through to a fresh read instead
                        // of being reused.
                        if (!pingback.device.DeviceInfo.FALLBACK_MACS.contains(data)) {
                            DebugLog.infoFormatted(TAG_THIS_API, "use cached PhMac:", data, " interfaceName:", interfaceName);
                            return data;
                        }
                    }

                }
            }
        }

        // Unlike the other getters, the interface name is passed to getPrivacyStatus, so the
        // decision can differ per interface.
        record.valueStrategy = DeviceUtils.getPrivacyStatus(record, interfaceName);
        if (!DeviceUtils.isAllowedType(record.valueStrategy)) {
            // Returns the first stored address for this name, or defaultValue when there is none
            // or the strategy is 2.
            return record.lookupExtra(interfaceName);
        }
        String macAddress = "";
        // This call is what throws SocketException, which getPhMac catches; a null enumeration is
        // treated as no interfaces.
        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
        while (enumeration != null && enumeration.hasMoreElements()) {
            NetworkInterface nwInterface = enumeration.nextElement();
            String eachInterfaceName = nwInterface.getName();
            if (TextUtils.isEmpty(eachInterfaceName)) {
                continue;
            }
            // Exact, case-sensitive match: "wlan0" does not match "WLAN0".
            if (eachInterfaceName.equals(interfaceName)) {
                byte[] address = nwInterface.getHardwareAddress();
                // An interface without a hardware address is skipped and the scan continues, so
                // macAddress stays "" if no matching interface has one.
                if (address == null || address.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : address) {
                    // Each byte becomes two uppercase hex digits plus a colon; Formatter prints a
                    // Byte unsigned, so bytes 0x1A, 0xBC, 0x05 give "1A:BC:05:".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Drops the trailing colon: "1A:BC:05:" becomes "1A:BC:05".
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
                break;
            }
        }

        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }

        // The log text pairs the name with the result, e.g. wlan0=1A:BC:05, and an empty result is
        // still counted.
        recordCall(record, joinKeyValue(interfaceName, macAddress));
        record.readWithPermission = true;
        // addExtra appends a new map on every fresh read, and lookupExtra returns the first map
        // holding the name. If the same name was stored before, the earlier address is the one
        // returned.
        record.addExtra(interfaceName, macAddress);
        record.timeStamp = System.currentTimeMillis();
        return record.lookupExtra(interfaceName);
    }

    /**
     * Every non-empty MAC address the MAC readers below have returned, in the order read.
     */
    public static final List<String> macAddresses = new CopyOnWriteArrayList<>();

    /**
     * Android ids handed out through this gateway; nothing in this build adds to it, so readers
     * find it empty.
     */
    public static final List<String> androidIdServes = new CopyOnWriteArrayList<>();

    /**
     * Whether the user has agreed to the app's privacy protocol.
     */
    public static boolean isProtocolAgreed() {
        return QyContext.isPrivacyGranted(QyContext.getAppContext());
    }

    /**
     * The Wi-Fi MAC address, read through the Wi-Fi manager.
     */
    public static String getPhWifiMac(Context context) {
        // A non-empty result is also appended to macAddresses.
        return remember(getWifiMacAddress(context));
    }

    /**
     * The hardware address of the named network interface ("wlan0", "eth0"); "" when the
     * interface has none or the interfaces cannot be listed.
     */
    public static String getPhMac(Context context, String interfaceName) {
        try {
            // A SocketException from the interface scan is reported and "" returned in its place;
            // "" is never added to macAddresses.
            return remember(getMacAddress(interfaceName));
        } catch (SocketException e) {
            ExceptionUtils.reportException(e);
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address, for systems whose Wi-Fi manager no longer reports
     * the real one; {@code defaultValue} when it cannot be read.
     */
    public static String getMac(Context context, String defaultValue) {
        // Always asks for the interface named "wlan0"; an empty result from any stage of
        // getMacAddress becomes defaultValue.
        String mac = getPhMac(context, "wlan0");
        return TextUtils.isEmpty(mac) ? defaultValue : mac;
    }

    /**
     * Appends every non-empty address, duplicates included, so the same MAC read twice appears
     * twice; the copy-on-write list lets readers iterate while getters add.
     */
    private static String remember(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            macAddresses.add(mac);
        }
        return mac;
    }

}
