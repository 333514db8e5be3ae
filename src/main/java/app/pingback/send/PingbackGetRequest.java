/*
 * Sends one pingback as an HTTP GET. doSend makes sure the URL carries an rn parameter, records a
 * QoS message when monitoring is on, and builds a request with no redirects and no caching. It
 * adds every pingback parameter URL-encoded and runs the request in the calling thread. The
 * response is then reported through onSendResult as a one-item list.
 */
package app.pingback.send;

import java.util.Collections;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

import app.message.delivery.PingbackManager;
import app.pingback.qos.QosMonitor;
import net.jalvovia.Request;
import net.jalvovia.Response;
import pingback.device.DeviceInfo;

public class PingbackGetRequest extends BaseSender {
    
    public Pingback pingback;

    @Override
    public void doSend(PingbackCallback callback) {
        // An empty URL returns before any request is made, so onSendResult and the callback are
        // never reached.
        String requestUrl = pingback.getUrl();
        if (PingbackManager.isNullOrEmptyString(requestUrl)) {
            return;
        }

        // An rn already in the query is kept as it is. Otherwise one is appended: for "h/p?a=1"
        // the URL becomes "h/p?a=1&rn=<session>_<millis>", and for "h/p" it becomes
        // "h/p?rn=<session>_<millis>".
        if (!requestUrl.contains("?rn=") && !requestUrl.contains("&rn=")) {
            String rn = DeviceInfo.getSessionKey() + "_" + System.currentTimeMillis();
            requestUrl = requestUrl + (requestUrl.contains("?") ? "&rn=" : "?rn=") + rn;
        }

        QosMonitor qosMonitor = QosMonitor.getInstance();
        if (qosMonitor.enabled) {
            qosMonitor.sendQosMessage(0, 10, 1);
        }

        Request.Builder builder = new Request.Builder<>();
        // sdkVersion is inherited from BaseSender and sent as the User-Agent.
        builder.header("User-Agent", sdkVersion);
        builder.method = Request.Method.GET;
        builder.url = requestUrl;
        builder.followRedirects = false;
        builder.shouldCache = false;
        builder.responseClass = Object.class;

        // Must run before params is read, because it prepares the map that the loop below
        // iterates.
        pingback.ensureParams();
        Map<String, String> params = pingback.params;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.param(entry.getKey(), PingbackManager.urlEncode(entry.getValue()));
        }

        Request request = builder.build();
        Response response = request.execute();

        onSendResult(Collections.singletonList(pingback), response, callback);
    }

    public PingbackGetRequest(Pingback pingback) {
        this.pingback = pingback;
    }
}
