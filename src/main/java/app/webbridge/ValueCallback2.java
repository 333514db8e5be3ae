/*
 * Adapts a module Callback into a reply to the page. On success, it wraps the received value under
 * the single key "value" and sends it with code 1 through the stored JsCallback. Only onSuccess is
 * overridden here.
 */
package app.webbridge;

import java.util.Collections;

import org.velreren.video.module.icommunication.Callback;

import app.device.util.DeviceUtils;
import app.web.timing.JsCallback;

public class ValueCallback2 extends Callback<Object> {
    public final app.webbridge.WebBridge bridge;
    public final JsCallback resultCallback;

    public ValueCallback2(app.webbridge.WebBridge webBridge, JsCallback jsCallback) {
        this.bridge = webBridge;
        this.resultCallback = jsCallback;
    }

    @Override
    public void onSuccess(Object value) {
        this.resultCallback.sendResult(this.bridge.buildResult(DeviceUtils.buildJson(Collections.singletonList("value"), Collections.singletonList(value)), 1), true);
    }
}
