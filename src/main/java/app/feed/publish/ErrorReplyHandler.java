package app.feed.publish;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;


/**
 * Puts {"result": {"errorMsg": errorMsg, "data": message}} into the shared map and sends it.
 * errorMsg is null unless the call failed, and the message goes under data.
 */
public final class ErrorReplyHandler implements Callback2<ResponseData> {

    public final Map results;

    public final BasicMessageChannel.Reply<Object> channel;

    public ErrorReplyHandler(Map results, BasicMessageChannel.Reply<Object> channel) {
        this.results = results;
        this.channel = channel;
    }

    @Override
    public final void accept(ResponseData response) {
        Map map = this.results;
        BasicMessageChannel.Reply<Object> channel = this.channel;
        ResponseData data = response;
        HashMap hashMap = new HashMap();
        hashMap.put("errorMsg", data.errorMsg);
        hashMap.put("data", data.message);
        map.put("result", hashMap);
        channel.reply(map);
    }
}
