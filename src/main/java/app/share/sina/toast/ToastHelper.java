/*
 * Shows toasts through ToastUtils and replaces a null context with the application context from
 * QyContext; it also keeps one static ToastHolder.
 */
package app.share.sina.toast;

import android.content.Context;

import org.velreren.context.QyContext;

import framework.core.ui.widget.ToastUtils;

/**
 * Toast显示类
 */

public class ToastHelper
{
    public static ToastHolder impl = new ToastHolder();

    public static void showToastRes(Context context, int resId) {
        if (context == null) {
            context = QyContext.getAppContext();
        }
        // Uses the replaced context, so getString still works when the caller passed null.
        ToastUtils.showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context != null ? context : QyContext.getAppContext(), msg);
    }
}
