/*
 * Builds a request from a channel map. The "method" entry must be a non-null Integer that is a
 * valid HttpMethod index, or the lookup throws.
 */
package app.feed.publish;

import java.util.Map;

public class RequestData {
    public String url;
    public Map<String, Object> params;

    public static RequestData fromMap(Map<String, Object> json) {
        RequestData data = new RequestData();
        data.url = (String) json.get("url");
        data.params = (Map<String, Object>) json.get("params");
        Integer methodIndex = (Integer) json.get("method");
        HttpMethod method = HttpMethod.values()[methodIndex];
        return data;
    }
}
