package app.feed.publish;

import java.util.HashMap;
import java.util.Map;

import o0.a.d.a.a.e;

/**
 * Puts {"result": {"params": values}} into the shared results map, then sends that map through the
 * channel.
 */
public final class ResultReplyHandler implements Callback2<ResponseHolder> {

    public final Map results;

    public final e channel;

    public ResultReplyHandler(Map results, e channel) {
        this.results = results;
        this.channel = channel;
    }

    @Override
    public final void accept(ResponseHolder response) {
        Map map = this.results;
        e channel = this.channel;
        ResponseHolder data = response;
        HashMap hashMap = new HashMap();
        hashMap.put("params", data.values);
        map.put("result", hashMap);
        channel.a(map);
    }
}
