/*
 * Handles a PublishActivity's clicks, with index picking the action: back, publish, add media,
 * remove audio, preview video and remove video. Publishing hands a feed built by the activity to
 * the shared MuseUploadManager, saves it and closes the screen. The remove actions clear the
 * activity's media fields and call refreshPublishState, so the publish controls follow whatever
 * media is left.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.autiovisualizer.base.BaseVisualizer;
import com.iqiyi.beat.autiovisualizer.visualizer.BarVisualizer;
import com.iqiyi.beat.feed.PublishActivity;
import com.iqiyi.beat.feed.VideoPreviewActivity;
import com.iqiyi.beat.main.model.LocalFeedBean;
import com.luck.picture.lib.entity.LocalMedia;

import app.feed.publish.AudioPlayerHelper;
import app.feed.publish.MuseUploadManager;
import app.feed.publish.UploadStatus;
import app.common.util.SpUtils;
import app.util.AppUtils;
import framework.core.ui.widget.ToastUtils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PublishClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int index;
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        switch (this.index) {
            case 0:
                ((PublishActivity) this.target).onBackPressed();
                return Unit.INSTANCE;
            case 1:
                // An unselected publish button makes the click do nothing, so publishing needs the
                // view's selected state to be set beforehand.
                if (view.isSelected()) {
                    MuseUploadManager manager = MuseUploadManager.Companion.getInstance();
                    LocalFeedBean localFeedBean = ((PublishActivity) this.target).buildFeedBean();
                    Objects.requireNonNull(manager);
                    manager.feed = localFeedBean;
                    // The status is set to PROGRESS before saving, so the stored copy already
                    // records an upload in progress.
                    localFeedBean.setFeedStatus(UploadStatus.PROGRESS);
                    // Persist the pending feed so the upload can be resumed
                    SpUtils spUtils = SpUtils.getInstance();
                    String json = new Gson().toJson(localFeedBean);
                    // The feed is stored as Gson JSON under the key MuseUploadManager. apply
                    // writes it asynchronously, and each publish overwrites the previous entry.
                    spUtils.prefs.edit().putString("MuseUploadManager", json).apply();
                    // The screen closes right after the upload is handed over, and from then on
                    // the manager holds the feed rather than the activity.
                    manager.retryPublish();
                    ((PublishActivity) this.target).finish();
                }
                return Unit.INSTANCE;
            case 2:
                // Once audio is attached, images and video can't be added, and the toast says they
                // may not be uploaded any more.
                if (!AppUtils.isEmptyValue(((PublishActivity) this.target).audioMedia)) {
                    ToastUtils.show((PublishActivity) this.target, "不可再上传视频和图片", 0, 2);
                } else {
                    PublishActivity publishActivity = (PublishActivity) this.target;
                    // The flag is set before onAddMedia, so it is already true when the listener
                    // runs.
                    publishActivity.isPickingImage = true;
                    publishActivity.getAddMediaListener().onAddMedia();
                }
                return Unit.INSTANCE;
            case 3:
                // Playback is released before the visualizer. The visualizer may be absent from
                // the layout, hence the null check.
                AudioPlayerHelper.getInstance().release();
                BaseVisualizer visualizer = (BarVisualizer) ((PublishActivity) this.target).findViewById(R.id.barvisualizer);
                if (visualizer != null) {
                    visualizer.release();
                }
                View audioGroup = ((PublishActivity) this.target).findViewById(R.id.audio_group);
                audioGroup.setVisibility(View.GONE);
                ((PublishActivity) this.target).audioMedia = null;
                ((PublishActivity) this.target).refreshPublishState();
                return Unit.INSTANCE;
            case 4:
                PublishActivity publishActivity = (PublishActivity) this.target;
                LocalMedia localMedia = publishActivity.videoMedia;
                if (localMedia != null) {
                    Intent intent = new Intent(publishActivity, VideoPreviewActivity.class);
                    intent.putExtra("data", localMedia);
                    publishActivity.startActivity(intent);
                }
                return Unit.INSTANCE;
            case 5:
                ConstraintLayout constraintLayout = (ConstraintLayout) ((PublishActivity) this.target).findViewById(R.id.video_group);
                constraintLayout.setVisibility(View.GONE);
                ((PublishActivity) this.target).videoMedia = null;
                ((PublishActivity) this.target).refreshPublishState();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public PublishClickAction(int index, Object target) {
        super(1);
        this.index = index;
        this.target = target;
    }
}
