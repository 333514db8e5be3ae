/*
 * Bottom popup offering save, delete and cancel. Save and delete call the matching listener method
 * and then dismiss; cancel only dismisses. Each button's click goes through CommonUtils' throttled
 * click helper with 500L. Buttons are found through a per-dialog id-to-view cache.
 */
package com.iqiyi.beat.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.ui.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class ExitFeedDialog extends BottomPopupView {
    /**
     * May be null, in which case save and delete just dismiss the popup.
     */
    public ExitFeedDialog.ExitFeedDialogListener listener;

    public HashMap viewCache;

    public ExitFeedDialog(Context context, ExitFeedDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    public final ExitFeedDialog.ExitFeedDialogListener getIExitFeedDialog() {
        return listener;
    }

    public final void setIExitFeedDialog(ExitFeedDialog.ExitFeedDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit_feed;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        TextView save = (TextView) findCachedViewById(R.id.save);
        CommonUtils.setThrottledClick(save, 500L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // Reads the listener at click time, so a listener set with setIExitFeedDialog
                // after onCreate still gets the call.
                ExitFeedDialog.ExitFeedDialogListener iExitFeedDialog = getIExitFeedDialog();
                if (iExitFeedDialog != null) {
                    iExitFeedDialog.onSave();
                }
                // Dismisses after the callback, so the listener runs while the popup is still
                // showing.
                dismiss();
                return Unit.INSTANCE;
            }
        });
        TextView delete = (TextView) findCachedViewById(R.id.delete);
        CommonUtils.setThrottledClick(delete, 500L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                ExitFeedDialog.ExitFeedDialogListener iExitFeedDialog = getIExitFeedDialog();
                if (iExitFeedDialog != null) {
                    iExitFeedDialog.onDelete();
                }
                dismiss();
                return Unit.INSTANCE;
            }
        });
        TextView cancel = (TextView) findCachedViewById(R.id.cancel);
        CommonUtils.setThrottledClick(cancel, 500L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                dismiss();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Creates the map on first use, with boxed Integer ids as keys. An id that findViewById cannot
     * find is stored as null, so it is looked up again on every later call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public interface ExitFeedDialogListener {
        void onDelete();

        void onSave();
    }
}
