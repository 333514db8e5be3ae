/*
 * Screen hosting two Flutter pages in a ViewPager2 that is linked to a tab bar. Each page is a
 * FlutterFragment on its own engine, opened at a plaza route carrying the current user's uid.
 * onCreate sets the layout, attaches the adapter and tab mediator, and adds a tab styler. It then
 * selects page 1 and back to 0, and multiplies the pager's paging touch slop by five so a swipe
 * needs a longer drag to start.
 */
package com.iqiyi.beat.feed;

import io.flutter.embedding.android.FlutterFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.widget.HookedTabLayout;

import app.feed.publish.FeedTabStyler;
import app.feed.publish.FeedTabTextProvider;
import app.feed.publish.FlutterFeedFragment;
import app.user.UserManager;
import app.util.AppUtils;

import java.util.HashMap;

final public class FeedInteractionActivity extends FlutterFeedFragment {

    public com.google.android.material.tabs.TabLayoutMediator tabLayoutMediator;
    public FeedInteractionActivity.FeedPagerAdapter pagerAdapter;

    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feed_interaction);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Lifecycle lifecycle = this.getLifecycle();
        // Fragments created by the adapter are owned by this screen's fragment manager and follow
        // its lifecycle.
        this.pagerAdapter = new FeedInteractionActivity.FeedPagerAdapter(fragmentManager, lifecycle);
        ViewPager2 viewPager = (ViewPager2) findCachedViewById(R.id.viewPager);
        FeedInteractionActivity.FeedPagerAdapter feedPagerAdapter = this.pagerAdapter;
        viewPager.setAdapter(feedPagerAdapter);
        // The adapter must be set first, because attach throws when the ViewPager2 has no adapter.
        // FeedTabTextProvider supplies each tab's text.
        tabLayoutMediator = new com.google.android.material.tabs.TabLayoutMediator((HookedTabLayout) findCachedViewById(R.id.frag_create_tab), (ViewPager2) findCachedViewById(R.id.viewPager), FeedTabTextProvider.INSTANCE);
        tabLayoutMediator.attach();
        TabLayout tabLayout = (HookedTabLayout) findCachedViewById(R.id.frag_create_tab);
        FeedTabStyler tabStyler = new FeedTabStyler();
        // addOnTabSelectedListener adds the styler only when it is not registered yet.
        tabLayout.addOnTabSelectedListener(tabStyler);
        ViewPager2 viewPager21 = (ViewPager2) findCachedViewById(R.id.viewPager);
        // Selects page 1 and then page 0, so the first page is current after the pager has passed
        // through a page change.
        viewPager21.setCurrentItem(1);
        ViewPager2 viewPager22;
        viewPager22 = (ViewPager2) findCachedViewById(R.id.viewPager);
        viewPager22.setCurrentItem(0);

        viewPager22 = (ViewPager2) findCachedViewById(R.id.viewPager);
        RecyclerView recyclerView = AppUtils.findRecyclerView(viewPager22);
        // If no RecyclerView is found inside the pager, the default touch slop stays.
        if (recyclerView != null) {
            ViewConfiguration configuration = ViewConfiguration.get(this);
            // For example, a scaled paging touch slop of 16 px becomes 80 px.
            AppUtils.setTouchSlop(recyclerView, configuration.getScaledPagingTouchSlop() * 5);
        }
    }

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public static final class FeedPagerAdapter extends FragmentStateAdapter {
        public int pageCount;

        public FeedPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            // Fixed at two pages, so createFragment only has to handle positions 0 and 1.
            this.pageCount = 2;
        }

        @Override
        public Fragment createFragment(int position) {
            String route;
            // Position 0 maps to type=4 and position 1 to type=5, with the uid appended. A user
            // with uid 123 on page 1 gets /plaza?type=5&uid=123.
            if (position == 0) {
                route = "/plaza?type=4&uid=";
            } else if (position == 1) {
                route = "/plaza?type=5&uid=";
            } else {
                throw new UnsupportedOperationException("fragment unsupported position " + position);
            }
            // Each page builds a new Flutter engine, which is attached to the host activity.
            FlutterFragment.NewEngineFragmentBuilder builder = new FlutterFragment.NewEngineFragmentBuilder();
            builder.initialRoute(route + UserManager.userInfo.getUid());
            builder.shouldAttachEngineToActivity(true);
            return builder.build();
        }

        @Override
        public int getItemCount() {
            return this.pageCount;
        }
    }
}
