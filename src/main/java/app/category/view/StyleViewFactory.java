/*
 * Kotlin no-argument factory that builds the style panel for a category screen container. It
 * creates the view from the container's context and sets the container's callback as its
 * style-choice listener. The panel is given full width and the screen height minus 82 dp. Each
 * call creates a new view.
 */
package app.category.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.common.util.ScreenUtils;

import com.iqiyi.beat.ui.widget.BeatCategoryScreenContainer;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StyleViewFactory extends Lambda<BeatCategoryScreenStyleView> implements Function0<BeatCategoryScreenStyleView> {
    public final BeatCategoryScreenContainer container;

    public StyleViewFactory(BeatCategoryScreenContainer beatCategoryScreenContainer) {
        super(0);
        this.container = beatCategoryScreenContainer;
    }

    @Override
    public BeatCategoryScreenStyleView invoke() {
        Context context = this.container.getContext();
        BeatCategoryScreenStyleView beatCategoryScreenStyleView = new BeatCategoryScreenStyleView(context);
        beatCategoryScreenStyleView.setMOnStyleChoiceClickListener(this.container.getCallback());
        // If dpToPx(82) gives 246 on a 2340 px tall screen, the panel is 2094 px high.
        int height = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(82);
        beatCategoryScreenStyleView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return beatCategoryScreenStyleView;
    }
}
