/*
 * Lets the user pick one audio file for the post, but only while the adapter holds no media and no
 * video is chosen. In that case it sets the activity's pickingAudio flag and opens the
 * PictureSelector gallery limited to audio, with exactly one selection, no camera and no audio
 * preview. The pick arrives in PictureResultListener. Otherwise a toast turns the request down.
 */
package app.feed.publish;

import android.view.View;

import app.util.AppUtils;
import app.common.util.ScreenUtils;

import com.iqiyi.beat.feed.PublishActivity;
import com.iqiyi.beat.publish.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PickAudioLambda extends Lambda<Unit> implements Function1<View, Unit> {
   public final PublishActivity activity;

   public PickAudioLambda(PublishActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public Unit invoke(View it) {
      Intrinsics.checkNotNullParameter(it, "it");
      PublishAdapter adapter = this.activity.adapter;
      // A null adapter counts as holding no media.
      if (AppUtils.isEmptyValue(adapter != null ? adapter.getData() : null) && AppUtils.isEmptyValue(this.activity.videoMedia)) {
         PublishActivity publishActivity = this.activity;
         publishActivity.pickingAudio = true;
         PictureSelector.create(publishActivity).openGallery(PictureMimeType.ofAudio()).imageEngine(GlideEngine.getInstance()).setPictureUIStyle(PictureSelectorUIStyle.ofSelectNumberStyle()).isPageStrategy(true).isWithVideoImage(false).isCamera(false).isMaxSelectEnabledMask(true).isUseCustomCamera(false).maxSelectNum(1).minSelectNum(1).enablePreviewAudio(false).maxVideoSelectNum(1).imageSpanCount(3).forResult(new PictureResultListener(this));
      } else {
         ScreenUtils.showToast(this.activity, "不可再上传音频", 0, 2);
      }

      return Unit.INSTANCE;
   }
}
