/*
 * Deferred form of BecomeMakerFragment's image sizing. The fragment registers it on the container
 * when layout has not finished, and the first layout change runs the same placement and image load
 * against the fragment's cached views.
 */
package app.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.image.ImageLoader;
import app.common.util.ScreenUtils;
import com.iqiyi.beat.R;

/** Sizes and loads the tip image once the container has been laid out. */
public final class IconLayoutListener implements View.OnLayoutChangeListener {
    /**
     * Source of the cached icon_tip view, held until the listener fires.
     */
    public final BecomeMakerFragment fragment;

    public IconLayoutListener(BecomeMakerFragment becomeMakerFragment) {
        this.fragment = becomeMakerFragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes the work run once; later layout passes would otherwise
        // resize and reload the image each time.
        view.removeOnLayoutChangeListener(this);
        // The view here is the container the listener was added to, now laid out, so its height is
        // real.
        double dDp2px = view.getHeight() - ScreenUtils.dp2px(44);
        int dHeight = (int) (0.05d * dDp2px);
        int dScreenWidth = ScreenUtils.getScreenWidth();
        // full screen width, height kept at the 750x1133 ratio
        int dHeight2 = (int) ((dScreenWidth * 1133.0f) / 750.0f);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(dScreenWidth, dHeight2);
        ((FrameLayout.LayoutParams) layoutParams).topMargin = ScreenUtils.dp2px(44) + dHeight;
        ImageView iconTip = (ImageView) this.fragment.getCachedView(R.id.icon_tip);
        iconTip.setLayoutParams(layoutParams);
        ImageLoader.getRequestManagerByView((ImageView) this.fragment.getCachedView(R.id.icon_tip)).load(R.drawable.producer_img).placeholder(R.drawable.producer_img)
                .error(R.drawable.producer_img).centerCrop().into((ImageView) this.fragment.getCachedView(R.id.icon_tip));
    }
}
