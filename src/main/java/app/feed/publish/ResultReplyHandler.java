package app.feed.publish;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;


/**
 * Completes a Flutter reply on success. It wraps the response's values under "params", stores that
 * under "result" in the shared map and sends the map, e.g. {"result": {"params": {...}}}.
 */
public final class ResultReplyHandler implements Callback2<ResponseHolder> {

    public final Map results;

    public final BasicMessageChannel.Reply<Object> channel;

    public ResultReplyHandler(Map results, BasicMessageChannel.Reply<Object> channel) {
        this.results = results;
        this.channel = channel;
    }

    @Override
    public final void accept(ResponseHolder response) {
        Map map = this.results;
        BasicMessageChannel.Reply<Object> channel = this.channel;
        ResponseHolder data = response;
        HashMap hashMap = new HashMap();
        hashMap.put("params", data.values);
        map.put("result", hashMap);
        channel.reply(map);
    }
}
