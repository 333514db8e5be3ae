/*
 * Declares one boolean test per string key, implemented by both record types.
 */
package app.privacy.api.core.record;

public interface AccessFilter {

    boolean isAllowed(String key);
}
