/*
 * Kotlin no-argument factory that builds the order panel for a category screen container. It
 * creates the view from the container's context and sets the container's callback as its
 * style-choice listener. The view is sized to full width and to the screen height minus 82 dp.
 * Each call creates a new view.
 */
package app.category.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.common.util.ScreenUtils;

import com.iqiyi.beat.ui.widget.BeatCategoryOrderView;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OrderViewFactory extends Lambda<BeatCategoryOrderView> implements Function0<BeatCategoryOrderView> {
    public final BeatCategoryScreenContainer container;

    public OrderViewFactory(BeatCategoryScreenContainer beatCategoryScreenContainer) {
        super(0);
        this.container = beatCategoryScreenContainer;
    }

    @Override
    public BeatCategoryOrderView invoke() {
        Context context = this.container.getContext();
        BeatCategoryOrderView beatCategoryOrderView = new BeatCategoryOrderView(context);
        beatCategoryOrderView.setMOnStyleChoiceClickListener(this.container.getCallback());
        // If dpToPx(82) gives 246 on a 2340 px tall screen, the panel is 2094 px high.
        int height = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(82);
        beatCategoryOrderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return beatCategoryOrderView;
    }
}
