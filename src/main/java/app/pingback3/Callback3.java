package app.pingback3;

/**
 * Template type handed to {@link PingbackDispatcher#setCallback}.
 */
public interface Callback3<T> {
}
