package com.iqiyi.beat.main.tab.create;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.AppUpdateData;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.common.util.LogKt;
import app.player.PopupController;

import java.util.HashMap;

public final class AppUpdatePopView extends FullScreenPopupView
{

    public PopupController iPopView;
    public AppUpdateData updateData;
    public HashMap viewCache;

    /**
     * updateData may be null. In that case onCreate() leaves the content text as the layout defines it.
     */
    public AppUpdatePopView(Context context, AppUpdateData appupdatedata, PopupController popupcontroller)
    {
        super(context);
        updateData = appupdatedata;
        // the passed controller is kept; it may also be set through setIPopView
        iPopView = popupcontroller;
    }

    public View getCachedView(int id)
    {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final PopupController getIPopView()
    {
        return iPopView;
    }

    @Override
    public int getImplLayoutId()
    {
        return R.layout.view_appupdate_pop;
    }

    public final AppUpdateData getUpdateData()
    {
        return updateData;
    }

    /**
     * Calls super first, then fills the content text and binds both buttons. The buttons are bound
     * even when updateData is null.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        if (updateData != null)
        {
            TextView textview = (TextView)getCachedView(R.id.content);
            textview.setText(updateData.getVersionInfo());
        }
        ((TextView)getCachedView(R.id.sure)).setOnClickListener(new SureClickListener());
        ((TextView)getCachedView(R.id.cancel)).setOnClickListener(new CancelClickListener());
    }

    public final void setIPopView(PopupController popupcontroller)
    {
        iPopView = popupcontroller;
    }

    public final void setUpdateData(AppUpdateData appupdatedata)
    {
        updateData = appupdatedata;
    }

    private class SureClickListener
        implements android.view.View.OnClickListener
    {

        public final void onClick(View view)
        {
            // dismiss() runs before the update page is opened and before the controller is notified.
            dismiss();
            AppUpdateData appupdatedata = getUpdateData();
            if (appupdatedata != null)
            {
                // open the update page in an external viewer
                try
                {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Any throwable raised here, such as from a null or unparseable redirect URL
                    // or no app to handle it, is only logged. The confirm step below still runs.
                    intent.setData(Uri.parse(appupdatedata.getRedirectUrl()));
                    getContext().startActivity(intent);
                }
                catch (Throwable throwable)
                {
                    LogKt.log(throwable.toString(), "beatshome");
                }
            }
            // confirm runs whether or not the page opened, and only if a controller was set
            // through the constructor or setIPopView.
            PopupController popupcontroller = getIPopView();
            if (popupcontroller != null)
                popupcontroller.dismiss();
        }
    }

    private class CancelClickListener
        implements android.view.View.OnClickListener
    {

        public final void onClick(View view)
        {
            // Cancel only notifies the controller and never opens the URL.
            dismiss();
            PopupController popupcontroller = getIPopView();
            if (popupcontroller != null)
                popupcontroller.cancel();
        }
    }

}
