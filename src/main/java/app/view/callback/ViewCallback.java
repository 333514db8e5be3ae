/*
 * Receives a view right after its owner has created it.
 */
package app.view.callback;

import android.view.View;

/**
 * View的回调
 *
 */
public interface ViewCallback<V extends View> {
    void onViewCreated(V v);
}
