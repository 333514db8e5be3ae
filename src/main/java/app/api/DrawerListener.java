package app.api;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

// Drawer callbacks that ignore every event.
public final class DrawerListener implements DrawerLayout.d_2 {
        public DrawerListener() {
        }

        @Override
        public void a(View view) {
        }

        @Override
        public void b(View view) {
        }

        @Override
        public void c(int i) {
        }

        @Override
        public void d(View view, float f) {
        }
    }
