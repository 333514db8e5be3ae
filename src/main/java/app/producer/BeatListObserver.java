package app.producer;

import kotlin.jvm.internal.Intrinsics;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import app.beat.list.BeatAdapter;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

/**
 * Maps each list emission to the layout state and updates refresh and load-more controls.
 */
public final class BeatListObserver<T>
  implements Observer
{
  public final ProducerBeatFragment owner;

  public BeatListObserver(ProducerBeatFragment paramProducerBeatFragment)
  {
    owner = paramProducerBeatFragment;
  }
  
  @Override
  public void onChanged(Object paramObject)
  {
    ArrayList paramArrayList = (ArrayList) paramObject;
    BaseStateLayout.ViewState localViewState = BaseStateLayout.ViewState.ContentState.INSTANCE;
    ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
    ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
    updateState:
    {
      if (owner.getViewModel().getLoadFailed())
      {
        // A failed load with an empty list shows the error view; a failure with existing items
        // still shows the content.
        if (paramArrayList.size() <= 0)
        {
          ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
          break updateState;
        }
      }
      else if (paramArrayList.size() <= 0)
      {
        ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
        break updateState;
      }
      ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(localViewState);
      BeatAdapter beatAdapter = owner.adapter;
      Intrinsics.checkNotNullExpressionValue(paramArrayList, "it");
      beatAdapter.setData(paramArrayList);
    }
    // Footer state is touched only when items exist: no more pages finishes loading and marks
    // no-more-data, otherwise no-more-data is cleared.
    if (paramArrayList.size() > 0)
    {
      if (!owner.getViewModel().getHasMore())
      {
        ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
        ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().setNoMoreData(true);
        return;
      }
      ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
    }
  }
}
