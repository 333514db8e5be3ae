package share.listener;

import android.app.Activity;
import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * What the share panel asks of its presenter: share a bean (to its single platform, or by showing
 * the panel), and share to the platform the user tapped.
 */
public interface ShareEventListener {
    void share(Activity activity, ShareBean shareBean);

    void onPlatformClick(Context context, ShareBean shareBean, String platform);
}
