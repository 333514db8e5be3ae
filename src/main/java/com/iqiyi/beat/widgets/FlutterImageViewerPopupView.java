package com.iqiyi.beat.widgets;

import android.Manifest;
import android.content.Context;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPermission;

import java.util.List;

import app.beat.input.ImageSaveCallback;

/**
 * Full-screen viewer of a forum feed's pictures (opened from the Flutter feed pages); saving a
 * picture goes through the app's own ImageSaveCallback once the storage permission is granted.
 */
public class FlutterImageViewerPopupView extends ImageViewerPopupView {

    public FlutterImageViewerPopupView(Context context) {
        super(context);
    }

    public List<Object> getImages() {
        return urls;
    }

    public XPopupImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Whether paging wraps around past the last picture. */
    public boolean isLoop() {
        return isInfinite;
    }

    public int getPosition() {
        return position;
    }

    /** Picture shown first. */
    public FlutterImageViewerPopupView setPosition(int position) {
        this.position = position;
        return this;
    }

    public FlutterImageViewerPopupView setShowPlaceholder(boolean show) {
        this.isShowPlaceholder = show;
        return this;
    }

    @Override
    protected void save() {
        XPermission.create(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new ImageSaveCallback(this)).request();
    }
}
