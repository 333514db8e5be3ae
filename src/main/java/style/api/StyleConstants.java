/*
 * Declares an empty final class with no fields or methods.
 */
package style.api;

public final class StyleConstants {
}
