/*
 * Declares a single lookup that returns an object for a string.
 */
package app.ipc.legacy;

public interface LegacyLookup {
    Object lookupInstance(String compact);
}
