/*
 * Drives the edit mode of the collected-beats list in the owner CollectFragment, chosen by mode.
 * Mode 2 turns selection mode on or off, and mode 1 selects or clears every item. Mode 0 sends a
 * single cancel-collection request for the selected items. All three modes work on the view
 * model's selectedList and the adapter's allSelected and selectionMode flags. Modes 1 and 2 change
 * these and call the fragment's updateChoiceButtons, and mode 0 reads the selection they leave
 * behind.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.tab.collect.widget.SwipeItemLayout;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;

import app.beat.collect.CollectFragment;
import app.beat.collect.CollectAdapter;
import app.beat.collect.CollectViewModel;


import java.util.Objects;

public final class CollectEditClickListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    /**
     * Cast to CollectFragment on each use. Its adapter, view model and cached views are read and
     * written directly.
     */
    public final Object owner;
    public final int mode;

    public CollectEditClickListener(int mode, Object owner) {
        super(1);
        this.owner = owner;
        this.mode= mode;
    }

    @Override
    public final kotlin.Unit invoke(View it) {
        switch (mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // The spinner's visibility works as a busy flag: while it is visible, repeated
                // taps start no second cancel request.
                boolean idle = ((ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.cancel_loading)).getVisibility() != View.VISIBLE;
                // While idle, the tap keeps the button's current label in cancelBtnText, blanks
                // the button, then shows and spins the loading image before the request is built.
                if (idle) {
                    // The rotate animation is loaded once on the first tap and reused by later
                    // taps.
                    if (((CollectFragment) owner).loadingAnimation == null) {
                        ((CollectFragment) owner).loadingAnimation = AnimationUtils.loadAnimation(((CollectFragment) owner).getContext(), R.anim.rotate_animation);
                    }

                    ((CollectFragment) owner).cancelBtnText = ((TextView) ((CollectFragment) owner)._$_findCachedViewById(R.id.cancel_collect_btn)).getText().toString();
                    ((TextView) ((CollectFragment) owner)._$_findCachedViewById(R.id.cancel_collect_btn)).setText("");
                    ((ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.cancel_loading)).setVisibility(View.VISIBLE);
                    ((ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.cancel_loading)).startAnimation(((CollectFragment) owner).loadingAnimation);

                    // Joins the selected beat ids with commas and cancels their collection in the background
                    CollectViewModel viewModel = ((CollectFragment) owner).getViewModel();
                    Objects.requireNonNull(viewModel);
                    // The ids are joined with commas. For example, selected ids 12, 7 and 30 give
                    // "12,7,30": the first id is written alone because the string is still empty
                    // at that point.
                    kotlin.jvm.internal.Ref.ObjectRef<String> beatIds = new kotlin.jvm.internal.Ref.ObjectRef<>();
                    beatIds.element = "";
                    for (BeatData data : viewModel.selectedList) {
                        beatIds.element = TextUtils.isEmpty(beatIds.element) ? String.valueOf(data.getBeatId())
                                : beatIds.element + "," + data.getBeatId();
                    }
                    // An empty selectedList builds an empty string, so cancelFavorite is not
                    // called.
                    if (!TextUtils.isEmpty(beatIds.element)) {
                        viewModel.cancelFavorite(beatIds.element);
                    }
                }

                return kotlin.Unit.INSTANCE;

            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");

                ImageView choice = (ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.choice_btn);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(choice, "choice_btn");
                ImageView choice2 = (ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.choice_btn);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(choice2, "choice_btn");
                // The select-all button flips to the opposite of its current selected state. Both
                // values are read from the same cached view.
                choice.setSelected(!choice2.isSelected());

                ImageView choice3 = (ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.choice_btn);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(choice3, "choice_btn");
                // A selected button replaces selectedList with every item in collectList. The list
                // is cleared first, so items already selected are not added twice. An unselected
                // button only empties the list.
                if (choice3.isSelected()) {

                    ((CollectFragment) owner).getViewModel().selectedList.clear();

                    ((CollectFragment) owner).getViewModel().selectedList.addAll(((CollectFragment) owner).getViewModel().collectList);
                } else {

                    ((CollectFragment) owner).getViewModel().selectedList.clear();

                }

                CollectAdapter adapter = ((CollectFragment) owner).adapter;
                ImageView selectbtn =  ((ImageView) ((CollectFragment) owner)._$_findCachedViewById(R.id.choice_btn));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectbtn, "choice_btn");
                // The adapter's allSelected copies the button state, and a full redraw applies it
                // to every row.
                adapter.allSelected = selectbtn.isSelected();
                adapter.notifyDataSetChanged();

                ((CollectFragment) owner).updateChoiceButtons();

                return kotlin.Unit.INSTANCE;

            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // allSelected is reset on every toggle, in either direction. selectionMode is read
                // once here, before any change, and that value decides the branch.
                CollectAdapter adapter2 = ((CollectFragment) owner).adapter;
                adapter2.allSelected = false;
                boolean selectionMode = adapter2.selectionMode;
                ConstraintLayout editArea = (ConstraintLayout) ((CollectFragment) owner)._$_findCachedViewById(R.id.edit_area);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editArea, "edit_area");
                // Leaving selection mode hides the edit area and drops the selection. It also
                // turns pull-to-refresh and load-more back on, restores the administration label
                // and reattaches the swipe touch listener.
                if (selectionMode) {
                    editArea.setVisibility(View.GONE);

                    ((CollectFragment) owner).getViewModel().selectedList.clear();
                    ((CollectFragment) owner).updateChoiceButtons();

                    ((BTStatePtrListLayout2) ((CollectFragment) owner)
                            ._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().setEnableRefresh(true);
                    (((BTStatePtrListLayout2) ((CollectFragment) owner)
                            ._$_findCachedViewById(R.id.statePtrList)).getPtrLayout()).setEnableLoadMore(true);
                    TextView administration = (TextView) ((CollectFragment) owner)._$_findCachedViewById(R.id.administration);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(administration, "administration");
                    administration.setText(((CollectFragment) owner).getString(R.string.administration));
                    RecyclerView recyclerView = ((BTStatePtrListLayout2) ((CollectFragment) owner)
                            ._$_findCachedViewById(R.id.statePtrList)).getRecyclerView();
                    SwipeItemLayout.OnSwipeItemTouchListener touchListener = ((CollectFragment) owner).swipeTouchListener;

                    // If swipeTouchListener is null, UninitializedPropertyAccessException is
                    // thrown, so the fragment must set it before this button is clicked.
                    if (touchListener != null) {
                        recyclerView.addOnItemTouchListener(touchListener);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mOnSwipeItemTouchListener");
                        throw null;
                    }

                } else {
                    // Entering selection mode shows the edit area and turns off refresh and
                    // load-more. It also relabels the administration button with the cancel string
                    // and detaches the swipe touch listener from the list.
                    editArea.setVisibility(View.VISIBLE);

                    ((CollectFragment) owner).updateChoiceButtons();
                    ((BTStatePtrListLayout2) ((CollectFragment) owner)
                            ._$_findCachedViewById(R.id.statePtrList)).getPtrLayout().setEnableRefresh(false);
                    (((BTStatePtrListLayout2) ((CollectFragment) owner)
                            ._$_findCachedViewById(R.id.statePtrList)).getPtrLayout()).setEnableLoadMore(false);
                    TextView administration = (TextView) ((CollectFragment) owner)._$_findCachedViewById(R.id.administration);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(administration, "administration");
                    administration.setText(((CollectFragment) owner).getString(R.string.cancel));
                    RecyclerView recyclerView = ((BTStatePtrListLayout2) ((CollectFragment) owner)
                            ._$_findCachedViewById(R.id.statePtrList)).getRecyclerView();
                    SwipeItemLayout.OnSwipeItemTouchListener touchListener = ((CollectFragment) owner).swipeTouchListener;

                    if (touchListener != null) {
                        recyclerView.removeOnItemTouchListener(touchListener);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mOnSwipeItemTouchListener");
                        throw null;
                    }
                }

                CollectAdapter adapter3 = ((CollectFragment) owner).adapter;
                // The adapter flag is set to the opposite of the value read before the branch, and
                // the list redraws only if the flag actually changes. For example, reading false
                // sets it to true and redraws the rows in selection mode.
                if (adapter3.selectionMode != !selectionMode) {
                    adapter3.selectionMode = !selectionMode;
                    adapter3.notifyDataSetChanged();
                }

                return kotlin.Unit.INSTANCE;

            // Modes other than 0, 1 and 2 throw a NullPointerException through throw null.
            default:
                throw null;
        }

    }
}
