/*
 * Empty type with no members; GsonProvider only stores a reference to it.
 */
package app.beat.gson;

public final class GsonModule {
}
