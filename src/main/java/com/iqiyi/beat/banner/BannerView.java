package com.iqiyi.beat.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.banner.BannerConfig;
import app.banner.BannerIndicator2;
import app.banner.BannerScrollListener;
import app.banner.StartSnapHelper;

/**
 * A banner: its banner_recycler_view shows the pages, snapped one at a time, the indicator follows
 * the page, and the auto-play handler turns the page every config.intervalMillis.
 */
public class BannerView extends FrameLayout {
    public Handler autoPlayHandler;
    public BannerConfig config = new BannerConfig();
    public RecyclerView.Adapter bannerAdapter;
    public BannerLayoutManager bannerLayoutManager;
    public final StartSnapHelper snapHelper = new StartSnapHelper();
    private BannerIndicator2 indicator;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerLayoutManager = new BannerLayoutManager();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((RecyclerView) findViewById(R.id.banner_recycler_view)).addOnScrollListener(new BannerScrollListener(this));
    }

    public void setLayoutManager(BannerLayoutManager layoutManager) {
        bannerLayoutManager = layoutManager;
    }

    public BannerLayoutManager getLayoutManager() {
        return bannerLayoutManager;
    }

    public void setIndicator(BannerIndicator2 indicator) {
        this.indicator = indicator;
    }

    public BannerIndicator2 getIndicator() {
        return indicator;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoPlayHandler != null) {
            autoPlayHandler.removeCallbacksAndMessages(null);
        }
    }

    /** Message 1 turns to the next page (or back to the first when looping) and asks again. */
    public static class AutoPlayHandler extends Handler {
        public final BannerView banner;

        public AutoPlayHandler(BannerView banner) {
            super(Looper.getMainLooper());
            this.banner = banner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || banner.bannerAdapter == null) {
                return;
            }
            int count = banner.bannerAdapter.getItemCount();
            int next = banner.bannerLayoutManager.getCurrentPosition() + 1;
            if (next >= count) {
                if (!banner.bannerLayoutManager.loopEnabled) {
                    return;
                }
                next = 0;
            }
            if (count > 1) {
                ((RecyclerView) banner.findViewById(R.id.banner_recycler_view)).smoothScrollToPosition(next);
            }
            sendEmptyMessageDelayed(1, banner.config.intervalMillis);
        }
    }
}
