package com.iqiyi.beat.ui;

import android.content.Context;

/**
 * Load-more footer that shows nothing, for lists that end without a tip.
 */
public class BTEmptyFootView extends BTFootView {
    public BTEmptyFootView(Context context) {
        super(context);
        text.setVisibility(GONE);
    }
}
