package unnamed;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatCategory;
import com.iqiyi.beat.main.model.BeatCategoryData;
import com.iqiyi.beat.main.model.BeatTag;
import com.iqiyi.beat.widgets.BeatFilterPopView;

import java.util.ArrayList;

import app.api.BeatViewModel;
import app.api.ChoiceExpandableAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The two buttons of the beat filter drawer: type 0 resets the choice (no tag chosen, the BPM
 * range back to "0-300", the list refilled), type 1 hands the chosen filter to the drawer's
 * listener and closes the drawer. Other types throw.
 */
public final class FilterClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int type;
    public final BeatFilterPopView popView;

    public FilterClickListener(int type, BeatFilterPopView popView) {
        super(1);
        this.type = type;
        this.popView = popView;
    }

    @Override
    public Unit invoke(View view) {
        switch (type) {
            case 0:
                reset();
                return Unit.INSTANCE;
            case 1:
                BeatFilterPopView.IBeatFilterPopView listener = popView.getIBeatFilterPopView();
                if (listener != null) {
                    listener.onFilterChanged(popView.getSearchAuthorizationTagId(), popView.getSearchModeTagId(),
                            popView.getSearchMotionTagId(), popView.getBpmTagName(), popView.getSearchPitchNameTagId(),
                            popView.getSearchSignatureTagId(), popView.getSearchStyleTagId(), popView.getSearchOrderProperty());
                }
                popView.dismiss();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    /** The drawer shows the view model's category list, so the choice is cleared there. */
    private void reset() {
        BeatViewModel viewModel = popView.getBeatViewModel().get();
        if (viewModel == null) {
            return;
        }
        ArrayList<BeatCategoryData> categories = viewModel.categoryList;
        for (BeatCategoryData data : categories) {
            for (BeatCategory category : data.getCategories()) {
                for (BeatTag tag : category.getTags()) {
                    tag.setChoiced(false);
                }
            }
        }
        popView.setBpmTagName("0-300");
        ExpandableListAdapter adapter = ((ExpandableListView) popView.findViewById(R.id.expandable_list_view)).getExpandableListAdapter();
        if (adapter instanceof ChoiceExpandableAdapter) {
            ((ChoiceExpandableAdapter) adapter).setData(categories, false);
        }
    }
}
