/*
 * Parses the device-info JSON into an MdeviceInfoNew, storing code in deviceToken and msg in
 * deviceName. Master, online and trust beans are built only when deviceToken is A00000 and data
 * exists, and each only when its own object is present.
 */
package d.a.k.account.parser;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import app.passport.proxy.AbstractVipParser;
import app.authcheck.PassportHelper;

import org.json.JSONObject;

public class DeviceInfoParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject response) {
        MdeviceInfoNew deviceInfo = new MdeviceInfoNew();
        deviceInfo.deviceToken = getString(response, "code");
        deviceInfo.deviceName = getString(response, "msg");
        JSONObject data = PassportHelper.optJsonObject(response, "data");

        // Any other code returns an object carrying just code and msg, with no sub-bean assigned.
        if ("A00000".equals(deviceInfo.deviceToken) && data != null) {
            JSONObject masterJson = PassportHelper.optJsonObject(data, "master");
            JSONObject onlineJson = PassportHelper.optJsonObject(data, "online");
            JSONObject trustJson = PassportHelper.optJsonObject(data, "trust");

            if (masterJson != null) {
                MdeviceInfoNew.MasterBean master = new MdeviceInfoNew.MasterBean();
                master.masterMode = getInt(masterJson, "account_state");
                master.masterState = getInt(masterJson, "device_state");

                // Fields are filled by state. For example, account_state 2 with device_state 1
                // sets masterId from device_name but leaves masterName unset.
                if (master.masterMode == 2) {
                    master.masterId = getString(masterJson, "device_name");
                }

                if (master.masterState == 2) {
                    master.masterName = getString(masterJson, "user_name");
                }

                deviceInfo.masterInfo = master;
            }

            if (onlineJson != null) {
                MdeviceInfoNew.OnlineBean online = new MdeviceInfoNew.OnlineBean();
                online.onlineStatus = getInt(onlineJson, "is_over_limit");
                deviceInfo.onlineInfo = online;
            }

            // trust is read independently of master and online, so any mix of the three may be
            // present.
            if (trustJson != null) {
                MdeviceInfoNew.TrustBean trust = new MdeviceInfoNew.TrustBean();
                trust.trustLevel = getInt(trustJson, "device_protect_status");
                deviceInfo.trustInfo = trust;
            }
        }

        return deviceInfo;
    }
}
