package com.iqiyi.beat.main.tab.collect.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeItemLayoutTest {
    RecyclerView list;

    void swipe(float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipeLeftOpensTheCancelButtonAndTouchingAnotherRowClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // the collect page's row, as CollectAdapter inflates it
                return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.collect_item_view, null)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        shadowOf(Looper.getMainLooper()).idle();

        SwipeItemLayout first = SwipeItemLayout.findIn(list.getChildAt(0));
        SwipeItemLayout second = SwipeItemLayout.findIn(list.getChildAt(1));
        float firstY = first.getHeight() / 2f;
        swipe(900, 300, firstY);
        assertTrue(first.isOpen());
        assertEquals(first.getMenuWidth(), first.getScrollX());
        assertEquals(first.findViewById(R.id.cancelCollectBtn).getWidth(), first.getMenuWidth());

        // a short swipe on the other row first closes the open one, and opens nothing
        swipe(900, 880, second.getTop() + second.getHeight() / 2f);
        assertFalse(first.isOpen());
        assertFalse(second.isOpen());
    }
}
