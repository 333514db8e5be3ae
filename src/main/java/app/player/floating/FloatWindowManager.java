package app.player.floating;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's floating windows by tag, and the settings one is built from.
 */
public class FloatWindowManager {

    /** Registered windows; one a tag. */
    public static HashMap<String, FloatWindow> windowMap;

    public static FloatWindow get(String tag) {
        return windowMap == null ? null : windowMap.get(tag);
    }

    public static void destroy(String tag) {
        if (windowMap != null) {
            FloatWindow window = windowMap.remove(tag);
            if (window != null) {
                window.dismiss();
            }
        }
    }

    public static class Builder {
        public final Context context;
        public View view;
        /** Size and start position in pixels. */
        public int width;
        public int height;
        public int x;
        public int y;
        /** 3: can be dragged and docks at the nearer side edge when let go. */
        public int moveType;
        public int slideLeftMargin;
        public int slideRightMargin;
        /** Docking animation length in ms. */
        public long duration = 300;
        public TimeInterpolator interpolator;
        /** With filterShow the window hides on the screens listed in filterActivities. */
        public boolean filterShow;
        public List<Class<?>> filterActivities = new ArrayList<>();
        public PlayerListener viewStateListener;
        public MarkerListener actionListener;
        /** Whether the window stays when the app goes to the background. */
        public boolean desktopShow;
        public String tag = "default_float_window_tag";

        public Builder(Context context) {
            this.context = context;
        }
    }
}
