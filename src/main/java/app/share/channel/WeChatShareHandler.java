package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.image.ImageLoadCallback;
import app.lite.ui.PassportUtils;
import app.share.listener.ConfigHolder;
import app.share.sina.config.ShareConfig;
import app.share.sina.image.ShareImplHolder;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.ui.ShareResultTransfer;
import app.share.util.ChannelFilter;
import app.share.util.ShareUtils;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;

/**
 * Handles sharing to WeChat friends and the WeChat timeline. canShare must run before share,
 * because dispatchShare branches on realShareType and reads the shareTitle, shareDes, imageUrl,
 * linkUrl and shareFilePath values that canShare fills in. Each branch builds a WXMediaMessage,
 * gets a thumbnail or payload, and sends through sendRequest.
 */
public class WeChatShareHandler extends ShareChannel {

    /**
     * Created again on every dispatchShare call. isSupportedUrl and sendRequest dereference it, so
     * they only work after dispatchShare has assigned it.
     */
    public IWXAPI wxApi;

    @Override
    public void share(Context context, ShareBean shareBean) {
        // All sharing goes through dispatchShare, so the registration and checks below run on
        // every share.
        dispatchShare(context, shareBean);
    }

    /**
     * Sets the channel codes, registers with the SDK, and stops early with result code 2 when the
     * context is null, WeChat is missing or the timeline is unsupported. It then routes the bean
     * to one message builder, chosen by realShareType or by the mini program branch.
     */
    public void dispatchShare(Context context, ShareBean shareBean) {
        DialogInterface.OnDismissListener dismissListener = null;
        // Only the exact value "wechatpyq" counts as the timeline here. Every other platform
        // value, including null, gets the friend codes.
        boolean isWeChatCircle = ("wechatpyq".equals(shareBean.platform)); // 标识是否是微信朋友圈
        shareBean.shareChannel = "" + (isWeChatCircle ? "7" : "8"); // 分享渠道：7-微信朋友圈，8-微信好友
        shareBean.shareChannelCode = isWeChatCircle ? "7" : "8";
        // This listener closes the panel and marks the share finished. It is only invoked through
        // notifyDismiss on the early-exit paths, never by a real dialog.
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShareBizHelper.finishSharePanel(context);
                ShareBizHelper.markShareFinished();
            }
        };

        ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
        if (context == null) {
            notifyDismiss(dismissListener);
            transfer.reportResult(2, true);
            return;
        }

        // When shouldClearAppId is true, the same cleared id is used for both creating the API and
        // registering it, so the two calls never disagree.
        String wxAppId = ShareConfig.wxAppId;
        if (ShareUtils.shouldClearAppId(context)) {
            wxAppId = "";
        }
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, false);
        //接入第三方app的时候，先向微信注册，而registerApp方法的APPID就是上面申请的
        wxApi.registerApp(wxAppId);

        // -1 means no problem was found. Android resource ids are positive, so the > 0 test below
        // detects whether a message was chosen.
        int toastMsgResId = -1;
        if (!ChannelFilter.isWeChatInstalled(context)) {
            // 判断是否安装微信客户端
            toastMsgResId = R.string.share_msg_no_weixin_app;
        } else if ("wechatpyq".equals(shareBean.platform) && !ChannelFilter.isTimelineSupported(context)) {
            // 判断朋友圈
            toastMsgResId = R.string.weixin_dialog_msg_weixin_not_support;
        }
        if (toastMsgResId > 0) {
            ToastHelper.showToastRes(context, toastMsgResId);
            notifyDismiss(dismissListener);
            transfer.reportResult(2, true);
            return;
        }
        // The bean is handed to the result transfer only after all checks pass, so early exits
        // never leave a bean on the transfer.
        transfer.shareBean = shareBean;

        // The mini program path is taken directly only when the config flag is off and the bundle
        // carries a "miniPath" key. Otherwise realShareType decides, and its case 5 still reaches
        // shareMiniProgram.
        if (ConfigHolder.INSTANCE.enabled || shareBean.miniAppBundle == null
                || !shareBean.miniAppBundle.containsKey("miniPath")) {
            switch (shareBean.realShareType) {
                case 0:
                    shareVideo(context, shareBean);
                    break;
                case 1:
                    shareWebpage(context, shareBean);
                    break;
                case 2: {
                    // canShare already limited this text to 1024 characters and replaced an empty
                    // value with a single space.
                    String shareMsg = shareBean.shareTitle;
                    // 文字分享，支持朋友圈
                    boolean toCircle = "wechatpyq".equals(shareBean.platform);
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = shareMsg;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = shareMsg;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Text uses the raw timestamp as its transaction, while the other paths build
                    // theirs with ShareUtils.buildTransaction.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    req.toBundle(new Bundle());

                    // Every send path casts the context to Activity, so callers must pass an
                    // Activity.
                    sendRequest((Activity) context, req, "TEXT");
                    break;
                }
                // Ready image bytes go to WeiXinIconTask on the share thread. Otherwise a loading
                // indicator is shown and the URL is loaded asynchronously, with
                // WeiXinImageCallback receiving the result.
                case 3: {
                    String shareImgUrl = shareBean.imageUrl;
                    byte[] icon = shareBean.imageData;
                    if (icon != null && icon.length > 0) {
                        LogUtil.log("", "share by bytes");
                        ShareBizHelper.runOnShareThread(new WeiXinIconTask(this, shareBean, context));
                    } else {
                        ShareUtils.showLoading((Activity) context, context.getString(R.string.share_handing_image));
                        WeiXinImageCallback callback = new WeiXinImageCallback(this, context, shareBean);
                        // 加载网络图片资源
                        ShareImplHolder.impl.loadImage(context, shareImgUrl, true, callback);
                    }
                    break;
                }
                case 4: {
                    String emojiPath = shareBean.shareFilePath;
                    // On a new enough WeChat running on Android Q or later, an existing local
                    // emoji file is first prepared through ShareFileCopyCallback. Any other path
                    // is sent straight to shareEmoji.
                    if (isSupportedUrl(emojiPath)) {
                        ShareUtils.prepareFile(context, new ShareFileCopyCallback(this, emojiPath, context, shareBean));
                    } else {
                        shareEmoji(context, shareBean, emojiPath);
                    }
                    break;
                }
                case 5:
                    shareMiniProgram(context, shareBean);
                    break;
                case 6: {
                    // canShare accepted this case only when fileData is at most 10485760 bytes (10
                    // × 1024 × 1024) or a file exists at url.
                    final WXFileObject fileobj = new WXFileObject();
                    fileobj.filePath = shareBean.url;
                    fileobj.fileData = shareBean.fileData;
                    final WXMediaMessage message = new WXMediaMessage();
                    message.mediaObject = fileobj;
                    message.title = shareBean.shareTitle;
                    // "File" serves both as the transaction prefix and as the log type once the
                    // thumbnail is ready.
                    loadThumbnail(context, message, shareBean, "File", false);
                    break;
                }
                default:
                    break;
            }
        } else {
            shareMiniProgram(context, shareBean);
        }
        // This runs as soon as the branch has been dispatched, while image loading and sending may
        // still be in progress on other threads.
        ShareBizHelper.finishSharePanel(context);

    }

    /**
     * Builds the thumbnail bytes and the compressed full image for the image case. It then defers
     * sending to WxBitmapShareCallback after ShareUtils.prepareFile.
     */
    public static void prepareImage(WeChatShareHandler weChatShareHandler, Context context, ShareBean shareBean,
                                    Bitmap bitmap) {
        int thumbResId = shareBean.defaultThumbResId;
        // If scaling to 150×150 returns null, the bean's default thumbnail resource is decoded and
        // compressed in its place.
        Bitmap scaledBitmap = ShareUtils.scaleBitmap(bitmap, 150.0, 150.0);
        byte[] thumbData = ShareUtils.compressBitmap(scaledBitmap == null
                ? BitmapFactory.decodeResource(context.getResources(), thumbResId) : scaledBitmap, 32.0);
        WXMediaMessage msg = new WXMediaMessage();

        WXImageObject imgObj = new WXImageObject();
        // 压缩图片
        try {
            // If compression throws, imageData stays unset and the flow still continues to
            // prepareFile, relying on the image path being set later.
            imgObj.imageData = ShareUtils.compressBitmap(bitmap, 450.0);
        } catch (IllegalStateException | IllegalArgumentException e1) {
            LogUtil.log("", "compressImage Illegal");
            PassportUtils.printStackTrace(e1);
        }

        ShareUtils.prepareFile(context,
                new WxBitmapShareCallback(weChatShareHandler, bitmap, context, shareBean, msg, imgObj, thumbData));
    }

    /**
     * Reports code 2 to both the result transfer and ShareHelper, then marks the share finished,
     * so the failure reaches every listener.
     */
    public static void notifyShareFailed(WeChatShareHandler weChatShareHandler, ShareBean shareBean) {
        ShareResultTransfer.INSTANCE.reportResult(2, true);
        ShareHelper.reportShareResult(QyContext.getAppContext(), shareBean, 2);
        ShareBizHelper.markShareFinished();
    }

    /**
     * The emoji payload is referenced by path. Title and description come from canShare, and the
     * empty key becomes the transaction prefix.
     */
    public final void shareEmoji(final Context context, ShareBean shareBean, final String emojiPath) {
        WXEmojiObject emoji = new WXEmojiObject();
        emoji.emojiPath = emojiPath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emoji;

        msg.title = shareBean.shareTitle;
        msg.description = shareBean.shareDes;
        // 取得缩略圖
        loadThumbnail(context, msg, shareBean, "", false);
    }

    /**
     * Finishes an image share started by prepareImage. It attaches the prepared path and
     * thumbnail, hides the loading indicator on the UI thread, and sends.
     */
    public final void sendImage(Context context, ShareBean shareBean, WXMediaMessage msg, WXImageObject imgObj,
                                String imagePath, byte[] thumbData) {
        imgObj.imagePath = imagePath;
        msg.mediaObject = imgObj;
        msg.thumbData = thumbData;
        // thumbData must be non-null here, because its length is read for this log.
        LogUtil.log("", "thumbData size is (max is 32768): " + String.valueOf(msg.thumbData.length));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.buildTransaction("Image");
        req.message = msg;
        // Any platform other than "wechat" gets scene 1, the timeline, which matches the choice
        // made in sendImageMessage.
        req.scene = !"wechat".equals(shareBean.platform) ? 1 : 0;
        req.toBundle(new Bundle());
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tag = ShareUtils.TAG;
                PassportUtils.dismissLoading();
            }
        });
        sendRequest(activity, req, "Image");
    }

    /**
     * A null context returns silently, with no result reported.
     */
    public final void shareWebpage(final Context context, final ShareBean shareBean) {
        if (context == null) {
            return;
        }
        WXWebpageObject localWebpage = new WXWebpageObject();
        localWebpage.webpageUrl = shareBean.linkUrl;
        WXMediaMessage msg = new WXMediaMessage(localWebpage);
        msg.title = shareBean.shareTitle;
        // Only friend shares carry a description. Timeline shares show just the title.
        if ("wechat".equals(shareBean.platform)) {
            msg.description = shareBean.shareDes;
        }
        // 取得缩略圖
        loadThumbnail(context, msg, shareBean, "webpage", false);
    }

    /**
     * Mirrors shareWebpage, but wraps linkUrl as a video object. The description is again only set
     * for friends.
     */
    public final void shareVideo(final Context context, final ShareBean shareBean) {
        if (context == null) {
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareBean.linkUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareBean.shareTitle;
        if ("wechat".equals(shareBean.platform)) {
            msg.description = shareBean.shareDes;
        }
        loadThumbnail(context, msg, shareBean, "video", false);
    }

    /**
     * Builds a mini program share when it is supported and a bundle exists. Otherwise it falls
     * back to a video share when isVideo is set, or else to a webpage share, so the message still
     * goes out.
     */
    public final void shareMiniProgram(final Context context, final ShareBean shareBean) {
        if (ShareUtils.supportsMiniApp(context, shareBean) && shareBean.miniAppBundle != null) {
            // The extra parameter value comes from "share_new_vfm" in extraBundle and stays empty
            // when the bundle or the value is missing.
            final String s = shareBean.extraBundle != null
                    && !ShareUtils.isEmpty(shareBean.extraBundle.getString("share_new_vfm"))
                    ? shareBean.extraBundle.getString("share_new_vfm") : "";
            ShareHelper.reportShareEvent("", "", "", "", "");

            WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();

            wxMiniProgramObject.webpageUrl = shareBean.linkUrl;
            Bundle miniAppBundle = shareBean.miniAppBundle;
            String path = miniAppBundle.getString("miniPath");
            // The friend parameter is appended to the bundle's miniPath before any further
            // parameter merging.
            String rPath = ShareUtils.appendParam(path, ShareBizHelper.buildFriendParam());
            LinkedHashMap<String, String> linkedHashMap = null;
            if (!ShareUtils.isEmpty(s)) {
                linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("", s);
            }
            // The merge below only runs when a parameter value exists and the path is non-null.
            // Otherwise rPath is used exactly as built above.
            if (linkedHashMap != null && rPath != null) {
                StringBuilder stringBuilder = new StringBuilder(rPath);
                if (!linkedHashMap.isEmpty()) {
                    LinkedHashMap<String, String> mNeedAppendParamNameValues = new LinkedHashMap<>();
                    String originUrl = stringBuilder.toString();
                    for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
                        String paramName = entry.getKey();
                        String paramValue = entry.getValue();

                        // Entries with an empty name or a null value are skipped, so they are
                        // neither replaced nor appended.
                        if (TextUtils.isEmpty(paramName) || paramValue == null) {
                            continue;
                        }
                        String regex = "" + paramName + "=)" + "(?:[^&]*)";
                        Matcher matcher = Pattern.compile(regex).matcher(originUrl);
                        if (matcher.find()) {
                            originUrl = matcher.replaceAll("$1" + paramValue);
                            continue;
                        }
                        // Names not already present in the URL are collected here, in insertion
                        // order, to be appended after the rewrite.
                        mNeedAppendParamNameValues.put(paramName, paramValue);
                    }
                    // The builder's contents are replaced with the rewritten URL before any
                    // appending.
                    stringBuilder.replace(0, stringBuilder.length(), originUrl);
                    if (!mNeedAppendParamNameValues.isEmpty()) {
                        // Picks the separator. If a '?' already exists, '&' is added unless the
                        // URL already ends in '&' or '?'. Otherwise '?' starts the query. For
                        // example, "pages/a?x=1" plus k=v becomes "pages/a?x=1&k=v".
                        if (stringBuilder.indexOf("?") >= 0) {
                            char lastChar = stringBuilder.charAt(stringBuilder.length() - 1);
                            if (lastChar != '&' && lastChar != '?') {
                                stringBuilder.append("&");
                            }
                        } else {
                            stringBuilder.append("?");
                        }

                        for (Map.Entry<String, String> entry : mNeedAppendParamNameValues.entrySet()) {
                            String paramName = entry.getKey();
                            String paramValue = entry.getValue();
                            if (TextUtils.isEmpty(paramName) || paramValue == null) {
                                continue;
                            }
                            stringBuilder.append(paramName).append("=").append(paramValue).append("&");
                        }

                        // Removes the trailing '&' left by the append loop. For example, "a?k=v&"
                        // becomes "a?k=v".
                        int size = stringBuilder.length() - 1;
                        if (size >= 0 && stringBuilder.charAt(size) == '&') {
                            stringBuilder.deleteCharAt(size);
                        }
                    }
                }
                rPath = stringBuilder.toString();
            }
            wxMiniProgramObject.path = rPath;
            DebugLog.debug("", "path is : " + wxMiniProgramObject.path);

            String userName = miniAppBundle.getString("miniUserName");
            // A missing user name becomes an empty string rather than null.
            wxMiniProgramObject.userName = ShareUtils.isEmpty(userName) ? "" : userName;

            // Bundle.getInt returns 0 when "miniType" is absent, so a missing key selects type 0.
            wxMiniProgramObject.miniprogramType = miniAppBundle.getInt("miniType");

            final WXMediaMessage message = new WXMediaMessage(wxMiniProgramObject);
            message.title = shareBean.shareTitle;
            message.description = shareBean.shareDes;

            // Passing true makes loadThumbnail prefer "mini_app_image" for friends and compress
            // the thumbnail with the 128.0 limit.
            loadThumbnail(context, message, shareBean, "miniApp", true);
            LogUtil.log("", "mini_app share to mini app real");
        } else if (shareBean.isVideo) {
            shareVideo(context, shareBean);
            LogUtil.log("", "mini_app share to video");
        } else {
            shareWebpage(context, shareBean);
            LogUtil.log("", "mini_app share to webpage");
        }
    }

    /**
     * Both conditions must hold: the API level reported by WeChat must reach the threshold, and
     * the device must run Android Q or later. The file must also exist. This reads wxApi, so it
     * depends on dispatchShare having created it.
     */
    public final boolean isSupportedUrl(final String imgPath) {
        boolean isSupportedAPI = this.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        return isSupportedAPI && ShareUtils.fileExists(imgPath);
    }

    /**
     * Uses the bean's default thumbnail drawable when no image source works or loading fails, so a
     * share always has a thumbnail to send.
     */
    public final void shareWithDefaultThumb(Context context, WXMediaMessage msg, ShareBean shareBean, String key,
                                            boolean isMiniApp) {
        sendImageMessage(msg, ShareUtils.drawableToBitmap(
                context.getResources().getDrawable(shareBean.defaultThumbResId, null)),
                context, shareBean, key, isMiniApp);
    }

    /**
     * onDismiss receives null because there is no real dialog. Listeners must not use the
     * argument.
     */
    public final void notifyDismiss(DialogInterface.OnDismissListener dismissListener) {
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Finds a thumbnail bitmap and passes it to sendImageMessage. An http URL loads asynchronously
     * and falls back to the default on failure. An existing local file is decoded on the share
     * thread. Anything else goes straight to the default.
     */
    public final void loadThumbnail(final Context context, final WXMediaMessage msg, final ShareBean shareBean,
                                    final String paramName, boolean isMiniApp) {
        String thumbUrl = shareBean.imageUrl;
        // Only mini program shares to friends switch to the bundle's mini_app_image, and only when
        // that value is non-empty.
        if (isMiniApp && "wechat".equals(shareBean.platform)) {
            String miniAppImage = shareBean.miniAppBundle.getString("mini_app_image");
            if (!ShareUtils.isEmpty(miniAppImage)) {
                thumbUrl = miniAppImage;
            }
            LogUtil.log("", "mini_app_image is : ", thumbUrl);
        }

        if (ShareUtils.isHttpUrl(thumbUrl)) {
            ImageLoadCallback imgCb = new ImageLoadCallback() {
                @Override
                public void onImageReady(String url, Bitmap bitmap) {
                    LogUtil.log("", "", url, " successfule");
                    // 发送消息
                    sendImageMessage(msg, bitmap, context, shareBean, paramName, isMiniApp);
                }

                @Override
                public void onImageFailed(String errCode) {
                    LogUtil.log("", "load imgurl failed, so use default img, errcode is ", errCode);
                    shareWithDefaultThumb(context, msg, shareBean, paramName, isMiniApp);
                }
            };
            ShareImplHolder.impl.loadImage(context, thumbUrl, true, imgCb);
        } else if (ShareUtils.fileExists(thumbUrl)) {
            final String thumbLocalUrl = thumbUrl;
            ShareBizHelper.runOnShareThread(new Runnable() {
                @Override
                public void run() {
                    String path = thumbLocalUrl;
                    String tag = ShareUtils.TAG;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only reads bounds. The sample size is the smaller of the
                    // rounded height/150 and width/150 ratios, so the shorter side stays near 150
                    // before the final scaling. For example, 600×300 gives ratios 4 and 2, so be
                    // is 2.
                    int be = 1;
                    options.inJustDecodeBounds = true;// 只返回宽高的options
                    BitmapFactory.decodeFile(path, options);
                    int width = options.outWidth;
                    float height = options.outHeight;
                    // When only one side exceeds 150, the other ratio can round to 0. For example,
                    // 400×50 gives 3 and 0, so be is 0. Android treats an inSampleSize of 1 or
                    // less as 1.
                    if (height > 150.0F || width > 150.0F) {
                        be = Math.round(height / 150.0F);
                        int be2 = Math.round(width / 150.0F);
                        if (be >= be2) {
                            be = be2;
                        }
                    }
                    options.inSampleSize = be;
                    options.inJustDecodeBounds = false;
                    // If decoding fails and returns null, the null check in sendImageMessage stops
                    // the send.
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    // 发送消息
                    sendImageMessage(msg, bitmap, context, shareBean, paramName, isMiniApp);
                }
            });
        } else {
            LogUtil.log("", "bitmapUrl is null, so use default img");
            shareWithDefaultThumb(context, msg, shareBean, paramName, isMiniApp);
        }
    }

    /**
     * Compresses the thumbnail on the share thread and sends. If any argument is null, it logs and
     * returns without reporting a result.
     */
    public final void sendImageMessage(final WXMediaMessage msg, final Bitmap bitmap, final Context context,
                                       final ShareBean shareBean, final String paramName, final boolean isMiniApp) {
        if (msg == null || bitmap == null || context == null || shareBean == null) {
            LogUtil.log("", "Param are not correct in onShareImagePrepared.");
            return;
        }
        ShareBizHelper.runOnShareThread(new Runnable() {
            @Override
            public void run() {
                byte[] scaledData;
                // Mini program thumbnails are compressed at full size with the 128.0 limit. Other
                // thumbnails are scaled to 150×150 first and compressed with 32.0, falling back to
                // the default resource if scaling returns null.
                if (isMiniApp) {
                    scaledData = ShareUtils.compressBitmap(bitmap, 128.0);
                } else {
                    Bitmap scaledBitmap = ShareUtils.scaleBitmap(bitmap, 150.0, 150.0);
                    scaledData = ShareUtils.compressBitmap(scaledBitmap == null
                            ? BitmapFactory.decodeResource(context.getResources(), shareBean.defaultThumbResId)
                            : scaledBitmap, 32.0);
                }
                msg.thumbData = scaledData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareUtils.buildTransaction(paramName);
                req.message = msg;
                // 0 and 1 match the SDK's WXSceneSession and WXSceneTimeline. Only "wechat" goes
                // to the friend session.
                req.scene = "wechat".equals(shareBean.platform) ? 0 : 1;
                req.toBundle(new Bundle());
                sendRequest((Activity) context, req, paramName);
            }
        });

    }

    /**
     * When sendReq returns true, this only logs. When it returns false, the failure is reported, a
     * toast is shown and the share is marked finished. That work is posted to the UI thread
     * because many callers run on the share thread.
     */
    public final void sendRequest(final Activity activity, SendMessageToWX.Req req, final String type) {
        boolean sendResult = wxApi.sendReq(req);
        if (sendResult) {
            LogUtil.log("", "Winxin share sendReq true, type is : ", type);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("", "Winxin share sendReq false, type is : ", type);
                    ShareResultTransfer.INSTANCE.reportResult(2, true);
                    ToastHelper.showToastRes(QyContext.getAppContext(), R.string.sns_share_fail);
                    ShareBizHelper.markShareFinished();
                }
            });
        }
    }

    /**
     * Resolves realShareType, then validates and fills the bean's fields for that type. It returns
     * false when required data is missing. The friend override applies only to "wechat" with a
     * type other than -1. Otherwise wechatShareType, if not -1, replaces shareType. For example,
     * with platform "wechat", shareType 1, friend type -1 and wechatShareType 3, the result is 3.
     */
    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        int realType = shareBean.shareType;
        if ("wechat".equals(shareBean.platform) && shareBean.wechatFriendShareType != -1) {
            realType = shareBean.wechatFriendShareType;
        } else if (shareBean.wechatShareType != -1) {
            realType = shareBean.wechatShareType;
        }
        shareBean.realShareType = realType;
        switch (shareBean.realShareType) {
            // Webpage and video both need a url and a usable image, which fillWebpage checks and
            // fills.
            case 0:
            case 1:
                return fillWebpage(context, shareBean);
            case 2: {
                // 取分享文字
                String shareMsg = shareBean.title;
                if ("wechat".equals(shareBean.platform)) {
                    // 好友
                    if (!ShareUtils.isEmpty(shareBean.wxTitle)) {
                        shareMsg = shareBean.wxTitle;
                    }
                } else if ("wechatpyq".equals(shareBean.platform)) {
                    // 朋友圈
                    if (!ShareUtils.isEmpty(shareBean.wechatCircleTitle)) {
                        shareMsg = shareBean.wechatCircleTitle;
                    }
                }
                // Unlike getTitle, the text case adds the watching prefix for either platform.
                if (!ShareUtils.isInvalid(shareBean.watchingHint)) {
                    String report = context.getString(R.string.sns_share_everyone_is_watching);
                    shareMsg = report + shareMsg;
                }
                // An empty message becomes a single space, so the length check and the SDK never
                // receive an empty text. Longer text is cut to 1024 characters.
                shareMsg = ShareUtils.isEmpty(shareMsg) ? " " : shareMsg;
                if (!ShareUtils.isEmpty(shareMsg) && shareMsg.length() > 1024) {
                    shareMsg = shareMsg.substring(0, 1024);
                }
                shareBean.shareTitle = shareMsg;
                return true;
            }
            case 3: {
                shareBean.shareTitle = getTitle(context, shareBean);
                shareBean.shareDes = getDescription(shareBean);
                String imgUrl = shareBean.bitmapUrl;
                // Here wxImage only has to be non-empty, while fillWebpage also requires it to be
                // a valid path.
                if ("wechat".equals(shareBean.platform) && !ShareUtils.isEmpty(shareBean.wxImage)) {
                    imgUrl = shareBean.wxImage;
                } else if (!ShareUtils.isEmpty(shareBean.customImage)) {
                    imgUrl = shareBean.customImage;
                }

                // Ready image bytes are accepted before any URL check and leave imageUrl unset.
                // dispatchShare then takes the bytes path.
                if (shareBean.imageData != null && shareBean.imageData.length > 0) {
                    return true;
                }

                // An empty image URL falls back to the configured default before the path check,
                // so failure only happens when even that path is invalid.
                if (ShareUtils.isEmpty(imgUrl)) {
                    imgUrl = ShareConfig.defaultShareImageUrl;
                }
                if (ShareUtils.isValidPath(imgUrl)) {
                    shareBean.imageUrl = imgUrl;
                    return true;
                }
                break;
            }
            case 4: {
                shareBean.shareTitle = getTitle(context, shareBean);
                shareBean.shareDes = getDescription(shareBean);
                // 获取文件路径
                String url = shareBean.url;
                // The emoji path is tried first, then the local path, then the bean's url. The
                // first non-empty one is then validated.
                if (!ShareUtils.isEmpty(shareBean.emojiPath)) {
                    url = shareBean.emojiPath;
                } else if (!ShareUtils.isEmpty(shareBean.localPath)) {
                    url = shareBean.localPath;
                }
                if (ShareUtils.isValidPath(url)) {
                    shareBean.shareFilePath = url;
                    return true;
                }
                break;
            }
            case 5: {
                if (ShareUtils.supportsMiniApp(context, shareBean)) {
                    boolean miniAppFlag = false;
                    Bundle miniAppBundle = shareBean.miniAppBundle;
                    // A mini program share needs both a bundle and a non-empty "miniPath". Without
                    // either, the share falls through to the webpage fallback below.
                    if (miniAppBundle == null) {
                        LogUtil.log("", "error : share mini app without miniAppBundle");
                    } else {
                        String path = miniAppBundle.getString("miniPath");
                        if (!ShareUtils.isEmpty(path)) {
                            miniAppFlag = true;
                        } else {
                            LogUtil.log("", "miniAppPath is empty");
                        }
                    }

                    if (miniAppFlag) {
                        LogUtil.log("", "check miniApp args");
                        shareBean.linkUrl = buildShareUrl(shareBean);

                        shareBean.shareTitle = getTitle(context, shareBean);
                        shareBean.shareDes = getDescription(shareBean);
                        return true;
                    }
                }

                // Only shareType changes here, so realShareType stays 5. dispatchShare still calls
                // shareMiniProgram, which checks support and the bundle again before using its
                // video or webpage fallback.
                shareBean.shareType = 1;
                LogUtil.log("", "type is miniApp, but not support, " +
                        "so set to ShareBean.WEBPAGE and check video or webpage");

                return fillWebpage(context, shareBean);
            }
            case 6: {
                shareBean.shareTitle = getTitle(context, shareBean);
                shareBean.shareDes = getDescription(shareBean);

                byte[] fileData = shareBean.fileData;
                // Inline data is accepted up to 10485760 bytes. Larger or missing data passes only
                // if a file exists at url.
                if (fileData != null && fileData.length <= 10485760) {
                    return true;
                } else if (ShareUtils.fileExists(shareBean.url)) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Shared check for webpage, video and the mini program fallback. It needs a non-empty url and
     * a valid image path. Image priority is a friend's valid wxImage, then customImage, then
     * bitmapUrl, then the configured default.
     */
    public final boolean fillWebpage(Context context, ShareBean shareBean) {
        if (ShareUtils.isEmpty(shareBean.url)) {
            return false;
        }
        String imgUrl = shareBean.bitmapUrl;
        if ("wechat".equals(shareBean.platform) && ShareUtils.isValidPath(shareBean.wxImage)) {
            imgUrl = shareBean.wxImage;
        } else if (!ShareUtils.isEmpty(shareBean.customImage)) {
            imgUrl = shareBean.customImage;
        }
        if (ShareUtils.isEmpty(imgUrl)) {
            imgUrl = ShareConfig.defaultShareImageUrl;
        }
        // Link, title and description are filled only after the image is accepted, so a failed
        // check leaves them untouched.
        if (ShareUtils.isValidPath(imgUrl)) {
            shareBean.imageUrl = imgUrl;
            shareBean.linkUrl = buildShareUrl(shareBean);
            shareBean.shareTitle = getTitle(context, shareBean);
            shareBean.shareDes = getDescription(shareBean);
            return true;
        }
        return false;
    }

    /**
     * Picks the platform-specific title over the generic title when it is non-empty. Only "wechat"
     * and "wechatpyq" have overrides.
     */
    public final String getTitle(Context context, ShareBean shareBean) {
        String shareTitle = shareBean.title;

        if ("wechat".equals(shareBean.platform)) {
            // 好友
            if (!ShareUtils.isEmpty(shareBean.wxTitle)) {
                shareTitle = shareBean.wxTitle;
            }
        } else if ("wechatpyq".equals(shareBean.platform)) {
            // 朋友圈
            if (!ShareUtils.isEmpty(shareBean.wechatCircleTitle)) {
                shareTitle = shareBean.wechatCircleTitle;
            }

            if (!ShareUtils.isInvalid(shareBean.watchingHint) && !ShareUtils.isEmpty(shareTitle)
                    && !shareTitle.contains("")) {
                String warning = context.getString(R.string.sns_share_everyone_is_watching);
                shareTitle = warning + shareBean.title;
            }
        }

        // An empty title becomes a single space, and anything longer than 512 characters is cut to
        // its first 512.
        shareTitle = ShareUtils.isEmpty(shareTitle) ? " " : shareTitle;
        // 微信title字数限制在512字内
        return shareTitle.length() > 512 ? shareTitle.substring(0, 512) : shareTitle;
    }

    /**
     * Same selection as getTitle, using the friend and timeline description fields. An empty
     * result becomes a single space and is capped at 1024 characters.
     */
    public final String getDescription(ShareBean shareBean) {
        String shareDescription = shareBean.des;
        if ("wechat".equals(shareBean.platform)) {
            // 好友
            if (!ShareUtils.isEmpty(shareBean.wxDes)) {
                shareDescription = shareBean.wxDes;
            }
        } else if ("wechatpyq".equals(shareBean.platform)) {
            // 朋友圈
            if (!ShareUtils.isEmpty(shareBean.wechatCircleDes)) {
                shareDescription = shareBean.wechatCircleDes;
            }
        }

        shareDescription = ShareUtils.isEmpty(shareDescription) ? " " : shareDescription;
        // 微信描述字数限制在1024字内
        return shareDescription.length() > 1024 ? shareDescription.substring(0, 1024) : shareDescription;
    }

    /**
     * Builds the tracked link. With the config flag off, it only tags the social platform. With
     * the flag on, it adds the platform tags, source tags and the friend parameter.
     */
    public final String buildShareUrl(ShareBean shareBean) {
        if (!ConfigHolder.INSTANCE.enabled) {
            String url = shareBean.url;
            // Switching on a String throws NullPointerException when platform is null, so the
            // platform must be set before this runs.
            switch (shareBean.platform) {
                case "wechat":
                    return ShareUtils.appendParam(url, "social_platform=wechat_friend");
                case "wechatpyq":
                    return ShareUtils.appendParam(url, "social_platform=wechat_circle");
                default:
                    return url;
            }
        }

        String url = shareBean.url;
        if (ShareUtils.isEmpty(url)) {
            url = "";
            LogUtil.log("", "传入的url为空，故设置默认的url为 " + url);
        }
        // The jump setting only applies to video shares, and it is skipped when keepOriginalUrl is
        // set.
        boolean condition = PassportUtils.getBoolean(QyContext.getAppContext(), "WECHAT_JUMP_ENABLE", false)
                && shareBean.isVideo;
        if (condition && !shareBean.keepOriginalUrl) {
            url = ShareUtils.appendParam(url, "");
            ShareHelper.reportShareEvent("", "", "wtq_prepare", "22", "");
        }
        switch (shareBean.platform) {
            case "wechat":
                if (!shareBean.keepOriginalUrl) {
                    url = ShareUtils.appendParam(url, "p1=2_22_222&social_platform=wechat_friend");
                    if (ShareBizHelper.isFromPlayerSource(shareBean)) {
                        url = ShareUtils.appendParam(url, "");
                    }
                    // Only the two listed shareLocation values add a src tag. Any other location
                    // adds none.
                    if ("2202_1".equals(shareBean.shareLocation)) {
                        url = ShareUtils.appendParam(url, "src=micromsg");
                    } else if ("2202_2".equals(shareBean.shareLocation)) {
                        url = ShareUtils.appendParam(url, "src=micromsg_circl");
                    }
                } else {
                    // keepOriginalUrl discards every parameter added so far by resetting to the
                    // bean's url.
                    url = shareBean.url;
                }
                break;
            case "wechatpyq":
                if (!shareBean.keepOriginalUrl) {
                    url = ShareUtils.appendParam(url, "p1=2_22_222&social_platform=wechat_circle");
                    if (ShareBizHelper.isFromPlayerSource(shareBean)) {
                        url = ShareUtils.appendParam(url, "");
                    }
                    if ("2202_1".equals(shareBean.shareLocation)) {
                        url = ShareUtils.appendParam(url, "src=frdcircle");
                    } else if ("2202_2".equals(shareBean.shareLocation)) {
                        url = ShareUtils.appendParam(url, "src=frdcircle_circ");
                    }
                } else {
                    url = shareBean.url;
                }
                break;
            default:
                break;
        }
        // The friend parameter is appended on every branch when the flag is on, including when
        // keepOriginalUrl reset the URL.
        return ShareUtils.appendParam(url, ShareBizHelper.buildFriendParam());
    }
}
