/*
 * Single-method callback through which a caller receives a Context.
 */
package app.pay.listener;

import android.content.Context;

public interface ContextCallback {
    void onContextReady(Context context);
}
