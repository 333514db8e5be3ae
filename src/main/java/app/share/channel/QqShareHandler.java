/*
 * Prepares and sends shares for the "qq" platform and for every other platform value, with "qqsp"
 * also named. It trims text to per-platform limits and builds a tracked link. canShare must run
 * first: it fills qqShareType, linkUrl, shareTitle, shareDes, imageUrl and localImagePath, and
 * share reads these to choose a route. Image shares go through helper callbacks that load, save or
 * copy the image into the share cache directory and then call back into launchShareActivity; link
 * shares launch directly. QqShareCallback maps the plugin's reply to a result code, and
 * showShareFailure is the common failure exit.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.iqiyi.beat.R;
import com.velreren.share.wrapper.ShareQQActivity;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.listener.ConfigHolder;
import app.share.sina.config.ShareConfig;
import app.share.sina.image.ShareImplHolder;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;
import app.image.ImageLoadCallback;

public class QqShareHandler extends ShareChannel {

    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        // The "qq" branch picks its route by type; every other platform takes only the content
        // check below, with longer text limits.
        if ("qq".equals(shareBean.platform)) {
            int qqShareType = shareBean.shareType;

            // overrideType replaces shareType unless it is -1. The result is saved as qqShareType,
            // which share reads later.
            if (shareBean.overrideType != -1) {
                qqShareType = shareBean.overrideType;
            }

            shareBean.qqShareType = qqShareType;

            // Types 0, 1, 2 and 5 fall through to the link preparation below, 3 and 4 return from
            // their own branches, and any other type is rejected.
            if (qqShareType != 0
                    && qqShareType != 1
                    && qqShareType != 2) {
                if (qqShareType == 3) {
                    String imageUrl = shareBean.bitmapUrl;

                    // For type 3 the image is qqImage, else bitmapUrl, else the configured
                    // default. imageUrl is written only when that choice passes isImageUrlValid.
                    if ("qq".equals(shareBean.platform) && !ShareUtils.isEmpty(shareBean.qqImage)) {
                        imageUrl = shareBean.qqImage;
                    }


                    if (ShareUtils.isEmpty(imageUrl)) {
                        imageUrl = ShareConfig.defaultShareImageUrl;
                    }

                    boolean isShared = ShareUtils.isImageUrlValid(imageUrl);

                    if (isShared) {
                        shareBean.imageUrl = imageUrl;
                    }
                    return isShared;
                } else if (qqShareType == 4) {
                    // Type 4 takes cachedImagePath, else fallbackImagePath, else url, and needs
                    // that path to exist as a file; only then is localImagePath set.
                    String imageUrl = shareBean.url;
                    if (!ShareUtils.isEmpty(shareBean.cachedImagePath)) {
                        imageUrl = shareBean.cachedImagePath;
                    } else if (!ShareUtils.isEmpty(shareBean.fallbackImagePath)) {
                        imageUrl = shareBean.fallbackImagePath;
                    }
                    boolean isShared = ShareUtils.fileExists(imageUrl);
                    if (isShared)
                        shareBean.localImagePath = imageUrl;
                    return isShared;
                } else if (qqShareType != 5) {
                    return false;
                }
            }

            // Link preparation for types 0, 1, 2 and 5: url and bitmapUrl must pass
            // checkShareContent before any field is written.
            boolean isShared = ShareUtils.checkShareContent(shareBean.url, shareBean.bitmapUrl);
            if (!isShared) {
                return false;
            } else {
                shareBean.linkUrl = buildShareUrl(shareBean);
                String shareTitle = shareBean.title;

                if (!ShareUtils.isEmpty(shareBean.qqTitle)) {
                    shareTitle = shareBean.qqTitle;
                }

                // Empty text becomes a single space and long text is cut. For example, a
                // 45-character title keeps its first 30 characters, and a 50-character description
                // keeps its first 40.
                if (ShareUtils.isEmpty(shareTitle)) {
                    shareTitle = " ";
                } else if (shareTitle.length() > 30) {
                    shareTitle = shareTitle.substring(0, 30);
                }
                shareBean.shareTitle = shareTitle;

                String shareDesc = shareBean.des;

                if (!ShareUtils.isEmpty(shareBean.qqDes)) {
                    shareDesc = shareBean.qqDes;
                }

                if (ShareUtils.isEmpty(shareDesc)) {
                    shareDesc = " ";
                } else if (shareDesc.length() > 40) {
                    shareDesc = shareDesc.substring(0, 40);
                }

                shareBean.shareDes = shareDesc;
                shareBean.imageUrl = getShareImageUrl(shareBean);
            }
        } else if (ShareUtils.checkShareContent(shareBean.url, shareBean.bitmapUrl)) {
            // Other platforms use qzoneTitle first. Without it, a non-empty friendList puts a
            // localized phrase in front of the title. The limits here are 200 and 600 characters.
            String shareTitle = shareBean.title;

            if (!ShareUtils.isEmpty(shareBean.qzoneTitle)) {
                shareTitle = shareBean.qzoneTitle;
            } else if (!ShareUtils.isNullOrEmpty(shareBean.friendList)) {
                String everyoneIsWatching = context.getResources().getString(R.string.sns_share_everyone_is_watching);
                shareTitle = everyoneIsWatching + shareBean.title;
            }

            if (ShareUtils.isEmpty(shareTitle)) {
                shareTitle = " ";
            } else if (shareTitle.length() > 200) {
                shareTitle = shareTitle.substring(0, 200);
            }
            shareBean.shareTitle = shareTitle;

            String shareDesc = shareBean.des;

            if (!ShareUtils.isEmpty(shareBean.qzoneDes)) {
                shareDesc = shareBean.qzoneDes;
            }

            if (ShareUtils.isEmpty(shareDesc)) {
                shareDesc = " ";
            } else if (shareDesc.length() > 600) {
                shareDesc = shareDesc.substring(0, 600);
            }
            shareBean.shareDes = shareDesc;
            shareBean.imageUrl = getShareImageUrl(shareBean);
            shareBean.linkUrl = buildShareUrl(shareBean);
        } else {
            return false;
        }
        return true;
    }




    @Override
    public void share(Context context, ShareBean shareBean) {
        LogUtil.log("ShareQQ----> ", "enter share");
        // Set again here because buildShareUrl sets them only when ConfigHolder.enabled is on;
        // other platform values keep what they already had.
        if ("qq".equals(shareBean.platform)) {
            shareBean.clickSource = "clkshr_6";
            shareBean.clickCode = "6";
        } else if ("qqsp".equals(shareBean.platform)) {
            shareBean.clickSource = "clkshr_4";
            shareBean.clickCode = "4";
        }

        String imageUrl = shareBean.imageUrl;

        // Routes are tried in order: raw image bytes, then a type-3 network image, then a type-4
        // local file on Android 10 (API 29) or later, and otherwise a direct launch. Raw bytes win
        // even when qqShareType names another route.
        if (shareBean.imageData != null && shareBean.imageData.length > 0) {//image shareType ,byte array is not null
            LogUtil.log("ShareQQ----> ", "share ");
            byte[] imageBytes = shareBean.imageData;
            final Bitmap bitmap = ShareUtils.decodeBitmap(imageBytes);
            // The bytes are dropped from the bean, so the bean passed on no longer carries them.
            shareBean.imageData = null;
            if (bitmap != null) {
                ShareUtils.getShareCacheDir(context, new QqSaveImageCallback(this, context, bitmap, shareBean));
            } else {
                LogUtil.log("ShareQQ----> ", "bitmap is null");
                showShareFailure();
            }
        } else if (shareBean.qqShareType == 3 && ShareUtils.isNetworkUrl(imageUrl)) {// image shareType and imageUrl is  net picture
            LogUtil.log("ShareQQ----> ", "iamge share for net imageUrl");
            // The loading dialog is shown only for an Activity context, and QqImageLoadCallback
            // and QqSaveImageCallback dismiss it on every outcome.
            if (context instanceof Activity) {
                ShareUtils.showLoading((Activity) context, context.getString(R.string.share_handing_image));
            }
            ImageLoadCallback imageLoadCallback = new QqImageLoadCallback(this, context, shareBean);
            ShareImplHolder.impl.loadImage(context, imageUrl, true, imageLoadCallback);

        } else if (shareBean.qqShareType == 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the local file is first copied into the share cache
            // directory by QqFileCopyCallback; older versions reach the direct launch with the
            // original path.
            ShareUtils.getShareCacheDir(context, new QqFileCopyCallback(this, shareBean, context));
        } else { // link share
            launchShareActivity(context, shareBean, new QqShareCallback(context, shareBean));
        }
    }


    /**
     * Turns the plugin reply into a result. The "shareToast" text is matched against the success,
     * cancel and fail strings to give 1, 3 or 2, and any other text gives 0, which is still
     * forwarded to ShareResultTransfer. The caller's context is held only weakly.
     */
    public static class QqShareCallback extends Callback {
        public WeakReference<Context> contextRef;
        public ShareBean shareBean;

        @Override
        public void onSuccess(Object o) {
            PluginExBean pluginExBean = (PluginExBean) o;
            if (contextRef.get() != null) {
                ShareBizHelper.finishSharePanel(contextRef.get());
                ShareBizHelper.markShareFinished();
            } else {
                ShareBizHelper.markShareFinished();
            }
            Context context = contextRef.get();
            Bundle bundle = pluginExBean.getBundle();
            String resultMsg = bundle.getString("shareToast");
            int resultFlag = 0;
            // A collected caller context falls back to the application context, so the reply text
            // is still matched and reported.
            if (context == null) {
                context = QyContext.getAppContext();
            }
            if (context != null && context.getResources().getString(R.string.sns_share_success).equals(resultMsg)) {
                ShareHelper.recordShareSuccess(QyContext.getAppContext(), shareBean);
                ShareHelper.reportShareResult(context, shareBean, 1);
                resultFlag = 1;
            } else if (context != null && context.getString(R.string.sns_share_cancel).equals(resultMsg)) {
                ShareHelper.reportShareResult(context, shareBean, 3);
                resultFlag = 3;
            } else if (context != null && context.getString(R.string.sns_share_fail).equals(resultMsg)) {
                ShareHelper.reportShareResult(context, shareBean, 2);
                resultFlag = 2;

            }

            ShareResultTransfer.INSTANCE.reportResult(resultFlag, true);
        }

        public QqShareCallback(Context context, ShareBean shareBean) {
            contextRef = new WeakReference<Context>(context);
            this.shareBean = shareBean;
        }
    }

    /**
     * Precedence: qqImage for the "qq" platform when isImageUrlValid accepts it, otherwise a
     * non-empty defaultImageUrl, otherwise bitmapUrl, and a fixed default image when all of these
     * are empty.
     */
    public final String getShareImageUrl(ShareBean shareBean) {
        String imageUrl = shareBean.bitmapUrl;

        if ("qq".equals(shareBean.platform) && ShareUtils.isImageUrlValid(shareBean.qqImage)) {
            imageUrl = shareBean.qqImage;
        } else if (!ShareUtils.isEmpty(shareBean.defaultImageUrl)) {
            imageUrl = shareBean.defaultImageUrl;
        }

        if (ShareUtils.isEmpty(imageUrl)) {
            imageUrl = "http://pic.example/common/20151208/87b50785390941e58c30b681d82d76b9.png";
        }
        return imageUrl;
    }

    /**
     * With ConfigHolder.enabled, a "qq" or "qqsp" bean without useRawUrl gets a platform tag, a
     * player-source tag when isFromPlayerSource holds, and a src tag for locations "2202_1" and
     * "2202_2". The friend parameter is then appended for every platform. For example, a "qqsp"
     * bean at "2202_2" gets the qq_zone tag, then src=qqzone_circl, then the friend parameter.
     * Without the flag only social_platform is added, even when useRawUrl is set.
     */
    public final String buildShareUrl(ShareBean shareBean) {
        String shareUrl = shareBean.url;
        if (ConfigHolder.enabled) {
            if ("qq".equals(shareBean.platform)) {
                shareBean.clickSource = "clkshr_6";
                shareBean.clickCode = "6";
                if (!shareBean.useRawUrl) {
                    shareUrl = ShareUtils.appendQuery(shareUrl, "p1=2_22_222&social_platform=qq_friend");
                    if (ShareBizHelper.isFromPlayerSource(shareBean)) {
                        shareUrl = ShareUtils.appendQuery(shareUrl, "vfm=m_556_qqhy");
                    }
                    if ("2202_1".equals(shareBean.shareLocation)) {
                        shareUrl = ShareUtils.appendQuery(shareUrl, "src=qq");
                    } else if ("2202_2".equals(shareBean.shareLocation)) {
                        shareUrl = ShareUtils.appendQuery(shareUrl, "src=qq_circl");
                    }
                }
            } else if ("qqsp".equals(shareBean.platform)) {
                shareBean.clickSource = "clkshr_4";
                shareBean.clickCode = "4";

                if (!shareBean.useRawUrl) {
                    shareUrl = ShareUtils.appendQuery(shareUrl, "p1=2_22_222&social_platform=qq_zone");
                    if (ShareBizHelper.isFromPlayerSource(shareBean)) {
                        shareUrl = ShareUtils.appendQuery(shareUrl, "vfm=m_556_qqhy");
                    }

                    if ("2202_1".equals(shareBean.shareLocation)) {
                        shareUrl = ShareUtils.appendQuery(shareUrl, "src=zone");
                    } else if ("2202_2".equals(shareBean.shareLocation)) {
                        shareUrl = ShareUtils.appendQuery(shareUrl, "src=qqzone_circl");
                    }
                }
            }
            shareUrl = ShareUtils.appendQuery(shareUrl, ShareBizHelper.buildFriendParam());
        } else {
            switch (shareBean.platform) {
                case "qq":
                    shareUrl = ShareUtils.appendQuery(shareUrl, "social_platform=qq_friend");
                    break;
                case "qqsp":
                    shareUrl = ShareUtils.appendQuery(shareUrl, "social_platform=qq_zone");
                    break;
            }
        }
        return shareUrl;
    }

    /**
     * With ConfigHolder.enabled the plugin path is used and the callback reports the outcome;
     * otherwise ShareQQActivity is started with the bean in a Bundle.
     */
    public final void launchShareActivity(Context context, ShareBean shareBean, QqShareCallback shareCallback) {
        if (ConfigHolder.enabled) {
            ShareHelper.shareViaPlugin(QyContext.getAppContext(), shareBean, shareCallback);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", shareBean);

        Intent intent;
        // From an Activity, the panel is closed and the share marked finished at once. From any
        // other context, Android requires FLAG_ACTIVITY_NEW_TASK to start an activity, and the
        // panel is left as it is.
        if (context instanceof Activity) {
            intent = new Intent((Activity) context, ShareQQActivity.class);
            intent.putExtra("bundle", bundle);
            ((Activity) context).startActivity(intent);
            ShareBizHelper.finishSharePanel(context);
            ShareBizHelper.markShareFinished();
        } else
        {
            intent = new Intent();
            intent.setClass(context, ShareQQActivity.class);
            intent.putExtra("bundle", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Common failure exit for the image routes: it shows a failure toast, marks the share finished
     * and reports result 2, without closing the panel.
     */
    public final void showShareFailure() {
        ToastHelper.showToastById(QyContext.getAppContext(), R.string.sns_share_fail);
        ShareBizHelper.markShareFinished();
        ShareResultTransfer.INSTANCE.reportResult(2);
    }

}
