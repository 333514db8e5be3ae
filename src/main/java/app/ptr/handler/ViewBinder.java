package app.ptr.handler;

import android.view.View;

/**
 * No members; scroll listeners cast it to ContentScrollListener at use.
 */
public interface ViewBinder<V extends View> {
}
