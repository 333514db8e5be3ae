/*
 * Handles the two filter-drawer buttons of MainActivity, chosen by id, and the receiver must be a
 * MainActivity. Id 0 clears the chosen flag of the tags in the view model's category list,
 * refreshes the presenter adapter and closes the drawer. Id 1 finds the fragment showing in the
 * main ViewPager2 and, if it implements FilterListener, passes it the view model's current filter
 * selection. Both branches end by closing the end-side drawer, whether or not anything else ran.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.api.BeatViewModel;
import app.api.FilterListener;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.BeatCategory;
import com.iqiyi.beat.main.model.BeatCategoryData;
import com.iqiyi.beat.main.model.BeatTag;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilterResetClick extends Lambda<Unit> implements Function1<View, Unit> {

    public final int id;

    public final Object receiver;

    @Override
    public final Unit invoke(View view) {
        int which = this.id;
        if (which != 0) {
            if (which != 1) {
                throw null;
            }
            // Id 1 applies the current selection to the page being shown.
            MainActivity mainActivity = (MainActivity) this.receiver;
            FragmentStateAdapter fragmentStateAdapter = mainActivity.pagerAdapter;
            // Without a pager adapter no page can be looked up, so only the drawer is closed.
            if (fragmentStateAdapter != null) {
                // Any exception from the page lookup or from the callback is swallowed, so the
                // drawer below is closed either way.
                try {
                    FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                    MainActivity pagerOwner = (MainActivity) this.receiver;
                    // FragmentStateAdapter tags each page fragment with "f" followed by its item
                    // id, so for a current item whose id is 2 the lookup tag is "f2".
                    StringBuilder sb = new StringBuilder();
                    sb.append('f');
                    ViewPager2 viewPager2 = (ViewPager2) pagerOwner.findViewCached(R.id.mViewPager);
                    sb.append(fragmentStateAdapter.getItemId(viewPager2.getCurrentItem()));
                    Fragment page = supportFragmentManager.findFragmentByTag(sb.toString());
                    // A page that is missing or isn't a FilterListener gets no callback.
                    if (page instanceof FilterListener) {
                        FilterListener filterListener = (FilterListener) page;
                        BeatViewModel viewModel = ((MainActivity) this.receiver).getViewModel();
                        // The chosen tags of each category, the bpm range by name and the sort id.
                        filterListener.onFilterApplied(viewModel.getStyleTagIds(), viewModel.getMotionTagIds(),
                                viewModel.getAuthorizationTagIds(), viewModel.getNoteNameTagId(),
                                viewModel.getKeySignatureTagId(), viewModel.getModeTagId(),
                                viewModel.getBpmTagName(), viewModel.getSortTagId());
                    }
                } catch (Exception unused) {
                }
            }
            ((DrawerLayout) ((MainActivity) this.receiver).findViewCached(R.id.drawer_layout)).closeDrawer(Gravity.END);
            return Unit.INSTANCE;
        }
        // Id 0 resets the filter by clearing the chosen flag on tags; the category and tag lists
        // themselves are kept.
        MainActivity activity = (MainActivity) this.receiver;
        int defaultTab = MainActivity.DEFAULT_TAB_INDEX;
        for (BeatCategoryData beatCategoryData : activity.getViewModel().categoryList) {
            // For sort, style, motion, bpm and authorization data only the first BeatCategory's
            // tags are cleared. The checks are separate ifs, so data matching several flags is
            // cleared once per match.
            if (beatCategoryData.isSort()) {
                Iterator<BeatTag> sortTags = beatCategoryData.getCategories().get(0).getTags().iterator();
                while (sortTags.hasNext()) {
                    sortTags.next().setChoiced(false);
                }
            }
            if (beatCategoryData.isStyle()) {
                Iterator<BeatTag> styleTags = beatCategoryData.getCategories().get(0).getTags().iterator();
                while (styleTags.hasNext()) {
                    styleTags.next().setChoiced(false);
                }
            }
            if (beatCategoryData.isMotion()) {
                Iterator<BeatTag> motionTags = beatCategoryData.getCategories().get(0).getTags().iterator();
                while (motionTags.hasNext()) {
                    motionTags.next().setChoiced(false);
                }
            }
            if (beatCategoryData.isBpm()) {
                Iterator<BeatTag> bpmTags = beatCategoryData.getCategories().get(0).getTags().iterator();
                while (bpmTags.hasNext()) {
                    bpmTags.next().setChoiced(false);
                }
            }
            if (beatCategoryData.isAuthorization()) {
                Iterator<BeatTag> authorizationTags = beatCategoryData.getCategories().get(0).getTags().iterator();
                while (authorizationTags.hasNext()) {
                    authorizationTags.next().setChoiced(false);
                }
            }
            // Key data clears the tags of every BeatCategory it holds, not only the first.
            if (beatCategoryData.isKey()) {
                Iterator<BeatCategory> keyCategories = beatCategoryData.getCategories().iterator();
                while (keyCategories.hasNext()) {
                    Iterator<BeatTag> keyTags = keyCategories.next().getTags().iterator();
                    while (keyTags.hasNext()) {
                        keyTags.next().setChoiced(false);
                    }
                }
            }
        }
        MainActivity owner = (MainActivity) this.receiver;
        BaseExpandableListAdapter adapter = owner.presenter;
        // The adapter is told the data changed so the list redraws the now unchosen tags; a null
        // presenter just skips the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((DrawerLayout) owner.findViewCached(R.id.drawer_layout)).closeDrawer(Gravity.END);
        return Unit.INSTANCE;
    }

    public FilterResetClick(int id, Object receiver) {
        super(1);
        this.id = id;
        this.receiver = receiver;
    }
}
