/*
 * Declares an empty interface with no members.
 */
package ui.pager;

public interface PagerCallback {
}
