/*
 * Tracks the network type, battery and charging state, storage and USB events, and Wi-Fi signal
 * level through three BroadcastReceiver fields, and pushes each value as a string to
 * HCDNDownloaderCreator.setCubeParam under the keys "conntype", "batterystatus", "exstorage" and
 * "singalstrength". The network, battery and Wi-Fi paths keep the last reported value in a public
 * field and return early when the new value equals it, so only changes are forwarded.
 * currentNetworkType turns the active connection into an int code, and networkTypeName turns that
 * code into text. The context field must be set before the network or Wi-Fi receivers run, because
 * they reach system services through it rather than through the context they are handed.
 */
package device.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import org.json.JSONObject;

/***
 * 用于网络、电池、存储设备的监控，并可以用于其他用途
 * */
public class DeviceStatusMonitor {
    /**
     * Percentage last sent under "batterystatus". It starts at -1, so the first valid reading of 0
     * to 100 differs from it and is reported. It is not updated when the fixed "100-USEAC" value
     * is sent.
     */
    public int lastBatteryLevel = -1;
    public boolean isRunning = false;
    public Context context = null;
    public SignalStrength signalStrength = null;
    public TelephonyManager telephonyManager = null;
    /**
     * Code last sent as "conntype". It starts at -1, which currentNetworkType never returns, so
     * the first connectivity broadcast is always forwarded.
     */
    public int lastNetworkType = -1;
    /**
     * Wi-Fi level last sent as "singalstrength". The value -1 lies outside the 0 to 4 range, so
     * the first reading while associated is always forwarded.
     */
    public int lastSignalLevel = -1;
    public PhoneStateListener phoneStateListener = null;

    public DeviceStatusMonitor() {
        Log.d("[servicetest]", "current version is released on 1020.14");
    }

    /**
     * Storage and USB states whose toString yields the numeric index rather than the constant
     * name. Concatenation therefore produces values such as "2-" for READONLY or "8-null" for
     * USB_ATTACHED.
     */
    public enum MountState {
        UNMOUT(0), MOUNT(1), READONLY(2), USB_ATTACHED(8), USB_DETACHED(9);
        private int index;

        MountState(int val) {
            index = val;
        }

        @Override
        public String toString() {
            return Integer.toString(index);
        }
    }

    /**
     * Turns a code from currentNetworkType into the text sent as "conntype". Any code not listed,
     * such as 100 for an unrecognised mobile subtype, becomes "unknown".
     */
    public final String networkTypeName(int type) {
        switch (type) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "ethernet";
            case 11:
                return "2G";
            case 12:
                return "3G";
            case 13:
                return "4G";
            default:
                return "unknown";
        }
    }

    /**
     * Reads the active network through the context field, which must be non-null first. It returns
     * 0 when there is no ConnectivityManager or no active network, 1 for Wi-Fi and 2 for type 9.
     * Otherwise it groups the mobile subtype into 11, 12 or 13, with 100 for any other subtype.
     */
    public final int currentNetworkType() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connMgr) {
            Log.d("[servicetest]", "connMgr null");
            return 0;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                Log.d("[servicetest]", Integer.toString(Integer.MAX_VALUE));
                return 1;
            }
            if (netType == 9) {
                return 2;
            }
            // Only connections that are neither Wi-Fi nor type 9 reach this point, and their
            // subtype decides the generation.
            int subType = networkInfo.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS: // 2g
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 11;

                case TelephonyManager.NETWORK_TYPE_UMTS: // 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return 12;

                case TelephonyManager.NETWORK_TYPE_LTE: // LTE是3g到4g的过渡，是3.9G，
                    // 更接近4G
                    return 13;

                default:
                    return 100;
            }
        } else {
            Log.d("[servicetest]", "networkInfo null");
            return 0;
        }
    }

    /**
     * Recomputes the network code on every connectivity broadcast and forwards its name only when
     * the code has changed. The code is stored before the downloader call, so a failed
     * setCubeParam is not retried for that same code.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int curNetType = currentNetworkType();
            if (lastNetworkType == curNetType) {
                return;
            }
            lastNetworkType = curNetType;
            try {
                JSONObject jsonObj = new JSONObject();
                HCDNDownloaderCreator.setCubeParam("conntype", networkTypeName(lastNetworkType));
                Log.d("[servicetest]", "conntype" + networkTypeName(lastNetworkType));
            } catch (Throwable ex) {
                Log.d("[servicetest]", "generate or set system info json fail...");
            }
        }
    };

    /**
     * Handles battery, media mount and unmount, and USB attach and detach broadcasts by building a
     * key and a "state-detail" string, then sending both through setCubeParam. Unrecognised
     * actions are logged and dropped.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String key = new String();
            String SysValue = new String();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                key = "batterystatus";
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // An unknown status is reported as a fixed full, AC-powered value without touching
                // lastBatteryLevel.
                if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    SysValue = "100-USEAC";
                } else {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // With a non-positive scale nothing is appended, so SysValue stays empty and
                    // the check below returns without sending.
                    if (scale <= 0) {
                        Log.d("[servicetest]", "receive new battery, scale = " + scale);
                    } else {
                        int this_level = -1;
                        // The integer division truncates the percentage: level 3 with scale 4
                        // gives 75, and level 45 with scale 100 gives 45.
                        this_level = level * 100 / scale;
                        // Only the percentage is compared, so a change of plug state at the same
                        // percentage is not sent.
                        if (lastBatteryLevel == this_level) {
                            return;
                        }
                        lastBatteryLevel = this_level;
                        int pluged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                        // The result reads like "75-USB". An unplugged or unrecognised plug value
                        // gives "75-NOTHING".
                        SysValue += Integer.toString(this_level) + "-";
                        switch (pluged) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                                SysValue += "AC";
                                break;
                            case BatteryManager.BATTERY_PLUGGED_USB:
                                SysValue += "USB";
                                break;
                            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                SysValue += "WIRELESS";
                                break;
                            default:
                                SysValue += "NOTHING";
                                Log.d("[servicetest]", "pluged = " + pluged);
                                break;
                        }
                    }
                }
            } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                key = "exstorage";
                String path = intent.getDataString();
                // The extra defaults to true, so a broadcast without it is reported as read-only:
                // "2-" followed by the intent's data string.
                if (intent.getBooleanExtra("read-only", true)) {
                    SysValue += MountState.READONLY.toString() + "-";
                } else {
                    SysValue += MountState.MOUNT.toString() + "-";
                }
                SysValue += path;
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                key = "exstorage";
                String path = intent.getDataString();
                SysValue += MountState.UNMOUT.toString() + "-";
                SysValue += path;
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                key = "exstorage";
                SysValue += MountState.USB_ATTACHED.toString() + "-null";
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                key = "exstorage";
                SysValue += MountState.USB_DETACHED.toString() + "-null";
            } else {
                Log.d("[servicetest]", "receive nothing...");
                return;
            }
            // Catches the battery path where the scale was non-positive. Every other branch that
            // reaches this point has filled both strings.
            if (key.isEmpty() || SysValue.isEmpty()) {
                return;
            }
            try {
                // Exceptions and errors from the downloader call are caught and logged, so the
                // receiver returns normally.
                HCDNDownloaderCreator.setCubeParam(key, SysValue);
                Log.d("[servicetest]", key + ":" + SysValue);
            } catch (Throwable ex) {
                Log.d("[servicetest]", "generate or set system info fail when changed...");
            }
        }
    };

    /**
     * Reports the Wi-Fi signal level only while associated with an access point, and only when the
     * level has changed.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the monitor's context field, not the broadcast context, so that field must be
            // non-null before this runs.
            WifiManager wfm = (WifiManager) DeviceStatusMonitor.this.context.getSystemService(Context.WIFI_SERVICE);
            if (wfm == null) {
                Log.d("[servicetest]", "wifi manager is null");
                return;
            }
            WifiInfo info = wfm.getConnectionInfo();
            if (info == null) {
                Log.d("[servicetest]", "wifi connection info is null");
                return;
            }
            // A null BSSID means there is no access point association; in that case nothing is
            // sent and lastSignalLevel keeps its value.
            if (info.getBSSID() != null) {
                int level = 0;
                int rssi = info.getRssi();
                // Five buckets are requested, so an RSSI change that stays within one bucket
                // yields the same level and is dropped below.
                level = WifiManager.calculateSignalLevel(rssi, 5); // 级别[0,
                // 4]
                if (level == lastSignalLevel) {
                    return;
                }
                lastSignalLevel = level;
                try {
                    // 从0到4，级别越高越好
                    HCDNDownloaderCreator.setCubeParam("singalstrength", Integer.toString(level));
                    Log.d("[servicetest]", "singalstrength:" + Integer.toString(level));
                } catch (Throwable ex) {
                    Log.d("[servicetest]", "generate or set system info json fail...");
                }
            }
        }
    };
}
