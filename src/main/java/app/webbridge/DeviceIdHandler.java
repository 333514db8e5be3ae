/*
 * Replies to the page with the value of QyContext.m(activity) under "deviceId" and its
 * CipherCodec-encrypted form under "encryptDeviceId", using result code 1. Input params are
 * ignored.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.Arrays;

import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.device.util.DeviceUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.base.common.crypto.CipherCodec;

public class DeviceIdHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public DeviceIdHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        // Keys and values are passed as two parallel lists, with the first key paired to the first
        // value.
        JSONObject deviceInfo = DeviceUtils.buildJson(Arrays.asList("deviceId", "encryptDeviceId"),
                Arrays.asList(QyContext.m(activity), CipherCodec.encrypt(QyContext.m(activity))));

        JSONObject result = bridge.buildResult(deviceInfo, 1);
        callback.sendResult(result, true);
    }
}
