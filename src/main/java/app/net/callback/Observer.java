/*
 * Empty interface; implementers only declare the type.
 */
package app.net.callback;

public interface Observer {
}
