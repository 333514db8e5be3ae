/*
 * Handles the result of a cancel-collect request. It restores the cancel button label saved in the
 * fragment, stops and hides the loading spinner, and then branches on the result. On success it
 * either drops the cancelled beats from the view model's lists or, if every loaded beat was
 * selected, reloads the list. On failure it shows a toast. It reads and clears the fragment's
 * cancelBtnText, and it changes the view model's selectedList and beatDataList, which the fragment
 * and adapter also use.
 */
package app.beat.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.ui.util.CommonUtils;

public final class CollectChangeObserver<T> implements Observer {
    public final CollectFragment fragment;

    public CollectChangeObserver(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The observed value is a Boolean that says whether the cancel succeeded. A null value
        // makes the check before the branch throw.
        Boolean it = (Boolean) o;
        TextView cancel_collect_btn2 = (TextView) this.fragment._$_findCachedViewById(R.id.cancel_collect_btn);
        Intrinsics.checkNotNullExpressionValue(cancel_collect_btn2, "cancel_collect_btn");
        cancel_collect_btn2.setText(this.fragment.cancelBtnText);
        // The label saved before the request goes back on the button. It is then emptied so a
        // later result cannot show it again.
        final CollectFragment fragment = this.fragment;
        fragment.cancelBtnText = "";
        ((ImageView) fragment._$_findCachedViewById(R.id.cancel_loading)).clearAnimation();
        ImageView cancel_loading = (ImageView) this.fragment._$_findCachedViewById(R.id.cancel_loading);
        Intrinsics.checkNotNullExpressionValue(cancel_loading, "cancel_loading");
        cancel_loading.setVisibility(View.GONE);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (it) {
            // Fewer selected than loaded means some beats survive, so the list is pruned here
            // without a refetch. For example, 2 selected of 5 loaded leaves 3.
            if (this.fragment.getViewModel().selectedList.size() < this.fragment.getViewModel().beatDataList.size()) {
                CollectViewModel viewModel = this.fragment.getViewModel();
                // Keep only the beats that were not cancelled.
                ArrayList remainingList = new ArrayList<>();
                for (BeatData data : viewModel.beatDataList) {
                    int size = viewModel.selectedList.size();
                    boolean found = false;
                    // Each loaded beat is compared with every selected beat through isSameBeat.
                    // The cost grows as loaded times selected.
                    for (int index = 0; index < size; index++) {
                        Object selected = viewModel.selectedList.get(index);
                        Intrinsics.checkNotNullExpressionValue(selected, "cancelList[index]");
                        if (data.isSameBeat((BeatData) selected)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        remainingList.add(data);
                    }
                }
                // The selection is emptied and beatDataList is refilled in place. Any holder of
                // that same list object then sees the pruned contents.
                viewModel.selectedList.clear();
                viewModel.beatDataList.clear();
                viewModel.beatDataList.addAll(remainingList);
                ((TextView) this.fragment._$_findCachedViewById(R.id.administration)).performClick();
                this.fragment.adapter.setData(this.fragment.getViewModel().beatDataList);
            } else {
                ((TextView) this.fragment._$_findCachedViewById(R.id.administration)).performClick();
                ((BTStatePtrListLayout2) this.fragment._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
                // Every loaded beat was cancelled, so the list goes to its loading state and is
                // fetched again with the same true flag that onRefresh passes.
                this.fragment.getViewModel().getMyBeats(true);
            }
        } else {
            // A false result leaves both lists and the selection untouched and only shows the
            // failure message.
            Fragment host = this.fragment;
            CommonUtils.showToast(host.getContext(), host.getString(R.string.cancle_collect_failed));
        }

    }
}
