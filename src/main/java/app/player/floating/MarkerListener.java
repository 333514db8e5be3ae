package app.player.floating;

/**
 * Marker type with no members.
 */
public interface MarkerListener {

}
