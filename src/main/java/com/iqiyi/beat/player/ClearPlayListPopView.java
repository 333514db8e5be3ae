/*
 * Full-screen popup that asks the user to confirm clearing the playlist, built from
 * view_clear_playlist_pop. Once the popup is created, its confirm and cancel buttons are wired to
 * ClearPlayListButtonClick, which closes the popup and reports the choice to the PopupController
 * held in iPopView.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.player.PopupController;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ClearPlayListPopView extends FullScreenPopupView {
    public PopupController iPopView ;

    @Override
    public int getImplLayoutId() {
        return R.layout.view_clear_playlist_pop ;
    }

    public ClearPlayListPopView(Context context, PopupController iPopView) {
        super(context);
        // Both arguments are checked up front, so a null context or controller throws at
        // construction and never reaches the buttons' click path.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iPopView, "iPopView");
        this.iPopView = iPopView ;
    }

    public final PopupController getIPopView() {
        return this.iPopView;
    }

    public final void setIPopView(PopupController value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.iPopView = value;
    }

    // binds the confirm and cancel buttons
    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView)this.findViewCached(R.id.sure)).setOnClickListener(new ClearPlayListButtonClick(0, this));
        ((TextView)this.findViewCached(R.id.cancel)).setOnClickListener(new ClearPlayListButtonClick(1, this));
    }

    /**
     * Raw map from resource id to view, created lazily by the first findViewCached call.
     */
    public HashMap viewCache ;

    public View findViewCached(int resId){
        // The cache starts null, so the first lookup allocates it and the constructor does not.
        if (viewCache==null){
            viewCache = new HashMap<Integer, View>();
        }
        View view = (View) viewCache.get(resId) ;
        // A null lookup result is stored too, but a cached null reads back as a miss, so an id
        // with no matching view is looked up again on every call.
        if (view == null){
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view ;
    }
}
