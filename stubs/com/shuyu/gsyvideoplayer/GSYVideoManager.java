// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:gsyvideoplayer, not served by any Maven
// registry here): the one-at-a-time video player manager. Only the member the app calls.
package com.shuyu.gsyvideoplayer;

/**
 * Holds the player that is playing now (it registers itself with setListener); releaseAllVideos
 * tells it to release and forgets it.
 */
public class GSYVideoManager {

    public interface Listener {
        void onVideoRelease();
    }

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private Listener listener;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener listener() {
        return listener;
    }

    public static void releaseAllVideos() {
        Listener current = INSTANCE.listener;
        INSTANCE.listener = null;
        if (current != null) {
            current.onVideoRelease();
        }
    }
}
