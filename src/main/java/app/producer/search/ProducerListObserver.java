/*
 * Turns each new producer list from the search view model into the owner fragment's list screen.
 * It stops both the refresh and load-more indicators, then picks an error, empty or content state.
 * It hands the list to the fragment's adapter and sets whether more pages can load. The outcome
 * depends on the view model's load-failed and has-more flags as they stand when the list is
 * delivered.
 */
package app.producer.search;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import java.util.ArrayList;

public final class ProducerListObserver<T> implements androidx.lifecycle.Observer {

    public final ProducerSearchFragment owner;

    public ProducerListObserver(ProducerSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        // The observed value is cast to ArrayList without a check, so any other type would throw
        // ClassCastException here.
        ArrayList resultList = (ArrayList)data;
        //状态恢复到内容页
        BaseStateLayout.ViewState viewState = BaseStateLayout.ViewState.ContentState.INSTANCE;
        ((BTStatePtrListLayout2) this.owner.findCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
        ((BTStatePtrListLayout2) this.owner.findCachedView(R.id.statePtrList)).getPtrLayout().finishRefresh(true);

        // A failed load that still has rows falls through and keeps showing the content with those
        // rows. Only a failed load with nothing to show gets the error page.
        if (this.owner.getViewModel().getLoadFailed()) {
            //加载列表失败，如果当前列表无数据，则显示错误页
            if (resultList.size() <= 0) {
                ((BTStatePtrListLayout2)this.owner.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
                return;
            }
        }
        else {
            //没有数据时显示空页面
            if (resultList.size() <= 0) {
                ((BTStatePtrListLayout2)this.owner.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
                return;
            }
        }

        ((BTStatePtrListLayout2)this.owner.findCachedView(R.id.statePtrList)).setState(viewState);
        this.owner.adapter.updateDataList(resultList);
        if (resultList.size() > 0) {
            // With no more pages, the footer is marked finished so load-more stops firing.
            // Otherwise the no-more-data flag is reset, which reopens paging after an earlier last
            // page.
            if (!this.owner.getViewModel().getHasMore()) {
                ((BTStatePtrListLayout2)this.owner.findCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
            }
            else {
                ((BTStatePtrListLayout2)this.owner.findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
            }
        }
    }
}
