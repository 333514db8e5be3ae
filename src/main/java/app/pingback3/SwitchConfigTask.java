/*
 * Fetches the cloud switch settings for pingback, at most once while CloudControl.initialized
 * stays set. After checking the CloudControl flags and marking them initialized, it sends a GET
 * request. The request carries the platform id, device and app identifiers, OS release and the
 * URL-encoded device model, and CloudControlCallback handles the reply.
 */
package app.pingback3;

import android.os.Build;
import android.text.TextUtils;

import app.message.delivery.PingbackManager;
import app.context2.ParameterDelegate;
import pingback.device.DeviceInfo;
import net.jalvovia.Request.Method2;
import app.pay.net.http.request.RequestBuilder;

public class SwitchConfigTask implements Runnable {

    public final PingbackManagerImpl pingbackManager;

    public SwitchConfigTask(PingbackManagerImpl pingbackManager) {
        this.pingbackManager = pingbackManager;
    }

    @Override
    public void run() {
        // Nothing is sent when cloud control is disabled, not allowed by default, or already
        // started.
        if (!CloudControl.enabled || !CloudControl.defaultAllow || CloudControl.initialized) {
            return;
        }
        // This is set before the platform-id check, so an empty platform id ends the attempt with
        // no later retry from this task.
        CloudControl.initialized = true;

        final ParameterDelegate config = PingbackGlobal.getDefault().getConfig();

        if (TextUtils.isEmpty(config.getPlatformId())) {
            return;
        }

        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.method = Method2.GET;
        builder.url = "http://config-api.example/fusion/3.0/switch/ext";
        builder.param("content", "pingback_ctrl,pingback");
        builder.param("platform_id", config.getPlatformId());
        builder.param("qyid", config.getDeviceId());
        builder.param("app_k", config.getAppKey());
        builder.param("app_v", config.getAppVersion());
        builder.param("dev_os", Build.VERSION.RELEASE);
        builder.param("dev_ua", PingbackManager.urlEncode(DeviceInfo.getDeviceModel()));
        builder.shouldCache = false;
        builder.responseClass = String.class;
        builder.build().enqueue(new CloudControlCallback());
    }
}
