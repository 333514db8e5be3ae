/*
 * Reacts to TabLayout tab events on MainActivity, chosen by id. Id 1 records the selected tab
 * position in currentTab and sends a page pingback for tabs that have a name. It then moves the
 * main ViewPager2 to that position without animation and calls onDone on the shown page if it is a
 * DoneCallback. Id 0 ignores the tab and calls reset on the shown page if it is Resettable. Both
 * find the shown page through the "f" plus item id tag that FragmentStateAdapter gives its
 * fragments.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.api.DoneCallback;
import app.api.Resettable;
import app.display.stats.PingbackReporter;
import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TabSelectedHandler extends Lambda<Unit> implements Function1<TabLayout.Tab, Unit> {

    public final int id;

    public final Object receiver;

    @Override
    public final Unit invoke(TabLayout.Tab tab) {
        int which = this.id;
        if (which != 0) {
            if (which != 1) {
                throw null;
            }
            MainActivity mainActivity = (MainActivity) this.receiver;
            int position = tab.getPosition();
            // currentTab is written first because the name lookup and the pager move below both
            // read it back from the activity.
            mainActivity.currentTab = position;
            String pageName = "";
            int currentTab = ((MainActivity) this.receiver).currentTab;
            // Only positions 1, 3 and 4 have a page name; for example position 3 gives
            // "my_collection". Positions 0 and 2, and any other, keep the empty name and send no
            // pingback.
            if (currentTab != 0) {
                if (currentTab != 1) {
                    if (currentTab != 2) {
                        if (currentTab == 3) {
                            pageName = "my_collection";
                        } else if (currentTab == 4) {
                            pageName = "my_profile";
                        }
                    }
                } else {
                    pageName = "beatlist";
                }
            }
            if (!TextUtils.isEmpty(pageName)) {
                PingbackReporter.INSTANCE.sendPage(pageName, "22", "", "", "", "", "", "", "", "");
            }
            ViewPager2 viewPager2 = (ViewPager2) ((MainActivity) this.receiver).findViewCached(R.id.mViewPager);
            int tabIndex = ((MainActivity) this.receiver).currentTab;
            // The pager is moved before the page lookup, so getCurrentItem there returns the new
            // position and onDone goes to the page just selected.
            viewPager2.setCurrentItem(tabIndex, false);
            MainActivity owner = (MainActivity) this.receiver;
            FragmentStateAdapter fragmentStateAdapter = owner.pagerAdapter;
            if (fragmentStateAdapter != null) {
                // Any exception from the lookup or from the callback is swallowed, and the handler
                // still returns normally.
                try {
                    FragmentManager supportFragmentManager = owner.getSupportFragmentManager();
                    MainActivity pagerOwner = (MainActivity) this.receiver;
                    StringBuilder sb = new StringBuilder();
                    sb.append('f');
                    ViewPager2 currentPager = (ViewPager2) pagerOwner.findViewCached(R.id.mViewPager);
                    sb.append(fragmentStateAdapter.getItemId(currentPager.getCurrentItem()));
                    Fragment page = supportFragmentManager.findFragmentByTag(sb.toString());
                    if (page instanceof DoneCallback) {
                        ((DoneCallback) page).onDone();
                    }
                } catch (Exception unused) {
                }
            }
            return Unit.INSTANCE;
        }
        MainActivity activity = (MainActivity) this.receiver;
        FragmentStateAdapter adapter = activity.pagerAdapter;
        // Without a pager adapter nothing is reset. For a current item with id 2 the lookup tag is
        // "f2", and a missing page or one that isn't Resettable is left alone.
        if (adapter != null) {
            try {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                MainActivity pagerOwner = (MainActivity) this.receiver;
                StringBuilder tagBuilder = new StringBuilder();
                tagBuilder.append('f');
                ViewPager2 pager = (ViewPager2) pagerOwner.findViewCached(R.id.mViewPager);
                tagBuilder.append(adapter.getItemId(pager.getCurrentItem()));
                Fragment currentFragment = fragmentManager.findFragmentByTag(tagBuilder.toString());
                if (currentFragment instanceof Resettable) {
                    ((Resettable) currentFragment).reset();
                }
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }

    public TabSelectedHandler(int id, Object receiver) {
        super(1);
        this.id = id;
        this.receiver = receiver;
    }
}
