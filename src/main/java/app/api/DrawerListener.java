/*
 * Implements all four DrawerLayout.DrawerListener methods with empty bodies. It can be registered
 * wherever a listener object is required without reacting to drawer movement.
 */
package app.api;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

// Drawer callbacks that ignore every event.
public final class DrawerListener implements DrawerLayout.DrawerListener {
        public DrawerListener() {
        }

        @Override
        public void onDrawerOpened(View view) {
        }

        @Override
        public void onDrawerClosed(View view) {
        }

        @Override
        public void onDrawerStateChanged(int i) {
        }

        @Override
        public void onDrawerSlide(View view, float f) {
        }
    }
