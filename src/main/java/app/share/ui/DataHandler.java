package app.share.ui;

/**
 * Marker type; CommandModel casts any instance it gets to CommandShareHandler.
 */
public interface DataHandler<T> {
}
