/*
 * Pairs the view with a main-looper handler, so delayed order queries posted through it run on the
 * UI thread.
 */
package app.pay.bankcard.ui;

import android.os.Handler;
import android.os.Looper;

import pay.risk.view.PayMarker;
import pay.risk.view.PayMarkerHolder;

public class UiHandlerHolder implements PayMarker {
    public Handler handler = new Handler(Looper.getMainLooper());
    public PayMarkerHolder view;

    public UiHandlerHolder(PayMarkerHolder view) {
        this.view = view;
    }
}
