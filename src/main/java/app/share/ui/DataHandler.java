package app.share.ui;

/**
 * Marker type; CommandModel casts any instance it gets to app.share.channel.ShareSession.
 */
public interface DataHandler<T> {
}
