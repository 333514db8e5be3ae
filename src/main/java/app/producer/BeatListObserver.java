/*
 * Reacts to each new beat list from the fragment's view model. It first ends any pending refresh
 * and load-more animations. It then picks the list's visible state (error, empty or content) from
 * the list size and the view model's failure flag, and hands the data to the adapter only in the
 * content case. Last, for a non-empty list, it sets whether more pages may still be loaded.
 */
package app.producer;

import kotlin.jvm.internal.Intrinsics;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import app.beat.list.BeatAdapter;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class BeatListObserver<T>
  implements Observer
{
  public final ProducerBeatFragment owner;

  public BeatListObserver(ProducerBeatFragment paramProducerBeatFragment)
  {
    owner = paramProducerBeatFragment;
  }
  
  @Override
  public void onChanged(Object value)
  {
    ArrayList beats = (ArrayList) value;
    BaseStateLayout.ViewState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
    ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
    ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
    // The error state appears only when loading failed and the list is empty; a failed load with
    // items falls through to the content branch.
    updateState:
    {
      if (owner.getViewModel().getLoadFailed())
      {
        if (beats.size() <= 0)
        {
          ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
          break updateState;
        }
      }
      else if (beats.size() <= 0)
      {
        ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
        break updateState;
      }
      ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(contentState);
      BeatAdapter beatAdapter = owner.adapter;
      // Kotlin non-null check on the emitted list; a null emission throws here.
      Intrinsics.checkNotNullExpressionValue(beats, "it");
      beatAdapter.setData(beats);
    }
    // For an empty list the no-more-data flag is left as it was.
    if (beats.size() > 0)
    {
      // With no further pages the footer is closed for good, and the return skips clearing the
      // flag below.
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
