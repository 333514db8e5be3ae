/*
 * Swaps provider views inside a StateWrapperLayout that takes the place of a given container view.
 * The constructor inserts the wrapper at the container's index in its parent, with the same layout
 * params and background, then makes the container its content. registerState and showState share
 * the states map. showState calls onStateExit on the old provider, sets the new provider's view as
 * content, then calls onStateEnter.
 */
package app.state.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PageStateHelper {

    public Context context;
    public StateWrapperLayout container;
    public Map<String, StateProvider> states;
    public StateProvider currentState;

    public PageStateHelper(Context context, View containerView) {
        this.context = context;
        // The container must already be attached, because the wrapper is inserted into its parent;
        // a parent that is not a ViewGroup fails the cast below.
        if (containerView.getParent() == null) {
            throw new IllegalStateException("the container ViewGroup must be added to it's parent " + "before call bindContainer!");
        }
        StateWrapperLayout container;
        if (containerView instanceof StateWrapperLayout) {
            container = (StateWrapperLayout) containerView;
        } else {
            ViewGroup.LayoutParams params = containerView.getLayoutParams();
            container = new StateWrapperLayout(containerView.getContext());
            container.setLayoutParams(params);
            ViewGroup parent = (ViewGroup) containerView.getParent();
            int index = parent.indexOfChild(containerView);
            parent.removeView(containerView);

            if (containerView.getBackground() != null) {
                container.setBackgroundDrawable(containerView.getBackground());
            }
            container.setContent(containerView);
            parent.addView(container, index);
        }
        this.container = container;
    }

    /**
     * Every provider is stored under the single key default_state_loading, so only the first one
     * registered is kept; later calls log an error and return.
     */
    public void registerState(StateProvider state) {
        Objects.requireNonNull(state);
        if (TextUtils.isEmpty("default_state_loading")) {
            throw new IllegalArgumentException("state name will be used as it's id, can not be null");
        }
        if (states == null) {
            states = new HashMap<>();
        }
        if (states.containsKey("default_state_loading")) {
            Log.e("PageStateHelper", "registerState: this state has already registered!");
            return;
        }
        if (states == null) {
            states = new HashMap<>();
        }
        states.put("default_state_loading", state);
    }

    /**
     * Clears currentState so the next showState runs exit and enter even for the same provider;
     * returns at once when nothing is shown.
     */
    public void reset() {
        if (currentState == null) {
            return;
        }
        currentState = null;
        for (int i = 1; i < container.getChildCount(); i++) {
            container.removeViewAt(i);
        }
    }


    /**
     * The argument is only checked for null; the provider shown is the one registered under the
     * fixed key, and showing it while it is already current does nothing.
     */
    public void showState(StateProvider requested) {
        Objects.requireNonNull(requested);
        // If registerState was never called, states is still null and this is treated as not
        // registered.
        StateProvider state = states == null ? null : states.get("default_state_loading");
        if (state == null) {
            Log.e("PageStateHelper", "showState: the state " + "default_state_loading" + " has not " + "registered!");
            return;
        }
        if (currentState == state) {
            return;
        }

        if (currentState != null) {
            currentState.onStateExit(this);
        }

        currentState = state;

        View view = state.createView(context, container);
        //防止view多次添加
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.setContent(view);
        state.onStateEnter(this);
    }
}
