/*
 * Turns the online-device JSON into an OnlineDeviceInfoNew. parse reads code, msg and data, then
 * sends code A00000, or P00920 when retryFlag is 1, to parseDevices, which builds the device list.
 * Other codes get an object with code and msg only. retryFlag is set through the constructor or
 * the public field and changes only how P00920 is treated.
 */
package d.a.k.account.parser;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.passport.proxy.AbstractVipParser;
import app.authcheck.PassportHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDeviceInfoParser extends AbstractVipParser<OnlineDeviceInfoNew> {
    // when 1, a "P00920" response still carries a device list to parse
    public int retryFlag = 0;

    public OnlineDeviceInfoParser() {
    }

    /**
     * Passing 1 makes P00920 responses parse like A00000; any other value keeps the default
     * behaviour.
     */
    public OnlineDeviceInfoParser(int flag) {
        this.retryFlag = flag;
    }

    @Override
    public OnlineDeviceInfoNew parse(JSONObject root) {
        String code = getString(root, "code");
        String msg = getString(root, "msg");
        JSONObject data = PassportHelper.optJsonObject(root, "data");

        // Any other code returns an object with only code and msg set and a null devices list.
        if ("A00000".equals(code)) {
            return parseDevices(data, code, msg);
        } else if ("P00920".equals(code) && retryFlag == 1) {
            return parseDevices(data, code, msg);
        }

        OnlineDeviceInfoNew onlineDeviceInfo = new OnlineDeviceInfoNew();
        onlineDeviceInfo.code = code;
        onlineDeviceInfo.msg = msg;
        return onlineDeviceInfo;
    }

    /**
     * Returns null when data is missing, so parse itself returns null for the two parsed codes in
     * that case.
     */
    public final OnlineDeviceInfoNew parseDevices(JSONObject data, String code, String msg) {
        if (data == null) {
            return null;
        }

        OnlineDeviceInfoNew info = new OnlineDeviceInfoNew();
        info.code = code;
        info.msg = msg;
        // devices is created before device_list is read, so a missing array still yields an empty
        // list rather than null.
        info.devices = new ArrayList<>();
        // 5 is passed to the helper as the default for max_num.
        info.deviceNum = PassportHelper.optJsonIntOrDefault(data, "max_num", 5);
        JSONArray array = PassportHelper.optJsonArray(data, "device_list");

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject deviceJson = null;

                // An element that is not a JSON object is logged and skipped, so devices can be
                // shorter than the array. For example, three entries with one bad one give two
                // devices.
                try {
                    deviceJson = array.getJSONObject(i);
                } catch (JSONException e) {
                    app.authcheck.PassportHelper.logPassport("OnlineDeviceInfoParser--->", e.getMessage());
                }

                if (deviceJson != null) {
                    OnlineDeviceInfoNew.Device device = new OnlineDeviceInfoNew.Device();
                    device.deviceId = getString(deviceJson, "deviceId");
                    device.deviceName = getString(deviceJson, "deviceName");
                    device.deviceType = getString(deviceJson, "deviceType");
                    device.platform = getString(deviceJson, "platform");
                    device.picUrl = getString(deviceJson, "picUrl");
                    device.agentType = getInt(deviceJson, "agenttype");
                    device.lastVisitTime = getString(deviceJson, "lastVisitTime");
                    device.lastVisitLocation = getString(deviceJson, "lastVisitLocation");
                    device.lastLoginTime = getString(deviceJson, "lastLoginTime");
                    device.lastLoginLocation = getString(deviceJson, "lastLoginLocation");
                    device.isPlaying = getInt(deviceJson, "isPlaying");
                    device.isOnline = getInt(deviceJson, "isOnline");
                    device.isMaster = getInt(deviceJson, "isMaster");
                    device.isCurrent = getInt(deviceJson, "isCurrent");
                    info.devices.add(device);
                }
            }
        }

        return info;
    }
}
