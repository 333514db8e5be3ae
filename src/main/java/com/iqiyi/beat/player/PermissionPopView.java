/*
 * Full-screen confirmation popup with a title and two buttons, laid out from view_permission_pop.
 * The constructor sets the title, and replaces the cancel and sure labels only when the given
 * strings are non-null, so a null keeps the layout's text. onCreate wires the buttons: each first
 * dismisses this popup, then sure calls dismiss and cancel calls cancel on the PopupController.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.player.PopupController;

import java.util.HashMap;

public final class PermissionPopView extends FullScreenPopupView {
    public String titleStr;
    public String cancelStr;
    public String sureStr;
    /**
     * Read through getIPopView at click time, so a controller set with setIPopView after
     * construction receives the button result; it must be non-null by the time a button is tapped,
     * since both handlers call it directly.
     */
    public PopupController iPopView;
    public HashMap viewCache;

    public final String getTitleStr() {
        return this.titleStr;
    }

    public final void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public final String getCancelStr() {
        return this.cancelStr;
    }

    public final void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public final String getSureStr() {
        return this.sureStr;
    }

    public final void setSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public final PopupController getIPopView() {
        return this.iPopView;
    }

    public final void setIPopView(PopupController iPopView) {
        this.iPopView = iPopView;
    }

    public PermissionPopView(Context context, String title, String cancel, String sure, PopupController iPopView) {
        super(context);
        this.titleStr = title;
        this.cancelStr = cancel;
        this.sureStr = sure;
        this.iPopView = iPopView;
        ((TextView) findCachedView(R.id.txTitle)).setText(this.titleStr);
        if (this.cancelStr != null) {
            ((TextView) findCachedView(R.id.cancel)).setText(this.cancelStr);
        }
        if (this.sureStr != null) {
            ((TextView) findCachedView(R.id.sure)).setText(this.sureStr);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findCachedView(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionPopView.this.dismiss();
                PermissionPopView.this.getIPopView().dismiss();
            }
        });
        ((TextView) findCachedView(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionPopView.this.dismiss();
                PermissionPopView.this.getIPopView().cancel();
            }
        });
    }

    /**
     * Caches views by id after the first findViewById; ids that resolve to null are looked up
     * again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Tells the popup base class which layout to inflate as its content.
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.view_permission_pop;
    }
}
