/*
 * Bottom popup offering three actions: cancel, take a photo, or pick from the album. Each button
 * gets an IconTipClickHandler tagged with an action type and this dialog. The handler reports
 * capture or album choices to mOnChangeIconListener, when one is set, and dismisses the dialog.
 * Buttons are looked up through an id-keyed view cache.
 */
package com.iqiyi.beat.main.tab.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.ui.util.CommonUtils;

import java.util.HashMap;

public final class ChangeUserIconTipDialog extends BottomPopupView {
    public HashMap viewCache;
    /**
     * May be null; the click handlers check it before calling and still dismiss.
     */
    public OnChangeIconListener mOnChangeIconListener;

    public interface OnChangeIconListener {
        void onCapture();

        void onOpenAlbum();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_change_user_icon;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView textView = (TextView) findCachedView(R.id.cancel_action);
        // Clicks are throttled to one per 500 ms, so a quick double tap cannot fire the action
        // twice. The handler types 0, 1 and 2 map cancel, capture and album to their branches in
        // IconTipClickHandler.
        CommonUtils.setThrottledClick(textView, 500L, new IconTipClickHandler(0, this));
        TextView textView2 = (TextView) findCachedView(R.id.capture_btn);
        CommonUtils.setThrottledClick(textView2, 500L, new IconTipClickHandler(1, this));
        TextView textView3 = (TextView) findCachedView(R.id.open_album);
        CommonUtils.setThrottledClick(textView3, 500L, new IconTipClickHandler(2, this));
    }

    public final OnChangeIconListener getMOnChangeIconListener() {
        return this.mOnChangeIconListener;
    }

    public final void setMOnChangeIconListener(OnChangeIconListener onChangeIconListener) {
        this.mOnChangeIconListener = onChangeIconListener;
    }

    public ChangeUserIconTipDialog(Context context, OnChangeIconListener onChangeIconListener) {
        super(context);
        this.mOnChangeIconListener = onChangeIconListener;
    }

    /**
     * Caches each lookup by id; a null result is stored but reads back as a miss, so it is
     * searched again next time.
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
}
