/*
 * Updates the brand-area activity's pull-to-refresh list whenever its view model emits a new brand
 * list. Each update first ends any pending refresh and load-more animations and then picks a
 * state. It shows the error state when the load failed and nothing came back, and the empty state
 * when the load succeeded with nothing. Otherwise it shows the content state and hands the list to
 * the search-brand adapter. For a non-empty list it also sets the footer's no-more-data flag from
 * the view model's hasMore.
 */
package app.brand;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandAreaActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import java.util.ArrayList;

import app.device.util.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BrandAreaListObserver<T> implements Observer {

    public final BrandAreaActivity activity;

    public BrandAreaListObserver(BrandAreaActivity brandAreaActivity) {
        this.activity = brandAreaActivity;
    }

    @Override
    public void onChanged(Object value) {
        // The cast is unchecked, so a value of another type throws ClassCastException here, and a
        // null value throws at the size check below.
        ArrayList it = (ArrayList) value;
        BaseStateLayout.ViewState.ContentState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
        ((BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
        ((BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
        BrandAreaActivity.SearchBrandAdapter searchBrandAdapter;
        ArrayList newList;
        BTStatePtrListLayout2 layout;
        BaseStateLayout.ViewState state;
        // A failure only changes the outcome when the list is empty; a failed load that still
        // returned items shows them as content, just like a success.
        if (activity.getViewModel().getLoadFailed()) {
            if (it.size() <= 0) {
                layout = (BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList);
                state = BaseStateLayout.ViewState.ErrorState.INSTANCE;
                layout.setState(state);
            } else {
                ((BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList)).setState(contentState);
                searchBrandAdapter = activity.mSearchBrandAdapter;
                // The activity must set its adapter before the first emission, otherwise this
                // throws.
                if (searchBrandAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBrandAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Intrinsics.checkNotNullParameter(it, "list");
                if (DeviceUtils.isEmpty(it)) {
                    newList = new ArrayList<>();
                } else {
                    // The adapter receives the incoming list object itself, not a copy.
                    newList = it;
                }
                searchBrandAdapter.list = newList;
                // The whole list is redrawn because its reference was swapped wholesale.
                searchBrandAdapter.notifyDataSetChanged();
            }
        } else if (it.size() <= 0) {
            layout = (BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList);
            state = BaseStateLayout.ViewState.EmptyState.INSTANCE;
            layout.setState(state);
        } else {
            ((BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList)).setState(contentState);
            searchBrandAdapter = activity.mSearchBrandAdapter;
            if (searchBrandAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSearchBrandAdapter");
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(it, "it");
            Intrinsics.checkNotNullParameter(it, "list");
            if (DeviceUtils.isEmpty(it)) {
                newList = new ArrayList<>();
            } else {
                newList = it;
            }
            searchBrandAdapter.list = newList;
            searchBrandAdapter.notifyDataSetChanged();
        }
        // Empty results skip this, so the footer's no-more-data flag keeps its previous value.
        if (it.size() > 0) {
            if (!activity.getViewModel().getHasMore()) {
                ((BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
            } else {
                ((BTStatePtrListLayout2) activity.findViewById(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
            }
        }
    }
}
