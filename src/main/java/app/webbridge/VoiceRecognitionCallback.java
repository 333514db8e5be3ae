/*
 * Relays speech recognition events to the page, sending one JS callback message per event. Each
 * method wraps its data with WebBridge.buildEventResult together with an event name and a status:
 * 0 for onError and 1 otherwise. Bundles become JSON through WebBridge.bundleToJson. onIntent
 * sends nothing.
 */
package app.webbridge;

import android.os.Bundle;

import java.util.Collections;

import org.velreren.video.module.api.search.IVoiceAsrCallback;

import app.device.util.DeviceUtils;
import app.web.timing.JsCallback;

public class VoiceRecognitionCallback implements IVoiceAsrCallback {
    public final JsCallback listener;
    public final WebBridge bridge;

    public VoiceRecognitionCallback(WebBridge bridge, JsCallback listener) {
        this.bridge = bridge;
        this.listener = listener;
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        // Writes eventType into the caller's bundle as eventKey, then sends the bundle under the
        // onPartialResults name, so these events reach the page under the same name as partial
        // results, marked by eventKey.
        bundle.putInt("eventKey", eventType);
        listener.sendResult(WebBridge.buildEventResult(bridge, WebBridge.bundleToJson(bridge, bundle), "onPartialResults", 1), true);
    }

    @Override
    public void onIntent(String intent) {

    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        listener.sendResult(WebBridge.buildEventResult(bridge, WebBridge.bundleToJson(bridge, bundle), "onReadyForSpeech", 1), true);
    }

    @Override
    public void onResults(Bundle results) {
        listener.sendResult(WebBridge.buildEventResult(bridge, WebBridge.bundleToJson(bridge, results), "onResults", 1), true);
    }

    @Override
    public void onError(int error) {
        // Errors carry just the code, under the key error, with status 0.
        listener.sendResult(WebBridge.buildEventResult(bridge, DeviceUtils.buildJson(Collections.singletonList("error"), Collections.singletonList(error)),
                "onError", 0), true);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The sound level in dB goes out under value on each change.
        listener.sendResult(WebBridge.buildEventResult(bridge, DeviceUtils.buildJson(Collections.singletonList("value"), Collections.singletonList(rmsdB)),
                "onRmsChanged", 1), true);
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        listener.sendResult(WebBridge.buildEventResult(bridge, DeviceUtils.buildJson(Collections.singletonList("value"), Collections.singletonList(bytes)),
                "onBufferReceived", 1), true);
    }

    @Override
    public void onEndOfSpeech() {
        // Speech start and end send no data, only the event name.
        listener.sendResult(WebBridge.buildEventResult(bridge, null, "onEndOfSpeech", 1), true);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        listener.sendResult(WebBridge.buildEventResult(bridge, WebBridge.bundleToJson(bridge, bundle), "onPartialResults", 1), true);
    }

    @Override
    public void onBeginningOfSpeech() {
        listener.sendResult(WebBridge.buildEventResult(bridge, null, "onBeginningOfSpeech", 1), true);
    }

}
