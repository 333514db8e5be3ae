package beat.app.core.web;

import android.view.View;

import com.iqiyi.beat.share.SharePopView;
import com.iqiyi.beat.web.WebActivity;

/**
 * The share button of the web page's title bar: opens the share panel with the share
 * parameters the page configured, and does nothing while the page has configured none.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final WebActivity activity;

    public ShareClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.shareParams != null) {
            SharePopView.create(activity, new JsShareListener(activity.shareParams, activity));
        }
    }
}
