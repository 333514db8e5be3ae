/*
 * Builds a two-page, horizontally swiping pager of producer lists with a tab strip kept in step
 * with it. The constructor makes both ProducerAdapter instances and inflates the layout, then
 * hands the adapters to ProducerPagerAdapter. ProducerPagerAdapter gives each page its own
 * horizontal RecyclerView backed by one of them. A TabLayoutMediator links the tab strip to the
 * pager and a BoldTabListener reacts to tab selection. The adapters are public and final, so
 * callers fill the lists through them while the pager only hosts them. findCachedView memoizes
 * view lookups by id for the setup code.
 */
package com.iqiyi.beat.main.tab.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.widget.HookedTabLayout;

import app.tipdialog.SpaceItemDecoration;
import app.recommend.BoldTabListener;
import app.recommend.ExcellentTabConfigurator;
import app.recommend.ProducerAdapter;
import app.util.AppUtils;
import app.common.util.ScreenUtils;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

public final class ExcellentProducerView extends ConstraintLayout {

    public final ProducerAdapter firstProducerAdapter;
    public final ProducerAdapter secondProducerAdapter;
    public ProducerPagerAdapter pagerAdapter;
    public TabLayoutMediator tabMediator;
    /**
     * Maps view id to the view found for it; created lazily by findCachedView.
     */
    public HashMap viewCache;

    /**
     * A hit returns the cached view. A miss calls findViewById and stores the result, even null. A
     * stored null reads back as a miss, so an id not in the layout is searched again on every
     * call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public ExcellentProducerView(Context context) {
        this(context, null);
    }

    public ExcellentProducerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExcellentProducerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ProducerAdapter producerAdapter = new ProducerAdapter();
        this.firstProducerAdapter = producerAdapter;
        ProducerAdapter producerAdapter2 = new ProducerAdapter();
        this.secondProducerAdapter = producerAdapter2;
        // Must run before any findCachedView call, because the pager and tab views only exist once
        // the layout is inflated into this view.
        LayoutInflater.from(context).inflate(R.layout.excellent_beat_producer_view, this);
        ProducerPagerAdapter producerPagerAdapter = new ProducerPagerAdapter(context, producerAdapter, producerAdapter2);
        this.pagerAdapter = producerPagerAdapter;
        ViewPager2 viewPager2 = (ViewPager2) findCachedView(R.id.producer_viewpager);
        viewPager2.setAdapter(producerPagerAdapter);
        // The mediator must be attached after the pager has its adapter, since it builds one tab
        // per adapter item, two here.
        this.tabMediator = new TabLayoutMediator((HookedTabLayout) findCachedView(R.id.producer_tab), (ViewPager2) findCachedView(R.id.producer_viewpager), ExcellentTabConfigurator.INSTANCE);
        this.tabMediator.attach();
        TabLayout tabLayout = (HookedTabLayout) findCachedView(R.id.producer_tab);
        BoldTabListener tabListener = new BoldTabListener();
        // Register the tab listener only once (the tab layout skips a listener it already holds)
        tabLayout.addOnTabSelectedListener(tabListener);
        ViewPager2 viewPager22 = (ViewPager2) findCachedView(R.id.producer_viewpager);
        // Going to page 1 and then back to 0 gives two real page changes, which the mediator turns
        // into tab selections, so the listener above sees tab 0 being selected. A single
        // setCurrentItem(0) on a pager already at 0 would change nothing.
        viewPager22.setCurrentItem(1);
        ViewPager2 viewPager23 = (ViewPager2) findCachedView(R.id.producer_viewpager);
        viewPager23.setCurrentItem(0);
        ViewPager2 viewPager24 = (ViewPager2) findCachedView(R.id.producer_viewpager);
        // Can return null, in which case the slop is left at the platform default.
        RecyclerView findRecyclerView = AppUtils.findRecyclerView(viewPager24);
        if (findRecyclerView != null) {
            // Raise the pager's touch slop so horizontal swipes switch pages less eagerly
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            // For example, a paging slop of 16 px becomes 80 px.
            AppUtils.setTouchSlop(findRecyclerView, viewConfiguration.getScaledPagingTouchSlop() * 5);
        }
    }

    /**
     * Serves exactly two pages, each a RecyclerView wired at creation to firstAdapter or
     * secondAdapter.
     */
    public static final class ProducerPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ProducerAdapter firstAdapter;
        public ProducerAdapter secondAdapter;

        public ProducerPagerAdapter(Context context, ProducerAdapter producerAdapter, ProducerAdapter producerAdapter2) {
            this.context = context;
            this.firstAdapter = producerAdapter;
            this.secondAdapter = producerAdapter2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView recyclerView = new RecyclerView(this.context);
            // Orientation 0 is horizontal, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
            recyclerView.setAdapter(i == 0 ? this.firstAdapter : this.secondAdapter);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(13), ScreenUtils.dpToPx(13), 0, 0, 50));
            return new ProducerViewHolder(recyclerView, recyclerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }
    }
}
