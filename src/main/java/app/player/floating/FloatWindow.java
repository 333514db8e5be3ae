package app.player.floating;

/** A window that floats over the app's screens. */
public interface FloatWindow {
    void show();

    void hide();

    /** Takes the window off the screen for good. */
    void dismiss();

    boolean isShowing();
}
