/*
 * Draws the banner indicator dots for ActivitiesView. There is one dot per entry in its adapter's
 * activities list: an opaque warm color for the selected dot and translucent white for the others.
 * Both kinds are CircleViews sized and sized-by-radius from the same 5 dp value, so only the color
 * differs.
 */
package app.recommend;

import android.content.Context;
import android.graphics.Color;

import com.iqiyi.beat.banner.BannerIndicator;
import com.iqiyi.beat.banner.CircleView;
import com.iqiyi.beat.main.tab.create.ActivitiesView;

import app.common.util.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ActivitiesIndicatorAdapter extends BannerIndicator.IndicatorAdapter {
    public final ActivitiesView activitiesView;

    public ActivitiesIndicatorAdapter(ActivitiesView activitiesView) {
        this.activitiesView = activitiesView;
    }

    @Override
    public void addSelectedCircle(BannerIndicator parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        CircleView circleView = new CircleView(context);
        // dp2px converts 5 density-independent pixels to pixels for the current screen.
        circleView.setRadius(ScreenUtils.dp2px(5));
        circleView.setColor(Color.parseColor("#FACE7D"));
        // Adds the dot with an explicit width and height of the converted 5 dp.
        parent.addView(circleView, ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
    }

    @Override
    public void addUnselectedCircle(BannerIndicator parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        CircleView circleView = new CircleView(context);
        circleView.setRadius(ScreenUtils.dp2px(5));
        // The leading 33 is the alpha byte, so this is white at about 20% opacity.
        circleView.setColor(Color.parseColor("#33ffffff"));
        parent.addView(circleView, ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
    }

    @Override
    public int getCount() {
        // Reads the live list size, so the dot count follows the adapter's current contents.
        return this.activitiesView.adapter.activities.size();
    }
}
