/*
 * Handles the platform picked in the share panel for the beat shown in the detail activity. It
 * builds one share page URL. The first two platforms by enum order go through WeChatShareTask on
 * the main dispatcher; all others go through ShareHelper as a titled web page. With no current
 * beat, nothing is shared.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.share.SharePopView;

import app.core.AppHolder;
import app.deviceid.DeviceIdManager;
import app.ui.util3.ImageSize;
import app.share.SharePlatform;
import app.share2.ShareHelper;
import app.ui.util.CommonUtils;
import app.util.AppUtils;

import org.velreren.share.bean.ShareParams;

public final class ShareSelectListener implements SharePopView.OnShareItemClickListener {

    public final ShareClickListener clickListener;

    public ShareSelectListener(ShareClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onItemClick(SharePlatform sharePlat) {
        Intrinsics.checkNotNullParameter(sharePlat, "sharePlat");

        final BeatData beatData = clickListener.activity.currentBeat;
        if (beatData == null) {
            return;
        }

        // The URL is kept in a Ref so the coroutine task reads the same value.
        final kotlin.jvm.internal.Ref.ObjectRef shareUrlRef = new kotlin.jvm.internal.Ref.ObjectRef<String>();
        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("https://activity.sample-app.example");
        sBuilder.append("/play?beatId=");
        sBuilder.append(beatData.getBeatId());
        sBuilder.append("&appVersion=");
        sBuilder.append("2.0.0");
        sBuilder.append("&deviceId=");
        sBuilder.append(DeviceIdManager.getDeviceId(AppHolder.getApplication()));
        sBuilder.append("&platformId=");
        // The query carries the beat id, a fixed app version, this device's id, platform id 10 and
        // the beat owner's uid.
        sBuilder.append(10);
        sBuilder.append("&otherUid=");
        sBuilder.append(beatData.getUid());
        shareUrlRef.element = sBuilder.toString();
        // Routing depends on SharePlatform's declaration order. Ordinals 0 and 1 take the WeChat
        // music path, where WECHAT means a chat and the other value means the timeline. Reordering
        // the enum changes which path a platform takes.
        switch (sharePlat.ordinal()) {
            case 0:
            case 1:
                // The task gets a null continuation; launch builds the running copy through the
                // task's create method.
                kotlinx.coroutines.BuildersKt.launch(AppUtils.getActivityScope(this, clickListener.activity), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new WeChatShareTask(beatData, shareUrlRef, null, this, sharePlat));
                break;
            default:
                // For stage name Kay and beat Night, the title is 分享beat | Kay《Night》.
                final StringBuilder shareTitle = new StringBuilder();
                shareTitle.append("分享beat | ");
                shareTitle.append(beatData.getStageName());
                shareTitle.append('《');
                shareTitle.append(beatData.getBeatName());
                shareTitle.append('》');

                ShareParams shareParams = new ShareParams.Builder()
                        .title(shareTitle.toString())
                        .addWeiboCommonTitle(false)
                        .description(clickListener.activity.producerInfo == null ? null : clickListener.activity.producerInfo.getDescription())
                        .imgUrl(CommonUtils.formatCdnPicture(beatData.getCoverCdnUrl(), ImageSize.BEAT_MAX))
                        .url(String.valueOf(shareUrlRef.element))
                        .wbUrlSuffix(" @SampleApp")
                        .shareType("webpage")
                        .platfrom(AppUtils.getSharePlatformName(sharePlat))
                        .build();
                ShareHelper.share(clickListener.activity, shareParams);
                break;
        }
    }

}
