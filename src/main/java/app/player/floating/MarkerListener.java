package app.player.floating;

/**
 * Life of the floating window: taken off the screen (onRemove), or closed by the user (onClose).
 */
public interface MarkerListener {

    void onRemove();

    void onClose();
}
