/*
 * Shows the rendered poster on the UI thread. It closes the progress dialog, sets the background,
 * and swaps the loading, error and no-network views for the content view. It then fills the titles
 * from the share bean's extras. When a hot icon URL is present it loads that image through
 * SubImageCallback, and it fades the poster in when animation is enabled.
 */
package app.share.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.velreren.share.model.SharePosterActivity;

import app.lite.ui.PassportUtils;
import app.share.sina.log.LogUtil;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.util.ShareUtils;

public class PosterUiUpdate implements Runnable {
    public final Bitmap bitmap;
    public final SharePosterActivity activity;
    public PosterUiUpdate(SharePosterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        PassportUtils.dismissDialog();
        activity.posterContentView.setBackground(
                new BitmapDrawable(activity.getResources(), bitmap));
        // Sends a pingback recording that the poster share page was shown for this page.
        ShareBizHelper.sendClickPingback("21", activity.shareBean.rpage, "poster_share", "");
        activity.loadingView.setVisibility(View.GONE);
        activity.allContentView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.noNetView.setVisibility(View.GONE);
        // extraBundle is used without a null check. Any missing key makes getString return null,
        // and the matching text view then shows empty.
        Bundle extras = activity.shareBean.extraBundle;
        activity.posterTitle = extras.getString("post_title");
        activity.hotIcon = extras.getString("post_hot_icon");
        activity.posterSubtitle = extras.getString("post_sub_title");
        activity.posterSubtitle2 = extras.getString("post_sub_title2");
        LogUtil.log("SharePosterActivity--->", "post title is : ", activity.posterTitle,
                "subImageUrl : ", activity.hotIcon, "mSubTitle : ", activity.posterSubtitle, "mSubTitle2: ",
                activity.posterSubtitle2);
        activity.titleView.setText(activity.posterTitle);
        activity.subTitleView.setText(activity.posterSubtitle);
        activity.subTitle2View.setText(activity.posterSubtitle2);

        // An icon load starts only for a non-empty URL; otherwise subImageView is left unchanged.
        if (!ShareUtils.isEmpty(activity.hotIcon)) {
            ShareHelper.getBitmap(activity, activity.hotIcon, new SubImageCallback(activity));
        }
        // The content view is made visible first, so the optional fade only has to reset its alpha
        // to 0 and animate it to 1.
        activity.posterContentView.setVisibility(View.VISIBLE);
        // The 1200 ms fade-in runs only when isAnimationEnabled returns true.
        if (ShareUtils.isAnimationEnabled()) {
            activity.posterContentView.setAlpha(0.0f);
            activity.posterContentView.animate().alpha(1.0f).setDuration(1200).start();
        }
    }
}
