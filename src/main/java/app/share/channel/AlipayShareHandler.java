/*
 * Decides whether a share request fits this channel and fills the bean's link, title, description
 * and image fields, then hands the bean to the plugin share path. canShare must run before share,
 * because share only sends what canShare wrote into the bean. The nested callback turns the
 * plugin's reply into a result code, closes the share panel when it still can, and forwards the
 * code to ShareResultTransfer.
 */
package app.share.channel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.sina.log.LogUtil;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;

public class AlipayShareHandler extends ShareChannel {

    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        // Only types 0, 1, 2, 3 and 5 are accepted; any other value, such as 4, is rejected before
        // the bean is touched.
        if (shareBean.shareType != 0
                && shareBean.shareType != 1
                && shareBean.shareType != 2
                && shareBean.shareType != 3
                && shareBean.shareType != 5) {
            return false;
        }

        // Type 2 needs only a title; no link, description or image is prepared for it.
        if (shareBean.shareType == 2) {
            shareBean.shareTitle = getShareTitle(shareBean);
            return true;
        }

        // Type 3 is accepted when bitmapUrl is either a supported image reference or an existing
        // file, and nothing else is written to the bean.
        if (shareBean.shareType == 3) {
            String imageUrl = shareBean.bitmapUrl;
            return (ShareUtils.isSupportedImage(imageUrl) || ShareUtils.fileExists(imageUrl));
        }
        boolean isShared = ShareUtils.checkShareContent(shareBean.url, shareBean.bitmapUrl);
        if (!isShared) {
            return false;
        }

        // The tracking query is skipped when useRawUrl is set, but the friend parameter is
        // appended in both cases.
        String shareUrl = shareBean.useRawUrl ? shareBean.url : ShareUtils.appendQuery(shareBean.url, "p1=2_22_222&social_platform=zhifubao_friend");
        shareUrl = ShareUtils.appendQuery(shareUrl, ShareBizHelper.buildFriendParam());

        shareBean.linkUrl = shareUrl;
        shareBean.shareTitle = getShareTitle(shareBean);
        String desc = shareBean.des;

        // descOverride wins over des when it is non-empty; if both are empty the literal "des" is
        // used, so shareDes is never empty on this path.
        if (!TextUtils.isEmpty(shareBean.descOverride)) {
            desc = shareBean.descOverride;
        }

        if (TextUtils.isEmpty(desc)) {
            desc = "des";
        }

        shareBean.shareDes = desc;

        String shareImage = shareBean.bitmapUrl;

        // A bean without bitmapUrl falls back to a fixed default image, so imageUrl is always
        // filled here.
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = "http://pic.example/common/20151208/87b50785390941e58c30b681d82d76b9.png";
        }

        shareBean.imageUrl = shareImage;
        return true;
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
        LogUtil.log("ShareZFB--->", "enter share");
        shareBean.clickSource = "clkshr_21";
        shareBean.clickCode = "21";
        // The plugin gets the application context, while the callback holds the caller's context
        // only weakly, so a closed screen is not kept alive by a pending share.
        ShareHelper.shareViaPlugin(QyContext.getAppContext(), shareBean, new AlipayShareCallback(context, shareBean));
    }

    /**
     * Same precedence as the description: titleOverride, then title, then the literal "title", so
     * the result is never empty.
     */
    public final String getShareTitle(ShareBean shareBean) {
        String shareTitle;
        shareTitle = shareBean.title;

        if (!TextUtils.isEmpty(shareBean.titleOverride)) {
            shareTitle = shareBean.titleOverride;
        }

        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "title";
        }
        return shareTitle;
    }


    public static class AlipayShareCallback extends Callback {
        public WeakReference<Context> contextRef;
        public ShareBean shareBean;

        @Override
        public void onSuccess(Object o) {
            PluginExBean pluginExBean = (PluginExBean) o;
            // The share is marked finished whether or not the caller's context still exists; the
            // panel is closed only when it does.
            if (contextRef.get() != null) {
                ShareBizHelper.finishSharePanel(contextRef.get());
                ShareBizHelper.markShareFinished();
            } else {
                ShareBizHelper.markShareFinished();
            }
            Context context = contextRef.get();
            Bundle bundle = pluginExBean.getBundle();
            int resultFlag = 0;
            String resultMsg = bundle.getString("shareToast");
            // The plugin reports its outcome as a localized toast text, so it is matched against
            // the app's own strings. Success gives 1 and also records the share, cancel gives 3,
            // and fail gives 2. Any other text, or a context that was already collected, leaves 0,
            // and 0 is still forwarded.
            if (context != null && context.getResources().getString(R.string.sns_share_success).equals(resultMsg)) {
                ShareHelper.recordShareSuccess(QyContext.getAppContext(), shareBean);
                ShareHelper.reportShareResult(context, shareBean, 1);
                resultFlag = 1;
            } else if (context != null && context.getString(R.string.sns_share_cancel).equals(resultMsg)) {
                resultFlag = 3;
                ShareHelper.reportShareResult(context, shareBean, 3);
            } else if (context != null && context.getString(R.string.sns_share_fail).equals(resultMsg)) {
                resultFlag = 2;

                ShareHelper.reportShareResult(context, shareBean, 2);
            }

            ShareResultTransfer.INSTANCE.reportResult(resultFlag, true);
        }

        public AlipayShareCallback(Context context, ShareBean shareBean) {
            contextRef = new WeakReference<Context>(context);
            this.shareBean = shareBean;
        }
    }

}
