package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

/**
 * State overlay of BaseRecyclerView: 0 = empty list, 1 = no adapter (nothing could be shown),
 * 2 = content (the overlay steps aside), 3 = not loaded yet.
 */
public class PageStateView extends FrameLayout {
    public static final int STATE_EMPTY = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_LOADING = 3;

    private final TextView text;
    private int currentState = -1;

    public PageStateView(Context context) {
        this(context, null);
    }

    public PageStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setCurrentState(STATE_LOADING);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        currentState = state;
        switch (state) {
            case STATE_EMPTY:
                text.setText(R.string.empty_data);
                break;
            case STATE_ERROR:
                text.setText(R.string.empty_nothing);
                break;
            case STATE_LOADING:
                text.setText(R.string.loading);
                break;
            default:
                text.setText("");
                break;
        }
        text.setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
    }
}
