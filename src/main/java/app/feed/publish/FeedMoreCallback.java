/*
 * Acts on choices made in a feed's more-actions dialog. Delete asks the Flutter page, through the
 * fragment's method channel, to remove the feed with this id, and report only shows a fixed
 * confirmation toast.
 */
package app.feed.publish;

import android.widget.Toast;

import com.iqiyi.beat.feed.FeedMoreDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedMoreCallback implements FeedMoreDialog.MoreActionListener {
    public final long feedId;
    public final FeedActionHandler handler;

    public FeedMoreCallback(long feedId, FeedActionHandler handler, Callback2 callback) {
        super();
        this.feedId = feedId;
        this.handler = handler;
    }

    @Override
    public void onDelete() {
        io.flutter.plugin.common.MethodChannel ch = this.handler.fragment.channel;
        // Before configureFlutterEngine has created the channel, a delete does nothing.
        if (ch != null) {
            Map params = new LinkedHashMap();
            String value = String.valueOf(this.feedId);
            // The id is sent as decimal text, so 42 becomes "42".
            params.put("feedId",value == null ? "" : value);
            ch.invokeMethod("deleteFeed", params, null);
        }
    }

    @Override
    public void onEdit() {
    }

    @Override
    public void onReport() {
        Toast.makeText(this.handler.fragment, (CharSequence)"举报成功", Toast.LENGTH_SHORT).show();
    }
}
