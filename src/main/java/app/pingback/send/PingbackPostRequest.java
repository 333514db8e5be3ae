/*
 * Sends pingbacks as HTTP POST requests with the body "msg=[...]", where each array element is a
 * JSON object built from one pingback. doSend splits the list into groups of 20 and passes each
 * group to sendInBatches. sendInBatches builds each JSON object, skips empty or oversized ones,
 * and packs the rest into arrays whose summed JSON sizes stay within MAX_MESSAGE_SIZE bytes. It
 * posts each array through postBatch, which adds a fresh rn parameter to the base URL, executes
 * the request and reports the result with onSendResult. The constructor starts the list with one
 * pingback and takes the base URL from it.
 */
package app.pingback.send;

import net.jalvovia.Request;
import net.jalvovia.RequestBody;
import net.jalvovia.Response;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;
import app.pingback.qos.QosMonitor;
import pingback.device.DeviceInfo;

public class PingbackPostRequest extends BaseSender {
    private static final String TAG = "PingbackManager.PingbackRequestPost";
    /**
     * Limit in bytes of 256000, applied both to a single JSON object and to the summed sizes in
     * one batch. The brackets and commas added between objects are not counted.
     */
    private static int MAX_MESSAGE_SIZE = 256 * 1000;
    public List<Pingback> pingbacks;
    public String url;

    /**
     * Only values containing & or + are URL-encoded. In a form-urlencoded body, & would split the
     * field and + would decode as a space. Other characters, such as % or =, are sent unchanged.
     */
    public String encodeValue(String string) {
        if (string.contains("&") || string.contains("+")) {
            return PingbackManager.urlEncode(string);
        }

        return string;
    }

    public final JSONStringer buildJsonBody(Pingback pingback) {
        pingback.ensureParams();
        // A copy, so that merging in the URL parameters leaves pingback.params untouched. Where a
        // URL parameter has the same key as a body parameter, the URL value wins.
        Map<String, String> data = new LinkedHashMap<>(pingback.params);
        pingback.parseUrl();
        Map<String, String> urlParams = pingback.urlParams;
        if (urlParams != null && !urlParams.isEmpty()) {
            data.putAll(urlParams);
        }

        // Null tells sendInBatches to skip this pingback.
        if (data.isEmpty()) {
            return null;
        }

        try {

            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();

            Set<Map.Entry<String, String>> entries = data.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();

                // Null values are written as empty strings, not as JSON null.
                if (value == null) {
                    value = "";
                }
                jsonStringer.key(key).value(encodeValue(value));
            }

            jsonStringer.endObject();
            return jsonStringer;
        } catch (JSONException e) {
            PingbackLogger.errorThrowable(TAG, e);
        } catch (Throwable e) {
            PingbackLogger.error(TAG, e.getMessage());
        }
        return null;
    }

    public void sendInBatches(List<Pingback> pingbacks, PingbackCallback callback) {
        if (pingbacks.isEmpty()) {
            return;
        }

        int totalSize = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        List<Pingback> batch = new LinkedList<>();

        for (Pingback pingback : pingbacks) {
            JSONStringer jsonStringer = buildJsonBody(pingback);
            if (jsonStringer == null) {
                PingbackLogger.warn(TAG, "Empty parameter set found, Skipping...");
                continue;
            }

            String json = jsonStringer.toString();

            // Measured in the platform default charset, not in characters.
            int size = json.getBytes().length;

            // An oversize single message is always dropped.
            if (size > MAX_MESSAGE_SIZE) {
                PingbackLogger.warn(TAG, "Content too large to be posted, dropping...",
                        "(expected: ", MAX_MESSAGE_SIZE, ", actual: ", size, "), ", pingback);
                continue;
            }

            // Flushes the current batch before adding a message that would push it past the limit.
            // Oversize messages are dropped above, so the batch is never empty here.
            if (totalSize + size > MAX_MESSAGE_SIZE) {
                // Swaps the trailing comma for the closing bracket; for example, "[a,b," becomes
                // "[a,b]".
                builder.deleteCharAt(builder.length() - 1).append("]");
                postBatch(batch, callback, builder.toString(), false);

                builder = new StringBuilder();
                batch = new LinkedList<>();
                totalSize = 0;
                builder.append("[");
            }

            totalSize += size;
            batch.add(pingback);
            builder.append(json);
            builder.append(",");
        }

        // Posts what remains after the loop. If every message was skipped, the batch is empty and
        // nothing is sent.
        if (!batch.isEmpty()) {
            builder.deleteCharAt(builder.length() - 1).append("]");
            postBatch(batch, callback, builder.toString(), false);
        }
    }

    public void postBatch(List<Pingback> pingbacks,
            PingbackCallback callback, String messages, boolean addDefaultParams) {
        String requestUrl = url;
        String rn = DeviceInfo.getSessionKey() + "_" + System.currentTimeMillis();
        // Unlike the GET sender, an rn is always appended without checking the URL for one, and
        // each batch gets a new timestamp.
        requestUrl = requestUrl + (requestUrl.contains("?") ? "&rn=" : "?rn=") + rn;

        QosMonitor qosMonitor = QosMonitor.getInstance();
        if (qosMonitor.enabled) {
            qosMonitor.sendQosMessage(0, 10, 1);
        }

        Request.Builder builder = new Request.Builder<>();
        builder.header("User-Agent", sdkVersion);
        builder.url = requestUrl;
        builder.method = Request.Method.POST;
        builder.followRedirects = false;
        // Caching follows addDefaultParams, which sendInBatches always passes as false.
        builder.shouldCache = addDefaultParams;
        builder.responseClass = Object.class;
        // The JSON array is not encoded as a whole; only values containing & or + were encoded in
        // encodeValue.
        String body = "msg=" + messages;
        builder.body = new RequestBody<>(body, "application/x-www-form-urlencoded", RequestBody.ContentType.STRING_BODY);

        Request request = builder.build();
        Response response = request.execute();
        onSendResult(pingbacks, response, callback);
    }

    @Override
    public final void doSend(PingbackCallback callback) {
        // An empty base URL returns without sending anything or calling the callback.
        if (PingbackManager.isNullOrEmptyString(url)) {
            return;
        }

        int size = pingbacks.size();
        int start, end;
        // Groups of at most 20, so 45 pingbacks give the ranges 0 to 20, 20 to 40 and 40 to 45.
        // Batches never span two groups, even when they would fit under the size limit.
        for (start = 0; start < size; start = end) {
            end = start + 20;
            if (end > size) {
                end = size;
            }
            sendInBatches(pingbacks.subList(start, end), callback);
        }
    }

    public PingbackPostRequest(Pingback pingback) {
        // Fills in baseUrl; every pingback added to the list later is posted to this same URL.
        pingback.parseUrl();
        url = pingback.baseUrl;
        pingbacks = new LinkedList<>();
        pingbacks.add(pingback);
    }


}
