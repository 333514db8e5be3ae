/*
 * Declares an abstract base type with no members at all.
 */
package app.model.base;

public abstract class EmptyBase {
}
