/*
 * Empty interface with no methods or constants of its own.
 */
package net.jalvovia;

public interface RequestTag {
}
