package lib.common.core.base.delivery.share;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

/**
 * Turns the share module's answer into the result the H5 page registered: 1 with the channel on
 * success, 2 with the failure text otherwise. Nothing is reported when the page registered no
 * listener.
 */
public class ShareCallbackWrapper extends Callback<String> {
    public final ShareBean.TripleStringCallback listener;

    public ShareCallbackWrapper(ShareBean.TripleStringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String channel) {
        if (listener != null) {
            listener.onResult(1, channel, "");
        }
    }

    @Override
    public void onFail(Object error) {
        if (listener != null) {
            listener.onResult(2, error == null ? "" : String.valueOf(error), "");
        }
    }
}
