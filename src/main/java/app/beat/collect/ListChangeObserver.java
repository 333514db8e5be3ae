/*
 * Renders each list the view model publishes. It first ends any pending refresh and load-more
 * animations. It then picks an error, empty or content state from the list size and the view
 * model's loadFailed flag, and shows the administration control only when there is content. Last,
 * for a non-empty list, it turns load-more off or on according to hasMore.
 */
package app.beat.collect;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListChangeObserver<T> implements Observer {
   public final CollectFragment fragment;

   public ListChangeObserver(CollectFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(Object o) {
      // The value is the beat list for the current screen. Its size alone decides between empty,
      // error and content.
      ArrayList it = (ArrayList) o;
      BaseStateLayout.ViewState.ContentState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
      ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
      ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
      // Every path that leaves this block early has set a non-content state. Falling through to
      // its end shows the content.
      showState: {
         BTStatePtrListLayout2 layout;
         BaseStateLayout.ViewState state;
         if (this.fragment.getViewModel().loadFailed) {
            // A failed load with an empty list shows the error state. A failed load that still has
            // items falls through and shows those items as content.
            if (it.size() <= 0) {
               TextView admin = (TextView) this.fragment._$_findCachedViewById(R.id.administration);
               Intrinsics.checkNotNullExpressionValue(admin, "administration");
               admin.setVisibility(View.GONE);
               layout = (BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList);
               state = BaseStateLayout.ViewState.ErrorState.INSTANCE;
               layout.setState(state);
               break showState;
            }
         } else if (it.size() <= 0) {
            TextView admin = (TextView) this.fragment._$_findCachedViewById(R.id.administration);
            Intrinsics.checkNotNullExpressionValue(admin, "administration");
            admin.setVisibility(View.GONE);
            layout = (BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList);
            state = BaseStateLayout.ViewState.EmptyState.INSTANCE;
            layout.setState(state);
            break showState;
         }
         TextView admin = (TextView) this.fragment._$_findCachedViewById(R.id.administration);
         Intrinsics.checkNotNullExpressionValue(admin, "administration");
         admin.setVisibility(View.VISIBLE);
         ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).setState(contentState);
         // The adapter is given the list published by the view model.
         CollectAdapter adapter = this.fragment.adapter;
         Intrinsics.checkNotNullExpressionValue(it, "it");
         adapter.setData(it);
      }
      // Empty lists skip this step, so the footer's no-more-data flag is left as it was.
      if (it.size() > 0) {
         if (!this.fragment.getViewModel().hasMore) {
            ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
         } else {
            ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
         }
      }
   }

}
