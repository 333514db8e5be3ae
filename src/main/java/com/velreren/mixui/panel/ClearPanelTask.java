/*
 * Runnable that empties a MixRightPanel's container of all child views and sets the panel GONE at
 * once, with no animation; it touches views, so it belongs on the UI thread.
 */
package com.velreren.mixui.panel;

import android.view.View;

import com.velreren.mixui.splitscreen.MixRightPanel;

public class ClearPanelTask implements Runnable {

    public final MixRightPanel panel;

    public ClearPanelTask(MixRightPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.container.removeAllViews();
        panel.setVisibility(View.GONE);
    }
}
