// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.interfaces.XPopupImageLoader.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the images of an image viewer popup; the app hands its own (Glide-based) loader in. */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** Fetches the image as a file (used to save it); blocks, so it is called off the main thread. */
    File getImageFile(Context context, Object uri);
}
