package org.velreren.basecore.widget.ptr.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout.PtrStatus;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PtrSimpleViewPager2Test {
    PtrSimpleViewPager2 layout;
    int refreshes, loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PtrSimpleViewPager2(activity);
        layout.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        layout.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(layout, new ViewGroup.LayoutParams(1080, 1920));
        ShadowLooper.idleMainLooper();
        layout.atTop = true;
        layout.atBottom = true;
    }

    void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 500, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullPastTheHeaderRefreshesAndStopPutsTheListBack() {
        drag(200, 900);
        settle();
        assertEquals(PtrStatus.PTR_STATUS_REFRESHING, layout.getStatus());
        assertEquals(1, refreshes);
        // the header holds its refresh offset while the data comes in
        assertEquals(layout.mIndicator.offsetToRefresh, layout.mIndicator.currentPos);
        assertEquals(layout.mIndicator.currentPos, layout.mContentView.getTop());
        assertTrue(layout.mRefreshView instanceof org.velreren.basecore.widget.ptr.header.HeaderView);

        layout.stop();
        settle();
        assertEquals(PtrStatus.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(0, layout.mContentView.getTop());
    }

    @Test
    public void shortPullGoesBackWithoutRefreshingAndPullUpLoadsMore() {
        drag(200, 260);
        settle();
        assertEquals(PtrStatus.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(0, refreshes);

        drag(1500, 800);
        settle();
        assertEquals(PtrStatus.PTR_STATUS_LOADING, layout.getStatus());
        assertEquals(1, loads);
        assertEquals(-layout.mIndicator.offsetToLoadMore, layout.mIndicator.currentPos);

        // no second pull while loading
        drag(200, 900);
        settle();
        assertEquals(0, refreshes);
    }

    @Test
    public void noPullWhenNotAtTheTopOrRefreshIsOff() {
        layout.atTop = false;
        drag(200, 900);
        settle();
        assertEquals(0, refreshes);

        layout.atTop = true;
        layout.setPullRefreshEnable(false);
        drag(200, 900);
        settle();
        assertEquals(0, refreshes);
        assertEquals(PtrStatus.PTR_STATUS_INIT, layout.getStatus());
    }

    @Test
    public void noLoadWhenLoadMoreIsOff() {
        layout.setPullLoadEnable(false);
        drag(1500, 800);
        settle();
        assertEquals(0, loads);
        assertEquals(PtrStatus.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(0, layout.mIndicator.currentPos);
    }
}
