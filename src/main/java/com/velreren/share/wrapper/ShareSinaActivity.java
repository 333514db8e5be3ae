/*
 * Shares one ShareBean to Weibo through the Weibo SDK and acts as its own WbShareCallback.
 * onCreate reads the bean from the intent and registers the app with the configured key. It then
 * dispatches at once for display types 3 and 4, compresses the default icon when imageUrl is
 * empty, or otherwise hands imageUrl to ShareImplHolder.impl.load with a SinaShareCallback.
 * compressAndShare stores the compressed bytes in the bean and calls dispatchShare, which picks
 * the message shape from displayType and sends it through wbApi. onActivityResult hands the result
 * intent to wbApi with this activity as callback, and onComplete, onCancel and onError each show a
 * toast, report 1, 3 or 2, and finish.
 */
package com.velreren.share.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.iqiyi.beat.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import app.share2.ShareHelper;
import app.share.callback.ShareResultCallback;
import app.share.listener.ConfigHolder;
import app.share.sina.SinaShareCallback;
import app.share.sina.config.ShareConfig;
import app.share.sina.image.ShareImplHolder;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareSinaActivity extends Activity implements WbShareCallback {

    static {
        defaultType = 0;
    }

    public static final int defaultType;

    public ShareBean shareBean;

    /**
     * Created and registered in onCreate; it stays null if onCreate finished early, and
     * onActivityResult checks for that.
     */
    public IWBAPI wbApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            LogUtil.log("ShareSinaferActivity: ", " getIntent == null, so finish");
            transfer.reportResult(2, true);
            finish();
            return;
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The loader has to be set before the ShareBean parcelable is read, just as in
        // ShareQQActivity.
        bundle.setClassLoader(ShareBean.class.getClassLoader());
        shareBean = bundle.getParcelable("bean");
        if (shareBean == null) {
            LogUtil.log("ShareSinaferActivity: ", " shareBean == null,  so finish");
            transfer.reportResult(2, true);
            finish();
            return;
        }

        // This is the mirror of ShareQQActivity's check: it stops only when the flag is off, the
        // key is empty and the build is debug. That stop reports no result.
        if (ConfigHolder.enabled
                || !ShareUtils.isEmpty(ShareConfig.sinaAppKey)
                || !LogUtil.isDebug()) {
            AuthInfo authInfo = new AuthInfo(this, ShareConfig.sinaAppKey,
                    ShareConfig.sinaRedirectUrl, ShareConfig.sinaScope);
            wbApi = WBAPIFactory.createWBAPI(this);
            wbApi.registerApp(this, authInfo);
            LogUtil.log("ShareSinaferActivity: ", "register to app");
            String imageUrl = shareBean.imageUrl;
            int type = shareBean.displayType;
            // Types 3 and 4 skip image loading. Type 4 uses mediaUrl, and type 3 uses imageUrl as
            // the image path, since imageData has not been set on this path.
            if (3 == type
                    || 4 == type) {
                dispatchShare(this, shareBean);
            } else {
                if (ShareUtils.isEmpty(imageUrl)) {
                    // A null bitmap makes compressAndShare fall back to the default share icon.
                    compressAndShare(this, shareBean, null);
                } else {
                    SinaShareCallback shareCallback = new SinaShareCallback(this, this, shareBean);
                    // Loading is delegated to ShareImplHolder.impl, with shareCallback, built from
                    // this activity and the bean, passed as the receiver.
                    ShareImplHolder.impl.load(this, imageUrl, true, shareCallback);
                }
            }
            LogUtil.log("ShareSinaferActivity: ", shareBean.toString());
        } else {
            ToastHelper.showToast(this, "SINA_KEY 不能为空");
            finish();
        }
    }

    @SuppressLint("ResourceType")
    public final void compressAndShare(Context context, ShareBean bean, Bitmap bitmap) {
        if (bitmap == null) {
            // First fallback: draw the default icon resource into a bitmap. decodeResource below
            // is tried only if that still gives null.
            bitmap = ShareUtils.drawableToBitmap(context.getResources().getDrawable(ShareConfig.defaultShareIcon));
        }
        int resId = ShareConfig.defaultShareIcon;
        String defaultText = ShareUtils.defaultText;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        boolean big = false;
        byte[] thumbData = ShareUtils.compress(context, resId, bitmap, big);
        // 图片不小于 500k 时按比例缩小后重新压缩
        double imgSize = thumbData.length / 1024.0;
        // Sizes are in KB, and the null check keeps the scaling branch from using a null bitmap.
        // Example: 1,300 KB gives ceil(1300 / 500) = 3, so a 1200x900 bitmap is scaled to 400x300
        // and compressed once more. That second result is used even if it is still 500 KB or more.
        if (imgSize < 500
                || bitmap == null) {
            // Setting imageData makes buildImageObject send these bytes instead of the imageUrl
            // path.
            bean.imageData = thumbData;
            dispatchShare((Activity) context, bean);
        } else {
            double ceil = Math.ceil(imgSize / 500.0);
            double width = bitmap.getWidth() / ceil;
            double height = bitmap.getHeight() / ceil;
            bitmap = ShareUtils.scaleBitmap(bitmap, width, height);
            thumbData = ShareUtils.compress(context, resId, bitmap, big);
            bean.imageData = thumbData;
            dispatchShare((Activity) context, bean);
        }
    }

    public void dispatchShare(Activity activity, ShareBean bean) {
        // With a null activity the method returns without sharing, reporting or finishing.
        if (activity == null) {
            return;
        }
        // Types 0, 1, 3 and 5 send an image with the weibo text, type 2 sends only the text, and
        // type 4 sends the picture at mediaUrl. Unknown types finish without sharing.
        switch (bean.displayType) {
            case 0:
            case 1: {
                shareMultiMessage(buildImageObject(bean), buildTextObject(bean.weiboText));
                break;
            }
            case 2:
                // Type 2 sends shareText, not weiboText.
                shareTextOnly(bean);
                break;
            case 3:
                shareMultiMessage(buildImageObject(bean), buildTextObject(bean.weiboText));
                break;
            case 4:
                ImageObject imageObject = new ImageObject();
                // Type 4 ignores imageData and imageUrl and uses mediaUrl as the path.
                imageObject.imagePath = bean.mediaUrl;
                shareMultiMessage(imageObject, buildTextObject(bean.weiboText));
                break;
            case 5: {
                TextObject text = buildTextObject(bean.weiboText);
                ImageObject image = buildImageObject(bean);
                shareMultiMessage(image, text);
                break;
            }
            default:
                finish();
        }
    }

    public final void shareMultiMessage(ImageObject imageObject, TextObject textObject) {
        // wbApi must already be registered; onCreate does this before any dispatch can happen.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = imageObject;
        weiboMessage.textObject = textObject;
        wbApi.shareMessage(this, weiboMessage, true);
    }

    public final void shareTextOnly(ShareBean bean) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = bean.shareText;
        message.textObject = textObject;
        wbApi.shareMessage(this, message, true);
    }

    public final ImageObject buildImageObject(ShareBean bean) {
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = bean.imageUrl;
        // Non-empty imageData wins and clears imagePath, so the object carries bytes or a path but
        // not both. An empty array keeps the path.
        if (bean.imageData != null && bean.imageData.length > 0) {
            imageObject.imageData = bean.imageData;
            imageObject.imagePath = null;
        }
        return imageObject;
    }

    public final TextObject buildTextObject(String msg) {
        TextObject textObject = new TextObject();
        textObject.text = msg;
        return textObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // wbApi is null when onCreate finished before registering, and the result intent is then
        // dropped.
        if (wbApi != null) {
            wbApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onComplete() {
        ToastHelper.showToast(getApplicationContext(), getString(R.string.sns_share_success));
        ShareResultTransfer.INSTANCE.reportResult(1, true);
        // Only success also notifies ShareHelper.shareSession, when it is set, with 5 and
        // "share_weibo"; cancel and error do not.
        ShareResultCallback resultCallback = ShareHelper.shareSession;
        if (resultCallback != null) {
            resultCallback.onCompleted(5, "share_weibo");
        }
        finish();
    }

    @Override
    public void onCancel() {
        ToastHelper.showToast(getApplicationContext(), getString(R.string.sns_share_cancel));
        ShareResultTransfer.INSTANCE.reportResult(3, true);
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        ToastHelper.showToast(getApplicationContext(), getString(R.string.sns_share_fail));
        ShareResultTransfer.INSTANCE.reportResult(2, true);
        finish();
    }
}
