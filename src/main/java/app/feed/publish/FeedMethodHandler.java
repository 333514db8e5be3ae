/*
 * Bridges Flutter channel messages to a ChannelRequester. The incoming map is parsed into a
 * RequestData and sent along with an ErrorReplyHandler, which holds the channel reply and a result
 * map.
 */
package app.feed.publish;

import io.flutter.plugin.common.BasicMessageChannel;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class FeedMethodHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final ChannelRequester feedService;

    public FeedMethodHandler(final ChannelRequester feedService) {
        this.feedService = feedService;
    }

    @Override
    public final void onMessage(Object args, BasicMessageChannel.Reply<Object> result) {
        final ChannelRequester feedService = this.feedService;
        final Object o = new HashMap();
        try {
            // Parsing throws if the method entry is missing or out of range. The catch below then
            // stores an error map under "error" in that same result map and replies at once.
            final RequestData fromMap = RequestData.fromMap((Map)args);
            final ErrorReplyHandler responseCallback = new ErrorReplyHandler((Map)o, result);
            feedService.send(fromMap, (Callback2)responseCallback);
        }
        catch (final Error | RuntimeException ex) {
            ((Map)o).put("error", (Object)AppUtils.buildErrorMap(ex));
            result.reply((Object)o);
        }
    }
}
