/*
 * Deferred no-argument action that opens the category panel for one style. It finds the screen
 * container among the category view's cached views. It then shows the panel with the list the
 * category view builds for the clicked view, and switches the clicked view to its open state.
 */
package app.category.view;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.widget.SearchCategoryView;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenContainer;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CategoryViewShowLambda extends Lambda<Unit> implements Function0<Unit> {
    public final BeatCategoryView categoryView;
    public final BeatCategoryScreenCommendView.CategoryStyle categoryStyle;
    public final View clickedView;

    public CategoryViewShowLambda(BeatCategoryView beatCategoryView, BeatCategoryScreenCommendView.CategoryStyle categoryStyle, View view) {
        super(0);
        this.categoryView = beatCategoryView;
        this.categoryStyle = categoryStyle;
        this.clickedView = view;
    }

    /**
     * The clicked view must be a SearchCategoryView or the cast throws ClassCastException, and
     * that happens only after the panel has already been shown.
     */
    @Override
    public Unit invoke() {
        ((BeatCategoryScreenContainer) this.categoryView.findCachedView(R.id.cagetoryContainer)).showPanel(this.categoryStyle, this.categoryView.getCategoryList(this.clickedView));
        ((SearchCategoryView) this.clickedView).setCategoryStyle(SearchCategoryView.CategoryStyle.STATUS_OPEN);
        return Unit.INSTANCE;
    }
}
