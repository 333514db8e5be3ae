/*
 * Declares an empty marker interface in the style API package.
 */
package style.api;

public interface StyleSource {
}
