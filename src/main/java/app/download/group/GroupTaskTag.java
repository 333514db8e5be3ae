package app.download.group;

/**
 * Marker interface with no members; implementations need no behaviour.
 */
public interface GroupTaskTag {
}
