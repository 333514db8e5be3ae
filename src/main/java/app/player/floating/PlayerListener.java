package app.player.floating;

/**
 * What the floating window tells about its view: shown, clicked, touched, dragged, docked on a
 * side, and the play button pressed.
 */
public interface PlayerListener {
    void onShow();

    void onClick();

    void onTouch();

    /** Docked at an edge after a drag: isLeft for the left edge. */
    void onSideChanged(boolean isLeft);

    void onMove(int marginHorizontal, int marginVertical);

    void onPlayClick(boolean isPlaying);
}
