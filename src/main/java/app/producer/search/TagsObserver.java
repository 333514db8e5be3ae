/*
 * Fills the fragment's category view from the loaded categories: entries 0 to 3 give their tags to
 * category slots 1 to 4.
 */
package app.producer.search;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.CateGoryItemData;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import java.util.ArrayList;

public final class TagsObserver<T> implements androidx.lifecycle.Observer<ArrayList<CateGoryItemData>> {
    public final BeatSearchFragment fragment;

    public TagsObserver(BeatSearchFragment beatSearchFragment) {
        this.fragment = beatSearchFragment;
    }

    @Override
    public final void onChanged(ArrayList<CateGoryItemData> arrayList) {
        // Expects at least four entries, since get throws IndexOutOfBoundsException with fewer;
        // entries after the fourth are ignored.
        ArrayList<CateGoryItemData> it = arrayList;
        ((BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view)).addCategoryData(it.get(0).getTags(), 1);
        ((BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view)).addCategoryData(it.get(1).getTags(), 2);
        ((BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view)).addCategoryData(it.get(2).getTags(), 3);
        ((BeatCategoryView) this.fragment.findCachedView(R.id.beat_category_view)).addCategoryData(it.get(3).getTags(), 4);
    }
}
