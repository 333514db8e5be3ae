/*
 * Declares an empty marker interface with no members.
 */
package ui.activity;

public interface ActivityMarker {
}
