package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchStubsTest {
    static class P extends CenterPopupView {
        int created, shown, dismissed;
        P(Activity a) { super(a); }
        @Override protected void onCreate() { created++; addView(new TextView(getContext())); }
        @Override protected void onShow() { shown++; }
        @Override protected void onDismiss() { dismissed++; }
    }

    @Test
    public void popup() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        P p = new P(a);
        new XPopup.Builder(a).isDestroyOnDismiss(true).asCustom(p).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, p.created); assertEquals(1, p.shown);
        assertSame(a.getWindow().getDecorView(), p.getParent());
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, p.dismissed); assertNull(p.getParent()); assertNull(p.popupInfo);
        assertEquals(PopupStatus.Dismiss, p.popupStatus);
    }

    @Test
    public void refresh() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout l = new SmartRefreshLayout(a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        l.addView(rv);
        a.setContentView(l);
        final int[] calls = new int[2];
        l.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            public void onRefresh(RefreshLayout r) { calls[0]++; }
            public void onLoadMore(RefreshLayout r) { calls[1]++; }
        });
        assertTrue(l.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[0]); assertEquals(RefreshState.Refreshing, l.getState());
        l.finishRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, l.getState());
        assertTrue(l.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[1]);
        l.finishLoadMoreWithNoMoreData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, l.getState());
        assertFalse(l.autoLoadMore());
    }

    @Test
    public void drawee() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        org.velreren.basecore.widget.QiyiDraweeView v = new org.velreren.basecore.widget.QiyiDraweeView(a);
        a.setContentView(v);
        v.setImageURI("http://img.example/a.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(v.getController());
    }

    @Test
    public void loading() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        com.lxj.xpopup.impl.LoadingPopupView v = new com.lxj.xpopup.impl.LoadingPopupView(a, com.iqiyi.beat.R.layout.layout_loading_no_merge);
        v.title = ""; v.setup();
        com.lxj.xpopup.core.PopupInfo info = new com.lxj.xpopup.core.PopupInfo();
        info.isDismissOnBackPressed = false; info.isDestroyOnDismiss = true;
        v.popupInfo = info;
        assertFalse(v.isShow());
        v.show(); v.show();
        assertTrue(v.isShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(v.getPopupImplView());
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v.isShow());
        v.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(v.isShow());
        assertNull(v.popupInfo);
    }

    @Test
    public void dragRefresh() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout l = new SmartRefreshLayout(a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        l.addView(rv);
        l.setRefreshHeader(new com.iqiyi.beat.ui.BTHeadView(a));
        a.setContentView(l);
        shadowOf(Looper.getMainLooper()).idle();
        final int[] calls = new int[1];
        l.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            public void onRefresh(RefreshLayout r) { calls[0]++; }
        });
        long t = android.os.SystemClock.uptimeMillis();
        l.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            l.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(RefreshState.ReleaseToRefresh, l.getState());
        l.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[0]);
        assertEquals(RefreshState.Refreshing, l.getState());
    }
}
