/*
 * Offers a poster share only when the bean carries a non-empty "post_img" entry in extraBundle,
 * and opens SharePosterActivity with the bean inside a Bundle.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.share.model.SharePosterActivity;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share.util.ShareUtils;

public class PosterShareHandler extends ShareChannel {
    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        if (shareBean.extraBundle != null) {
            String url = shareBean.extraBundle.getString("post_img");
            if (!ShareUtils.isEmpty(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
        // A non-Activity context does nothing here: no activity starts and no result is reported.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, SharePosterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", shareBean);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
        }
    }
}
