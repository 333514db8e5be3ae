package app.passport;

import android.content.Context;

/**
 * The host's own way of telling the user a passport message (ZalvofenManager.detailCallback):
 * when a host sets one, the passport toasts go through it instead of the plain toast.
 */
public interface DetailCallback {
    void showCode(Context context, int resId);

    void showMessage(Context context, String msg);
}
