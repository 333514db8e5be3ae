package app.feed.publish;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;

/**
 * Handles a Flutter message by passing its "params" map to a RequestHandler and replying on the
 * same channel. The success reply is built later by ResultReplyHandler in the results map created
 * here. If preparing the params or starting the request throws an Error or RuntimeException, the
 * reply instead carries an "error" entry built from the throwable.
 */
public final class MethodCallHandler implements BasicMessageChannel.MessageHandler<Object> {

    public final RequestHandler handler;

    public MethodCallHandler(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onMessage(Object call, BasicMessageChannel.Reply<Object> result) {
        RequestHandler handler = this.handler;
        Object arguments = call;
        BasicMessageChannel.Reply<Object> channel = result;
        HashMap results = new HashMap();
        try {
            ParamsHolder params = new ParamsHolder();
            // The message must be a Map or the cast throws ClassCastException, which the catch
            // below reports. A missing "params" key leaves values null.
            params.values =  (Map)((Map)arguments).get("params");
            ResultReplyHandler result2 = new ResultReplyHandler(results, channel);
            handler.request(
                    params,
                    result2
            );
        } catch (Error | RuntimeException error) {
            Throwable t = error;
            results.put("error", AppUtils.buildErrorMap(t));
            channel.reply(results);
        }
    }
}
