/*
 * Extends the base header with a full-width image, 170dp tall, placed under the loader; the image
 * stretches by the pull distance. getMoreTranslation shifts the loader down 41dp. setBackgroundUrl
 * hands the image URL to the image loader through the view's tag.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util5.StringUtils;
import display.compat.DensityUtils;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

import app.image.loader3.ImageLoaderFacade;

public class HeaderVipView extends HeaderView{
    public QiyiDraweeView imageView;
    public int imageHeight;
    public String backgroundUrl;

    private static final int HOT_POINT_MARGIN = 41;

    @Override
    public float getMoreTranslation() {
        // Converted on every call, so the 41dp shift is in pixels for the current density.
        return DensityUtils.dpToPx(HOT_POINT_MARGIN);
    }

    public HeaderVipView(Context context) {
        super(context);
    }

    public HeaderVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews(Context context) {
        // Adding the image before super.initViews puts the loader after it, so the loader draws on
        // top.
        imageView = new QiyiDraweeView(context);
        // Set here rather than in a field initializer, because this method runs inside the
        // HeaderView constructor.
        imageHeight = DensityUtils.dpToPxWithContext(context, 170);
        addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        super.initViews(context);
    }

    public void setBackgroundUrl(String url){
        // Skips a repeat of the current non-null URL; a null URL always gets through and is
        // stored.
        if(url != null && TextUtils.equals(url, backgroundUrl)){
            return;
        }
        backgroundUrl = url;
        imageView.setVisibility(StringUtils.isEmpty(url) ? GONE : VISIBLE);
        imageView.setTag(backgroundUrl);
        // The image loader reads the URL from the tag set just above.
        ImageLoaderFacade.displayTagged(imageView);
    }

    @Override
    public void onUIPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus state) {
        super.onUIPositionChanged(isUnderTouch, state);
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        int pos = this.indicator.currentPos;
        // A 40px pull makes the image 170dp + 40px tall. At rest the height is restored only when
        // it differs, so no layout is requested on every update.
        if(pos > 0){
            imageParams.height = imageHeight + pos;
            imageView.requestLayout();
        } else if (imageParams.height != imageHeight) {
            imageParams.height = imageHeight;
            imageView.requestLayout();
        }
    }

}
