/*
 * Inflates a tip layout into itself and shows one line of text whose text color and background
 * color can be given as color strings. Child views are looked up by id once and then kept in a
 * per-instance map.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.util.CommonUtils;

import java.util.HashMap;

/**
 * 活动提示框
 */
public final class ActivityTipView extends FrameLayout {
    /**
     * Created lazily by getCachedView and maps ids to views. A null lookup result is stored too,
     * but it reads as a miss, so that lookup repeats on every call.
     */
    public HashMap viewCache;

    public ActivityTipView(Context context) {
        this(context, null, 0);
    }

    public ActivityTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CommonUtils.getLayoutInflater(this).inflate(R.layout.view_activity_tip, this);
    }

    // 缓存 findViewById 的结果，避免重复查找
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    public final void showTip(String titleRGB, String bgRGB, String title) {
        // Both colors share one try block. If bgRGB fails Color.parseColor, the title color is
        // skipped as well. The text is still set below, because that happens outside the try.
        try {
            if (bgRGB != null) {
                this.setBackgroundColor(Color.parseColor(bgRGB));
            }

            if (titleRGB != null) {
                ((TextView) this.getCachedView(R.id.activity_tip)).setTextColor(Color.parseColor(titleRGB));
            }
        } catch (Exception e) {
            // 颜色格式不合法时忽略，保持默认颜色
        }

        TextView activity_tip = (TextView) this.getCachedView(R.id.activity_tip);
        activity_tip.setText(title);

    }
}
