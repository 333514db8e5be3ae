/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package pingback.api;

public interface PingbackTag {
}
