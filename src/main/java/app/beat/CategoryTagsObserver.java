/*
 * Feeds the tags of the first four category groups from the view model into BeatCategoryView, as
 * slots 1 to 4 in list order.
 */
package app.beat;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.CateGoryItemData;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import java.util.ArrayList;

public final class CategoryTagsObserver<T> implements Observer {

    public final BeatFragment fragment;

    public CategoryTagsObserver(BeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // The list must hold at least four entries, or get throws IndexOutOfBoundsException. Any
        // entries past the fourth are ignored.
        ArrayList data = (ArrayList) value;
        ((BeatCategoryView) fragment.findCachedView(R.id.beat_category_view)).addCategoryData(
                ((CateGoryItemData) data.get(0)).getTags(), 1);
        ((BeatCategoryView) fragment.findCachedView(R.id.beat_category_view)).addCategoryData(
                ((CateGoryItemData) data.get(1)).getTags(), 2);
        ((BeatCategoryView) fragment.findCachedView(R.id.beat_category_view)).addCategoryData(
                ((CateGoryItemData) data.get(2)).getTags(), 3);
        ((BeatCategoryView) fragment.findCachedView(R.id.beat_category_view)).addCategoryData(
                ((CateGoryItemData) data.get(3)).getTags(), 4);
    }
}
