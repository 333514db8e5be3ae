package beat.app.core.web;

import com.iqiyi.beat.main.model.JsShareParams;
import com.iqiyi.beat.share.SharePopView;
import com.iqiyi.beat.web.WebActivity;

import org.velreren.share.bean.ShareParams;

import app.share.SharePlatform;
import app.share2.ShareHelper;
import app.util.AppUtils;

/**
 * The share sheet's choice on the beat web page: shares the page's link, title, text and image
 * (what the page set through configShareParams/share) to the platform picked.
 */
public final class JsShareListener implements SharePopView.OnShareItemClickListener {

    public final JsShareParams shareParams;
    public final WebActivity activity;

    public JsShareListener(JsShareParams shareParams, WebActivity activity) {
        this.shareParams = shareParams;
        this.activity = activity;
    }

    @Override
    public void onItemClick(SharePlatform platform) {
        ShareParams params = new ShareParams.Builder()
                .title(shareParams.title)
                .description(shareParams.content)
                .imgUrl(shareParams.imageUrl)
                .url(shareParams.clickUrl)
                .shareType("webpage")
                .platfrom(AppUtils.getSharePlatformName(platform))
                .build();
        ShareHelper.share(activity, params);
    }
}
