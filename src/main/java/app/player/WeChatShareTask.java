/*
 * Coroutine body that shares a beat to WeChat as a music message. On launch, invoke calls create
 * to get a fresh instance holding the scope, then runs invokeSuspend. That starts a Glide load of
 * the cover as a bitmap and returns Unit at once. The message is built and sent later, in the load
 * callback, so the coroutine ends before anything is shared. The callback reaches the activity,
 * producer info and share URL through ShareSelectListener and the shared Ref.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.BeatMakerInfoData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.util3.ImageSize;
import app.share.SharePlatform;
import app.share.sina.config.ShareConfig;
import app.share.util.ShareUtils;
import app.ui.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class WeChatShareTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {

    /**
     * Set by create from the launch scope; the constructor leaves it null.
     */
    public kotlinx.coroutines.CoroutineScope scope;

    public final BeatData beatData;

    /**
     * Holds the share page URL string built by ShareSelectListener.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef shareUrlRef;

    public final ShareSelectListener shareSelectListener;

    public final SharePlatform sharePlat;

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is thrown here, before any work starts.
        kotlin.ResultKt.throwOnFailure(result);
        BeatDetailActivity beatDetailActivity = this.shareSelectListener.clickListener.activity;
        ImageSize imageSize = ImageSize.BEAT;
        String coverCdnUrl = this.beatData.getCoverCdnUrl();
        // Thumbnail side in pixels. A small fixed size keeps the PNG bytes sent as thumbData
        // small.
        int thumbSize = 100;
        // Glide.with needs an attached activity, so a null activity fails here with this message
        // rather than inside Glide.
        Objects.requireNonNull(beatDetailActivity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        Glide.with(beatDetailActivity)
                .asBitmap()
                .load(CommonUtils.formatCdnPicture(coverCdnUrl, imageSize))
                .override(thumbSize, thumbSize).into(new CustomTarget<Bitmap>() {
            // There is nothing to release, because the bitmap is used only inside onResourceReady.
            // No failure callback is overridden, so a failed cover load sends nothing.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    Bitmap bitmap = resource;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "resource");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        // A finishing activity skips the share, but the stream is still closed.
                        if (!WeChatShareTask.this.shareSelectListener.clickListener.activity.isFinishing()) {
                            WXMusicObject wxMusic = new WXMusicObject();
                            WeChatShareTask task = WeChatShareTask.this;
                            // The share page goes in musicUrl and the beat's real URL in
                            // musicDataUrl.
                            wxMusic.musicUrl = (String) task.shareUrlRef.element;
                            wxMusic.musicDataUrl = task.beatData.getRealUrl();
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = wxMusic;
                            msg.title = WeChatShareTask.this.beatData.getBeatName();
                            BeatMakerInfoData info = WeChatShareTask.this.shareSelectListener.clickListener.activity.producerInfo;
                            msg.description = info == null ? null : info.getDescription();
                            // PNG is lossless, so the quality value 100 has no effect. The bytes
                            // become the message thumbnail.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            msg.thumbData = stream.toByteArray();
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = ShareUtils.buildTransaction("music");
                            req.message = msg;
                            // Only WECHAT goes to a chat session; the other platform on this path
                            // posts to the timeline.
                            req.scene = WeChatShareTask.this.sharePlat == SharePlatform.WECHAT ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            req.userOpenId = "YOUR_WX_APP_ID";
                            BeatDetailActivity activity = WeChatShareTask.this.shareSelectListener.clickListener.activity;
                            String appId = ShareConfig.wxAppId;
                            if (ShareUtils.useAlternateAppId(activity)) {
                                appId = "YOUR_WX_ALT_APP_ID";
                            }
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
                            // The same app id is registered with the API before the request is
                            // sent.
                            api.registerApp(appId);
                            api.sendReq(req);
                        }
                    } finally {
                        stream.close();
                    }
                } catch (Throwable th) {
                    // Any throwable, including a checked IOException from close, is passed on
                    // unchanged through rethrow.
                    throw rethrow(th);
                }
            }

            // Casting to the type parameter T lets a checked exception be thrown without being
            // declared. The cast is unchecked and does nothing at run time, so the method never
            // returns normally.
            private <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
                throw (T) th;
            }
        });
        return kotlin.Unit.INSTANCE;
    }

    public WeChatShareTask(BeatData beatData, kotlin.jvm.internal.Ref.ObjectRef shareUrlRef, kotlin.coroutines.Continuation completion, ShareSelectListener shareSelectListener, SharePlatform sharePlat) {
        // Arity 2 matches the scope and continuation arguments of invoke.
        super(2, completion);
        this.beatData = beatData;
        this.shareUrlRef = shareUrlRef;
        this.shareSelectListener = shareSelectListener;
        this.sharePlat = sharePlat;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        WeChatShareTask weChatShareTask = new WeChatShareTask(beatData, shareUrlRef, completion, shareSelectListener, sharePlat);
        weChatShareTask.scope = (kotlinx.coroutines.CoroutineScope) value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) weChatShareTask;
    }

    @Override
    public final Object invoke(kotlinx.coroutines.CoroutineScope value, kotlin.coroutines.Continuation<? super kotlin.Unit> completion) {
        // Runs the new instance straight away, with Unit as its initial result.
        return ((WeChatShareTask) (Object) create(value, completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

}
