package app.feed.publish;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import o0.a.d.a.a.d_2;
import o0.a.d.a.a.e;

/**
 * Passes the call's "params" map to the handler. The reply goes back through the channel.
 */
public final class MethodCallHandler implements d_2 {

    public final RequestHandler handler;

    public MethodCallHandler(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void a(Object call, e result) {
        RequestHandler handler = this.handler;
        Object arguments = call;
        e channel = result;
        HashMap results = new HashMap();
        try {
            ParamsHolder params = new ParamsHolder();
            // Arguments that are not a map throw ClassCastException, which is caught below.
            params.values =  (Map)((Map)arguments).get("params");
            ResultReplyHandler result2 = new ResultReplyHandler(results, channel);
            handler.request(
                    params,
                    result2
            );
        } catch (Error | RuntimeException error) {
            Throwable t = error;
            results.put("error", AppUtils.buildErrorMap(t));
            channel.a(results);
        }
    }
}
