package com.iqiyi.beat.widgets;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPermission;

import java.util.ArrayList;
import java.util.List;

import app.beat.input.ImageSaveCallback;

/**
 * The feed's full-screen image viewer (the Flutter feed's "view images" action): XPopup's viewer
 * fed with the images, start position and loader the feed hands over; its save goes through the
 * app's image saver (ImageSaveCallback) once the storage permission is granted.
 */
public class FlutterImageViewerPopupView extends ImageViewerPopupView {
    /** Set by the opener before show(); handed to the viewer when it opens. */
    public List<Object> images = new ArrayList<>();
    public XPopupImageLoader imageLoader;
    /** The start page; while the viewer is open, the page last saved. */
    public int position;
    public boolean isLoop;
    public boolean showPlaceholder = true;

    public FlutterImageViewerPopupView(Fragment fragment) {
        super(fragment.requireContext());
    }

    @Override
    protected void onCreate() {
        setImageUrls(images);
        setXPopupImageLoader(imageLoader);
        isInfinite(isLoop);
        super.position = position;
        super.isShowPlaceholder = showPlaceholder;
        super.onCreate();
        // the viewer falls back to the app-wide loader when none was handed over
        imageLoader = super.imageLoader;
    }

    @Override
    protected void save() {
        position = super.position;
        XPermission.create(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new ImageSaveCallback(this)).request();
    }
}
