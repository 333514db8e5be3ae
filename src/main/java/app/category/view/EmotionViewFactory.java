/*
 * Kotlin no-argument factory that builds the emotion panel for a category screen container. The
 * view is created from the container's context, and the container's callback is set as its
 * style-choice listener. It is given full width and the screen height minus 82 dp. Each call
 * creates a new view.
 */
package app.category.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.common.util.ScreenUtils;

import com.iqiyi.beat.ui.widget.BeatCategoryEmtionView;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmotionViewFactory extends Lambda<BeatCategoryEmtionView> implements Function0<BeatCategoryEmtionView> {
    public final BeatCategoryScreenContainer container;

    public EmotionViewFactory(BeatCategoryScreenContainer beatCategoryScreenContainer) {
        super(0);
        this.container = beatCategoryScreenContainer;
    }

    @Override
    public BeatCategoryEmtionView invoke() {
        Context context = this.container.getContext();
        BeatCategoryEmtionView beatCategoryEmtionView = new BeatCategoryEmtionView(context);
        beatCategoryEmtionView.setMOnStyleChoiceClickListener(this.container.getCallback());
        // If dpToPx(82) gives 246 on a 2340 px tall screen, the panel is 2094 px high.
        int height = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(82);
        beatCategoryEmtionView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return beatCategoryEmtionView;
    }
}
