/*
 * A page state whose view PageStateHelper shows, calling onStateExit on the previous state first
 * and onStateEnter afterwards.
 */
package app.state.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面状态的提供父接口
 *
 */
public interface StateProvider {
    View createView(Context context, ViewGroup parent);

    /**
     * 当{@link PageStateHelper}切换显示时调用此方法
     */
    void onStateEnter(PageStateHelper helper);

    void onStateExit(PageStateHelper helper);
}
