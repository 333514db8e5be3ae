/*
 * Forwarding listener bound to one AutoResizeImageView: when an image is set, it stores the image
 * info weakly on the view, notifies any caller delegate, then resizes the view to the image.
 */
package com.velreren.qyui.view;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;

// usage callback for resizing
public class ImageSetListener extends QyUiImageView.ForwardingListener {

    public final AutoResizeImageView owner;

    public ImageSetListener(AutoResizeImageView view) {
        // ForwardingListener is an inner class of QyUiImageView, so it needs the view as its
        // enclosing instance.
        view.super();
        owner = view;
    }


    @Override
    public void onImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        owner.imageInfoRef = new WeakReference<>(imageInfo);
        if (delegate != null) {
            delegate.onFinalImageSet(id, imageInfo, animatable);
        }
        // Resizing runs after the caller's delegate has been notified.
        owner.adjustLayoutToImage(imageInfo, owner.imageViewRef);
    }
}
