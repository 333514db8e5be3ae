/*
 * Deferred no-argument action that puts the category view's list layout into its loading state. It
 * then tells the category listener, if one is set, that the data was cleared.
 */
package app.category.view;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CategoryViewStateLambda extends Lambda<Unit> implements Function0<Unit> {
    public final BeatCategoryView categoryView;

    public CategoryViewStateLambda(BeatCategoryView beatCategoryView) {
        super(0);
        this.categoryView = beatCategoryView;
    }

    /**
     * The loading state is set before the listener runs, so the listener sees the list already
     * loading; without a listener only the state changes.
     */
    @Override
    public Unit invoke() {
        ((BTStatePtrListLayout2) this.categoryView.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        BeatCategoryView.BeatCategoryListener mOnBeatCategoryListener = this.categoryView.getMOnBeatCategoryListener();
        if (mOnBeatCategoryListener != null) {
            mOnBeatCategoryListener.onDataCleared();
        }
        return Unit.INSTANCE;
    }
}
