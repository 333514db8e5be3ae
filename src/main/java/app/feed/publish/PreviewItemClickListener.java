/*
 * Opens a full-screen preview when a media item in the publish list is tapped. It reads the tapped
 * LocalMedia from the adapter's data. Only for items whose PictureMimeType.getMimeType value is 1
 * does it start PictureSelector's external preview over the list at that position.
 */
package app.feed.publish;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.beat.feed.PublishActivity;
import com.iqiyi.beat.publish.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

import java.util.List;

public final class PreviewItemClickListener implements OnItemClickListener {

    public final PublishActivity activity;

    public PreviewItemClickListener(final PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        PublishAdapter adapter = this.activity.adapter;
        // The adapter, its data or the item may each be null, and any null ends the click without
        // action.
        if (adapter == null) {
            return;
        }
        List<LocalMedia> data = adapter.getData();
        if (data == null) {
            return;
        }
        LocalMedia media = data.get(position);
        if (media == null) {
            return;
        }
        if (PictureMimeType.getMimeType(media.getMimeType()) == 1) {
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this.activity)
                    .themeStyle(R.style.picture_default_style).setPictureUIStyle(PictureSelectorUIStyle.ofSelectNumberStyle()).setRequestedOrientation(-1).isNotPreviewDownload(false).imageEngine(GlideEngine.getInstance());
            PublishAdapter adapter2 = this.activity.adapter;
            // The list is read from the adapter again here, so the preview pages through all
            // items, starting at the tapped one.
            pictureSelectionModel.openExternalPreview(position, adapter2 != null ? adapter2.getData() : null);
        }
    }
}
