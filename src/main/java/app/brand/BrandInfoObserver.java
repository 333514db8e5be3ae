/*
 * Fills the brand header from each BrandInfo the view model publishes, and ignores a null value.
 * The logo is loaded twice, once sharp and once blurred for the square background. The name goes
 * to both the header and the collapsed title, and the description goes to the expandable text.
 * Logged-out users get the neutral follow button state.
 */
package app.brand;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandActionView;
import com.iqiyi.beat.ui.expand.ExpandableTextView;
import com.iqiyi.beat.ui.widget.BTTextView;

import app.brand.invite.model.BrandInfo;
import app.core.image.ImageLoader;
import passport.module.UserSessionManager;

import java.util.Objects;

public final class BrandInfoObserver<T> implements Observer {
    public final BrandFragment fragment;

    @Override
    public void onChanged(Object value) {
        BrandInfo info = (BrandInfo) value;
        BrandFragment brandFragment = this.fragment;
        int defaultValue = BrandFragment.DEFAULT_VALUE;
        Objects.requireNonNull(brandFragment);
        if (info != null) {
            // Sharp, center-cropped logo, showing the default brand drawable while loading and on
            // failure.
            ImageLoader.with((ImageView) brandFragment.findCachedView(R.id.brand_icon)).load(info.getLogoUrl()).placeholder(R.drawable.brand_default)
                    .error(R.drawable.brand_default).centerCrop().into((ImageView) brandFragment.findCachedView(R.id.brand_icon));

            // The same logo blurred with radius 25 after downsampling the bitmap by 4, filling the
            // square background image.
            ImageLoader.with((ImageView) brandFragment.findCachedView(R.id.brand_main_item_icon)).load(info.getLogoUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 4)))
                    .into((ImageView) brandFragment.findCachedView(R.id.brand_main_item_icon));

            TextView nameText = (TextView) brandFragment.findCachedView(R.id.brand_name);
            Intrinsics.checkNotNullExpressionValue(nameText, "brand_name");
            nameText.setText(info.getName());

            TextView numText = (TextView) brandFragment.findCachedView(R.id.brand_num);
            Intrinsics.checkNotNullExpressionValue(numText, "brand_num");
            // String.valueOf gives the text form of the beat count for the header.
            numText.setText(String.valueOf(info.getBeats()));

            BTTextView titleText = (BTTextView) brandFragment.findCachedView(R.id.title_txt);
            Intrinsics.checkNotNullExpressionValue(titleText, "title_txt");
            titleText.setText(info.getName());

            ((ExpandableTextView) brandFragment.findCachedView(R.id.brand_describe)).setContent(info.getDescription());

            // Logged-out users see the neutral state on both follow views. For logged-in users the
            // state is left unchanged here.
            if (!UserSessionManager.INSTANCE.isLoggedIn()) {
                BrandActionView attention = (BrandActionView) brandFragment.findCachedView(R.id.attention);
                BrandActionView.BrandStatus status = BrandActionView.BrandStatus.STATUS_NONE;
                attention.setBrandStatus(status);
                ((BrandActionView) brandFragment.findCachedView(R.id.attention1)).setBrandStatus(status);
            }
        }

    }

    public BrandInfoObserver(BrandFragment fragment) {
        this.fragment = fragment;
    }
}
