/*
 * Shows a full-screen popup with confirm and cancel buttons. Either tap closes the popup and then,
 * if a PopupController is present, calls its dismiss or cancel method. The controller can be
 * replaced through setIPopView, and the handlers read it when tapped.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.player.PopupController;

import java.util.HashMap;

public final class AttentionFreeDownLoadPopView extends FullScreenPopupView {
    public HashMap viewCache;
    public PopupController iPopView;

    public final PopupController getIPopView() {
        return this.iPopView;
    }

    public final void setIPopView(PopupController iPopView) {
        this.iPopView = iPopView;
    }

    @Override
    public int getImplLayoutId() {
        // The base popup inflates this layout before onCreate looks up the sure and cancel ids.
        return R.layout.view_attention_free_download_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) this.getCachedView(R.id.sure)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AttentionFreeDownLoadPopView.this.dismiss();
                // Read through the getter on each tap rather than captured once, so a controller
                // set after onCreate still receives the call.
                PopupController iPopView = AttentionFreeDownLoadPopView.this.getIPopView();
                // The controller may be null, in which case a tap only calls dismiss().
                if (iPopView != null) {
                    iPopView.dismiss();
                }

            }
        }));
        ((TextView) this.getCachedView(R.id.cancel)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AttentionFreeDownLoadPopView.this.dismiss();
                // Mirrors confirm but reports cancel. With no controller, the popup just closes.
                PopupController iPopView = AttentionFreeDownLoadPopView.this.getIPopView();
                if (iPopView != null) {
                    iPopView.cancel();
                }

            }
        }));
    }

    public AttentionFreeDownLoadPopView(Context context, PopupController iPopView) {
        // The controller is stored after super(context) and may be null.
        super(context);
        this.iPopView = iPopView;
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
}
