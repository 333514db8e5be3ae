/*
 * Single-method source of a BitmapRegionDecoder for code that decodes parts of a bitmap.
 */
package app.ui.animation.decoder;

import android.graphics.BitmapRegionDecoder;

public interface RegionDecoderProvider {
    BitmapRegionDecoder getRegionDecoder();
}
